/*
 * Mutable bean, filled through its setters and read through its getters, with every value kept as
 * text.
 */
package com.eltera.data;

/**
 * One planned dealer visit of the route map: date, dealer name, "lat,lng" text, address, phone.
 */
public class Routemap {

    /**
     * One string holds both coordinates, so a reader must split it at the comma before using them
     * as numbers; for example "12.97,77.59" gives 12.97 and 77.59.
     */
    String date, dname, latlong, address, phone;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getLatlong() {
        return latlong;
    }

    public void setLatlong(String latlong) {
        this.latlong = latlong;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
