/*
 * Callbacks a templated WebView host supplies: event handling, WebView access and text key
 * replacement.
 */
package com.quaromex.xieshi.module.web;

import android.webkit.WebView;

import java.util.Map;

public interface TemplatedWebViewActivityDelegate {

    boolean onReceiveEvent(String event, Map<String, String> data);

    WebView getWebView();

    String onStringReplacementForText(String key, Object data);

}
