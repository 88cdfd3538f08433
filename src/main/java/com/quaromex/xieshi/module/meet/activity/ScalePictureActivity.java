/*
 * Loads the picture from the "url" extra with Glide into a full-screen view. The listener only
 * hides the loading mark when the load succeeds or fails, and toasts on failure. A tap on the
 * picture finishes the screen.
 */
package com.quaromex.xieshi.module.meet.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.utils.ToastUtil;

/**
 * A picture (extra "url") over the whole screen; the loading mark shows until it is in, and a tap
 * on the picture closes the screen.
 */
public class ScalePictureActivity extends AppCompatActivity {

    ImageView scalePictureImage;
    RelativeLayout scaleBackground;
    ImageView contentLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_picture);
        // Binding has to follow setContentView, since the views exist only after the layout is
        // inflated.
        ButterKnife.bind(this);
        Glide.with(this).load(getIntent().getStringExtra("url")).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                contentLoading.setVisibility(View.GONE);
                ToastUtil.showShort("图片加载失败");
                // Returning false leaves the failure to Glide's normal handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                contentLoading.setVisibility(View.GONE);
                // Returning false lets Glide put the picture into the view itself.
                return false;
            }
        }).into(scalePictureImage);
    }

    public void onViewClicked() {
        finish();
    }
}
