/*
 * Maps each group name to the class that holds that group's routes, so the router can fill in a
 * group's paths only when one of them is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * The app's route groups (the table ARouter's compiler writes from @Route).
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("galmevex", ARouter$$Group$$galmevex.class);
        routes.put("dsbridge", ARouter$$Group$$dsbridge.class);
    }
}
