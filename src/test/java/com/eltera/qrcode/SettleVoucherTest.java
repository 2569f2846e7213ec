/*
 * Tests SettleVoucher for a reseller. held validates coupons through RestAPI and stores them in
 * the local Dbase, as the scanning screen does. settle then opens SettleVoucher with no extras,
 * types the customer's details and presses settle; the screen fills its amount and coupon list
 * from that database. A success finishes the screen and empties the local list. A refusal offers
 * an error report, and coupons someone else settled in the meantime are listed as not settled.
 */
package com.eltera.qrcode;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.eltera.data.Android_Settlement_details;
import com.eltera.db.Dbase;
import com.eltera.sip.R;
import com.eltera.sip.RestAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettleVoucherTest extends LoyaltySupport {

    /** The reseller validated these coupons (as Qrcode_Scanning does) and holds them. */
    private static void held(String... coupons) throws Exception {
        loggedIn("R", "balaji#9876543210", "21", "Balaji");
        Dbase db = new Dbase(RuntimeEnvironment.getApplication());
        for (String coupon : coupons) {
            // The amount is taken from the first element of the Value array in the server's
            // answer, the same figure the scanning screen keeps.
            String amount = new RestAPI(RuntimeEnvironment.getApplication()).sipIOC_ScanCopoun(coupon, 3, 2, "balaji#9876543210")
                    .getJSONArray("Value").getJSONObject(0).getString("Amount");
            db.addQRCODE(coupon, amount, "Valid", "");
        }
    }

    /**
     * No intent is passed, so the screen can learn the coupons only from the database that held
     * filled.
     */
    private static SettleVoucher settle(String mobile, String name) {
        SettleVoucher screen = Robolectric.buildActivity(SettleVoucher.class).setup().get();
        ((EditText) screen.findViewById(R.id.eText_mobileno)).setText(mobile);
        ((EditText) screen.findViewById(R.id.eText_name)).setText(name);
        screen.findViewById(R.id.btn_settle_voucher).performClick();
        return screen;
    }

    @Test
    public void heldCouponsAreSettledToTheCustomerAndEachIsReported() throws Exception {
        held("QR10001", "QR10002");
        SettleVoucher screen = settle("9000011111", "Murugan");
        // The amount is the sum of the held coupons, 50 + 100 = 150, and the codes are joined with
        // a comma and a space.
        assertEquals("150", ((EditText) screen.findViewById(R.id.eText_amount)).getText().toString());
        assertEquals("QR10001, QR10002", ((EditText) screen.findViewById(R.id.eText_coupon)).getText().toString());
        await(screen::isFinishing);

        assertEquals("Coupon is Settled ", ShadowToast.getTextOfLatestToast());
        for (String coupon : new String[]{"QR10001", "QR10002"}) {
            assertEquals("1", stored("coupons", coupon, "settled"));
            assertEquals("9000011111", stored("settlements", coupon, "Settledto_MobNo"));
            assertEquals("Murugan", stored("settlements", coupon, "Settledbyname"));
            assertEquals("21", stored("settlements", coupon, "resellerid"));
            // The stored city differs from the stock_Area preference written by loggedIn.
            assertEquals("Chennai", stored("settlements", coupon, "city"));
        }
        // A successful settlement empties the local coupon list.
        assertEquals(0, new Dbase(screen).getQrCount());
    }

    @Test
    public void aRefusedSettlementIsReportedAndACouponSettledMeanwhileIsListedAsNotSettled() throws Exception {
        held("QR10003", "QR10005");
        // An empty mobile number makes the server fail with a conversion error shown in a dialog;
        // its positive button sends the error report.
        SettleVoucher screen = settle("", "Murugan");
        await(() -> lastDialog().contains("cannot be converted"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Error Reported Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            // Exactly one issue is logged, and the failed attempt leaves the coupon unsettled.
            assertEquals(1, server.store.rows("issuelog").size());
        }
        assertEquals("0", stored("coupons", "QR10003", "settled"));

        // Another user settles the coupons before the reseller does.
        Android_Settlement_details other = new Android_Settlement_details();
        other.empid = "41";
        other.empcode = "9123456780";
        other.settleMobileNo = "9123456780";
        // Another user settles both coupons directly through RestAPI, so the reseller's next
        // attempt finds them already taken.
        new RestAPI(screen).IOC_QRcodeSettlement(other, "QR10003,QR10005", "", "", "", "ST001", "Selvam", "9123456780", "");
        settle("9000011111", "Murugan");
        await(() -> lastDialog().contains("Not settled"));
        // The not-settled dialog lists the refused codes one per line in its qrcode view.
        assertEquals("QR10003\nQR10005", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.qrcode)).getText().toString());
        assertEquals("9123456780", stored("coupons", "QR10003", "settledToMob"));
        // Even when every coupon is refused, the local list is cleared.
        assertEquals(0, new Dbase(screen).getQrCount());
    }
}
