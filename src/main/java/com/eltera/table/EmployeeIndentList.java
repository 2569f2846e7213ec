/*
 * Builds a scrollable grid of indent records from four linked tables: a fixed top-left header cell
 * (tableA), a header row that scrolls sideways (tableB), a first column that scrolls vertically
 * (tableC) and a body that scrolls both ways (tableD). The constructor wires the views and adds
 * the header rows. It then measures each header cell's natural width into headerCellsWidth and
 * builds one tableC row and one tableD row per record at those widths. Finally it evens out
 * heights so header and body rows line up. Inner scroll subclasses copy each scroll offset to
 * their partner, so the header follows the body sideways and the first column follows it
 * vertically.
 */
package com.eltera.table;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltera.data.OfflineIndentfields;
import com.eltera.sip.R;

import java.util.List;

public class EmployeeIndentList extends RelativeLayout {

	public final String TAG = "TableMainLayout.java";

	HorizontalScrollView horizontalScrollViewB;
	HorizontalScrollView horizontalScrollViewD;

	ScrollView scrollViewC;
	ScrollView scrollViewD;

	TableLayout tableA;
	TableLayout tableB;
	TableLayout tableC;
	TableLayout tableD;

	/**
	 * Index 0 labels the frozen column in tableA; the other six become tableB's cells and, in the
	 * same order, the six values of each body row.
	 */
	String[] headers = {
			"Sync status","Item Name","Variant","Cases","Pieces","Oder date","Deliver date"

	};
	List<OfflineIndentfields> sampleObjects = null;

	/**
	 * Natural width of each header cell: index 0 for tableA's cell and 1 to 6 for tableB's. It is
	 * filled by getTableRowHeaderCellWidth and read as fixed widths by the body row builders, so
	 * it must be filled before any body row is built.
	 */
	int[] headerCellsWidth = new int[headers.length];

	Context context;

	/**
	 * The list must be non-null; an empty list leaves only the two header rows. The calls below
	 * depend on their order: ids come before the layout rules that read them, header rows before
	 * their widths are measured, and widths before body rows use them.
	 */
	public EmployeeIndentList(Context context,List<OfflineIndentfields> sampleObjects) {
		super(context);
		this.context =context;
		this.sampleObjects = sampleObjects;
		this.sampleObjects.size();
		initComponents();
		setComponentsId();
		setScrollViewAndHorizontalScrollViewTag();

		// tableD sits in a horizontal scroller inside a vertical scroller so the body moves both
		// ways, while tableB and tableC each move along one axis only.
		horizontalScrollViewB.addView(tableB);

		scrollViewC.addView(tableC);
		scrollViewD.addView(horizontalScrollViewD);
		horizontalScrollViewD.addView(tableD);
		addComponentToMainLayout();
		setBackgroundColor(Color.TRANSPARENT);

		addTableRowToTableA();

		addTableRowToTableB();
		resizeHeaderHeight();
		getTableRowHeaderCellWidth();
		// Runs after the widths are stored, since both body row builders size their cells from
		// headerCellsWidth.
		generateTableC_AndTable_B();
		resizeBodyTableRowHeight();

	}

	private void initComponents(){

		tableA = new TableLayout(context);
		tableB = new TableLayout(context);
		tableC = new TableLayout(context);
		tableD  = new TableLayout(context);

		// Each pair uses the syncing subclasses, which tell themselves apart by the tags set
		// later, not by type.
		horizontalScrollViewB = new MyHorizontalScrollView(context);
		horizontalScrollViewD = new MyHorizontalScrollView(context);

		scrollViewC = new MyScrollView(context);
		scrollViewD = new MyScrollView(context);

		// These black backgrounds show through the 2-pixel left margins between header cells as
		// divider lines.
		tableA.setBackgroundColor(Color.BLACK);

		horizontalScrollViewB.setBackgroundColor(Color.BLACK);
	}

	private void setComponentsId(){
		tableA.setId(R.id.tableA);
		// addComponentToMainLayout builds its layout rules from these ids, so they must be set
		// before it runs.
		horizontalScrollViewB.setId(R.id.tableB);
		scrollViewC.setId(R.id.tableC);
		scrollViewD.setId(R.id.tableD);
	}

	/**
	 * The scroll subclasses compare these exact strings, ignoring case, to pick which partner to
	 * move. A renamed tag breaks the syncing, and a missing tag throws when onScrollChanged calls
	 * equalsIgnoreCase on it.
	 */
	private void setScrollViewAndHorizontalScrollViewTag(){
		horizontalScrollViewB.setTag("horizontal scroll view b");
		horizontalScrollViewD.setTag("horizontal scroll view d");
		scrollViewC.setTag("scroll view c");
		scrollViewD.setTag("scroll view d");
	}

	/**
	 * Places tableA at the top left, the header scroller right of it, the first-column scroller
	 * below it, and the body scroller right of the first column and below the header, forming a
	 * grid with a frozen corner.
	 */
	private void addComponentToMainLayout(){
		// for scrollViewC
		RelativeLayout.LayoutParams scrollViewCParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewCParam.addRule(RelativeLayout.BELOW, tableA.getId());

		// for scrollViewD
		RelativeLayout.LayoutParams scrollViewDParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewDParam.addRule(RelativeLayout.RIGHT_OF, scrollViewC.getId());
		scrollViewDParam.addRule(RelativeLayout.BELOW, horizontalScrollViewB.getId());




		addView(tableA);

		// for horizontalScrollViewB
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.RIGHT_OF, tableA.getId());
		addView(horizontalScrollViewB, param);
		addView(scrollViewC, scrollViewCParam);
		addView(scrollViewD, scrollViewDParam);
	}

	private void addTableRowToTableA(){
		tableA.addView(componentATableRow());
	}

	private void addTableRowToTableB(){
		tableB.addView(componentBTableRow());
	}

	TableRow componentATableRow(){
		TableRow row= new TableRow(context);

		row.addView(headerTextView(headers[0]));

		return row;
	}

	/**
	 * Builds the header row from headers[1] onward, so with seven headers it holds six cells. All
	 * of them share one LayoutParams instance with a 2-pixel left margin.
	 */
	TableRow componentBTableRow(){
		TableRow row= new TableRow(context);
		int headerLength = headers.length;
		TableRow.LayoutParams param = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		param.setMargins(2, 0, 0, 0);
		for(int cellIndex =0; cellIndex < headerLength-1;cellIndex++){
			TextView textView = headerTextView(headers[cellIndex+1]);
			textView.setLayoutParams(param);
			row.addView(textView);
		}

		return row;
	}

	/**
	 * Adds exactly one row to tableC and one to tableD per record, so both tables keep equal row
	 * counts, which resizeBodyTableRowHeight relies on when it pairs rows by index.
	 */
	private void generateTableC_AndTable_B(){
		for(OfflineIndentfields table_object : sampleObjects){
			TableRow tableRowForC = tableRowForTableC(table_object);
			TableRow tableRowForD = taleRowForTableD(table_object);
			tableRowForC.setBackgroundColor(Color.WHITE);
			tableRowForD.setBackgroundColor(Color.WHITE);

			tableC.addView(tableRowForC);
			tableD.addView(tableRowForD);
		}
	}

	/**
	 * Builds the frozen first-column cell: it holds no text, and its color shows the record's sync
	 * state, red for syn_status 0 and green for any other value. Its width is headerCellsWidth[0],
	 * so it lines up with tableA's cell.
	 */
	TableRow tableRowForTableC(OfflineIndentfields item_data){

		TableRow.LayoutParams param = new TableRow.LayoutParams(headerCellsWidth[0], LayoutParams.MATCH_PARENT);
		param.setMargins(0, 2, 0, 0);
		TableRow row= new TableRow(context);



		TextView textView = bodyTextView("");
		if (item_data.syn_status == 0) {
			textView.setBackgroundColor(Color.RED);
		} else{
			textView.setBackgroundColor(Color.GREEN);
		}
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.LEFT);
		textView.setPadding(5, 5, 5, 5);

		row.addView(textView, param);

		return row;
	}

	/**
	 * Reads the column count from tableB's header row, so that row must already exist. With seven
	 * headers colCount is 6, matching the six values, and cell i takes width headerCellsWidth[i+1]
	 * to align under header cell i. Each cell's view id is set to its column index, 0 to 5.
	 */
	TableRow taleRowForTableD(OfflineIndentfields item_data){
		TableRow row= new TableRow(context);
		TableRow tableRow = (TableRow) tableB.getChildAt(0);
		int colCount = tableRow.getChildCount();

		String[] values = new String[]{item_data.Itemname,item_data.variant,item_data._cases,item_data._pieces,item_data.indent_date,item_data.indent_delivery_date};
		for(int cellIndex =0; cellIndex < colCount;cellIndex++){
			TableRow.LayoutParams param = new TableRow.LayoutParams(headerCellsWidth[cellIndex+1], LayoutParams.MATCH_PARENT);
			param.setMargins(2, 2, 0, 0);

			TextView textView = bodyTextView(values[cellIndex]);
			textView.setId(cellIndex);
			row.addView(textView, param);
		}

		return row;
	}

	/**
	 * Builds a one-cell row with gray background showing the given text, sized to the first header
	 * cell's width.
	 */
	TableRow tableRowForTableC1(String empname){
		TableRow.LayoutParams param = new TableRow.LayoutParams(headerCellsWidth[0], LayoutParams.MATCH_PARENT);
		param.setMargins(0,2,0,0);
		TableRow row= new TableRow(context);

		TextView textView = bodyTextView(empname);
		textView.setBackgroundColor(Color.GRAY);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.LEFT);
		textView.setPadding(5, 5, 5, 5);

		row.addView(textView, param);

		return row;
	}

	TableRow taleRowForTableD1(){
		TableRow row= new TableRow(context);
		TableRow tableRow = (TableRow) tableB.getChildAt(0);
		int colCount = tableRow.getChildCount();
		for(int cellIndex =0; cellIndex < colCount;cellIndex++){
			TableRow.LayoutParams param = new TableRow.LayoutParams(headerCellsWidth[cellIndex+1], LayoutParams.MATCH_PARENT);
			param.setMargins(2, 2, 0, 0);
			if(cellIndex != 3){
				TextView textView = bodyTextView("");
				row.addView(textView, param);
			}else{
				TextView textView = bodyTextView("");
				row.addView(textView, param);
			}

		}

		return row;
	}

	/**
	 * Default body cell with a beige background and black centered text; callers may override the
	 * background, as tableRowForTableC does.
	 */
	TextView bodyTextView(String text){
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.parseColor("#DAD5BE"));
		textView.setText(text);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(5, 5, 5, 5);


		return textView;
	}

	/**
	 * The 60-pixel side padding and 20-pixel vertical padding set each column's natural width and
	 * the header height, which getTableRowHeaderCellWidth and resizeHeaderHeight then measure.
	 */
	TextView headerTextView(String text){
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.parseColor("#c7c096"));
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(60, 20, 60, 20);


		return textView;
	}

	/**
	 * Mirrors its x offset onto its partner: the scroller tagged b drives d, and any other drives
	 * b. The partner's scrollTo fires its own onScrollChanged, which calls scrollTo back with the
	 * same x. View.scrollTo does nothing when the position is unchanged, so the exchange stops
	 * there.
	 */
	class MyHorizontalScrollView extends HorizontalScrollView{

		public MyHorizontalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt){
			if(((String)getTag()).equalsIgnoreCase("horizontal scroll view b")){
				EmployeeIndentList.this.horizontalScrollViewD.scrollTo(l, 0);
			}
			else{
				EmployeeIndentList.this.horizontalScrollViewB.scrollTo(l, 0);
			}

		}
	}

	/**
	 * Vertical counterpart: the scroller tagged c copies its y offset to d, and any other copies
	 * it to c. The same unchanged-position check in scrollTo ends the echo.
	 */
	class MyScrollView extends ScrollView{

		public MyScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt){
			if(((String)getTag()).equalsIgnoreCase("scroll view c")){
				EmployeeIndentList.this.scrollViewD.scrollTo(0, t);
			}
			else{
				EmployeeIndentList.this.scrollViewC.scrollTo(0, t);
			}
		}
	}

	/**
	 * Makes the corner row and the header row equally tall by passing the shorter one to
	 * matchLayoutHeight with the taller height. On a tie, tableB's row is chosen and given its own
	 * height.
	 */
	void resizeHeaderHeight(){


		TableRow tableRow = (TableRow) tableA.getChildAt(0);
		TableRow tableRow1 = (TableRow) tableB.getChildAt(0);

		int rowAHeight = viewHeight(tableRow);
		int rowBHeight = viewHeight(tableRow1);

		TableRow tableRow_header = rowAHeight < rowBHeight ? tableRow : tableRow1;
		int finalHeight = rowAHeight > rowBHeight ? rowAHeight : rowBHeight;

		matchLayoutHeight(tableRow_header, finalHeight);

	}

	/**
	 * Stores the natural widths of all header cells in order: index 0 from tableA's single cell,
	 * then index i from tableB's cell i-1. maxCell is 1 + 6 = 7 here, equal to headers.length, so
	 * every slot is filled.
	 */
	void getTableRowHeaderCellWidth(){

		int rowACellCount = ((TableRow) tableA.getChildAt(0)).getChildCount();
		int rowBCellCount = ((TableRow) tableB.getChildAt(0)).getChildCount();

		int maxCell = rowACellCount+rowBCellCount;

		for(int cellIndex = 0 ; cellIndex < maxCell;cellIndex++){
			if(cellIndex==0)
			{
				View tableCell = ((TableRow) tableA.getChildAt(0)).getChildAt(cellIndex);
				int cellWidth = viewWidth(tableCell);
				headerCellsWidth[cellIndex] = cellWidth;

			}
			else {
				View tableCell = ((TableRow) tableB.getChildAt(0)).getChildAt(cellIndex-1);
				int cellWidth = viewWidth(tableCell);
				headerCellsWidth[cellIndex] = cellWidth;

			}

		}

	}


	/**
	 * Pairs row i of tableC with row i of tableD and passes the shorter one to matchLayoutHeight
	 * with the taller height, keeping each first-column cell level with its body row. Example: a C
	 * row of 30 and a D row of 42 give the C cell a height of 42 minus its 2-pixel top margin,
	 * which is 40.
	 */
	void resizeBodyTableRowHeight(){

		int tableC_childCount = tableC.getChildCount();

		for(int rowPosition = 0 ; rowPosition < tableC_childCount;rowPosition++){

			TableRow tableRowA = (TableRow) tableC.getChildAt(rowPosition);
			TableRow tableRowB = (TableRow) tableD.getChildAt(rowPosition);

			int rowAHeight = viewHeight(tableRowA);
			int rowBHeight = viewHeight(tableRowB);

			TableRow tableRow = rowAHeight < rowBHeight ? tableRowA : tableRowB;
			int finalHeight = rowAHeight > rowBHeight ? rowAHeight : rowBHeight;

			matchLayoutHeight(tableRow, finalHeight);


		}

	}

	/**
	 * Sets a height on a cell's layout params, subtracting the cell's top and bottom margins so
	 * that margins plus cell equal the target.
	 */
	private void matchLayoutHeight(TableRow tableRow,int height){

		int tableRowChildCount = tableRow.getChildCount();

		// if a TableRow has only 1 cell
		if(tableRow.getChildCount()==1){

			View view = tableRow.getChildAt(0);
			TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
			params.height = height - (params.bottomMargin + params.topMargin);

			return;
		}

		// if a Table Row has more than 1 cell
		for(int cellPosition = 0 ; cellPosition < tableRowChildCount; cellPosition++){

			View view = tableRow.getChildAt(cellPosition);

			TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();

			if(!isTheHeighestLayout(tableRow, cellPosition)){
				int verticalMargins = params.bottomMargin + params.topMargin;
				params.height = height - verticalMargins;
				return;
			}



		}

	}

	/**
	 * Returns true only when layoutPosition is the first index with the greatest measured height;
	 * ties go to the lower index. If every cell measures 0, position stays -1 and every call
	 * returns false.
	 */
	private boolean isTheHeighestLayout(TableRow tableRow,int layoutPosition){
		int tableRowChildCount = tableRow.getChildCount();
		int heightMeasure = 0;
		int position = -1;

		for(int currentPosition = 0;currentPosition<tableRowChildCount;currentPosition++){
			View view = tableRow.getChildAt(currentPosition);
			int height = viewHeight(view);
			if(heightMeasure<height){
				heightMeasure = height;
				position = currentPosition;
			}
		}
		if(position == layoutPosition){
			return true;
		}

		return false;
	}


	/**
	 * measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so the view reports its natural
	 * content size without a parent limit. This works before layout, which is when the constructor
	 * calls it.
	 */
	private int viewHeight(View view){
		view.measure(0, 0);
		return view.getMeasuredHeight();
	}

	private int viewWidth(View view){
		view.measure(0, 0);
		return view.getMeasuredWidth();
	}


}
