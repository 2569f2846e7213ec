package com.eltera.table;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltera.data.Outstanding;
import com.eltera.sip.OutstandingDetailed;
import com.eltera.sip.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TableOutstandingLayout extends RelativeLayout {

	public final String TAG = "TableMainLayout.java";

	// Header titles
	String[] headers = { "Reseller", "Age:   0-25", "26-30", "31-60", ">60" };

	BigDecimal zero = new BigDecimal("0.00"),tfive = zero,thirty = zero,sixty = zero;
	List<Outstanding> sampleObjects = null;
	Context context;
	private int firstColumnWidth;
	String _dealerCode = "";

	TableLayout tableA, tableB, tableC, tableD;

	/*
	 * This is our horizontal and vertical scroll views - we will add our
	 * tableB, tableC and tableD views as a child of the two scroll views and
	 * position them properly
	 */
	HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
	ScrollView scrollViewC, scrollViewD;

	// An array to hold the width of each column
	int[] headerCellsWidth = new int[headers.length];/*
													 * Note: B, C + D columns
													 * width will be set to the
													 * same value
													 */

	public TableOutstandingLayout(Context context,
			ArrayList<Outstanding> sampleObjects,String dealerCode) {
		super(context);

		this.context = context;
		this.sampleObjects = sampleObjects;
		int rows = this.sampleObjects.size();
		_dealerCode = dealerCode;

		
		// The order matters: ids must be set before addComponentToMainLayout, whose RelativeLayout
		// rules refer to them, and tags before any scrolling, because onScrollChanged reads the
		// tag as a String.
		initComponents();		// Intitialize the layout components
		setComponentsId();		// Set ids for each TableLayout -for later reference
		setScrollViewAndHorizontalScrollViewTag();		// Set tags for scroll views
		horizontalScrollViewB.addView(tableB);		// Add the components in their ScrollViews
		scrollViewC.addView(tableC);
		// horizontalScrollViewD sits inside scrollViewD so tableD scrolls both ways: vertically
		// with tableC and horizontally with the tableB header.
		scrollViewD.addView(horizontalScrollViewD);
		horizontalScrollViewD.addView(tableD);
		addComponentToMainLayout();			 // Add the components to the Main layout
		setBackgroundColor(Color.TRANSPARENT);		// Set the background color for the main layout

		// Add rows to each table
		addTableRowToTableA();
		addTableRowToTableB();

		resizeHeaderHeight();			// Resize the table row height (do not worry, this is only the
										// header)
		getTableRowHeaderCellWidth();		// Get each column/ cell width of the table header
		// Must run after getTableRowHeaderCellWidth, because the body rows take their cell widths
		// from headerCellsWidth, and after tableB has its header row, because tableD's cell count
		// is read from it.
		generateTableC_AndTable_B();		// Generate the table rows with data
		resizeBodyTableRowHeight();			// Set each row height of the generated data
	}

	/** Initialize the table layouts and scroll views */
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

	/** Set ids for the components */
	private void setComponentsId() {
		tableA.setId(R.id.tableA);
		horizontalScrollViewB.setId(R.id.tableB);
		scrollViewC.setId(R.id.tableC);
		scrollViewD.setId(R.id.tableD);
	}

	/**
	 * Set tags for scroll and horizontal scroll view - they are used in
	 * synchronizing the scrolling effect
	 */
	private void setScrollViewAndHorizontalScrollViewTag() {
		horizontalScrollViewB.setTag("horizontal scroll view b");
		horizontalScrollViewD.setTag("horizontal scroll view d");
		scrollViewC.setTag("scroll view c");
		scrollViewD.setTag("scroll view d");
	}

	/**
	 * A simple method to add all the component in this (main) layout This is a
	 * RelativeLayout - so we add rules to each component we add- to specify the
	 * relative position to other components
	 */
	private void addComponentToMainLayout() {
		// Add tableA - this should be on the top left corner of our screen -
		// so no rule needs to be set

		// Add horizontalScrollViewB that will hold tableB - tableB will be on
		// the right side of TableA:
		// This will fill the space between tableA and the right edge of the
		// screen and will be aligned on top of tableA:
		RelativeLayout.LayoutParams horizontalScrollViewB_Params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This will place it to the right of cellA
		horizontalScrollViewB_Params.addRule(RelativeLayout.RIGHT_OF,
				tableA.getId());

		// Add scrollViewC that will hold tableC --- This will be set under
		// tableA
		RelativeLayout.LayoutParams scrollViewC_Params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		scrollViewC_Params.addRule(RelativeLayout.BELOW, tableA.getId());

		// Add scrollViewD that will hold tableD - this should go below
		// horizontalScrollViewB and to the right of scrollView C:
		RelativeLayout.LayoutParams scrollViewD_Params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		scrollViewD_Params.addRule(RelativeLayout.RIGHT_OF,
				scrollViewC.getId());
		scrollViewD_Params.addRule(RelativeLayout.BELOW,
				horizontalScrollViewB.getId());

		// Add each component (view) to its proper position
		this.addView(tableA); // This will be set on the top left corner - so no
								// rule needed
		this.addView(horizontalScrollViewB, horizontalScrollViewB_Params);
		this.addView(scrollViewC, scrollViewC_Params);
		this.addView(scrollViewD, scrollViewD_Params);
	}

	/** Just add a table row to tableA */
	private void addTableRowToTableA() {
		tableA.addView(componentATableRow());
	}

	/** Just add a table row to tableB */
	private void addTableRowToTableB() {
		tableB.addView(componentBTableRow());
	}

	TableRow componentATableRow() {
		TableRow tableRow = new TableRow(context);
		TextView textView;
		textView = headerTextView(headers[0]);
		tableRow.addView(textView);
		return tableRow;
	}

	TableRow componentBTableRow() {
		TableRow tableRow = new TableRow(context);
		TextView textView;

		// Add the headers to the table row
		int tableHeaderCellCount = headers.length;
		TableRow.LayoutParams params;
		// Screen width in pixels
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Raw pixels, not dp. With a 1080 px wide screen and firstColumnWidth at 0, each header
		// cell gets (1080 - 4) / 2 = 538 px, so about two bucket columns fit beside the first
		// column.
		int width = (screenWidth - (firstColumnWidth + 4)) / 2;
		params = new TableRow.LayoutParams(width, LayoutParams.MATCH_PARENT);
		params.setMargins(2, 0, 0, 0);
		// add other headers to the right

		for (int i = 0; i < tableHeaderCellCount - 1; i++) {
			textView = headerTextView(headers[i + 1]);
			textView.setLayoutParams(params);
			tableRow.addView(textView);
		}
		return tableRow;
	}

	/**
	 * We are getting data from somewhere -then generate the data in TableRow
	 * type Since we are adding the data vertically (adding a new row in tableB -
	 * then add corresponding row in tableC) so, we will do both in this same
	 * method
	 **/
	private void generateTableC_AndTable_B() {
		// Sum the outstanding amounts into the age buckets and show them in a
		// single row
		String  dealer = "";
		for(Outstanding bean:sampleObjects)
		{
			dealer = bean.dealer;
			// parseInt and BigDecimal throw NumberFormatException on blank or non-numeric days or
			// amounts. Negative days fall into the 0-25 bucket. Only the last bean's dealer is
			// kept, and an empty list gives an empty dealer name with all four totals at zero.
			int d = Integer.parseInt(bean.days);
			if(d <= 25)
			{
				// The totals are fields, so a second call would add onto the first sums. For
				// example, amounts "1000" at 10 days and "250.5" at 20 days give zero = 1250.50.
				zero = zero.add(new BigDecimal(bean.oamount.trim()));
			}else if(d >= 26 && d<= 30)
			{
				tfive = tfive.add(new BigDecimal(bean.oamount.trim()));
			}else if(d >= 31 && d <=60)
			{
				thirty = thirty.add(new BigDecimal(bean.oamount.trim()));
			}else if(d >= 61)
			{
				sixty = sixty.add(new BigDecimal(bean.oamount.trim()));
			}
			
		}			
							
		TableRow tableRowForTableC = tableRowForTableC(dealer);
		TableRow tableRowForTableD = taleRowForTableD();
		tableRowForTableC.setBackgroundColor(Color.WHITE);
		tableRowForTableD.setBackgroundColor(Color.WHITE);

		tableC.addView(tableRowForTableC);
		tableD.addView(tableRowForTableD);
	}

	/**
	 * This view (TextView) will be on the left side of each row - so this will
	 * be a part of tableC
	 */
	TableRow tableRowForTableC(String firstString) { 
		TableRow.LayoutParams params;
		params = new TableRow.LayoutParams(headerCellsWidth[0],
				LayoutParams.MATCH_PARENT);
		params.setMargins(0, 2, 0, 0);
		TableRow tableRow = new TableRow(context);
		TextView textView;
		textView = bodyTextView(firstString);
		textView.setBackgroundColor(Color.parseColor("#AAAAAA")); //aaaaaa
		textView.setTextColor(Color.BLACK); 
		textView.setGravity(Gravity.LEFT);
		textView.setPadding(5, 5, 5, 5);
		tableRow.addView(textView, params);
		return tableRow;
	}

	/**
	 * We will return the table row of tableD - since we are filling in the data
	 * vertically we need to finish the implementation of tableC first -before we
	 * can start implementing the details of tableRow D (in order to match
	 * sub-category row height)
	 **/
	TableRow taleRowForTableD() {
		TableRow tableRow = new TableRow(context);
		TableRow.LayoutParams cellWidth_CellHeight_Params;
		TextView textView;
		TableRow tableRowB_Ref = (TableRow) tableB.getChildAt(0);
		int cellCount = tableRowB_Ref.getChildCount();
		// The exact totals show in plain digits, for example "1250.50" or "10000000.00". The order
		// must match header columns 1-4 and the ids 0-3 below.
		String[] amount = {zero.toPlainString() , tfive.toPlainString() , thirty.toPlainString() , sixty.toPlainString()};
		for (int i = 0; i < cellCount; i++) {
			cellWidth_CellHeight_Params = new TableRow.LayoutParams(
					headerCellsWidth[i + 1], LayoutParams.MATCH_PARENT);
			cellWidth_CellHeight_Params.setMargins(2, 2, 0, 0);

			textView = bodyTextView(amount[i]);
			// The id is the age bucket index passed on to the detail screen
			textView.setId(i);
			
			tableRow.addView(textView, cellWidth_CellHeight_Params);
			textView.setOnClickListener(new View.OnClickListener() {		
 
				@Override
				public void onClick(View v) {
					int id = v.getId();
					if(id == 0)
					{
						Intent i = new Intent(getContext(),OutstandingDetailed.class);
						i.putExtra("id", id);
						i.putExtra("dealerCode",_dealerCode);
						// context must be an Activity; starting an activity from any other Context
						// without FLAG_ACTIVITY_NEW_TASK fails at runtime. An id outside 0-3
						// starts nothing.
						context.startActivity(i);
						

					}else if (id ==1)
					{
						Intent i = new Intent(getContext(),OutstandingDetailed.class);
						i.putExtra("id", id);
						i.putExtra("dealerCode",_dealerCode);
						context.startActivity(i);
						
					}else if (id  == 2)
					{
						Intent i = new Intent(getContext(),OutstandingDetailed.class);
						i.putExtra("id", id);
						i.putExtra("dealerCode",_dealerCode);
						context.startActivity(i);
						
					}else if (id==3)
					{
						Intent i = new Intent(getContext(),OutstandingDetailed.class);
						i.putExtra("id", id);
						i.putExtra("dealerCode",_dealerCode);
						context.startActivity(i);
						
					}
					
	
				}
			});
		}
		return tableRow;
	}
	
	/**
	 * This view (TextView) will be on the left side of each row - so this will
	 * be a part of tableC
	 */
	TableRow tableRowForTableC1(String firstString) {
		TableRow.LayoutParams params;
		params = new TableRow.LayoutParams(headerCellsWidth[0],
				LayoutParams.MATCH_PARENT);
		params.setMargins(0, 2, 0, 0);
		TableRow tableRow = new TableRow(context);
		TextView textView;
		textView = bodyTextView(firstString);
		textView.setBackgroundColor(Color.GRAY);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.LEFT);
		textView.setPadding(5, 5, 5, 5);
		tableRow.addView(textView, params);
		return tableRow;
	}

	/**
	 * Returns a tableD row with empty cells, one per header column of tableB
	 **/
	TableRow taleRowForTableD1() {
		TableRow tableRow = new TableRow(context);
		TableRow.LayoutParams cellWidth_CellHeight_Params;
		TextView textView;
		TableRow tableRowB_Ref = (TableRow) tableB.getChildAt(0);
		int cellCount = tableRowB_Ref.getChildCount();
		for (int i = 0; i < cellCount; i++) {
			cellWidth_CellHeight_Params = new TableRow.LayoutParams(
					headerCellsWidth[i + 1], LayoutParams.MATCH_PARENT);
			cellWidth_CellHeight_Params.setMargins(2, 2, 0, 0);

			if(i == 3)
			{
				textView = bodyTextView("");
				tableRow.addView(textView, cellWidth_CellHeight_Params);
			}
			else
			{
				textView = bodyTextView("");
				tableRow.addView(textView, cellWidth_CellHeight_Params);
			}
		}

		return tableRow;
	}

	/** This TextView is for the body Of table C and D */
	TextView bodyTextView(String val) {
		TextView bodyTextView = new TextView(context);
		bodyTextView.setBackgroundColor(Color.parseColor("#AAAAAA"));	
		bodyTextView.setText(val);
		bodyTextView.setTextColor(Color.BLACK);
		bodyTextView.setGravity(Gravity.CENTER);
		bodyTextView.setPadding(5, 5, 5, 5);
		return bodyTextView;
	}

	/** This is just a normal TextView - we can modify it as we want */
	TextView headerTextView(String text) {
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.parseColor("#0A1A3B"));
		textView.setTextColor(context.getResources().getColor(R.color.white));
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, so header cells look different sizes on screens of different
		// density.
		textView.setPadding(60, 20, 60, 20);
		return textView;
	}

	/**
	 * Measure each row in the two tables and resize to match the maximum height
	 * row
	 */
	void resizeHeaderHeight() {
		TableRow tableRow_A = (TableRow) tableA.getChildAt(0);
		TableRow tableRow_B = (TableRow) tableB.getChildAt(0);
		int rowAHeight = viewHeight(tableRow_A);
		int rowBHeight = viewHeight(tableRow_B);
		// Only the shorter row is changed. Setting one cell's height makes the whole TableRow that
		// tall.
		TableRow tableRow = (rowAHeight < rowBHeight) ? tableRow_A : tableRow_B;
		int finalHeight = (rowAHeight > rowBHeight) ? rowAHeight : rowBHeight;
		matchLayoutHeight(tableRow, finalHeight);
	}

	/** Get the width of table headers - record each width */
	void getTableRowHeaderCellWidth() {
		int rowAChildCount = ((TableRow) tableA.getChildAt(0)).getChildCount();
		int rowBChildCount = ((TableRow) tableB.getChildAt(0)).getChildCount();
		int rowHeaderCellCount = rowAChildCount + rowBChildCount;
		for (int i = 0; i < rowHeaderCellCount; i++) {
			if (i == 0) {
				headerCellsWidth[i] = viewWidth(((TableRow) tableA.getChildAt(0))
						.getChildAt(i));
			} else
				headerCellsWidth[i] = viewWidth(((TableRow) tableB.getChildAt(0))
						) / 4 - 4;
		}
	}

	/**
	 * Measure each row in both table TableC and D - resize to match the maximum
	 * height row
	 */
	void resizeBodyTableRowHeight() {
		int tableC_ChildCount = tableC.getChildCount();
		// Assumes tableD has a row for every row of tableC; otherwise getChildAt returns null.
		for (int x = 0; x < tableC_ChildCount; x++) {
			TableRow tableRow_C = (TableRow) tableC.getChildAt(x);
			TableRow tableRow_D = (TableRow) tableD.getChildAt(x);
			int rowCHeight = viewHeight(tableRow_C);
			int rowDHeight = viewHeight(tableRow_D);
			TableRow tableRow = (rowCHeight < rowDHeight) ? tableRow_C
					: tableRow_D;
			int finalHeight = (rowCHeight > rowDHeight) ? rowCHeight
					: rowDHeight;
			matchLayoutHeight(tableRow, finalHeight);
		}
	}

	/** Sets the height of a cell in the given row to match the given height */
	private void matchLayoutHeight(TableRow tableRow, int height) {
		int tableRowChildCount = tableRow.getChildCount();
		// a row with a single cell - resize that cell
		if (tableRow.getChildCount() == 1) {
			View view = tableRow.getChildAt(0);
			TableRow.LayoutParams params = (TableRow.LayoutParams) view
					.getLayoutParams();
			params.height = height - (params.bottomMargin + params.topMargin);
			return;
		}
		// regular match
		for (int x = 0; x < tableRowChildCount; x++) {
			View view = tableRow.getChildAt(x);
			TableRow.LayoutParams params = (TableRow.LayoutParams) view
					.getLayoutParams();
			// Only the first cell that is not the tallest is resized, then the method returns.
			// Margins are subtracted so the outer height equals the target; for example, a target
			// of 80 with a top margin of 2 gives 78.
			if (!isTheHeighestLayout(tableRow, x)) {
				params.height = height
						- (params.bottomMargin + params.topMargin);
				return;
			}
		}
	}

	/**
	 * This checks if the cell at the supplied position is the one with the
	 * highest height in that row
	 */
	private boolean isTheHeighestLayout(TableRow tableRow, int layoutPosition) {
		int rowChildCount = tableRow.getChildCount();
		int heighestViewPosition = -1;
		int viewHeight = 0;
		for (int x = 0; x < rowChildCount; x++) {
			View view = tableRow.getChildAt(x);
			int height = viewHeight(view);
			// Strict comparison: on a tie the first tallest cell wins. If every cell measures 0,
			// no position matches and the result is always false.
			if (viewHeight < height) {
				heighestViewPosition = x;
				viewHeight = height;
			}
		}
		return (heighestViewPosition == layoutPosition);
	}

	/* Return the height of a view */
	private int viewHeight(View view) {
		// measure(0, 0) passes UNSPECIFIED specs, so this gives the content's natural size without
		// a parent and works before the view is attached or laid out.
		view.measure(0, 0);
		return view.getMeasuredHeight();
	}

	private int viewWidth(View view) {
		view.measure(0, 0);
		return view.getMeasuredWidth();
	}

	class MyHorizontalScrollView extends HorizontalScrollView {
		public MyHorizontalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			// A view without a String tag throws here, so every instance must be tagged before it
			// can scroll.
			String tag = (String) this.getTag();
			// Each scroll view pushes its offset to its partner. The partner's scrollTo calls back
			// here, but the echo stops because scrollTo does not fire onScrollChanged when the
			// position is unchanged.
			if (tag.equalsIgnoreCase("horizontal scroll view b"))
				horizontalScrollViewD.scrollTo(l, 0);
			else
				horizontalScrollViewB.scrollTo(l, 0);
		}
	}

	class MyScrollView extends ScrollView {
		public MyScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			String tag = (String) this.getTag();
			if (tag.equalsIgnoreCase("scroll view c"))
				scrollViewD.scrollTo(0, t);
			else
				scrollViewC.scrollTo(0, t);
		}
	}
}
