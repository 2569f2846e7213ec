/*
 * Gson-mapped holder of eight String fields that CouponsData carries under its param key. Getters
 * and setters pass values through with no checks, so each may be null. Implementing Serializable
 * lets it travel inside a serialized CouponsData.
 */
package com.eltera.retrofit.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettleDetails implements Serializable {

    /**
     * Keys here start with a capital letter while the fields start lower-case; Gson reads and
     * writes only the annotated key, matched case-sensitively.
     */
    @SerializedName("Empcode")
    @Expose
    private String empcode;
    @SerializedName("SettleMobileNo")
    @Expose
    private String settleMobileNo;
    @SerializedName("Resellerid")
    @Expose
    private String resellerid;
    @SerializedName("Settleby")
    @Expose
    private String settleby;
    @SerializedName("Empname")
    @Expose
    private String empname;
    @SerializedName("Empid")
    @Expose
    private String empid;
    @SerializedName("Resellername")
    @Expose
    private String resellername;
    /**
     * Both key and field are spelled Stokiestname, unlike stockiestCode in CouponsData; changing
     * the key text breaks the match with the JSON.
     */
    @SerializedName("Stokiestname")
    @Expose
    private String stokiestname;

    public String getStokiestname() {
        return stokiestname;
    }

    public void setStokiestname(String stokiestname) {
        this.stokiestname = stokiestname;
    }

    public String getResellername() {
        return resellername;
    }

    public void setResellername(String resellername) {
        this.resellername = resellername;
    }

    public String getEmpcode() {
        return empcode;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public String getSettleMobileNo() {
        return settleMobileNo;
    }

    public void setSettleMobileNo(String settleMobileNo) {
        this.settleMobileNo = settleMobileNo;
    }

    public String getResellerid() {
        return resellerid;
    }

    public void setResellerid(String resellerid) {
        this.resellerid = resellerid;
    }

    public String getSettleby() {
        return settleby;
    }

    public void setSettleby(String settleby) {
        this.settleby = settleby;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

}
