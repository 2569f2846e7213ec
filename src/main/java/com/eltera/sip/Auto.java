/*
 * Auto-complete text field that can be inflated from XML through its context-and-attributes
 * constructor; its performFiltering override only calls the superclass, so filtering is unchanged.
 */
package com.eltera.sip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class Auto extends AutoCompleteTextView {

    public Auto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }
}
