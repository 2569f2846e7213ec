package com.eltera.data;

/**
 * One settled QR coupon: code, mobile number settled to, amount, settlement type, name and id of
 * who settled it, date. The report screens assign the public fields, Dbase uses the setters.
 */
public class SettelementReport {

    public String Qrcode;
    public String Settledto_MobNo;
    public String Amount;
    public String Settledtype;
    public String Settledbyname;
    public String Settledbyid;
    public String Createddate;

    public String getQrcode() {
        return Qrcode;
    }

    public void setQrcode(String qrcode) {
        Qrcode = qrcode;
    }

    public String getSettledto_MobNo() {
        return Settledto_MobNo;
    }

    public void setSettledto_MobNo(String settledto_MobNo) {
        Settledto_MobNo = settledto_MobNo;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getSettledtype() {
        return Settledtype;
    }

    public void setSettledtype(String settledtype) {
        Settledtype = settledtype;
    }

    public String getSettledbyname() {
        return Settledbyname;
    }

    public void setSettledbyname(String settledbyname) {
        Settledbyname = settledbyname;
    }

    public String getSettledbyid() {
        return Settledbyid;
    }

    public void setSettledbyid(String settledbyid) {
        Settledbyid = settledbyid;
    }

    public String getCreateddate() {
        return Createddate;
    }

    public void setCreateddate(String createddate) {
        Createddate = createddate;
    }
}
