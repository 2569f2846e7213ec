package com.eltera.data;

/**
 * One month of an employee's financial target: target, ordered and supplied figures as text, and
 * the month number 1-12.
 */
public class Target {
    String order, supplied, target, item, month;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSupplied() {
        return supplied;
    }

    public void setSupplied(String supplied) {
        this.supplied = supplied;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
