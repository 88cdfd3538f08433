/*
 * Static helpers that build and at once show an AlertDialog on the given Context, with confirm and
 * cancel buttons that forward to the callback's onConfirm and onCancel. One static ProgressDialog
 * serves as the HUD. Showing a new one first dismisses the old, so the field holds at most one,
 * and dismissProgressHud clears it.
 */
package com.quaromex.uikit.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's alerts, confirm dialogs and the one progress HUD.
 */
public class LSAlert {

    public interface AlertCallback {
        void onConfirm();

        /**
         * onCancel does nothing unless overridden, so callers need to implement only onConfirm.
         */
        default void onCancel() {
        }
    }

    public interface DialogCallback {
        void onConfirm();

        default void onCancel() {
        }
    }

    private static ProgressDialog progressHud;

    public static void showAlert(Context context, String message) {
        // Falls back to the default title, and the next overload supplies the default button text.
        showAlert(context, "提示", message);
    }

    public static void showAlert(Context context, String title, String message) {
        showAlert(context, title, message, "确定", null);
    }

    /**
     * Only this form accepts a null callback; the button then just closes the dialog.
     */
    public static void showAlert(Context context, String title, String message, String button, AlertCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .show();
    }

    /**
     * Both buttons call the callback directly, so this form needs a non-null callback, and so does
     * showDialog.
     */
    public static void showAlert(Context context, String title, String message, String confirm, String cancel,
                                 boolean cancelable, AlertCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirm, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(cancel, (dialog, which) -> callback.onCancel())
                .show();
    }

    public static void showDialog(Context context, String title, String message, String confirm, String cancel,
                                  DialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(cancel, (dialog, which) -> callback.onCancel())
                .show();
    }

    public static void showProgressHud(Context context, String message) {
        // Dismissing first stops the earlier dialog from staying on screen after the field points
        // at the new one.
        dismissProgressHud();
        progressHud = new ProgressDialog(context);
        progressHud.setMessage(message);
        // Not cancelable, so the back key leaves it up until dismissProgressHud runs.
        progressHud.setCancelable(false);
        progressHud.show();
    }

    public static void dismissProgressHud() {
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
            // The field is cleared even when the dialog had already closed, so a second dismiss
            // does nothing.
            progressHud = null;
        }
    }
}
