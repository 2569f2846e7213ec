/*
 * Drives the order screens under Robolectric and checks three outcomes: the lines that reach the
 * server's store, the rows kept offline in the local database, and the tables the report screens
 * build. Before each test, loggedIn starts a fresh server, writes the employee's ids into
 * preferences and JSONParser, and copies the store's dealers into Dbase. Tests fill the forms
 * through pick, submit and deliverToday, then read results through serverLines and rows. Network
 * replies arrive in the background, so each step is followed by waitUntil, which keeps running the
 * main looper until the expected state appears.
 */
package com.eltera.sip;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eltera.ServerTest;
import com.eltera.data.Dealername;
import com.eltera.data.OfflineIndentfields;
import com.eltera.db.Dbase;
import com.eltera.stub.StubServer;
import com.eltera.stub.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders (indents): the employee and reseller order forms, offline lines and their sync, the reports. */
@RunWith(RobolectricTestRunner.class)
public class IndentTest extends ServerTest {

    Context app;
    Dbase db;
    /**
     * Formatted as dd/MM/yyyy because the offline rows' indent_date and the report cells are
     * compared against this exact text.
     */
    String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Before
    public void loggedIn() throws Exception {
        // every test starts from the seed data
        server.stop();
        // The old server is stopped and a new one started, so store rows written by an earlier
        // test are gone; its address then goes into the sip.server system property before any
        // activity is built.
        server = StubServer.start(0);
        System.setProperty("sip.server", server.address());
        app = RuntimeEnvironment.getApplication();
        // what the employee login leaves behind, and the dealers RefreshActivity downloaded
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("apploginid", "17")
                .putString("stockiestid", "3").putString("stockiestlevelid", "2").commit();
        // The static ids are set as well as the preferences; tests that act as the reseller
        // overwrite LOGINid with "21", and this method sets it back to "17" for the next test.
        JSONParser.LOGINid = "17";
        JSONParser.DealerID = "1";
        db = new Dbase(app);
        ArrayList<Dealername> dealers = new ArrayList<>();
        // Each dealer row of the store becomes a Dealername of dealerid, dealername and
        // dealercode, so the offline dealer search has data without a refresh screen running.
        for (JsonObject d : server.store.rows("dealers")) {
            dealers.add(new Dealername(Store.text(d, "dealerid"), Store.text(d, "dealername"), Store.text(d, "dealercode")));
        }
        db.addDealer(dealers);
    }

    @Test
    public void employeePlacesOneIndentPerDealerOnline() throws Exception {
        PlaceIndent form = Robolectric.buildActivity(PlaceIndent.class).setup().get();
        // The item search gets its adapter only after the item list has loaded, and the database
        // then holds 3 items.
        waitUntil(() -> form.actv_itemname.getAdapter() != null);
        assertEquals("3", db.getItemCount());

        pick(form.actv_dealer, "Bal", "D001#Balaji Motors");
        pick(form.actv_itemname, "Engine", "EO1540-Engine Oil 15W40");
        waitUntil(() -> form.availableCases.getText().length() > 0);
        // The first dealer sees the seeded stock for the engine oil before ordering anything.
        assertEquals("Cases: 40, Pieces: 12", form.availableCases.getText().toString());
        // Variant position 1 is what puts 5L, not the default 1L, on the first server line.
        form.variant.setSelection(1);
        submit(form.submit, form.cases, "3", form.pieces, "2");
        assertEquals("Indent placed successfully", ShadowToast.getTextOfLatestToast());

        // The delivery date is picked again before each further line.
        deliverToday(form.deliverydate);
        pick(form.actv_itemname, "Gear", "GO90-Gear Oil 90");
        // The stock text from the previous item stays in place until the new reply arrives, so the
        // wait looks for the new figure rather than any text.
        waitUntil(() -> form.availableCases.getText().toString().contains("23"));
        assertEquals("Cases: 23, Pieces: 4", form.availableCases.getText().toString());
        submit(form.submit, form.cases, "1", form.pieces, "");

        pick(form.actv_dealer, "Kum", "D002#Kumar Auto Spares");
        deliverToday(form.deliverydate);
        pick(form.actv_itemname, "Engine", "EO1540-Engine Oil 15W40");
        // Stock is shown net of what was just ordered: 40 cases 12 pieces minus 3 cases 2 pieces
        // leaves 37 cases 10 pieces.
        waitUntil(() -> form.availableCases.getText().toString().contains("37"));
        assertEquals("Cases: 37, Pieces: 10", form.availableCases.getText().toString());
        submit(form.submit, form.cases, "2", form.pieces, "");

        // Both lines for dealer 1 share indent number 2 and the second dealer's line gets 3; the
        // empty pieces field is sent as 0, and lines with no variant chosen carry 1L.
        assertEquals(Arrays.asList("2|1|EO1540|5L|3|2", "2|1|GO90|1L|1|0", "3|2|EO1540|1L|2|0"),
                serverLines(l -> Store.text(l, "loginid").equals("17")));
    }

    @Test
    public void typedInsteadOfPickedIsNotOrdered() throws Exception {
        PlaceIndent form = Robolectric.buildActivity(PlaceIndent.class).setup().get();
        waitUntil(() -> form.actv_itemname.getAdapter() != null);
        // Counting the seeded lines first lets the test check that only the two picked lines were
        // added.
        int seeded = server.store.rows("indent_lines").size();
        pick(form.actv_dealer, "Bal", "D001#Balaji Motors");
        pick(form.actv_itemname, "Engine", "EO1540-Engine Oil 15W40");
        submit(form.submit, form.cases, "3", form.pieces, "");
        // the next item typed, not picked from the list
        form.actv_itemname.setText("Gear Oil 90", false);
        form.cases.setText("1");
        form.submit.performClick();
        assertEquals("Select variant", ShadowToast.getTextOfLatestToast());

        JSONParser.LOGINid = "21";
        PlaceIndent2 reseller = Robolectric.buildActivity(PlaceIndent2.class).setup().get();
        pick(reseller.actv_itemname, "Engine", "EO1540-Engine Oil 15W40");
        submit(reseller.submit, reseller.cases, "4", reseller.pieces, "");
        reseller.actv_itemname.setText("Gear Oil 90", false);
        reseller.cases.setText("1");
        reseller.submit.performClick();
        // showedToast is used because another toast may follow the rejection and become the latest
        // one.
        assertTrue(ShadowToast.showedToast("Please give Valid Item Name"));
        assertEquals(seeded + 2, server.store.rows("indent_lines").size());

        // A null active network makes the screens take their offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PlaceIndent offline = Robolectric.buildActivity(PlaceIndent.class).setup().get();
        // the dealer typed, not picked from the list
        offline.actv_dealer.setText("D002#Kumar Auto Spares", false);
        pick(offline.actv_itemname, "Gear", "GO90-Gear Oil 90");
        offline.cases.setText("1");
        offline.submit.performClick();
        assertEquals("Enter Proper reseller name", ShadowToast.getTextOfLatestToast());
        // The rejected line must not be stored offline either.
        assertEquals(0, db.getOfflineIndent().size());
    }

    /** The search boxes' filters leave the shown list to the main thread, where their results are published. */
    @Test
    public void searchFiltersLeaveTheShownListAlone() throws Exception {
        PlaceIndent form = Robolectric.buildActivity(PlaceIndent.class).setup().get();
        waitUntil(() -> form.actv_itemname.getAdapter() != null);
        // performFiltering is protected, so reflection calls it directly on the test thread with
        // no publishResults after it; a count other than 0 would mean the filter changed the
        // adapter's shown list by itself.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        // Each pair is an adapter and a query; the variant search is built bare, without a form.
        Object[][] searches = {{form.actv_dealer.getAdapter(), "D"}, {form.actv_itemname.getAdapter(), "Gear"}, {new VariantSearch(app), "1"}};
        for (Object[] search : searches) {
            filtering.invoke(((Filterable) search[0]).getFilter(), search[1]);
            assertEquals(0, ((ListAdapter) search[0]).getCount());
        }
    }

    @Test
    public void withoutConnectionTheIndentWaitsInTheDatabase() throws Exception {
        // The first form runs online only to load the item list, and it is torn down before the
        // network goes away so the second form starts offline.
        ActivityController<PlaceIndent> online = Robolectric.buildActivity(PlaceIndent.class).setup();
        waitUntil(() -> online.get().actv_itemname.getAdapter() != null);
        online.pause().stop().destroy();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        PlaceIndent form = Robolectric.buildActivity(PlaceIndent.class).setup().get();
        // Typing only the code prefix D00 also offers the first dealer.
        pick(form.actv_dealer, "D00", "D001#Balaji Motors");
        pick(form.actv_itemname, "Engine", "EO1540-Engine Oil 15W40");
        submit(form.submit, form.cases, "2", form.pieces, "");
        assertEquals("Indent placed ", ShadowToast.getTextOfLatestToast());
        pick(form.actv_itemname, "Gear", "GO90-Gear Oil 90");
        // Empty cases with 6 pieces is stored as 0 cases and 6 pieces.
        submit(form.submit, form.cases, "", form.pieces, "6");

        List<String> stored = new ArrayList<>();
        for (OfflineIndentfields o : db.getOfflineIndent()) {
            // Every stored line carries the same child id that checkTodayIndent returns for D001,
            // so both lines sit under one indent of today.
            assertEquals(db.checkTodayIndent("D001"), o.tableChildid);
            stored.add(o.DealerName + "|" + o.item_code + "|" + o._cases + "|" + o._pieces + "|" + o.indent_date);
        }
        assertEquals(Arrays.asList("Balaji Motors|EO1540|2|0|" + today, "Balaji Motors|GO90|0|6|" + today), stored);
        assertEquals(0, serverLines(l -> Store.text(l, "loginid").equals("17")).size());

        // The last child of the floating menu opens it; the unsynced entry is then found by its
        // content description.
        form.fabmenu.getChildAt(form.fabmenu.getChildCount() - 1).performClick();
        ArrayList<View> found = new ArrayList<>();
        form.fabmenu.findViewsWithText(found, "Unsynched Indent", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(UnsynchIndent.class.getName(), next.getComponent().getClassName());
        // pagecheck 1 asks the list screen for unsynced lines, and 2 for today's.
        assertEquals(1, next.getIntExtra("pagecheck", 0));
    }

    @Test
    public void unsynchedIndentsAreListedAndSynced() throws Exception {
        db.insertOfflineIndent("D002", "Kumar Auto Spares", 17, 2, 2, today, "EO1540", "5L", 4, 0, today, "Engine Oil 15W40", "3", "2");
        db.insertOfflineIndent("D002", "Kumar Auto Spares", 17, 2, 3, today, "GO90", "1L", 0, 8, today, "Gear Oil 90", "3", "2");

        UnsynchIndent unsynched = Robolectric.buildActivity(UnsynchIndent.class,
                new Intent(app, UnsynchIndent.class).putExtra("pagecheck", 1)).setup().get();
        // Each listed row starts with an empty first column, followed by dealer, item, variant,
        // cases, pieces and the two dates.
        List<String> listed = Arrays.asList("|Kumar Auto Spares|Engine Oil 15W40|5L|4|0|" + today + "|" + today,
                "|Kumar Auto Spares|Gear Oil 90|1L|0|8|" + today + "|" + today);
        assertEquals(listed, rows(unsynched.unsynchdata));
        // While unreachable runs, a sync must fail with a message starting "Sync failed: " and
        // keep both offline rows.
        unreachable(() -> {
            unsynched.synch.performClick();
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Sync failed: "));
            assertEquals(2, db.getOfflineIndent().size());
        });
        unsynched.synch.performClick();
        waitUntil(() -> "Synched Indent successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful sync the table is removed from the holder and the offline rows are
        // deleted.
        assertEquals(0, unsynched.unsynchdata.getChildCount());
        assertEquals(0, db.getOfflineIndent().size());
        assertEquals(Arrays.asList("2|2|EO1540|5L|4|0", "3|2|GO90|1L|0|8"),
                serverLines(l -> Store.text(l, "loginid").equals("17")));

        UnsynchIndent todays = Robolectric.buildActivity(UnsynchIndent.class,
                new Intent(app, UnsynchIndent.class).putExtra("pagecheck", 2)).setup().get();
        assertEquals("Todays Indent", todays.actionText.getText().toString());
        // Today's view hides the sync button but lists the same lines, even though they are now
        // synced.
        assertEquals(View.GONE, todays.synch.getVisibility());
        assertEquals(listed, rows(todays.unsynchdata));

        // Without a login id there is nothing of the user's to list.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("apploginid", "").commit();
        Robolectric.buildActivity(UnsynchIndent.class, new Intent(app, UnsynchIndent.class).putExtra("pagecheck", 1)).setup();
        // The toast text ends with two spaces, and the comparison is exact.
        assertEquals("No Unsynch Indent  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resellerOrdersForItself() throws Exception {
        JSONParser.LOGINid = "21";
        PlaceIndent2 form = Robolectric.buildActivity(PlaceIndent2.class).setup().get();
        waitUntil(() -> form.actv_itemname.getAdapter() != null);
        // The reseller's form fills in its own dealer as code-name, so no dealer is picked.
        assertEquals("D001-Balaji Motors", form.actv_dealer.getText().toString());

        pick(form.actv_itemname, "Engine", "EO1540-Engine Oil 15W40");
        submit(form.submit, form.cases, "4", form.pieces, "");
        assertEquals("Indent placed successfull", ShadowToast.getTextOfLatestToast());
        deliverToday(form.deliverydate);
        pick(form.actv_itemname, "Gear", "GO90-Gear Oil 90");
        submit(form.submit, form.cases, "", form.pieces, "5");

        assertEquals(Arrays.asList("2|1|EO1540|1L|4|0", "3|1|GO90|1L|0|5"),
                serverLines(l -> !Store.text(l, "IndentNumber").equals("1")));
        // The store row at index 3 is expected to carry loginid 0, not the reseller's 21.
        assertEquals("0", Store.text(server.store.rows("indent_lines").get(3), "loginid"));
    }

    @Test
    public void pendingIndentListsOnlyWhatIsStillToSupply() throws Exception {
        // A line is placed straight through RestAPI so the pending screen has something of today
        // to list.
        new RestAPI(app).offlineplaceIndent(1, 0, 1, 2, today, "EO1540", "5L", 2, 1, today, 3, 2);

        PendingIndent pending = Robolectric.buildActivity(PendingIndent.class).setup().get();
        // The progress dialog closes once the list has loaded, which is the signal that the table
        // is filled.
        waitUntil(() -> !pending.pd.isShowing());
        // This screen shows dates with dashes, not slashes.
        String day = today.replace('/', '-');
        // Each row ends with supplied cases and pieces, then pending cases and pieces; the seeded
        // row was ordered as 5 cases 2 pieces and 3 cases were supplied, which leaves 2 cases 2
        // pieces, and today's line has nothing supplied yet, so 2 and 1 remain.
        assertEquals(Arrays.asList("1|Gear Oil 90|1L|10-01-2025|5|2|15-01-2025|3|0|2|2",
                "2|Engine Oil 15W40|5L|" + day + "|2|1|" + day + "|0|0|2|1"), rows(pending.table_pending));
    }

    @Test
    public void monthReportStepsBetweenMonths() throws Exception {
        RestAPI api = new RestAPI(app);
        api.offlineplaceIndent(1, 17, 2, 2, today, "EO1540", "1L", 3, 0, today, 3, 2);
        api.offlineplaceIndent(0, 17, 2, 3, today, "GO90", "1L", 1, 2, today, 3, 2);
        List<String> thisMonth = Arrays.asList("2|Engine Oil 15W40|1L|" + today + "|3|0|" + today + "|0|0|3|0",
                "2|Gear Oil 90|1L|" + today + "|1|2|" + today + "|0|0|1|2");

        IndentMonth month = Robolectric.buildActivity(IndentMonth.class,
                new Intent(app, IndentMonth.class).putExtra("dealerCode", "2")).setup().get();
        waitUntil(() -> !month.pd.isShowing());
        assertEquals(thisMonth, rows(month.table_dcrlist));
        // The month label has the form MMM-yyyy, starting at the current month.
        assertEquals(new SimpleDateFormat("MMM-yyyy").format(new Date()), month.etxt_year.getText().toString());

        month.prev.performClick();
        waitUntil(() -> !month.pd.isShowing());
        // The previous month has no lines for dealer 2.
        assertEquals(0, rows(month.table_dcrlist).size());
        month.next.performClick();
        waitUntil(() -> !month.pd.isShowing());
        assertEquals(thisMonth, rows(month.table_dcrlist));
        month.next.performClick();
        // Stepping past the current month is refused with a toast and no reload.
        assertEquals("Invalid Month and Year", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthReportReachesDecemberOfLastYear() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String december = "15/12/" + (year - 1);
        new RestAPI(app).offlineplaceIndent(1, 17, 2, 2, december, "EO1540", "1L", 3, 0, december, 3, 2);

        IndentMonth month = Robolectric.buildActivity(IndentMonth.class,
                new Intent(app, IndentMonth.class).putExtra("dealerCode", "2")).setup().get();
        // Current MONTH plus one clicks step back over January into December; in March (MONTH 2),
        // three clicks pass February, January and December. Each click waits for the earlier load
        // to finish.
        for (int i = 0; i <= Calendar.getInstance().get(Calendar.MONTH); i++) {
            waitUntil(() -> !month.pd.isShowing());
            month.prev.performClick();
        }
        waitUntil(() -> !month.pd.isShowing());
        assertEquals("Dec-" + (year - 1), month.etxt_year.getText().toString());
        assertEquals(Arrays.asList("2|Engine Oil 15W40|1L|" + december + "|3|0|" + december + "|0|0|3|0"), rows(month.table_dcrlist));
    }

    @Test
    public void dealersIndentOfTodayOpensFromTheEmployeeDashboardAndIsSynced() throws Exception {
        // Sign In left the employee at D001
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("dealerCode", "D001").commit();
        db.insertOfflineIndent("D001", "Balaji Motors", 17, 1, 2, today, "EO1540", "1L", 5, 0, today, "Engine Oil 15W40", "3", "2");
        db.insertOfflineIndent("D001", "Balaji Motors", 17, 1, 3, today, "GO90", "1L", 2, 2, today, "Gear Oil 90", "3", "2");

        Dashboard_SI dashboard = Robolectric.buildActivity(Dashboard_SI.class).setup().get();
        ((GridView) dashboard.findViewById(R.id.gridlayout)).performItemClick(null, 15, 15);
        EmployeeIndentReport report = Robolectric.buildActivity(EmployeeIndentReport.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        List<String> listed = Arrays.asList("|Engine Oil 15W40|1L|5|0|" + today + "|" + today,
                "|Gear Oil 90|1L|2|2|" + today + "|" + today);
        assertEquals(listed, rows(report.tab));
        // Before the sync, the first cell's background is red.
        assertEquals(Color.RED, statusColour(report.tab));

        report.syn.performClick();
        waitUntil(() -> "Indent placed sucessfull".equals(ShadowToast.getTextOfLatestToast()));
        // After the sync, the database reports a count of 0, the rows are still listed, and the
        // status turns green.
        assertEquals(0, db.getCount());
        assertEquals(Arrays.asList("2|1|EO1540|1L|5|0", "3|1|GO90|1L|2|2"),
                serverLines(l -> Store.text(l, "loginid").equals("17")));
        assertEquals(listed, rows(report.tab));
        assertEquals(Color.GREEN, statusColour(report.tab));
    }

    @Test
    public void aRefusedLineStaysUnsyncedAndTheIndentIsNotReportedPlaced() throws Exception {
        // XX99 is an item the server is expected to refuse, placed before a valid line of the same
        // indent.
        db.insertOfflineIndent("D001", "Balaji Motors", 17, 1, 9, today, "XX99", "1L", 5, 0, today, "No such oil", "3", "2");
        db.insertOfflineIndent("D001", "Balaji Motors", 17, 1, 3, today, "GO90", "1L", 2, 2, today, "Gear Oil 90", "3", "2");
        EmployeeIndentReport report = Robolectric.buildActivity(EmployeeIndentReport.class,
                new Intent(app, EmployeeIndentReport.class).putExtra("dealerCode", "D001")).setup().get();
        // Toasts are cleared so that the null check below proves that no toast, including a
        // success message, was shown during this sync.
        ShadowToast.reset();
        report.syn.performClick();
        // The latest dialog closing is taken as the end of the sync.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // the gear oil of the same indent went through; the refused line waits for the next sync
        assertEquals("XX99", db.getAllItem().get(0).item_code);
        assertEquals(1, db.getCount());
    }

    /** Types into a search box, waits for its suggestions and picks one, as a tap on the list does. */
    private static void pick(AutoCompleteTextView box, String typed, String choice) throws Exception {
        ListAdapter list = box.getAdapter();
        AtomicBoolean filtered = new AtomicBoolean();
        ((Filterable) list).getFilter().filter(typed, count -> filtered.set(true));
        waitUntil(filtered::get);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(list.getItem(i));
        }
        int position = shown.indexOf(choice);
        // The failure message lists every suggestion shown, so a wrong expected choice is easy to
        // read.
        assertTrue(choice + " not in " + shown, position >= 0);
        // Setting the text with filtering off keeps the list just read from being replaced by a
        // new filter run.
        box.setText(choice, false);
        // The item click is called with the position found, as a tap would; null parent and view
        // are passed, so the listener can only use the position and id.
        box.getOnItemClickListener().onItemClick(null, null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void submit(View button, EditText cases, String c, EditText pieces, String p) throws Exception {
        cases.setText(c);
        pieces.setText(p);
        button.performClick();
        // Returns only when both fields are empty again and the latest dialog is closed; a line
        // whose fields stay filled makes the wait time out.
        waitUntil(() -> cases.length() == 0 && pieces.length() == 0 && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void deliverToday(EditText field) {
        // Clicking the field opens a date picker, which idling the looper shows.
        field.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Confirming with the positive button puts the picked date into the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The stand-in's order lines: indent number, dealer, item, variant, cases, pieces. */
    private List<String> serverLines(java.util.function.Predicate<JsonObject> which) {
        List<String> lines = new ArrayList<>();
        for (JsonObject l : server.store.rows("indent_lines", which)) {
            // For example, 2|1|EO1540|5L|3|2 means indent 2, EO1540 in the 5L variant, 3 cases and
            // 2 pieces.
            lines.add(String.join("|", Store.text(l, "IndentNumber"), Store.text(l, "dn"), Store.text(l, "itemcode"),
                    Store.text(l, "variant"), Store.text(l, "cases"), Store.text(l, "pieces")));
        }
        return lines;
    }

    /** The body rows (first column, then the rest) of the last table added to the holder. */
    private static List<String> rows(ViewGroup holder) {
        List<String> rows = new ArrayList<>();
        // An empty holder gives an empty list rather than failing.
        if (holder.getChildCount() == 0) {
            return rows;
        }
        View table = holder.getChildAt(holder.getChildCount() - 1);
        // tableC holds the fixed first column, and tableD wraps the other columns two levels deep.
        ViewGroup first = (ViewGroup) ((ViewGroup) table.findViewById(R.id.tableC)).getChildAt(0);
        ViewGroup rest = (ViewGroup) ((ViewGroup) ((ViewGroup) table.findViewById(R.id.tableD)).getChildAt(0)).getChildAt(0);
        // Row r of the first column is joined with row r of the rest, so both must have the same
        // number of rows; rows with no cells are skipped.
        for (int r = 0; r < first.getChildCount(); r++) {
            List<String> cells = new ArrayList<>();
            for (ViewGroup row : new ViewGroup[]{(ViewGroup) first.getChildAt(r), (ViewGroup) rest.getChildAt(r)}) {
                for (int c = 0; c < row.getChildCount(); c++) {
                    cells.add(((TextView) row.getChildAt(c)).getText().toString());
                }
            }
            if (!cells.isEmpty()) {
                rows.add(String.join("|", cells));
            }
        }
        return rows;
    }

    private static int statusColour(ViewGroup holder) {
        View table = holder.getChildAt(holder.getChildCount() - 1);
        ViewGroup first = (ViewGroup) ((ViewGroup) table.findViewById(R.id.tableC)).getChildAt(0);
        // The status is the background colour of the first cell of the first row, read as a
        // ColorDrawable.
        return ((ColorDrawable) ((ViewGroup) first.getChildAt(0)).getChildAt(0).getBackground()).getColor();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // A 15 second limit fails the test with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // The short sleep lets background threads move on between runs of the main looper.
            Thread.sleep(20);
        }
        // One more idle runs anything posted in the same pass that made the condition true.
        ShadowLooper.idleMainLooper();
    }
}
