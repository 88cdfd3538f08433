/*
 * Connects MapSelectionActivity to its layout. It looks up required views, assigns them to the
 * activity's fields and forwards touches and clicks to getInput, updateCordinates and recenterMap.
 * unbind later clears those fields and listeners.
 */
package com.quaromex.xieshi.module.construction;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quaromex.xieshi.R;

public class MapSelectionActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private MapSelectionActivity target;

    private View view7f090536;
    private View view7f090507;
    private View view7f0904a6;

    public MapSelectionActivity_ViewBinding(MapSelectionActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public MapSelectionActivity_ViewBinding(final MapSelectionActivity target, View source) {
        this.target = target;

        View view;
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'mMapView'", MapView.class);
        target.pjName = Utils.findRequiredViewAsType(source, R.id.pjName, "field 'pjName'", TextView.class);
        target.pjAddress = Utils.findRequiredViewAsType(source, R.id.pjAddress, "field 'pjAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.searchEt, "field 'searchEt' and method 'getInput'");
        target.searchEt = Utils.castView(view, R.id.searchEt, "field 'searchEt'", EditText.class);
        view7f090536 = view;
        // getInput runs when the touch starts and replaces this listener on the same view.
        // Returning false lets the EditText handle the touch itself.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Calls getInput only on ACTION_DOWN, so each new touch installs the listener
                // again.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    target.getInput();
                }
                return false;
            }
        });
        view = Utils.findRequiredView(source, R.id.saveBtn, "method 'updateCordinates'");
        view7f090507 = view;
        // The debouncing listener drops clicks that arrive too close together, so rapid taps do
        // not issue repeated saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateCordinates();
            }
        });
        view = Utils.findRequiredView(source, R.id.recenterButton, "method 'recenterMap'");
        view7f0904a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.recenterMap();
            }
        });
    }

    @Override
    public void unbind() {
        MapSelectionActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.pjName = null;
        target.pjAddress = null;
        target.searchEt = null;

        // Removes the listeners so the views no longer call the activity.
        view7f090536.setOnTouchListener(null);
        view7f090536 = null;
        view7f090507.setOnClickListener(null);
        view7f090507 = null;
        view7f0904a6.setOnClickListener(null);
        view7f0904a6 = null;
    }
}
