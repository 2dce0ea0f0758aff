/*
 * Glide transformation that redraws a bitmap onto an ARGB_8888 bitmap of the same size with
 * rounded corners, ignoring the requested output size. The radius argument is in dp and is
 * converted to pixels with the system display density. The cache key, equals and hashCode all
 * depend on that pixel radius, so Glide reuses results only for equal radii.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * @desc 圆角图片
 */
class RoundedCornersTransformation(radius: Int = 4) : BitmapTransformation() {
    /**
     * For example, radius 4 at density 2.0 gives 8 pixels on both corner axes.
     */
    private val radius: Float = Resources.getSystem().displayMetrics.density * radius
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("unnamed.RoundedCornersTransformation$radius".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?) = other is RoundedCornersTransformation && other.radius == radius

    override fun hashCode() = "unnamed.RoundedCornersTransformation".hashCode() + radius.hashCode()
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return roundCorners(pool, toTransform)
    }
    /**
     * 圆角
     */
    private fun roundCorners(pool: BitmapPool, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        // A pooled bitmap of this size is reused when Glide returns one; a new bitmap is created
        // only if it does not.
        var result = pool[bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888]
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)

        val paint = Paint()
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true

        val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return result
    }
}
