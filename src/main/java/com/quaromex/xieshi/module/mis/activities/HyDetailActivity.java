/*
 * Shows one member unit, passed in whole as a Serializable extra, with its details in a tabbed
 * pager. The title is the unit's name. The pager has one page, a QualificationLevelFragment for
 * the unit's member code, and the tab bar takes its label from the adapter.
 */
package com.quaromex.xieshi.module.mis.activities;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.bean.MisMemberSearchResultData;
import com.quaromex.xieshi.module.mis.fragment.QualificationLevelFragment;

/**
 * 会员详情: the member unit passed in the extra "key_member_bean", its information a tab at a time
 * (资质等级).
 */
public class HyDetailActivity extends NavigationActivity {

    @BindView(R.id.member_search_info_vp)
    ViewPager memberSearchInfoVP;
    @BindView(R.id.member_search_info_tab_layout)
    TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_hy_detail;
    }

    @Override
    protected void initView() {
        MisMemberSearchResultData.ListContentBean member =
                (MisMemberSearchResultData.ListContentBean) getIntent().getSerializableExtra("key_member_bean");
        setTitle(member.getMemberName());
        memberSearchInfoVP.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The position is ignored; with a count of one, only position 0 is ever asked for.
                return QualificationLevelFragment.newInstance(member.getMemberCode());
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "资质等级";
            }
        });
        // Linked after the adapter is set, so the tabs are built from its page titles.
        tabLayout.setupWithViewPager(memberSearchInfoVP);
    }
}
