/*
 * Builds a four-pane, scroll-linked table of monthly quantity and value totals for the current
 * April-to-March financial year, taken from a list of Variety records. The constructor runs a
 * fixed sequence: it creates the views, gives them IDs and tags, nests the tables in scroll views,
 * and places the panes with RelativeLayout rules. It then adds the header rows, measures them to
 * fix the column widths, sums the records into per-month fields, and adds twelve label rows and
 * twelve data rows before matching row heights. The top-left pane holds the "Month" header, the
 * top-right the other headers, the left column the month labels and the bottom-right the numbers.
 * The two horizontal panes, and likewise the two vertical panes, copy each other's scroll offset
 * by finding their partner through the view tag. LiveData separately reads year_sales rows from
 * the database into twelve Sales slots ordered April to March.
 */
package com.eltera.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltera.data.Sales;
import com.eltera.data.Variety;
import com.eltera.db.Dbase;
import com.eltera.sip.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TableVarietyLayout extends RelativeLayout {
    public final String TAG = "TableMainLayout.java";

    /**
     * tableA holds the single top-left header cell, tableB the remaining header cells, tableC the
     * month-label column and tableD the quantity/value body; A and B share a header row height,
     * and row x of C matches row x of D in height.
     */
    TableLayout tableA, tableB, tableC, tableD;

    /**
     * B scrolls only sideways with the header, while D sits inside scrollViewD so the body scrolls
     * both ways; the two keep the same x offset.
     */
    HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;

    /**
     * These two keep the same y offset so each month label stays beside its numbers while the body
     * scrolls.
     */
    ScrollView scrollViewC, scrollViewD;

    Context context;

    /**
     * Index 0 goes to tableA and indices 1 onward go to tableB; the length also sizes
     * headerCellsWidth, so a new header must be matched by one more header cell.
     */
    String headers[] = {
            "Month", "Quantity", "Inventory value"
    };

    /**
     * Captured once at construction; month is 1 to 12 and, with year and pyear, decides which
     * records are summed and which years appear in the row labels.
     */
    int year,month,pyear,ppyear,vpyer;

    List<Variety> sampleObjects = null;

    /**
     * Natural widths of the header cells, filled by getTableRowHeaderCellWidth before any body row
     * is built; body cells in column n use entry n so they line up under header n.
     */
    int[] headerCellsWidth = new int[headers.length];
    Sales data[]=null;
    String Month[]={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * Financial-year order starting in April; the loop index passed to tableRowForTableC and
     * taleRowForTableD indexes this array, so 0 is April and 9 is January.
     */
    String[] fMonth={"Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec","Jan","Feb","Mar"};
    /**
     * Running value totals per calendar month, summed as float from Variety.sales; they start at
     * zero and are filled only during construction.
     */
    float Jans=0,Febs=0,Mars=0,Aprs=0,Mays=0,Juns=0,Juls=0,Augs=0,Seps=0,Octs=0,Novs=0,Decs=0;
    /**
     * Quantity totals per month, summed as int, so each quantity string must parse as an integer.
     */
    int Janq=0,Febq=0,Marq=0,Aprq=0,Mayq=0,Junq=0,Julq=0,Augq=0,Sepq=0,Octq=0,Novq=0,Decq=0;

    public TableVarietyLayout(Context c, ArrayList<Variety> sampleObjects) {
        super(c);

        context = c;

        // get the year
        java.util.Calendar cal = java.util.Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12, the same form as the month
        // parsed from the record dates.
        month = cal.get(Calendar.MONTH) + 1;
        // pyear is used when the current month is January to March, because the April to December
        // months of the running financial year then fell in the previous calendar year.
        pyear = cal.get(Calendar.YEAR) - 1;
        ppyear = cal.get(Calendar.YEAR) - 2;
        vpyer = cal.get(Calendar.YEAR) - 3;

        // Only the reference is stored; the records are read once, during this constructor, so
        // later changes to the list do not change the table.
        this.sampleObjects = sampleObjects;

        // A null list throws NullPointerException here, before any view is created; the returned
        // size is discarded.
        this.sampleObjects.size();

        //initializing components
        initComponents();

        // setting components id
        setComponentsId();

        // adding Horizontal Scroll View and Scroll Views Tag
        setScrollViewAndHorizontalScrollViewTag();

        //Table B is contained inside the Horizontal Scroll view B
        horizontalScrollViewB.addView(tableB);

        //Table C is contained inside the scroll view C
        scrollViewC.addView(tableC);

        //Horizontal ScrollView d if contained in Scroll View d and
        // Table D is contained inside horizontal scroll view D
        scrollViewD.addView(horizontalScrollViewD);
        // A ScrollView holds a single child, so the body gets two-axis scrolling by nesting a
        // horizontal scroll view inside the vertical one.
        horizontalScrollViewD.addView(tableD);

        // adding component to main layout
        addComponentToMainLayout();

        // making the main layout transparent
        setBackgroundColor(Color.TRANSPARENT);

        // adding table row to both table a and table B
        addTableRowToTableA();
        // The header rows must exist before resizeHeaderHeight and getTableRowHeaderCellWidth,
        // which read child 0 of tableA and tableB; the widths must be measured before the body is
        // generated, or every body cell params would read a width of zero.
        addTableRowToTableB();

        // resize header height
        resizeHeaderHeight();

        // geting header cells width
        getTableRowHeaderCellWidth();

        // Generate table C and table B content
        generateTableC_AndTable_B();

        // resize body table row height for cell c and cells d height
        resizeBodyTableRowHeight();
    }

    /**
     * The scrolling panes are the inner subclasses so that their scroll offsets are copied to each
     * other; only the header panes get the grey background.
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
     * IDs must be set before addComponentToMainLayout, whose RIGHT_OF and BELOW rules use getId();
     * for B, C and D the ID goes on the scroll-view wrapper, since that wrapper is the direct
     * child positioned in this layout.
     */
    private void setComponentsId() {
        tableA.setId(R.id.tableA);
        horizontalScrollViewB.setId(R.id.tableB);
        scrollViewC.setId(R.id.tableC);
        scrollViewD.setId(R.id.tableD);
    }

    /**
     * The scroll views tell themselves apart from their partners only by these strings, compared
     * ignoring case in onScrollChanged, so the text here and there must match.
     */
    private void setScrollViewAndHorizontalScrollViewTag() {
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");

        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");

    }

    /**
     * Forms a 2 by 2 grid: A at the top-left with default params, B right of A, C below A, and D
     * right of C and below B, so D lines up under B and beside C.
     */
    private void addComponentToMainLayout() {
        LayoutParams componentB_Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF, tableA.getId());

        LayoutParams componentC_Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW, tableA.getId());

        LayoutParams componentD_Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        componentD_Params.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());


        addView(tableA);
        addView(horizontalScrollViewB, componentB_Params);
        addView(scrollViewC, componentC_Params);
        addView(scrollViewD, componentD_Params);
    }

    private void addTableRowToTableA() {
        tableA.addView(componentATableRow());
    }

    private void addTableRowToTableB() {
        tableB.addView(componentBTableRow());
    }

    /**
     * Holds only headers[0]; its measured width becomes headerCellsWidth[0] and therefore the
     * width of the label column.
     */
    TableRow componentATableRow() {
        TableRow row = new TableRow(context);
        String singleHeader = headers[0];
        row.addView(headerTextView(singleHeader));
        return row;
    }

    /**
     * Adds headers[1] onward, so three headers give two cells; the 2px left margin leaves a
     * separator line against the grey pane background.
     */
    TableRow componentBTableRow() {
        TableRow row = new TableRow(context);
        int cellWidthLength = headers.length;
        int i = 0;
        // Every cell in this row shares this one LayoutParams object, so a height that
        // matchLayoutHeight sets through one cell applies to all of them.
        TableRow.LayoutParams cellParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        cellParams.setMargins(2, 0, 0, 0);

        // i runs from 0 to length minus 2 and reads i + 1, skipping the header already placed in
        // tableA.
        while (i < cellWidthLength - 1) {
            String singleHeader = headers[i + 1];
            TextView tv = headerTextView(singleHeader);
            tv.setLayoutParams(cellParams);
            row.addView(tv);
            i++;
        }
        return row;
    }

    /**
     * Sums the records into the per-month fields first, then builds the rows, which read those
     * fields, so the summing has to finish before the loop below.
     */
    private void generateTableC_AndTable_B() {
        //calculation of sales area
                for (Variety variety : sampleObjects) {
                    // Fields 1 and 2 after splitting on "/" are taken as month and year, so
                    // "15/11/2023" counts as November 2023; a date with fewer than three parts
                    // throws ArrayIndexOutOfBoundsException.
                    String dates[] = variety.datev.split("/");
                    String monthPart=dates[1];
                    String yr=dates[2];
                    String qty=variety.qty;
                    String sale=variety.sales;
                    // An empty string counts as zero; any other non-numeric text makes parseFloat
                    // or parseInt throw, which stops construction.
                    if(qty.equals(""))
                    qty="0";
                    if(sale.equals(""))
                    sale="0";
                    // The year is compared as an integer with the four-digit calendar year, so a
                    // two-digit year such as "23" never matches and the record is skipped.
                    Integer yer=Integer.parseInt(yr);
                    Integer mon=Integer.parseInt(monthPart);
                    // From April on, the financial year began this calendar year, so only this
                    // year's April to December records count. For example, in July 2024
                    // "03/06/2024" adds to June, while "03/02/2024" (previous financial year) and
                    // any 2025 date are ignored.
                    if(month>=4) {
                        if (year == yer && mon >= 4) {
                            if (Integer.parseInt(monthPart) == 4) {
                                Aprs += Float.parseFloat(sale);
                                Aprq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 5) {
                                Mays += Float.parseFloat(sale);
                                Mayq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 6) {
                                Juns += Float.parseFloat(sale);
                                Junq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 7) {
                                Juls += Float.parseFloat(sale);
                                Julq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 8) {
                                Augs += Float.parseFloat(sale);
                                Augq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 9) {
                                Seps += Float.parseFloat(sale);
                                Sepq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 10) {
                                Octs += Float.parseFloat(sale);
                                Octq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 11) {
                                Novs += Float.parseFloat(sale);
                                Novq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 12) {
                                Decs += Float.parseFloat(sale);
                                Decq += Integer.parseInt(qty);
                            }
                        }
                    }
                    else if(month<4)
                    {
                        if(year==yer && mon<4) {
                            if (Integer.parseInt(monthPart) == 1) {
                                Jans += Float.parseFloat(sale);
                                Janq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 2) {
                                Febs += Float.parseFloat(sale);
                                Febq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 3) {
                                Mars += Float.parseFloat(sale);
                                Marq += Integer.parseInt(qty);
                            }
                        }
                        // This test is separate from the one above; a record matches at most one
                        // of them because mon < 4 and mon >= 4 cannot both hold.
                        if (pyear==yer && mon>=4) {
                            if (Integer.parseInt(monthPart) == 4) {
                                Aprs += Float.parseFloat(sale);
                                Aprq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 5) {
                                Mays += Float.parseFloat(sale);
                                Mayq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 6) {
                                Juns += Float.parseFloat(sale);
                                Junq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 7) {
                                Juls += Float.parseFloat(sale);
                                Julq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart) == 8) {
                                Augs += Float.parseFloat(sale);
                                Augq += Integer.parseInt(qty);
                            } else if (Integer.parseInt(monthPart)== 9) {
                                Seps += Float.parseFloat(sale);
                                Sepq= Sepq+ Integer.parseInt(qty);
                            } else if ( Integer.parseInt(monthPart)== 10) {
                                Octs += Float.parseFloat(sale);
                                Octq= Octq+ Integer.parseInt(qty);
                            } else if ( Integer.parseInt(monthPart)== 11) {
                                Novs+= Float.parseFloat(sale);
                                Novq= Novq+ Integer.parseInt(qty);
                            } else if ( Integer.parseInt(monthPart)== 12) {
                                Decs += Float.parseFloat(sale);
                                Decq= Decq+ Integer.parseInt(qty);
                            }
                        }
                    }
                }
        //creating row for table c and table d
        for (int i = 0; i < 12; i++) {
               tableRowForTableC(i);
                taleRowForTableD(i);
        }
    }

    void tableRowForTableC(int value) {
        // The width copies the "Month" header cell so the labels line up under it; the 2px top
        // margin leaves a gap between rows.
        TableRow.LayoutParams cellTextViewParams = new TableRow.LayoutParams(headerCellsWidth[0], TableRow.LayoutParams.MATCH_PARENT);
        cellTextViewParams.setMargins(0, 2, 0, 0);
        TableRow singleRow = new TableRow(context);
            //Month

        String month=fMonth[value];

        // pyr is the calendar year of the April to December rows and nyr that of the January to
        // March rows; the local month hides the field, so the field is read as this.month.
        int pyr,nyr;
        // financial year runs from April to March
        if (this.month>=4)
        {
            pyr=this.year;
            nyr=this.year+1;
        }
        else
        {
            pyr=pyear;
            nyr=this.year;
        }
        // Values 0 to 8 are April to December. In July 2024 row 0 reads "Apr-2024" and row 9
        // "Jan-2025"; in February 2024 they read "Apr-2023" and "Jan-2024".
        if(value<=8) {
            TextView tv = bodyTextView(month + "-" + pyr);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.LEFT);
            tv.setPadding(5, 5, 5, 5);
            singleRow.addView(tv, cellTextViewParams);
            singleRow.setBackgroundColor(Color.WHITE);
            tableC.addView(singleRow);
        }
        else
        {
            TextView tv = bodyTextView(month + "-" + nyr);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.LEFT);
            tv.setPadding(5, 5, 5, 5);
            singleRow.addView(tv, cellTextViewParams);
            singleRow.setBackgroundColor(Color.WHITE);
            tableC.addView(singleRow);
        }
    }

    /**
     * Maps the row index to the month totals in the same April-first order as fMonth, putting the
     * quantity in column 1 and the value in column 2; an index outside 0 to 11 adds no row.
     */
    void taleRowForTableD(int value)
    {
        //qty and value
        TableRow.LayoutParams cellTextViewParams1 = new TableRow.LayoutParams(headerCellsWidth[1], TableRow.LayoutParams.MATCH_PARENT);
        cellTextViewParams1.setMargins(0, 2, 0, 0);
        TableRow.LayoutParams cellTextViewParams2 = new TableRow.LayoutParams(headerCellsWidth[2], TableRow.LayoutParams.MATCH_PARENT);
        cellTextViewParams2.setMargins(0, 2, 0, 0);
        TableRow singleRow = new TableRow(context);
        if(value==0)
        {
            // Concatenation prints the int quantity plainly and the float value with
            // Float.toString, so 1250.5 shows "1250.5", zero shows "0.0" and 12000000 shows
            // "1.2E7".
            TextView tv1 = bodyTextView(Aprq+"");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Aprs+"");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if(value==1)
        {
            TextView tv1 = bodyTextView(Mayq+"");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            singleRow.setBackgroundColor(Color.WHITE);
            TextView tv2 = bodyTextView(Mays+"");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            tableD.addView(singleRow);
        }
        else if (value==2)
        {
            TextView tv1 = bodyTextView(Junq + "");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Juns + "");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if (value==3)
        {
            TextView tv1 = bodyTextView(Julq + "");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Juls + "");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if (value==4)
        {
            TextView tv1 = bodyTextView(Augq + "");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Augs + "");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if (value==5)
        {
            TextView tv1 = bodyTextView(Sepq + "");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Seps + "");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if (value==6)
        {
            TextView tv1 = bodyTextView(Octq + "");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Octs + "");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if (value==7)
        {
            TextView tv1 = bodyTextView(Novq + "");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Novs + "");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if (value==8) {
            TextView tv1 = bodyTextView(Decq + "");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Decs + "");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if(value==9)
        {
            TextView tv1 = bodyTextView(Janq+"");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Jans+"");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if(value==10)
        {
            TextView tv1 = bodyTextView(Febq+"");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Febs+"");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
        else if(value==11)
        {
            TextView tv1 = bodyTextView(Marq+"");
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setPadding(5, 5, 5, 5);
            singleRow.addView(tv1, cellTextViewParams1);
            TextView tv2 = bodyTextView(Mars+"");
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(5, 5, 5, 5);
            singleRow.addView(tv2, cellTextViewParams2);
            singleRow.setBackgroundColor(Color.WHITE);
            tableD.addView(singleRow);
        }
    }


    /**
     * Builds a grey "TOTAL" label cell as wide as the month labels and returns the row without
     * adding it to any table, so the caller must add it to tableC.
     */
    TableRow tableRowForTableC1() {
        TableRow.LayoutParams cellTextViewParams = new TableRow.LayoutParams(headerCellsWidth[0], TableRow.LayoutParams.MATCH_PARENT);
        cellTextViewParams.setMargins(0, 2, 0, 0);

        TableRow singleRow = new TableRow(context);

        TextView tv = bodyTextView("TOTAL");
        tv.setBackgroundColor(Color.GRAY);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(5, 5, 5, 5);
        singleRow.addView(tv, cellTextViewParams);
        return singleRow;
    }

    /**
     * Builds one cell per tableB header cell, each as wide as header cell index + 1, since column
     * 0 belongs to the label pane; it needs the tableB header row to exist.
     */
    TableRow taleRowForTableD1() {
        TableRow singleRow = new TableRow(context);

        int cellIndex = 0;
        int childSize = ((TableRow) tableB.getChildAt(0)).getChildCount();
        while (cellIndex < childSize) {
            TableRow.LayoutParams cellParams = new TableRow.LayoutParams(headerCellsWidth[cellIndex + 1], TableRow.LayoutParams.MATCH_PARENT);
            cellParams.setMargins(2, 2, 0, 0);

            TextView  tv;
            if (cellIndex == 3) {
                tv = bodyTextView("nn");
                singleRow.addView(tv, cellParams);
            } else
           {
                tv = bodyTextView("vv");
                singleRow.addView(tv, cellParams);
            }

            cellIndex++;
        }

        return singleRow;
    }

    /**
     * Shared body cell style: a grey background with centred black text; callers change the colour
     * or gravity after the call as needed.
     */
    TextView bodyTextView(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#AAAAAA"));
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 5, 5, 5);
        return textView;
    }

    /**
     * The 60px side padding widens every header cell, and because body cells copy the header
     * widths, this padding sets the column widths of the whole table.
     */
    TextView headerTextView(String text) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#0A1A3B"));
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(60, 20, 60, 20);
        return textView;
    }

    /**
     * Measures both header rows and stretches the shorter to the taller's height so the header
     * band is level; when the heights are equal, the tableB row is given its own height and
     * nothing changes.
     */
    void resizeHeaderHeight() {
        TableRow productNameHeaderTableRow = (TableRow) tableA.getChildAt(0);
        TableRow productDetailHeaderTableRow = (TableRow) tableB.getChildAt(0);

        int rowAHeight = viewHeight(productNameHeaderTableRow);
        int rowBHeight = viewHeight(productDetailHeaderTableRow);

        TableRow tableRow = rowAHeight < rowBHeight ? productNameHeaderTableRow
                : productDetailHeaderTableRow;

        int finalHeight = rowAHeight > rowBHeight ? rowAHeight : rowBHeight;

        matchLayoutHeight(tableRow, finalHeight);

    }

    /**
     * Entry 0 comes from tableA's single cell and each later entry x from tableB cell x - 1; the
     * cell counts, 1 + 2, equal headers.length, which is the array size.
     */
    void getTableRowHeaderCellWidth() {

        int tableA_ChildCount = ((TableRow) tableA.getChildAt(0))
                .getChildCount();

        int tableB_ChildCount = ((TableRow) tableB.getChildAt(0))
                .getChildCount();

        for (int x = 0; x < tableA_ChildCount + tableB_ChildCount; x++) {
            if (x == 0) {
                headerCellsWidth[x] = viewWidth(((TableRow) tableA.getChildAt(0))
                        .getChildAt(x));
            } else {
                headerCellsWidth[x] = viewWidth(((TableRow) tableB
                        .getChildAt(0)).getChildAt(x - 1));
            }
        }
    }


    /**
     * The loop bound comes from tableC, so tableD must have at least as many rows; each row pair
     * is stretched to its taller member.
     */
    void resizeBodyTableRowHeight() {
        int tableC_ChildCount = tableC.getChildCount();

        for (int x = 0; x < tableC_ChildCount; x++) {

            TableRow productNameTableRow = (TableRow) tableC.getChildAt(x);
            TableRow productDetailTableRow = (TableRow) tableD.getChildAt(x);

            int rowHeight_A = viewHeight(productNameTableRow);
            int rowHeight_B = viewHeight(productDetailTableRow);

            TableRow tableRow = rowHeight_A < rowHeight_B ? productNameTableRow
                    : productDetailTableRow;

            int finalHeight = rowHeight_A > rowHeight_B ? rowHeight_A
                    : rowHeight_B;

            matchLayoutHeight(tableRow, finalHeight);
        }
    }

    /**
     * Sets a child's height to the target minus its vertical margins so the row's outer height
     * matches; for example, a target of 60 with a top margin of 2 and a bottom margin of 0 gives
     * 58.
     */
    private void matchLayoutHeight(TableRow tableRow, int height) {

        int tableRowChildCount = tableRow.getChildCount();

        // if a TableRow has only 1 child
        if (tableRow.getChildCount() == 1) {

            View view = tableRow.getChildAt(0);
            TableRow.LayoutParams params = (TableRow.LayoutParams) view
                    .getLayoutParams();

            // This changes the child's existing LayoutParams object in place; no new params are
            // set on the view.
            params.height = height - (params.bottomMargin + params.topMargin);

            return;
        }

        // if a TableRow has more than 1 child
        for (int x = 0; x < tableRowChildCount; x++) {

            View view = tableRow.getChildAt(x);

            TableRow.LayoutParams params = (TableRow.LayoutParams) view
                    .getLayoutParams();

            if (!isTheHeighestLayout(tableRow, x)) {
                params.height = height - (params.bottomMargin + params.topMargin);
                return;
            }
        }

    }

    /**
     * Strict < keeps the first child among equal heights; if every child measures zero, the
     * position stays -1 and no index counts as the tallest. Each call measures every child again.
     */
    private boolean isTheHeighestLayout(TableRow tableRow, int layoutPosition) {
        int tableRowChildCount_ = tableRow.getChildCount();

        int heighestViewPosition = -1;
        int viewHeight = 0;

        for (int x = 0; x < tableRowChildCount_; x++) {
            View view = tableRow.getChildAt(x);
            int height = viewHeight(view);

            if (viewHeight < height) {
                heighestViewPosition = x;
                viewHeight = height;
            }
        }

        return heighestViewPosition == layoutPosition;

    }


    /***These are the two custom horizontal and vertical scroll view
     * used to make the two scroll view to work as one*/

    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }

        /**
         * Copies the x offset to the partner; the partner's own onScrollChanged then calls
         * scrollTo back with the same offset, and View.scrollTo does nothing when the position has
         * not changed, so the exchange stops after one round.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {

            // Any tag other than B's is treated as D, so the two instances need the distinct tags
            // set in setScrollViewAndHorizontalScrollViewTag; a null tag would throw here.
            String tag = (String) getTag();

            if (tag.equalsIgnoreCase("horizontal scroll view b")) {
                horizontalScrollViewD.scrollTo(l, 0);
            } else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }

    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        /**
         * Vertical counterpart: only t is passed on, so the label column and the body stay on the
         * same row.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            String tag = (String) getTag();
            if (tag.equalsIgnoreCase("scroll view c")) {
                scrollViewD.scrollTo(0, t);
            } else {
                scrollViewC.scrollTo(0, t);
            }
        }
    }

    /*****************************************************/

    private int viewHeight(View view) {
        // A spec of 0 is UNSPECIFIED mode with size 0, so the view reports its natural content
        // size without parent limits; these helpers run before layout, when getHeight would still
        // return 0.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    private int viewWidth(View view) {
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    /**
     * Reads the year_sales rows for the financial-year start year and the year before, and fills
     * twelve Sales slots from the first row of each result.
     */
    public Sales[] LiveData()
    {
        Dbase dbase = new Dbase(getContext());
        SQLiteDatabase db = dbase.getReadableDatabase();
        SQLiteDatabase db_2 = dbase.getReadableDatabase();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int cyear = cal.get(Calendar.YEAR);
        int cmon = cal.get(Calendar.MONTH) + 1;
        int pyear = java.util.Calendar.getInstance().get(Calendar.YEAR);
        // Example: in February 2024 cyear becomes 2023 and the queries use 2023 and 2022. In July
        // 2024 they use 2024 and 2023.
        if(cmon<4)
            cyear=cyear-1;
        String yr1=cyear+"";
        String yr=yr1.substring(2);
        String pyr1=(cyear-1)+"";
        String pyr=pyr1.substring(2);
        // The year is joined into the SQL as a number, and LIKE '%2023%' matches any datee that
        // contains that text anywhere.
        Cursor cn_2 = db.rawQuery("SELECT * FROM year_sales Where datee like '%"+(cyear)+"%'", null);
        Cursor cn_1 = db_2.rawQuery("SELECT * FROM year_sales Where datee like '%"+(cyear-1)+"%'", null);
        int i, k;
        i = cn_2.getCount();
        k = cn_1.getCount();
        // Slots run April to March: row columns 4 to 12 supply April to December and columns 1 to
        // 3 January to March, with a last argument of 0 for April to December and 1 for January to
        // March.
        Sales[] sale_pro=new Sales[12];
        // Data comes only from the row each cursor is placed on by moveToFirst; any further
        // matching rows are not read.
        if (cn_1.moveToFirst() && cn_2.moveToFirst()) {  //last year and this year
                sale_pro[0]=getData(cyear,"Apr",cn_2.getString(4).toString(),cn_1.getString(4).toString(),0);
                sale_pro[1]=getData(cyear,"May",cn_2.getString(5).toString(),cn_1.getString(5).toString(),0);
                sale_pro[2]=getData(cyear,"Jun",cn_2.getString(6).toString(),cn_1.getString(6).toString(),0);
                sale_pro[3]=getData(cyear,"Jul",cn_2.getString(7).toString(),cn_1.getString(7).toString(),0);
                sale_pro[4]=getData(cyear,"Aug",cn_2.getString(8).toString(),cn_1.getString(8).toString(),0);
                sale_pro[5]=getData(cyear,"Sep",cn_2.getString(9).toString(),cn_1.getString(9).toString(),0);
                sale_pro[6]=getData(cyear,"Oct",cn_2.getString(10).toString(),cn_1.getString(10).toString(),0);
                sale_pro[7]=getData(cyear,"Nov",cn_2.getString(11).toString(),cn_1.getString(11).toString(),0);
                sale_pro[8]=getData(cyear,"Dec",cn_2.getString(12).toString(),cn_1.getString(12).toString(),0);
                sale_pro[9]=getData(cyear,"Jan",cn_2.getString(1).toString(),cn_1.getString(1).toString(),1);
                sale_pro[10]=getData(cyear,"Feb",cn_2.getString(2).toString(),cn_1.getString(2).toString(),1);
                sale_pro[11]=getData(cyear,"Mar",cn_2.getString(3).toString(),cn_1.getString(3).toString(),1);

        } else if (cn_1.moveToFirst()) {    //last year data present
            if (cn_2.getCount() > 0) {
                sale_pro[0]=getData(cyear,"Apr",cn_2.getString(4).toString(),cn_1.getString(4).toString(),0);
                sale_pro[1]=getData(cyear,"May",cn_2.getString(5).toString(),cn_1.getString(5).toString(),0);
                sale_pro[2]=getData(cyear,"Jun",cn_2.getString(6).toString(),cn_1.getString(6).toString(),0);
                sale_pro[3]=getData(cyear,"Jul",cn_2.getString(7).toString(),cn_1.getString(7).toString(),0);
                sale_pro[4]=getData(cyear,"Aug",cn_2.getString(8).toString(),cn_1.getString(8).toString(),0);
                sale_pro[5]=getData(cyear,"Sep",cn_2.getString(9).toString(),cn_1.getString(9).toString(),0);
                sale_pro[6]=getData(cyear,"Oct",cn_2.getString(10).toString(),cn_1.getString(10).toString(),0);
                sale_pro[7]=getData(cyear,"Nov",cn_2.getString(11).toString(),cn_1.getString(11).toString(),0);
                sale_pro[8]=getData(cyear,"Dec",cn_2.getString(12).toString(),cn_1.getString(12).toString(),0);
                sale_pro[9]=getData(cyear,"Jan",cn_2.getString(1).toString(),cn_1.getString(1).toString(),1);
                sale_pro[10]=getData(cyear,"Feb",cn_2.getString(2).toString(),cn_1.getString(2).toString(),1);
                sale_pro[11]=getData(cyear,"Mar",cn_2.getString(3).toString(),cn_1.getString(3).toString(),1);

            } else {
                // When the start-year query returns no rows, its side is filled with "0.00" while
                // the previous year's values are still read.
                sale_pro[0]=getData(cyear,"Apr","0.00",cn_1.getString(4).toString(),0);
                sale_pro[1]=getData(cyear,"May","0.00",cn_1.getString(5).toString(),0);
                sale_pro[2]=getData(cyear,"Jun","0.00",cn_1.getString(6).toString(),0);
                sale_pro[3]=getData(cyear,"Jul","0.00",cn_1.getString(7).toString(),0);
                sale_pro[4]=getData(cyear,"Aug","0.00",cn_1.getString(8).toString(),0);
                sale_pro[5]=getData(cyear,"Sep","0.00",cn_1.getString(9).toString(),0);
                sale_pro[6]=getData(cyear,"Oct","0.00",cn_1.getString(10).toString(),0);
                sale_pro[7]=getData(cyear,"Nov","0.00",cn_1.getString(11).toString(),0);
                sale_pro[8]=getData(cyear,"Dec","0.00",cn_1.getString(12).toString(),0);
                sale_pro[9]=getData(cyear,"Jan","0.00",cn_1.getString(1).toString(),1);
                sale_pro[10]=getData(cyear,"Feb","0.00",cn_1.getString(2).toString(),1);
                sale_pro[11]=getData(cyear,"Mar","0.00",cn_1.getString(3).toString(),1);

            }
        } else {
            //last year data not present
                sale_pro[0]=getData(cyear,"Apr","0.00","0.00",0);
                // With no previous-year row, every month gets "0.00" on both sides.
                sale_pro[1]=getData(cyear,"May","0.00","0.00",0);
                sale_pro[2]=getData(cyear,"Jun","0.00","0.00",0);
                sale_pro[3]=getData(cyear,"Jul","0.00","0.00",0);
                sale_pro[4]=getData(cyear,"Aug","0.00","0.00",0);
                sale_pro[5]=getData(cyear,"Sep","0.00","0.00",0);
                sale_pro[6]=getData(cyear,"Oct","0.00","0.00",0);
                sale_pro[7]=getData(cyear,"Nov","0.00","0.00",0);
                sale_pro[8]=getData(cyear,"Dec","0.00","0.00",0);
                sale_pro[9]=getData(cyear,"Jan","0.00","0.00",1);
                sale_pro[10]=getData(cyear,"Feb","0.00","0.00",1);
                sale_pro[11]=getData(cyear,"Mar","0.00","0.00",1);

        }
        if(cn_2 != null && !cn_2.isClosed()) {
            cn_2.close();
        }
        return sale_pro;
    }

    private Sales getData(int year,String mon,String s, String s1,int i) {
        return new Sales();
    }
}
