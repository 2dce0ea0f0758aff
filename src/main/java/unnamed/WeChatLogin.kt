/*
 * The shared API object from WeChatApiHolder is used both to check that WeChat is installed and to
 * send the request. The request asks for the snsapi_userinfo scope and carries a fixed state
 * value.
 */
package unnamed

import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * 微信登录: asks WeChat for an auth code. WXEntryActivity receives WeChat's answer and posts the
 * code under "loginByWeichat".
 */
class WeChatLogin {
    fun login() {
        // Without WeChat installed, a toast is shown and no auth request is sent.
        if (!WeChatApiHolder.companion.getOrCreateApi().isWXAppInstalled) {
            WeChatNotInstalledToast.showNotInstalledToast(null)
            return
        }

        val request = SendAuth.Req()
        request.scope = "snsapi_userinfo"
        request.state = "galmevex_login"
        WeChatApiHolder.companion.getOrCreateApi().sendReq(request)
    }
}
