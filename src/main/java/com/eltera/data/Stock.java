package com.eltera.data;

/**
 * One row of the local qr table read as code and image (Dbase.getQrcode).
 */
public class Stock {

    String code, image;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
