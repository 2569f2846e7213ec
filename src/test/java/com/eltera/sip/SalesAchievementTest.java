/*
 * Checks the dealer sales-achievement screen. One test seeds invoices in the server store for this
 * year and last, picks the dealer by setting the autocomplete text and firing its item listener,
 * waits for the table, and reads the current month's row. Another runs the same pick inside
 * unreachable and expects the error toast and an empty table.
 */
package com.eltera.sip;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RelativeLayout;

import com.eltera.ServerTest;
import com.eltera.db.Dbase;
import com.eltera.widgets.MaterialFloatLabel.MaterialAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SalesAchievementTest extends ServerTest {

    @Test
    public void theDealersSalesAreSummedPerMonthAgainstLastYear() throws Exception {
        LocalDate today = LocalDate.now();
        // S-1 totals 600 + 300 = 900 over two lines dated today. S-2 is 600 a year earlier and
        // fully paid, yet it still counts as last year's sales.
        server.store.add("invoices", Reports.invoice("S-1", "T901", "90", today, "0", "1", "1", "600", "3", "1", "300"));
        server.store.add("invoices", Reports.invoice("S-2", "T901", "90", today.minusYears(1), "600", "1", "2", "600"));
        Reports.login("SEMP");
        SalesAchievement screen = Robolectric.buildActivity(SalesAchievement.class).setup().get();
        MaterialAutoCompleteTextView dealer = screen.findViewById(R.id.autoTextView_dealer);
        dealer.setText("T901#Test Motors", false);
        // Calling the listener directly stands in for a tap on the dropdown, and setText with
        // false skips filtering, so no popup is involved.
        dealer.getOnItemClickListener().onItemClick(null, null, 0, 0);
        RelativeLayout table = screen.findViewById(R.id.relative_SA);
        await(() -> table.getChildCount() > 0);

        // Rows run April to March; this month's row compares with the same month a year ago.
        String month = today.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + "-" + today.getYear();
        // 900 against 600 gives (900 - 600) / 600 = 50%. The index turns April into 0 and March
        // into 11; for example, January gives (1 + 8) % 12 = 9.
        assertEquals(asList(month, "900.0", "600.0", "50%"),
                Reports.rows(table.getChildAt(0)).get((today.getMonthValue() + 8) % 12));
        try (SQLiteDatabase db = new Dbase(screen).getReadableDatabase();
             Cursor stored = db.rawQuery("SELECT * FROM year_sales", null)) {
            assertEquals(2, stored.getCount());
        }
    }

    @Test
    public void aFailedLoadSaysSoAndShowsNoTable() throws Exception {
        Reports.login("SEMP");
        SalesAchievement screen = Robolectric.buildActivity(SalesAchievement.class).setup().get();
        MaterialAutoCompleteTextView dealer = screen.findViewById(R.id.autoTextView_dealer);
        dealer.setText("T901#Test Motors", false);
        unreachable(() -> {
            dealer.getOnItemClickListener().onItemClick(null, null, 0, 0);
            await(() -> "Oops !! Something went Wrong ..".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(0, ((RelativeLayout) screen.findViewById(R.id.relative_SA)).getChildCount());
    }
}
