/*
 * ARouter interceptor that puts routes whose extra equals 1 behind login. Unmarked routes and
 * logged-in users continue. Otherwise the react route continues unless its moduleName is one of
 * three listed pages, and any other route opens the login page and interrupts navigation.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

/**
 * 路由登录拦截器
 */
class LoginInterceptor : IInterceptor {

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // A null postcard yields a null extra here, so it counts as not needing login.
        val needsLogin = postcard?.extra == 1
        if (!needsLogin) {
            callback?.onContinue(postcard)
            return
        }
        if (!UserSession.isLoggedIn()) {
            if (isReactPageOpenWithoutLogin(postcard)) {
                callback?.onContinue(postcard)
                return
            }
            RouteBuilder.navigateTo("/galmevex/login")
            callback?.onInterrupt(RuntimeException("需要登录"))
        } else {
            callback?.onContinue(postcard)
        }
    }

    override fun init(context: Context?) {}

    /**
     * 哪些ReactNative页面在未登录的状态下也可以进入
     */
    private fun isReactPageOpenWithoutLogin(postcard: Postcard?): Boolean {
        return (postcard?.path == "/galmevex/react"
                && postcard?.extras!!.getString("moduleName") != "AddressPage"
                && postcard?.extras!!.getString("moduleName") != "GroupBuyingPage"
                && postcard?.extras!!.getString("moduleName") != "PrepaidRefillPage")
    }
}
