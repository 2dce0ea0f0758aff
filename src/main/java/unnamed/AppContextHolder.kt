/*
 * Keeps the Application in a static lateinit field and picks a ShareHandler for a share-type
 * string. init must run before application is read, or the read throws
 * UninitializedPropertyAccessException.
 */
package unnamed

import android.app.Application

class AppContextHolder {
    companion object {

        lateinit var application: Application

        fun init(app: Application) {
            this.application = app
        }

        /**
         * Any type not listed, an empty string included, gets DefaultShareHandler. Each call
         * builds a new handler object.
         */
        fun createShareHandler(type: String): ShareHandler {

            return when (type) {
                "wechat" -> {
                    WeChatSessionSharer()
                }

                "wechat_moment" -> {
                    WeChatTimelineSharer()
                }

                "qq" -> {
                    QqSharer()
                }

                "dingtalk" -> {
                    DingTalkSharer()
                }

                else -> {
                    DefaultShareHandler()
                }
            }

        }

    }
}
