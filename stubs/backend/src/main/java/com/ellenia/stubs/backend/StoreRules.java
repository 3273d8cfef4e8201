package com.ellenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.ellenia.stubs.backend.State.arr;
import static com.ellenia.stubs.backend.State.dbl;
import static com.ellenia.stubs.backend.State.obj;
import static com.ellenia.stubs.backend.State.round2;
import static com.ellenia.stubs.backend.State.str;

/**
 * Stands in for the brand's backend: the store's rules worked out from its data: business and
 * scheduling hours, delivery areas and fees, vouchers, installments and card brands.
 */
final class StoreRules {

    private static final int DAY = 24 * 60;

    private StoreRules() {
    }

    // Hours

    /** Calendar numbering, Sunday = 1. */
    static int calendarDay(ZonedDateTime t) {
        return t.getDayOfWeek().getValue() % 7 + 1;
    }

    /** The store's shifts on a day, as minutes from that day's midnight (an end past midnight is above 24 h). */
    static List<int[]> shifts(JsonObject store, int calendarDay) {
        List<int[]> shifts = new ArrayList<>();
        for (JsonElement e : arr(store, "business_hours")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("day_of_week").getAsInt() != calendarDay) continue;
            int start = minutes(str(h, "open_hour", "00:00"));
            int end = minutes(str(h, "close_hour", "00:00"));
            shifts.add(new int[]{start, end <= start ? end + DAY : end});
        }
        shifts.sort((a, b) -> a[0] - b[0]);
        return shifts;
    }

    static boolean isOpenAt(JsonObject store, ZonedDateTime time) {
        int minute = time.getHour() * 60 + time.getMinute();
        for (int[] s : shifts(store, calendarDay(time))) if (minute >= s[0] && minute < s[1]) return true;
        for (int[] s : shifts(store, calendarDay(time.minusDays(1)))) if (minute + DAY < s[1]) return true;
        return false;
    }

    /** Each day of the week with its shifts; only today's can be open now. */
    static JsonArray businessHours(JsonObject store, ZonedDateTime now) {
        int today = calendarDay(now);
        int minute = now.getHour() * 60 + now.getMinute();
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonArray shifts = new JsonArray();
            boolean dayOpen = false;
            for (int[] s : shifts(store, day)) {
                boolean open = day == today && minute >= s[0] && minute < s[1];
                dayOpen |= open;
                JsonObject shift = new JsonObject();
                shift.addProperty("start", time(s[0]) + ":00");
                shift.addProperty("end", time(s[1]) + ":00");
                shift.addProperty("end_pretty", time(s[1]));
                shift.addProperty("is_open", open);
                shifts.add(shift);
            }
            JsonObject hour = new JsonObject();
            hour.addProperty("day_of_week", day);
            hour.addProperty("is_open", dayOpen);
            hour.addProperty("has_second_shift", shifts.size() > 1);
            hour.add("shifts", shifts);
            days.add(hour);
        }
        return days;
    }

    /**
     * The next days (store's "scheduling": days, interval_minutes, lead_minutes) with the hours
     * an order can be scheduled for: every interval from the start of each shift to its end,
     * today only from now plus the lead time.
     */
    static JsonArray schedulingDays(JsonObject store, ZonedDateTime now) {
        JsonObject scheduling = obj(store, "scheduling");
        int days = (int) dbl(scheduling, "days", 5);
        int interval = Math.max(5, (int) dbl(scheduling, "interval_minutes", 30));
        int lead = (int) dbl(scheduling, "lead_minutes", 60);
        int earliest = now.getHour() * 60 + now.getMinute() + lead;
        JsonArray available = new JsonArray();
        for (int d = 0; d < days; d++) {
            ZonedDateTime date = now.toLocalDate().plusDays(d).atStartOfDay(now.getZone());
            JsonArray hours = new JsonArray();
            for (int[] s : shifts(store, calendarDay(date))) {
                for (int t = s[0]; t < s[1] && t < DAY; t += interval) {
                    if (d > 0 || t >= earliest) hours.add(time(t));
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("day", date.getDayOfMonth());
            day.addProperty("month", date.getMonthValue());
            day.addProperty("year", date.getYear());
            day.add("hours", hours);
            day.addProperty("time", date.toInstant().toEpochMilli());
            day.addProperty("is_today", d == 0);
            day.addProperty("month_day", String.format(Locale.ROOT, "%02d/%02d", date.getDayOfMonth(), date.getMonthValue()));
            available.add(day);
        }
        return available;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    private static String time(int minutes) {
        int m = minutes % DAY;
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    // Delivery areas

    /** The first of the store's delivery areas that holds the point; null when none does. */
    static JsonObject areaFor(JsonObject store, double lat, double lng) {
        for (JsonElement e : arr(store, "delivery_areas")) {
            JsonObject area = e.getAsJsonObject();
            if ("CIRCLE".equals(str(area, "type", ""))) {
                if (distanceMeters(dbl(area, "lat", 0), dbl(area, "lng", 0), lat, lng) <= dbl(area, "radius", 0)) return area;
            } else if ("POLYGON".equals(str(area, "type", "")) && inPolygon(str(area, "coordinates", ""), lat, lng)) {
                return area;
            }
        }
        return null;
    }

    /**
     * A copy of the address as the store sees it: whether it delivers there, the waiting times and
     * the fee of the area, and the area itself. Takeout is always covered, without a fee.
     */
    static JsonObject withDelivery(JsonObject store, JsonObject address) {
        JsonObject checked = address.deepCopy();
        if (dbl(address, "takeout", 0) == 1) {
            checked.addProperty("is_covered", true);
            int time = (int) dbl(store, "takeout_time", 0);
            checked.addProperty("time_min", time);
            checked.addProperty("time_max", time);
            return checked;
        }
        String lat = str(address, "lat", null);
        String lng = str(address, "lng", null);
        JsonObject area = lat == null || lng == null ? null : areaFor(store, Double.parseDouble(lat), Double.parseDouble(lng));
        checked.addProperty("is_covered", area != null);
        if (area == null) return checked;
        checked.addProperty("time_min", (int) dbl(area, "min_waiting_time", dbl(store, "min_waiting_time", 0)));
        checked.addProperty("time_max", (int) dbl(area, "max_waiting_time", dbl(store, "max_waiting_time", 0)));
        JsonObject fee = new JsonObject();
        String type = str(area, "fee_type", "FIXED");
        fee.addProperty("type", type);
        fee.addProperty("value", dbl(area, "value", 0));
        if ("PERCENT".equals(type)) fee.addProperty("percent", dbl(area, "percent", 0));
        else fee.addProperty("amount", dbl(area, "value", 0));
        double freeMinimum = dbl(area, "free_delivery_minimum", dbl(obj(store, "settings"), "free_delivery_minimum", -1));
        if (freeMinimum >= 0) fee.addProperty("free_delivery_minimum", freeMinimum);
        fee.addProperty("label", str(area, "label", ""));
        fee.addProperty("min_waiting_time", (int) dbl(area, "min_waiting_time", 0));
        fee.addProperty("max_waiting_time", (int) dbl(area, "max_waiting_time", 0));
        checked.add("delivery_fee", fee);
        JsonObject info = area.deepCopy();
        info.remove("fee_type");
        info.addProperty("store_lat", dbl(store, "lat", 0));
        info.addProperty("store_lng", dbl(store, "lng", 0));
        checked.add("delivery_info", info);
        return checked;
    }

    /** The fee of a checked address for an order of that subtotal: free from the area's minimum. */
    static double deliveryFee(JsonObject checkedAddress, double subtotal) {
        JsonObject fee = obj(checkedAddress, "delivery_fee");
        if (fee == null) return 0;
        if (fee.has("free_delivery_minimum") && subtotal >= dbl(fee, "free_delivery_minimum", 0)) return 0;
        if ("PERCENT".equals(str(fee, "type", ""))) return round2(subtotal * dbl(fee, "percent", 0) / 100);
        return dbl(fee, "value", 0);
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "lat,lng|lat,lng|..." holds the point (ray casting). */
    private static boolean inPolygon(String coordinates, double lat, double lng) {
        List<double[]> points = new ArrayList<>();
        for (String pair : coordinates.split("\\|")) {
            String[] p = pair.split(",");
            if (p.length == 2) points.add(new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())});
        }
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double[] a = points.get(i), b = points.get(j);
            if ((a[1] > lng) != (b[1] > lng) && lat < (b[0] - a[0]) * (lng - a[1]) / (b[1] - a[1]) + a[0]) inside = !inside;
        }
        return inside;
    }

    // Vouchers

    /**
     * The voucher of the code if the cart qualifies: the date (scheduled, or today) within its
     * validity, the subtotal at its minimum, and one of its items in the cart when it names
     * items. Otherwise a failure answer telling why.
     */
    static JsonObject checkVoucher(State state, JsonObject store, String code, double subtotal, Set<Long> itemIds, String scheduledDate) {
        JsonObject voucher = null;
        for (JsonElement e : state.list("vouchers")) {
            if (str(e.getAsJsonObject(), "code", "").equalsIgnoreCase(code.trim())) voucher = e.getAsJsonObject();
        }
        if (voucher == null) return Call.fail("voucher_not_found", "Cupom não encontrado.");
        JsonArray stores = arr(voucher, "stores");
        if (stores.size() > 0 && !stores.contains(store.get("encoded_name"))) {
            return Call.fail("voucher_not_found", "Cupom não encontrado nesta loja.");
        }
        LocalDate date = state.now().toLocalDate();
        if (scheduledDate != null && !scheduledDate.isEmpty()) {
            try {
                date = scheduledDate.length() > 10 ? LocalDateTime.parse(scheduledDate).toLocalDate() : LocalDate.parse(scheduledDate);
            } catch (DateTimeParseException ignored) {
                // an unreadable date is taken as today
            }
        }
        String from = str(voucher, "valid_from", null);
        String until = str(voucher, "valid_until", null);
        if ((from != null && date.isBefore(LocalDate.parse(from))) || (until != null && date.isAfter(LocalDate.parse(until)))) {
            return Call.fail("voucher_expired", "Este cupom não é válido nesta data.");
        }
        double minimum = dbl(voucher, "minimum_order_value", 0);
        if (subtotal < minimum) {
            return Call.fail("voucher_minimum_order", "Este cupom vale para pedidos a partir de " + State.formatPrice(minimum) + ".");
        }
        JsonArray items = arr(voucher, "items_ids");
        if (items.size() > 0) {
            boolean any = false;
            List<String> names = new ArrayList<>();
            for (JsonElement id : items) {
                any |= itemIds.contains(id.getAsLong());
                JsonObject item = state.item(store, id.getAsLong());
                if (item != null) names.add(str(item, "name", ""));
            }
            if (!any) return Call.fail("voucher_items", "Este cupom vale apenas para: " + String.join(", ", names) + ".");
        }
        JsonObject view = voucher.deepCopy();
        view.remove("valid_from");
        view.remove("valid_until");
        view.remove("stores");
        view.addProperty("message", "Cupom " + str(voucher, "code", "") + " aplicado.");
        return view;
    }

    // Cards

    /** The brand entry of the card number's longest matching prefix; null when none matches. */
    static JsonObject cardBrandOf(State state, String number) {
        String digits = State.digits(number);
        JsonObject best = null;
        int bestLength = 0;
        for (JsonElement e : state.list("card_brands")) {
            for (JsonElement p : arr(e.getAsJsonObject(), "prefixes")) {
                String prefix = p.getAsString();
                if (digits.startsWith(prefix) && prefix.length() > bestLength) {
                    best = e.getAsJsonObject();
                    bestLength = prefix.length();
                }
            }
        }
        return best;
    }

    /**
     * The installments of the total: up to the store's maximum, each at least its minimum value;
     * beyond the card brand's interest-free count each adds its monthly rate.
     */
    static JsonObject splittings(State state, JsonObject store, double total, String cardBrand) {
        JsonObject config = obj(store, "splitting_config");
        boolean enabled = config != null && State.bool(config, "enabled");
        int max = enabled ? (int) dbl(config, "max_installments", 1) : 1;
        double minimumValue = dbl(config, "minimum_installment_value", 0);
        JsonObject brand = cardBrand == null || cardBrand.isEmpty() ? null : State.find(state.list("card_brands"), "brand", cardBrand.toLowerCase(Locale.ROOT));
        int interestFree = brand == null ? max : (int) dbl(brand, "interest_free_installments", 1);
        double rate = brand == null ? 0 : dbl(brand, "monthly_rate", 0);
        JsonArray splittings = new JsonArray();
        for (int split = 1; split <= max; split++) {
            if (split > 1 && total / split < minimumValue) break;
            double splitRate = split > interestFree ? rate : 0;
            double transaction = round2(total * (1 + splitRate / 100 * split));
            JsonObject s = new JsonObject();
            s.addProperty("split", split);
            s.addProperty("value_split", round2(transaction / split));
            s.addProperty("value_transaction", transaction);
            s.addProperty("addition_retention", round2(transaction - total));
            s.addProperty("split_rate", splitRate);
            splittings.add(s);
        }
        JsonObject result = new JsonObject();
        result.add("splittings", splittings);
        result.addProperty("max_number_of_installments", max);
        if (splittings.size() < max) {
            result.addProperty("text_to_reach_maximum_installments",
                    "Em até " + max + "x a partir de " + State.formatPrice(minimumValue * max) + ".");
        }
        return result;
    }
}
