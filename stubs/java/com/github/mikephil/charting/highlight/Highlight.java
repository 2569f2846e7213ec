// Stand-in for MPAndroidChart (not served here): a highlighted bar; the app only clears them.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
