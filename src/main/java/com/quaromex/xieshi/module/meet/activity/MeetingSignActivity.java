/*
 * Holds one container and a two-button radio group; each check swaps in a newly created fragment
 * for the chosen tab. The personal sign-in fragment is shown first.
 */
package com.quaromex.xieshi.module.meet.activity;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.meet.fragment.PersonSignFragment;
import com.quaromex.xieshi.module.meet.fragment.ReplaceSignFragment;

/**
 * 会议签到: two tabs over the user's meetings, signing in (PersonSignFragment) and naming who
 * attends in the user's place (ReplaceSignFragment).
 */
public class MeetingSignActivity extends NavigationActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_sign;
    }

    @Override
    protected void initView() {
        setTitle("会议签到");
        RadioGroup tabs = findViewById(R.id.meeting_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) ->
                show(checkedId == R.id.meeting_tab_person ? new PersonSignFragment() : new ReplaceSignFragment()));
        show(new PersonSignFragment());
    }

    private void show(Fragment fragment) {
        // replace drops the previous fragment, so its state is lost on every tab switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.meeting_container, fragment).commit();
    }
}
