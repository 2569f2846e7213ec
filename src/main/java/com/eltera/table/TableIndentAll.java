/*
 * Overrides the two row builders of TablePending. tableRowForTableC builds the frozen
 * indent-number cell with a status colour, and taleRowForTableD builds the ten detail cells. Both
 * size their cells from headerCellsWidth.
 */
package com.eltera.table;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltera.data.PendingField;

import java.util.ArrayList;

/**
 * The month's indent lines (IndentMonth). Same table as TablePending, but every line is shown:
 * the indent number is red while the line is pending (status other than 0) and green once supplied.
 */
public class TableIndentAll extends TablePending {

	public TableIndentAll(Context context, ArrayList<PendingField> arrPending, int a) {
		super(context, arrPending, a);
	}

	@Override
	TableRow tableRowForTableC(PendingField objSample) {
		TableRow.LayoutParams params = new TableRow.LayoutParams(headerCellsWidth[0], TableRow.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 2, 0, 0);
		TableRow row = new TableRow(context);
		TextView tv = bodyTextView(objSample.IndentNumber);
		// status must be an integer string; "0" gives green, and any other value, such as "1" or
		// "-1", gives red.
		tv.setBackgroundColor(Integer.parseInt(objSample.status) != 0 ? Color.RED : Color.GREEN);
		tv.setGravity(Gravity.LEFT);
		row.addView(tv, params);
		return row;
	}

	@Override
	TableRow taleRowForTableD(PendingField objSample) {
		TableRow row = new TableRow(context);
		String[] values = {objSample.Item, objSample.Variant, objSample.OrderDate, objSample.OrderCases, objSample.OrderPieces, objSample.DeliveryDate, objSample.SuppliedCases, objSample.SuppliedPieces, objSample.PendingQtyCases, objSample.PendingQtyPieces};
		for (int j = 0; j < values.length; j++) {
			// Index 0 of headerCellsWidth belongs to the frozen column, so detail cell j takes
			// entry j + 1: Item is sized by entry 1 and PendingQtyPieces by entry 10.
			TableRow.LayoutParams params = new TableRow.LayoutParams(headerCellsWidth[j + 1], TableRow.LayoutParams.MATCH_PARENT);
			params.setMargins(2, 2, 0, 0);
			TextView tv = bodyTextView(values[j]);
			tv.setId(j);
			row.addView(tv, params);
		}
		return row;
	}
}
