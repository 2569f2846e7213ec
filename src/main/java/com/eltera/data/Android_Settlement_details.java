/*
 * Carries one settlement record as eight public String fields with matching getters and setters.
 * There is only the default constructor, so each field stays null until a setter or a direct
 * assignment fills it, and nothing is validated or converted.
 */
package com.eltera.data;

public class Android_Settlement_details {
    /**
     * All eight names share one declaration with no initialisers, so each starts as null. Because
     * they are public, callers can read or write them without the accessors.
     */
    public String resellerid,resellername,empid,empcode,empname,stokiestname,settleMobileNo,settleby;

//this class settlement details

    public String getSettleby() {
        return settleby;
    }

    public void setSettleby(String settleby) {
        this.settleby = settleby;
    }

    /**
     * settleMobileNo is stored exactly as given, with no format check.
     */
    public String getSettleMobileNo() {
        return settleMobileNo;
    }

    public void setSettleMobileNo(String settleMobileNo) {
        this.settleMobileNo = settleMobileNo;
    }

    public String getResellerid() {
        return resellerid;
    }
//this class has setter and getter method of  resellerid,resellername,empid,empcode,empname,stokiestname,settleMobileNo,settleby
    public void setResellerid(String resellerid) {
        this.resellerid = resellerid;
    }

    public String getResellername() {
        return resellername;
    }

    public void setResellername(String resellername) {
        this.resellername = resellername;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEmpcode() {
        return empcode;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getStokiestname() {
        return stokiestname;
    }

    public void setStokiestname(String stokiestname) {
        this.stokiestname = stokiestname;
    }
}
