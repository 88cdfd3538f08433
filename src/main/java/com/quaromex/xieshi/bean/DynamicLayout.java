/*
 * Builds a row view by inflating linearlayout_dynamic_item into this LinearLayout, then exposes
 * its start and end code fields, its amount text and its delete button. Every constructor runs
 * init, and the getters and listener methods depend on the views that init caches.
 */
package com.quaromex.xieshi.bean;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaromex.xieshi.R;

/**
 * 动态生成的布局样式
 */
public class DynamicLayout extends LinearLayout {
    public DynamicLayout(Context context) {
        super(context);
        init();
    }

    public DynamicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private EditText coreCodeStart;
    private EditText coreCodeEnd;
    private Button delActButton;
    private TextView amountTV;

    private void init() {
        // attachToRoot is true, so the inflated children become children of this layout, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_dynamic_item, this, true);
        coreCodeStart = findViewById(R.id.coreCodeStart);
        coreCodeEnd = findViewById(R.id.coreCodeEnd);
        delActButton = findViewById(R.id.delAct);
        amountTV = findViewById(R.id.amount);
    }

    public EditText getCoreCodeStart() {
        return coreCodeStart;
    }

    public EditText getCoreCodeEnd() {
        return coreCodeEnd;
    }

    public TextView getAmount() {
        return amountTV;
    }

    /**
     * addTextChangedListener appends rather than replaces, so calling this twice leaves both
     * watchers active on the start field.
     */
    public void setStartEditTextListener(TextWatcher textWatcher) {
        coreCodeStart.addTextChangedListener(textWatcher);
    }

    public void setEndEditTextListener(TextWatcher textWatcher){
        coreCodeEnd.addTextChangedListener(textWatcher);
    }

    public Button getDelActButton() {
        return delActButton;
    }

}
