package com.eltera.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltera.db.Dbase;
import com.eltera.sip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanCouponTest extends LoyaltySupport {

    /** The scan button: a photo of the coupon, then the scanner reads its QR code, then the screen comes back. */
    private static void scan(ActivityController<Qrcode_Scanning> screen, String qrText) throws Exception {
        Qrcode_Scanning activity = screen.get();
        activity.findViewById(R.id.scan).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File coupon = inFrontOfCamera(qrText);
        Uri photo = camera.intent.getParcelableExtra("output");
        Files.copy(coupon.toPath(), new File(photo.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        screen.pause();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(Scancode.class.getName(), scanner.getComponent().getClassName());
        Scancode scancode = Robolectric.buildActivity(Scancode.class, scanner).setup().get();
        await(scancode::isFinishing);
        screen.resume();
    }

    private static String row(LinearLayout rows, int i) {
        View row = rows.getChildAt(i);
        return ((TextView) row.findViewById(R.id.qrcode)).getText() + " " + ((TextView) row.findViewById(R.id.amount)).getText()
                + " " + ((TextView) row.findViewById(R.id.status)).getText();
    }

    @Test
    public void scannedCouponsAreValidatedAndHeldAndAnAlreadySettledOneIsRefused() throws Exception {
        loggedIn("NR", "9123456780", "41", "Selvam");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Qrcode_Scanning.class).putExtra("Page", "1");
        ActivityController<Qrcode_Scanning> screen = Robolectric.buildActivity(Qrcode_Scanning.class, intent).setup();
        LinearLayout rows = screen.get().findViewById(R.id.dynamic_View);

        scan(screen, "SIP/-QR10001/-50");
        await(() -> rows.getChildCount() == 1);
        scan(screen, "SIP/-QR10002/-100");
        await(() -> rows.getChildCount() == 2);
        assertEquals("0051 50 Valid", row(rows, 0));
        assertEquals("0052 100 Valid", row(rows, 1));
        assertEquals(2, new Dbase(screen.get()).getQrCount());
        assertTrue(Qrcode_Scanning.bitmapList.get("QR10002") != null);
        assertEquals(View.GONE, screen.get().findViewById(R.id.button_pay).getVisibility());

        scan(screen, "SIP/-QR10006/-75");
        await(() -> lastDialog().contains("Already setteled"));
        assertTrue(lastDialog().contains("QR10006"));
        assertEquals(2, rows.getChildCount());
    }
}
