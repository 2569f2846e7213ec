package com.eltera.data;

import java.util.Calendar;

/**
 * The last day of a month, as text, for the end of a month's date range.
 */
public class LastDayOfMonth {

    /** month runs from 1 to 12; for example (2, 2024) gives "29". */
    public static String getLastDayofMonth(int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return String.valueOf(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
