/*
 * Exercises the scheme settlement reports for an employee (SchemeSettlementReport) and for a
 * logged-in reseller (SchemeSettlementResellerReport). Settlement rows go into the server store
 * once per class, and the two dealers go into the local database before each test. Each test picks
 * a reseller and a date range, asks for the report, and reads the rows to check which settlement
 * types, resellers and days come back. Further tests cover a retyped reseller, a failed load under
 * unreachable, and a range that must hold after the activity is recreated.
 */
package com.eltera.sip;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.eltera.ServerTest;
import com.eltera.data.Dealername;
import com.eltera.db.Dbase;
import com.eltera.widgets.MaterialFloatLabel.MaterialAutoCompleteTextView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Settlement rows of reseller D001 (dealer id 1, login 21), besides the seed's QR10006 (cashback, 20/11/2026). */
@RunWith(RobolectricTestRunner.class)
public class SchemeSettlementTest extends ServerTest {

    @BeforeClass
    public static void settlements() {
        // Only rows of reseller 1 or login 21 belong to D001. QR90005 belongs to another reseller,
        // and QR90004 falls a day after November.
        settlement("QR90001", "1", "Cashback", "2026-11-25 09:00:00");
        settlement("QR90002", "21", "MMO", "2026-11-05 12:00:00");
        settlement("QR90003", "1", "MMO", "2026-11-30 18:30:00");
        settlement("QR90004", "1", "MMO", "2026-12-01 10:00:00");
        settlement("QR90005", "2", "Cashback", "2026-11-10 10:00:00");
    }

    /**
     * Every row shares the same mobile number, amount 50 and settler, so the tests tell rows apart
     * by code, reseller, type and time.
     */
    static void settlement(String code, String resellerid, String type, String created) {
        JsonObject row = new JsonObject();
        row.addProperty("Qrcode", code);
        row.addProperty("Settledto_MobNo", "9876543210");
        row.addProperty("Amount", "50");
        row.addProperty("Settledtype", type);
        row.addProperty("Settledbyname", "Ravi Kumar");
        row.addProperty("Settledbyid", "17");
        row.addProperty("resellerid", resellerid);
        row.addProperty("Createddate", created);
        server.store.add("settlements", row);
    }

    @Before
    public void dealers() {
        ArrayList<Dealername> dealers = new ArrayList<>();
        dealers.add(new Dealername("1", "Balaji Motors", "D001"));
        dealers.add(new Dealername("2", "Kumar Auto Spares", "D002"));
        // The reseller screen fills its name from these rows, as the D001-Balaji Motors checked in
        // the second test shows.
        new Dbase(RuntimeEnvironment.getApplication()).addDealer(dealers);
    }

    @Test
    public void employeePicksTheResellerAndGetsItsCashbackSettlements() throws Exception {
        Reports.login("SEMP");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchemeSettlementReport.class).putExtra("type", "cashback");
        SchemeSettlementReport screen = Robolectric.buildActivity(SchemeSettlementReport.class, intent).setup().get();
        MaterialAutoCompleteTextView reseller = screen.findViewById(R.id.autoCompleteTView_dealer);
        reseller.setText("D001#Balaji Motors", false);
        reseller.getOnItemClickListener().onItemClick(null, null, 0, 0);

        // Only D001's cashback rows come back, the seed's QR10006 and QR90001, while the MMO rows
        // and QR90005 stay out. The employee screen shows the from date as dd-MM-yyyy.
        assertEquals(asList(
                asList("QR10006", "9876543210", "75", "Cashback", "D001#Balaji Motors", "2026-11-20 10:15:00"),
                asList("QR90001", "9876543210", "50", "Cashback", "Ravi Kumar", "2026-11-25 09:00:00")),
                report(screen, "01-11-2026"));
    }

    @Test
    public void resellerGetsItsOwnMmoSettlements() throws Exception {
        Reports.login("R");
        // The reseller screen shows the dealer whose id is in this static field, here 1, which is
        // D001.
        JSONParser.DealerID = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchemeSettlementResellerReport.class).putExtra("type", "mmo");
        SchemeSettlementResellerReport screen = Robolectric.buildActivity(SchemeSettlementResellerReport.class, intent).setup().get();
        assertEquals("D001-Balaji Motors", ((EditText) screen.findViewById(R.id.autoCompleteTView_dealer)).getText().toString());

        // Rows recorded under the reseller's login id count as its own.
        List<List<String>> rows = report(screen, "2026-11-01");
        // QR90003 at 18:30 on the 30th still counts, so the to date covers that whole day, while
        // QR90004 on 1 December does not.
        assertEquals(asList("QR90002", "QR90003"), asList(rows.get(0).get(0), rows.get(1).get(0)));
        assertEquals(2, rows.size());
    }

    @Test
    public void retypedResellerIsNotReportedUnderThePickedOne() throws Exception {
        Reports.login("SEMP");
        SchemeSettlementReport screen = Robolectric.buildActivity(SchemeSettlementReport.class).setup().get();
        MaterialAutoCompleteTextView reseller = screen.findViewById(R.id.autoCompleteTView_dealer);
        reseller.setText("D001#Balaji Motors", false);
        reseller.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Changing the text after the pick, without firing the listener again, must not keep D001
        // selected, so asking then reports that no reseller was entered.
        reseller.setText("D002#Kumar Auto Spares", false);
        ask(screen);
        assertEquals("Enter Reseller Name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedReportSaysSoAndClosesItsSpinner() throws Exception {
        Reports.login("SEMP");
        unreachable(() -> {
            for (String type : asList("cashback", "mmo")) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchemeSettlementReport.class).putExtra("type", type);
                SchemeSettlementReport screen = Robolectric.buildActivity(SchemeSettlementReport.class, intent).setup().get();
                MaterialAutoCompleteTextView reseller = screen.findViewById(R.id.autoCompleteTView_dealer);
                reseller.setText("D001#Balaji Motors", false);
                reseller.getOnItemClickListener().onItemClick(null, null, 0, 0);
                // Reset after the pick, so the await only matches the toast of the report load.
                ShadowToast.reset();
                ask(screen);
                await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error  >> "));
                // The progress dialog opened for the load must be dismissed once the load fails.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        });
    }

    @Test
    public void sameDayPickedToDateFirstIsAValidRangeAlsoAfterRotation() throws Exception {
        Reports.login("R");
        JSONParser.DealerID = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchemeSettlementResellerReport.class).putExtra("type", "mmo");
        ActivityController<SchemeSettlementResellerReport> screen = Robolectric.buildActivity(SchemeSettlementResellerReport.class, intent).setup();
        Reports.pickDate(screen.get().findViewById(R.id.eText_todate), LocalDate.of(2026, 11, 30));
        Thread.sleep(5);
        Reports.pickDate(screen.get().findViewById(R.id.eText_fromdate), LocalDate.of(2026, 11, 30));
        // The first turn checks the range as picked, and the second checks it again after
        // recreate, as on a rotation. Views are looked up on screen.get() each turn because
        // recreate makes a new activity.
        for (int turn = 0; turn < 2; turn++) {
            screen.get().findViewById(R.id.getreport).performClick();
            RelativeLayout table = screen.get().findViewById(R.id.table_scemelist);
            await(() -> table.getChildCount() > 0);
            // From and to on the same day, 30 November, must still return QR90003 at 18:30.
            assertEquals("QR90003", Reports.rows(table.getChildAt(0)).get(0).get(0));
            screen.recreate();
        }
    }

    /** Picks 1 to 30 November 2026 and asks for the report. */
    static void ask(android.app.Activity screen) {
        Reports.pickDate(screen.findViewById(R.id.eText_fromdate), LocalDate.of(2026, 11, 1));
        Reports.pickDate(screen.findViewById(R.id.eText_todate), LocalDate.of(2026, 11, 30));
        screen.findViewById(R.id.getreport).performClick();
    }

    /** Picks 1 to 30 November 2026, asks for the report and reads its table (checking the from date as shown). */
    static List<List<String>> report(android.app.Activity screen, String fromShown) throws Exception {
        EditText from = screen.findViewById(R.id.eText_fromdate);
        Reports.pickDate(from, LocalDate.of(2026, 11, 1));
        Reports.pickDate(screen.findViewById(R.id.eText_todate), LocalDate.of(2026, 11, 30));
        assertEquals(fromShown, from.getText().toString());
        screen.findViewById(R.id.getreport).performClick();
        RelativeLayout table = screen.findViewById(R.id.table_scemelist);
        // The table is built when the asynchronous load ends, so the test waits for it before
        // reading.
        await(() -> table.getChildCount() > 0);
        return Reports.rows(table.getChildAt(0));
    }
}
