package com.ellenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ellenia.stubs.backend.State.arr;
import static com.ellenia.stubs.backend.State.dbl;
import static com.ellenia.stubs.backend.State.obj;
import static com.ellenia.stubs.backend.State.str;

/**
 * Stands in for the brand's backend: the brand, its stores, their hours, menus, payment and
 * cards, vouchers and drop-off carts.
 */
final class StoreApi {

    private final State state;

    StoreApi(BackendStandIn server, State state) {
        this.state = state;
        server.route("GET", "brands/{brand}", this::fetchBrand);
        server.route("GET", "brands/{brand}/stores", this::brandInfo);
        server.route("GET", "brands/{brand}/stores/{store}", c -> Call.success(state.publicStore(store(c))));
        server.route("GET", "brands/{brand}/stores/{store}/contact-channels", this::contactChannels);
        server.route("GET", "brands/{brand}/stores/{store}/business-hours", this::businessHours);
        server.route("GET", "brands/{brand}/texts", this::texts);
        server.route("GET", "brands/{brand}/payment-methods", this::paymentMethods);
        server.route("GET", "brands/{brand}/stores/{store}/scheduling-hours", this::schedulingHours);
        server.route("POST", "brands/{brand}/campaigns/{campaign}/opened", this::campaignOpened);
        server.route("GET", "brands/{brand}/stores/{store}/categories", this::categories);
        server.route("GET", "brands/{brand}/stores/{store}/items/{item}", this::item);
        server.route("GET", "brands/{brand}/stores/{store}/upsell-items", this::upsellItems);
        server.route("GET", "brands/{brand}/stores/{store}/promotions", c -> Call.success(obj(store(c), "promotions")));
        server.route("GET", "brands/{brand}/stores/{store}/user/message", c -> Call.success(obj(store(c), "user_message")));
        server.route("GET", "brands/{brand}/stores/{store}/card-brands", this::cardBrands);
        server.route("GET", "brands/{brand}/stores/{store}/card-brands/{bin}", this::cardBrand);
        server.route("GET", "brands/{brand}/stores/{store}/splittings", this::splittings);
        server.route("GET", "brands/{brand}/stores/{store}/cart-drop-offs/{dropOff}", this::dropOff);
        server.route("GET", "brands/{brand}/stores/{store}/vouchers/{code}", this::voucher);
        server.route("GET", "brands/{brand}/stores/{store}/delivery-fees", this::deliveryFees);
    }

    private JsonObject store(Call c) {
        return state.store(c.path("brand"), c.path("store"));
    }

    // Brand and stores

    private JsonElement fetchBrand(Call c) {
        state.brand(c.path("brand"));
        JsonArray stores = new JsonArray();
        for (JsonElement s : state.list("stores")) stores.add(state.publicStore(s.getAsJsonObject()));
        return brandResponse(stores);
    }

    private JsonObject brandResponse(JsonArray stores) {
        JsonObject data = new JsonObject();
        data.add("brand", state.publicBrand(stores));
        data.addProperty("api_base_url", state.baseUrl);
        return Call.success(data);
    }

    /** One page (from 1) of the stores, nearest first when asked and the location is given (distance in km). */
    private JsonElement brandInfo(Call c) {
        state.brand(c.path("brand"));
        int page = Math.max(1, parseInt(c.query("page"), 1));
        int size = Math.max(1, parseInt(c.query("page_size"), 20));
        String lat = c.query("lat");
        String lng = c.query("lng");
        boolean located = lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty();
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement s : state.list("stores")) {
            JsonObject view = state.publicStore(s.getAsJsonObject());
            if (located) {
                double meters = StoreRules.distanceMeters(Double.parseDouble(lat), Double.parseDouble(lng),
                        dbl(view, "lat", 0), dbl(view, "lng", 0));
                view.addProperty("distance", State.round2(meters / 1000));
            }
            stores.add(view);
        }
        if (located && "true".equals(c.query("order_by_distance"))) {
            stores.sort((a, b) -> Double.compare(dbl(a, "distance", 0), dbl(b, "distance", 0)));
        }
        JsonArray pageStores = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(stores.size(), page * size); i++) pageStores.add(stores.get(i));
        return brandResponse(pageStores);
    }

    /** The store's delivery areas (circles or polygons) with their fees and the store's position, for the map. */
    private JsonElement deliveryFees(Call c) {
        JsonObject store = store(c);
        JsonArray fees = new JsonArray();
        for (JsonElement e : arr(store, "delivery_areas")) {
            JsonObject fee = e.getAsJsonObject().deepCopy();
            fee.remove("fee_type");
            fee.addProperty("store_lat", dbl(store, "lat", 0));
            fee.addProperty("store_lng", dbl(store, "lng", 0));
            fees.add(fee);
        }
        return Call.success(fees);
    }

    /** A plain list; with a type ("support"...) only the channels meant for it. */
    private JsonElement contactChannels(Call c) {
        String type = c.query("type");
        JsonArray channels = new JsonArray();
        for (JsonElement e : arr(store(c), "contact_channels")) {
            JsonObject channel = e.getAsJsonObject();
            if (type != null && !type.isEmpty() && !arr(channel, "contexts").contains(new JsonPrimitive(type))) continue;
            JsonObject view = new JsonObject();
            view.add("type", channel.get("type"));
            view.add("value", channel.get("value"));
            channels.add(view);
        }
        return channels;
    }

    private JsonElement businessHours(Call c) {
        JsonObject data = new JsonObject();
        data.add("business_hours", StoreRules.businessHours(store(c), state.now()));
        return Call.success(data);
    }

    private JsonElement schedulingHours(Call c) {
        JsonObject data = new JsonObject();
        data.add("available_days", StoreRules.schedulingDays(store(c), state.now()));
        return Call.success(data);
    }

    /** The asked keys that have a text. */
    private JsonElement texts(Call c) {
        state.brand(c.path("brand"));
        JsonObject texts = obj(state.root, "texts");
        JsonObject found = new JsonObject();
        for (String key : c.queries("keys[]")) {
            if (texts != null && texts.has(key)) found.add(key, texts.get(key));
        }
        return Call.success(found);
    }

    /** The brand's ways to pay on delivery; with a store, only those it takes. */
    private JsonElement paymentMethods(Call c) {
        state.brand(c.path("brand"));
        String storeCode = c.query("store");
        JsonArray accepted = storeCode == null || storeCode.isEmpty() ? null : arr(state.store(c.path("brand"), storeCode), "payment_method_ids");
        JsonArray forms = new JsonArray();
        for (JsonElement e : state.list("payment_methods")) {
            if (accepted == null || accepted.contains(e.getAsJsonObject().get("id"))) forms.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("payment_forms", forms);
        return Call.success(data);
    }

    /** Counts the openings of the campaign (by store, when given). */
    private JsonElement campaignOpened(Call c) {
        state.brand(c.path("brand"));
        JsonObject counts = obj(state.root, "campaigns_opened");
        if (counts == null) state.root.add("campaigns_opened", counts = new JsonObject());
        String key = c.path("campaign") + (c.query("store_id") == null ? "" : "@" + c.query("store_id"));
        counts.addProperty(key, (int) dbl(counts, key, 0) + 1);
        return Call.success("Campanha registrada.");
    }

    // Menu

    /** The categories with their items, and the items marked as featured under the store's title. */
    private JsonElement categories(Call c) {
        JsonObject store = store(c);
        JsonArray categories = new JsonArray();
        JsonArray featured = new JsonArray();
        for (JsonElement e : arr(store, "categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement i : arr(category, "items")) {
                JsonObject item = state.itemView(i.getAsJsonObject());
                items.add(item);
                if (str(item, "featured_item_type", null) != null) featured.add(item);
            }
            category.add("items", items);
            categories.add(category);
        }
        JsonObject featuredItems = new JsonObject();
        featuredItems.addProperty("title", str(store, "featured_title", ""));
        featuredItems.add("items", featured);
        JsonObject data = new JsonObject();
        data.add("featured_items", featuredItems);
        data.add("categories", categories);
        return Call.success(data);
    }

    private JsonElement item(Call c) {
        JsonObject item = state.item(store(c), Long.parseLong(c.path("item")));
        if (item == null) throw Call.notFound("item_not_found", "Item não encontrado.");
        return Call.success(state.itemView(item));
    }

    /** The store's suggestions that are not in the cart yet and can be ordered. */
    private JsonElement upsellItems(Call c) {
        JsonObject store = store(c);
        Set<Long> inCart = ids(c.queries("item_ids[]"));
        JsonArray items = new JsonArray();
        for (JsonElement id : arr(store, "upsell_item_ids")) {
            JsonObject item = state.item(store, id.getAsLong());
            if (item == null || inCart.contains(id.getAsLong()) || !"ACTIVE".equals(str(item, "status", "ACTIVE"))) continue;
            items.add(state.itemView(item));
        }
        return Call.success(items);
    }

    // Cards

    private JsonElement cardBrands(Call c) {
        JsonArray accepted = arr(store(c), "card_brands");
        JsonArray brands = new JsonArray();
        for (JsonElement e : state.list("card_brands")) {
            JsonObject brand = e.getAsJsonObject();
            if (!accepted.contains(brand.get("brand"))) continue;
            JsonObject view = new JsonObject();
            view.add("brand", brand.get("brand"));
            view.add("card_brand_image", brand.get("card_brand_image"));
            brands.add(view);
        }
        return Call.success(brands);
    }

    /** The brand of the card's first digits, and whether the store takes it online. */
    private JsonElement cardBrand(Call c) {
        JsonObject store = store(c);
        JsonObject brand = StoreRules.cardBrandOf(state, c.path("bin"));
        if (brand == null) return Call.fail("card_brand_not_found", "Bandeira do cartão não reconhecida.");
        JsonObject data = new JsonObject();
        data.addProperty("online_acceptance", State.bool(store, "online_payment_available") && arr(store, "card_brands").contains(brand.get("brand")));
        data.add("brand", brand.get("brand"));
        data.add("card_brand_image", brand.get("card_brand_image"));
        return Call.success(data);
    }

    private JsonElement splittings(Call c) {
        double total = parseDouble(c.query("total"), 0);
        String cardBrand = "true".equals(c.query("informative")) && (c.query("card_brand") == null || c.query("card_brand").isEmpty())
                ? null : c.query("card_brand");
        return Call.success(StoreRules.splittings(state, store(c), total, cardBrand));
    }

    // Cart

    /** The items someone left for the user, as the store's menu has them now. */
    private JsonElement dropOff(Call c) {
        JsonObject store = store(c);
        JsonObject dropOff = State.find(state.list("drop_offs"), "id", c.path("dropOff"));
        if (dropOff == null || !str(dropOff, "store", "").equals(str(store, "encoded_name", ""))) {
            throw Call.notFound("drop_off_not_found", "Carrinho não encontrado.");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(dropOff, "items")) {
            JsonObject left = e.getAsJsonObject();
            JsonObject item = state.item(store, left.get("id").getAsLong());
            if (item == null) continue;
            JsonObject view = state.itemView(item);
            view.add("amount", left.get("amount"));
            if (left.has("comments")) view.add("comments", left.get("comments"));
            // the options left chosen (the ids under "options"), each once; the others not taken
            JsonArray chosen = arr(left, "options");
            for (JsonElement property : arr(view, "properties")) {
                for (JsonElement option : arr(property.getAsJsonObject(), "options")) {
                    JsonObject o = option.getAsJsonObject();
                    o.addProperty("amount", chosen.contains(o.get("id")) ? 1 : 0);
                }
            }
            items.add(view);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return Call.success(data);
    }

    private JsonElement voucher(Call c) {
        JsonObject store = store(c);
        double subtotal = parseDouble(c.query("subtotal"), 0);
        JsonObject checked = StoreRules.checkVoucher(state, store, c.path("code"), subtotal, ids(c.queries("item_ids[]")), c.query("scheduled_date"));
        // the app reads a refused voucher from an HTTP error
        if (checked.has("status")) throw new Call.Failure(422, checked);
        JsonObject data = new JsonObject();
        data.add("voucher", checked);
        JsonObject body = Call.success(data);
        body.add("message", checked.get("message"));
        return body;
    }

    static Set<Long> ids(List<String> values) {
        Set<Long> ids = new HashSet<>();
        for (String v : values) {
            try {
                ids.add(Long.parseLong(v));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return ids;
    }

    /** A number of the query; the fallback when missing or not a number (e.g. "null"). */
    static double parseDouble(String s, double fallback) {
        try {
            return s == null ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
