package com.ellenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.ellenia.stubs.backend.State.dbl;
import static com.ellenia.stubs.backend.State.str;

/**
 * Stands in for the brand's backend: the user's orders (kept in data.json with the time they were
 * placed) and their status, which advances with time.
 */
final class OrderApi {

    /** The statuses an order goes through, one every order_status_step_seconds of data.json. */
    private static final String[] STATUSES = {"WAITING", "APPROVED", "IN_TRANSIT", "DONE"};
    private static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter API_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final State state;

    OrderApi(BackendStandIn server, State state) {
        this.state = state;
        server.route("GET", "brands/{brand}/stores/{store}/user/orders", this::orders);
        server.route("GET", "brands/{brand}/stores/{store}/user/orders/{order}", this::order);
    }

    /** One page (from 1) of the user's orders in the store, newest first. */
    private JsonElement orders(Call c) {
        JsonObject store = state.store(c.path("brand"), c.path("store"));
        JsonObject user = c.requireUser();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : state.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsLong() == user.get("id").getAsLong() && order.get("store").equals(store.get("encoded_name"))) {
                mine.add(0, order);
            }
        }
        int page = Math.max(1, StoreApi.parseInt(c.query("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject full = view(mine.get(i));
            JsonObject brief = new JsonObject();
            for (String key : new String[]{"id", "status", "amount", "date", "note", "is_canceled", "takeout"}) {
                if (full.has(key)) brief.add(key, full.get(key));
            }
            list.add(brief);
        }
        return Call.success(list);
    }

    private JsonElement order(Call c) {
        JsonObject store = state.store(c.path("brand"), c.path("store"));
        JsonObject user = c.requireUser();
        JsonObject order = State.find(state.list("orders"), "id", c.path("order"));
        if (order == null || order.get("user_id").getAsLong() != user.get("id").getAsLong() || !order.get("store").equals(store.get("encoded_name"))) {
            throw Call.notFound("order_not_found", "Pedido não encontrado.");
        }
        return Call.success(view(order));
    }

    /**
     * The order as the app reads it, with its status as of now: placed_at and scheduled_to
     * (data.json, "yyyy-MM-ddTHH:mm:ss" in the brand's time zone) set where it stands.
     */
    private JsonObject view(JsonObject order) {
        JsonObject view = order.deepCopy();
        view.remove("user_id");
        view.remove("store");
        view.remove("placed_at");
        view.remove("scheduled_to");
        ZonedDateTime now = state.now();
        ZonedDateTime placed = LocalDateTime.parse(str(order, "placed_at", ""), API_DATE_TIME).atZone(state.zone);
        String scheduledTo = str(order, "scheduled_to", null);
        ZonedDateTime scheduled = scheduledTo == null ? null : LocalDateTime.parse(scheduledTo, API_DATE_TIME).atZone(state.zone);
        if (State.bool(order, "is_canceled")) {
            view.addProperty("status", "HIDDEN");
        } else if (scheduled != null && scheduled.isAfter(now)) {
            view.addProperty("status", "HIDDEN");
            view.addProperty("note", "Agendado para " + scheduled.format(DateTimeFormatter.ofPattern("dd/MM 'às' HH:mm")));
        } else {
            ZonedDateTime from = scheduled != null && scheduled.isAfter(placed) ? scheduled : placed;
            long step = Math.max(1, (long) dbl(state.root, "order_status_step_seconds", 60));
            long steps = Math.max(0, Duration.between(from, now).getSeconds() / step);
            view.addProperty("status", STATUSES[(int) Math.min(STATUSES.length - 1, steps)]);
        }
        view.addProperty("date", placed.format(API_DATE_TIME));
        return view;
    }
}
