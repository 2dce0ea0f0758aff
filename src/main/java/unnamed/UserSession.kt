/*
 * Keeps the login token and current location as process-wide values backed by SpUtils storage.
 * restoreSession reloads the token and the saved address JSON. applyAmapAddress saves a new
 * address JSON and copies its adcode, longitude, latitude and title into the fields. clearSession
 * and saveToken change the token in memory and in storage together. These fields feed the request
 * headers and the login check.
 */
package unnamed

import android.text.TextUtils
import org.json.JSONObject

class UserSession {
    companion object {
        var token: String? = ""
        var adcode: String? = "440105" //当前城市的adcode
        var longitude: String? = "113.324553" //当前城市的地址经度
        var latitude: String? = "23.106414" //当前城市的地址纬度
        var title: String? = "广州塔"//当前城市的地址信息

        fun restoreSession() {
            token = SpUtils.getInstance().getString("token")
            applyAmapAddress(SpUtils.getInstance().getString("amap_address", ""))
        }
        fun applyAmapAddress(strAmap: String?) {
            if (!TextUtils.isEmpty(strAmap)) {
                SpUtils.getInstance().put("amap_address", strAmap)
                // Keys missing from the JSON fall back to the same defaults the fields start with.
                val json = JSONObject(strAmap)
                adcode = json.optString("adcode", "440105")
                longitude = json.optString("longitude", "113.324553")
                latitude = json.optString("latitude", "23.106414")
                title = json.optString("title", "广州塔")
            }
        }
        /**
         * 清除用户会话信息
         */
        fun clearSession() {
            token = ""
            SpUtils.getInstance().remove("token")
            SpUtils.getInstance().remove("cart_number") //购物车数量
            SpUtils.getInstance().remove("user_id")
        }
        /**
         * 保存token
         * @param token token值
         */
        fun saveToken(token: String?) {
            this.token = token
            SpUtils.getInstance().put("token", this.token)
        }

        fun isLoggedIn(): Boolean {
            return !token.isNullOrEmpty()
        }
    }
}
