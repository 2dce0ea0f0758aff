/*
 * Both public functions differ only in the URI they build. The shared open starts an ACTION_VIEW
 * intent for it and turns ActivityNotFoundException into a toast naming the app to install.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starts route planning to a named point (GCJ-02 coordinates) in the Baidu or Tencent map app;
 * without that app installed, says so.
 */
class MapNavigator {
    companion object {
        fun openBaiduMap(context: Context?, name: String?, latitude: String?, longitude: String?) {
            // Only the name is URI-encoded. Latitude and longitude go into the template as given,
            // so a null one appears as the text null.
            open(context, "baidumap://map/direction?destination=latlng:$latitude,$longitude|name:${Uri.encode(name)}" +
                    "&coord_type=gcj02&mode=driving&src=andr.galmevex.app", "百度地图")
        }

        fun openTencentMap(context: Context?, name: String?, latitude: String?, longitude: String?) {
            open(context, "qqmap://map/routeplan?type=drive&to=${Uri.encode(name)}&tocoord=$latitude,$longitude", "腾讯地图")
        }

        /**
         * With a null context, the safe call skips startActivity, so nothing starts and no toast
         * is shown.
         */
        private fun open(context: Context?, uri: String, appName: String) {
            try {
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            } catch (e: ActivityNotFoundException) {
                ToastUtil.show("请先安装$appName")
            }
        }
    }
}
