/*
 * Robolectric tests of the fleet-segment screens against the StubServer that ServerTest starts
 * once per class. Each test writes its login id into MyPrefs and seeds server.store with rows
 * under that employee through the helpers at the bottom (meeting, fleetCall, mechanic). It then
 * builds a screen and either waits with assertColumn for the list rows to read as expected, or
 * checks the rows a form wrote back to the store. The server and its store are shared by the whole
 * class, so each test uses a different login id to keep its rows apart.
 */
package com.eltera.fleet;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltera.ServerTest;
import com.eltera.data.MeetingDto;
import com.eltera.sip.FleetListActivity;
import com.eltera.sip.FleetSegmentActivity;
import com.eltera.sip.Fleet_Segment;
import com.eltera.sip.Mechanic_Enrollment;
import com.eltera.sip.MechanicListActivity;
import com.eltera.sip.MeetingListActivity;
import com.eltera.sip.MeetingStatusActivity;
import com.eltera.sip.Meeting_Organize;
import com.eltera.sip.R;
import com.eltera.sip.SchemeListActivity;
import com.eltera.stub.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fleet segment against the stand-in; each test logs in as its own employee so their rows stay apart. */
@RunWith(RobolectricTestRunner.class)
public class FleetTest extends ServerTest {

    /**
     * Read once when the class loads, so seeded rows and expected texts all count from the same
     * day.
     */
    static final LocalDate TODAY = LocalDate.now();

    @Test
    public void hubOpensMeetingsFleetCallsAndSchemes() {
        // Needs no login; the test only checks which activity each grid tile starts.
        Fleet_Segment hub = Robolectric.buildActivity(Fleet_Segment.class).setup().get();
        GridView grid = hub.findViewById(R.id.gridlayout);
        // Runs pending main-looper work before the grid's children are read.
        ShadowLooper.idleMainLooper();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Records each tile's caption with the short class name of the activity its click
            // starts, for example "Scheme>.SchemeListActivity". The leading dot means the class is
            // in the app's package.
            grid.performItemClick(grid.getChildAt(i), i, i);
            opened.add(((TextView) grid.getChildAt(i).findViewById(R.id.textView)).getText() + ">" + shadowOf(hub).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList("Organize Meeting>.MeetingListActivity", "Fleet Segment>.FleetListActivity",
                "Scheme>.SchemeListActivity"), opened);
    }

    @Test
    public void meetingListStepsThroughMonths() throws Exception {
        loggedIn("61");
        // The list opens on the current month, so the meeting seeded a month back appears only
        // after prev.
        meeting("61", TODAY.withDayOfMonth(1), "Fleet owners meet", "Pending");
        meeting("61", TODAY.withDayOfMonth(2), "Union talk", "Completed");
        meeting("61", TODAY.minusMonths(1), "Last month meet", "Completed");
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        assertColumn(Arrays.asList("Fleet owners meet", "Union talk"), list, 0);
        list.findViewById(R.id.prev).performClick();
        assertColumn(Arrays.asList("Last month meet"), list, 0);
        LocalDate last = TODAY.minusMonths(1);
        // The date field shows the upper-case three-letter month name, a dash and the year.
        assertEquals(last.getMonth().toString().substring(0, 3) + "-" + last.getYear(), ((EditText) list.findViewById(R.id.date)).getText().toString());
        list.findViewById(R.id.next).performClick();
        // Column 4 holds the status. After next the list is back on the current month, whose rows
        // keep the order they were seeded in.
        assertColumn(Arrays.asList("Pending", "Completed"), list, 4);
    }

    @Test
    public void organisedMeetingAppearsInTheList() throws Exception {
        loggedIn("62");
        meeting("62", TODAY.withDayOfMonth(1), "Earlier meet", "Completed");
        Meeting_Organize form = Robolectric.buildActivity(Meeting_Organize.class).setup().get();
        ((EditText) form.findViewById(R.id.participants)).setText("8 fleet owners");
        ((EditText) form.findViewById(R.id.meeting_agenda)).setText("Winter grade oil");
        form.findViewById(R.id.button_submit).performClick();
        // A successful submit finishes the form; await keeps the looper running until the server's
        // reply has been handled.
        await(form::isFinishing);
        JsonObject stored = server.store.first("meetings", r -> Store.text(r, "meetingAgenda").equals("Winter grade oil"));
        // The stored date has no zero padding: month 3 and day 5 are written as 3 and 5, not 03
        // and 05.
        assertEquals(TODAY.getYear() + "-" + TODAY.getMonthValue() + "-" + TODAY.getDayOfMonth(), Store.text(stored, "meetingDate"));
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        assertColumn(Arrays.asList("Earlier meet", "Winter grade oil"), list, 0);
        // Column 2 shows the participants; for a seeded meeting, meeting() makes them "Owners of "
        // plus the agenda.
        assertColumn(Arrays.asList("Owners of Earlier meet", "8 fleet owners"), list, 2);
    }

    @Test
    public void pendingMeetingIsMarkedHeld() throws Exception {
        loggedIn("63");
        meeting("63", TODAY.withDayOfMonth(1), "Old meet", "Completed");
        String id = meeting("63", TODAY.withDayOfMonth(1), "Dealer meet", "Pending");
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertColumn(Arrays.asList("Old meet", "Dealer meet"), list, 0);
        rows.getChildAt(0).performClick();
        // Clicking the Completed row starts nothing; only the Pending row opens
        // MeetingStatusActivity.
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        MeetingStatusActivity status = Robolectric.buildActivity(MeetingStatusActivity.class, open).setup().get();
        assertEquals("Dealer meet", ((EditText) status.findViewById(R.id.et_agenda)).getText().toString());
        status.findViewById(R.id.et_on).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 while LocalDate's count from 1, hence the minus one. Day
        // 1 is picked so the stored completion date ends in "-1".
        picker.updateDate(TODAY.getYear(), TODAY.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener write the picked date into the field before the summary is typed
        // and the form is submitted.
        ShadowLooper.idleMainLooper();
        ((EditText) status.findViewById(R.id.et_summary)).setText("Orders booked");
        status.findViewById(R.id.buttonSubmit).performClick();
        await(status::isFinishing);
        // The row is found again by the id meeting() returned, so the check reads the updated
        // record rather than a new one.
        JsonObject held = server.store.first("meetings", r -> Store.text(r, "id").equals(id));
        assertEquals(Arrays.asList("Completed", "Orders booked", TODAY.getYear() + "-" + TODAY.getMonthValue() + "-1"),
                Arrays.asList(Store.text(held, "status"), Store.text(held, "meetingSummary"), Store.text(held, "meetingCompletedOn")));
    }

    @Test
    public void fleetCallReportStepsThroughMonths() throws Exception {
        loggedIn("64");
        // The arguments are week, total calls and remark; the two current-month rows come first
        // and the earlier month appears only after prev.
        fleetCall("64", TODAY, "1", "6", "Port fleets");
        fleetCall("64", TODAY, "2", "4", "Bus depots");
        fleetCall("64", TODAY.minusMonths(1), "4", "3", "Quarry trucks");
        FleetListActivity list = Robolectric.buildActivity(FleetListActivity.class).setup().get();
        // Column 0 reads "Week : " followed by the stored week number.
        assertColumn(Arrays.asList("Week : 1", "Week : 2"), list, 0);
        list.findViewById(R.id.prev).performClick();
        // Column 3 holds the remark.
        assertColumn(Arrays.asList("Quarry trucks"), list, 3);
    }

    @Test
    public void enteredFleetCallsAppearInTheReport() throws Exception {
        loggedIn("65");
        fleetCall("65", TODAY, "1", "2", "Earlier week");
        FleetListActivity list = Robolectric.buildActivity(FleetListActivity.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        FleetSegmentActivity entry = Robolectric.buildActivity(FleetSegmentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((Spinner) entry.findViewById(R.id.spinner_pay)).setSelection(3);
        // Lets the spinner's selection listener run before the other fields are filled.
        ShadowLooper.idleMainLooper();
        ((EditText) entry.findViewById(R.id.et_call)).setText("5");
        ((EditText) entry.findViewById(R.id.et_remark)).setText("Transport hub");
        entry.findViewById(R.id.button).performClick();
        await(entry::isFinishing);
        FleetListActivity again = Robolectric.buildActivity(FleetListActivity.class).setup().get();
        assertColumn(Arrays.asList("Week : 1", "Week : 3"), again, 0);
        // The new entry follows the seeded one, so the report reloads from the store rather than
        // keeping a copy.
        assertColumn(Arrays.asList("Earlier week", "Transport hub"), again, 3);
    }

    @Test
    public void monthArrowsStepForwardAgainAfterPrevAndPastDecember() {
        loggedIn("69");
        String now = TODAY.getMonth().toString().substring(0, 3) + "-" + TODAY.getYear();
        for (Class<? extends Activity> screen : Arrays.asList(MeetingListActivity.class, FleetListActivity.class, MechanicListActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            TextView next = list.findViewById(R.id.next);
            // Starting on the current month, next followed by prev and next must read the current
            // month again, so the first next leaves the month where it is. checkedPerformClick
            // also fails if the arrow is not shown or not enabled at that point.
            next.performClick();
            list.findViewById(R.id.prev).performClick();
            shadowOf(next).checkedPerformClick();
            assertEquals(now, ((EditText) list.findViewById(R.id.date)).getText().toString());
        }
        // The fleet call form: back to December of last year, then next.
        FleetSegmentActivity entry = Robolectric.buildActivity(FleetSegmentActivity.class).setup().get();
        // Pressing prev as many times as the current month's number lands on December of last
        // year. In month 3, for example, the clicks go to 2, 1 and then December, so the following
        // next has to cross into January of this year.
        for (int i = 0; i < TODAY.getMonthValue(); i++) {
            entry.findViewById(R.id.prev).performClick();
        }
        entry.findViewById(R.id.next).performClick();
        assertEquals("JAN-" + TODAY.getYear(), ((EditText) entry.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void listsSayWhenTheirLoadFails() throws Exception {
        loggedIn("71");
        // Inside unreachable, sip.server points at a port where nothing listens, so every load
        // fails. The toast is reset first so that only the newly built screen's toast can end the
        // wait.
        unreachable(() -> {
            for (Class<? extends Activity> screen : Arrays.asList(MeetingListActivity.class, FleetListActivity.class, MechanicListActivity.class)) {
                ShadowToast.reset();
                Robolectric.buildActivity(screen).setup();
                await(() -> "Oops !! Something went Wrong ..".equals(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    @Test
    public void formsSayWhenTheirRequestFails() throws Exception {
        loggedIn("70");
        unreachable(() -> {
            Meeting_Organize meeting = Robolectric.buildActivity(Meeting_Organize.class).setup().get();
            ((EditText) meeting.findViewById(R.id.meeting_agenda)).setText("Winter grade oil");
            FleetSegmentActivity fleet = Robolectric.buildActivity(FleetSegmentActivity.class).setup().get();
            ((Spinner) fleet.findViewById(R.id.spinner_pay)).setSelection(1);
            ShadowLooper.idleMainLooper();
            ((EditText) fleet.findViewById(R.id.et_call)).setText("5");
            // A meeting without an id, as the update's other failure.
            MeetingStatusActivity status = Robolectric.buildActivity(MeetingStatusActivity.class,
                    new Intent().putExtra("data", new MeetingDto())).setup().get();
            ((EditText) status.findViewById(R.id.et_on)).setText("2026-12-1");
            ((EditText) status.findViewById(R.id.et_summary)).setText("Orders booked");
            // Each form is submitted in turn. startsWith allows extra text after the fixed failure
            // message.
            for (View submit : Arrays.<View>asList(meeting.findViewById(R.id.button_submit), fleet.findViewById(R.id.button),
                    status.findViewById(R.id.buttonSubmit))) {
                ShadowToast.reset();
                submit.performClick();
                await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Oops !! Something went Wrong .."));
            }
            // A failed request must leave every form open, while the success tests wait for
            // isFinishing.
            assertTrue(!meeting.isFinishing() && !fleet.isFinishing() && !status.isFinishing());
        });
    }

    @Test
    public void schemeRowOpensItsFile() throws Exception {
        SchemeListActivity list = Robolectric.buildActivity(SchemeListActivity.class).setup().get();
        // Needs no login; these rows are the schemes already in the server's data.
        assertColumn(Arrays.asList("FleetDieselScheme.pdf", "MechanicLoyalty.pdf"), list, 0);
        assertColumn(Arrays.asList("01-11-2026 - 31-12-2026", "01-10-2026 - 31-03-2027"), list, 1);
        ((RecyclerView) list.findViewById(R.id.scheme_recycler_view)).getChildAt(0).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        // The row opens the server's /viewer with the file's full URL placed unescaped after url=.
        assertEquals("http://" + server.address() + "/viewer?url=http://" + server.address()
                + "/mobile_servo_test_s/UploadedSchemeFiles/FleetDieselScheme.pdf", view.getDataString());
        // ISO_8859_1 maps each byte to exactly one char, so the PDF's binary bytes survive for the
        // startsWith and contains checks.
        String file = new String(get(view.getDataString()), StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("%PDF") && file.contains("FleetDieselScheme.pdf 01-11-2026 - 31-12-2026"));

        // A file name with spaces and an ampersand reaches the viewer whole.
        JsonObject scheme = server.store.first("schemes", r -> Store.text(r, "filename").equals("MechanicLoyalty.pdf"));
        // Renames the scheme in the live store that every test in the class shares; the finally
        // block puts the old name back even when an assertion fails.
        scheme.addProperty("filename", "Mechanic Loyalty & Co.pdf");
        try {
            SchemeListActivity again = Robolectric.buildActivity(SchemeListActivity.class).setup().get();
            assertColumn(Arrays.asList("FleetDieselScheme.pdf", "Mechanic Loyalty & Co.pdf"), again, 0);
            ((RecyclerView) again.findViewById(R.id.scheme_recycler_view)).getChildAt(1).performClick();
            file = new String(get(shadowOf(again).getNextStartedActivity().getDataString()), StandardCharsets.ISO_8859_1);
            // The served file has to contain the whole name, so the spaces and the ampersand
            // reached the viewer intact.
            assertTrue(file.contains("Mechanic Loyalty & Co.pdf 01-10-2026 - 31-03-2027"));
        } finally {
            scheme.addProperty("filename", "MechanicLoyalty.pdf");
        }
    }

    @Test
    public void mechanicRowShowsItsPhoto() throws Exception {
        loggedIn("66");
        // Both mechanics get the photo of the seed's mechanic with id 1.
        mechanic("66", "Murugan", "9840011111");
        mechanic("66", "Senthil", "9840022222");
        MechanicListActivity list = Robolectric.buildActivity(MechanicListActivity.class).setup().get();
        assertColumn(Arrays.asList("Murugan", "Senthil"), list, 0);
        assertColumn(Arrays.asList("9840011111", "9840022222"), list, 1);
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // The row click shows a dialog; the image loads asynchronously, so the test waits for a
        // drawable to appear.
        ImageView photo = ShadowDialog.getLatestDialog().findViewById(R.id.image);
        await(() -> photo.getDrawable() != null);
    }

    @Test
    public void enrolledMechanicAppearsInTheList() throws Exception {
        loggedIn("67");
        mechanic("67", "Murugan", "9840011111");
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the GPS fix let the form read a position. The stored location is
        // latitude and longitude joined by a comma, exactly as given here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locatedAt(13.0827, 80.2707);

        MechanicListActivity list = Robolectric.buildActivity(MechanicListActivity.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        Mechanic_Enrollment form = Robolectric.buildActivity(Mechanic_Enrollment.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("Karthik");
        ((EditText) form.findViewById(R.id.et_number)).setText("9840033333");
        ((EditText) form.findViewById(R.id.et_pan)).setText("ABCPK9012M");
        ((EditText) form.findViewById(R.id.et_address)).setText("Porur Chennai");
        ((EditText) form.findViewById(R.id.et_pincode)).setText("600116");
        form.findViewById(R.id.imageUpload).performClick();
        // The photo button starts ACTION_IMAGE_CAPTURE for a result. The reply puts a 4x4 bitmap
        // in the "data" extra, which is where a camera app returns its thumbnail.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        form.findViewById(R.id.button_submit).performClick();
        await(form::isFinishing);

        JsonObject stored = server.store.first("mechanics", r -> Store.text(r, "customerName").equals("Karthik"));
        assertEquals("13.0827,80.2707", Store.text(stored, "location"));
        // The stored photo is MIME Base64, which may contain line breaks that getMimeDecoder
        // skips. The server must serve exactly those bytes as a PNG named after the record's id.
        assertArrayEquals(Base64.getMimeDecoder().decode(Store.text(stored, "photo")),
                get("http://" + server.address() + "/mobile_servo_test_s/MechanicEnrollment/" + Store.text(stored, "id") + ".png"));
        MechanicListActivity again = Robolectric.buildActivity(MechanicListActivity.class).setup().get();
        assertColumn(Arrays.asList("Murugan", "Karthik"), again, 0);
        // Column 2 holds the PAN; a seeded mechanic's PAN is "PAN" followed by the number.
        assertColumn(Arrays.asList("PAN9840011111", "ABCPK9012M"), again, 2);
    }

    /**
     * commit writes synchronously, so a screen built right after reads these values. stockiestid
     * and stockiestlevelid are the same for every test; only the login id differs.
     */
    static void loggedIn(String loginId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("apploginid", loginId).putString("stockiestid", "3").putString("stockiestlevelid", "2").commit();
    }

    static String meeting(String empId, LocalDate date, String agenda, String status) {
        // The id comes from the store's next free value, and it is returned so the test can find
        // this meeting again after the app updates it.
        String id = String.valueOf(server.store.nextId("meetings", "id"));
        server.store.add("meetings", row("id", id, "empId", empId, "participants", "Owners of " + agenda,
                "meetingAgenda", agenda, "meetingDate", date.toString(), "meetingSummary", "", "status", status));
        return id;
    }

    static void fleetCall(String empId, LocalDate month, String week, String calls, String remark) {
        // The month and year are stored as separate numeric strings taken from the LocalDate, and
        // the submission time is a fixed time on that date.
        server.store.add("fleet_calls", row("id", String.valueOf(server.store.nextId("fleet_calls", "id")), "empId", empId,
                "week", week, "month", String.valueOf(month.getMonthValue()), "year", String.valueOf(month.getYear()),
                "totalCalls", calls, "remark", remark, "submissionDate", month + " 18:00:00"));
    }

    /** A mechanic enrolled today, with the photo of the seed's first mechanic. */
    static void mechanic(String empId, String name, String number) {
        // Each call looks up the seed mechanic with id 1; if that row were gone, first would find
        // nothing to copy the photo from.
        server.store.add("mechanics", row("id", String.valueOf(server.store.nextId("mechanics", "id")), "empId", empId,
                "customerName", name, "contactNumber", number, "panNumber", "PAN" + number, "address", "Chennai",
                "submissiondate", TODAY + " 10:00:00",
                "photo", Store.text(server.store.first("mechanics", r -> Store.text(r, "id").equals("1")), "photo")));
    }

    /**
     * Takes alternating keys and values and stores every value as a JSON string. An odd count
     * makes the last key's value lookup throw ArrayIndexOutOfBoundsException.
     */
    static JsonObject row(String... keysAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** Waits until column i of the screen's list rows, loaded and laid out, reads as expected. */
    static void assertColumn(List<String> expected, Activity screen, int i) throws InterruptedException {
        // SchemeListActivity keeps its rows under a different view id from the other lists.
        RecyclerView list = screen.findViewById(screen instanceof SchemeListActivity ? R.id.scheme_recycler_view : R.id.recycler_view);
        List<String> column = new ArrayList<>();
        // Re-reads the column up to 200 times, idling the looper and sleeping 50 ms each time,
        // which is about 10 s; it stops as soon as the column matches. Each row must be a
        // ViewGroup whose i-th child is a TextView.
        for (int t = 0; t < 200 && !column.equals(expected); t++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            column.clear();
            for (int r = 0; r < list.getChildCount(); r++) {
                column.add(((TextView) ((ViewGroup) list.getChildAt(r)).getChildAt(i)).getText().toString());
            }
        }
        // After a timeout this reports the last column read, not an empty one.
        assertEquals(expected, column);
    }

    /**
     * Reads the whole response body into memory; the tests use it for both the viewer's PDF and
     * the stored photo.
     */
    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

}
