package com.ellenia.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the brand's backend: serves on 127.0.0.1 every endpoint of the app's
 * base.Webservices, from the state in data.json, which the calls change (in memory only).
 *
 * <p>On its own: {@code java -cp ... com.ellenia.stubs.backend.BackendStandIn [port] [data.json]}
 * (or -Dbackend.port / -Dbackend.data); port 0 or none takes a free port. The base URL it prints
 * is what the app's api.base.url setting takes. In tests: {@code BackendStandIn.start(0)},
 * {@code baseUrl()}, {@code stop()}.
 */
public final class BackendStandIn {

    /** Handles one call of a route; returns the JSON body of the answer. */
    interface Handler {
        JsonElement handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer regex = new StringBuffer("/");
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private final State state;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    private BackendStandIn(State state) {
        this.state = state;
        new StoreApi(this, state);
        new UserApi(this, state);
        new OrderApi(this, state);
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Starts on the port (0: a free one) with the data file bundled in the jar. */
    public static BackendStandIn start(int port) {
        return start(port, null);
    }

    /** Starts on the port (0: a free one) with the given data file (null: the bundled one). */
    public static BackendStandIn start(int port, Path dataFile) {
        try {
            BackendStandIn standIn = new BackendStandIn(new State(readData(dataFile)));
            standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            standIn.server.createContext("/", standIn::serve);
            standIn.server.start();
            standIn.state.baseUrl = standIn.baseUrl();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the app's API base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "0"));
        String data = args.length > 1 ? args[1] : System.getProperty("backend.data");
        BackendStandIn standIn = start(port, data == null ? null : Paths.get(data));
        System.out.println("Backend stand-in serving on " + standIn.baseUrl());
    }

    private static JsonObject readData(Path dataFile) throws IOException {
        if (dataFile != null) {
            return new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IOException("data.json is not on the classpath");
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = dispatch(exchange);
        } catch (Call.Failure f) {
            status = f.status;
            body = f.body;
        } catch (RuntimeException e) {
            status = 500;
            body = Call.failBody("error", "server_error", String.valueOf(e));
        }
        byte[] bytes = state.gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) continue;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < route.names.size(); i++) params.put(route.names.get(i), decode(m.group(i + 1)));
            Call call = new Call(exchange, params, readAll(exchange.getRequestBody()), state);
            synchronized (state) {
                return route.handler.handle(call);
            }
        }
        throw new Call.Failure(pathKnown ? 405 : 404, Call.failBody("error", pathKnown ? "method_not_allowed" : "not_found",
                "No such endpoint: " + exchange.getRequestMethod() + " " + path));
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
