package com.quaromex.xieshi.module.construction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.valvirel.Pro.common.Util.SPUtil;

/** The project list that a home entry (工地定位, 取样制样) opens. */
final class ProjectList {
    private ProjectList() {
    }

    /** Clicks the entry on the home screen (once it holds a jwt); gives the list once it shows the projects. */
    static PreMakeSampleActivity open(Activity home, String entry) throws Exception {
        TestApp.await(() -> !SPUtil.getSPLSUtil("jwt_key", "").isEmpty());
        LinearLayout entries = home.findViewById(R.id.entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((Button) entries.getChildAt(i)).getText().toString().equals(entry)) {
                entries.getChildAt(i).performClick();
            }
        }
        PreMakeSampleActivity list = (PreMakeSampleActivity) TestApp.start(shadowOf(home).getNextStartedActivity());
        TestApp.await(() -> list.rvLayout.getChildCount() == 3);
        return list;
    }

    /** The project's row. */
    static View row(PreMakeSampleActivity list, String project) {
        RecyclerView rows = list.rvLayout;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.projName)).getText().toString().equals(project)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no project " + project);
    }
}
