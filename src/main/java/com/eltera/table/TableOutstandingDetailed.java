package com.eltera.table;

import android.content.Context;

import com.eltera.data.Outstanding;

import java.util.ArrayList;
import java.util.List;

/**
 * The open invoices of one age bucket of a dealer's outstanding: invoice number, date, age in
 * days, invoice amount and balance due.
 */
public class TableOutstandingDetailed extends FrozenTable {

	static final String[] HEADERS = { "Invoice no.", "Date", "Days", "Invoice amount", "Balance" };

	public TableOutstandingDetailed(Context context, ArrayList<Outstanding> list) {
		super(context, HEADERS, rows(list));
	}

	static List<String[]> rows(List<Outstanding> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Outstanding o : list) {
			rows.add(new String[] { o.invoicenumber, o.reportdate, o.days, o.iamount, o.oamount });
		}
		return rows;
	}
}
