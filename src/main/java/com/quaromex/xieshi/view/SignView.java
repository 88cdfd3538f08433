package com.quaromex.xieshi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 手写签名板: the user signs with a finger, in black on white. A hint shows in the middle until it is
 * set to "". saveBase64Str gives the pad as a PNG image, Base64-encoded.
 */
public class SignView extends View {

    private final Path path = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String hint = "请在此处签名";
    /** Whether a stroke has been drawn since the pad was made or cleared. */
    private boolean handSign;
    private float lastX;
    private float lastY;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4 * density);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        hintPaint.setColor(Color.GRAY);
        hintPaint.setTextSize(20 * density);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    public boolean isHandSign() {
        return handSign;
    }

    /** Wipes the strokes; the pad counts as unsigned again. */
    public void clear() {
        path.reset();
        handSign = false;
        invalidate();
    }

    /** The pad as it stands (white, with the strokes) as a Base64 PNG. */
    public String saveBase64Str() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, strokePaint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, strokePaint);
        if (hint != null && hint.length() > 0) {
            canvas.drawText(hint, getWidth() / 2f, getHeight() / 2f, hintPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                handSign = true;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
            default:
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
