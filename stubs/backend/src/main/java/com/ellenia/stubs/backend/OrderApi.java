package com.ellenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ellenia.stubs.backend.State.arr;
import static com.ellenia.stubs.backend.State.dbl;
import static com.ellenia.stubs.backend.State.obj;
import static com.ellenia.stubs.backend.State.round2;
import static com.ellenia.stubs.backend.State.str;

/**
 * Stands in for the brand's backend: placing an order (priced from the store's menu and delivery
 * areas), the user's orders and their status, which advances with time.
 */
final class OrderApi {

    /** The statuses an order goes through, one every order_status_step_seconds of data.json. */
    private static final String[] STATUSES = {"WAITING", "APPROVED", "IN_TRANSIT", "DONE"};
    private static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter API_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final State state;

    OrderApi(BackendStandIn server, State state) {
        this.state = state;
        server.route("POST", "brands/{brand}/stores/{store}/orders", this::placeOrder);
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

    /** The order as the app reads it, with its status as of now. */
    private JsonObject view(JsonObject order) {
        JsonObject view = order.deepCopy();
        view.remove("user_id");
        view.remove("store");
        view.remove("placed_at");
        view.remove("scheduled_to");
        long now = state.now().toInstant().toEpochMilli();
        long scheduled = (long) dbl(order, "scheduled_to", 0);
        long placed = order.get("placed_at").getAsLong();
        if (State.bool(order, "is_canceled")) {
            view.addProperty("status", "HIDDEN");
        } else if (scheduled > now) {
            view.addProperty("status", "HIDDEN");
            ZonedDateTime at = Instant.ofEpochMilli(scheduled).atZone(state.zone);
            view.addProperty("note", "Agendado para " + at.format(DateTimeFormatter.ofPattern("dd/MM 'às' HH:mm")));
        } else {
            long step = Math.max(1, (long) dbl(state.root, "order_status_step_seconds", 60)) * 1000;
            int index = (int) Math.min(STATUSES.length - 1, (now - Math.max(placed, scheduled)) / step);
            view.addProperty("status", STATUSES[index]);
        }
        view.addProperty("date", Instant.ofEpochMilli(placed).atZone(state.zone).format(API_DATE_TIME));
        return view;
    }

    /**
     * Places the logged user's order. The body (JSON) carries the cart's "items" (id, amount,
     * comments, properties with chosen options, flavours), its "address" (takeout = 1 for
     * takeout), "payment" (payment_method_id, change, no_change_needed, payment_method "online"
     * with "card"), and optionally "voucher_code", "scheduled_to" (millis), "observation",
     * "invoice", "save_card" and "delivery_fee" (the fee the app showed); each may also sit under
     * "cart". The totals are worked out here from the store's menu, areas and voucher.
     */
    private JsonElement placeOrder(Call c) {
        JsonObject store = state.store(c.path("brand"), c.path("store"));
        JsonObject user = c.requireUser();
        JsonObject body = c.json();
        JsonObject cart = obj(body, "cart");

        List<String> missing = UserApi.missingFields(user);
        if (!missing.isEmpty()) {
            JsonObject answer = Call.fail("missing_fields", "Complete seu cadastro para fazer o pedido.");
            JsonArray fields = new JsonArray();
            for (String name : missing) {
                JsonObject field = new JsonObject();
                field.addProperty("name", "telephone".equals(name) ? "tel1" : name);
                fields.add(field);
            }
            JsonObject data = new JsonObject();
            data.add("missing_fields", fields);
            answer.add("data", data);
            return answer;
        }

        JsonArray sentItems = field(body, cart, "items") == null ? new JsonArray() : field(body, cart, "items").getAsJsonArray();
        if (sentItems.size() == 0) return Call.fail("empty_cart", "O carrinho está vazio.");
        JsonArray lines = new JsonArray();
        List<double[]> prices = new ArrayList<>();
        Set<Long> itemIds = new HashSet<>();
        double subtotal = 0;
        int quantity = 0;
        for (JsonElement e : sentItems) {
            JsonObject line = StoreRules.pricedLine(state, store, e.getAsJsonObject());
            lines.add(line);
            long id = line.get("id").getAsLong();
            prices.add(new double[]{id, dbl(line, "total", 0)});
            itemIds.add(id);
            subtotal += dbl(line, "total", 0);
            quantity += (int) dbl(line, "amount", 1);
        }
        subtotal = round2(subtotal);

        JsonElement sentAddress = field(body, cart, "address");
        JsonObject address = sentAddress != null && sentAddress.isJsonObject() ? sentAddress.getAsJsonObject() : new JsonObject();
        boolean takeout = dbl(address, "takeout", 0) == 1;
        JsonObject checked;
        if (takeout) {
            if (dbl(store, "takeout_status", 1) == 0) return Call.fail("takeout_unavailable", "A loja não está aceitando pedidos para retirada.");
            checked = StoreRules.withDelivery(store, address);
        } else {
            if (dbl(store, "delivery_status", 1) == 0) return Call.fail("delivery_unavailable", "A loja não está fazendo entregas agora.");
            checked = StoreRules.withDelivery(store, UserApi.resolve(state, UserApi.addressFrom(address)));
            if (!State.bool(checked, "is_covered")) return Call.fail("address_not_covered", "A loja não entrega neste endereço.");
        }

        JsonObject settings = obj(store, "settings");
        double minimum = !takeout ? dbl(store, "minimum_order", 0)
                : State.bool(settings, "use_minimum_order_for_takeaway") ? dbl(store, "takeout_minimum_order", 0) : 0;
        if (subtotal < minimum) return Call.fail("minimum_order", "O pedido mínimo é de " + State.formatPrice(minimum) + ".");

        long now = state.now().toInstant().toEpochMilli();
        long scheduledTo = (long) dbl(body, "scheduled_to", dbl(cart, "scheduled_to", 0));
        if (scheduledTo > 0 && scheduledTo < now) return Call.fail("schedule_past", "O horário agendado já passou.");
        if (scheduledTo > 0 && !StoreRules.isOpenAt(store, Instant.ofEpochMilli(scheduledTo).atZone(state.zone))) {
            return Call.fail("schedule_unavailable", "A loja não atende no horário agendado.");
        }
        if (scheduledTo <= 0 && !StoreRules.isOpenAt(store, state.now())) {
            return Call.fail("store_closed", "A loja está fechada agora. Agende seu pedido.");
        }

        JsonObject voucher = null;
        String code = str(body, "voucher_code", null);
        if (code == null) code = str(obj(cart, "voucher"), "code", str(obj(obj(body, "payment"), "voucher"), "code", null));
        if (code != null && !code.isEmpty()) {
            String scheduledDate = scheduledTo > 0 ? Instant.ofEpochMilli(scheduledTo).atZone(state.zone).format(API_DATE_TIME) : null;
            voucher = StoreRules.checkVoucher(state, store, code, subtotal, itemIds, scheduledDate);
            if (voucher.has("status")) return voucher;
        }

        double fee = takeout || (voucher != null && "shipping".equals(str(voucher, "benefit_type", ""))) ? 0 : StoreRules.deliveryFee(checked, subtotal);
        JsonElement shownFee = field(body, cart, "delivery_fee");
        if (shownFee != null && shownFee.isJsonPrimitive() && Math.abs(shownFee.getAsDouble() - fee) > 0.009) {
            JsonObject answer = Call.fail("delivery_fee_changed", "A taxa de entrega mudou para " + State.formatPrice(fee) + ".");
            JsonObject data = new JsonObject();
            data.addProperty("delivery_fee", fee);
            answer.add("data", data);
            return answer;
        }
        double discount = voucher == null ? 0 : StoreRules.discount(voucher, subtotal, prices);
        double total = round2(subtotal - discount + fee);

        JsonObject order = new JsonObject();
        JsonObject payment = obj(body, "payment");
        JsonObject refused = pay(store, user, payment, total, State.bool(body, "save_card"), order);
        if (refused != null) return refused;

        order.addProperty("id", State.nextId(state.list("orders")));
        order.add("user_id", user.get("id"));
        order.add("store", store.get("encoded_name"));
        order.addProperty("placed_at", now);
        if (scheduledTo > 0) order.addProperty("scheduled_to", scheduledTo);
        String observation = str(body, "observation", str(cart, "observation", null));
        if (observation != null) order.addProperty("note", observation);
        order.addProperty("amount", total);
        order.addProperty("is_canceled", false);
        order.addProperty("takeout", takeout);
        order.addProperty("is_original", true);
        order.add("address", takeout ? store.get("address") : checked);
        order.add("items", lines);
        order.addProperty("subtotal", subtotal);
        order.addProperty("discount", discount);
        order.addProperty("delivery_fee", fee);
        order.addProperty("quantity", quantity);
        if (voucher != null) order.add("voucher", voucher);
        if (obj(body, "invoice") != null) order.add("invoice", obj(body, "invoice"));
        state.list("orders").add(order);
        JsonObject remembered = new JsonObject();
        remembered.add("address", takeout ? address : checked);
        remembered.add("store", store.get("encoded_name"));
        if (!takeout) user.add("last_address", remembered);
        return Call.success(view(order));
    }

    /**
     * Fills the order's payment: online by an accepted card (brand from its number, installments
     * as the store splits the total), or on delivery by one of the store's methods, with the change
     * for cash. Answers the failure when the payment is refused, else null.
     */
    private JsonObject pay(JsonObject store, JsonObject user, JsonObject payment, double total, boolean saveCard, JsonObject order) {
        JsonObject card = obj(payment, "card");
        if ("online".equals(str(payment, "payment_method", "")) || card != null) {
            if (!State.bool(store, "online_payment_available")) return Call.fail("online_unavailable", "A loja não aceita pagamento online.");
            if (card == null) return Call.fail("card_missing", "Informe o cartão.");
            JsonObject saved = card.has("id") && !card.get("id").isJsonNull() ? State.find(arr(user, "cards"), "id", card.get("id").getAsString()) : null;
            JsonObject brand = saved != null ? State.find(state.list("card_brands"), "brand", str(saved, "brand", ""))
                    : StoreRules.cardBrandOf(state, str(card, "card_number", ""));
            if (brand == null || !arr(store, "card_brands").contains(brand.get("brand"))) {
                return Call.fail("card_brand_not_accepted", "Bandeira de cartão não aceita.");
            }
            int installments = Math.max(1, (int) dbl(card, "installments", 1));
            JsonArray splittings = StoreRules.splittings(state, store, total, str(brand, "brand", "")).getAsJsonArray("splittings");
            if (installments > splittings.size()) return Call.fail("installments_unavailable", "Parcelamento indisponível para este valor.");
            String lastDigits = saved != null ? str(saved, "last_digits", "") : lastDigits(str(card, "card_number", ""));
            order.addProperty("payment_code", "online");
            order.addProperty("payment_method_name", "Cartão de crédito online");
            order.addProperty("payment_detail", str(brand, "brand", "") + " **** " + lastDigits
                    + (installments > 1 ? " em " + installments + "x de " + State.formatPrice(dbl(splittings.get(installments - 1).getAsJsonObject(), "value_split", 0)) : ""));
            if (saved == null && saveCard && State.bool(store, "save_card_available")) {
                JsonObject kept = new JsonObject();
                kept.addProperty("id", State.nextId(arr(user, "cards")));
                kept.add("brand", brand.get("brand"));
                kept.add("image_url", brand.get("card_brand_image"));
                kept.addProperty("last_digits", lastDigits);
                kept.addProperty("holder_name", str(card, "holder_name", ""));
                kept.add("expiry_month", card.get("expiry_month"));
                kept.add("expiry_year", card.get("expiry_year"));
                JsonArray cards = arr(user, "cards");
                cards.add(kept);
                user.add("cards", cards);
            }
            return null;
        }
        JsonObject method = null;
        String methodId = str(payment, "payment_method_id", null);
        if (methodId != null && arr(store, "payment_method_ids").contains(new JsonPrimitive((int) Double.parseDouble(methodId)))) {
            method = State.find(state.list("payment_methods"), "id", String.valueOf((int) Double.parseDouble(methodId)));
        }
        if (method == null) return Call.fail("payment_method_not_accepted", "Forma de pagamento não aceita nesta loja.");
        order.add("payment_code", method.get("type"));
        order.add("payment_method_name", method.get("name"));
        if (State.bool(method, "requires_change") && !State.bool(payment, "no_change_needed")) {
            double change = dbl(payment, "change", 0);
            if (change < total) return Call.fail("change_too_small", "O troco precisa ser para um valor maior que o total.");
            order.addProperty("cash_change", round2(change - total));
            order.addProperty("payment_detail", "Troco para " + State.formatPrice(change));
        }
        return null;
    }

    private static String lastDigits(String number) {
        String digits = State.digits(number);
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    private static JsonElement field(JsonObject body, JsonObject cart, String name) {
        if (body.has(name) && !body.get(name).isJsonNull()) return body.get(name);
        return cart != null && cart.has(name) && !cart.get(name).isJsonNull() ? cart.get(name) : null;
    }
}
