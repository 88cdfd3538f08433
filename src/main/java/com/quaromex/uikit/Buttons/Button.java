package com.quaromex.uikit.Buttons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The uikit's button, as layouts name it; a plain Android button.
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
