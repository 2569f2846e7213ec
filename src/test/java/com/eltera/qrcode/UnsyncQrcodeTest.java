/*
 * Tests UnsyncQrcode, which lists settlements queued offline in a table and retries their reports
 * when sync is pressed. The test first settles two coupons on the server, then queues them
 * together with a code the server does not know, using addStockiestQRCODE. It checks the table
 * before and after sync, the toast counting failures, the settlements rows written, and what
 * remains queued.
 */
package com.eltera.qrcode;

import android.view.ViewGroup;
import android.widget.TableLayout;

import com.eltera.data.Android_Settlement_details;
import com.eltera.db.Dbase;
import com.eltera.sip.R;
import com.eltera.sip.RestAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnsyncQrcodeTest extends LoyaltySupport {

    @Test
    public void queuedSettlementsAreListedAndSyncedAndOneTheServerRefusesStaysQueued() throws Exception {
        loggedIn("SEMP", "ravi", "17", "Ravi Kumar");
        // Settled to reseller 1 but their reports failed, so Stockiest_Settel_Voucher queued them.
        Android_Settlement_details by = new Android_Settlement_details();
        by.empid = "17";
        by.empcode = "ravi";
        by.settleMobileNo = "9876543210";
        by.resellerid = "1";
        // The coupons are settled on the server first, so only their reports are missing, the
        // state a failed report leaves behind.
        new RestAPI(RuntimeEnvironment.getApplication()).sipIOC_postNationalScheme2019(3, 2, by, "QR10001,QR10002", "", "",
                "13.0827,80.2707", "ST001", "D001#Balaji Motors", "9000000000", "Chennai", "Tamil Nadu", "TN", "Chennai North",
                "CHN", new ArrayList<String>());
        Dbase db = new Dbase(RuntimeEnvironment.getApplication());
        // QR99999 is unknown to the server, so its report is refused and it is the one code left
        // queued.
        for (String coupon : new String[]{"QR10001", "QR10002", "QR99999"}) {
            db.addStockiestQRCODE(coupon, "9876543210", "50", "Cashback", "D001#Balaji Motors", "17", "1");
        }

        UnsyncQrcode screen = Robolectric.buildActivity(UnsyncQrcode.class).setup().get();
        ViewGroup table = screen.findViewById(R.id.linear_dcr_usynched);
        // The TableLayout is reached by walking first children, and the walk is repeated after
        // sync rather than reusing the views found here.
        ViewGroup sideways = (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        // Three queued codes give four table rows.
        assertEquals(4, ((TableLayout) ((ViewGroup) sideways.getChildAt(0)).getChildAt(0)).getChildCount());

        screen.findViewById(R.id.fab_sync).performClick();
        await(() -> "1 QR code(s) not synced".equals(ShadowToast.getTextOfLatestToast()));
        sideways = (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        // After sync the table loses the two rows of the reported codes, leaving two.
        assertEquals(2, ((TableLayout) ((ViewGroup) sideways.getChildAt(0)).getChildAt(0)).getChildCount());
        assertEquals("9876543210", stored("settlements", "QR10001", "Settledto_MobNo"));
        assertEquals("1", stored("settlements", "QR10002", "resellerid"));
        // Only the refused code stays in the offline queue.
        assertEquals(1, db.getOfflineQrCode().size());
        assertEquals("QR99999", db.getOfflineQrCode().get(0).getQrcode());
    }
}
