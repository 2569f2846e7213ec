package com.eltera.table;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltera.data.Routemap;
import com.eltera.sip.Mapy;

import java.util.ArrayList;
import java.util.List;

/**
 * One weekday's route plan (GotoMap): the dealers to visit with their address and phone. Tapping
 * a row opens the dealer ("code-name") in Mapy, where the visit is marked.
 */
public class MapLayout extends FrozenTable {

	static final String[] HEADERS = { "Dealer", "Address", "Phone" };

	public MapLayout(final Context context, List<Routemap> list) {
		super(context, HEADERS, rows(list));
		for (int i = 0; i < list.size(); i++) {
			final Routemap r = list.get(i);
			View.OnClickListener open = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, Mapy.class).putExtra("dealerName", r.getDname()));
				}
			};
			tableC.getChildAt(i).setOnClickListener(open);
			tableD.getChildAt(i).setOnClickListener(open);
		}
	}

	static List<String[]> rows(List<Routemap> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Routemap r : list) {
			rows.add(new String[] { r.getDname(), r.getAddress(), r.getPhone() });
		}
		return rows;
	}
}
