/*
 * Binds the views of EvaluationComparisonPrintActivity's layout to the activity's fields and sends
 * clicks on two text views to its onButtonClickDid method, then undoes all of this in unbind. The
 * constructor looks up each required view under a source root (the window's decor view by default)
 * and casts it to the field's type. For the two clickable views it also keeps the view, so that
 * unbind can remove the listener later. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EvaluationComparisonPrintActivity_ViewBinding implements Unbinder {
    private EvaluationComparisonPrintActivity target;

    /**
     * Holds the tv_matter_state view and view2131296803 holds the top-search view, only so unbind
     * can remove their click listeners.
     */
    private View view2131296576;
    private View view2131296803;

    public EvaluationComparisonPrintActivity_ViewBinding(EvaluationComparisonPrintActivity target) {
        // Searching from the decor view means every bound id must exist somewhere in the
        // activity's window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public EvaluationComparisonPrintActivity_ViewBinding(final EvaluationComparisonPrintActivity target, View source) {
        this.target = target;

        View view;
        target.evaluationComparisonListSearchView = Utils.findRequiredViewAsType(source, R.id.evaluation_comparison_list_search_view, "field 'evaluationComparisonListSearchView'", SearchView.class);
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.tv_evaluation_comparison_top_search, "field 'tvEvaluationComparisonTopSearch' and method 'onButtonClickDid'");
        target.tvEvaluationComparisonTopSearch = Utils.castView(view, R.id.tv_evaluation_comparison_top_search, "field 'tvEvaluationComparisonTopSearch'", TextView.class);
        view2131296803 = view;
        // Both clickable views route to the same onButtonClickDid, which gets the clicked view so
        // it can tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onButtonClickDid(clicked);
            }
        });
        target.rvEvaluationComparisonList = Utils.findRequiredViewAsType(source, R.id.rv_evaluation_comparison_list, "field 'rvEvaluationComparisonList'", RecyclerView.class);
        target.refreshEvaluationComparisonList = Utils.findRequiredViewAsType(source, R.id.refresh_evaluation_comparison_list, "field 'refreshEvaluationComparisonList'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_matter_state, "field 'tvEvaluationComparisonState' and method 'onButtonClickDid'");
        target.tvEvaluationComparisonState = Utils.castView(view, R.id.tv_matter_state, "field 'tvEvaluationComparisonState'", TextView.class);
        view2131296576 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onButtonClickDid(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        EvaluationComparisonPrintActivity target = this.target;
        // A second unbind finds target already null and fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evaluationComparisonListSearchView = null;
        target.tvEvaluationComparisonTopSearch = null;
        target.rvEvaluationComparisonList = null;
        target.refreshEvaluationComparisonList = null;
        target.tvEvaluationComparisonState = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity.
        view2131296803.setOnClickListener(null);
        view2131296803 = null;
        view2131296576.setOnClickListener(null);
        view2131296576 = null;
    }
}
