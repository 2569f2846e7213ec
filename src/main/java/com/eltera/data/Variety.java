package com.eltera.data;

/**
 * One dated sales row of a reseller for one item: date "dd/mm/yyyy", quantity and value, as text.
 */
public class Variety {
    public String datev;
    public String qty;
    public String sales;

    public void setDatev(String datev) {
        this.datev = datev;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
