/*
 * Helpers shared by the loyalty tests, built on ServerTest's server, location and wait helpers.
 * loggedIn sets up the device state that screens read at setup, so it has to run before any screen
 * is built. scan plays the camera's part: it writes a generated QR picture where the camera intent
 * asked for its photo, feeds back the result and waits for Scancode to finish. stored and row read
 * outcomes back from the server's store and from the on-screen coupon list.
 */
package com.eltera.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltera.ServerTest;
import com.eltera.sip.R;
import com.eltera.stub.Store;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the loyalty tests share: a logged-in user with a GPS fix, coupon pictures, scanning them, the coupon rows. */
abstract class LoyaltySupport extends ServerTest {

    /** The preferences a log-in leaves (MainActivity), the permissions it asked for, and a fix in Chennai. */
    static void loggedIn(String type, String user, String loginId, String name) {
        // Scancode holds its scan state in static fields, which outlive an activity and a test, so
        // both are reset to empty at the start of every scenario.
        Scancode.isScan = "";
        Scancode.QrCode = "";
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are on disk before any activity built
        // afterwards reads them.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("appType", type).putString("appUser", user).putString("apploginid", loginId)
                .putString("appLoginName", name).putString("stockiestid", "3").putString("stockiestlevelid", "2")
                .putString("stockiestCode", "ST001").putString("stockiestName", "Acme Distributors")
                .putString("stock_State", "Tamil Nadu").putString("stock_Statecode", "TN")
                .putString("stock_Area", "Chennai North").putString("stock_Areacode", "CHN").commit();
        // Granting these up front means the screens start no permission requests that a test would
        // otherwise have to answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        locatedAt(13.0827, 80.2707);
        // The device ID is set on the shadow TelephonyManager, where code holding the
        // READ_PHONE_STATE permission granted above can read it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
    }

    /** Puts a printed coupon with this QR text in front of the camera (the sip.camera picture). */
    static File inFrontOfCamera(String text) throws Exception {
        // ZXing encodes the text into a 200 by 200 matrix. Each set bit becomes a black pixel and
        // each clear bit a white one, giving a plain black-on-white QR code.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // A temporary PNG is created and deleted when the JVM exits, so repeated scans leave
        // nothing behind.
        File picture = File.createTempFile("coupon", ".png");
        picture.deleteOnExit();
        ImageIO.write(image, "png", picture);
        // The picture's path is published in the sip.camera system property, while scan below also
        // copies the file itself to the camera's output location.
        System.setProperty("sip.camera", picture.getPath());
        return picture;
    }

    /** The message of the dialog shown last. */
    static String lastDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty string comes back instead of null when no dialog has been shown yet, so callers
        // can test contains inside await without a null check.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** A column of a row the server holds, e.g. ("coupons", "QR10001", "settled"). */
    static String stored(String table, String code, String column) {
        // Reads happen under the store's monitor, as every other read of server.store in these
        // tests does.
        synchronized (server.store) {
            // Tables spell the coupon column either qrcode or Qrcode, so both are matched. The
            // first matching row wins, and a missing row gives null, which StockistSettlementTest
            // asserts on.
            JsonObject row = server.store.first(table, r -> Store.text(r, "qrcode").equals(code) || Store.text(r, "Qrcode").equals(code));
            return row == null ? null : Store.text(row, column);
        }
    }

    /** The scan button: the camera photographs the coupon, the scanner reads its QR code, the screen comes back. */
    static void scan(ActivityController<? extends Qrcode_Scanning> screen, String qrText) throws Exception {
        screen.get().findViewById(R.id.scan).performClick();
        // The scan button must start an activity for a result. Its intent carries the Uri where
        // the photo is expected, in the output extra.
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        File coupon = inFrontOfCamera(qrText);
        Uri photo = camera.intent.getParcelableExtra("output");
        // The generated picture overwrites whatever file the camera was told to write, so a second
        // scan replaces the first photo.
        Files.copy(coupon.toPath(), new File(photo.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The screen is paused before the result arrives, as it is while the camera is in front.
        // It is resumed only after Scancode has finished.
        screen.pause();
        shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent scanner = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Scancode.class.getName(), scanner.getComponent().getClassName());
        // Scancode is built from the intent the screen started, and the helper waits until it
        // finishes on its own after reading the code.
        await(Robolectric.buildActivity(Scancode.class, scanner).setup().get()::isFinishing);
        screen.resume();
    }

    /**
     * Joins a coupon row's code, amount and status views with single spaces, e.g. "0051 50 Valid".
     * Row i must exist, because getChildAt returns null past the end.
     */
    static String row(LinearLayout rows, int i) {
        View row = rows.getChildAt(i);
        return ((TextView) row.findViewById(R.id.qrcode)).getText() + " " + ((TextView) row.findViewById(R.id.amount)).getText()
                + " " + ((TextView) row.findViewById(R.id.status)).getText();
    }
}
