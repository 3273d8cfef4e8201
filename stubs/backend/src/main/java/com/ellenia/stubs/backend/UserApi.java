package com.ellenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ellenia.stubs.backend.State.arr;
import static com.ellenia.stubs.backend.State.dbl;
import static com.ellenia.stubs.backend.State.obj;
import static com.ellenia.stubs.backend.State.plain;
import static com.ellenia.stubs.backend.State.str;

/**
 * Stands in for the brand's backend: sign-up, social login and the logged user's data (profile,
 * opt-outs, addresses, cards, notifications), and the address look-ups and checks against the
 * stores' delivery areas.
 */
final class UserApi {

    private static final String[] ADDRESS_KEYS = {"takeout", "street", "number", "complement", "neighborhood", "city", "zipcode", "lat", "lng"};

    private final State state;

    UserApi(BackendStandIn server, State state) {
        this.state = state;
        // Authentication
        server.route("POST", "brands/{brand}/stores/{store}/users/login", this::login);
        server.route("POST", "auth/facebook", this::facebookLogin);
        server.route("POST", "auth/users/{user}/second-step", this::loginSecondStep);
        server.route("POST", "brands/{brand}/users", c -> signUp(c, null));
        server.route("POST", "brands/{brand}/stores/{store}/users", c -> signUp(c, state.store(c.path("brand"), c.path("store"))));
        server.route("POST", "brands/{brand}/stores/{store}/users/reset-password", this::resetPassword);
        // The logged user
        server.route("GET", "brands/{brand}/stores/{store}/user", this::retrieveUser);
        server.route("POST", "brands/{brand}/stores/{store}/users/{user}/additional-info", this::additionalInfo);
        server.route("PUT", "brands/{brand}/stores/{store}/user", this::saveUserInfo);
        server.route("DELETE", "brands/{brand}/stores/{store}/user", this::deleteUser);
        server.route("PUT", "brands/{brand}/stores/{store}/user/password", this::changePassword);
        server.route("GET", "brands/{brand}/stores/{store}/user/optouts", this::optouts);
        server.route("PUT", "brands/{brand}/stores/{store}/user/optouts", this::changeOptouts);
        server.route("GET", "brands/{brand}/stores/{store}/user/addresses", this::userAddresses);
        server.route("POST", "brands/{brand}/stores/{store}/user/addresses", this::saveUserAddress);
        server.route("PUT", "brands/{brand}/stores/{store}/user/addresses", this::editUserAddress);
        server.route("DELETE", "brands/{brand}/stores/{store}/user/addresses", this::deleteUserAddress);
        server.route("GET", "brands/{brand}/stores/{store}/user/cards", this::cards);
        server.route("DELETE", "brands/{brand}/stores/{store}/user/cards/{card}", this::deleteCard);
        server.route("GET", "brands/{brand}/stores/{store}/user/notifications/count", this::notificationsCount);
        // Addresses
        server.route("GET", "brands/{brand}/addresses/zipcode/{zip}", this::addressByZipcode);
        server.route("GET", "brands/{brand}/stores/{store}/addresses/zipcode/{zip}", this::addressByZipcode);
        server.route("GET", "brands/{brand}/addresses/search", this::addressByStreet);
        server.route("GET", "brands/{brand}/stores/{store}/addresses/search", this::addressByStreet);
        server.route("POST", "brands/{brand}/stores/{store}/addresses/check", this::checkAddress);
        server.route("POST", "brands/{brand}/addresses", this::setAddress);
        server.route("POST", "brands/{brand}/stores/{store}/addresses", this::setAddress);
        server.route("GET", "brands/{brand}/user/last-address", this::lastUsedAddress);
        server.route("GET", "brands/{brand}/user/addresses/viable", this::viableAddresses);
        server.route("GET", "brands/{brand}/stores/{store}/user/addresses/viable", this::viableAddresses);
    }

    private JsonObject store(Call c) {
        return state.store(c.path("brand"), c.path("store"));
    }

    // Authentication

    /** The user and a new token; "success" for a complete user, "fail" while details are missing. */
    private JsonObject loginAnswer(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("user", state.publicUser(user));
        JsonObject token = new JsonObject();
        token.addProperty("access_token", state.issueToken(user));
        data.add("token", token);
        data.addProperty("status", missingFields(user).isEmpty() ? "success" : "fail");
        return Call.success(data);
    }

    /** The details an order needs that the user has not given. */
    private static List<String> missingFields(JsonObject user) {
        List<String> missing = new ArrayList<>();
        for (String key : new String[]{"email", "telephone", "document"}) {
            if (str(user, key, "").isEmpty()) missing.add(key);
        }
        return missing;
    }

    /** E-mail and password checked against the users; a wrong pair (or unknown e-mail) fails. */
    private JsonElement login(Call c) {
        store(c);
        JsonObject user = state.userByEmail(c.form("email"));
        String password = str(user == null ? new JsonObject() : user, "password", null);
        if (user == null || password == null || !password.equals(c.form("password"))) {
            return Call.fail("invalid_credentials", "E-mail ou senha incorretos.");
        }
        return loginAnswer(user);
    }

    /**
     * The Facebook token names the user; a first login makes a user that still has to give its
     * details (second step).
     */
    private JsonElement facebookLogin(Call c) {
        String facebookToken = c.query("access_token");
        if (facebookToken == null || facebookToken.isEmpty()) return Call.fail("invalid_token", "Login com Facebook falhou.");
        JsonObject user = State.find(state.list("users"), "facebook_token", facebookToken);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", State.nextId(state.list("users")));
            user.addProperty("name", "");
            user.addProperty("facebook_token", facebookToken);
            state.list("users").add(user);
        }
        return loginAnswer(user);
    }

    private JsonElement loginSecondStep(Call c) {
        JsonObject user = state.userById(StoreApi.parseInt(c.path("user"), -1));
        if (user == null) throw Call.notFound("user_not_found", "Usuário não encontrado.");
        JsonObject duplicate = duplicate(user, c.query("email"), c.query("document"));
        if (duplicate != null) return duplicate;
        user.addProperty("email", c.query("email"));
        user.addProperty("telephone", c.query("tel1"));
        user.addProperty("document", State.digits(c.query("document")));
        user.addProperty("birthday", c.query("birthday"));
        return loginAnswer(user);
    }

    /** A failure when another user has the e-mail or document; null when both are free. */
    private JsonObject duplicate(JsonObject user, String email, String document) {
        JsonObject byEmail = state.userByEmail(email);
        if (byEmail != null && byEmail != user) return Call.fail("duplicate_email", "Este e-mail já está cadastrado.");
        JsonObject byDocument = state.userByDocument(document);
        if (byDocument != null && byDocument != user) return Call.fail("duplicate_document", "Este CPF já está cadastrado.");
        return null;
    }

    private JsonElement signUp(Call c, JsonObject store) {
        state.brand(c.path("brand"));
        JsonObject duplicate = duplicate(null, c.form("email"), c.form("document"));
        if (duplicate != null) return duplicate;
        JsonObject user = new JsonObject();
        user.addProperty("id", State.nextId(state.list("users")));
        user.addProperty("name", c.form("name"));
        user.addProperty("email", c.form("email").trim());
        user.addProperty("document", State.digits(c.form("document")));
        user.addProperty("telephone", State.digits(c.form("tel1")));
        user.addProperty("birthday", c.form("birthday"));
        user.addProperty("password", c.form("password"));
        if (!c.form("referral_code").isEmpty()) user.addProperty("referral_code", c.form("referral_code"));
        if (store != null) user.add("signed_up_at", store.get("encoded_name"));
        state.list("users").add(user);
        JsonObject data = new JsonObject();
        data.add("user", state.publicUser(user));
        JsonObject token = new JsonObject();
        token.addProperty("access_token", state.issueToken(user));
        data.add("token", token);
        return Call.success(data);
    }

    /** Finds the user by e-mail or document and tells where the reset link went. */
    private JsonElement resetPassword(Call c) {
        store(c);
        JsonObject user = state.userByEmail(c.form("email"));
        if (user == null) user = state.userByDocument(c.form("document"));
        if (user == null) return Call.fail("user_not_found", "Não encontramos um cadastro com estes dados.");
        String email = str(user, "email", "");
        int at = email.indexOf('@');
        String masked = at > 1 ? email.charAt(0) + "***" + email.substring(at) : email;
        return Call.success("Enviamos um link para redefinir a senha para " + masked + ".");
    }

    // The logged user

    /** The user of the token (query or header), with a fresh token. */
    private JsonElement retrieveUser(Call c) {
        store(c);
        return loginAnswer(c.requireUser(c.query("token")));
    }

    private JsonElement additionalInfo(Call c) {
        store(c);
        JsonObject user = c.requireUser(c.form("token"));
        if (user.get("id").getAsLong() != StoreApi.parseInt(c.path("user"), -1)) {
            throw new Call.Failure(403, Call.failBody("fail", "forbidden", "Usuário diferente do logado."));
        }
        JsonObject duplicate = duplicate(user, c.form("email"), c.form("document"));
        if (duplicate != null) return duplicate;
        if (!c.form("email").isEmpty()) user.addProperty("email", c.form("email").trim());
        if (!c.form("tel1").isEmpty()) user.addProperty("telephone", State.digits(c.form("tel1")));
        if (!c.form("document").isEmpty()) user.addProperty("document", State.digits(c.form("document")));
        if (!c.form("birthday").isEmpty()) user.addProperty("birthday", c.form("birthday"));
        return loginAnswer(user);
    }

    /** Changes the fields sent (name, tel1, document, email); a taken e-mail or document fails. */
    private JsonElement saveUserInfo(Call c) {
        store(c);
        JsonObject user = c.requireUser();
        JsonObject values = c.json();
        JsonObject duplicate = duplicate(user, str(values, "email", null), str(values, "document", null));
        if (duplicate != null) return duplicate;
        if (values.has("name")) user.addProperty("name", str(values, "name", ""));
        if (values.has("tel1")) user.addProperty("telephone", State.digits(str(values, "tel1", "")));
        if (values.has("document")) user.addProperty("document", State.digits(str(values, "document", "")));
        if (values.has("email")) user.addProperty("email", str(values, "email", "").trim());
        return Call.success("Dados atualizados.");
    }

    /** Deletes the logged user: its sessions stop naming anyone. */
    private JsonElement deleteUser(Call c) {
        store(c);
        JsonObject user = c.requireUser();
        state.list("users").remove(user);
        return Call.success("Conta excluída.");
    }

    private JsonElement changePassword(Call c) {
        store(c);
        JsonObject user = c.requireUser();
        JsonObject p = c.json();
        if (!str(user, "password", "").equals(str(p, "current_password", null))) {
            return Call.fail("wrong_password", "A senha atual está incorreta.");
        }
        String password = str(p, "new_password", "");
        if (password.length() < 6) return Call.fail("short_password", "A nova senha precisa de 6 caracteres ou mais.");
        if (!password.equals(str(p, "re_new_password", null))) return Call.fail("passwords_differ", "As senhas não conferem.");
        user.addProperty("password", password);
        return Call.success("Senha alterada.");
    }

    private JsonElement optouts(Call c) {
        store(c);
        JsonObject optouts = obj(c.requireUser(), "optouts");
        return Call.success(optouts == null ? new JsonObject() : optouts);
    }

    /** Sets the named opt-outs (true: the user does not want those messages). */
    private JsonElement changeOptouts(Call c) {
        store(c);
        JsonObject user = c.requireUser();
        JsonObject optouts = obj(user, "optouts");
        if (optouts == null) user.add("optouts", optouts = new JsonObject());
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
            if (e.getValue().isJsonPrimitive()) optouts.addProperty(e.getKey(), e.getValue().getAsBoolean());
        }
        return Call.success("Preferências salvas.");
    }

    private JsonElement userAddresses(Call c) {
        store(c);
        return addressesAnswer(arr(c.requireUser(), "addresses"));
    }

    /** Saves the address (body "address") under a new id, named by its street and number. */
    private JsonElement saveUserAddress(Call c) {
        store(c);
        JsonObject user = c.requireUser();
        JsonObject address = resolve(state, addressFrom(c.json()));
        if (!address.has("street")) return Call.fail("address_not_found", "Endereço não encontrado.");
        JsonArray addresses = arr(user, "addresses");
        user.add("addresses", addresses);
        long id = 0;
        for (JsonElement e : addresses) id = Math.max(id, (long) dbl(obj(e.getAsJsonObject(), "user_address"), "id", 0));
        JsonObject saved = new JsonObject();
        saved.addProperty("id", id + 1);
        String name = str(address, "street", "") + (address.has("number") ? ", " + str(address, "number", "") : "");
        saved.addProperty("name", name);
        saved.addProperty("description", str(obj(c.json(), "address"), "description", name));
        address.add("user_address", saved);
        addresses.add(address);
        return addressAnswer(address);
    }

    /** Renames the address of the id (the new name comes as "description"). */
    private JsonElement editUserAddress(Call c) {
        store(c);
        JsonObject address = userAddress(c.requireUser(), c.json());
        obj(address, "user_address").addProperty("name", str(c.json(), "description", ""));
        return Call.success("Endereço atualizado.");
    }

    private JsonElement deleteUserAddress(Call c) {
        store(c);
        JsonObject user = c.requireUser();
        arr(user, "addresses").remove(userAddress(user, c.json()));
        return Call.success("Endereço removido.");
    }

    private static JsonObject userAddress(JsonObject user, JsonObject body) {
        long id = (long) dbl(body, "id", -1);
        for (JsonElement e : arr(user, "addresses")) {
            if ((long) dbl(obj(e.getAsJsonObject(), "user_address"), "id", 0) == id) return e.getAsJsonObject();
        }
        throw Call.notFound("address_not_found", "Endereço não encontrado.");
    }

    private JsonElement cards(Call c) {
        store(c);
        JsonObject data = new JsonObject();
        data.add("cards", arr(c.requireUser(), "cards"));
        return Call.success(data);
    }

    private JsonElement deleteCard(Call c) {
        store(c);
        JsonObject user = c.requireUser();
        JsonObject card = State.find(arr(user, "cards"), "id", c.path("card"));
        if (card == null) return Call.fail("card_not_found", "Cartão não encontrado.");
        arr(user, "cards").remove(card);
        return Call.success("Cartão removido.");
    }

    /** The user's unread notifications; none for a guest. */
    private JsonElement notificationsCount(Call c) {
        store(c);
        JsonObject user = c.user();
        int unread = 0;
        for (JsonElement e : arr(user, "notifications")) if (!State.bool(e.getAsJsonObject(), "read")) unread++;
        JsonObject data = new JsonObject();
        data.addProperty("unread", unread);
        return Call.success(data);
    }

    // Addresses

    /** The place of the zip code; in a store, with whether and at what fee it delivers there. */
    private JsonElement addressByZipcode(Call c) {
        state.brand(c.path("brand"));
        JsonObject place = State.find(state.list("places"), "zipcode", State.digits(c.path("zip")));
        if (place == null) return Call.fail("zipcode_not_found", "CEP não encontrado.");
        JsonObject address = formatted(place.deepCopy());
        return addressAnswer(c.path("store") == null ? address : StoreRules.withDelivery(store(c), address));
    }

    /** The places whose street holds every word searched. */
    private JsonElement addressByStreet(Call c) {
        state.brand(c.path("brand"));
        JsonObject store = c.path("store") == null ? null : store(c);
        String[] words = plain(c.query("q")).replaceAll("[^a-z0-9 ]", " ").trim().split("\\s+");
        JsonArray found = new JsonArray();
        for (JsonElement e : state.list("places")) {
            String street = plain(str(e.getAsJsonObject(), "street", ""));
            boolean all = true;
            for (String w : words) all &= street.contains(w);
            if (!all) continue;
            JsonObject address = formatted(e.getAsJsonObject().deepCopy());
            found.add(store == null ? address : StoreRules.withDelivery(store, address));
        }
        return addressesAnswer(found);
    }

    /** Whether and at what fee the store delivers to the address. */
    private JsonElement checkAddress(Call c) {
        return addressAnswer(StoreRules.withDelivery(store(c), resolve(state, addressFrom(c.json()))));
    }

    /**
     * Chooses the address. In a store: it must be in one of its delivery areas (unless
     * ignore_delivery_area is "1"). For the brand: the one store that delivers there is named, or
     * the stores that do (all, when ignoring the areas), cheapest fee first.
     */
    private JsonElement setAddress(Call c) {
        state.brand(c.path("brand"));
        boolean ignoreArea = "1".equals(c.query("ignore_delivery_area"));
        JsonObject address = resolve(state, addressFrom(c.json()));
        JsonObject user = c.user();
        if (c.path("store") != null) {
            JsonObject store = store(c);
            JsonObject checked = StoreRules.withDelivery(store, address);
            if (!State.bool(checked, "is_covered") && !ignoreArea) {
                return Call.fail("address_not_covered", "A loja não entrega neste endereço.");
            }
            remember(user, address, store);
            JsonObject answer = addressAnswer(checked);
            answer.getAsJsonObject("data").add("store_encoded_name", store.get("encoded_name"));
            return answer;
        }
        List<JsonObject> covering = new ArrayList<>();
        List<JsonObject> checkedList = new ArrayList<>();
        for (JsonElement e : state.list("stores")) {
            JsonObject checked = StoreRules.withDelivery(e.getAsJsonObject(), address);
            if (State.bool(checked, "is_covered") || ignoreArea) {
                covering.add(e.getAsJsonObject());
                checkedList.add(checked);
            }
        }
        if (covering.isEmpty()) return Call.fail("address_not_covered", "Nenhuma loja entrega neste endereço.");
        if (covering.size() == 1) {
            remember(user, address, covering.get(0));
            JsonObject answer = addressAnswer(checkedList.get(0));
            answer.getAsJsonObject("data").add("store_encoded_name", covering.get(0).get("encoded_name"));
            return answer;
        }
        remember(user, address, null);
        JsonObject answer = addressAnswer(null);
        answer.getAsJsonObject("data").add("client_address", address);
        answer.getAsJsonObject("data").add("stores", storesFor(address));
        return answer;
    }

    /** The stores that deliver to the address with their fee for it, cheapest first; all of them when none does. */
    private JsonArray storesFor(JsonObject address) {
        List<JsonObject> stores = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : state.list("stores")) {
            JsonObject checked = StoreRules.withDelivery(e.getAsJsonObject(), address);
            JsonObject view = state.publicStore(e.getAsJsonObject());
            if (address.has("lat") && address.has("lng")) {
                view.addProperty("distance", State.round2(StoreRules.distanceMeters(dbl(address, "lat", 0), dbl(address, "lng", 0),
                        dbl(view, "lat", 0), dbl(view, "lng", 0)) / 1000));
            }
            all.add(view);
            if (!State.bool(checked, "is_covered")) continue;
            view.addProperty("cheapest_delivery_fee", StoreRules.deliveryFee(checked, 0));
            view.addProperty("reliable_cheapest_delivery_fee", true);
            stores.add(view);
        }
        if (stores.isEmpty()) stores = all;
        stores.sort((a, b) -> Double.compare(dbl(a, "cheapest_delivery_fee", 0), dbl(b, "cheapest_delivery_fee", 0)));
        JsonArray array = new JsonArray();
        for (JsonObject s : stores) array.add(s);
        return array;
    }

    /** The user's last chosen address and the stores for it. */
    private JsonElement lastUsedAddress(Call c) {
        state.brand(c.path("brand"));
        JsonObject last = obj(c.requireUser(), "last_address");
        if (last == null) return Call.fail("no_last_address", "Nenhum endereço usado ainda.");
        JsonObject address = last.getAsJsonObject("address");
        JsonObject answer = addressAnswer(null);
        answer.getAsJsonObject("data").add("client_address", address);
        answer.getAsJsonObject("data").add("stores", storesFor(address));
        if (last.has("store")) answer.getAsJsonObject("data").add("store_encoded_name", last.get("store"));
        return answer;
    }

    /**
     * The user's saved addresses with whether the store (or any store of the brand) delivers there;
     * for "checkout", only those it does.
     */
    private JsonElement viableAddresses(Call c) {
        state.brand(c.path("brand"));
        JsonObject user = c.requireUser(c.query("token"));
        boolean checkout = "checkout".equals(c.query("context"));
        List<JsonObject> stores = new ArrayList<>();
        if (c.path("store") != null) stores.add(store(c));
        else for (JsonElement e : state.list("stores")) stores.add(e.getAsJsonObject());
        JsonArray viable = new JsonArray();
        for (JsonElement e : arr(user, "addresses")) {
            JsonObject best = null;
            for (JsonObject store : stores) {
                JsonObject checked = StoreRules.withDelivery(store, e.getAsJsonObject());
                if (best == null || (State.bool(checked, "is_covered") && !State.bool(best, "is_covered"))) best = checked;
            }
            if (best != null && (!checkout || State.bool(best, "is_covered"))) viable.add(best);
        }
        return addressesAnswer(viable);
    }

    private void remember(JsonObject user, JsonObject address, JsonObject store) {
        if (user == null) return;
        JsonObject last = new JsonObject();
        last.add("address", address);
        if (store != null) last.add("store", store.get("encoded_name"));
        user.add("last_address", last);
    }

    /** The address fields of a body: nested under "address", as "address[name]" keys, or flat. */
    private static JsonObject addressFrom(JsonObject body) {
        JsonObject nested = obj(body, "address");
        JsonObject address = new JsonObject();
        for (String key : ADDRESS_KEYS) {
            JsonElement value = nested != null ? nested.get(key) : body.has("address[" + key + "]") ? body.get("address[" + key + "]") : body.get(key);
            if (value != null && !value.isJsonNull()) address.add(key, value);
        }
        return address;
    }

    /** Fills what the address lacks (coordinates, neighbourhood, city...) from the place of its zip code or street. */
    private static JsonObject resolve(State state, JsonObject address) {
        JsonObject place = State.find(state.list("places"), "zipcode", State.digits(str(address, "zipcode", "")));
        String street = plain(str(address, "street", null));
        for (JsonElement e : state.list("places")) {
            if (place == null && !street.isEmpty() && plain(str(e.getAsJsonObject(), "street", "")).equals(street)) place = e.getAsJsonObject();
        }
        if (place != null) {
            for (String key : new String[]{"street", "neighborhood", "city", "zipcode", "lat", "lng"}) {
                if (str(address, key, "").isEmpty()) address.add(key, place.get(key));
            }
        }
        return formatted(address);
    }

    /** Adds the one-line text of the address: "street, number - neighborhood, city", blanks left out. */
    private static JsonObject formatted(JsonObject address) {
        if (address.has("street")) {
            String number = str(address, "number", "");
            String place = join(", ", str(address, "neighborhood", ""), str(address, "city", ""));
            address.addProperty("address", join(" - ", str(address, "street", "") + (number.isEmpty() ? "" : ", " + number), place));
        }
        return address;
    }

    private static String join(String separator, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) continue;
            if (joined.length() > 0) joined.append(separator);
            joined.append(part);
        }
        return joined.toString();
    }

    private JsonObject addressAnswer(JsonObject address) {
        JsonObject data = new JsonObject();
        if (address != null) data.add("address", address);
        data.add("brand_encoded_name", state.brand().get("encoded_name"));
        return Call.success(data);
    }

    private static JsonObject addressesAnswer(JsonArray addresses) {
        JsonObject data = new JsonObject();
        data.add("addresses", addresses);
        return Call.success(data);
    }
}
