/*
 * Checks how a TagFlowLayout lays out the chips a MatterTypeTagsAdapter makes from four seal-type
 * names: in order, each with its margins, wrapping to a new row when a chip does not fit. The
 * layout is measured twice: first unbounded, to learn each chip's natural width, then at an exact
 * width that fits the first two chips but falls one pixel short of the third.
 */
package com.quaromex.xieshi.module.mis.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatterTypeTagsAdapterTest {

    @Test
    public void theTagLayoutShowsEachTagInRowsAndWrapsOneThatDoesNotFit() {
        List<String> types = Arrays.asList("公章", "合同专用章", "财务专用章", "法人章");
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        // A padding of 5 on each side; the position checks below add it in.
        layout.setPadding(5, 5, 5, 5);
        layout.setAdapter(new MatterTypeTagsAdapter(types));
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Unbounded in both directions, so every chip takes its natural size.
        layout.measure(unspecified, unspecified);
        assertEquals(4, layout.getChildCount());
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layout.getChildAt(0).getLayoutParams();
        // The first chip's margins stand for all chips, which the adapter is expected to make
        // alike.
        int sides = margins.leftMargin + margins.rightMargin;
        // Room for the first two tags and all but one pixel of the third.
        int width = 10 + layout.getChildAt(0).getMeasuredWidth() + layout.getChildAt(1).getMeasuredWidth()
                + layout.getChildAt(2).getMeasuredWidth() + 3 * sides - 1;
        // The width is both paddings plus three chips and their side margins, minus one; widths
        // 60, 100 and 100 with sides of 8 give 10 + 260 + 24 − 1 = 293, while the third chip needs
        // 294, so it wraps.
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), unspecified);
        // Lays out at the measured height so each child gets its position.
        layout.layout(0, 0, width, layout.getMeasuredHeight());

        for (int i = 0; i < types.size(); i++) {
            assertEquals(types.get(i), ((TextView) layout.getChildAt(i)).getText().toString());
        }
        View first = layout.getChildAt(0);
        View second = layout.getChildAt(1);
        View third = layout.getChildAt(2);
        View fourth = layout.getChildAt(3);
        // The first chip sits inside the padding, shifted by its own margin.
        assertEquals(5 + margins.leftMargin, first.getLeft());
        assertEquals(5 + margins.topMargin, first.getTop());
        assertEquals(first.getTop(), second.getTop());
        // Chips in a row are separated by one chip's right margin plus the next chip's left
        // margin.
        assertEquals(first.getRight() + sides, second.getLeft());
        assertEquals(5 + margins.leftMargin, third.getLeft());
        // The second row starts below the first row's bottom margin and its own top margin.
        assertEquals(first.getBottom() + margins.bottomMargin + margins.topMargin, third.getTop());
        assertEquals(third.getTop(), fourth.getTop());
        // The height ends at the last row's bottom margin plus the bottom padding.
        assertEquals(fourth.getBottom() + margins.bottomMargin + 5, layout.getMeasuredHeight());
    }
}
