/*
 * Checks that with no active network the splash screen moves on to the login form. After the main
 * looper runs for three seconds, the next started activity must be MainActivity. That activity,
 * built from the same intent, must have user, password and login button views.
 */
package com.eltera.sip;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void withoutNetworkSplashOpensTheLoginForm() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity login = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.editText_user));
        assertNotNull(login.findViewById(R.id.editText_pass));
        assertNotNull(login.findViewById(R.id.button_login));
    }
}
