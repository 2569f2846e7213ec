package com.eltera.widgets.MaterialFloatLabel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Dealer/reseller search box of the forms, declared in the layouts. The screens use only what
 * AutoCompleteTextView offers.
 */
public class MaterialAutoCompleteTextView extends AutoCompleteTextView {

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
