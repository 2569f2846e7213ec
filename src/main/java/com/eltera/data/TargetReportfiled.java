/*
 * Mutable bean with a getter and setter for each of its seven fields. The fields are
 * package-private, so classes in com.eltera.data can also set them directly.
 */
package com.eltera.data;

/**
 * One row of the target report: the month, the item and variant, this year's and last year's
 * target and what was achieved, all as text.
 */
public class TargetReportfiled {
    /**
     * The figures are text, so comparing them needs parsing first: as text,
     * "900".compareTo("1000") is positive, so 900 sorts after 1000.
     */
    String Targetmonth, CurrentTarget, Item_Name, ItemCode, LastYearTarget, Variant, Targetachieved;

    public String getTargetmonth() {
        return Targetmonth;
    }

    public void setTargetmonth(String targetmonth) {
        Targetmonth = targetmonth;
    }

    public String getCurrentTarget() {
        return CurrentTarget;
    }

    public void setCurrentTarget(String currentTarget) {
        CurrentTarget = currentTarget;
    }

    public String getItem_Name() {
        return Item_Name;
    }

    public void setItem_Name(String item_Name) {
        Item_Name = item_Name;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getLastYearTarget() {
        return LastYearTarget;
    }

    public void setLastYearTarget(String lastYearTarget) {
        LastYearTarget = lastYearTarget;
    }

    public String getVariant() {
        return Variant;
    }

    public void setVariant(String variant) {
        Variant = variant;
    }

    public String getTargetachieved() {
        return Targetachieved;
    }

    public void setTargetachieved(String targetachieved) {
        Targetachieved = targetachieved;
    }
}
