/*
 * Robolectric tests of the VarietyReport screen against the stub server that ServerTest supplies.
 * Each test seeds invoices into server.store, logs in as an SEMP user, starts the screen and waits
 * for its item download to fill Dbase. It then picks a dealer, and in the first test an item,
 * through the autocomplete listeners, and waits for a table view to appear in relative_VR. Rows
 * are read back through Reports.rows, and each assertion comes only after an await.
 */
package com.eltera.sip;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.eltera.ServerTest;
import com.eltera.db.Dbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VarietyReportTest extends ServerTest {

    @Test
    public void theDealersSalesOfAnItemAreSummedPerMonth() throws Exception {
        LocalDate today = LocalDate.now();
        // Item EO1540 is ids 1 (1L) and 2 (5L); id 3 is another item.
        server.store.add("invoices", Reports.invoice("V-1", "T902", "90", today, "0", "1", "3", "900", "2", "2", "2800", "3", "5", "1500"));
        server.store.add("invoices", Reports.invoice("V-2", "T902", "90", today, "0", "1", "4", "1200"));
        Reports.login("SEMP");
        VarietyReport screen = Robolectric.buildActivity(VarietyReport.class).setup().get();
        // With no items stored yet the screen downloads them.
        await(() -> new Dbase(screen).getAllItemName().size() > 1);

        AutoCompleteTextView dealer = screen.findViewById(R.id.autoText_dealer);
        dealer.setText("T902#Test Motors", false);
        // Calling the listener directly stands for picking the suggestion. setText with false
        // keeps the dropdown from filtering, so the field holds exactly the chosen entry.
        dealer.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AutoCompleteTextView item = screen.findViewById(R.id.autoTextView_itemname);
        item.setText("EO1540-Engine Oil 15W40", false);
        item.getOnItemClickListener().onItemClick(null, null, 0, 0);
        RelativeLayout table = screen.findViewById(R.id.relative_VR);
        await(() -> table.getChildCount() > 0);

        String month = today.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + "-" + today.getYear();
        // The table's rows start at April. (month + 8) % 12 gives row 0 for April, 9 for January
        // and 11 for March, so this picks the current month's row.
        List<String> row = Reports.rows(table.getChildAt(0)).get((today.getMonthValue() + 8) % 12);
        // 9 and 4900.0 are 3+2+4 and 900+2800+1200, the id 1 and id 2 lines of V-1 and V-2. Id 3's
        // 5 and 1500 are left out.
        assertEquals(asList(month, "9", "4900.0"), row);
    }

    @Test
    public void aTypedItemCodeIsReportedAndEachRefreshReplacesTheTable() throws Exception {
        LocalDate today = LocalDate.now();
        server.store.add("invoices", Reports.invoice("V-3", "T903", "90", today, "0", "1", "6", "1800"));
        Reports.login("SEMP");
        VarietyReport screen = Robolectric.buildActivity(VarietyReport.class).setup().get();
        await(() -> new Dbase(screen).getAllItemName().size() > 1);

        ((AutoCompleteTextView) screen.findViewById(R.id.autoTextView_itemname)).setText("EO1540", false);
        AutoCompleteTextView dealer = screen.findViewById(R.id.autoText_dealer);
        dealer.setText("T903#Test Motors", false);
        RelativeLayout table = screen.findViewById(R.id.relative_VR);
        // The dealer is picked twice. Each pass waits until the last child is not the first child
        // seen before the pick, which is the new table; on the first pass that earlier child is
        // null.
        for (int pick = 0; pick < 2; pick++) {
            View before = table.getChildAt(0);
            dealer.getOnItemClickListener().onItemClick(null, null, 0, 0);
            await(() -> table.getChildCount() > 0 && table.getChildAt(table.getChildCount() - 1) != before);
        }
        // One child after two refreshes shows that the second table replaced the first rather than
        // being stacked on it.
        assertEquals(1, table.getChildCount());
        // 6 is the quantity of V-3's single line, reported in this month's row.
        assertEquals("6", Reports.rows(table.getChildAt(0)).get((today.getMonthValue() + 8) % 12).get(1));
    }

    @Test
    public void aFailedLoadSaysSoAndShowsNoTable() throws Exception {
        Reports.login("SEMP");
        VarietyReport screen = Robolectric.buildActivity(VarietyReport.class).setup().get();
        await(() -> new Dbase(screen).getAllItemName().size() > 1);
        ((AutoCompleteTextView) screen.findViewById(R.id.autoTextView_itemname)).setText("EO1540", false);
        AutoCompleteTextView dealer = screen.findViewById(R.id.autoText_dealer);
        dealer.setText("T902#Test Motors", false);
        // No invoices are seeded. The dealer pick and the wait for the error toast both run inside
        // unreachable.
        unreachable(() -> {
            dealer.getOnItemClickListener().onItemClick(null, null, 0, 0);
            await(() -> "Oops !! Something went Wrong ..".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed load must leave relative_VR with no table.
        assertEquals(0, ((RelativeLayout) screen.findViewById(R.id.relative_VR)).getChildCount());
    }
}
