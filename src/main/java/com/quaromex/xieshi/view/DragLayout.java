package com.quaromex.xieshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Two panes, one above the other, sharing the height; a drag that starts on the top edge of the
 * lower pane moves the line between them.
 */
public class DragLayout extends LinearLayout {
    /** The least share of the height a pane keeps. */
    private static final float MIN_SHARE = 0.15f;
    /** The height (dp) of the band at the lower pane's top edge that takes a drag. */
    private static final int GRIP_DP = 32;

    private final int grip;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grip = (int) (GRIP_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getChildCount() == 2) {
            int edge = getChildAt(1).getTop();
            dragging = event.getY() >= edge && event.getY() < edge + grip;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float share = Math.max(MIN_SHARE, Math.min(1 - MIN_SHARE, event.getY() / getHeight()));
            share(getChildAt(0), share);
            share(getChildAt(1), 1 - share);
            requestLayout();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return true;
    }

    private static void share(View pane, float share) {
        LayoutParams params = (LayoutParams) pane.getLayoutParams();
        params.height = 0;
        params.weight = share;
        pane.setLayoutParams(params);
    }
}
