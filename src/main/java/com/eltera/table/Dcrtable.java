/*
 * Lists DCR visits in a frozen table and makes each row open its full record. rows() gives one
 * string array per visit, in HEADERS order. The constructor then attaches one listener per visit
 * to that visit's row in both the first-column and body tables.
 */
package com.eltera.table;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltera.data.Dcrlist_fields;
import com.eltera.sip.Dcr_temp;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's DCR visits (Dcrlist2): dealer, type, contact, phone and date. Tapping a row opens its
 * details in Dcr_temp.
 */
public class Dcrtable extends FrozenTable {

	static final String[] HEADERS = { "Dealer", "DCR type", "Contact person", "Contact no.", "Date" };

	public Dcrtable(final Context context, ArrayList<Dcrlist_fields> list) {
		super(context, HEADERS, rows(list));
		for (int i = 0; i < list.size(); i++) {
			final Dcrlist_fields d = list.get(i);
			View.OnClickListener open = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes every field to Dcr_temp, including the discussion, complaint,
					// location and attachment that the table does not show.
					Intent intent = new Intent(context, Dcr_temp.class);
					intent.putExtra("dname", d.dname);
					intent.putExtra("contactperson", d.cp);
					intent.putExtra("contactno", d.cn);
					intent.putExtra("disscussion", d.disscussion);
					intent.putExtra("dcr", d.dcrtype);
					intent.putExtra("complaint", d.complaint);
					intent.putExtra("_ll", d.latlong);
					intent.putExtra("_ondate", d.createddate);
					intent.putExtra("attach", d.attachment);
					context.startActivity(intent);
				}
			};
			// Child i is visit i because FrozenTable puts the header row in tables A and B, so C
			// and D hold only data rows, in list order.
			tableC.getChildAt(i).setOnClickListener(open);
			tableD.getChildAt(i).setOnClickListener(open);
		}
	}

	static List<String[]> rows(List<Dcrlist_fields> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Dcrlist_fields d : list) {
			rows.add(new String[] { d.dname, d.dcrtype, d.cp, d.cn, d.createddate });
		}
		return rows;
	}
}
