/*
 * Callers assign the five public fields directly. The getters cover name, city, state and amount,
 * so the code is read only through its field.
 */
package com.eltera.data;

/**
 * One stockist row of the officials' state report.
 */
public class ResellerReport {
    public String stocikestName;
    public String stocikestCode;
    public String stocikestCity;
    public String stocikestAmount;
    public String stocikestState;

    public String getStocikestName() {
        return stocikestName;
    }

    public String getStocikestCity() {
        return stocikestCity;
    }

    public String getStocikestState() {
        return stocikestState;
    }

    public String getStocikestAmount() {
        return stocikestAmount;
    }
}
