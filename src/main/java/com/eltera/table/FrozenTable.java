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

import com.eltera.sip.R;

import java.util.List;

/**
 * The frozen-pane table of this package, for the report tables that only show rows of text. A is
 * the top-left header cell, B the other headers, C the first column and D the rest. B and D scroll
 * sideways together, C and D up and down together. Every cell of a column gets the width of its
 * widest cell, and every row the height of its tallest.
 */
class FrozenTable extends RelativeLayout {

	TableLayout tableA, tableB, tableC, tableD;
	HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
	ScrollView scrollViewC, scrollViewD;

	FrozenTable(Context context, String[] headers, List<String[]> rows) {
		super(context);
		tableA = new TableLayout(context);
		tableB = new TableLayout(context);
		tableC = new TableLayout(context);
		tableD = new TableLayout(context);
		horizontalScrollViewB = new HorizontalScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				horizontalScrollViewD.scrollTo(l, 0);
			}
		};
		horizontalScrollViewD = new HorizontalScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				horizontalScrollViewB.scrollTo(l, 0);
			}
		};
		scrollViewC = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				scrollViewD.scrollTo(0, t);
			}
		};
		scrollViewD = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				scrollViewC.scrollTo(0, t);
			}
		};
		tableA.setId(R.id.tableA);
		horizontalScrollViewB.setId(R.id.tableB);
		scrollViewC.setId(R.id.tableC);
		scrollViewD.setId(R.id.tableD);
		horizontalScrollViewB.addView(tableB);
		scrollViewC.addView(tableC);
		scrollViewD.addView(horizontalScrollViewD);
		horizontalScrollViewD.addView(tableD);

		LayoutParams paramsB = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsB.addRule(RIGHT_OF, tableA.getId());
		LayoutParams paramsC = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsC.addRule(BELOW, tableA.getId());
		LayoutParams paramsD = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsD.addRule(RIGHT_OF, scrollViewC.getId());
		paramsD.addRule(BELOW, horizontalScrollViewB.getId());
		addView(tableA);
		addView(horizontalScrollViewB, paramsB);
		addView(scrollViewC, paramsC);
		addView(scrollViewD, paramsD);

		// Row 0 is the header; each row's first cell goes to A or C, the others to B or D.
		TextView[][] cells = new TextView[rows.size() + 1][headers.length];
		for (int r = 0; r <= rows.size(); r++) {
			String[] values = r == 0 ? headers : rows.get(r - 1);
			for (int i = 0; i < headers.length; i++) {
				TextView cell = new TextView(context);
				cell.setText(values[i]);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(10, 10, 10, 10);
				cell.setBackgroundColor(Color.parseColor(r == 0 ? "#0A1A3B" : "#AAAAAA"));
				cell.setTextColor(r == 0 ? Color.WHITE : Color.BLACK);
				cells[r][i] = cell;
			}
		}
		int[] widths = new int[headers.length];
		int[] heights = new int[cells.length];
		for (int r = 0; r < cells.length; r++) {
			for (int i = 0; i < headers.length; i++) {
				cells[r][i].measure(0, 0);
				widths[i] = Math.max(widths[i], cells[r][i].getMeasuredWidth());
				heights[r] = Math.max(heights[r], cells[r][i].getMeasuredHeight());
			}
		}
		for (int r = 0; r < cells.length; r++) {
			TableRow first = new TableRow(context);
			TableRow rest = new TableRow(context);
			for (int i = 0; i < headers.length; i++) {
				TableRow.LayoutParams params = new TableRow.LayoutParams(widths[i], heights[r]);
				params.setMargins(2, 2, 0, 0);
				(i == 0 ? first : rest).addView(cells[r][i], params);
			}
			(r == 0 ? tableA : tableC).addView(first);
			(r == 0 ? tableB : tableD).addView(rest);
		}
	}
}
