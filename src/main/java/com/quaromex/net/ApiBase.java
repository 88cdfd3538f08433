package com.quaromex.net;

import com.loopj.android.http.AsyncHttpClient;
import com.valvirel.Pro.common.Util.Constants;

import java.util.HashMap;

/**
 * The services' base address and the one HTTP client that every connection shares. The address
 * goes through the server setting (Constants.serverUrl) when a connection is made.
 */
public class ApiBase {

    private static final String BASE_URL = "http://ws.example/app.ws";

    private static ApiBase sharedInstance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized ApiBase sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ApiBase();
        }
        return sharedInstance;
    }

    public ApiConnection getConnectionWithApiMethod(ApiMethodDescription apiMethodDescription, HashMap<String, Object> params) {
        return new ApiConnection(client, apiMethodDescription, Constants.serverUrl(BASE_URL + apiMethodDescription.path), params);
    }
}
