/*
 * Checks the login screen: each user type reaching its dashboard with its preferences, the message
 * for each bad input, permission requests, Remember me and the offline login. The tests use login,
 * loginScreen, next, await, rows and unreachable from the base class; next returns the intent a
 * screen started. Each case resets or checks toasts on its own, since several logins run in one
 * test.
 */
package com.eltera.sip;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccessSupport {

    /**
     * Every check reads the MyPrefs file, where login results are stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void eachUserTypeLogsInToItsDashboard() throws Exception {
        String[][] users = {
                // user, password, dashboard, apploginid, appType
                {"ravi", "ravi123", "com.eltera.sip.Dashboard_SI", "17", "SEMP"},
                {"balaji#9876543210", "res123", "com.eltera.sip.Dashboard2SI", "21", "R"},
                {"ioc.south", "head123", "com.eltera.sip.DashBoard_Head", "31", "SH"},
                {"9123456780", "nr123", "com.eltera.sip.Dashoard_NonReseller", "41", "NR"}};
        for (String[] user : users) {
            // The four rows cover each appType, and each login must start its own dashboard and
            // overwrite the login id, type and user left by the previous row.
            Intent dashboard = next(login(user[0], user[1]));
            assertEquals(user[2], dashboard.getComponent().getClassName());
            assertEquals(user[3], prefs().getString("apploginid", ""));
            assertEquals(user[4], prefs().getString("appType", ""));
            assertEquals(user[0], prefs().getString("appUser", ""));
            // without Remember me no preference keeps the password
            assertFalse(prefs().getAll().containsValue(user[1]) || RuntimeEnvironment.getApplication()
                    .getSharedPreferences("rememberMe", Context.MODE_PRIVATE).getAll().containsValue(user[1]));
        }
        // After the loop, city holds the value from the last login, the non-reseller.
        assertEquals("Chennai", prefs().getString("city", ""));
        // the employee's log-in sent a location ping
        await(() -> !rows("employee_tracks", r -> r.get("empId").getAsString().equals("17")).isEmpty());
        // The first location ping stored is expected to carry the coordinates 13.0827,80.2707.
        assertEquals("13.0827,80.2707", rows("employee_tracks", r -> true).get(0).get("latlon").getAsString());
    }

    @Test
    public void wrongPasswordsUnknownUsersAndEmptyFieldsGetTheirMessages() throws Exception {
        String[][] cases = {
                {"", "x", "Enter username"},
                {"ravi", "", "Enter password"},
                {"ravi", "wrong", "Invalid username/password"},
                {"nobody", "x", "Inactive or User does not exist"},
                {"admin", "admin123", "This login does not exist in this application"},
                {"ioc.south", "wrong", "Invalid username/password"},
                {"9123456780", "wrong", "Invalid username/password"}};
        for (String[] c : cases) {
            // Toasts are reset per case so await can only match this case's message, and no
            // dashboard may be started.
            ShadowToast.reset();
            MainActivity screen = login(c[0], c[1]);
            await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
        }
        // a wrong password after a failed connection on the same screen is told as such
        MainActivity screen = loginScreen();
        ((EditText) screen.findViewById(R.id.editText_user)).setText("ravi");
        ((EditText) screen.findViewById(R.id.editText_pass)).setText("wrong");
        // Inside unreachable the click has to fail with a connection message; the second click on
        // the same screen, outside it, must then report the wrong password.
        unreachable(() -> {
            screen.findViewById(R.id.button_login).performClick();
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Could not connect to server"));
        });
        screen.findViewById(R.id.button_login).performClick();
        await(() -> "Invalid username/password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedForAgain() {
        // Denying the camera permission makes the screen's request at creation come back denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity screen = loginScreen();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is answered as denied.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // assertSame holds only if no new request was made after the denial.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void rememberMeFillsTheFormNextTime() throws Exception {
        MainActivity screen = loginScreen();
        // Ticking Remember me before a successful login is what stores the credentials.
        screen.findViewById(R.id.checkBox).performClick();
        ((EditText) screen.findViewById(R.id.editText_user)).setText("ravi");
        ((EditText) screen.findViewById(R.id.editText_pass)).setText("ravi123");
        screen.findViewById(R.id.button_login).performClick();
        next(screen);

        // A new login screen reads the stored name and password back into its fields.
        MainActivity again = loginScreen();
        assertEquals("ravi", ((EditText) again.findViewById(R.id.editText_user)).getText().toString());
        assertEquals("ravi123", ((EditText) again.findViewById(R.id.editText_pass)).getText().toString());
    }

    @Test
    public void withoutNetworkAnEmployeeLogsInOfflineAfterAnOnlineLogin() throws Exception {
        // An online login comes first; the offline login that follows relies on it.
        next(login("ravi", "ravi123"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity screen = login("ravi", "ravi123");
        // Without a network the login asks in a dialog, and its positive button continues offline
        // to the employee dashboard with the stored name set in JSONParser.LOGINNAME.
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Dashboard_SI.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("Ravi Kumar", JSONParser.LOGINNAME);
    }
}
