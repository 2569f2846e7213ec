// Stand-in for Google Play services Vision's Barcode (not served here): one code read from a camera
// frame, with its text.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
