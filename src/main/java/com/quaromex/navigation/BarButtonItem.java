package com.quaromex.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * A navigation bar item that shows one image over its title.
 */
public class BarButtonItem extends BarItem {

    public BarButtonItem(Context context, int drawableRes, String title) {
        super(context);
        this.title = title;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        addView(image);
        TextView word = new TextView(context);
        word.setText(title);
        word.setTextColor(Color.WHITE);
        word.setTextSize(12);
        addView(word);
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
