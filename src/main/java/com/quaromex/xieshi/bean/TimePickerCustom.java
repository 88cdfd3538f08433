/*
 * Builds a bottom-sheet date picker with year, month and day wheels that start on today's date.
 * Changing the year or month wheel recomputes how many days the day wheel offers. OK reports the
 * chosen year, the 1-based month and the day, while cancel reports -1 for all three. A caller
 * constructs it, may preset values with the setters, then calls show.
 */
package com.quaromex.xieshi.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaromex.xieshi.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerCustom {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final BottomSheetDialog bottomDialog;

    public interface TimePickerCallback {
        void setDate(int year, int month, int day);
    }

    public TimePickerCustom(Context mContext, String TitleName, final TimePickerCallback okCallback, final TimePickerCallback cancleCallback) {

        // The sheet's height is fixed at 350dp converted to pixels.
        bottomDialog = getBottomDialog(mContext, R.layout.view_time_picker, dpToPx(mContext, 350));
        Calendar calendar = Calendar.getInstance();

        TextView title = bottomDialog.findViewById(R.id.title);
        title.setText(TitleName);

        year = bottomDialog.findViewById(R.id.year);
        int currentYear = calendar.get(Calendar.YEAR); // 这是当前年
        // If the current year is Y, the wheel spans Y-100 to Y+100.
        int min = currentYear - 100;
        year.setMinValue(min);
        year.setMaxValue(currentYear + 100);
        year.setValue(currentYear);

        month = bottomDialog.findViewById(R.id.month);
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        month.setMinValue(1);
        month.setMaxValue(months.length);
        // Each label maps to a value by index value-1, so the array length must equal max-min+1.
        month.setDisplayedValues(months);
        month.setValue(calendar.get(Calendar.MONTH) + 1);

        day = bottomDialog.findViewById(R.id.day);
        day.setMinValue(1);
        int numberOfDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = getNewDays(numberOfDays);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setDisplayedValues(days);
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));

        year.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateNumberOfDays();
            // After the range is refreshed, the day wheel is set to the day of month from the
            // calendar captured at construction, not to the day chosen before.
            day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        });

        month.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateNumberOfDays();
            day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        });

        View cancelBtn = bottomDialog.findViewById(R.id.cancel);
        View okBtn = bottomDialog.findViewById(R.id.ok);

        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(view -> {
                bottomDialog.dismiss();
                year.setValue(-1);
                month.setValue(-1);
                day.setValue(-1);
                // The cancel callback always receives -1 for year, month and day, whatever the
                // wheels showed.
                cancleCallback.setDate(-1, -1, -1);
            });
        }

        if (okBtn != null) {
            okBtn.setOnClickListener(view -> {
                bottomDialog.dismiss();
                okCallback.setDate(year.getValue(), month.getValue(), day.getValue());
            });
        }
    }

    private BottomSheetDialog getBottomDialog(Context context, Integer layoutId, int dialogHeight) {
        BottomSheetDialog bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(layoutId);
        bottomDialog.setCancelable(true);
        FrameLayout bottomSheet = bottomDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.color.black_transparent);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = dialogHeight;
            bottomSheet.setLayoutParams(layoutParams);
        }
        return bottomDialog;
    }

    private int dpToPx(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 350dp at density 2.75 gives
        // 962.5+0.5, which becomes 963.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public void show() {
        bottomDialog.show();
    }

    /**
     * setYearValue and setMonthValue refresh the day range but setDayValue does not, so set year
     * and month before the day to keep it within the month's length.
     */
    public void setYearValue(int selectYear) {
        this.year.setValue(selectYear);
        updateNumberOfDays();
    }

    public void setMonthValue(int selectMonth) {
        this.month.setValue(selectMonth);
        updateNumberOfDays();
    }

    public void setDayValue(int selectDay) {
        this.day.setValue(selectDay);
    }

    private void updateNumberOfDays() {
        // This month
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year.getValue());
        calendar.set(Calendar.MONTH, month.getValue() - 1);
        // Day 1 is set so the lenient calendar cannot roll over: if today is the 31st and the
        // month is February, keeping day 31 would shift the date into March and return March's
        // length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Number of days of this month
        int numberOfDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Labels are cleared before the max changes, so the picker never holds a label array
        // shorter than its new range, e.g. 28 labels while the max becomes 31.
        day.setDisplayedValues(null);
        day.setMaxValue(numberOfDays);
        day.setDisplayedValues(getNewDays(numberOfDays));
    }

    private String[] getNewDays(int numberOfDays) {
        List<String> listEntries = new ArrayList<>();
        for (int i = 1; i <= numberOfDays; i++) {
            listEntries.add(i + "日");
        }
        String[] mEntries = new String[listEntries.size()];
        return listEntries.toArray(mEntries);
    }
}
