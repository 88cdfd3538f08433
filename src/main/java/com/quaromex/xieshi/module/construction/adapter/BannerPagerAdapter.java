/*
 * Feeds a ViewPager with banner pages, one per BannerItem in the list given to the constructor.
 * instantiateItem inflates a page, loads the item's image through Glide, sets its title, adds the
 * page to the container and returns that same View as the page key. destroyItem removes the key
 * cast back to a View, and isViewFromObject matches by identity because key and page are one
 * object.
 */
package com.quaromex.xieshi.module.construction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.BannerItem;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    private ArrayList<BannerItem> bannerItemList;
    private LayoutInflater inflater;
    private Context context;


    public BannerPagerAdapter(ArrayList<BannerItem> bannerItemList, Context context) {
        this.bannerItemList = bannerItemList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return bannerItemList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is attached by addView below; the container is
        // passed only so the layout's parameters are resolved.
        View view = inflater.inflate(R.layout.item_banner, container, false);
        ImageView imageView = view.findViewById(R.id.banner_image);
        TextView titleView = view.findViewById(R.id.banner_title);

        BannerItem bannerItem = bannerItemList.get(position);

        // 使用Glide加载网络图片
        Glide.with(context)
                .load(bannerItem.getImageUrl())
                .override(500, 300) // 指定图片大小
                .into(imageView);
        titleView.setText(bannerItem.getTitle());

        // The pager does not attach pages itself, so the adapter must add the view here before
        // returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
