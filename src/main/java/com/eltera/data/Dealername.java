/*
 * Stores one dealer's name, code and id, plus its cperson, cno and latlon values, all as Strings.
 * They are filled either by the three-argument constructor or through the setters.
 */
package com.eltera.data;

/**
 * Fields are package-private, so code outside com.eltera.data must go through the accessors.
 */
public class Dealername {

//    this class has setter and getter methods for dealername,dealercode,dealerid,cperson, cno,latlon

    String dealername, dealercode, dealerid,cperson,cno,latlon;

    public String getLatlon() {
        return latlon;
    }

    public void setLatlon(String latlon) {
        this.latlon = latlon;
    }

    /**
     * Nulls only the name, code and id, which are already null by default. cperson, cno and latlon
     * also start as null.
     */
    public Dealername() {
        dealername = null;
        dealercode = null;
        dealerid = null;
    }

    /**
     * The parameter order is id, name, code, which differs from the field order, so a swapped call
     * stores values in the wrong fields without any error. cperson, cno and latlon stay null.
     */
    public Dealername(String dealerid, String Dealername, String Dealercode) {
        this.dealerid = dealerid;
        this.dealername = Dealername;
        this.dealercode = Dealercode;

    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getDealercode() {
        return dealercode;
    }

    public void setDealercode(String dealercode) {
        this.dealercode = dealercode;
    }

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getCperson() {
        return cperson;
    }

    public void setCperson(String cperson) {
        this.cperson = cperson;
    }

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }
}
