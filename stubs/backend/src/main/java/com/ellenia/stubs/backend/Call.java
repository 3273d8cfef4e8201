package com.ellenia.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the brand's backend: one call to the stand-in, with its path, query, form and
 * JSON parameters, the user of its token, and the envelopes of its answers.
 */
final class Call {

    /** Ends a call with an HTTP error status and body. */
    static final class Failure extends RuntimeException {
        final int status;
        final JsonElement body;

        Failure(int status, JsonElement body) {
            super(String.valueOf(status), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> form;
    private final JsonObject json;
    private final State state;

    Call(HttpExchange exchange, Map<String, String> pathParams, byte[] body, State state) {
        this.exchange = exchange;
        this.pathParams = pathParams;
        this.state = state;
        this.query = parsePairs(exchange.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            this.form = parsePairs(text);
            this.json = new JsonObject();
        } else {
            this.form = Collections.emptyMap();
            this.json = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        }
    }

    String path(String name) {
        return pathParams.get(name);
    }

    /** The query parameter; null when absent. */
    String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A repeated query parameter, e.g. "item_ids[]". */
    List<String> queries(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** The form field, "" when absent. */
    String form(String name) {
        List<String> values = form.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    JsonObject json() {
        return json;
    }

    /** The user of the X-User-Token header (or of the given token); null for a guest. */
    JsonObject user(String token) {
        String t = token != null && !token.isEmpty() ? token : exchange.getRequestHeaders().getFirst("X-User-Token");
        return t == null || t.isEmpty() ? null : state.userByToken(t);
    }

    JsonObject user() {
        return user(null);
    }

    /** The logged user; a guest gets 401. */
    JsonObject requireUser(String token) {
        JsonObject user = user(token);
        if (user == null) throw new Failure(401, failBody("fail", "unauthorized", "Faça login para continuar."));
        return user;
    }

    JsonObject requireUser() {
        return requireUser(null);
    }

    static JsonObject success(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return body;
    }

    static JsonObject success(String message) {
        JsonObject body = success((JsonElement) null);
        body.addProperty("message", message);
        return body;
    }

    /** An answer the app reads as a failure: HTTP 200, status "fail", a code and a message. */
    static JsonObject fail(String code, String message) {
        return failBody("fail", code, message);
    }

    static JsonObject failBody(String status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    static Failure notFound(String code, String message) {
        return new Failure(404, failBody("fail", code, message));
    }

    private static Map<String, List<String>> parsePairs(String raw) {
        Map<String, List<String>> pairs = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return pairs;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = BackendStandIn.decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : BackendStandIn.decode(pair.substring(eq + 1));
            List<String> values = pairs.get(key);
            if (values == null) pairs.put(key, values = new ArrayList<>());
            values.add(value);
        }
        return pairs;
    }
}
