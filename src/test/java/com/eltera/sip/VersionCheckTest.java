/*
 * Runs Splash three times against the stub server's appversion row. With the seeded version and
 * with "1.3.16" it must go on to MainActivity. With "59" it must show the New Version dialog and
 * start nothing. Each run idles the main looper for three seconds so that Splash's delayed work
 * fires.
 */
package com.eltera.sip;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends AccessSupport {

    @Test
    public void splashGoesOnWhenTheServerVersionIsNotNewerAndForcesTheUpdateWhenItIs() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        // a version that is not a whole number asks for no update either
        synchronized (server.store) {
            // Editing the stored row in place changes what the next CheckUpdate answer carries.
            server.store.rows("appversion").get(0).addProperty("appVersion", "1.3.16");
        }
        Splash dotted = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(dotted).getComponent().getClassName());

        synchronized (server.store) {
            server.store.rows("appversion").get(0).addProperty("appVersion", "59");
        }
        Splash updating = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog can appear after the idle ends, so the test waits for it and then checks its
        // title.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "New Version".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertNull(shadowOf(updating).getNextStartedActivity());
    }
}
