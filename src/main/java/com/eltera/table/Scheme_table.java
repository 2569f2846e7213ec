package com.eltera.table;

import android.content.Context;

import com.eltera.data.SettelementReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The settled scheme coupons: code, mobile number settled to, amount, settlement type, who
 * settled it and when.
 */
public class Scheme_table extends FrozenTable {

	static final String[] HEADERS = { "QR code", "Settled to", "Amount", "Type", "Settled by", "Date" };

	public Scheme_table(Context context, ArrayList<SettelementReport> list) {
		super(context, HEADERS, rows(list));
	}

	static List<String[]> rows(List<SettelementReport> list) {
		List<String[]> rows = new ArrayList<String[]>();
		for (SettelementReport s : list) {
			rows.add(new String[] { s.getQrcode(), s.Settledto_MobNo, s.Amount, s.Settledtype, s.Settledbyname,
					s.Createddate });
		}
		return rows;
	}
}
