/*
 * Builds a grid of pending orders whose header row and first column stay in place, using four
 * TableLayouts inside a RelativeLayout: tableA holds the top-left header cell, tableB the other
 * header cells, tableC the first column of each data row and tableD the remaining columns. The
 * constructor must run in a fixed order: header rows are built and measured first, and their
 * natural widths are stored in headerCellsWidth. Only then are body rows created with those
 * widths, so the columns line up. Heights of paired rows are matched afterwards, and the custom
 * scroll views copy each scroll offset to their partner so header and body move together.
 */
package com.eltera.table;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltera.data.PendingField;

import java.util.ArrayList;
import java.util.List;

public class TablePending extends RelativeLayout{
	 
	public final String TAG = "TableMainLayout.java";
	TableLayout tableA,tableB,tableC,tableD;
 
	HorizontalScrollView horizontalScrollViewB,horizontalScrollViewD;  
	ScrollView scrollViewC,scrollViewD;
 
	
	/**
	 * Column titles. Index 0 goes into tableA and indexes 1 to 10 go into tableB; the array length
	 * (11) also sizes headerCellsWidth.
	 */
	String[] headers = {"IndentNumber","Item","Variant","OrderDate","OrderCases","OrderPieces","DeliveryDate","SuppliedCases","SuppliedPieces","PendingQtyCases","PendingQtyPieces"};
	List<PendingField> sampleObjects=null ;
	int R=0;
	
	Context context;
	 
	/**
	 * Measured width of each header cell, by column index. It is filled by
	 * getTableRowHeaderCellWidth and read when body cells are sized, so every body row depends on
	 * it being filled first.
	 */
	int[] headerCellsWidth= new int[headers.length];
	private int firstColumnWidth;
	
	
	
	 
	public TablePending(Context context,ArrayList<PendingField> arrPending,int a) {
		super(context);
		this.context = context;
		sampleObjects=arrPending;
		R=a;
	    
		initComponents();
		setComponentsId();
		setScrollViewAndHorizontalScrollViewTag();
		
		// tableB scrolls horizontally and tableC vertically. tableD sits in a horizontal scroller
		// inside a vertical one, so the body scrolls both ways.
		horizontalScrollViewB.addView(tableB);
		scrollViewC.addView(tableC);
		scrollViewD.addView(horizontalScrollViewD);
		horizontalScrollViewD.addView(tableD);
		
		addComponentToMainLayout();

		setBackgroundColor(Color.TRANSPARENT);
		
		//add table row
		addTableRowToTableA();
		// tableB's header row must exist before taleRowForTableD runs, because that method takes
		// its column count from this row.
		addTableRowToTableB();

		//for wrapping header cell
		resizeHeaderHeight();
		// Widths are measured after the header text is set, because each cell's natural width
		// comes from its text plus padding.
		getTableRowHeaderCellWidth();

		//generate table C and table D
		generateTableC_AndTable_B();
		
		//for wrapping column cell
		resizeBodyTableRowHeight();
	}

	private void initComponents(){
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

	private void setComponentsId(){
		// The RelativeLayout rules in addComponentToMainLayout point at these ids, so they must be
		// set before those layout params are built.
		tableA.setId(com.eltera.sip.R.id.tableA);
		horizontalScrollViewB.setId(com.eltera.sip.R.id.tableB);
		scrollViewC.setId(com.eltera.sip.R.id.tableC);
		scrollViewD.setId(com.eltera.sip.R.id.tableD);
	}

	
	private void setScrollViewAndHorizontalScrollViewTag(){
		// The scroll subclasses use these tags to tell which partner to move, comparing them
		// ignoring case in onScrollChanged.
		horizontalScrollViewB.setTag("horizontal scroll view b");
		horizontalScrollViewD.setTag("horizontal scroll view d");
		scrollViewC.setTag("scroll view c");
		scrollViewD.setTag("scroll view d");
	}
 
	 
	private void addComponentToMainLayout(){
		 
		// horizontalScrollViewB goes right of tableA
		android.widget.RelativeLayout.LayoutParams lp =	new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);				
    	// tableA gets no rules, so it sits at the top-left, and every other piece is positioned
    	// relative to it.
    	lp.addRule(RelativeLayout.RIGHT_OF,tableA.getId());				
		
	

		// scrollViewC goes below tableA
		android.widget.RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);				
    	lp1.addRule(RelativeLayout.BELOW,tableA.getId());
    	
		
		// scrollViewD goes right of scrollViewC and below horizontalScrollViewB
		android.widget.RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);				
    	lp2.addRule(RelativeLayout.RIGHT_OF,scrollViewC.getId());
    	// These two rules put the body in the bottom-right quadrant, under the scrolling header
    	// and beside the first column.
    	lp2.addRule(RelativeLayout.BELOW,horizontalScrollViewB.getId());
		
		
		addView(tableA);
    	addView(horizontalScrollViewB,lp);
    	addView(scrollViewC,lp1);
    	addView(scrollViewD,lp2);	
		
		
	}

	 
	private void addTableRowToTableA(){		
		TableRow componentABodyTableRow = componentATableRow(); 		
		tableA.addView(componentABodyTableRow);		 
	}

	 
	private void addTableRowToTableB(){		
		TableRow componentBBodyTableRow = componentBTableRow();
		tableB.addView(componentBBodyTableRow);		
	}

	 
	TableRow componentATableRow(){
		TableRow rowA = new TableRow(context);			
    
    /* add textview*/
		rowA.addView(headerTextView(headers[0]));
    
    return rowA;
	}

	 
	/**
	 * Builds the single header row for columns 1 to 10. The loop increments i before use, so with
	 * 11 headers it adds headers[1] through headers[10] and skips headers[0], which belongs to
	 * tableA.
	 */
	TableRow componentBTableRow(){
		TableRow rowB = new TableRow(context);	
		
		final int headersLen = headers.length;  
		
		int screenWidthInPixel = context.getResources().getDisplayMetrics().widthPixels;
		int i=0;
 
		int firstColumnWidth = this.firstColumnWidth;
		
		 
		TableRow.LayoutParams rowLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		
		// Every header cell here shares this one LayoutParams object, so a later change to its
		// height, as matchLayoutHeight makes, applies to all of these cells at once.
		rowLayoutParam.setMargins(2, 0, 0, 0);
		// header cells after the first one
		
		while (i<headersLen-1){    
					
			i++;				 
			TextView textY = headerTextView(headers[i]);
			textY.setLayoutParams(rowLayoutParam);  
			rowB.addView(textY);				
		}	 
		return rowB;		
	}

	 
	/**
	 * Adds exactly one row to tableC and one to tableD for each PendingField. This keeps both
	 * tables at equal row counts, which resizeBodyTableRowHeight relies on when it pairs rows by
	 * index.
	 */
	private void generateTableC_AndTable_B(){ 
		for (PendingField objSample : sampleObjects) {	 
			TableRow rowTableCComponent = tableRowForTableC(objSample);  
			TableRow rowTableDComponent = taleRowForTableD(objSample);			
			tableC.addView(rowTableCComponent);//added in view
			tableD.addView(rowTableDComponent);//added in view			
		}		
	}

	 
	/**
	 * Builds the first-column cell for a record, sized to headerCellsWidth[0] so it lines up with
	 * tableA. Integer.parseInt throws NumberFormatException for a non-numeric status, and a status
	 * of 0 gives an empty row.
	 */
	TableRow tableRowForTableC(PendingField objSample){ 
		
				
		TableRow.LayoutParams rowTableCLayoutParams = new TableRow.LayoutParams(headerCellsWidth[0], TableRow.LayoutParams.MATCH_PARENT); 
		// width of the first header cell, full height

		rowTableCLayoutParams.setMargins(0, 2, 0, 0); 		//top margin 2 	
		 int status=Integer.parseInt(objSample.status);
		TableRow tableRowForTableCComponent = new TableRow(context);
		
		if(status!=0){
			/*                   add textView   */       
			TextView tvDataForTableC = bodyTextView(objSample.IndentNumber);
			tvDataForTableC.setBackgroundColor(Color.RED);
			tvDataForTableC.setTextColor(Color.BLACK);
			tvDataForTableC.setGravity(Gravity.LEFT);
			tvDataForTableC.setPadding(5, 5, 5, 5);
			tableRowForTableCComponent.addView(tvDataForTableC, rowTableCLayoutParams); //add textview
		}
		return tableRowForTableCComponent; 
	}

	 
	/**
	 * Builds the body cells for one record. It takes the column count from tableB's header row
	 * (10) and shifts the index by one, so cell j uses headerCellsWidth[j + 1]. For example, the
	 * Item value at j = 0 gets the width of the "Item" header at index 1. A status of 0 gives a
	 * row with no cells.
	 */
	TableRow taleRowForTableD(PendingField objSample){		
		
		TableRow tableRowForTableDComponent = new TableRow(context);
		 
		TableRow headerRowComponent = (TableRow) tableB.getChildAt(0);
		int headerColIntegerSize = headerRowComponent.getChildCount(); 

		// The order matches headers[1..10], so each value falls under its own header title.
		String[] empObjectData = {objSample.Item,objSample.Variant,objSample.OrderDate,objSample.OrderCases,objSample.OrderPieces,objSample.DeliveryDate,objSample.SuppliedCases,objSample.SuppliedPieces,objSample.PendingQtyCases,objSample.PendingQtyPieces};
		int status=Integer.parseInt(objSample.status);
		
		for (int j=0; j<headerColIntegerSize; j++){
			int colIndex = j+1;	  			 		
			TableRow.LayoutParams rowTableDLayoutParams = new TableRow.LayoutParams(headerCellsWidth[colIndex], TableRow.LayoutParams.MATCH_PARENT); 			
			rowTableDLayoutParams.setMargins(2, 2, 0, 0);  			
			if(status!=0){
	
				TextView tvDataTableD = bodyTextView(empObjectData[j]); //add textview 
				tvDataTableD.setId(j);  			
				tableRowForTableDComponent.addView(tvDataTableD, rowTableDLayoutParams);	
			} 
		}		
		return tableRowForTableDComponent;		
	}
	 
	TextView bodyTextView(String txt){
	    TextView bodyTextView = new TextView(context);
	    bodyTextView.setBackgroundColor(Color.parseColor("#AAAAAA"));	   
	    bodyTextView.setText(txt); 
	    bodyTextView.setTextColor(Color.BLACK);
	    bodyTextView.setGravity(Gravity.CENTER);
	    bodyTextView.setPadding(5, 5, 5, 5);
	    return bodyTextView;
	}

	 
	 TextView headerTextView(String y){
			
		TextView headerTextViewY = new TextView(context);
		headerTextViewY.setBackgroundColor(Color.parseColor("#0A1A3B"));
	    headerTextViewY.setText(y);
	    headerTextViewY.setTextColor(Color.parseColor("#ffffff"));	    
	    headerTextViewY.setGravity(Gravity.CENTER);
	    headerTextViewY.setPadding(60, 20, 60, 20);
	    return headerTextViewY;
	}
	
	 
	/**
	 * Matches the two header rows by stretching the shorter one to the taller height. For example,
	 * if rowA measures 60 and rowB 90, rowA is picked and set to 90.
	 */
	void resizeHeaderHeight(){
		
		TableRow rowA = (TableRow) tableA.getChildAt(0); 		
		TableRow rowB = (TableRow) tableB.getChildAt(0);
				
		int rowAHeight = viewHeight(rowA);
		int rowBHeight = viewHeight(rowB);
		
		// On a tie rowB is chosen, and setting it to its own height changes nothing.
		TableRow tableRow = (rowAHeight < rowBHeight) ? rowA : rowB;
		int finalHeight = (rowAHeight > rowBHeight) ? rowAHeight : rowBHeight;
		
		matchLayoutHeight(tableRow, finalHeight);
	}


	 
	void getTableRowHeaderCellWidth(){
		
		TableRow rowA = (TableRow) tableA.getChildAt(0);
		TableRow rowB = (TableRow) tableB.getChildAt(0);	
		
		// 1 + 10 = 11 columns, matching the length of headerCellsWidth.
		int noOfColumn = rowA.getChildCount() + rowB.getChildCount();
								
		for (int x=0; x<noOfColumn; x++){			
			 
			if (x==0){
				// first column comes from tableA
				View cellA = ((TableRow) tableA.getChildAt(0)).getChildAt(x);				
				int columnAWidth = viewWidth(cellA);				
				headerCellsWidth [x] = columnAWidth;//add in final width header 
				
			}else{			 
				View cellB = ((TableRow) tableB.getChildAt(0)).getChildAt(x-1);				
				int cellWidth = viewWidth(cellB);				
				headerCellsWidth [x] = cellWidth;				
			}			
		}		
	}
	 
	/**
	 * Pairs tableC row x with tableD row x and raises the shorter one to the taller one's measured
	 * height, so each record's first column and body cells line up vertically while scrolling.
	 */
	void resizeBodyTableRowHeight(){
				
		int tableC_ChildCount = tableC.getChildCount();
		
		for (int x = 0; x < tableC_ChildCount; x++) {
	 
			TableRow tableRowA = (TableRow) tableC.getChildAt(x);
			TableRow tableRowB = (TableRow) tableD.getChildAt(x);
					
			int rowAHeight = viewHeight(tableRowA);
			int rowBHeight = viewHeight(tableRowB);
			
			TableRow tableRow = (rowAHeight < rowBHeight) ? tableRowA: tableRowB;
			int finalHeight = (rowAHeight > rowBHeight) ? rowAHeight: rowBHeight;
			  		
			matchLayoutHeight(tableRow, finalHeight);						
		}		
	}
	 
	/**
	 * Sets a cell's height to the target minus its vertical margins, so the cell plus its margins
	 * fills the row; for example, a target of 80 with a top margin of 2 gives 78. With one child,
	 * that child is set. With several, only the first child that is not the tallest is set and the
	 * method returns. A row with no children is left unchanged.
	 */
	private void matchLayoutHeight(TableRow tableRow, int height) {

		int tableRowChildCount = tableRow.getChildCount();

		// if a TableRow has only 1 child
		if (tableRow.getChildCount() == 1) {

			View view = tableRow.getChildAt(0);
			TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
			params.height = height - (params.bottomMargin + params.topMargin);			
			return;
		}

		// if a TableRow has more than 1 child
		for (int x = 0; x < tableRowChildCount; x++) {

			View view = tableRow.getChildAt(x);

			TableRow.LayoutParams params = (TableRow.LayoutParams) view
					.getLayoutParams();

			if (!isTheHighestLayout(tableRow, x)) {			
				params.height = height
						- (params.bottomMargin + params.topMargin);
				return;
			}
		}
	}
 
   /**
    * Returns true only when layoutPosition is the first child with the greatest measured height.
    * Ties go to the lowest index, and if every child measures 0 the position stays -1, so no child
    * counts as highest.
    */
   private boolean isTheHighestLayout(TableRow tableRow, int layoutPosition) {
		
		int tableRowChildCount = tableRow.getChildCount();
						 
		int highestViewPosition = -1;
		
		int highestViewHeight = 0;
		
		for (int x = 0; x < tableRowChildCount; x++) {

			View view = tableRow.getChildAt(x); 		
			int viewHeight = viewHeight(view); 
			
			if (highestViewHeight < viewHeight) {

				highestViewHeight = viewHeight; 
				highestViewPosition = x;
			}
		}		
		return (highestViewPosition == layoutPosition);	
	}

  private int viewHeight(View view){	  	 
		  // measure(0, 0) passes an UNSPECIFIED measure spec with size 0. This gives the view's
		  // natural size, unconstrained by its parent, even before any layout pass has run.
		  view.measure(0, 0);
		  return view.getMeasuredHeight(); // return height of the view
	  }
  
  
  private int viewWidth(View view){	  	 
	  view.measure(0, 0);
	  return view.getMeasuredWidth(); // return width of the view
  }

  
  /**
   * A non-static inner class, so it can reach the outer table's scroll views. The B header
   * scroller and the D body scroller each pass their horizontal offset to the other.
   */
  class MyHorizontalScrollView extends HorizontalScrollView{
	  public MyHorizontalScrollView(Context context) {
		super(context);
	}
	  
	 	 
	@Override
	  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	// keep the header and body horizontally in sync
	String tag = (String) getTag();
	if (tag.equalsIgnoreCase("horizontal scroll view b")){
	// Only the x offset is copied; the partner's y stays at 0.
	horizontalScrollViewD.scrollTo(l, 0);
	}else {
	horizontalScrollViewB.scrollTo(l, 0);
	}
	 
	  }
	  
	  
  }
  class MyScrollView extends ScrollView{

	public MyScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// keep the first column and body vertically in sync
		String  tag = (String) getTag();
		
		// Copies the vertical offset between the first-column scroller C and the body's outer
		// scroller D, so each record's first cell stays beside its body cells.
		if (tag.equalsIgnoreCase("scroll view c")){
			scrollViewD.scrollTo(0, t);
		}else {
			scrollViewC.scrollTo(0, t);
		}
	}
	 
  }
}
