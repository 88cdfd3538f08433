/*
 * Finds the Activity behind a Context and asks PermissionUtils for one runtime permission per
 * public method. Each request passes an integer code and one shared grant callback. When the
 * callback fires it shows a short toast that names the granted code. The constructor must find an
 * Activity first, otherwise every request method does nothing.
 */
package com.obnetro.zbljar.Util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

public class GetPermission {

    /**
     * One listener shared by all nine requests. The requestCode it receives tells it which toast
     * to show, and codes 0 to 8 match the request methods below.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Unwraps the stored context again rather than using the cached field. After the
            // constructor, context already holds the unwrapped result, so this normally returns at
            // once.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Any code outside 0 to 8 matches no case, and no toast is shown.
            switch (requestCode) {
                case 0:
                    Toast.makeText(activity, "Result Permission Grant CODE_RECORD_AUDIO", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(activity, "Result Permission Grant CODE_GET_ACCOUNTS", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(activity, "Result Permission Grant CODE_READ_PHONE_STATE", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(activity, "Result Permission Grant CODE_CALL_PHONE", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(activity, "Result Permission Grant CODE_CAMERA", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(activity, "Result Permission Grant CODE_ACCESS_FINE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(activity, "Result Permission Grant CODE_ACCESS_COARSE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(activity, "Result Permission Grant CODE_READ_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(activity, "Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Overwritten by getActivity while it unwraps, so it can end up holding a base context rather
     * than the one passed in.
     */
    private Context context;
    /**
     * Null when no Activity lies in the wrapper chain, for example when the constructor gets an
     * application context.
     */
    private Activity activity;

    public GetPermission(Context context) {
        this.context = context;
        activity = getActivity();
    }

    /**
     * Walks getBaseContext links until it reaches an Activity or a context that is not a
     * ContextWrapper. For example, a ContextThemeWrapper around an Activity takes one step.
     */
    private Activity getActivity() {
        // A null context fails both instanceof tests, so the loop ends and null is returned.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            this.context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Uses code 4, which the callback reports as camera.
     */
    public void showCamera() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 4, mPermissionGrant);
    }

    public void getAccounts() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 1, mPermissionGrant);
    }

    public void callPhone() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 3, mPermissionGrant);
    }

    public void readPhoneState() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 2, mPermissionGrant);
    }

    public void accessFineLocation() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 5, mPermissionGrant);
    }

    public void accessCoarseLocation() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 6, mPermissionGrant);
    }

    public void readExternalStorage() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 7, mPermissionGrant);
    }

    public void writeExternalStorage() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 8, mPermissionGrant);
    }

    /**
     * Uses code 0, which the callback reports as record audio.
     */
    public void recordAudio() {
        if (activity != null)
            PermissionUtils.requestPermission(activity, 0, mPermissionGrant);
    }

}
