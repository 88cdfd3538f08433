package com.quaromex.navigation;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import java.lang.reflect.Method;

/**
 * A navigation bar item that shows one image.
 */
public class BarButtonItem extends BarItem {

    public BarButtonItem(Context context, int drawableRes) {
        super(context);
        setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        addView(image);
    }

    /** On a click, calls the target's public method of that name, which takes no arguments. */
    public void setOnClickMethod(Object target, String methodName) {
        setOnClickListener(v -> {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.invoke(target);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no method " + methodName + " on " + target.getClass(), e);
            }
        });
    }
}
