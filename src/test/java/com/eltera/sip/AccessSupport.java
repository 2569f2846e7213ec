package com.eltera.sip;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.eltera.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the access tests share: a GPS fix, waiting for the app's tasks, and logging in from MainActivity. */
public abstract class AccessSupport extends ServerTest {

    @Before
    public void gpsFix() {
        Application app = RuntimeEnvironment.getApplication();
        // all MainActivity asks for, so it starts no permission request
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SYNC_SETTINGS,
                Manifest.permission.WRITE_SYNC_SETTINGS, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        locatedAt(13.0827, 80.2707);
    }

    static List<JsonObject> rows(String table, Predicate<JsonObject> which) {
        synchronized (server.store) {
            return server.store.rows(table, which);
        }
    }

    static MainActivity loginScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the user and password into a new login screen and presses Login. */
    static MainActivity login(String user, String password) {
        MainActivity screen = loginScreen();
        ((EditText) screen.findViewById(R.id.editText_user)).setText(user);
        ((EditText) screen.findViewById(R.id.editText_pass)).setText(password);
        screen.findViewById(R.id.button_login).performClick();
        return screen;
    }

    /** The next activity the screen starts, waiting for it. */
    static Intent next(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }
}
