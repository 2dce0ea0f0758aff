/*
 * Reports how a share ended, as success, failure or cancel, each with a message. A cancel has an
 * empty message by default.
 */
package unnamed

import org.json.JSONException

interface ShareCallback {

    @Throws(JSONException::class)
    fun shareSuccess(msg: String)

    @Throws(JSONException::class)
    fun shareFailed(msg: String)

    @Throws(JSONException::class)
    fun shareCanceled(msg: String = "")

}
