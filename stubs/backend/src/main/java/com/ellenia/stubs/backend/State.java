package com.ellenia.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the brand's backend: its state (brand, stores, menus, users, orders...) as read
 * from data.json and changed by the calls, with the lookups and the JSON views the app reads.
 */
final class State {

    /** Keys of a store in data.json that are the stand-in's own, not part of the app's Store. */
    private static final String[] STORE_DATA_KEYS = {
            "categories", "delivery_areas", "contact_channels", "payment_method_ids", "card_brands",
            "upsell_item_ids", "promotions", "user_message", "scheduling", "featured_title"};

    final Gson gson = new Gson();
    final JsonObject root;
    final ZoneId zone;
    /** The server's own address, given as the brand's API base URL. */
    String baseUrl = "";
    private final Map<String, Long> tokens = new HashMap<>();

    State(JsonObject root) {
        this.root = root;
        this.zone = ZoneId.of(str(root, "time_zone", "America/Sao_Paulo"));
        // the sessions a user already had open (the app keeps such a token across restarts)
        for (JsonElement e : list("users")) {
            for (JsonElement token : arr(e.getAsJsonObject(), "sessions")) tokens.put(token.getAsString(), e.getAsJsonObject().get("id").getAsLong());
        }
    }

    /** Now in the stand-in's zone; today at the time of day "standin.time" (HH:mm) when that property is set. */
    ZonedDateTime now() {
        String time = System.getProperty("standin.time");
        if (time != null) return ZonedDateTime.of(LocalDate.now(zone), LocalTime.parse(time), zone);
        return ZonedDateTime.now(zone);
    }

    JsonArray list(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    JsonObject brand() {
        return root.getAsJsonObject("brand");
    }

    /** Every path names the brand by its encoded name; another brand is not served here. */
    JsonObject brand(String code) {
        if (!str(brand(), "encoded_name", "").equals(code)) throw Call.notFound("brand_not_found", "Marca não encontrada.");
        return brand();
    }

    JsonObject store(String brandCode, String storeCode) {
        brand(brandCode);
        JsonObject store = find(list("stores"), "encoded_name", storeCode);
        if (store == null) throw Call.notFound("store_not_found", "Loja não encontrada.");
        return store;
    }

    // Users and their tokens

    JsonObject userByToken(String token) {
        Long id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    JsonObject userById(long id) {
        for (JsonElement e : list("users")) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    JsonObject userByEmail(String email) {
        if (email == null || email.trim().isEmpty()) return null;
        for (JsonElement e : list("users")) {
            if (email.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "email", ""))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject userByDocument(String document) {
        String digits = digits(document);
        if (digits.isEmpty()) return null;
        for (JsonElement e : list("users")) {
            if (digits.equals(digits(str(e.getAsJsonObject(), "document", "")))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A new session token for the user. */
    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsLong());
        return token;
    }

    /** The user as the app's User reads it (no password, addresses or cards). */
    JsonObject publicUser(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "name", "last_name", "document", "email", "telephone", "birthday"}) {
            if (user.has(key)) view.add(key, user.get(key));
        }
        return view;
    }

    // Brand and stores as the app reads them

    JsonObject publicBrand(JsonArray stores) {
        JsonObject view = brand().deepCopy();
        if (stores != null) view.add("stores", stores);
        return view;
    }

    JsonObject publicStore(JsonObject store) {
        JsonObject view = store.deepCopy();
        for (String key : STORE_DATA_KEYS) view.remove(key);
        view.addProperty("is_open_now", StoreRules.isOpenAt(store, now()));
        view.addProperty("formatted_minimum_order", formatPrice(dbl(store, "minimum_order", 0)));
        Double cheapest = null;
        boolean reliable = true;
        for (JsonElement e : arr(store, "delivery_areas")) {
            JsonObject area = e.getAsJsonObject();
            if ("PERCENT".equals(str(area, "fee_type", "FIXED"))) {
                reliable = false;
                continue;
            }
            double value = dbl(area, "value", 0);
            if (cheapest == null || value < cheapest) cheapest = value;
        }
        if (cheapest != null) view.addProperty("cheapest_delivery_fee", cheapest);
        view.addProperty("reliable_cheapest_delivery_fee", reliable && cheapest != null);
        view.add("brand", publicBrand(null));
        return view;
    }

    // Menu

    /** The store's item (or pizza flavour) of that id; null when there is none. */
    JsonObject item(JsonObject store, long id) {
        for (JsonElement c : arr(store, "categories")) {
            for (JsonElement i : arr(c.getAsJsonObject(), "items")) {
                JsonObject item = i.getAsJsonObject();
                if (item.get("id").getAsLong() == id) return item;
                for (JsonElement s : arr(item, "items")) {
                    if (s.getAsJsonObject().get("id").getAsLong() == id) return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The item as the app reads it: with its formatted price, lists never missing and no option chosen yet. */
    JsonObject itemView(JsonObject item) {
        JsonObject view = item.deepCopy();
        fillItem(view);
        return view;
    }

    private static void fillItem(JsonObject item) {
        item.addProperty("formatted_price", formatPrice(dbl(item, "numeric_price", 0)));
        if (!item.has("is_new")) item.addProperty("is_new", false);
        if (!item.has("properties")) item.add("properties", new JsonArray());
        for (JsonElement property : item.getAsJsonArray("properties")) {
            for (JsonElement option : arr(property.getAsJsonObject(), "options")) {
                if (!option.getAsJsonObject().has("amount")) option.getAsJsonObject().addProperty("amount", 0);
            }
        }
        if (!item.has("items")) item.add("items", new JsonArray());
        for (JsonElement sub : item.getAsJsonArray("items")) fillItem(sub.getAsJsonObject());
    }

    // Helpers

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    static long nextId(JsonArray array) {
        long max = 0;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static String str(JsonObject o, String key, String fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && !o.get(key).isJsonObject() && !o.get(key).isJsonArray()
                ? o.get(key).getAsString() : fallback;
    }

    static double dbl(JsonObject o, String key, double fallback) {
        String s = str(o, key, null);
        if (s == null || s.isEmpty()) return fallback;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key, "false");
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** Lower case without accents, for searching. */
    static String plain(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** "R$ 9,50". */
    static String formatPrice(double value) {
        return "R$ " + String.format(Locale.ROOT, "%.2f", value).replace('.', ',');
    }
}
