/*
 * Convenience wrappers that get a connection for an API method from the shared ApiBase, attach a
 * callback, start it asynchronously and, in two of the overloads, return it. The context-taking
 * overload can show a progress HUD first and dismisses it on either outcome. On failure it lets
 * the caller's onFailed supply a message and shows it in an alert only when the HUD was used. The
 * plain overload forwards both outcomes untouched, and the success-only overload wraps its
 * callback so that a failure yields the error's own message.
 */
package com.quaromex.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.quaromex.uikit.R;
import com.quaromex.uikit.views.LSAlert;

import java.util.HashMap;

public class EasyAPI {

    public interface ApiFastSuccessFailedCallBack {
        void onSuccessJson(JsonElement element);

        /**
         *
         * @param error 请求错误码对象
         * @return 自定的错误信息，为null则不弹出提示
         */
        String onFailed(ApiError error);
    }

    public interface ApiFastSuccessCallBack {
        void onSuccessJson(JsonElement element);
    }

    /**
     *
     * @param notAutoAlertOnFailed 选项没有用了。显示进度时，如果回调返回了错误信息，就弹出一个Alert显示该信息
     */
    public static ApiConnection apiConnectionAsync(final Context context,
                                                 final boolean indicator,
                                                 boolean notAutoAlertOnFailed,
                                                 ApiMethodDescription apiMethodDescription,
                                                 HashMap<String, Object> params,
                                                 final ApiFastSuccessFailedCallBack callBack){

        ApiBase apiBase = ApiBase.sharedInstance();
        ApiConnection apiConnection = apiBase.getConnectionWithApiMethod(apiMethodDescription, params);
        // The HUD goes up before the request starts so it covers the whole wait; each callback
        // path below dismisses it only when indicator is true.
        if (indicator) {
            LSAlert.showProgressHud(context, "请稍候");
        }

        apiConnection.setCallbacks(new ApiConnection.ApiConnectionCallback() {
            @Override
            public void onSuccessJson(JsonElement element) {
                super.onSuccessJson(element);

                // 做各类型直接回调
                callBack.onSuccessJson(element);

                // The caller's success handler runs while the HUD is still showing, and the HUD is
                // dismissed only after it returns.
                if (indicator)
                {
                    LSAlert.dismissProgressHud();
                }

            }

            @Override
            public void onFailed(ApiError error) {
                super.onFailed(error);

                // On failure the order is reversed: the HUD is dismissed before the caller's
                // onFailed runs and before any alert appears.
                if (indicator)
                {
                    LSAlert.dismissProgressHud();

                }

                // A null return suppresses the alert; a non-null message is shown only when
                // indicator is true, e.g. indicator false with message "timeout" shows nothing.
                String alertMessage = callBack.onFailed(error);
                if (alertMessage != null){
                    if (indicator) {
                        LSAlert.showAlert(context,
                                context.getString(R.string.api_connection_failed_error),
                                alertMessage,
                                "确定",
                                null);
                    }
                }

            }
        });

        apiConnection.startAsynchronous();
        return apiConnection;
    }

    /**
     * Same flow without a context: no HUD and no alert, and the string returned by onFailed is
     * discarded.
     */
    public static ApiConnection apiConnectionAsync(
            ApiMethodDescription apiMethodDescription,
            HashMap<String, Object> params,
            final ApiFastSuccessFailedCallBack callBack
    ){
        ApiBase apiBase = ApiBase.sharedInstance();
        ApiConnection apiConnection = apiBase.getConnectionWithApiMethod(apiMethodDescription, params);
        apiConnection.setCallbacks(new ApiConnection.ApiConnectionCallback() {
            @Override
            public void onSuccessJson(JsonElement json) {
                callBack.onSuccessJson(json);
            }

            @Override
            public void onFailed(ApiError error) {
                callBack.onFailed(error);
            }
        });
        apiConnection.startAsynchronous();

        return apiConnection;
    }


    /**
     *
     * @param notAutoAlertOnFailed 只是传给上面的方法，失败时的错误信息会在显示进度时弹出
     */
    public static void apiConnectionAsync(final Context context,
                                          final boolean indicator,
                                          final boolean notAutoAlertOnFailed,
                                          ApiMethodDescription apiMethodDescription,
                                          HashMap<String, Object> params,
                                          final ApiFastSuccessCallBack callBack){


        // Adapts the success-only callback into the full one, so this call gets the HUD and alert
        // handling above.
        apiConnectionAsync(context, indicator, notAutoAlertOnFailed, apiMethodDescription, params, new ApiFastSuccessFailedCallBack() {
            @Override
            public void onSuccessJson(JsonElement element) {
                // A null callBack is allowed; success then only dismisses the HUD.
                if (callBack != null) {
                    callBack.onSuccessJson(element);
                }
            }

            @Override
            public String onFailed(ApiError error) {
                Log.d("TAG_VALVIREL", "onFailed: easy Api " + error);

                // Returning the error's message means any failure with a non-null message is
                // alerted whenever indicator is true.
                return error.errorMeesage;
            }
        });
    }


}
