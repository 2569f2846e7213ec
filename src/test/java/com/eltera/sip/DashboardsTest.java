/*
 * Checks the dashboards that follow a log-in, under Robolectric. Each test first writes log-in
 * state through loggedIn and then builds a dashboard. It clicks the dashboard's tiles or layouts
 * and records each screen started, together with its extras, as a short string. For the reseller
 * dashboards it waits on the local Dbase counts those screens fill in the background, including
 * when the server is out of reach. It also checks the unsynced-QR redirect, the back and logout
 * dialogs, and that every dashboard logs out to MainActivity.
 */
package com.eltera.sip;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.eltera.data.Dealername;
import com.eltera.db.Dbase;
import com.eltera.qrcode.UnsyncQrcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardsTest extends DashboardSupport {

    /** The started screen and its extras, e.g. "SignInActivity status=IN". */
    private static String started(Activity dashboard) {
        // This consumes the next started intent. If nothing was started, Robolectric returns null
        // and the next line throws.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // The greedy pattern strips everything up to the last dot, so both ".SignInActivity" and
        // "com.eltera.sip.SignInActivity" become "SignInActivity".
        String text = intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
        if (intent.getExtras() != null) {
            // Each extra is appended as key=value. For example, status IN gives "SignInActivity
            // status=IN", and an empty string extra leaves "dealerCode=".
            for (String key : intent.getExtras().keySet()) {
                text += " " + key + "=" + intent.getExtras().get(key);
            }
        }
        return text;
    }

    private static String click(Activity dashboard, int id) {
        dashboard.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return started(dashboard);
    }

    @Test
    public void employeeDashboardRegistersTheSyncAccountAndItsTilesOpenTheEmployeeScreens() {
        // The greeting is built from the log-in name stored here.
        loggedIn("17", "Ravi Kumar", "0", "2", "3");
        Dashboard_SI dashboard = Robolectric.buildActivity(Dashboard_SI.class).setup().get();

        assertEquals("Hi,Ravi Kumar", ((TextView) dashboard.findViewById(R.id.tView_loginname)).getText().toString());
        // The account is built from Dashboard2SI's constants, so the employee dashboard must
        // register the same sync account and type as the reseller one.
        Account account = new Account(Dashboard2SI.ACCOUNT, Dashboard2SI.ACCOUNT_TYPE);
        assertTrue(Arrays.asList(AccountManager.get(dashboard).getAccountsByType("eltera.com")).contains(account));
        // Automatic sync must also be switched on for that account under Dashboard2SI.AUTHORITY.
        assertTrue(ContentResolver.getSyncAutomatically(account, Dashboard2SI.AUTHORITY));

        GridView tiles = (GridView) dashboard.findViewById(R.id.gridlayout);
        ArrayList<String> opened = new ArrayList<>();
        // Every grid position is clicked in order, so the expected list fixes both the number and
        // the order of the tiles. performItemClick with a null view still reaches the grid's
        // item-click listener.
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            tiles.performItemClick(null, i, i);
            opened.add(started(dashboard));
        }
        assertEquals(Arrays.asList("SignInActivity status=IN", "SignInActivity status=OUT", "PlaceIndent", "Dcrlist2",
                "GotoMap", "SalesAchievement", "VarietyReport", "AchievementsType", "SchemeSettlementReport type=mmo",
                "SchemeSettlementReport type=cashback", "Fleet_Segment", "MechanicListActivity", "ChangePasswordActivity",
                "Qrcode_Scanning Page=1", "UnsyncQrcode", "EmployeeIndentReport dealerCode="), opened);
    }

    @Test
    public void resellerDashboardDownloadsItsDealerAndItemsThenItsTilesOpenTheirScreens() throws Exception {
        loggedIn("21", "Balaji", "1", "1", "3");
        Dashboard2SI first = Robolectric.buildActivity(Dashboard2SI.class).setup().get();
        Dbase db = new Dbase(first);
        // The dashboard fills the database in the background. The awaited counts of 1 dealer and 3
        // items equal the dcount and icount just stored.
        await(() -> db.getDealerCount().equals("1") && db.getItemCount().equals("3"));
        // The dealer id 1 resolves to its code-name string in the local dealer table.
        assertEquals("D001-Balaji Motors", db.checkDealerExisting("1"));

        // The next visit finds the counts equal and downloads nothing.
        Dashboard2SI dashboard = Robolectric.buildActivity(Dashboard2SI.class).setup().get();
        assertEquals("Hi,Balaji", ((TextView) dashboard.findViewById(R.id.textView_name)).getText().toString());
        // Each click goes through the click helper, which idles the looper and returns the started
        // screen with its extras.
        assertEquals("PlaceIndent2", click(dashboard, R.id.layout_order));
        assertEquals("PendingIndent", click(dashboard, R.id.layout_pendingorder));
        assertEquals("IndentMonth dealerCode=1", click(dashboard, R.id.layout_consolidated));
        assertEquals("SchemeSettlementResellerReport type=mmo", click(dashboard, R.id.layout_voucher));
        assertEquals("SchemeSettlementResellerReport type=cashback", click(dashboard, R.id.layout_cashbackreport));
    }

    @Test
    public void resellerDashboardsKeepTheirDealerAndItemsWhenTheServerIsOutOfReach() throws Exception {
        loggedIn("21", "Balaji", "1", "1", "3");
        Dbase db = new Dbase(Robolectric.buildActivity(Dashboard2SI.class).setup().get());
        await(() -> db.getDealerCount().equals("1") && db.getItemCount().equals("3"));
        // the server now counts another item, so both the dealer and the items are fetched again
        loggedIn("21", "Balaji", "1", "1", "4");
        unreachable(() -> {
            for (Class<? extends Activity> type : Arrays.asList(Dashboard2SI.class, Dashboard2.class)) {
                Robolectric.buildActivity(type).setup();
                AtomicBoolean fetched = new AtomicBoolean();
                // AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order. Once this marker
                // has run, the download queued before it by the dashboard has also run.
                AsyncTask.SERIAL_EXECUTOR.execute(() -> fetched.set(true));
                await(fetched::get);
                // The looper then runs the main-thread completion of those tasks before the counts
                // are read.
                shadowOf(Looper.getMainLooper()).idle();
                // The stored counts must still read 1|3, so a failed download keeps the earlier
                // rows. The simple name labels which dashboard failed.
                assertEquals(type.getSimpleName(), "1|3", db.getDealerCount() + "|" + db.getItemCount());
            }
        });
    }

    @Test
    public void resellerDashboardSendsToUnsyncQrcodeWhileSettlementsAreUnsynced() throws Exception {
        loggedIn("21", "Balaji", "1", "2", "3");
        // The database is opened on the application context, and the dashboard built below reads
        // the same data.
        Dbase db = new Dbase(RuntimeEnvironment.getApplication());
        // This adds one offline QR row that has not yet been sent to the server.
        db.addStockiestQRCODE("QR1001", "9876543210", "50", "R", "Balaji", "21", "9876543210");
        ArrayList<Dealername> dealers = new ArrayList<>();
        dealers.add(new Dealername());
        dealers.get(0).setDealerid("1");
        dealers.get(0).setDealername("Balaji Motors");
        db.addDealer(dealers);

        Dashboard2SI dashboard = Robolectric.buildActivity(Dashboard2SI.class).setup().get();

        // While that offline row exists, the dashboard starts UnsyncQrcode as soon as it is
        // created.
        assertEquals(UnsyncQrcode.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // The item download still runs. Afterwards the offline QR row is still there, and the
        // dealer count reads 1 although dcount said 2.
        await(() -> db.getItemCount().equals("3"));
        assertEquals(1, db.getOfflineQrCode().size());
        assertEquals("1", db.getDealerCount());
    }

    @Test
    public void headAndNonResellerTilesOpenTheirScreens() {
        loggedIn("31", "Meena Iyer", "0", "2", "3");
        DashBoard_Head head = Robolectric.buildActivity(DashBoard_Head.class).setup().get();
        assertEquals("Dashboard_Officials", click(head, R.id.linearLayout_all));
        assertEquals("LoayltyProgram", click(head, R.id.linearLayout_loyal));

        // Camera permission is granted first because both checked tiles of the non-reseller
        // dashboard open the scanner, each with its own Page extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Dashoard_NonReseller nr = Robolectric.buildActivity(Dashoard_NonReseller.class).setup().get();
        assertEquals("Qrcode_Scanning Page=1", click(nr, R.id.linearLayout_targetReport));
        assertEquals("Qrcode_Scanning Page=2", click(nr, R.id.linearLayout_grapReport));
    }

    @Test
    public void backOnTheOfficialsDashboardAsksFirst() {
        DashBoard_Head head = Robolectric.buildActivity(DashBoard_Head.class).setup().get();
        head.onBackPressed();
        // Back opens a confirmation dialog. The negative button dismisses it and leaves the
        // dashboard running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(head.isFinishing());
    }

    @Test
    public void everyDashboardLogsOutToMainActivity() throws Exception {
        loggedIn("21", "Balaji", "1", "1", "3");
        for (Class<? extends Activity> type : Arrays.asList(Dashboard_SI.class, Dashboard2SI.class, Dashboard2.class,
                DashBoard_Head.class, Dashoard_NonReseller.class)) {
            Activity dashboard = Robolectric.buildActivity(type).setup().get();
            Dbase db = new Dbase(dashboard);
            // These two dashboards download their dealer and items on creation, so the loop waits
            // for the counts before logging out.
            if (type == Dashboard2SI.class || type == Dashboard2.class) {
                await(() -> db.getDealerCount().equals("1") && db.getItemCount().equals("3"));
            }
            // Dashboard2SI logs out through back and the others through tView_logout. Either way a
            // dialog appears whose positive button confirms.
            if (type == Dashboard2SI.class) {
                dashboard.onBackPressed();
            } else {
                dashboard.findViewById(R.id.tView_logout).performClick();
            }
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent next = shadowOf(dashboard).getNextStartedActivity();
            // The class name in the message tells which dashboard failed to return to
            // MainActivity.
            assertEquals(type.getSimpleName(), MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(dashboard.isFinishing());
        }
    }
}
