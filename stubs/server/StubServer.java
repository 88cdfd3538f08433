/*
 * Stand-in for the app's backend servers (the .asmx services, the REST services, the object store and
 * the map search), for tests and local runs. It is not the real backend: one small HTTP server on
 * loopback, with its state in memory, seeded from seed.json beside this file. Each route does the real
 * work from the request (checks, filters, pages, adds and updates what later reads return).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One route: answers a request with the value that its envelope wraps. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A REST answer with another resultCode than 200. */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as a route sees it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                in.transferTo(buffer);
                body = buffer.toByteArray();
            }
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or the JSON in the query parameter "param" (as the .asmx calls send it). */
        public JSONObject json() {
            String text = query.containsKey("param") ? query.get("param") : text();
            if (text.isEmpty() && "application/x-www-form-urlencoded".equals(headers.get("content-type"))) {
                return new JSONObject(new LinkedHashMap<>(parseForm(text())));
            }
            return text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        }

        /** A plain query or form parameter. */
        public String param(String name) {
            String value = query.get(name);
            if (value == null && String.valueOf(headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) {
                value = parseForm(text()).get(name);
            }
            return value;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        static Map<String, String> parseForm(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    private enum Envelope { ASMX, REST, RAW }

    private static final class Entry {
        final Envelope envelope;
        final Route route;

        Entry(Envelope envelope, Route route) {
            this.envelope = envelope;
            this.route = route;
        }
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Entry> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Routes.register(this);
    }

    /** Starts a server on loopback; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** An .asmx method: its value goes back as JSON inside an XML string element. */
    public void asmx(String path, Route route) {
        routes.put(path, new Entry(Envelope.ASMX, route));
    }

    /** A REST method: its value goes back as {resultCode:200, resultMessage, data}. */
    public void rest(String path, Route route) {
        routes.put(path, new Entry(Envelope.REST, route));
    }

    /** A route whose value is the whole answer: a String as JSON text, a byte[] as it is. */
    public void raw(String path, Route route) {
        routes.put(path, new Entry(Envelope.RAW, route));
    }

    /** The answer of an .asmx service that the app reads as {Success, Message, Data} (XSResultData). */
    public static JSONObject xsResult(boolean success, String message, Object data) {
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("Success", success);
        result.put("Message", message);
        result.put("Data", data);
        return result;
    }

    /** The object store: what was put under a key, or null. */
    public byte[] object(String key) {
        return objects.get(key);
    }

    /** Puts an object under a key, as a PUT there does (for seeded objects). */
    public void putObject(String key, byte[] bytes) {
        objects.put(key, bytes);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Entry entry = routes.get(request.path);
            if (entry == null) {
                objectStore(exchange, request);
                return;
            }
            Object value;
            int code = 200;
            String message = "";
            try {
                value = entry.route.handle(request);
            } catch (Refusal refusal) {
                value = null;
                code = refusal.code;
                message = refusal.getMessage();
            }
            switch (entry.envelope) {
                case ASMX:
                    String json = value instanceof String ? (String) value : JSON.toJSONString(value);
                    send(exchange, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                            + "<string xmlns=\"http://tempuri.org/\">" + escapeXml(json) + "</string>").getBytes(StandardCharsets.UTF_8));
                    break;
                case REST:
                    JSONObject envelope = new JSONObject(new LinkedHashMap<>());
                    envelope.put("resultCode", code);
                    envelope.put("resultMessage", code == 200 ? "操作成功" : message);
                    envelope.put("data", value);
                    send(exchange, 200, "application/json; charset=utf-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    byte[] bytes = value instanceof byte[] ? (byte[]) value
                            : (value instanceof String ? (String) value : JSON.toJSONString(value)).getBytes(StandardCharsets.UTF_8);
                    send(exchange, code, value instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8", bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** PUT stores the body under the path (less its leading slash); GET serves it back. */
    private void objectStore(HttpExchange exchange, Request request) throws IOException {
        String key = request.path.substring(1);
        if (request.method.equals("PUT")) {
            objects.put(key, request.body);
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(request.body)) + "\"");
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (request.method.equals("GET") && objects.containsKey(key)) {
            send(exchange, 200, "application/octet-stream", objects.get(key));
        } else {
            send(exchange, 404, "text/plain", ("no route " + request.path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
