/*
 * Holds one DCR list entry as ten public String fields. They can be filled all at once by the
 * ten-argument constructor or one at a time through setters, and getters return them unchanged,
 * with no value parsed or checked.
 */
package com.eltera.data;

public class Dcrlist_fields {
    //dcrlist_field class has setter and getter method of of dcode,dname,cp,cn,disscussion,complaint,attachment,dcrtype,latlong,createddate
    public String dcode, dname, cp, cn, disscussion, complaint, attachment, dcrtype, latlong, createddate;

    /**
     * Leaves every field null, for callers that fill the record through setters.
     */
    public Dcrlist_fields() {

    }

    public String getLatlong() {
        return latlong;
    }

    public void setLatlong(String latlong) {
        this.latlong = latlong;
    }

    /**
     * The arguments arrive in a different order from the fields: the date comes ninth and the
     * lat/long tenth. Because both are Strings, swapping them at a call site compiles without
     * error and stores each value in the wrong field.
     */
    public Dcrlist_fields(String dcrCode, String dealername, String cpName, String cpMobileno, String dealerDisscussion, String complaints,
                          String attachment, String dcrType, String date, String Latlong) {
        this.dcode = dcrCode;
        this.dname = dealername;
        // cp takes the cpName argument and cn takes the cpMobileno argument. The getters expose
        // them under the short field names.
        this.cp = cpName;
        this.cn = cpMobileno;
        this.disscussion = dealerDisscussion;
        this.complaint = complaints;
        this.attachment = attachment;
        this.dcrtype = dcrType;
        this.latlong = Latlong;
        this.createddate = date;
    }

    public String getDname() {
        return dname;
    }

    public String getDcode() {
        return dcode;
    }

    public void setDcode(String dcode) {
        this.dcode = dcode;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getDisscussion() {
        return disscussion;
    }

    public void setDisscussion(String disscussion) {
        this.disscussion = disscussion;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getDcrtype() {
        return dcrtype;
    }

    public void setDcrtype(String dcrtype) {
        this.dcrtype = dcrtype;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }
}
