/*
 * Adapts the async HTTP client's byte-array callbacks into string callbacks on a settable
 * listener. On success the body is decoded and, when RegKit.match finds a JSON object embedded
 * between markup tags, only that object is passed on; otherwise the whole body is. On failure a
 * fallback message stands in for an absent body. setCallback must be called before a response
 * arrives, because both paths call the callback directly.
 */
package com.quaromex.net;

import com.quaromex.foundation.RegKit;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ApiConnectionHandler extends AsyncHttpResponseHandler {

    private ApiConnectionHandlerInterface callback;

    public interface ApiConnectionHandlerInterface {
        void onSuccess(String jsonContent);

        void onFailure(Throwable error, String content);
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        String content = binaryData != null ? new String(binaryData) : "";
        // Matches text such as ">{...}</", so a JSON object wrapped inside an element's markup can
        // be pulled out; the replace below strips the leading ">" and trailing "</".
        String regRegx = ">\\{.+\\}</";
        String jsonText =  RegKit.match(content, regRegx);
        if (jsonText != null){
            // 去除特殊符号
            jsonText = jsonText.replace(">{","{").replace("}</","}");
        } else {
            jsonText = content;
        }

        this.getCallback().onSuccess(jsonText);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

        // A null body means nothing came back, so a user-facing message asking to check the
        // network is sent instead.
        String content = binaryData != null ? new String(binaryData) : "无法连接到网络，请先检查网络环境吧";

        this.getCallback().onFailure(error, content);
    }

    public ApiConnectionHandlerInterface getCallback() {
        return callback;
    }

    public void setCallback(ApiConnectionHandlerInterface callback) {
        this.callback = callback;
    }
}
