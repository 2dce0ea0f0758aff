/*
 * Contract for sending a title, introduction, link, image URL and app name to one share target and
 * reporting through ShareCallback. share may throw JSONException.
 */
package unnamed

import android.app.Activity
import org.json.JSONException

interface ShareHandler {

    companion object Singleton

    @Throws(JSONException::class)
    fun share(context: Activity, title: String, introduction: String, url: String,
              imgUrl: String, appName: String, shareCallback: ShareCallback)

}
