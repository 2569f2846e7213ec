/*
 * Exercises the employee's field-visit screens against a stub server, under Robolectric with
 * native graphics. It covers signing in and out at a dealer and daily call reports posted online,
 * queued offline and later synced. It also covers setting a dealer's location from the map, the
 * weekly route plan and its map, and the refresh that reloads dealers and routes. Each test starts
 * from a newly started server and a logged-in employee at a fixed GPS fix. Most tests call refresh
 * first so the local database holds the dealers and routes the screens read. The helpers find
 * views by content description, flatten view trees to pipe-separated text, and read server rows
 * while holding the store's lock.
 */
package com.eltera.sip;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltera.ServerTest;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Field visits: dealer sign-in/out, daily call reports (online, offline, synced), dealer location, route plan and map, refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FieldVisitTest extends ServerTest {

    /**
     * The application context and its "MyPrefs" file are set before each test and shared by all of
     * them.
     */
    Context app;
    SharedPreferences prefs;

    @Before
    public void employeeLoggedInAtAGpsFix() throws Exception {
        // The inherited server is replaced by a newly started one, and its address is published as
        // the sip.server system property.
        server.stop();
        server = StubServer.start(0);
        System.setProperty("sip.server", server.address());
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The employee's log-in is written both to preferences and to JSONParser's statics,
        // because the screens here read from either place.
        prefs.edit().putString("apploginid", "17").putString("stockiestid", "3").putString("stockiestlevelid", "2").commit();
        JSONParser.LOGINid = "17";
        JSONParser.LOGINNAME = "Ravi Kumar";
        // Camera and location permissions are granted so that the photo buttons and GPS lookups
        // proceed without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Every test starts at this fix, and latlong columns such as 13.05,80.25 asserted later
        // come from it.
        locatedAt(13.05, 80.25);
    }

    @Test
    public void signInAtADealerAndSignOutOnlyAfterItsDcr() throws Exception {
        // Refreshing fills the local dealer list that the sign-in field is checked against.
        refresh();
        SignInActivity in = signIn("IN");
        ((TextView) in.findViewById(R.id.autoCompleteTextView_reseller)).setText("D001#Balaji Motors");
        in.findViewById(R.id.signButton).performClick();
        // The screen finishes once the server accepts the sign-in.
        await(in::isFinishing);
        assertEquals("Sign IN Success", ShadowToast.getTextOfLatestToast());
        assertEquals("D001", prefs.getString("dealerCode", ""));
        JsonObject visit = rows("attendance", r -> true).get(0);
        // text joins the columns with |, so the empty outDate leaves a trailing | and shows the
        // visit is still open.
        assertEquals("17|1|3|13.05,80.25|", text(visit, "employeeId", "resellerId", "companyId", "inLatLong", "outDate"));

        SignInActivity early = signIn("OUT");
        assertEquals("D001#Balaji Motors", ((TextView) early.findViewById(R.id.autoCompleteTextView_reseller)).getText().toString());
        assertEquals("Sign Out", ((TextView) early.findViewById(R.id.signButton)).getText().toString());
        early.findViewById(R.id.signButton).performClick();
        // Sign-out is refused with this toast while no report has been placed for the signed-in
        // dealer. The screen still prefills the dealer and relabels the button.
        assertEquals("Place DCR", ShadowToast.getTextOfLatestToast());

        // Setting dcrDealerCode to the signed-in dealer, which a posted report also does, unlocks
        // sign-out.
        prefs.edit().putString("dcrDealerCode", "D001").commit();
        SignInActivity out = signIn("OUT");
        out.findViewById(R.id.signButton).performClick();
        await(out::isFinishing);
        assertEquals("Sign OUT Success", ShadowToast.getTextOfLatestToast());
        // Sign-out stores an empty dealerCode. The default "x" makes the check fail if the key
        // were removed instead.
        assertEquals("", prefs.getString("dealerCode", "x"));
        // The visit row read earlier is the object the server updates, so it now carries an
        // outDate.
        assertTrue(Store.text(visit, "outDate").length() > 0);
    }

    @Test
    public void dcrListOpensTheDetailsWithThePhoto() throws Exception {
        Dcrlist2 list = Robolectric.buildActivity(Dcrlist2.class).setup().get();
        // The list fills asynchronously from the server, so its flattened text is polled until the
        // existing report's row appears.
        await(() -> texts(list.findViewById(R.id.table_dcrlist)).contains("Balaji Motors|Order|Balaji|9876543210|2026/11/19 11:30:00"));
        firstRow(list).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(Dcr_temp.class.getName(), details.getComponent().getClassName());

        // Building from the captured intent hands the row's extras to the details screen.
        Dcr_temp shown = Robolectric.buildActivity(Dcr_temp.class, details).setup().get();
        // The texts under the form's container start with the report's fields in layout order.
        assertTrue(texts(shown.findViewById(R.id.editText11).getParent()).startsWith(
                "Balaji Motors|Balaji|9876543210|Order|Wants 20 cases before Diwali|no complaint|2026/11/19 11:30:00|13.0827,80.2707|"));
        // This toast comes only after the report's photo has been loaded.
        await(() -> "Image loaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2026/11/19 11:30:00\n13.0827,80.2707", ((TextView) shown.findViewById(R.id.textView_ll_date)).getText().toString());
    }

    @Test
    public void postADcrWithACameraPhotoAndSeeItListed() throws Exception {
        refresh();
        // dealerCode is set so the new report form prefills that dealer and its contact person.
        prefs.edit().putString("dealerCode", "D001").commit();
        // as on a device, the public picture folder lies inside external storage (where the app's FileProvider looks)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Dcrlist2 list = Robolectric.buildActivity(Dcrlist2.class).setup().get();
        // fab finds the floating menu button by its content description, even when the menu is
        // closed.
        fab(list, "New DCR").performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        DcrPost post = Robolectric.buildActivity(DcrPost.class, open).setup().get();
        assertEquals("D001#Balaji Motors", ((TextView) post.findViewById(R.id.autoCompleteTextView_dealer)).getText().toString());
        assertEquals("Balaji", ((TextView) post.findViewById(R.id.eText_contactperson)).getText().toString());

        // The form needs a photo before it posts, and photograph supplies one through the camera
        // result.
        photograph(post);
        ((EditText) post.findViewById(R.id.eText_discussion)).setText("Order of 10 cases");
        // with the server out of reach the report stays on the form, to post again
        unreachable(() -> {
            post.findViewById(R.id.button_submit).performClick();
            // The failed post shows an "error:" toast and leaves the form open with its text kept.
            await(() -> ShadowToast.getTextOfLatestToast().startsWith("error:"));
            assertEquals("Order of 10 cases", ((EditText) post.findViewById(R.id.eText_discussion)).getText().toString());
        });
        // Once reachability returns, the same unchanged form posts successfully and finishes.
        post.findViewById(R.id.button_submit).performClick();
        await(post::isFinishing);
        assertEquals("DCR placed Successfully", ShadowToast.getTextOfLatestToast());
        // A posted report records its dealer under dcrDealerCode, which is the key that unlocks
        // sign-out.
        assertEquals("D001", prefs.getString("dcrDealerCode", ""));

        JsonObject dcr = rows("dcrs", r -> Store.text(r, "id").equals("2")).get(0);
        // The latlong column comes from the fix set before each test, and ci matches the
        // stockiestid of 3 stored there.
        assertEquals("17|1|Balaji|Order of 10 cases|Order|13.05,80.25|DCR_2.jpg|3",
                text(dcr, "loginid", "dealerid", "cp", "dis", "dcrtype", "latlong", "attachment", "ci"));
        assertJpeg(dcr);

        Dcrlist2 again = Robolectric.buildActivity(Dcrlist2.class).setup().get();
        // The list built afresh shows the new report with the date the server stored for it.
        await(() -> texts(again.findViewById(R.id.table_dcrlist)).contains("Order|Balaji|9876543210|" + Store.text(dcr, "ondate") + "|Order|"));
    }

    @Test
    public void offlineDcrWaitsInTheDatabaseUntilSynced() throws Exception {
        refresh();
        prefs.edit().putString("dealerCode", "D001").commit();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the form saves the report locally. The original NetworkInfo is
        // kept so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DcrPost post = Robolectric.buildActivity(DcrPost.class).setup().get();
        photograph(post);
        ((EditText) post.findViewById(R.id.eText_discussion)).setText("Paid by cheque");
        post.findViewById(R.id.button_submit).performClick();
        // This toast is asserted right after the click, so the offline path completes
        // synchronously.
        assertEquals("Dcr placed offline", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new Dbase(app).getOfflineDCR().size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        UnsynchDcr unsynced = Robolectric.buildActivity(UnsynchDcr.class).setup().get();
        assertTrue(texts(unsynced.findViewById(R.id.linear_dcr_usynched)).contains("Balaji Motors|Order|Paid by cheque|"));
        // A sync against the unreachable server fails, and the queued report stays in the
        // database.
        unreachable(() -> {
            unsynced.findViewById(R.id.fab_sync).performClick();
            await(() -> ShadowToast.getTextOfLatestToast().startsWith("Sync failed: "));
            assertEquals(1, new Dbase(app).getOfflineDCR().size());
        });
        unsynced.findViewById(R.id.fab_sync).performClick();
        await(() -> "Synched Dcr successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject dcr = rows("dcrs", r -> Store.text(r, "dis").equals("Paid by cheque")).get(0);
        // ci and level match the stockiestid of 3 and the stockiestlevelid of 2 stored before each
        // test.
        assertEquals("17|1|Order|DCR_2.jpg|3|2", text(dcr, "loginid", "dealerid", "dcrtype", "attachment", "ci", "level"));
        assertJpeg(dcr);
        // Only a successful sync removes the report from the offline table.
        assertEquals(0, new Dbase(app).getOfflineDCR().size());
    }

    @Test
    public void setTheDealersLocationFromDcr() throws Exception {
        refresh();
        // The chosen dealer has no location, which is why the map below asks for an address.
        prefs.edit().putString("dealerCode", "D002").commit();
        DcrPost post = Robolectric.buildActivity(DcrPost.class).setup().get();
        ((EditText) post.findViewById(R.id.eText_discussion)).setText("New shop");
        post.findViewById(R.id.button_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click work is posted, so the looper is idled before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals("D002-Kumar Auto Spares", open.getStringExtra("dealerName"));

        Mapy map = Robolectric.buildActivity(Mapy.class, open).setup().get();
        // The dealer's marker appears on the map once loading ends.
        await(() -> texts(map.findViewById(R.id.map)).contains("Kumar Auto Spares"));
        assertEquals("No address please update address", ShadowToast.getTextOfLatestToast());
        fab(map, "Update address").performClick();
        await(map::isFinishing);
        assertEquals("Address updated", ShadowToast.getTextOfLatestToast());
        // RESULT_OK returns the map's update to DcrPost, which started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        JsonObject dealer = rows("dealers", r -> Store.text(r, "dealerid").equals("2")).get(0);
        // The stored address is the geocoded parts concatenated without separators.
        assertEquals("13.05,80.25|EgmoreChennaiIndia600008", text(dealer, "latlong", "address"));
    }

    @Test
    public void aRouteRowOpensItsDealerOnTheMapWhereTheVisitIsMarked() throws Exception {
        refresh();
        // The fix is moved close to the dealer so that a distance of about a quarter kilometre is
        // shown.
        locatedAt(13.0850, 80.2707);
        GotoMap plan = Robolectric.buildActivity(GotoMap.class).setup().get();
        ((Spinner) plan.findViewById(R.id.spinner_weekdate)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Dealer|Address|Phone|D001-Balaji Motors|Anna Salai Chennai|9876543210|", texts(plan.findViewById(R.id.r_gotomap)));
        firstRow(plan).performClick();
        Intent open = shadowOf(plan).getNextStartedActivity();
        assertEquals("D001-Balaji Motors", open.getStringExtra("dealerName"));

        Locale locale = Locale.getDefault();
        // The locale is switched only while the map computes its distance and is restored before
        // the assertion. The decimal point in the label therefore shows the distance is formatted
        // independently of the locale.
        Locale.setDefault(Locale.GERMANY); // a phone whose numbers have a decimal comma
        Mapy map = Robolectric.buildActivity(Mapy.class, open).setup().get();
        await(() -> ((TextView) map.findViewById(R.id.textView_distance)).getText().length() > 0);
        Locale.setDefault(locale);
        assertEquals("Distance to dealer:0.25KM", ((TextView) map.findViewById(R.id.textView_distance)).getText().toString());
        fab(map, "Mark my Visit").performClick();
        await(map::isFinishing);
        assertEquals("Visited successfully", ShadowToast.getTextOfLatestToast());
        // The stored distance is 0.256 while the label shows 0.25. The label drops digits past two
        // decimals rather than rounding.
        assertEquals("17|1|0.256", text(rows("visits", r -> true).get(0), "employeeid", "dealerid", "km"));
    }

    @Test
    public void routePlanOfAWeekdayAndItsRouteMap() throws Exception {
        refresh();
        GotoMap plan = Robolectric.buildActivity(GotoMap.class).setup().get();
        // With no day chosen, the plan lists the day whose index, 0, is passed on to the route
        // map.
        await(() -> texts(plan.findViewById(R.id.r_gotomap)).contains(
                "D001-Balaji Motors|D002-Kumar Auto Spares|Anna Salai Chennai|9876543210||9876500002|"));
        plan.findViewById(R.id.fab_gotomap).performClick();
        Intent open = shadowOf(plan).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("day", -1));

        RouteBO route = Robolectric.buildActivity(RouteBO.class, open).setup().get();
        View map = route.findViewById(R.id.map);
        // The route drawing is polled until its description appears on the map view.
        await(() -> texts(map).contains("route of 10 points"));
        assertTrue(texts(map).contains("Ravi Kumar|") && texts(map).contains("D001-Balaji Motors|"));
        assertEquals("Anna Salai ChennaiPHONE NO:9876543210", ((TextView) route.findViewById(R.id.textView_address)).getText().toString());

        route.findViewById(R.id.fab_nextroute).performClick();
        // The next dealer in the day's route has no location, so the next-route button only shows
        // this toast.
        assertEquals("LatLong not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDayPickedAfterTheLastDealerStartsAfreshAndEveryRouteDialogCloses() throws Exception {
        refresh();
        // Giving the second dealer a location lets both routes of day 0 be drawn.
        new Dbase(app).updateAddressinDealerandRoutemap("13.06,80.26", "2", "D002-Kumar Auto Spares", "Egmore Chennai");
        // Both route screens must behave the same, so each is checked in turn from day 0.
        for (Class<? extends Activity> screen : Arrays.asList(RouteBO.class, RouteBONew.class)) {
            Activity route = Robolectric.buildActivity(screen, new Intent().putExtra("day", 0)).setup().get();
            View map = route.findViewById(R.id.map), next = route.findViewById(R.id.fab_nextroute);
            // Kumar Auto Spares while the road to Balaji Motors is still loading, then the day is done
            next.performClick();
            // Splitting on "route of" into 3 parts means two routes are drawn, and no dialog may
            // still be showing.
            await(() -> texts(map).split("route of").length == 3 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            next.performClick();
            ((Spinner) route.findViewById(R.id.spinner_week2)).setSelection(3, false); // Wednesday: Balaji Motors
            await(() -> texts(map).contains("route of") && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            // Two parts means exactly one route, so switching days clears the routes drawn before.
            assertEquals("Balaji Motors from here", 2, texts(map).split("route of").length);
        }
    }

    @Test
    public void reloadFromTheRoutePlanRefreshesDealersAndRoutes() throws Exception {
        GotoMap plan = Robolectric.buildActivity(GotoMap.class).setup().get();
        // The reload menu item starts RefreshActivity. The refresh itself is then driven on a
        // fresh instance.
        shadowOf(plan).clickMenuItem(R.id.reload);
        Intent open = shadowOf(plan).getNextStartedActivity();
        assertEquals(RefreshActivity.class.getName(), open.getComponent().getClassName());
        refresh();
        Dbase db = new Dbase(app);
        assertEquals("2", db.getDealerCount());
        assertEquals("D001#Balaji Motors", db.getDealerSignIn("D001"));
        // After the refresh, two dealers are listed for Monday.
        assertEquals(2, db.GetTodayVist("Mon").size());
        assertEquals("D002-Kumar Auto Spares", db.GetTodayVist("Tue").get(0).getDname());
    }

    @Test
    public void aSecondRefreshReplacesTheDealersAndAFailedOneKeepsThem() throws Exception {
        RefreshActivity screen = refresh();
        // Renaming the dealer row in place on the server changes what the next refresh downloads.
        rows("dealers", r -> Store.text(r, "dealerid").equals("2")).get(0).addProperty("dealername", "Kumar Autos");
        // Clearing the toasts stops the wait from matching the earlier toast with the same text.
        ShadowToast.reset();
        refresh(screen, "Route map data refreshed");
        Dbase db = new Dbase(app);
        assertEquals("D002#Kumar Autos", db.getDealerSignIn("D002"));

        ShadowToast.reset();
        // With the server out of reach, both loads fail with their own toasts, and the dealers and
        // routes already stored are kept.
        unreachable(() -> refresh(screen, "error while loading route data"));
        assertTrue(ShadowToast.showedToast("error while loading dealer data"));
        assertEquals("2", db.getDealerCount());
        assertEquals(2, db.GetTodayVist("Mon").size());
    }

    /** Reloads the dealers and the route plan the way the employee does, with both boxes ticked. */
    static RefreshActivity refresh() throws Exception {
        return refresh(Robolectric.buildActivity(RefreshActivity.class).setup().get(), "Route map data refreshed");
    }

    /** Ticks both boxes of this refresh screen, presses Refresh and waits for the route task's toast. */
    static RefreshActivity refresh(RefreshActivity refresh, String done) throws Exception {
        ((CheckBox) refresh.findViewById(R.id.check_dealer)).setChecked(true);
        ((CheckBox) refresh.findViewById(R.id.check_route)).setChecked(true);
        refresh.findViewById(R.id.refresh).performClick();
        // Only the route task's toast is awaited. The dealer task's toast is checked separately,
        // through showedToast, where needed.
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        return refresh;
    }

    /** The photo button: the camera takes an 800x600 picture and hands it back. */
    static void photograph(DcrPost post) throws Exception {
        // A device starts a new process for each run; here FileProvider would keep an earlier test's storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // FileProvider's static sCache maps each authority to its paths, and it is reached through
        // reflection to be emptied.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        post.findViewById(R.id.imageUpload).performClick();
        // The photo button must start an image-capture intent for a result.
        ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The 800x600 bitmap is returned in the "data" extra, the way a camera app hands back a
        // thumbnail.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        shadowOf(post).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** The report's photo reached the server as a JPEG. */
    static void assertJpeg(JsonObject dcr) {
        // The image column holds base64 text. A JPEG always begins with the start-of-image bytes
        // FF D8.
        byte[] jpeg = Base64.getDecoder().decode(Store.text(dcr, "image"));
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
    }

    static SignInActivity signIn(String status) {
        // The status extra, IN or OUT, decides which way the sign-in screen works.
        return Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("status", status)).setup().get();
    }

    /** The button of a floating menu with this title, shown or not. */
    static View fab(Object view, String title) {
        // For an activity, the search starts from the window's decor view, so views outside the
        // content area are found too.
        if (view instanceof Activity) {
            view = ((Activity) view).getWindow().getDecorView();
        }
        if (title.equals(((View) view).getContentDescription())) {
            return (View) view;
        }
        // This is a depth-first, pre-order search that returns the first match. Visibility is not
        // checked, and it returns null when no view matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = fab(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View firstRow(Activity screen) {
        // It takes the first child of tableC's first child and throws if tableC is missing or
        // empty.
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tableC)).getChildAt(0)).getChildAt(0);
    }

    /** Every text and content description under a view, each followed by "|". */
    static String texts(Object view) {
        StringBuilder all = new StringBuilder();
        // A TextView contributes only its text, even when it has a content description. Other
        // views contribute their description when one is set.
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        } else if (view instanceof View && ((View) view).getContentDescription() != null) {
            all.append(((View) view).getContentDescription()).append('|');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, so a row holding the texts A and B yields "A|B|".
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static String text(JsonObject row, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            // Each key's value comes from Store.text. For example, the values 17 and empty join to
            // "17|".
            values.add(Store.text(row, key));
        }
        return String.join("|", values);
    }

    static List<JsonObject> rows(String table, Predicate<JsonObject> which) {
        // Holding the store's lock keeps server threads from changing it while the matching rows
        // are collected.
        synchronized (server.store) {
            return server.store.rows(table, which);
        }
    }

}
