/*
 * Shows a twelve-row sales comparison grid, one row per month from Apr to Mar, giving each month's
 * current-year total, last-year total and growth percentage, built from a list of Sales records
 * passed to the constructor. The grid is split into four pieces placed in a RelativeLayout: a
 * fixed corner header (table A), a row of column headers that scrolls sideways (table B), a
 * month-label column that scrolls vertically (table C) and a value body that scrolls both ways
 * (table D). The constructor runs a fixed sequence: create the views, give them ids and tags, nest
 * and place them, add the header rows, equalise header heights, record header cell widths, sum the
 * records into per-month float fields and emit the body rows, then equalise body row heights. Two
 * inner scroll view classes copy each scroll offset to a partner, so labels and headers stay
 * aligned with the body. LiveData separately reads a year_sales table into twelve Sales entries.
 */
package com.eltera.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltera.data.Sales;
import com.eltera.db.Dbase;
import com.eltera.sip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Must be built with a non-null list; body rows are only added from the constructor, so the grid
 * reflects the list as it was at construction.
 */
public class TableAchievementLayout extends RelativeLayout {
	public final String TAG = "TableMainLayout.java";

	// original data
	String[] headers = new String[] { "Month", "Current year Achievement", "Last year Achievement" ,"Growth" };
	String[] Month = new String[] { "Jan", "Feb","Mar", "Apr","May", "Jun", "Jul", "Aug","Sep", "Oct", "Nov","Dec" };

	/**
	 * Current financial-year totals per month, summed in generateTableC_AndTable_B; Jant, Febt and
	 * Mart only receive amounts when the current month is before April.
	 */
	float Jant=0,Febt=0,Mart=0,Aprt=0,Mayt=0,Junt=0,Jult=0,Augt=0,Sept=0,Octt=0,Novt=0,Dect=0;
	/**
	 * Previous financial-year totals per month, shown in the second body column and used as the
	 * base of the growth percentage.
	 */
	float Jantl=0,Febtl=0,Martl=0,Aprtl=0,Maytl=0,Juntl=0,Jultl=0,Augtl=0,Septl=0,Octtl=0,Novtl=0,Dectl=0;

	// months in financial year order (April to March)
	String[] fMonth=new String[]{"Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec","Jan","Feb","Mar"};

	/**
	 * Corner header holding the single Month title; it sits top-left and does not scroll.
	 */
	TableLayout tableA;
	/**
	 * Header row for the three value columns; it lives inside horizontalScrollViewB.
	 */
	TableLayout tableB;
	/**
	 * Month label column; it lives inside scrollViewC so it scrolls vertically with the body.
	 */
	TableLayout tableC;
	/**
	 * Value body; wrapped in horizontalScrollViewD inside scrollViewD so it can scroll both ways.
	 */
	TableLayout tableD;

	/**
	 * B and D are horizontal partners: moving one moves the other to the same x offset.
	 */
	HorizontalScrollView horizontalScrollViewB;
	HorizontalScrollView horizontalScrollViewD;

	/**
	 * C and D are vertical partners: moving one moves the other to the same y offset.
	 */
	ScrollView scrollViewC;
	ScrollView scrollViewD;
	/**
	 * Records from the constructor; each needs a date split by '/' whose second and third fields
	 * are a numeric month and year, and a non-null amount that is empty or parses as a float.
	 */
	List<Sales> sampleObjects=null;

	/**
	 * Measured header widths: index 0 is the Month column from table A, indexes 1 to 3 are the
	 * three table B columns. Entries stay zero until getTableRowHeaderCellWidth runs, so body rows
	 * built before it would get zero-width cells.
	 */
	int[] headerCellsWidth = new int[headers.length];
	Sales[] data = null;
	/**
	 * Read by componentBTableRow when sizing header cells; as a private int it starts at zero.
	 */
	private int firstColumnWidth;
	Context context;
	/**
	 * Calendar year and 1-based month captured once at construction; pyear and ppyear are one and
	 * two years earlier and decide which records count as the current or the previous financial
	 * year.
	 */
	int year,month,pyear,ppyear,vpyer;

	/**
	 * Order matters here: ids must exist before addComponentToMainLayout builds RelativeLayout
	 * rules, header rows must exist before their heights and widths are measured, and
	 * headerCellsWidth must be filled before generateTableC_AndTable_B builds body rows with those
	 * widths.
	 */
	public TableAchievementLayout(Context context,ArrayList<Sales> list) {
		super(context);
		this.context = context;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the same scale as the month
		// field parsed from record dates.
		month = calendar.get(Calendar.MONTH)+1;
		pyear = calendar.get(Calendar.YEAR)-1;
		ppyear = calendar.get(Calendar.YEAR)-2;
		vpyer = calendar.get(Calendar.YEAR)-3;
		this.sampleObjects=list;

		initComponents();
		setComponentsId();

		setScrollViewAndHorizontalScrollViewTag();

        // Table B goes into its horizontal scroller so the value headers can slide sideways while
        // table A stays fixed.
        horizontalScrollViewB.addView(tableB);

		scrollViewC.addView(tableC);
		scrollViewD.addView(horizontalScrollViewD); // scroll view can only have one direct child
		// Nesting table D in a horizontal scroller inside a vertical one lets the body scroll in
		// both directions, while each scroller syncs with its own partner.
		horizontalScrollViewD.addView(tableD);

		addComponentToMainLayout();

		this.setBackgroundColor(Color.TRANSPARENT);

		addTableRowToTableA();
		addTableRowToTableB();
		resizeHeaderHeight(); // resize the header row height if needed to match tow side header height.
		// Widths are read after the height pass and before any body row exists, because body cells
		// copy these widths to line up under the headers.
		getTableRowHeaderCellWidth();

		generateTableC_AndTable_B();
		resizeBodyTableRowHeight(); // this must be called after the rows of tables C and D were added
	}

	/**
	 * The scrollers are the inner sync-aware subclasses rather than plain ScrollView and
	 * HorizontalScrollView, so their scroll events reach their partners.
	 */
	private void initComponents() {
		tableA = new TableLayout(context);
		tableB = new TableLayout(context);

		tableC = new TableLayout(context);
		tableD = new TableLayout(context);

		horizontalScrollViewB = new MyHorizontalScrollView(context);
		horizontalScrollViewD = new MyHorizontalScrollView(context);
		scrollViewC = new MyScrollView(context);
		scrollViewD = new MyScrollView(context);

		tableA.setBackgroundColor(Color.GRAY);
		horizontalScrollViewB.setBackgroundColor(Color.GRAY);
	}

	/**
	 * RelativeLayout rules refer to views by id, so each top-level child gets one here before
	 * addComponentToMainLayout runs.
	 */
	private void setComponentsId() {
		tableA.setId(R.id.tableA);
		horizontalScrollViewB.setId(R.id.tableB);
		scrollViewC.setId(R.id.tableC);
		scrollViewD.setId(R.id.tableD);
	}

	/**
	 * the tags tell each scroll view which partner view it has to keep in sync
	 */
	private void setScrollViewAndHorizontalScrollViewTag() {
		// These strings are compared with equalsIgnoreCase in the onScrollChanged overrides; a tag
		// that differs from the checked text makes its view act as if it were the other partner.
		horizontalScrollViewB.setTag("horizontal scroll view b");
		horizontalScrollViewD.setTag("horizontal scroll view d");
		scrollViewC.setTag("scroll view c");
		scrollViewD.setTag("scroll view d");
	}

	/**
	 * Builds the 2x2 arrangement: A at the top-left by default, B to the right of A, C below A,
	 * and D both right of C and below B, so its cells fall under B's headers and beside C's
	 * labels.
	 */
	private void addComponentToMainLayout() {
		// RelativeLayout.LayoutParams param
		LayoutParams componentB_param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		componentB_param.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

		LayoutParams componentC_param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		componentC_param.addRule(RelativeLayout.BELOW, tableA.getId());

		LayoutParams componentD_param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		componentD_param.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
		componentD_param.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());

		addView(tableA);
		addView(horizontalScrollViewB, componentB_param);
		addView(scrollViewC, componentC_param);
		addView(scrollViewD, componentD_param);
	}

	/**
	 * Each header table gets exactly one row, which later code reads back as getChildAt(0).
	 */
	private void addTableRowToTableA() {
		tableA.addView(componentATableRow());
	}
	private void addTableRowToTableB() {
		tableB.addView(componentBTableRow());
	}

	/**
	 * creates the header row for table A
	 * */
	TableRow componentATableRow() {
		TableRow tableRow = new TableRow(context);

		// headers[0] is the Month title; the remaining titles go to table B.
		TextView tv = headerTextView(headers[0]);
		tableRow.addView(tv);

		return tableRow;
	}

	/**
	 * Creates the three value-column headers for table B, all sharing one fixed-width LayoutParams
	 * object.
	 */
	TableRow componentBTableRow() {
		TableRow tableRow = new TableRow(context);
		int columnLength = headers.length;

        int margin = 2;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Width left after the first column and margins; for example, a 1080 px wide screen with
        // firstColumnWidth 0 gives 1080 - (0 + 4) = 1076.
        int layoutWidth = dm.widthPixels - (firstColumnWidth + (2 * margin));

        // calculate the width that will setup for cell
        layoutWidth  = layoutWidth / 2;

        // Halving gives 538 px per cell in that example, so three cells make the row wider than
        // the screen, and it relies on horizontalScrollViewB to scroll.
        TableRow.LayoutParams param = new TableRow.LayoutParams(layoutWidth, TableRow.LayoutParams.MATCH_PARENT);

        // The 2 px left margin separates adjacent header cells and is counted in the row width
        // measured later.
        param.setMargins(margin, 0, 0, 0);

		// Runs headers.length - 1 times, three here, with i + 1 skipping the Month title already
		// used in table A.
		for (int i = 0; i < columnLength - 1; i++) {
			TextView tv = headerTextView(headers[i+1]);
			tv.setLayoutParams(param);
			tableRow.addView(tv);
		}

		return tableRow;
	}

	/**
	 * Sums every record's amount into the per-month fields, then builds the 12 label rows of table
	 * C and the 12 value rows of table D. Bucketing depends on whether the current month is April
	 * or later: the financial year runs Apr to Mar, so in June the current year covers Apr..Dec of
	 * year, while Jan..Mar of year belong to the previous one.
	 */
	private void generateTableC_AndTable_B() {

        for(Sales obj : sampleObjects){

            // Dates are read in day/month/year order; a date with fewer than three '/'-separated
            // parts throws ArrayIndexOutOfBoundsException, and a non-numeric year throws
            // NumberFormatException, which aborts construction.
            String[] bg = obj.date.split("/");

            String mnn = bg[1];
            int yr = Integer.parseInt(bg[2]);

            // Records with an empty amount are skipped; a non-numeric amount throws
            // NumberFormatException only when its date falls in a month and year that gets
            // counted.
            if(!obj.amount.equals("")){

                // From April on, the current financial year started in this calendar year. For
                // example, in June a record from May of year adds to Mayt, one from Feb of year
                // adds to Febtl, and one from May of pyear adds to Maytl.
                if(month>=4) {  // current month greater than 3
                    if (yr == year) {  //current year data
                        if (Integer.parseInt(mnn) == 4)
                            Aprt = Aprt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 5)
                            Mayt = Mayt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 6)
                            Junt = Junt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 7)
                            Jult = Jult + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 8)
                            Augt = Augt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 9)
                            Sept = Sept + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 10)
                            Octt = Octt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 11)
                            Novt = Novt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 12)
                            Dect = Dect + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 1)
                            Jantl = Jantl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 2)
                            Febtl = Febtl + Float.parseFloat(obj.amount);
                         else if (Integer.parseInt(mnn) == 3)
                            Martl = Martl + Float.parseFloat(obj.amount);
                    }
                    else if (yr == pyear) {

                        // Only Apr..Dec of pyear are counted here; Jan..Mar of pyear add nothing.
                        if (Integer.parseInt(mnn) == 4)
                            Aprtl = Aprtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 5)
                            Maytl = Maytl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 6)
                            Juntl = Juntl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 7)
                            Jultl = Jultl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 8)
                            Augtl = Augtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 9)
                            Septl = Septl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 10)
                            Octtl = Octtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 11)
                            Novtl = Novtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) ==12)
                            Dectl = Dectl + Float.parseFloat(obj.amount);

                   }
                }
                else if(month<4){     // current month less than 4


                    // Before April, the current financial year began in pyear. For example, in
                    // February a record from Feb of year adds to Febt, Oct of pyear to Octt, Jan
                    // of pyear to Jantl, and Oct of ppyear to Octtl.
                    if (yr == year) {  //current year data
                        if (Integer.parseInt(mnn) == 1)
                            Jant = Jant + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 2)
                            Febt = Febt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 3)
                            Mart = Mart + Float.parseFloat(obj.amount);
                     }

                    else if (yr == pyear) {

                        if (Integer.parseInt(mnn) == 4)
                            Aprt = Aprt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 5)
                            Mayt = Mayt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 6)
                            Junt = Junt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 7)
                            Jult = Jult + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 8)
                            Augt = Augt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 9)
                            Sept = Sept + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 10)
                            Octt = Octt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 11)
                            Novt = Novt + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) ==12)
                            Dect = Dect + Float.parseFloat(obj.amount);

                        else if (Integer.parseInt(mnn) == 1)
                            Jantl = Jantl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 2)
                            Febtl = Febtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 3)
                            Martl = Martl + Float.parseFloat(obj.amount);

                    }

                    else if (yr == ppyear) {

                        // Records whose year matches none of these branches, or whose month is
                        // outside 1..12, add nothing.
                        if (Integer.parseInt(mnn) == 4)
                            Aprtl = Aprtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 5)
                            Maytl = Maytl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 6)
                            Juntl = Juntl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 7)
                            Jultl = Jultl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 8)
                            Augtl = Augtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 9)
                            Septl = Septl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 10)
                            Octtl = Octtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) == 11)
                            Novtl = Novtl + Float.parseFloat(obj.amount);
                        else if (Integer.parseInt(mnn) ==12)
                            Dectl = Dectl + Float.parseFloat(obj.amount);

                   }

				}

            }

        }



		// Row i of C and row i of D both describe fMonth[i], so the two tables must be filled in
		// this same order for resizeBodyTableRowHeight to pair them.
		for (int i = 0; i < 12; i++) {
			tableRowForTableC(i);

			taleRowForTableD(i);
		}

	}

	/**
	 * Adds one label row to table C for fMonth[rowNumber], sized to headerCellsWidth[0] so the
	 * label column lines up with the Month header.
	 */
	void tableRowForTableC(int rowNumber) {
		TableRow.LayoutParams param = new TableRow.LayoutParams(headerCellsWidth[0],TableRow.LayoutParams.MATCH_PARENT);
		// The 2 px top margin leaves a gap where the white row background shows between the grey
		// cells.
		param.setMargins(0, 2, 0, 0);

		TableRow tableRow=new TableRow(context);
String monthName=fMonth[rowNumber];

		String year0="",year1="";
        // Picks the calendar years of the financial year: from April on it runs from year to year
        // + 1, otherwise from pyear to year. For example, in February the rows read Apr-pyear
        // through Dec-pyear, then Jan-year through Mar-year.
        if (month >= 4) {
            year0 = year + "";
            year1 = (year + 1) + "";

        }else {
            year0 = pyear + "";
            year1 = year + "";

        }

        // Rows 0..8 are Apr..Dec, in the first calendar year; rows 9..11 are Jan..Mar of the next.
        if (rowNumber <= 8) {
			TextView tv = bodyTextView(monthName+"-"+year0);
			tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.LEFT);
			tv.setPadding(5, 5, 5, 5);
			tableRow.addView(tv, param);
			tableRow.setBackgroundColor(Color.WHITE);

			tableC.addView(tableRow);
		}else {
			TextView tv = bodyTextView(monthName+"-"+year1);
			tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.LEFT);
			tv.setPadding(5, 5, 5, 5);
			tableRow.addView(tv, param);
			tableRow.setBackgroundColor(Color.WHITE);
			tableC.addView(tableRow);

		}

	}

	/**
	 * Adds one value row to table D for fMonth[rowNumber]: the current total, the previous total
	 * and the growth, each sized to headerCellsWidth[1..3] so the cells sit under the B headers. A
	 * rowNumber outside 0..11 adds no row.
	 */
	void taleRowForTableD(int rowNumber) {
        int margin = 2;

		TableRow.LayoutParams param0 = new TableRow.LayoutParams(headerCellsWidth[1],TableRow.LayoutParams.MATCH_PARENT);
        param0.setMargins(0, margin, 0, 0);
		TableRow.LayoutParams param1 = new TableRow.LayoutParams(headerCellsWidth[2],TableRow.LayoutParams.MATCH_PARENT);
        param1.setMargins(0, margin, 0, 0);
		TableRow.LayoutParams param2 = new TableRow.LayoutParams(headerCellsWidth[3],TableRow.LayoutParams.MATCH_PARENT);
        param2.setMargins(0, margin, 0, 0);

		TableRow tableRowD=new TableRow(context);
		DecimalFormat twoDForm = new DecimalFormat("###.##");
		if (rowNumber == 0) {
            // Totals are shown by float-to-string concatenation, so 1500 displays as 1500.0, and
            // sums of ten million or more appear in exponent form such as 1.5E7.
            TextView tv = bodyTextView(Aprt+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);

            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Aprtl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            // Growth compares this month's current total with its previous total; see
            // getPercentage for truncation and the 100% cap.
            TextView gr = bodyTextView(getPercentage(Aprt, Aprtl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }else if (rowNumber == 1) {
            TextView tv = bodyTextView(Mayt+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);
            tableRowD.setBackgroundColor(Color.WHITE);

            TextView te = bodyTextView(Maytl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Mayt, Maytl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableD.addView(tableRowD);

        }else if (rowNumber == 2) {
            TextView tv = bodyTextView(Junt+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Juntl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Junt, Juntl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }else if (rowNumber == 3) {
            TextView tv = bodyTextView(Jult+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Jultl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Jult, Jultl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        } else if (rowNumber == 4) {
            TextView tv = bodyTextView(Augt+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Augtl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Augt, Augtl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        } else if (rowNumber == 5) {
            TextView tv = bodyTextView(Sept+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Septl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Sept, Septl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }else if (rowNumber == 6) {
            TextView tv = bodyTextView(Octt+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Octtl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Octt, Octtl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }else if (rowNumber == 7) {
            TextView tv = bodyTextView(Novt+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Novtl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Novt, Novtl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }else if (rowNumber == 8) {
            TextView tv = bodyTextView(Dect+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Dectl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Dect, Dectl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }else if (rowNumber == 9) {
            // Row 9 starts the Jan..Mar block, whose current totals can only be non-zero before
            // April, given the bucketing in generateTableC_AndTable_B.
            TextView tv = bodyTextView(Jant+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Jantl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Jant, Jantl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }else if (rowNumber == 10) {
            TextView tv = bodyTextView(Febt+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Febtl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Febt, Febtl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }else if (rowNumber == 11) {
            TextView tv = bodyTextView(Mart+"");
            tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tableRowD.addView(tv, param0);

            TextView te = bodyTextView(Martl + "");
            te.setBackgroundColor(Color.parseColor("#AAAAAA"));
            te.setTextColor(Color.BLACK);
            te.setGravity(Gravity.CENTER);
            te.setPadding(5, 5, 5, 5);
            tableRowD.addView(te, param1);
            TextView gr = bodyTextView(getPercentage(Mart, Martl));
            gr.setBackgroundColor(Color.parseColor("#AAAAAA"));
            gr.setTextColor(Color.BLACK);
            gr.setGravity(Gravity.CENTER);
            gr.setPadding(5, 5, 5, 5);
            tableRowD.addView(gr, param2);

            tableRowD.setBackgroundColor(Color.WHITE);
            tableD.addView(tableRowD);

        }
	}

    /**
     * Returns the change from llr to clr as a whole percentage of llr, truncated toward zero and
     * capped at 100. For example, 150 against 100 gives 50%, 80 against 100 gives -20%, and 300
     * against 100 gives 200, which shows as 100%.
     */
    private String getPercentage(float clr, float llr) {
        float resdiff = clr - llr;
        // Float division by a zero llr does not throw. A positive clr gives Infinity, which the
        // int cast turns into Integer.MAX_VALUE and so 100%. 0 against 0 gives NaN, which casts to
        // 0 and shows 0%. A negative clr gives Integer.MIN_VALUE.
        int gn = (int) ((resdiff / llr)*100);
        String br="-";
        try {
            // Only an upper cap exists; a clr of 0 gives exactly -100, so values below -100 come
            // only from negative current totals.
            if (gn <=100) {

                return gn + "%";
            }else {
                return "100%";
            }


        }catch (Exception ee){


        }

        return br;
    }

    /**
     * Builds a standalone row with a single TOTAL cell sized to the Month column width; it returns
     * the row without adding it to a table, and it reads headerCellsWidth, so its width is set
     * only after getTableRowHeaderCellWidth has run.
     */
    TableRow tableRowForTableC1() {
		int margin = 2;
		TableRow.LayoutParams param = new TableRow.LayoutParams(headerCellsWidth[0],TableRow.LayoutParams.MATCH_PARENT);
		param.setMargins(0, margin, 0, 0);

		TableRow tableRow=new TableRow(context);
		TextView tv = bodyTextView("TOTAL");
		tv.setBackgroundColor(Color.GRAY);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(5, 5, 5, 5);

		tableRow.addView(tv, param);

		return tableRow;
	}


	/**
	 * Builds a row with one cell per table B header, each sized by headerCellsWidth[i + 1] to sit
	 * under that header; it needs table B to already hold its header row at index 0.
	 */
	TableRow taleRowForTableD1() {
		TableRow tableRow=new TableRow(context);

		// The column count comes from table B's header row, three here, which matches the three
		// width slots after index 0.
		int numOfColumn = ((TableRow) tableB.getChildAt(0)).getChildCount();

		for (int i = 0; i < numOfColumn ; i++) {
			TableRow.LayoutParams param = new TableRow.LayoutParams(headerCellsWidth[i+1],TableRow.LayoutParams.MATCH_PARENT);
			param.setMargins(2, 2, 0, 0);

			TextView tv;
			if (i == 3) {
				tv = bodyTextView("nn");
				tableRow.addView(tv, param);
			} else {
				tv = bodyTextView("vv");
				tableRow.addView(tv, param);
			}

		}

		return tableRow;
	}

	/**
	 * Grey, centred cell with 5 px padding; callers reapply the same styling, and
	 * tableRowForTableC overrides the gravity to LEFT.
	 */
	TextView bodyTextView(String texts) {
		TextView tv = new TextView(context);

		tv.setBackgroundColor(Color.parseColor("#AAAAAA"));
		tv.setText(texts);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(5, 5, 5, 5);

		return tv;
	}

	/**
	 * Header cell with a dark background, the app's white colour resource and 60/20 px padding;
	 * that padding sets the natural size measured later for the Month column width.
	 */
	TextView headerTextView(String text) {
		TextView tv = new TextView(context);

		tv.setBackgroundColor(Color.parseColor("#0A1A3B"));
		tv.setTextColor(context.getResources().getColor(R.color.white));
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(60, 20, 60, 20);

		return tv;
	}

	/**
	 * some Table Row has larger height. so needs to make both side equal.
	 * childAt(0) means the header row
	 * */
	void resizeHeaderHeight() {

		// Both header tables hold one row at index 0; the shorter row is passed to
		// matchLayoutHeight with the taller row's height so the A and B headers line up, and on
		// equal heights the B row is passed with its own height.
		TableRow productNameHeaderTableRow = (TableRow) tableA.getChildAt(0);
		TableRow productInfoHeaderTableRow = (TableRow) tableB.getChildAt(0);

		int rowAHeight = viewHeight(productNameHeaderTableRow);
		int rowBHeight = viewHeight(productInfoHeaderTableRow);

		// For example, if the A row measures 80 px and the B row 120 px, the A row is passed with
		// 120.
		TableRow tableRow = rowAHeight < rowBHeight ? productNameHeaderTableRow : productInfoHeaderTableRow;
		int finalHeight = rowAHeight > rowBHeight ? rowAHeight : rowBHeight;

		matchLayoutHeight(tableRow, finalHeight);
	}

	/**
	 * Fills headerCellsWidth for the 1 + 3 header cells. Index 0 is the measured natural width of
	 * the Month cell, and indexes 1..3 each get one third of table B's measured header row minus
	 * 3; for example, a row measuring 1620 px gives 1620 / 3 - 3 = 537 px per value column.
	 */
	void getTableRowHeaderCellWidth() {

		int numOfColumn = ((TableRow) tableA.getChildAt(0)).getChildCount();
		int numOfColumnB = ((TableRow) tableB.getChildAt(0)).getChildCount();

		// The loop bound is 1 + 3 = 4, equal to headerCellsWidth.length; more header cells than
		// header titles would run past the array.
		for (int x = 0; x < numOfColumn + numOfColumnB; x++) {
			if (x == 0) {
				// width of the month column
				headerCellsWidth[x] = viewWidth(((TableRow) tableA.getChildAt(0)).getChildAt(x));

			} else {

				// width of the rest of the other headers
				headerCellsWidth[x] = viewWidth((TableRow) tableB.getChildAt(0)) / 3 - 3;

			}
		}
	}

	/**
	 * For each row pair, stretches the shorter of the C label row and the D value row to the
	 * taller one's height, so labels stay level with their values while both scroll; it expects
	 * table D to have at least as many rows as table C.
	 */
	void resizeBodyTableRowHeight() {

		for (int x = 0; x < tableC.getChildCount(); x++) {
			TableRow productNameinfoTableRow= (TableRow) tableC.getChildAt(x);
			TableRow sideInfoTableRow= (TableRow) tableD.getChildAt(x);

			int rowAHeight = viewHeight(productNameinfoTableRow);
			int rowBHeight = viewHeight(sideInfoTableRow);

			TableRow tableRow = rowAHeight < rowBHeight ? productNameinfoTableRow : sideInfoTableRow;
			int finalHeight = rowAHeight > rowBHeight ? rowAHeight : rowBHeight;

			matchLayoutHeight(tableRow, finalHeight);
		}
	}

	/**
	 * Sets a child's LayoutParams height to the target minus its vertical margins; for example, a
	 * cell with a 2 px top margin and a 60 px target gets 58. The params object is changed in
	 * place, and when called from the constructor no layout pass has yet used it.
	 */
	private void matchLayoutHeight(TableRow tableRow, int height) {

		int tvCHild = tableRow.getChildCount();

		// if the table row has only one child.
		if (tableRow.getChildCount() == 1) {

			// A single-child row, as in tables A and C, just has that child resized.
			View view = tableRow.getChildAt(0);
			TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();

			params.height = height - (params.bottomMargin + params.topMargin);

			return;
		}

		// if the tablerow has more than one child

		for (int x = 0; x < tvCHild; x++) {
			View view = tableRow.getChildAt(x);

			TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();

			// With several children, only the first child that is not the tallest is resized
			// before the method returns, and the tallest child keeps its own height.
			if (!isTheHeighestLayout(tableRow, x)) {
				params.height = height - (params.bottomMargin + params.topMargin);
				return;
			}
		}
	}

	/**
	 * Finds the index of the tallest child by measuring each one again. The strict < keeps the
	 * first of equal heights, and if every child measures 0 the index stays -1, so no position
	 * counts as tallest.
	 */
	private boolean isTheHeighestLayout(TableRow tableRow, int layoutPosition) {

		int tvCount = tableRow.getChildCount();

		int heighestViewPosition = -1;
		int viewHeight = 0;

		for (int x = 0; x < tvCount; x++) {
			View view = tableRow.getChildAt(x);
			int height = viewHeight(view);

			if (viewHeight < height) {
				heighestViewPosition = x;
				viewHeight = height;
			}
		}

		return heighestViewPosition == layoutPosition;
	}

	/** read the height of the target view */ 
	private int viewHeight(View view) { 
		// Measuring with UNSPECIFIED in both dimensions gives the view's natural, unconstrained
		// size, independent of the screen or the parent, so it can be read before the view is laid
		// out.
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

		return view.getMeasuredHeight();
	}

	/** read the width of the target view */
	private int viewWidth(View view) {
		// The same unconstrained measure as viewHeight, returning the width instead.
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

		return view.getMeasuredWidth();
	}

	/**
	 * custom scroll view that keeps the vertical scroll of tables C and D in sync
	 * */
	class MyScrollView extends ScrollView {
		public MyScrollView(Context context) {
			super(context);
		}

		/**
		 * Forwards the vertical offset t to the partner: C drives D, and any other tag drives C.
		 * When the partner reports the same offset back, scrollTo finds no change and the chain
		 * stops. A null tag throws NullPointerException here.
		 */
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			String tag = (String) getTag();
			if (tag.equalsIgnoreCase("scroll view c")) {
				scrollViewD.scrollTo(0, t);
			}
			else {
				scrollViewC.scrollTo(0, t);
			}
		}
	}


	/**
	 * Horizontal counterpart that keeps header row B aligned with body D as either one slides
	 * sideways.
	 */
	class MyHorizontalScrollView extends HorizontalScrollView {
		public MyHorizontalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			String tag = (String) getTag();

			// B drives D, and any other tag drives B; only x is copied, and y is passed as 0 since
			// these scrollers move sideways only.
			if (tag.equalsIgnoreCase("horizontal scroll view b")) {
				horizontalScrollViewD.scrollTo(l, 0);
			}
			else {
				horizontalScrollViewB.scrollTo(l, 0);
			}
		}
	}

	/**
	 * Not used by the constructor path. It reads the year_sales table for the current financial
	 * year and the one before, and returns twelve Sales entries in Apr..Mar order, each built by
	 * getData. The financial year is named by its starting calendar year, so in February it is
	 * last calendar year.
	 */
	public Sales[] LiveData() {

		Dbase rDB = new Dbase(getContext());
		// Two read handles from the same helper, one for each query.
		final SQLiteDatabase dbCur = rDB.getReadableDatabase();
		final SQLiteDatabase dbLas = rDB.getReadableDatabase();

		int cyear = Calendar.getInstance().get(Calendar.YEAR);
		int cmn = Calendar.getInstance().get(Calendar.MONTH) + 1;

		// Before April, the financial year still counts from the previous calendar year.
		if (cmn < 4) {
			cyear = cyear - 1;
		}
		String lyear = String.valueOf(cyear).substring(2);
		int lastYear = cyear - 1;
		String pyearr = String.valueOf(lastYear).substring(2);

		// Rows are matched when the year appears anywhere in datee, via LIKE with % on both sides;
		// only the first row of each cursor is read below.
		final Cursor curCursor = dbCur
				.rawQuery("SELECT * FROM year_sales Where datee like '%" + cyear + "%'", null);
		final Cursor lasCursor = dbLas.rawQuery(
				"SELECT * FROM year_sales Where datee like '%" + lastYear + "%'", null);

		int count = curCursor.getCount();
		int countlast = lasCursor.getCount();

		// Indexes 0..8 hold Apr..Dec and 9..11 hold Jan..Mar, the same order as fMonth.
		Sales myData[] = new Sales[12];

		// Both cursors need a first row. For each month, column n of that row (1 for Jan up to 12
		// for Dec) feeds getData, with a last argument of 0 for Apr..Dec and 1 for Jan..Mar.
		if (lasCursor.moveToFirst() && curCursor.moveToFirst()) {

			myData[0] = getData(cyear, "Apr", curCursor.getString(4).toString(), lasCursor
					.getString(4).toString(), 0);
			myData[1] = getData(cyear, "May", curCursor.getString(5).toString(), lasCursor
					.getString(5).toString(), 0);
			myData[2] = getData(cyear, "Jun", curCursor.getString(6).toString(), lasCursor
					.getString(6).toString(), 0);
			myData[3] = getData(cyear, "Jul", curCursor.getString(7).toString(), lasCursor
					.getString(7).toString(), 0);
			myData[4] = getData(cyear, "Aug", curCursor.getString(8).toString(), lasCursor
					.getString(8).toString(), 0);
			myData[5] = getData(cyear, "Sep", curCursor.getString(9).toString(), lasCursor
					.getString(9).toString(), 0);
			myData[6] = getData(cyear, "Oct", curCursor.getString(10).toString(), lasCursor
					.getString(10).toString(), 0);
			myData[7] = getData(cyear, "Nov", curCursor.getString(11).toString(), lasCursor
					.getString(11).toString(), 0);
			myData[8] = getData(cyear, "Dec", curCursor.getString(12).toString(), lasCursor
					.getString(12).toString(), 0);
			myData[9] = getData(cyear, "Jan", curCursor.getString(1).toString(), lasCursor
					.getString(1).toString(), 1);
			myData[10] = getData(cyear, "Feb", curCursor.getString(2).toString(), lasCursor
					.getString(2).toString(), 1);
			myData[11] = getData(cyear, "Mar", curCursor.getString(3).toString(), lasCursor
					.getString(3).toString(), 1);

		} else {

			// Reached when either cursor is empty; moveToFirst is called again on the last-year
			// cursor to choose a fallback.
			if (lasCursor.moveToFirst()) {
				if (curCursor.getCount() > 0) {

					myData[0] = getData(cyear, "Apr", curCursor.getString(4).toString(), lasCursor
							.getString(4).toString(), 0);
					myData[1] = getData(cyear, "May", curCursor.getString(5).toString(), lasCursor
							.getString(5).toString(), 0);
					myData[2] = getData(cyear, "Jun", curCursor.getString(6).toString(), lasCursor
							.getString(6).toString(), 0);
					myData[3] = getData(cyear, "Jul", curCursor.getString(7).toString(), lasCursor
							.getString(7).toString(), 0);
					myData[4] = getData(cyear, "Aug", curCursor.getString(8).toString(), lasCursor
							.getString(8).toString(), 0);
					myData[5] = getData(cyear, "Sep", curCursor.getString(9).toString(), lasCursor
							.getString(9).toString(), 0);
					myData[6] = getData(cyear, "Oct", curCursor.getString(10).toString(), lasCursor
							.getString(10).toString(), 0);
					myData[7] = getData(cyear, "Nov", curCursor.getString(11).toString(), lasCursor
							.getString(11).toString(), 0);
					myData[8] = getData(cyear, "Dec", curCursor.getString(12).toString(), lasCursor
							.getString(12).toString(), 0);
					myData[9] = getData(cyear, "Jan", curCursor.getString(1).toString(), lasCursor
							.getString(1).toString(), 1);
					myData[10] = getData(cyear, "Feb", curCursor.getString(2).toString(), lasCursor
							.getString(2).toString(), 1);
					myData[11] = getData(cyear, "Mar", curCursor.getString(3).toString(), lasCursor
							.getString(3).toString(), 1);

				} else {

					// No current-year row: the current values are filled with the string 0.00.
					myData[0] = getData(cyear, "Apr", "0.00", lasCursor.getString(4).toString(), 0);
					myData[1] = getData(cyear, "May", "0.00", lasCursor.getString(5).toString(), 0);
					myData[2] = getData(cyear, "Jun", "0.00", lasCursor.getString(6).toString(), 0);
					myData[3] = getData(cyear, "Jul", "0.00", lasCursor.getString(7).toString(), 0);
					myData[4] = getData(cyear, "Aug", "0.00", lasCursor.getString(8).toString(), 0);
					myData[5] = getData(cyear, "Sep", "0.00", lasCursor.getString(9).toString(), 0);
					myData[6] = getData(cyear, "Oct", "0.00", lasCursor.getString(10).toString(), 0);
					myData[7] = getData(cyear, "Nov", "0.00", lasCursor.getString(11).toString(), 0);
					myData[8] = getData(cyear, "Dec", "0.00", lasCursor.getString(12).toString(), 0);
					myData[9] = getData(cyear, "Jan", "0.00", lasCursor.getString(1).toString(), 1);
					myData[10] = getData(cyear, "Feb", "0.00", lasCursor.getString(2).toString(), 1);
					myData[11] = getData(cyear, "Mar", "0.00", lasCursor.getString(3).toString(), 1);

				}

			} else {

				// No last-year row: every month gets 0.00 for both years, so the array is still
				// filled.
				myData[0] = getData(cyear, "Apr", "0.00", "0.00", 0);
				myData[1] = getData(cyear, "May", "0.00", "0.00", 0);
				myData[2] = getData(cyear, "Jun", "0.00", "0.00", 0);
				myData[3] = getData(cyear, "Jul", "0.00", "0.00", 0);
				myData[4] = getData(cyear, "Aug", "0.00", "0.00", 0);
				myData[5] = getData(cyear, "Sep", "0.00", "0.00", 0);
				myData[6] = getData(cyear, "Oct", "0.00", "0.00", 0);
				myData[7] = getData(cyear, "Nov", "0.00", "0.00", 0);
				myData[8] = getData(cyear, "Dec", "0.00", "0.00", 0);
				myData[9] = getData(cyear, "Jan", "0.00", "0.00", 1);
				myData[10] = getData(cyear, "Feb", "0.00", "0.00", 1);
				myData[11] = getData(cyear, "Mar", "0.00", "0.00", 1);

			}

		}

		if (curCursor != null && !curCursor.isClosed()) {
			curCursor.close();
		}

		// Every branch above fills all twelve slots before this return.
		return myData;
	}

	private Sales getData(int i, String apr, String string, String string2,
			int index) {
        return new Sales();
    }



}
