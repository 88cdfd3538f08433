package com.quaromex.xieshi.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.quaromex.xieshi.R;

/**
 * How the seal screens show a seal request's dates and states.
 */
public class SealManageUtil {

    /** The day of a date-time the MIS sends ("2024-03-05T09:30:00" gives "2024-03-05"); "" for none. */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        int separatorIndex = date.indexOf('T');
        return separatorIndex < 0 ? date : date.substring(0, separatorIndex);
    }

    /** Waiting states (待审核, 待审批, 待盖章) in one colour; done, rejected and revoked each in their own. */
    public static int getStateTextColorByState(Context context, int state) {
        int color;
        switch (state) {
            case 0:
            case 1:
            case 2:
                color = R.color.seal_state_waiting;
                break;
            case 3:
                color = R.color.seal_state_done;
                break;
            case 4:
                color = R.color.seal_state_rejected;
                break;
            default:
                color = R.color.seal_state_revoked;
        }
        return ContextCompat.getColor(context, color);
    }
}
