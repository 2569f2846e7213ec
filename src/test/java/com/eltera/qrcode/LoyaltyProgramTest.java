/*
 * Robolectric tests that drive the loyalty screens end to end against the server that ServerTest
 * provides. Each test first fakes a log-in through LoyaltySupport.loggedIn, then builds each
 * activity from the intent the previous screen started, so extras pass along as they would in the
 * app. Results are checked both on views and in rows the server stored. One test goes from the
 * dashboard tile through a camera scan. The other follows one coupon from its details screen
 * through SettleVoucher and back to a screen that only allows a rescan.
 */
package com.eltera.qrcode;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltera.sip.DashBoard_Head;
import com.eltera.sip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyProgramTest extends LoyaltySupport {

    /** An official's Loyalty tile scans a coupon (in the start's graphics mode) and validates it, with nothing to pay. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOfficialScansACouponFromTheLoyaltyTileAndItIsValidatedWithoutPay() throws Exception {
        // loggedIn must run before any activity is built. It writes the preferences, permissions,
        // GPS fix and device ID the screens read during setup, and it clears Scancode's static
        // fields left over from an earlier test.
        loggedIn("SH", "ioc.south", "31", "Meena Iyer");
        DashBoard_Head head = Robolectric.buildActivity(DashBoard_Head.class).setup().get();
        head.findViewById(R.id.linearLayout_loyal).performClick();
        // The tile does not build LoayltyProgram itself; the intent it queued is replayed, so the
        // program screen gets exactly the extras the dashboard put in.
        Intent open = shadowOf(head).getNextStartedActivity();
        ActivityController<LoayltyProgram> program = Robolectric.buildActivity(LoayltyProgram.class, open).setup();
        LinearLayout rows = program.get().findViewById(R.id.dynamic_View);
        scan(program, "SIP/-QR10005/-30");
        // A row is added only after the server answers the scan, so the child count is awaited
        // rather than asserted straight away.
        await(() -> rows.getChildCount() == 1);
        assertEquals("0055 30 Valid", row(rows, 0));
        assertEquals(View.GONE, program.get().findViewById(R.id.button_pay).getVisibility());
        // The server records the appUser value passed to loggedIn as the validating user, not the
        // numeric login id.
        assertEquals("ioc.south", stored("validations", "QR10005", "by"));
    }

    /**
     * Opens QrcodeDetails for one coupon code, passed in the QrCode extra, and runs it through the
     * full Robolectric setup sequence.
     */
    private static ActivityController<QrcodeDetails> details(String coupon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeDetails.class).putExtra("QrCode", coupon);
        return Robolectric.buildActivity(QrcodeDetails.class, intent).setup();
    }

    @Test
    public void aValidatedCouponIsSettledAndASettledOneCanOnlyBeRescanned() throws Exception {
        loggedIn("R", "balaji#9876543210", "21", "Balaji");
        // QR10001 is opened first, and its amount of 50 awaited, before QR10004; the check near
        // the end expects it settled together with QR10004.
        QrcodeDetails first = details("QR10001").get();
        await(() -> ((TextView) first.findViewById(R.id.amount)).getText().toString().equals("50"));
        ActivityController<QrcodeDetails> shown = details("QR10004");
        QrcodeDetails coupon = shown.get();
        TextView amount = coupon.findViewById(R.id.amount);
        await(() -> amount.getText().toString().equals("40"));
        // The user leaves the screen and comes back before settling.
        shown.pause().stop().restart().resume();
        // After the pause, stop, restart and resume cycle, the screen must still show the coupon
        // it was opened with.
        assertEquals("QR10004", ((TextView) coupon.findViewById(R.id.qrCode)).getText().toString());
        coupon.findViewById(R.id.btn_settle).performClick();
        Intent settle = shadowOf(coupon).getNextStartedActivity();
        // Pressing settle must start SettleVoucher and carry the coupon's amount as the Amount
        // extra, "40" for QR10004.
        assertEquals(SettleVoucher.class.getName(), settle.getComponent().getClassName());
        assertEquals("40", settle.getStringExtra("Amount"));

        SettleVoucher voucher = Robolectric.buildActivity(SettleVoucher.class, settle).setup().get();
        ((EditText) voucher.findViewById(R.id.eText_mobileno)).setText("9000011111");
        ((EditText) voucher.findViewById(R.id.eText_name)).setText("Murugan");
        voucher.findViewById(R.id.btn_settle_voucher).performClick();
        // The activity finishes itself only after the server accepts the settlement, so
        // isFinishing serves as the completion signal.
        await(voucher::isFinishing);
        assertEquals("1", stored("coupons", "QR10004", "settled"));
        assertEquals("1", stored("coupons", "QR10001", "settled"));
        assertEquals("9000011111", stored("settlements", "QR10004", "Settledto_MobNo"));

        // Reopening the now-settled coupon raises a toast and hides settle. Rescan then starts
        // Scancode and finishes this details screen.
        QrcodeDetails settled = details("QR10004").get();
        await(() -> "Voucher has been settled already !!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, settled.findViewById(R.id.btn_settle).getVisibility());
        settled.findViewById(R.id.btn_rescan).performClick();
        assertEquals(Scancode.class.getName(), shadowOf(settled).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settled.isFinishing());
    }
}
