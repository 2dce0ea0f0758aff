package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * 播放视频：交给系统中能播放视频的应用
 */
object VideoHelper {

    fun play(activity: Activity?, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "video/*")
        activity?.startActivity(Intent.createChooser(intent, null))
    }
}
