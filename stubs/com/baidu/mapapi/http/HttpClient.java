/*
 * Stand-in for the Baidu map SDK (not served): the device's description that search requests carry.
 */
package com.baidu.mapapi.http;

import android.net.Uri;
import android.os.Build;

public class HttpClient {

    /** Query parameters naming the device, each starting with '&'. */
    public static String getPhoneInfo() {
        return "&os=android&sv=" + Build.VERSION.SDK_INT
                + "&mb=" + Uri.encode(Build.MODEL);
    }
}
