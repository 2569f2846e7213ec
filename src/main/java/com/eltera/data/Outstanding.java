/*
 * Holds one outstanding-report line as six public String fields: dealer, invoicenumber,
 * reportdate, iamount, oamount and days. Each has a getter and a setter, and nothing is converted
 * or checked.
 */
package com.eltera.data;

public class Outstanding {
    //outstanding class has setter and getter method of dealer, invoicenumber, reportdate, iamount
    public String dealer = null;
    public String invoicenumber = null;
    public String reportdate = null;
    public String iamount = null;
    public String oamount = null;
    public String days = null;



    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getInvoicenumber() {
        return invoicenumber;
    }

    public void setInvoicenumber(String invoicenumber) {
        this.invoicenumber = invoicenumber;
    }

    public String getReportdate() {
        return reportdate;
    }

    public void setReportdate(String reportdate) {
        this.reportdate = reportdate;
    }

    public String getIamount() {
        return iamount;
    }

    public void setIamount(String iamount) {
        this.iamount = iamount;
    }

    public String getOamount() {
        return oamount;
    }

    public void setOamount(String oamount) {
        this.oamount = oamount;
    }
}
