/*
 * Every entry point builds a Glide request from the given context and url and loads it into the
 * given ImageView. The overloads differ only in what they add to the request: a fixed size with a
 * listener, a corner transformation, or a circle crop. loadImage, loadWithScale and
 * loadRoundedImage only forward to a matching load overload, and @JvmStatic lets Java callers use
 * any of them. The border variant draws its ring as the view's background and insets the image
 * with padding before the circle-cropped load.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads images into views with Glide.
 */
object ImageLoader {

    /**
     * Implemented by callers of the sized load; the RequestListener below forwards Glide's failure
     * or success to it.
     */
    interface Callback {
        fun onLoadSuccess(drawable: Drawable)
        fun onLoadFailed()
    }

    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        load(context, url, imageView)
    }

    /**
     * Loads at the given size and reports the outcome to the callback.
     */
    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView, width: Int, height: Int, callback: Callback) {
        // override makes Glide decode at width × height pixels instead of the target view's size.
        Glide.with(context).load(url).override(width, height)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    callback.onLoadFailed()
                    // Returning false lets Glide go on handling the failure as usual after the
                    // callback has run.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    callback.onLoadSuccess(resource)
                    // Returning false means Glide still puts the drawable into the view after the
                    // callback has run.
                    return false
                }
            }).into(imageView)
    }

    /**
     * Rounds the corners by radius dp.
     */
    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView, radius: Int, scaleType: RoundedTransformation.ImageScaleType) {
        Glide.with(context).load(url).transform(RoundedCornersTransformation(radius)).into(imageView)
    }

    @JvmStatic
    fun loadWithScale(context: Context, url: String?, imageView: ImageView, radius: Int, scaleType: RoundedTransformation.ImageScaleType) {
        load(context, url, imageView, radius, scaleType)
    }

    @JvmStatic
    fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, radius: Int, scaleType: RoundedTransformation.ImageScaleType) {
        load(context, url, imageView, radius, scaleType)
    }

    @JvmStatic
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).circleCrop().into(imageView)
    }

    /**
     * A circle with a ring of borderWidth px in borderColor around it.
     */
    @JvmStatic
    fun loadCircleImageWithBorder(context: Context, url: String?, imageView: ImageView, borderWidth: Int, borderColor: Int) {
        // Each call makes a new drawable, and assigning it as the background replaces any earlier
        // ring on this view.
        val ring = GradientDrawable()
        ring.shape = GradientDrawable.OVAL
        ring.setStroke(borderWidth, borderColor)
        imageView.background = ring
        // The padding of borderWidth on every side shrinks the image so the stroked oval stays
        // visible around it. For example, a 100 px view with borderWidth 4 shows a 92 px circle
        // inside the ring.
        imageView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        loadCircleImage(context, url, imageView)
    }
}
