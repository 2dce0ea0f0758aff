/*
 * Fills the shared route table for the app's own screens. Each path maps to an activity class and
 * to a map from extra names to TypeKind ordinals. params builds those maps from alternating name
 * and kind arguments. Every route passes -1 as its priority argument, and only the React screen's
 * route sets the last argument to something other than Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmevex.app.ui.activity.AddressSelectedActivity;
import com.galmevex.app.ui.activity.BindMobileActivity;
import com.galmevex.app.ui.activity.LoginActivity;
import com.galmevex.app.ui.activity.MainActivity;
import com.galmevex.app.ui.activity.ReactNativeActivity;
import com.galmevex.app.ui.activity.StoreDetailActivity;
import com.galmevex.app.ui.activity.StoreListActivity;
import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "galmevex"; each params map names the extras its screen injects. Extra 1
 * marks a route that LoginInterceptor checks.
 */
public class ARouter$$Group$$galmevex implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/galmevex/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/galmevex/main", "galmevex", params("currTabIndex", TypeKind.INT), -1, Integer.MIN_VALUE));
        // Screens that take no extras pass null rather than an empty map.
        atlas.put("/galmevex/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/galmevex/login", "galmevex", null, -1, Integer.MIN_VALUE));
        atlas.put("/galmevex/bindmobile", RouteMeta.build(RouteType.ACTIVITY, BindMobileActivity.class, "/galmevex/bindmobile", "galmevex", params("uuid", TypeKind.STRING, "openId", TypeKind.STRING), -1, Integer.MIN_VALUE));
        atlas.put("/galmevex/react", RouteMeta.build(RouteType.ACTIVITY, ReactNativeActivity.class, "/galmevex/react", "galmevex", params("moduleName", TypeKind.STRING, "data", TypeKind.STRING), -1, 1));
        atlas.put("/galmevex/store/detail", RouteMeta.build(RouteType.ACTIVITY, StoreDetailActivity.class, "/galmevex/store/detail", "galmevex", params("storeId", TypeKind.STRING), -1, Integer.MIN_VALUE));
        atlas.put("/galmevex/store/list", RouteMeta.build(RouteType.ACTIVITY, StoreListActivity.class, "/galmevex/store/list", "galmevex", params("storeType", TypeKind.STRING), -1, Integer.MIN_VALUE));
        atlas.put("/galmevex/address/selected", RouteMeta.build(RouteType.ACTIVITY, AddressSelectedActivity.class, "/galmevex/address/selected", "galmevex", null, -1, Integer.MIN_VALUE));
    }

    /**
     * Reads its arguments in pairs, a String name followed by its TypeKind, and stores the kind's
     * ordinal under the name. A repeated name keeps the later kind. For example, params("uuid",
     * TypeKind.STRING, "openId", TypeKind.STRING) gives two entries with the same ordinal.
     */
    static Map<String, Integer> params(Object... nameAndKind) {
        Map<String, Integer> params = new HashMap<>();
        for (int i = 0; i < nameAndKind.length; i += 2) {
            // With an odd number of arguments, the last read runs past the array end and throws
            // ArrayIndexOutOfBoundsException. A value of the wrong type throws ClassCastException.
            params.put((String) nameAndKind[i], ((TypeKind) nameAndKind[i + 1]).ordinal());
        }
        return params;
    }
}
