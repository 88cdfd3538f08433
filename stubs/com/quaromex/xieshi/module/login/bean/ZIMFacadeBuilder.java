/*
 * Stand-in for the face-verification SDK's builder and service (not served; the tree holds the SDK's
 * API as module.login.api and module.login.bean). There is no camera or face check here: verify()
 * asks the server in the setting xieshi.server whether the vtoken passes (POST
 * api/onSite/checkVtoken with {"vtoken"}, answered in the REST envelope) and calls back on the main
 * thread with code 1000 when data.isPassed is true, 2006 when the server says it does not pass, and
 * 1001 when the server cannot be asked.
 */
package com.quaromex.xieshi.module.login.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.module.login.api.ZIMCallback;
import com.quaromex.xieshi.module.login.api.ZIMResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ZIMFacadeBuilder {
    public static final String SETTING = "xieshi.server";

    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ServerCheck();
    }

    private static final class ServerCheck extends ZIMFacade {
        @Override
        public void verify(String zimId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            Thread thread = new Thread(() -> {
                ZIMResponse response = ask(zimId);
                main.post(() -> callback.response(response));
            }, "face-check");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private static ZIMResponse ask(String vtoken) {
        ZIMResponse response = new ZIMResponse();
        String server = System.getProperty(SETTING);
        try {
            if (server == null) {
                throw new IOException("no server address (" + SETTING + ")");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server.replaceAll("/+$", "")
                    + "/api/onSite/checkVtoken").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            JSONObject body = new JSONObject();
            body.put("vtoken", vtoken);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject envelope = JSON.parseObject(answer);
            JSONObject data = envelope.getJSONObject("data");
            boolean answered = envelope.getIntValue("resultCode") == 200;
            boolean passed = answered && data != null && data.getBooleanValue("isPassed");
            response.code = passed ? 1000 : 2006;
            response.reason = passed ? "" : answered ? "核验未通过" : String.valueOf(envelope.getString("resultMessage"));
        } catch (IOException | JSONException e) {
            response.code = 1001;
            response.reason = String.valueOf(e.getMessage());
        }
        return response;
    }
}
