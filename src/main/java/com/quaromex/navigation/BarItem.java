/*
 * Abstract LinearLayout base that only adds a protected title string for subclasses.
 */
package com.quaromex.navigation;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BarItem extends LinearLayout {
    protected String title;
    public BarItem(Context context) {
        super(context);
    }
}
