// Stand-in for the app's backend servers (they can't be had here): a small working replacement
// speaking the same protocol. Every RestAPI loader POSTs {"interface","method","parameters"};
// the answer is {"Successful":..,"Value":..}, computed from seed.json and from what was posted.
package com.eltera.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** One RestAPI method: computes the whole answer from the request's parameters and the data. */
    public interface Method {
        JsonObject answer(JsonObject parameters, Store store) throws Exception;
    }

    /** One GET path prefix (images, files, the APK, the map services): the rest of the path is given. */
    public interface Get {
        byte[] answer(String rest, Map<String, String> query, Store store) throws Exception;
    }

    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Get> gets = new LinkedHashMap<>();
    private final HttpServer http;
    public final Store store;

    public StubServer(int port, Store store) throws IOException {
        this.store = store;
        // Each area of the app registers the methods its screens call.
        AccessMethods.register(this);
        LoyaltyMethods.register(this);
        FieldMethods.register(this);
        DashboardMethods.register(this);
        OfficialMethods.register(this);
        FleetMethods.register(this);
        ReportMethods.register(this);
        IndentMethods.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public void on(String name, Method method) {
        methods.put(name, method);
    }

    public void get(String pathPrefix, Get get) {
        gets.put(pathPrefix.toLowerCase(), get);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, Store.seeded());
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, the value of the app's sip.server setting. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static JsonObject ok(Object value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Successful", "true");
        answer.add("Value", new Gson().toJsonTree(value));
        return answer;
    }

    /** A failure; its text must not contain "true", since some callers search the whole answer for it. */
    public static JsonObject fail(String message, Object emptyValue) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Successful", "false");
        answer.addProperty("ErrorMessage", message);
        answer.add("Value", new Gson().toJsonTree(emptyValue));
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String path = exchange.getRequestURI().getPath().toLowerCase();
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith(".ashx")) {
                JsonObject request = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
                String name = request.get("method").getAsString();
                JsonObject parameters = request.has("parameters") ? request.getAsJsonObject("parameters") : new JsonObject();
                Method method = methods.get(name);
                JsonObject answer;
                if (method == null) {
                    answer = fail("unknown method " + name, "");
                } else {
                    synchronized (store) {
                        answer = method.answer(parameters, store);
                    }
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = null;
                for (Map.Entry<String, Get> e : gets.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        synchronized (store) {
                            body = e.getValue().answer(exchange.getRequestURI().getPath().substring(e.getKey().length()),
                                    query(exchange.getRequestURI().getRawQuery()), store);
                        }
                        break;
                    }
                }
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** Runs the stand-in alone: java ... com.eltera.stub.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + server.address() + " (app setting: -Dsip.server=" + server.address() + ")");
    }
}
