package com.eltera.qrcode;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltera.sip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypeCouponTest extends LoyaltySupport {

    @Test
    public void typedCouponsAreValidatedAndHeldThenPayNowOpensTheSettlementAndAnUnknownOneIsRefused() throws Exception {
        loggedIn("R", "balaji#9876543210", "21", "Balaji");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Qrcode_Scanning.class).putExtra("Page", "2");
        Qrcode_Scanning screen = Robolectric.buildActivity(Qrcode_Scanning.class, intent).setup().get();
        LinearLayout rows = screen.findViewById(R.id.dynamic_View);
        EditText code = screen.findViewById(R.id.eText_qrcode);

        for (String coupon : new String[]{"QR10003", "QR10004"}) {
            int before = rows.getChildCount();
            code.setText(coupon);
            screen.findViewById(R.id.scan).performClick();
            await(() -> rows.getChildCount() == before + 1);
        }
        assertEquals("", code.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_pay).getVisibility());
        assertEquals("balaji#9876543210", stored("validations", "QR10004", "by"));

        code.setText("QR99999");
        screen.findViewById(R.id.scan).performClick();
        await(() -> lastDialog().contains("Invalid QR Code"));
        assertEquals(2, rows.getChildCount());

        screen.findViewById(R.id.button_pay).performClick();
        assertEquals(SettleVoucher.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Scancode.isScan.isEmpty());
    }
}
