// Stands in for the app's backend: category tree, products, per-user carts and groupon codes.
package backend;

import com.google.gson.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.*;

final class Shop {
    /** /wx/category/get_category {"model":{categoryLevel,parentCategoryId}}: HomeCategoryLevelBean list. */
    static JsonElement categories(Call c) {
        int level = Call.num(c.model(), "categoryLevel", 1);
        int parent = Call.num(c.model(), "parentCategoryId", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state.seed.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (cat.get("categoryLevel").getAsInt() != level || cat.get("parentCategoryId").getAsInt() != parent) continue;
            list.add(c.urls(cat.deepCopy(), "iconUrl", "picUrl"));
        }
        return list;
    }

    /** /wx/product/get_product_list {"model":{categoryId,pageIndex,pageSize}}: products on sale in it or its children. */
    static JsonElement products(Call c) {
        int id = Call.num(c.model(), "categoryId", -1);
        int page = Call.num(c.model(), "pageIndex", 1);
        int size = Call.num(c.model(), "pageSize", 40);
        JsonArray all = new JsonArray();
        for (JsonObject p : c.state.products.values()) {
            int cat = p.get("categoryId").getAsInt();
            if (p.get("onSale").getAsBoolean() && (cat == id || Call.num(category(c, cat), "parentCategoryId", -1) == id)) all.add(commodity(c, p));
        }
        return Call.page(all, page, size);
    }

    private static JsonObject category(Call c, int id) {
        for (JsonElement e : c.state.seed.getAsJsonArray("categories")) if (e.getAsJsonObject().get("categoryId").getAsInt() == id) return e.getAsJsonObject();
        return new JsonObject();
    }

    /** A CommodityBean for the product. */
    private static JsonObject commodity(Call c, JsonObject p) {
        return c.urls(p.deepCopy(), "productImageUrl");
    }

    /** Off sale or sold out: shown among the expired goods. */
    private static boolean expired(JsonObject p) {
        return !p.get("onSale").getAsBoolean() || p.get("stock").getAsInt() <= 0;
    }

    /** /wx/cart/get_product_cart {}: CartInfoBean, goods grouped by top category, totals of the checked ones. */
    static JsonElement cart(Call c) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        JsonObject expired = group(4, "expired", "失效商品");
        BigDecimal price = BigDecimal.ZERO;
        int checkedAmount = 0;
        int total = 0;
        boolean allChecked = true;
        for (JsonObject item : c.state.cart(Call.str(c.user(), "mobile"))) {
            JsonObject p = c.state.products.get(item.get("productId").getAsInt());
            JsonObject bean = commodity(c, p);
            for (String key : new String[]{"cartId", "amount", "checked"}) bean.add(key, item.get(key));
            if (expired(p)) {
                expired.getAsJsonArray("productList").add(bean);
                continue;
            }
            int top = Call.num(category(c, p.get("categoryId").getAsInt()), "parentCategoryId", -1);
            JsonObject group = groups.get(top);
            if (group == null) groups.put(top, group = group(1, String.valueOf(top), Call.str(category(c, top), "categoryName")));
            group.getAsJsonArray("productList").add(bean);
            int amount = item.get("amount").getAsInt();
            total += amount;
            if (item.get("checked").getAsInt() == 1) {
                checkedAmount += amount;
                price = price.add(new BigDecimal(Call.str(p, "price")).multiply(BigDecimal.valueOf(amount)));
            } else {
                allChecked = false;
                group.addProperty("isChecked", 0);
            }
        }
        JsonObject bean = new JsonObject();
        JsonArray onSale = new JsonArray();
        for (JsonObject g : groups.values()) onSale.add(g);
        bean.add("onSaleProductList", onSale);
        JsonArray expiredGroups = new JsonArray();
        if (expired.getAsJsonArray("productList").size() > 0) expiredGroups.add(expired);
        bean.add("expiredProductList", expiredGroups);
        bean.addProperty("checkedAmount", checkedAmount);
        bean.addProperty("checkedAll", total == 0 ? 2 : allChecked ? 1 : 0);
        bean.addProperty("checkedTotalPrice", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        bean.addProperty("totalAmount", total);
        return bean;
    }

    /** A CartItemBean: groupType 1 on sale, 4 expired. */
    private static JsonObject group(int type, String id, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("groupType", type);
        group.addProperty("groupId", id);
        group.addProperty("groupName", name);
        group.addProperty("isChecked", 1);
        group.add("productList", new JsonArray());
        return group;
    }

    /** /wx/cart/get_user_cart_count {}: the amount of goods on sale in the cart. */
    static JsonElement count(Call c) {
        return new JsonPrimitive(count(c, c.state.cart(Call.str(c.user(), "mobile"))));
    }

    private static int count(Call c, List<JsonObject> items) {
        int n = 0;
        for (JsonObject item : items) {
            if (!expired(c.state.products.get(item.get("productId").getAsInt()))) n += item.get("amount").getAsInt();
        }
        return n;
    }

    /** /wx/cart/add_to_product_cart {"model":{amount,checked,operatorType,productId,specificationsId}}: operatorType 1 adds, 2 takes away; answers the new count. */
    static JsonElement add(Call c) {
        List<JsonObject> items = c.state.cart(Call.str(c.user(), "mobile"));
        JsonObject m = c.model();
        int productId = Call.num(m, "productId", -1);
        int amount = Call.num(m, "amount", 0);
        int op = Call.num(m, "operatorType", 0);
        JsonObject p = c.state.products.get(productId);
        if (p == null || !p.get("onSale").getAsBoolean()) throw new Call.Fail(400, "商品已下架");
        if (!Call.str(p, "specificationsId").equals(Call.str(m, "specificationsId"))) throw new Call.Fail(400, "商品规格不存在");
        if (amount <= 0 || (op != 1 && op != 2)) throw new Call.Fail(400, "参数错误");
        JsonObject item = null;
        for (JsonObject i : items) if (i.get("productId").getAsInt() == productId) item = i;
        if (item == null && op == 2) throw new Call.Fail(400, "购物车中没有该商品");
        int now = (item == null ? 0 : item.get("amount").getAsInt()) + (op == 1 ? amount : -amount);
        if (op == 1 && now > p.get("stock").getAsInt()) throw new Call.Fail(400, "库存不足");
        if (now <= 0) {
            items.remove(item);
        } else if (item == null) {
            item = Call.pick(p, "productId", "specificationsId");
            item.addProperty("cartId", c.state.nextCartId());
            item.addProperty("amount", now);
            item.addProperty("checked", Call.flag(m, "checked") ? 1 : 0);
            items.add(item);
        } else {
            item.addProperty("amount", now);
        }
        return new JsonPrimitive(count(c, items));
    }

    /** /wx/cart/update_product_check_from_cart {"model":{cartId,checked}}. */
    static JsonElement check(Call c) {
        int cartId = Call.num(c.model(), "cartId", -1);
        for (JsonObject item : c.state.cart(Call.str(c.user(), "mobile"))) {
            if (item.get("cartId").getAsInt() == cartId) {
                item.addProperty("checked", Call.num(c.model(), "checked", 0) == 1 ? 1 : 0);
                return null;
            }
        }
        throw new Call.Fail(400, "购物车中没有该商品");
    }

    /** /wx/cart/update_product_check_all_from_cart {"model":{checkedAll}}. */
    static JsonElement checkAll(Call c) {
        int checked = Call.num(c.model(), "checkedAll", 0) == 1 ? 1 : 0;
        for (JsonObject item : c.state.cart(Call.str(c.user(), "mobile"))) item.addProperty("checked", checked);
        return null;
    }

    /** /wx/cart/remove_product_from_cart {"model":[cartIds]}. */
    static JsonElement remove(Call c) {
        List<JsonObject> items = c.state.cart(Call.str(c.user(), "mobile"));
        JsonElement ids = c.body.get("model");
        if (ids == null || !ids.isJsonArray()) throw new Call.Fail(400, "参数错误");
        Set<String> gone = new HashSet<>();
        for (JsonElement id : ids.getAsJsonArray()) if (!id.isJsonNull()) gone.add(id.getAsString());
        items.removeIf(item -> gone.contains(Call.str(item, "cartId")));
        return null;
    }

    /** /wx/cart/remove_all_expired_product_from_cart {}. */
    static JsonElement removeExpired(Call c) {
        c.state.cart(Call.str(c.user(), "mobile")).removeIf(item -> expired(c.state.products.get(item.get("productId").getAsInt())));
        return null;
    }

    /** /wx/product/get_product_details_by_code {"model":{grouponCode}}: GrouponBean; 501 with it when the group is full. */
    static JsonElement groupon(Call c) {
        JsonObject g = c.state.groupons.get(Call.str(c.model(), "grouponCode").trim());
        if (g == null) throw new Call.Fail(400, "拼团口令无效");
        JsonObject p = c.state.products.get(g.get("productId").getAsInt());
        JsonObject bean = Call.pick(p, "productName", "productId", "specificationsId");
        bean.add("rotationImgList", new JsonArray());
        bean.getAsJsonArray("rotationImgList").add(c.url(Call.str(p, "productImageUrl")));
        bean.add("price", g.get("price"));
        bean.add("grouponInfo", Call.pick(g, "grouponType", "grouponRuleId", "totalMember", "curMember", "expireTime", "grouponLeaderName", "grouponLinkId"));
        if (g.get("curMember").getAsInt() >= g.get("totalMember").getAsInt()) throw new Call.Fail(501, "该团已满员，去看看别的团吧", bean);
        return bean;
    }
}
