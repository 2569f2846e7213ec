package com.eltera.data;

/**
 * One date's sales amount. The tables read the public fields directly, others the accessors.
 */
public class Sales {

    public String date;
    public String amount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
