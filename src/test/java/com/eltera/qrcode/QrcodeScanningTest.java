/*
 * Robolectric tests for Qrcode_Scanning, where the Page extra selects the input mode. The first
 * test uses page 1 and the camera scan helper; the second uses page 2, typing codes and pressing
 * the same scan button. Each accepted coupon adds a row to dynamic_View and a record in the local
 * Dbase, while a refused one raises a dialog and leaves the rows as they were. The typed test also
 * checks that pay opens SettleVoucher.
 */
package com.eltera.qrcode;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltera.db.Dbase;
import com.eltera.sip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrcodeScanningTest extends LoyaltySupport {

    /**
     * Builds a fully set up scanning screen with the given Page extra.
     */
    private static ActivityController<Qrcode_Scanning> screen(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Qrcode_Scanning.class).putExtra("Page", page);
        return Robolectric.buildActivity(Qrcode_Scanning.class, intent).setup();
    }

    @Test
    public void scannedCouponsAreValidatedAndHeldAndAnAlreadySettledOneIsRefused() throws Exception {
        loggedIn("NR", "9123456780", "41", "Selvam");
        ActivityController<Qrcode_Scanning> screen = screen("1");
        LinearLayout rows = screen.get().findViewById(R.id.dynamic_View);
        scan(screen, "SIP/-QR10001/-50");
        await(() -> rows.getChildCount() == 1);
        scan(screen, "SIP/-QR10002/-100");
        await(() -> rows.getChildCount() == 2);
        assertEquals("0051 50 Valid", row(rows, 0));
        assertEquals("0052 100 Valid", row(rows, 1));
        // Both accepted coupons are also held in the local database, the list SettleVoucher later
        // settles.
        assertEquals(2, new Dbase(screen.get()).getQrCount());
        assertEquals(View.GONE, screen.get().findViewById(R.id.button_pay).getVisibility());

        // The server already has QR10006 as settled. The dialog text keeps its own spelling and
        // double space, so the match must use exactly that text.
        scan(screen, "SIP/-QR10006/-75");
        await(() -> lastDialog().contains("Already setteled  \n  QR10006"));
        // A refusal must not add a row, so the count stays at the two accepted coupons.
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void typedCouponsAreValidatedAndHeldThenPayNowOpensTheSettlementAndAnUnknownOneIsRefused() throws Exception {
        loggedIn("R", "balaji#9876543210", "21", "Balaji");
        Qrcode_Scanning screen = screen("2").get();
        LinearLayout rows = screen.findViewById(R.id.dynamic_View);
        EditText code = screen.findViewById(R.id.eText_qrcode);
        // Each typed code is awaited before the next is entered, since a row is added per server
        // answer. before is captured fresh on every pass so the lambda compares against that
        // pass's count.
        for (String coupon : new String[]{"QR10003", "QR10004"}) {
            int before = rows.getChildCount();
            code.setText(coupon);
            screen.findViewById(R.id.scan).performClick();
            await(() -> rows.getChildCount() == before + 1);
        }
        assertEquals("0054 40 Valid", row(rows, 1));
        // The validating user stored by the server is the appUser preference as written, including
        // its # part.
        assertEquals("balaji#9876543210", stored("validations", "QR10004", "by"));

        // A code the server does not know gets an Invalid QR Code dialog and no new row.
        code.setText("QR99999");
        screen.findViewById(R.id.scan).performClick();
        await(() -> lastDialog().contains("Invalid QR Code"));
        assertEquals(2, rows.getChildCount());

        screen.findViewById(R.id.button_pay).performClick();
        assertEquals(SettleVoucher.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Pressing pay leaves Scancode.isScan empty, the same static field loggedIn resets.
        assertTrue(Scancode.isScan.isEmpty());
    }
}
