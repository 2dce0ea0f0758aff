/*
 * Holds one lazily created WeChat IWXAPI, shared by the payer and both sharers. getOrCreateApi
 * creates it with the application context and registers the app id only on that first call.
 */
package unnamed

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatApiHolder {
    class WeChatApiCompanion {
        fun getOrCreateApi(): IWXAPI {
            if (api == null) {
                api = WXAPIFactory.createWXAPI(AppContextHolder.application, "YOUR_WECHAT_APP_ID", true)
                api!!.registerApp("YOUR_WECHAT_APP_ID")
            }
            return api!!
        }
    }

    companion object {
        val companion = WeChatApiCompanion()

        private var api: IWXAPI? = null
    }
}
