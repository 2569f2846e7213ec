/*
 * Holds one record of all-India maximum values as plain Strings in three groups: an amount and
 * count with one state and state code, a QR-code count with its own state and state code, and a
 * mobile-number value with its own state, state code and count. The class only stores and returns
 * what callers set. It does no parsing, no checks and no derived values, and each field is null
 * until a setter or a direct assignment fills it.
 */
package com.eltera.data;

public class All_IndiaReport {
    //this class has setter and getter method of All India Report
    public String maxAmount;
    /**
     * maxAmount and maxCount share the single maxState and maxStatecode pair. The QR-code and
     * mobile-number groups below each carry their own state fields instead.
     */
    public String maxCount;
    public String maxState;
    public String maxStatecode;
    public String maxQrcodeCount;

    public String maxQrcodeState;

    public String maxQrcodeStatecode;
    public String maxMobileno;
    public String maxMobilenoState;

    public String maxMobilenoStateCode;

    public String maxMobilenoCount;

    /**
     * The fields are public, so a direct write bypasses these setters, though both routes change
     * the same value. A getter returns null for any field never set.
     */
    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMaxState() {
        return maxState;
    }

    public void setMaxState(String maxState) {
        this.maxState = maxState;
    }

    public String getMaxStatecode() {
        return maxStatecode;
    }

    public void setMaxStatecode(String maxStatecode) {
        this.maxStatecode = maxStatecode;
    }

    public String getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }

    public String getMaxQrcodeCount() {
        return maxQrcodeCount;
    }

    public void setMaxQrcodeCount(String maxQrcodeCount) {
        this.maxQrcodeCount = maxQrcodeCount;
    }

    public String getMaxQrcodeState() {
        return maxQrcodeState;

    }

    public String getMaxQrcodeStatecode() {
        return maxQrcodeStatecode;
    }

    public void setMaxQrcodeStatecode(String maxQrcodeStatecode) {
        this.maxQrcodeStatecode = maxQrcodeStatecode;
    }

    public void setMaxQrcodeState(String maxQrcodeState) {
        this.maxQrcodeState = maxQrcodeState;

    }

    public String getMaxMobileno() {
        return maxMobileno;
    }

    public void setMaxMobileno(String maxMobileno) {
        this.maxMobileno = maxMobileno;
    }

    public String getMaxMobilenoState() {
        return maxMobilenoState;
    }

    public void setMaxMobilenoState(String maxMobilenoState) {
        this.maxMobilenoState = maxMobilenoState;
    }

    public String getMaxMobilenoStateCode() {
        return maxMobilenoStateCode;
    }

    public void setMaxMobilenoStateCode(String maxMobilenoStateCode) {
        this.maxMobilenoStateCode = maxMobilenoStateCode;
    }

    public String getMaxMobilenoCount() {
        return maxMobilenoCount;
    }

    public void setMaxMobilenoCount(String maxMobilenoCount) {
        this.maxMobilenoCount = maxMobilenoCount;
    }
}
