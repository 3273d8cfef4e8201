package com.ellenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ellenia.stubs.backend.State.arr;
import static com.ellenia.stubs.backend.State.bool;
import static com.ellenia.stubs.backend.State.dbl;
import static com.ellenia.stubs.backend.State.obj;
import static com.ellenia.stubs.backend.State.round2;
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
        server.route("POST", "brands/{brand}/stores/{store}/orders", this::placeOrder);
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
            for (String key : new String[]{"id", "status", "amount", "date", "note", "is_canceled", "takeout", "address"}) {
                if (full.has(key)) brief.add(key, full.get(key));
            }
            list.add(brief);
        }
        return Call.success(list);
    }

    /** The details of the user an order needs, as the app names them. */
    private static final String[] USER_FIELDS = {"email", "telephone", "document", "birthday"};

    /**
     * Places the user's order (the app's PaymentPresenterComponent.orderParams): its lines are
     * priced from the store's menu, the delivery fee from the address's area, the voucher and the
     * offline discount from the store's rules, and the order is kept in the user's orders (a new
     * card with it, when the payment asks to save it). It
     * fails when the user lacks details ("missing_fields"), when the fee the app showed is not the
     * address's fee now ("delivery_fee_changed"), or when the order can't be taken.
     */
    private JsonElement placeOrder(Call c) {
        JsonObject store = state.store(c.path("brand"), c.path("store"));
        JsonObject user = c.requireUser();
        JsonObject body = c.json();

        JsonArray missing = new JsonArray();
        for (String field : USER_FIELDS) {
            if (State.str(user, field, "").isEmpty()) {
                JsonObject name = new JsonObject();
                name.addProperty("name", field);
                missing.add(name);
            }
        }
        if (missing.size() > 0) {
            JsonObject answer = Call.fail("missing_fields", "Complete o seu cadastro para fazer o pedido.");
            JsonObject data = new JsonObject();
            data.add("missing_fields", missing);
            answer.add("data", data);
            return answer;
        }

        // The lines, priced from the menu
        JsonArray items = new JsonArray();
        Set<Long> itemIds = new HashSet<>();
        double subtotal = 0;
        int quantity = 0;
        for (JsonElement e : arr(body, "items")) {
            JsonObject line = e.getAsJsonObject();
            long id = line.get("id").getAsLong();
            JsonObject menuItem = state.item(store, id);
            if (menuItem == null || !"ACTIVE".equals(str(menuItem, "status", "ACTIVE"))) {
                return Call.fail("item_unavailable", "Um dos itens do carrinho não está mais disponível.");
            }
            int amount = Math.max(1, (int) dbl(line, "amount", 1));
            JsonObject item = state.itemView(menuItem);
            double price = dbl(menuItem, "numeric_price", 0) + propertiesPrice(item, line) + flavoursPrice(store, menuItem, item, line);
            double total = round2(price * amount);
            item.addProperty("amount", amount);
            item.addProperty("total", total);
            item.addProperty("formatted_total", State.formatPrice(total));
            if (!str(line, "comments", "").isEmpty()) item.addProperty("comments", str(line, "comments", ""));
            items.add(item);
            itemIds.add(id);
            subtotal += total;
            quantity += amount;
        }
        if (items.size() == 0) return Call.fail("empty_cart", "O carrinho está vazio.");
        subtotal = round2(subtotal);

        boolean takeout = bool(body, "takeout");
        JsonObject settings = obj(store, "settings");
        double minimum = takeout ? dbl(store, "takeout_minimum_order", 0) : dbl(store, "minimum_order", 0);
        if (takeout && minimum <= 0 && bool(settings, "use_minimum_order_for_takeaway")) minimum = dbl(store, "minimum_order", 0);
        if (subtotal < minimum) {
            return Call.fail("minimum_order", "O pedido mínimo é de " + State.formatPrice(minimum) + ".");
        }

        // The address and its fee now
        JsonObject address = obj(body, "address");
        double deliveryFee = 0;
        if (!takeout) {
            if (address == null) return Call.fail("address_required", "Escolha o endereço de entrega.");
            JsonObject checked = StoreRules.withDelivery(store, address);
            if (!bool(checked, "is_covered")) return Call.fail("address_not_covered", "A loja não entrega neste endereço.");
            deliveryFee = StoreRules.deliveryFee(checked, subtotal);
            // the order keeps the waiting times of its address, for its estimate
            address.add("time_min", checked.get("time_min"));
            address.add("time_max", checked.get("time_max"));
            double storeFreeMinimum = dbl(settings, "free_delivery_minimum", 0);
            if (storeFreeMinimum > 0 && subtotal >= storeFreeMinimum) deliveryFee = 0;
        }

        // The voucher, if the cart still qualifies
        double discount = 0;
        JsonObject voucher = null;
        String code = str(body, "voucher_code", "");
        if (!code.isEmpty()) {
            String scheduledDate = null;
            if (body.has("scheduled_to") && !body.get("scheduled_to").isJsonNull()) {
                scheduledDate = Instant.ofEpochMilli(body.get("scheduled_to").getAsLong()).atZone(state.zone).toLocalDate().toString();
            }
            JsonObject checkedVoucher = StoreRules.checkVoucher(state, store, code, subtotal, itemIds, scheduledDate);
            if (!checkedVoucher.has("status")) {
                voucher = checkedVoucher;
                double base = subtotal;
                JsonArray voucherItems = arr(voucher, "items_ids");
                if (voucherItems.size() > 0) {
                    base = 0;
                    for (JsonElement e : items) {
                        if (voucherItems.contains(e.getAsJsonObject().get("id"))) base += dbl(e.getAsJsonObject(), "total", 0);
                    }
                }
                String type = str(voucher, "benefit_type", "");
                double value = dbl(voucher, "benefit_value", 0);
                if ("percentage".equals(type)) discount = base * value / 100;
                else if ("fixed_value".equals(type)) discount = value;
                else if ("free_shipping".equals(type)) deliveryFee = 0;
                discount = round2(Math.max(0, Math.min(discount, base)));
            }
        }

        double shownFee = dbl(body, "delivery_fee", deliveryFee);
        if (Math.abs(shownFee - deliveryFee) >= 0.01) {
            JsonObject answer = Call.fail("delivery_fee_changed", "A taxa de entrega deste endereço mudou.");
            JsonObject data = new JsonObject();
            data.addProperty("delivery_fee", deliveryFee);
            data.addProperty("previous_delivery_fee", shownFee);
            answer.add("data", data);
            return answer;
        }

        // The payment: a method of the store on delivery or takeout, or a card online
        JsonObject payment = obj(body, "payment");
        JsonObject card = obj(payment, "card");
        String paymentCode;
        String paymentName;
        String paymentDetail = null;
        double cashChange = 0;
        double offlineDiscount = 0;
        if (card != null) {
            String number = State.digits(str(card, "card_number", ""));
            JsonObject brand = number.isEmpty() ? null : StoreRules.cardBrandOf(state, number);
            String brandName = brand != null ? str(brand, "brand", str(card, "brand", "")) : str(card, "brand", "");
            String lastDigits = number.length() >= 4 ? number.substring(number.length() - 4) : str(card, "last_digits", "");
            paymentCode = "online";
            paymentName = "Cartão de crédito online";
            paymentDetail = lastDigits;
            int installments = (int) dbl(card, "installments", 1);
            if (installments > 1) paymentDetail += " em " + installments + "x";
            if (bool(payment, "save_card")) {
                if (!user.has("cards")) user.add("cards", new JsonArray());
                JsonObject saved = new JsonObject();
                saved.addProperty("id", State.nextId(arr(user, "cards")));
                saved.addProperty("brand", brandName);
                saved.addProperty("holder_name", str(card, "holder_name", ""));
                saved.add("expiry_month", card.get("expiry_month"));
                saved.add("expiry_year", card.get("expiry_year"));
                saved.addProperty("image_url", brand != null ? str(brand, "card_brand_image", "") : "");
                saved.addProperty("last_digits", lastDigits);
                arr(user, "cards").add(saved);
            }
        } else {
            String methodId = str(payment, "payment_method_id", "");
            JsonObject method = State.find(state.list("payment_methods"), "id", methodId);
            if (method == null || !arr(store, "payment_method_ids").contains(method.get("id"))) {
                return Call.fail("payment_method_invalid", "Escolha uma forma de pagamento.");
            }
            paymentCode = str(method, "type", "");
            paymentName = str(method, "name", "");
            double percent = dbl(settings, "offline_discount", 0);
            if (percent > 0) offlineDiscount = round2(subtotal * percent / 100);
            if (State.bool(method, "requires_change") && !bool(payment, "no_change_needed")) {
                double change = dbl(payment, "change", 0);
                if (change > 0) {
                    paymentDetail = "Troco para " + State.formatPrice(change);
                    cashChange = change;
                }
            }
        }

        double amount = round2(Math.max(0, subtotal - discount - offlineDiscount + deliveryFee));
        if (cashChange > 0) {
            if (cashChange < amount) return Call.fail("invalid_change", "O troco deve ser maior que o total do pedido.");
            cashChange = round2(cashChange - amount);
        }

        JsonObject order = new JsonObject();
        long orderId = State.nextId(state.list("orders"));
        order.addProperty("id", orderId);
        order.addProperty("user_id", user.get("id").getAsLong());
        order.add("store", store.get("encoded_name"));
        order.addProperty("placed_at", state.now().format(API_DATE_TIME));
        if (body.has("scheduled_to") && !body.get("scheduled_to").isJsonNull()) {
            order.addProperty("scheduled_to", Instant.ofEpochMilli(body.get("scheduled_to").getAsLong()).atZone(state.zone).format(API_DATE_TIME));
        }
        order.addProperty("amount", amount);
        order.addProperty("is_canceled", false);
        order.addProperty("takeout", takeout);
        order.addProperty("is_original", true);
        // a takeout order is picked up at the store: its address is the store's, as in data.json,
        // with the store's takeout time as its waiting times
        if (!takeout) order.add("address", address);
        else {
            JsonObject storeAddress = obj(store, "address").deepCopy();
            storeAddress.add("time_min", store.get("takeout_time"));
            storeAddress.add("time_max", store.get("takeout_time"));
            order.add("address", storeAddress);
        }
        order.add("items", items);
        order.addProperty("subtotal", subtotal);
        order.addProperty("discount", round2(discount + offlineDiscount));
        order.addProperty("delivery_fee", deliveryFee);
        order.addProperty("quantity", quantity);
        order.addProperty("payment_code", paymentCode);
        order.addProperty("payment_method_name", paymentName);
        if (paymentDetail != null) order.addProperty("payment_detail", paymentDetail);
        if (cashChange > 0) order.addProperty("cash_change", cashChange);
        if (voucher != null) order.add("voucher", voucher);
        if (!str(body, "observation", "").isEmpty()) order.addProperty("note", str(body, "observation", ""));
        state.list("orders").add(order);

        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        data.addProperty("total", amount);
        return Call.success(data);
    }

    /**
     * The options chosen (the line's "options", by id and amount) of the item's properties, priced
     * by each property's calculation type; the item view keeps only the options chosen.
     */
    private static double propertiesPrice(JsonObject item, JsonObject line) {
        double price = 0;
        JsonArray chosen = arr(line, "options");
        for (JsonElement p : arr(item, "properties")) {
            JsonObject property = p.getAsJsonObject();
            JsonArray options = new JsonArray();
            List<double[]> picked = new ArrayList<>();
            for (JsonElement o : arr(property, "options")) {
                JsonObject option = o.getAsJsonObject();
                for (JsonElement ch : chosen) {
                    JsonObject choice = ch.getAsJsonObject();
                    if (choice.get("id").getAsLong() == option.get("id").getAsLong()) {
                        int amount = Math.max(1, (int) dbl(choice, "amount", 1));
                        option.addProperty("amount", amount);
                        options.add(option);
                        picked.add(new double[]{dbl(option, "price", 0), amount});
                    }
                }
            }
            property.add("options", options);
            if (picked.isEmpty()) continue;
            String type = str(property, "calculation_type", "sum");
            double max = 0, min = Double.MAX_VALUE, sum = 0, count = 0;
            for (double[] o : picked) {
                max = Math.max(max, o[0]);
                min = Math.min(min, o[0]);
                sum += o[0] * o[1];
                count += o[1];
            }
            if ("max".equals(type)) price += max;
            else if ("min".equals(type)) price += min;
            else if ("average".equals(type)) price += sum / count;
            else price += sum;
        }
        return price;
    }

    /**
     * A pizza's flavours (the line's "items"), priced by its setting's calculation type (their sum
     * without one); the item view keeps only the flavours chosen.
     */
    private double flavoursPrice(JsonObject store, JsonObject menuItem, JsonObject item, JsonObject line) {
        JsonArray chosen = arr(line, "items");
        if (chosen.size() == 0) return 0;
        JsonArray flavours = new JsonArray();
        double max = 0, min = Double.MAX_VALUE, sum = 0, count = 0;
        for (JsonElement e : chosen) {
            JsonObject choice = e.getAsJsonObject();
            JsonObject flavour = state.item(store, choice.get("id").getAsLong());
            if (flavour == null) continue;
            int amount = Math.max(1, (int) dbl(choice, "amount", 1));
            JsonObject view = state.itemView(flavour);
            view.addProperty("amount", amount);
            flavours.add(view);
            double price = dbl(flavour, "numeric_price", 0);
            max = Math.max(max, price);
            min = Math.min(min, price);
            sum += price * amount;
            count += amount;
        }
        item.add("items", flavours);
        if (count == 0) return 0;
        JsonObject setting = obj(menuItem, "pizzasetting");
        String type = str(setting, "calculation_type", "sum");
        if ("max".equals(type)) return max;
        if ("min".equals(type)) return min;
        if ("average".equals(type)) return sum / count;
        return sum;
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
