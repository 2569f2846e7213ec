/*
 * Plain data holder mapped to and from JSON by Gson: every field is a String except the image list
 * and the nested SettleDetails, and each carries its JSON key in @SerializedName. Getters and
 * setters read and write the fields directly with no checks, so any field may be null. This class
 * and SettleDetails both implement Serializable, so an instance can be passed with its nested
 * details as one Java-serialized object.
 */
package com.eltera.retrofit.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CouponsData implements Serializable {


    /**
     * Gson matches keys case-sensitively and uses the annotated key, not the field name, so the
     * mixed casing (latcity beside State and Statecode) and spellings such as settedbyMobno,
     * multiqrode and compoanyid must stay letter for letter; renaming a Java field changes nothing
     * on the wire.
     */
    @SerializedName("latcity")
    @Expose
    private String latcity;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("Statecode")
    @Expose
    private String statecode;
    @SerializedName("Area")
    @Expose
    private String area;
    @SerializedName("Areacode")
    @Expose
    private String areacode;
    @SerializedName("stockiestCode")
    @Expose
    private String stockiestCode;
    @SerializedName("settledTo")
    @Expose
    private String settledTo;
    @SerializedName("settedbyMobno")
    @Expose
    private String settedbyMobno;
    @SerializedName("MobileIMEI")
    @Expose
    private String mobileIMEI;
    @SerializedName("MobileModel")
    @Expose
    private String mobileModel;
    @SerializedName("latLong")
    @Expose
    private String latLong;
    @SerializedName("multiqrode")
    @Expose
    private String multiqrode;
    @SerializedName("levelid")
    @Expose
    private String levelid;
    @SerializedName("compoanyid")
    @Expose
    private String compoanyid;
    /**
     * Starts as null, not an empty list, and stays null after parsing when the JSON has no Images
     * key, so callers must check before iterating.
     */
    @SerializedName("Images")
    @Expose
    private List<String> images = null;
    /**
     * The nested object is read and written under the key param, not settleDetails; a JSON object
     * without that key leaves it null.
     */
    @SerializedName("param")
    @Expose
    private SettleDetails settleDetails;

    public String getCompoanyid() {
        return compoanyid;
    }

    public void setCompoanyid(String compoanyid) {
        this.compoanyid = compoanyid;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }


    public SettleDetails getSettleDetails() {
        return settleDetails;
    }

    public void setSettleDetails(SettleDetails settleDetails) {
        this.settleDetails = settleDetails;
    }

    public String getMultiqrode() {
        return multiqrode;
    }

    public void setMultiqrode(String multiqrode) {
        this.multiqrode = multiqrode;
    }


    public String getMobileIMEI() {
        return mobileIMEI;
    }

    public void setMobileIMEI(String mobileIMEI) {
        this.mobileIMEI = mobileIMEI;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getLatLong() {
        return latLong;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public String getStockiestCode() {
        return stockiestCode;
    }

    public void setStockiestCode(String stockiestCode) {
        this.stockiestCode = stockiestCode;
    }

    public String getSettledTo() {
        return settledTo;
    }

    public void setSettledTo(String settledTo) {
        this.settledTo = settledTo;
    }

    public String getSettedbyMobno() {
        return settedbyMobno;
    }

    public void setSettedbyMobno(String settedbyMobno) {
        this.settedbyMobno = settedbyMobno;
    }

    public String getLatcity() {
        return latcity;
    }

    public void setLatcity(String latcity) {
        this.latcity = latcity;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatecode() {
        return statecode;
    }

    public void setStatecode(String statecode) {
        this.statecode = statecode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
