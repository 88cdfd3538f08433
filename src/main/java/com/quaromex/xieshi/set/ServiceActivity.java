package com.quaromex.xieshi.set;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.XieShiSlidingMenuActivity;

/**
 * 客服热线: the service hotline over the telecom line or the unicom line; a tap opens the dialer
 * with that line's number.
 */
public class ServiceActivity extends XieShiSlidingMenuActivity {

    ImageView telecomIcon;
    LinearLayout telecomButton;
    ImageView unicomIcon;
    LinearLayout unicomButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initView() {
        setTitle("客服热线");
    }

    public void onViewClicked(View view) {
        int number = view.getId() == R.id.telecomButton ? R.string.service_telecom_number : R.string.service_unicom_number;
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(number))));
    }
}
