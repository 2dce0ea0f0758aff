/*
 * Opens ARouter destinations from path strings. navigateTo opens a path directly. route builds a
 * URL that addParam extends with query parameters and navigate then opens. Parameters are appended
 * in call order, each value encoded with Uri.encode.
 */
package unnamed

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

/**
 * 路由跳转
 */
class RouteBuilder private constructor(private var url: String) {

    fun navigate() {
        ARouter.getInstance().build(Uri.parse(url)).navigation()
    }

    /**
     * 路由传参
     */
    fun addParam(key: String, o: Any?): RouteBuilder {
        if (o == null) {
            return this
        }
        val value: String
        value = if (o is Int || o == Boolean
            || o == Long
            || o == Double
            || o == Float
            || o == Short
            || o == Byte
        ) {
            o.toString()
        } else if (o is String) {
            o
        } else {
            // Values that are neither Strings nor matched by the checks above become Gson JSON.
            // For example, a map of a to 1 becomes {"a":1} before encoding.
            Gson().toJson(o)
        }
        val containsQuery = url.contains("?")
        // The first parameter starts the query with ? and later ones use &. For example,
        // route("/a/b").addParam("id", 5) gives /a/b?id=5.
        url += if (containsQuery) "&$key=" + Uri.encode(value) else "?$key=" + Uri.encode(value)
        return this
    }

    companion object {
        /**
         * 路由页面跳转
         *
         * @param routePath 统一资源描述符
         */
        fun navigateTo(routePath: String?): Any? {
            return if (routePath == null || routePath.isEmpty()) {
                null
            } else ARouter.getInstance().build(Uri.parse(routePath)).navigation()
        }

        fun route(url: String): RouteBuilder {
            return RouteBuilder(url)
        }

        /**
         *  找到标记为@Autowired的变量，并自动注入对象
         */
        fun inject(activity: Any?) {
            ARouter.getInstance().inject(activity)
        }
    }
}
