/*
 * Drives the app end to end as a single Robolectric test. It starts a StubServer and points the
 * sip.server property at it, then grants every permission the app requests. It launches the
 * launcher activity and follows the chain of activities each screen starts, up to five. For each
 * screen it runs the main looper until the activity starts another one or finishes, prints the
 * class name and visible text, and writes a PNG of its window to the output directory.
 */
package com.eltera.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltera.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part under Robolectric. Starts the stand-in server, points the app at it,
 * launches the launcher activity and follows each activity it starts, printing the screen's
 * name and visible text and writing a PNG of its window into target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The port comes from the sip.port system property, or 0 when that is not set.
        StubServer server = StubServer.start(Integer.getInteger("sip.port", 0));
        System.setProperty("sip.server", server.address());
        // The start.dir property overrides the output directory, and mkdirs creates it if it is
        // missing.
        File out = new File(System.getProperty("start.dir", "target/start"));
        out.mkdirs();

        // The user grants the permissions the app asks for.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first matching launcher activity is taken; if the app declares none, get(0) throws
        // here.
        Intent next = launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        // The screen number caps the walk at five screens even if each activity keeps starting
        // another, and it also prefixes the PNG names.
        for (int screen = 1; next != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            // Polls up to 100 times. Each pass advances the main looper clock by 100 ms and sleeps
            // 50 ms of real time, so background replies can land. The loop stops early once the
            // activity starts another activity or finishes.
            for (int waited = 0; next == null && waited < 100 && !activity.isFinishing(); waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                next = shadowOf(activity).getNextStartedActivity();
            }
            View window = activity.getWindow().getDecorView();
            System.out.println("== " + type.getName() + ": " + text(window).trim());
            // A window that was never laid out has width or height 0, which createBitmap rejects,
            // so each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File(out, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream file = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("   " + png.getPath());
            // An intent without a component names no activity of the app that could be built, so
            // the walk prints it and stops there.
            if (next != null && next.getComponent() == null) {
                System.out.println("== leaves the app: " + next);
                next = null;
            }
        }
        server.stop();
    }

    /**
     * Walks the tree depth-first, skipping hidden views together with their children. Each
     * TextView adds its text, or its hint in brackets when the text is empty, then " | ". For
     * example, an empty field with hint Name followed by a button Go gives "[Name] | Go | ".
     */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            text.append(shown.length() > 0 ? shown : ((TextView) view).getHint() == null ? "" : "[" + ((TextView) view).getHint() + "]").append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
