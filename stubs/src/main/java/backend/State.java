// Stands in for the app's backend: its data, loaded from seed.json and changed by the requests.
package backend;

import com.google.gson.*;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

final class State {
    final JsonObject seed;
    final Random random = new Random();
    /** By mobile; a user bound to WeChat carries "openId". */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** token -> mobile. */
    final Map<String, String> tokens = new HashMap<>();
    /** mobile -> the captcha last issued and not yet used. */
    final Map<String, String> captchas = new HashMap<>();
    /** openId -> uuid handed out while that WeChat account has no mobile. */
    final Map<String, String> wxPending = new HashMap<>();
    /** mobile -> cart items {cartId, productId, specificationsId, amount, checked}. */
    final Map<String, List<JsonObject>> carts = new HashMap<>();
    /** mobile -> store ids, in the order followed / liked. */
    final Map<String, Set<String>> follows = new HashMap<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, JsonObject> stores = new LinkedHashMap<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> groupons = new HashMap<>();
    final Map<String, JsonObject> orders = new HashMap<>();
    final List<JsonObject> logs = new ArrayList<>();
    private int nextUserId = 20001;
    private int nextCartId = 1;

    State() {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend/seed.json", e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(Call.str(e.getAsJsonObject(), "mobile"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("wechat")) {
            user(Call.str(e.getAsJsonObject(), "mobile")).addProperty("openId", openIdOf(Call.str(e.getAsJsonObject(), "authCode")));
        }
        for (JsonElement e : seed.getAsJsonArray("stores")) stores.put(Call.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) products.put(e.getAsJsonObject().get("productId").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("groupons")) groupons.put(Call.str(e.getAsJsonObject(), "grouponCode"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) orders.put(Call.str(e.getAsJsonObject(), "orderId"), e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("carts").entrySet()) {
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                item.getAsJsonObject().addProperty("cartId", nextCartId());
                cart(e.getKey()).add(item.getAsJsonObject());
            }
        }
        for (String name : new String[]{"follows", "likes"}) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(name).entrySet()) {
                for (JsonElement id : e.getValue().getAsJsonArray()) set(name.equals("likes") ? likes : follows, e.getKey()).add(id.getAsString());
            }
        }
    }

    /** The user with this mobile; a new mobile signs up. */
    JsonObject user(String mobile) {
        JsonObject u = users.get(mobile);
        if (u == null) {
            u = new JsonObject();
            String id = String.valueOf(nextUserId++);
            u.addProperty("userId", id);
            u.addProperty("mobile", mobile);
            u.addProperty("nickName", "用户" + mobile.substring(mobile.length() - 4));
            u.addProperty("avatarUrl", "img/avatar/" + id + ".png");
            users.put(mobile, u);
        }
        return u;
    }

    JsonObject userByOpenId(String openId) {
        for (JsonObject u : users.values()) if (openId.equals(Call.str(u, "openId"))) return u;
        return null;
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Call.str(user, "mobile"));
        return token;
    }

    List<JsonObject> cart(String mobile) {
        return carts.computeIfAbsent(mobile, k -> new ArrayList<>());
    }

    static Set<String> set(Map<String, Set<String>> map, String mobile) {
        return map.computeIfAbsent(mobile, k -> new LinkedHashSet<>());
    }

    int nextCartId() {
        return nextCartId++;
    }

    /** One WeChat account per auth code: its openId is derived from the code. */
    static String openIdOf(String authCode) {
        return "o" + md5(authCode).substring(0, 27);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
