package com.eltera.table;

import android.content.Context;

import com.eltera.data.TargetReportfiled;

import java.util.ArrayList;
import java.util.List;

/**
 * The target report: per month and item variant, this year's target, last year's target and what
 * was achieved.
 */
public class ReportTable extends FrozenTable {

	static final String[] HEADERS = { "Month", "Code", "Item", "Variant", "Target", "Last year target", "Achieved" };

	public ReportTable(Context context, ArrayList<TargetReportfiled> list) {
		super(context, HEADERS, rows(list));
	}

	static List<String[]> rows(List<TargetReportfiled> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (TargetReportfiled t : list) {
			rows.add(new String[] { t.getTargetmonth(), t.getItemCode(), t.getItem_Name(), t.getVariant(),
					t.getCurrentTarget(), t.getLastYearTarget(), t.getTargetachieved() });
		}
		return rows;
	}
}
