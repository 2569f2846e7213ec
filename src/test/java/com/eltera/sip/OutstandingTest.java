/*
 * Drives the outstanding-balance screens against the test server's store. A class-wide fixture
 * puts one dealer, T900, and five invoices of set ages and payments there. The tests open Os and
 * OutstandingDetailed for T900, wait for each table to fill, and compare its rows through
 * Reports.rows. The first test also clicks a cell and checks the intent it starts, and the last
 * runs both screens inside unreachable to expect the error toast.
 */
package com.eltera.sip;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.eltera.ServerTest;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutstandingTest extends ServerTest {

    /**
     * Fixed once per class, so each invoice's age in days and the formatted dates in the detail
     * test agree across the run.
     */
    static final LocalDate TODAY = LocalDate.now();

    @BeforeClass
    public static void invoices() {
        JsonObject dealer = new JsonObject();
        dealer.addProperty("dealercode", "T900");
        dealer.addProperty("dealername", "Test Motors");
        server.store.add("dealers", dealer);
        // Each invoice has one line of item, quantity and value, and the value counts as the
        // line's amount as is: T-1's 4 units valued 1000 show as 1000.00. The paid field is taken
        // off it, so T-2 is 500 - 200 = 300.
        server.store.add("invoices", Reports.invoice("T-1", "T900", "90", TODAY.minusDays(5), "0", "1", "4", "1000"));
        server.store.add("invoices", Reports.invoice("T-2", "T900", "90", TODAY.minusDays(20), "200", "3", "2", "500"));
        server.store.add("invoices", Reports.invoice("T-3", "T900", "90", TODAY.minusDays(28), "0", "2", "1", "700"));
        server.store.add("invoices", Reports.invoice("T-4", "T900", "90", TODAY.minusDays(45), "900", "1", "3", "900"));
        server.store.add("invoices", Reports.invoice("T-5", "T900", "90", TODAY.minusDays(90), "0", "1", "4", "1200"));
    }

    @Test
    public void agingSumsTheOpenBalancesByAgeAndACellOpensItsInvoices() throws Exception {
        Reports.login("SEMP");
        // A large balance keeps its cents and shows in plain digits.
        server.store.add("invoices", Reports.invoice("T-6", "T900", "90", TODAY.minusDays(70), "0", "1", "1", "9999999.99"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Os.class)
                .putExtra("id", 100).putExtra("dealerCode", "T900");
        Os os = Robolectric.buildActivity(Os.class, intent).setup().get();
        RelativeLayout table = os.findViewById(R.id.relative_tempos);
        // In the expected row, 1300.00 is T-1's 1000 plus T-2's 300, 700.00 is T-3, and
        // 10001199.99 is T-5's 1200 plus T-6's 9999999.99.
        await(() -> table.getChildCount() > 0);

        // T-4 is paid; T-2 has 300 left.
        assertEquals(asList(asList("Test Motors", "1300.00", "700.00", "0.00", "10001199.99")),
                Reports.rows(table.getChildAt(0)));

        // View id 0 is looked up inside the first row. The intent it starts must carry that bucket
        // as id 0 plus the dealer code, which the next test uses to open the same list directly.
        table.getChildAt(0).findViewById(0).performClick();
        Intent next = shadowOf(os).getNextStartedActivity();
        assertEquals(OutstandingDetailed.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("id", -1));
        assertEquals("T900", next.getStringExtra("dealerCode"));
    }

    @Test
    public void detailListsTheOpenInvoicesOfTheBucket() throws Exception {
        Reports.login("SEMP");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutstandingDetailed.class)
                .putExtra("id", 0).putExtra("dealerCode", "T900");
        OutstandingDetailed detail = Robolectric.buildActivity(OutstandingDetailed.class, intent).setup().get();
        RelativeLayout table = detail.findViewById(R.id.relative_table);
        // The table is not filled by the time setup returns, so the test polls until it has a
        // child before reading it.
        await(() -> table.getChildCount() > 0);

        // Columns are invoice, date, age in days, amount and balance. T-3 at 28 days and the older
        // invoices are left out, and T-6, added by the other test, is 70 days old, so it stays out
        // whichever test runs first.
        assertEquals(asList(
                asList("T-1", TODAY.minusDays(5).format(Reports.DMY), "5", "1000.00", "1000.00"),
                asList("T-2", TODAY.minusDays(20).format(Reports.DMY), "20", "500.00", "300.00")),
                Reports.rows(table.getChildAt(0)));
    }

    @Test
    public void failedLoadsSaySoRatherThanNoOutstanding() throws Exception {
        Reports.login("SEMP");
        unreachable(() -> {
            for (Class<? extends Activity> screen : asList(Os.class, OutstandingDetailed.class)) {
                // Cleared before each screen, so the await cannot be satisfied by the toast the
                // previous screen left.
                ShadowToast.reset();
                Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                        .putExtra("id", 0).putExtra("dealerCode", "T900")).setup();
                await(() -> "Oops !! Something went Wrong ..".equals(ShadowToast.getTextOfLatestToast()));
            }
        });
    }
}
