package com.eltera.table;

import android.content.Context;

import com.eltera.data.Dcrofflinefields;

import java.util.ArrayList;
import java.util.List;

/**
 * The DCRs stored offline and not yet synced (UnsynchDcr): dealer, type, discussion, complaint,
 * contact and date.
 */
public class TableDcrUnsynch extends FrozenTable {

	static final String[] HEADERS = { "Dealer", "DCR type", "Discussion", "Complaint", "Contact person", "Date" };

	public TableDcrUnsynch(Context context, List<Dcrofflinefields> list) {
		super(context, HEADERS, rows(list));
	}

	static List<String[]> rows(List<Dcrofflinefields> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Dcrofflinefields d : list) {
			rows.add(new String[] { d.dname, d.dt, d.dis, d.c, d.cp, d.ondate });
		}
		return rows;
	}
}
