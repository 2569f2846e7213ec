package com.eltera.table;

import android.content.Context;

import com.eltera.data.Routemap;

import java.util.ArrayList;
import java.util.List;

/**
 * One weekday's route plan (GotoMap): the dealers to visit with their address and phone.
 */
public class MapLayout extends FrozenTable {

	static final String[] HEADERS = { "Dealer", "Address", "Phone" };

	public MapLayout(Context context, List<Routemap> list) {
		super(context, HEADERS, rows(list));
	}

	static List<String[]> rows(List<Routemap> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Routemap r : list) {
			rows.add(new String[] { r.getDname(), r.getAddress(), r.getPhone() });
		}
		return rows;
	}
}
