/*
 * Turns a parameter map into request parameters and sends them through the shared AsyncHttpClient,
 * using GET or POST as the method description says. It then maps the outcome onto an
 * ApiConnectionCallback. A body that parses as JSON goes to onSuccessJson. A body that doesn't
 * parse, an HTTP error status or any other failure becomes an ApiError whose domain tells which.
 * The callbacks field is read when the answer arrives, so setCallbacks should be called before
 * startAsynchronous.
 */
package com.quaromex.net;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.HttpResponseException;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of a service method. startAsynchronous sends it; the answer's JSON, or an ApiError,
 * reaches the callbacks on the thread that started it.
 */
public class ApiConnection {

    /** What a caller overrides; the defaults only log. */
    public static class ApiConnectionCallback {
        public void onSuccessJson(JsonElement element) {
            Log.d("ApiConnection", "onSuccessJson: " + element);
        }

        public void onFailed(ApiError error) {
            Log.d("ApiConnection", "onFailed: " + error.errorDomain + " " + error.errorCode + " " + error.errorMeesage);
        }
    }

    private final AsyncHttpClient client;
    private final ApiMethodDescription apiMethodDescription;
    private final String url;
    private final HashMap<String, Object> params;
    /**
     * Defaults to the logging callback, so a connection started without setCallbacks still has
     * somewhere to report.
     */
    private ApiConnectionCallback callbacks = new ApiConnectionCallback();

    ApiConnection(AsyncHttpClient client, ApiMethodDescription apiMethodDescription, String url, HashMap<String, Object> params) {
        this.client = client;
        this.apiMethodDescription = apiMethodDescription;
        this.url = url;
        this.params = params;
    }

    public void setCallbacks(ApiConnectionCallback callbacks) {
        this.callbacks = callbacks;
    }

    public void startAsynchronous() {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Each value is sent as its String.valueOf text, so Integer 5 becomes "5" and
                // Boolean true becomes "true". A null value is put as null.
                requestParams.put(param.getKey(), param.getValue() == null ? null : String.valueOf(param.getValue()));
            }
        }
        ApiConnectionHandler handler = new ApiConnectionHandler();
        handler.setCallback(new ApiConnectionHandler.ApiConnectionHandlerInterface() {
            @Override
            public void onSuccess(String jsonContent) {
                JsonElement element;
                try {
                    // Text that is not JSON ends here instead of in onSuccessJson, and the raw
                    // body becomes the error message.
                    element = Json.getSharedJsonParser().parse(jsonContent);
                } catch (JsonParseException e) {
                    ApiError error = new ApiError();
                    error.errorDomain = ApiError.ApiNotStandartErrorDomain;
                    error.errorMeesage = jsonContent;
                    callbacks.onFailed(error);
                    return;
                }
                callbacks.onSuccessJson(element);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                ApiError error = new ApiError();
                // HttpResponseException means the server answered with an error status, whose code
                // is kept. Any other throwable counts as a connection failure, and errorCode is
                // not set.
                if (throwable instanceof HttpResponseException) {
                    error.errorDomain = ApiError.ApiServerResponseErrorDomain;
                    error.errorCode = ((HttpResponseException) throwable).getStatusCode();
                } else {
                    error.errorDomain = ApiError.ApiConnectionErrorDomain;
                }
                error.errorMeesage = content;
                callbacks.onFailed(error);
            }
        });
        // Only an httpMethod equal to "POST" sends a form body. Any other value, null included,
        // goes as a GET with the parameters in the query string.
        if (ApiMethodDescription.POST.equals(apiMethodDescription.httpMethod)) {
            client.post(url, requestParams, handler);
        } else {
            client.get(url, requestParams, handler);
        }
    }
}
