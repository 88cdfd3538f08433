/*
 * Builds a horizontal bar with three slots: a square left slot one bar-height wide, a title that
 * takes the remaining width, and a right slot that grows with each added item. The bar's minimum
 * height sizes both side slots and every right item, so the items come out square.
 */
package com.quaromex.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the top of a NavigationActivity: a left item, the title, and right items.
 */
public class NavigationBar extends LinearLayout {
    private final LinearLayout left;
    private final TextView title;
    private final LinearLayout right;

    public NavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(33, 110, 200));
        // The 48dp height is converted with the display density, so at density 2.0 this gives 96
        // pixels.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        left = new LinearLayout(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        right = new LinearLayout(context);
        addView(left, new LayoutParams(height, height));
        // Width 0 with weight 1 gives the title whatever the side slots leave, which keeps its
        // text centred between them.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setLeftBarItem(BarItem item) {
        // Clearing first keeps one item in the slot, so a second call replaces the first.
        left.removeAllViews();
        left.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRightBarItem(BarItem item) {
        right.removeAllViews();
        addRightBarItem(item);
    }

    public void addRightBarItem(BarItem item) {
        // Each right item is as wide as the bar's minimum height, and items line up in the order
        // they are added.
        right.addView(item, new LayoutParams(getMinimumHeight(), LayoutParams.MATCH_PARENT));
    }
}
