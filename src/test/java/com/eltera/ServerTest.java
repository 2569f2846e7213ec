package com.eltera;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.eltera.stub.StubServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each test class gets a fresh stand-in server, and the app's sip.server setting points at it. */
public abstract class ServerTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("sip.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sip.server");
    }

    /** Android creates the manifest's providers at start; Picasso's is the one the screens need. */
    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The device's GPS is on and reports this position. */
    protected static void locatedAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Runs the steps with the app pointed at a local port where nothing listens, then at the stand-in again. */
    protected static void unreachable(Steps steps) throws Exception {
        System.setProperty("sip.server", "127.0.0.1:1");
        try {
            steps.run();
        } finally {
            System.setProperty("sip.server", server.address());
        }
    }

    /** Test steps, which may throw. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the main looper and its clock (and so the tasks' results) until the condition holds, at most 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
