/*
 * Looks up the member-info ViewPager and its TabLayout in HyDetailActivity's view hierarchy and
 * assigns them to the activity's fields. unbind clears both fields and may run only once; a second
 * call throws IllegalStateException.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quaromex.xieshi.R;

public class HyDetailActivity_ViewBinding implements Unbinder {
    private HyDetailActivity target;

    public HyDetailActivity_ViewBinding(HyDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HyDetailActivity_ViewBinding(HyDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so both views must
        // be in the layout.
        target.memberSearchInfoVP = Utils.findRequiredViewAsType(source, R.id.member_search_info_vp, "field 'memberSearchInfoVP'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.member_search_info_tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        HyDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberSearchInfoVP = null;
        target.tabLayout = null;
    }
}
