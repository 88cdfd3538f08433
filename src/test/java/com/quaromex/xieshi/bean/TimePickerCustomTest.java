/*
 * Shows the date picker dialog on a bare activity, sets year and month through the picker, and
 * checks that the day wheel's range follows them and that OK hands the date to the first listener
 * and closes the dialog.
 */
package com.quaromex.xieshi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quaromex.xieshi.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimePickerCustomTest {

    @Test
    public void okReturnsThePickedDateAndDaysFollowTheMonth() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The lambda can only capture effectively final locals, so it writes year, month and day
        // into this array.
        int[] picked = new int[3];
        TimePickerCustom picker = new TimePickerCustom(activity, "检测日期",
                (y, m, d) -> { picked[0] = y; picked[1] = m; picked[2] = d; }, (y, m, d) -> { });
        picker.show();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        picker.setYearValue(2024);
        picker.setMonthValue(2);
        NumberPicker day = dialog.findViewById(R.id.day);
        // 2024 is a leap year, so February's day wheel ends at 29.
        assertEquals(29, day.getMaxValue());
        picker.setDayValue(29);

        View ok = dialog.findViewById(R.id.ok);
        ok.performClick();
        assertEquals(2024, picked[0]);
        assertEquals(2, picked[1]);
        assertEquals(29, picked[2]);
        assertTrue(!dialog.isShowing());
    }
}
