package unnamed

import android.graphics.Bitmap

/**
 * ImageDownloader calls these from its own background thread, not the caller's.
 */
interface ImageLoadCallback {
    /**
     * @param bitmap the downloaded image or null if it was not obtained
     */
    fun onLoaded(bitmap: Bitmap?)
    /**
     * Called when fetching the image throws an IOException.
     */
    fun onLoadFailed()
}
