// Stands in for the app's backend: store list, store detail, follows and likes.
package backend;

import com.google.gson.*;

import java.util.*;

final class Stores {
    private static final String[] INFO = {"id", "name", "alias", "cuisine", "avgPrice", "picUrl", "prizeCount", "taste", "environment", "service"};

    /** /wx/store/list {"model":{keywords,storeType,sort,limit,page},"head":{...}}: StoreListBean. */
    static JsonElement list(Call c) {
        JsonObject m = c.model();
        String keywords = Call.str(m, "keywords").trim();
        String type = Call.str(m, "storeType");
        double[] at = c.point();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : c.state.stores.values()) {
            if (!type.isEmpty() && !type.equals(Call.str(s, "type"))) continue;
            if (!keywords.isEmpty() && !(Call.str(s, "name") + Call.str(s, "alias") + Call.str(s, "cuisine")
                    + Call.str(s, "address") + s.get("filed")).contains(keywords)) continue;
            hits.add(s);
        }
        if ("popularity".equals(Call.str(m, "sort"))) {
            hits.sort(Comparator.comparingInt((JsonObject s) -> -s.get("prizeCount").getAsInt()));
        } else if (at != null) {
            hits.sort(Comparator.comparingDouble((JsonObject s) -> meters(s, at)));
        }
        return page(c, hits, Call.num(m, "page", 1), Call.num(m, "limit", 20), at);
    }

    /** /wx/collection/list {"model":{pageIndex,pageSize}}: the caller's followed stores, latest first. */
    static JsonElement followed(Call c) {
        List<JsonObject> hits = new ArrayList<>();
        for (String id : State.set(c.state.follows, Call.str(c.user(), "mobile"))) hits.add(c.state.stores.get(id));
        Collections.reverse(hits);
        return page(c, hits, Call.num(c.model(), "pageIndex", 1), Call.num(c.model(), "pageSize", 20), c.point());
    }

    private static JsonObject page(Call c, List<JsonObject> stores, int page, int size, double[] at) {
        JsonArray all = new JsonArray();
        for (JsonObject s : stores) {
            JsonObject info = c.urls(Call.pick(s, INFO), "picUrl");
            distance(info, s, at);
            all.add(info);
        }
        return Call.page(all, page, size);
    }

    /** /wx/store/info {"model":{storeId},"head":{...}}: StoreDetailBean, collect/prize for the caller. */
    static JsonElement detail(Call c) {
        JsonObject s = store(c);
        JsonObject user = c.userOrNull();
        String mobile = user == null ? "" : Call.str(user, "mobile");
        JsonObject bean = c.urls(s.deepCopy(), "picUrl", "videoUrl", "videoPicUrl");
        for (JsonElement r : bean.getAsJsonArray("recommended")) c.urls(r.getAsJsonObject(), "picUrl");
        bean.addProperty("collect", State.set(c.state.follows, mobile).contains(Call.str(s, "id")));
        bean.addProperty("prize", State.set(c.state.likes, mobile).contains(Call.str(s, "id")));
        double m = distance(bean, s, c.point());
        if (m >= 0) {
            long min = Math.max(1, Math.round(m < 3000 ? m / 80 : m / 500));
            bean.addProperty("travel", (m < 3000 ? "步行约" : "驾车约") + min + "分钟");
        }
        return bean;
    }

    /** /wx/collection/add {"model":{storeId,choose}}: follow (true) or unfollow. */
    static JsonElement follow(Call c) {
        String id = Call.str(store(c), "id");
        Set<String> set = State.set(c.state.follows, Call.str(c.user(), "mobile"));
        if (Call.flag(c.model(), "choose")) set.add(id); else set.remove(id);
        return null;
    }

    /** /wx/collection/add_prise {"model":{storeId,choose}}: like (true) or unlike; prizeCount follows. */
    static JsonElement like(Call c) {
        JsonObject s = store(c);
        Set<String> set = State.set(c.state.likes, Call.str(c.user(), "mobile"));
        boolean changed = Call.flag(c.model(), "choose") ? set.add(Call.str(s, "id")) : set.remove(Call.str(s, "id"));
        if (changed) s.addProperty("prizeCount", s.get("prizeCount").getAsInt() + (Call.flag(c.model(), "choose") ? 1 : -1));
        return null;
    }

    private static JsonObject store(Call c) {
        JsonObject s = c.state.stores.get(Call.str(c.model(), "storeId"));
        if (s == null) throw new Call.Fail(400, "门店不存在");
        return s;
    }

    /** Sets distance/unit as the app shows them ("850"+"m", "1.2"+"km"); returns meters, -1 without a place. */
    private static double distance(JsonObject bean, JsonObject store, double[] at) {
        if (at == null) return -1;
        double m = meters(store, at);
        bean.addProperty("distance", m < 1000 ? String.valueOf(Math.round(m)) : String.format(Locale.ROOT, "%.1f", m / 1000));
        bean.addProperty("unit", m < 1000 ? "m" : "km");
        return m;
    }

    /** Great-circle distance in meters from the point {longitude, latitude}. */
    private static double meters(JsonObject s, double[] at) {
        double lat1 = Math.toRadians(at[1]);
        double lat2 = Math.toRadians(Double.parseDouble(Call.str(s, "latitude")));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(Call.str(s, "longitude")) - at[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
