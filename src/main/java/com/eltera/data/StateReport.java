package com.eltera.data;

/**
 * One state and its figure (amount, QR code count or mobile number count) in the officials' report.
 */
public class StateReport {
    public String state;
    public String value;
}
