package com.quaromex.xieshi.module.unqualified;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * A choice among items in a dialog; the item tapped goes to the callback.
 */
public class ItemPicker {

    public interface Callback {
        void picked(String item);
    }

    public static void show(Context context, String title, List<String> items, Callback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (dialog, which) -> callback.picked(items.get(which)))
                .show();
    }
}
