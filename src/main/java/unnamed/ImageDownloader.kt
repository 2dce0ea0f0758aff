/*
 * Downloads an image on a new background thread and decodes it into a Bitmap. The result goes to
 * an ImageLoadCallback from that same worker thread, so callers must switch threads themselves
 * before touching UI.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.net.URL

object ImageDownloader {
    fun download(imgUrl: String, listener: ImageLoadCallback) {
        var bitmap: Bitmap? = null
        val t =
            Thread(
                object : Runnable {
                    override fun run() {
                        // A malformed URL throws MalformedURLException, which is an IOException,
                        // so it also ends in onLoadFailed.
                        try {
                            val url = URL(imgUrl)
                            val conn =
                                url.openConnection()
                            conn.setDoInput(true)
                            conn.connect()
                            val inputStream = conn.getInputStream()
                            // decodeStream can return null for data it cannot decode. That null
                            // still reaches onLoaded, not onLoadFailed.
                            bitmap = BitmapFactory.decodeStream(inputStream)
                            inputStream.close()
                            listener.onLoaded(bitmap)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            listener.onLoadFailed()
                        }
                    }
                },
            )

        t.start()
    }
}
