package com.eltera.data;

/**
 * One row of the local qr table read as qrcode, reward value and status (Dbase.getQRList).
 */
public class Qrcode {

    String qrcode, status, value;

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
