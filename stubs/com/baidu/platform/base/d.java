/*
 * Stand-in for the Baidu search SDK's internals (not served): a search request, its parameters and
 * how they are sent. Subclasses fill the parameters (field a) and name the service's address.
 */
package com.baidu.platform.base;

import android.net.Uri;

import com.baidu.mapapi.http.HttpClient;

public abstract class d {
    protected final Params a = new Params();
    private boolean deviceInfo = true;
    private boolean post = true;

    /** Whether the device's description (HttpClient.getPhoneInfo()) is sent with the parameters. */
    public void a(boolean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** Whether the parameters go as a form body (POST) rather than in the query (GET). */
    public void b(boolean post) {
        this.post = post;
    }

    /** The service's address, from the SDK's list of addresses (null when there is none). */
    public abstract String a(com.baidu.platform.domain.b urls);

    boolean isPost() {
        return post;
    }

    /** The parameters, form-encoded. */
    String encoded() {
        String text = a.text + (deviceInfo ? HttpClient.getPhoneInfo() : "");
        return text.startsWith("&") ? text.substring(1) : text;
    }

    public static final class Params {
        private String text = "";

        /** Adds a parameter; a null value is left out. */
        public void a(String key, String value) {
            if (value != null) {
                text += "&" + Uri.encode(key) + "=" + Uri.encode(value);
            }
        }
    }
}
