/*
 * Robolectric tests of the officials' dashboard and its drill-down to stockists, logged in through
 * MyPrefs before each test. report() builds Dashboard_Officials and waits until the first tab's
 * list holds both state rows. tab() finds a pager page's list by the tag the pager adapter gives
 * that page. rows() and texts() flatten each list row into its texts joined with "|", so one
 * assertEquals can compare a whole table.
 */
package com.eltera.officials;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltera.ServerTest;
import com.eltera.qrcode.ResellerWiseReport;
import com.eltera.sip.Dashboard_Officials;
import com.eltera.sip.R;
import com.eltera.sip.TryAgain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The officials' loyalty reports, from the coupons settled in the stand-in's data (TN 235 in 3, KA 120 in 2). */
@RunWith(RobolectricTestRunner.class)
public class OfficialsTest extends ServerTest {

    @Before
    public void loggedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("appUser", "ioc.south").putString("appLoginName", "Meena Iyer").putString("appType", "SH").commit();
    }

    @Test
    public void allIndiaReportShowsEachStateInThreeTabs() throws Exception {
        Dashboard_Officials report = report();
        ViewGroup strip = (ViewGroup) ((ViewGroup) report.findViewById(R.id.tabs)).getChildAt(0);
        // The tab strip holds exactly three tabs, the first headed AMOUNT.
        assertEquals(3, strip.getChildCount());
        assertEquals("AMOUNT", ((TextView) strip.getChildAt(0)).getText().toString().trim().toUpperCase());
        assertEquals(Arrays.asList("Tamil Nadu|235.0", "Karnataka|120.0"), rows(tab(report, 0)));
        assertEquals(Arrays.asList("Tamil Nadu|3.0", "Karnataka|2.0"), rows(tab(report, 1)));
        // Tab 1 is read without a click, but tab 2 needs one: a ViewPager keeps only the pages
        // next to the current one by default, so tab 2's page exists only once it is selected.
        strip.getChildAt(2).performClick();
        // Waits until the page and its view exist and both state rows are laid out.
        await(() -> tab(report, 2) != null && tab(report, 2).getChildCount() == 2);
        assertEquals(Arrays.asList("Tamil Nadu|2.0", "Karnataka|2.0"), rows(tab(report, 2)));
    }

    @Test
    public void stateRowOpensItsStockists() throws Exception {
        ListView amounts = tab(report(), 0);
        amounts.performItemClick(amounts.getChildAt(0), 0, 0);
        // The started intent is read from the application's shadow. Type 1 and DistrictName carry
        // the clicked Tamil Nadu row to the drill-down.
        Intent drill = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResellerWiseReport.class.getName(), drill.getComponent().getClassName());
        assertEquals(1, drill.getIntExtra("Type", 0));
        assertEquals("Tamil Nadu", drill.getStringExtra("DistrictName"));

        ResellerWiseReport stockists = Robolectric.buildActivity(ResellerWiseReport.class, drill).setup().get();
        ListView list = stockists.findViewById(R.id.list_store);
        await(() -> list.getChildCount() == 2);
        // The two Tamil Nadu stockists' amounts, 175 and 60, add up to the state's 235 in the
        // amount tab.
        assertEquals(Arrays.asList("Acme Distributors|Chennai|Tamil Nadu|Amount|175",
                "Madurai Oil Traders|Madurai|Tamil Nadu|Amount|60"), rows(list));
    }

    @Test
    public void noConnectionOffersTryAgainWhichReturnsToTheReport() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the dashboard finishes during setup and starts TryAgain. The
        // TryAgain button starts the dashboard again and finishes itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        Dashboard_Officials report = Robolectric.buildActivity(Dashboard_Officials.class).setup().get();
        assertTrue(report.isFinishing());
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(TryAgain.class.getName(), next.getComponent().getClassName());

        TryAgain tryAgain = Robolectric.buildActivity(TryAgain.class, next).setup().get();
        tryAgain.findViewById(R.id.try_again).performClick();
        assertEquals(Dashboard_Officials.class.getName(), shadowOf(tryAgain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tryAgain.isFinishing());
    }

    static Dashboard_Officials report() throws Exception {
        Dashboard_Officials report = Robolectric.buildActivity(Dashboard_Officials.class).setup().get();
        // Two rows, one for each state in the server's data.
        await(() -> tab(report, 0) != null && tab(report, 0).getChildCount() == 2);
        return report;
    }

    /** The list of one tab, once the pager has made it. */
    static ListView tab(Dashboard_Officials report, int position) {
        // Stays null until the pager has added that page, and the list is null until the page has
        // a view.
        Fragment page = report.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.list_state);
    }

    /** Each row's texts joined by "|". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join("|", texts(list.getChildAt(i), new ArrayList<>())));
        }
        return rows;
    }

    /**
     * Collects texts depth-first in child order; views that are neither a TextView nor a ViewGroup
     * add nothing.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

}
