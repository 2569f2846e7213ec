/*
 * Calls the Retrofit settlement endpoint directly, with no screen involved, and checks both the
 * answer for each coupon and the stored rows. SettleDetails is nested in CouponsData, which is
 * wrapped in a PostMethod naming the method, and execute runs the call synchronously on the test
 * thread.
 */
package com.eltera.qrcode;

import com.eltera.retrofit.response.ResponseModelArray;
import com.eltera.retrofit.server.CouponsData;
import com.eltera.retrofit.server.PostMethod;
import com.eltera.retrofit.server.QRCodeResponce;
import com.eltera.retrofit.server.Receiver;
import com.eltera.retrofit.server.SettleDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest extends LoyaltySupport {

    @Test
    public void theRetrofitSettlementSettlesTheUnsettledCouponsAndListsTheOthersAsNotSettled() throws Exception {
        SettleDetails by = new SettleDetails();
        by.setEmpid("17");
        by.setEmpcode("ravi");
        by.setSettleby("SEMP");
        by.setSettleMobileNo("9876543210");
        by.setResellerid("1");
        CouponsData coupons = new CouponsData();
        coupons.setSettleDetails(by);
        // Three codes in one comma-separated string, one unsettled, one already settled and one
        // unknown, so each kind of answer appears once, in request order.
        coupons.setMultiqrode("QR10001,QR10006,QR99999");
        coupons.setSettledTo("D001#Balaji Motors");
        coupons.setState("Tamil Nadu");

        ResponseModelArray<QRCodeResponce> answer = Receiver.getAPIService()
                .sipIOC_postNationalScheme2019(new PostMethod("sipIOC_postNationalScheme2019", coupons)).execute().body();

        assertEquals(3, answer.value.size());
        assertEquals("QR10001 S 9876543210 50", row(answer.value.get(0)));
        // A coupon that is not settled comes back as NS with an empty mobile, hence the double
        // space. The unknown code also reports amount 0.
        assertEquals("QR10006 NS  75", row(answer.value.get(1)));
        assertEquals("QR99999 NS  0", row(answer.value.get(2)));
        assertEquals("1", stored("coupons", "QR10001", "settled"));
        // Settling writes the request's state onto the coupon row as well as marking it settled.
        assertEquals("Tamil Nadu", stored("coupons", "QR10001", "State"));
    }

    /**
     * Flattens one answer into code, settlement type, mobile and amount, separated by single
     * spaces.
     */
    private static String row(QRCodeResponce r) {
        return r.qrcode + " " + r.settlementtype + " " + r.settledToMob + " " + r.Amount;
    }
}
