// Stands in for the app's backend: one request to the stand-in server (body, headers, caller).
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.Headers;

final class Call {
    final State state;
    final JsonObject body;
    private final Headers headers;
    private final String base;

    Call(State state, Headers headers, String text, String base) {
        this.state = state;
        this.headers = headers;
        this.base = base;
        try {
            JsonElement e = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new IllegalStateException();
            body = e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "请求格式错误");
        }
    }

    JsonObject model() {
        JsonElement m = body.get("model");
        return m != null && m.isJsonObject() ? m.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A new object with these members of o. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) copy.add(key, o.get(key));
        return copy;
    }

    /** One page (from 1) of the list: StoreListBean / HomeCategoryCommodityListBean. */
    static JsonObject page(JsonArray all, int page, int size) {
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) data.add(all.get(i));
        JsonObject bean = new JsonObject();
        bean.add("data", data);
        bean.addProperty("pageIndex", page);
        bean.addProperty("pageSize", size);
        bean.addProperty("totalCount", all.size());
        return bean;
    }

    /** true, 1 and "true" count as set. */
    static boolean flag(JsonObject o, String key) {
        String s = str(o, key);
        return s.equals("true") || s.equals("1");
    }

    /** The caller named by the token header, or 401. */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    JsonObject userOrNull() {
        String mobile = state.tokens.get(header("token"));
        return mobile == null ? null : state.users.get(mobile);
    }

    String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }

    /** Makes a seed path absolute on this server's own host:port. */
    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    /** Makes these seed paths of o absolute, in place. */
    JsonObject urls(JsonObject o, String... keys) {
        for (String key : keys) if (o.has(key)) o.addProperty(key, url(str(o, key)));
        return o;
    }

    /** The caller's place {longitude, latitude}: the body's "head", else the headers, else null. */
    double[] point() {
        JsonElement h = body.get("head");
        double[] p = h != null && h.isJsonObject()
                ? parse(str(h.getAsJsonObject(), "longitude"), str(h.getAsJsonObject(), "latitude")) : null;
        return p != null ? p : parse(header("longitude"), header("latitude"));
    }

    private static double[] parse(String lon, String lat) {
        try {
            return new double[]{Double.parseDouble(lon), Double.parseDouble(lat)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An answer with a status other than 200; data may go with it (501 groupon full). */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonElement data;

        Fail(int status, String msg) {
            this(status, msg, null);
        }

        Fail(int status, String msg, JsonElement data) {
            super(msg);
            this.status = status;
            this.data = data;
        }
    }
}
