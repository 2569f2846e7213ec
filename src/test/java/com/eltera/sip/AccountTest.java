/*
 * Drives the account screens end to end under Robolectric. Each test builds an activity, types
 * into its fields and clicks. It then checks what the screens left behind: the shared "MyPrefs"
 * preferences, the next started screen, the latest toast, or rows recorded on the server side. The
 * open helper follows a click to the screen it starts, checks the target class, and then builds
 * that activity from the very same intent. Several tests depend on the log-in state that the
 * inherited login helper leaves behind.
 */
package com.eltera.sip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccessSupport {

    /**
     * This is the same preference file and mode the app commits to, so reads here see what the
     * screens wrote, such as appType and globalip.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * The cast is unchecked, so the id must name an EditText on that screen. Any other view type
     * fails the test with a ClassCastException.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Starts the screen the view's click opens. */
    private static <T extends android.app.Activity> T open(android.app.Activity from, int id, Class<T> type) throws Exception {
        from.findViewById(id).performClick();
        // next reads the intent the click started. Asserting its component fails fast if the click
        // opened a different screen than expected.
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes the source screen's extras on to the target.
        // setup then runs the target through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aNonResellerRegistersAndThenLogsInWithThatMobile() throws Exception {
        Non_Reseller_Registration form = open(loginScreen(), R.id.n, Non_Reseller_Registration.class);
        type(form, R.id.eText_mobilenumber, "9444400001");
        type(form, R.id.contactName, "Arun");
        type(form, R.id.shopName, "Arun Lubes");
        type(form, R.id.r_password, "arun1");
        type(form, R.id.r_confirmPassword, "arun1");
        form.findViewById(R.id.registration).performClick();
        // The form finishes itself once registration succeeds. Waiting on isFinishing therefore
        // waits for the round trip before the stored app type is read.
        await(form::isFinishing);
        // Registration stores NR under appType, the same key that the first-run choice sets to R.
        assertEquals("NR", prefs().getString("appType", ""));
        // the city, state and pincode come from the reverse geocoding of the GPS fix
        List<JsonObject> user = rows("users", u -> u.get("userName").getAsString().equals("9444400001"));
        assertEquals("Chennai", user.get(0).get("city").getAsString());
        assertEquals("600008", user.get(0).get("pincode").getAsString());

        // Logging in with the registered mobile as the user name and the new password reaches the
        // non-reseller dashboard, which proves the account was created.
        assertEquals(Dashoard_NonReseller.class.getName(), next(login("9444400001", "arun1")).getComponent().getClassName());
    }

    @Test
    public void firstRunTypeChoice() throws Exception {
        // A fresh activity is built for each choice because the first one is already finishing
        // after its click.
        IntialSetUp setup = Robolectric.buildActivity(IntialSetUp.class).setup().get();
        setup.findViewById(R.id.reseller).performClick();
        // The reseller choice commits R and starts MainActivity. It also finishes the choice
        // screen, so pressing back cannot return to it.
        assertEquals("R", prefs().getString("appType", ""));
        assertEquals(MainActivity.class.getName(), next(setup).getComponent().getClassName());
        assertTrue(setup.isFinishing());

        IntialSetUp other = Robolectric.buildActivity(IntialSetUp.class).setup().get();
        other.findViewById(R.id.non_reseller).performClick();
        // The non-reseller choice skips MainActivity and goes straight to the registration form.
        assertEquals(Non_Reseller_Registration.class.getName(), next(other).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsItToTheRegisteredMobile() throws Exception {
        ForgotPassword forgot = open(loginScreen(), R.id.nn, ForgotPassword.class);
        type(forgot, R.id.eText_f_name, "ravi");
        forgot.findViewById(R.id.getPassword).performClick();
        await(() -> "Password has been sent to registered Mobile Number".equals(ShadowToast.getTextOfLatestToast()));
        // For a known user name, the request queues exactly one SMS to that user's registered
        // mobile, and it is counted here among the sms_outbox rows.
        assertEquals(1, rows("sms_outbox", r -> r.get("mobile").getAsString().equals("9000000017")).size());

        type(forgot, R.id.eText_f_name, "nobody");
        forgot.findViewById(R.id.getPassword).performClick();
        // An unknown name ends in the error toast. startsWith is used because text may follow this
        // prefix.
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("something went wrong Please Contact Admin"));
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatWorks() throws Exception {
        // The started intent is only drained here. What counts is the log-in state, which
        // ChangePasswordActivity reads to prefill the user name checked next.
        next(login("ravi", "ravi123"));
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("ravi", ((EditText) change.findViewById(R.id.edit_textNo)).getText().toString());
        type(change, R.id.edit_textPassword, "ravi123");
        type(change, R.id.edit_textNewPassword, "ravi456");
        change.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(MainActivity.class.getName(), next(change).getComponent().getClassName());
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());

        login("ravi", "ravi123");
        // After the change, the old password must fail. The toast is awaited because the log-in
        // answers asynchronously, while the new password reaches the employee dashboard.
        await(() -> "Invalid username/password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Dashboard_SI.class.getName(), next(login("ravi", "ravi456")).getComponent().getClassName());
    }

    @Test
    public void olderPasswordScreensOpen() {
        ChangePassword old = Robolectric.buildActivity(ChangePassword.class).setup().get();
        old.findViewById(R.id.changePassword).performClick();
        // Submitting the older screen with an empty user name is refused with this toast.
        assertEquals("Enter the Username", ShadowToast.getTextOfLatestToast());
        assertNotNull(Robolectric.buildActivity(Test_forgot.class).setup().get().findViewById(R.id.getPassword));
    }

    @Test
    public void settingsStoresTheServerIp() throws Exception {
        Settings settings = open(loginScreen(), R.id.login_settings, Settings.class);
        // The field shows the server address in use before any edit.
        assertEquals("203.0.113.10:2956", ((EditText) settings.findViewById(R.id.eText_settings)).getText().toString());
        type(settings, R.id.eText_settings, "10.0.0.5:8080");
        settings.findViewById(R.id.button_update).performClick();
        // Update commits the typed host:port under globalip and closes the screen.
        assertEquals("10.0.0.5:8080", prefs().getString("globalip", ""));
        assertTrue(settings.isFinishing());
    }
}
