package com.eltera.widgets.FloatingActionButton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round coloured button with an icon. Declared in layouts on its own, or made in code and put
 * into a FloatingActionsMenu, which shows its title as a label beside it.
 */
public class FloatingActionButton extends ImageButton {

    private final GradientDrawable circle = new GradientDrawable();

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#F57C00"));
        setBackground(circle);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setColorNormal(int color) {
        circle.setColor(color);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    public void setTitle(String title) {
        setContentDescription(title);
    }
}
