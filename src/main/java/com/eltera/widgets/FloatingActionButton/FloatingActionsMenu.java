/*
 * Builds a vertical menu whose main button starts as its only child. addButton keeps the main
 * button last by inserting each labelled row just above it. Clicks on the main button flip the
 * expanded flag, and collapse() clears it; both go through show(), which sets every row's
 * visibility to match.
 */
package com.eltera.widgets.FloatingActionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A main "+" button with a column of labelled buttons above it. Clicking the main button shows or
 * hides the column; collapse() hides it.
 */
public class FloatingActionsMenu extends LinearLayout {

    private final FloatingActionButton mainButton;
    /**
     * False at construction, so rows added before the first click start hidden.
     */
    private boolean expanded;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        mainButton = new FloatingActionButton(context);
        mainButton.setIcon(android.R.drawable.ic_input_add);
        mainButton.setTitle("Menu");
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(!expanded);
            }
        });
        addView(mainButton);
    }

    /**
     * Puts the button, with its title as label, above the main button.
     */
    public void addButton(FloatingActionButton button) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(button.getContentDescription());
        label.setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
        row.addView(label);
        row.addView(button);
        // A row added while the menu is open shows at once, like the rows already there.
        row.setVisibility(expanded ? VISIBLE : GONE);
        // Index getChildCount() - 1 is the main button's slot, so the row lands just above it:
        // with the main button alone at 0, the row takes 0 and the button moves to 1.
        addView(row, getChildCount() - 1);
    }

    public void collapse() {
        show(false);
    }

    private void show(boolean expand) {
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every other child is a row from addButton, so a collapsed menu leaves only the main
            // button visible.
            if (child != mainButton) {
                child.setVisibility(expand ? VISIBLE : GONE);
            }
        }
    }
}
