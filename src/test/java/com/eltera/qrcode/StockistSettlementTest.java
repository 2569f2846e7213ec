/*
 * Tests Stockiest_Settel_Voucher, where a stockist employee settles held coupons to a reseller
 * chosen from the dealers stored at log-in. held seeds one dealer, validates each coupon on the
 * server and then holds it locally. settle picks that dealer through the AutoCompleteTextView's
 * item listener and presses settle. The second test makes the report call throw, which shows that
 * the settlement still stands while its report is queued offline, and that a coupon already
 * settled is then refused.
 */
package com.eltera.qrcode;

import android.Manifest;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.eltera.data.Dealername;
import com.eltera.db.Dbase;
import com.eltera.sip.R;
import com.eltera.sip.RestAPI;
import com.eltera.stub.LoyaltyMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockistSettlementTest extends LoyaltySupport {

    /** The employee's dealers (downloaded at log-in) and the coupons he validated and holds. */
    private static void held(String... coupons) throws Exception {
        loggedIn("SEMP", "ravi", "17", "Ravi Kumar");
        Dbase db = new Dbase(RuntimeEnvironment.getApplication());
        Dealername dealer = new Dealername();
        dealer.setDealerid("1");
        dealer.setDealercode("D001");
        dealer.setDealername("Balaji Motors");
        dealer.setCperson("Balaji");
        dealer.setCno("9876543210");
        dealer.setLatlon("13.0827,80.2707");
        ArrayList<Dealername> dealers = new ArrayList<>();
        dealers.add(dealer);
        db.addDealer(dealers);
        for (String coupon : coupons) {
            // Validation goes through RestAPI first. The amount to hold is then read from the
            // server's coupons row rather than from the answer.
            new RestAPI(RuntimeEnvironment.getApplication()).sipIOC_ScanCopoun(coupon, 3, 2, "ravi");
            db.addQRCODE(coupon, stored("coupons", coupon, "Amount"), "Valid", "");
        }
    }

    /** Picks the reseller from the suggestions and presses settle. */
    private static Stockiest_Settel_Voucher settle() {
        Stockiest_Settel_Voucher screen = Robolectric.buildActivity(Stockiest_Settel_Voucher.class).setup().get();
        AutoCompleteTextView reseller = screen.findViewById(R.id.autoCompleteTView_dealer);
        // The text follows the dealer's code#name form. The item listener is called directly with
        // position 0, the only dealer seeded.
        reseller.setText("D001#Balaji Motors");
        reseller.getOnItemClickListener().onItemClick(null, null, 0, 0);
        screen.findViewById(R.id.btn_settle_voucher).performClick();
        return screen;
    }

    @Test
    public void heldCouponsAreSettledToTheResellerAndEachIsReported() throws Exception {
        held("QR10001", "QR10002");
        // The device ID it sends (ANDROID_ID) needs no phone-state permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Stockiest_Settel_Voucher screen = settle();
        // Codes are joined with a bare comma here, unlike SettleVoucher's comma and space.
        assertEquals("QR10001,QR10002", ((EditText) screen.findViewById(R.id.eText_qrcodes)).getText().toString());
        await(screen::isFinishing);

        assertEquals("Coupon is Settled ", ShadowToast.getTextOfLatestToast());
        for (String coupon : new String[]{"QR10001", "QR10002"}) {
            assertEquals("1", stored("coupons", coupon, "settled"));
            assertEquals("9876543210", stored("settlements", coupon, "Settledto_MobNo"));
            // The stored reseller id is the dealer's id, 1, and Settledbyid is the employee's
            // login id, 17.
            assertEquals("1", stored("settlements", coupon, "resellerid"));
            assertEquals("17", stored("settlements", coupon, "Settledbyid"));
        }
        // When the report succeeds, nothing is queued offline.
        assertTrue(new Dbase(screen).getOfflineQrCode().isEmpty());
    }

    @Test
    public void aFailedReportIsQueuedAndACouponSettledBeforeIsListedAsNotSettled() throws Exception {
        held("QR10003");
        // The report handler throws for the length of one settlement. The finally block restores
        // LoyaltyMethods::report so later tests see a working server.
        server.on("LoyalityProgram_Settlement_Report", (p, store) -> {
            throw new IllegalStateException("report store offline");
        });
        try {
            await(settle()::isFinishing);
        } finally {
            server.on("LoyalityProgram_Settlement_Report", LoyaltyMethods::report);
        }
        // The settlement itself succeeded, but no settlements row was written, so the coupon waits
        // in the offline queue.
        assertEquals("1", stored("coupons", "QR10003", "settled"));
        assertEquals(null, stored("settlements", "QR10003", "Qrcode"));
        Dbase db = new Dbase(RuntimeEnvironment.getApplication());
        assertEquals("QR10003 1", db.getOfflineQrCode().get(0).getQrcode() + " " + db.getOfflineQrCode().get(0).getCreateddate());

        // QR10006 is held locally without validation. The server has it settled, so settle reports
        // it as not settled and the local list is still cleared.
        db.addQRCODE("QR10006", "75", "Valid", "");
        settle();
        await(() -> lastDialog().contains("not settled"));
        assertEquals(0, db.getQrCount());
    }
}
