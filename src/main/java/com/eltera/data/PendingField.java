/*
 * Holds one row of String fields for indent number, employee, dealer, item, order, supply and
 * pending quantities, dates, status, overdue figures, aging and a free-entry value. A row can be
 * filled by the fourteen-argument constructor, through setters, or by writing the public fields
 * directly. The two constructors fill different sets of fields, so which fields are null depends
 * on how the object was built and what was set afterwards.
 */
package com.eltera.data;

public class PendingField {
    //pendingField class has setter and getter method of IndentNumber,Emp_name,Dealer,  Item, Variant, OrderDate, OrderCases, OrderPieces, DeliveryDate,
    //        SuppliedCases, SuppliedPieces, PendingQtyCases, PendingQtyPieces, status,ActualDeliveryDate,OverdueDays,DeliveryDaysCount,aging;
    public String IndentNumber = null;
    public String Emp_name = null;
    public String Dealer = null;
    public String Item = null;
    public String Variant = null;
    public String OrderDate = null;
    public String OrderCases = null;
    public String OrderPieces = null;
    public String DeliveryDate = null;
    public String SuppliedCases = null;
    public String SuppliedPieces = null;
    public String PendingQtyCases = null;
    public String PendingQtyPieces = null;
    public String status = null;
    public String ActualDeliveryDate=null;

    public String OverdueDays = null;
    public String DeliveryDaysCount = null;
    /**
     * aging and FreeEntry have no initialiser but still default to null. aging has no getter or
     * setter and is reached only through the field. FreeEntry has accessors, but neither
     * constructor sets it.
     */
    public String aging;
    public String FreeEntry;

    /**
     * Sets to null seventeen fields that are already null from their initialisers, so it changes
     * no value. aging and FreeEntry are not touched and stay null as well.
     */
    public PendingField() {
        IndentNumber = null;
        Emp_name = null;
        Dealer = null;
        Item = null;
        Variant = null;
        OrderDate = null;
        OrderCases = null;
        OrderPieces = null;
        DeliveryDate = null;
        SuppliedCases = null;
        SuppliedPieces = null;
        PendingQtyCases = null;
        PendingQtyPieces = null;
        status = null;
        ActualDeliveryDate=null;
        OverdueDays=null;
        DeliveryDaysCount=null;
    }

    /**
     * The argument order is indent number, item, variant, order date, aging, order cases, order
     * pieces, delivery date, supplied cases, supplied pieces, pending cases, pending pieces,
     * status and actual delivery date. Emp_name, Dealer, OverdueDays, DeliveryDaysCount and
     * FreeEntry are not parameters, so they stay null until set.
     */
    public PendingField(String indentnumber, String item, String variant, String orderdate, String aging, String ordercases, String orderpieces,
                        String deliverydate, String suppliedcases, String suppliedpieces, String pendingcases, String pendingpieces, String status,String actualdate) {
        this.IndentNumber = indentnumber;
        // aging comes in as the fifth argument. Apart from direct field access, this constructor
        // is the only way to fill it.
        this.aging = aging;
        this.Item = item;
        this.Variant = variant;
        this.OrderDate = orderdate;
        this.OrderCases = ordercases;
        this.OrderPieces = orderpieces;
        this.DeliveryDate = deliverydate;
        this.SuppliedCases = suppliedcases;
        this.SuppliedPieces = suppliedpieces;
        this.PendingQtyCases = pendingcases;
        this.PendingQtyPieces = pendingpieces;
        this.status = status;
        // actualdate, the last argument, goes to ActualDeliveryDate. All fourteen arguments are
        // Strings, so a misplaced argument still compiles and lands in the wrong field.
        this.ActualDeliveryDate=actualdate;
    }

    public String getIndentNumber() {
        return IndentNumber;
    }

    public void setIndentNumber(String indentNumber) {
        IndentNumber = indentNumber;
    }

    public String getEmp_name() {
        return Emp_name;
    }

    public void setEmp_name(String emp_name) {
        Emp_name = emp_name;
    }

    public String getDealer() {
        return Dealer;
    }

    public void setDealer(String dealer) {
        Dealer = dealer;
    }

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }

    public String getVariant() {
        return Variant;
    }

    public void setVariant(String variant) {
        Variant = variant;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderCases() {
        return OrderCases;
    }

    public void setOrderCases(String orderCases) {
        OrderCases = orderCases;
    }

    public String getOrderPieces() {
        return OrderPieces;
    }

    public void setOrderPieces(String orderPieces) {
        OrderPieces = orderPieces;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getSuppliedCases() {
        return SuppliedCases;
    }

    public void setSuppliedCases(String suppliedCases) {
        SuppliedCases = suppliedCases;
    }

    public String getSuppliedPieces() {
        return SuppliedPieces;
    }

    public void setSuppliedPieces(String suppliedPieces) {
        SuppliedPieces = suppliedPieces;
    }

    public String getPendingQtyCases() {
        return PendingQtyCases;
    }

    public void setPendingQtyCases(String pendingQtyCases) {
        PendingQtyCases = pendingQtyCases;
    }

    public String getPendingQtyPieces() {
        return PendingQtyPieces;
    }

    public void setPendingQtyPieces(String pendingQtyPieces) {
        PendingQtyPieces = pendingQtyPieces;
    }

    /**
     * ActualDeliveryDate is filled only by the fourteen-argument constructor, by its setter or by
     * direct assignment. It is a separate field from DeliveryDate.
     */
    public String getActualDeliveryDate() {
        return ActualDeliveryDate;
    }

    public void setActualDeliveryDate(String actualDeliveryDate) {
        ActualDeliveryDate = actualDeliveryDate;
    }

    /**
     * OverdueDays and DeliveryDaysCount are stored exactly as given, and the class works out
     * neither of them from the dates it holds.
     */
    public String getOverdueDays() {
        return OverdueDays;
    }

    public void setOverdueDays(String overdueDays) {
        OverdueDays = overdueDays;
    }

    public String getDeliveryDaysCount() {
        return DeliveryDaysCount;
    }

    public void setDeliveryDaysCount(String deliveryDaysCount) {
        DeliveryDaysCount = deliveryDaysCount;
    }


    public String getFreeEntry() {
        return FreeEntry;
    }

    public void setFreeEntry(String freeEntry) {
        FreeEntry = freeEntry;
    }
}
