/*
 * Registers the web view screen's path, so that navigation by that path finds its activity class
 * and knows that the screen takes one string extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;
import wendu.view.WebViewActivity;

/**
 * The routes of group "dsbridge".
 */
public class ARouter$$Group$$dsbridge implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The extras map comes from the other group's params helper, so this table depends on that
        // class.
        atlas.put("/dsbridge/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/dsbridge/webview", "dsbridge", ARouter$$Group$$galmevex.params("url", TypeKind.STRING), -1, Integer.MIN_VALUE));
    }
}
