/*
 * Stand-in for the Baidu search SDK's internals (not served): a search. a(d) sends a request on a
 * background thread to the service the request names and hands the answer to the parser in a_4 on
 * the main thread. When there is no server address, the server cannot be reached or it refuses the
 * request, the parser gets a failed-transfer answer (NETWORK_ERROR or SEARCH_SERVER_INTERNAL_ERROR).
 */
package com.baidu.platform.base;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class a {
    private static final int TIMEOUT_MS = 10000;

    protected c_2 a_4;

    /** False when there is no parser for the answer; otherwise the request is on its way. */
    protected boolean a(d request) {
        c_2 parser = a_4;
        if (parser == null) {
            return false;
        }
        String url = request.a(new com.baidu.platform.domain.b());
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            String answer = fetch(url, request);
            main.post(() -> parser.a(answer));
        }, "map-search");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    private static String fetch(String url, d request) {
        if (url == null) {
            return c_2.transferError(SearchResult.ERRORNO.NETWORK_ERROR);
        }
        try {
            String params = request.encoded();
            boolean post = request.isPost();
            HttpURLConnection connection = (HttpURLConnection) new URL(post || params.isEmpty() ? url : url + "?" + params)
                    .openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                return c_2.transferError(SearchResult.ERRORNO.SEARCH_SERVER_INTERNAL_ERROR);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return c_2.transferError(SearchResult.ERRORNO.NETWORK_ERROR);
        }
    }
}
