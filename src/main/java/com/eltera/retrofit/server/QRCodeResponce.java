package com.eltera.retrofit.server;

/**
 * One coupon of a settlement answer: the code, to whom and by whom it was settled, its amount and
 * type, and settlementtype "S" (settled now) or "NS" (not settled).
 */
public class QRCodeResponce {

    public String qrcode, settledToMob, Amount, Settletype, settledToname, loginId, settlementtype;
}
