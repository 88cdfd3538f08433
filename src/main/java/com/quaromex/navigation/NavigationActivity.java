package com.quaromex.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.quaromex.xieshi.R;

/**
 * A screen under a navigation bar: the bar holds the title and a back item (leftNavBarClick), the
 * screen's layout (getLayoutId, 0 for none) goes below it, then its views are bound (its
 * ViewBinding) and initView and initData run.
 */
public abstract class NavigationActivity extends AppCompatActivity {

    protected NavigationBar navigationBar;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    /** The back item: closes the screen unless a screen says otherwise. */
    protected void leftNavBarClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navigationBar = new NavigationBar(this);
        BarButtonItem back = new BarButtonItem(this, R.drawable.back, "返回");
        back.setOnClickListener(v -> leftNavBarClick());
        navigationBar.setLeftBarItem(back);
        navigationBar.setTitle(getTitle());
        root.addView(navigationBar);
        if (getLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getLayoutId(), root, true);
        }
        setContentView(root);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (navigationBar != null) {
            navigationBar.setTitle(title);
        }
    }
}
