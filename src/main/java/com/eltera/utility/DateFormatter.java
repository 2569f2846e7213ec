package com.eltera.utility;

import java.util.Calendar;

public class DateFormatter {
	private static final int FIRST_FISCAL_MONTH = Calendar.MARCH;

	/**
	 * @return the starting year of the current fiscal year
	 */
	public static String getFiscalYear() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int fy = calendar.get(Calendar.YEAR);
		if (month < FIRST_FISCAL_MONTH) {
			fy--;
		}
		return String.valueOf(fy);
	}

}
