/*
 * Builds the JSON replies sent back to web pages and adds a target query parameter to share links.
 */
package unnamed

import org.json.JSONObject

/**
 * 分享返回值构造类
 *
 */

object ShareResponseBuilder {

    /**
     * 构造 Json 返回值
     *
     * @param msg 返回信息
     * @param data 只支持 String
     */
    fun toResponseJson(code: Int, msg: String, data: String): JSONObject {
        val json = JSONObject()
        // The code is stored as text, so 1 becomes "1" in the reply.
        json.put("code", code.toString())
        json.put("msg", msg)
        json.put("data", data)
        return json
    }

    /**
     * The separator depends on whether a query already exists: "/p" with "42" gives
     * "/p?target=42", and "/p?x=1" gives "/p?x=1&target=42".
     */
    fun appendTarget(url: String, value: String): String {
        var url = url
        if (url.isNotEmpty()) {
            if (url.contains("?")) {
                url += "&target=$value"
            } else {
                url += "?target=$value"
            }
        } else {
            url = ""
        }
        return url
    }
}
