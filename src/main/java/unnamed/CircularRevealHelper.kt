/*
 * Runs 300 ms circular reveal and conceal animations centered on the middle of a view. Each sets
 * the view's background from a color resource when it starts and reports the end through
 * RevealCallback. reveal grows the circle from a radius of centerY to the view's diagonal and
 * makes the view visible. conceal shrinks the circle from the view's width to a radius of centerY
 * and hides the view when it ends.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import kotlin.math.hypot

object CircularRevealHelper {

    fun reveal(context: Context, view: View, centerY: Int, colorId: Int, callback: RevealCallback) {
        // The center is the midpoint of left/right and top/bottom. The end radius is the view's
        // diagonal, so a 300 by 400 view grows to a radius of 500.
        val circularReveal = ViewAnimationUtils.createCircularReveal(
                view,
                (view.left + view.right) / 2,
                (view.top + view.bottom) / 2,
                centerY.toFloat(),
                hypot(view.width.toDouble(), view.height.toDouble()).toFloat()
        )
        val duration: Long = 300
        circularReveal.duration = duration
        circularReveal.interpolator = AccelerateDecelerateInterpolator()
        circularReveal.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The color is applied and the view shown at start, so both show while the circle
                // grows.
                view.setBackgroundColor(ContextCompat.getColor(context, colorId))
                view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                callback.onRevealed()
            }
        })

        circularReveal.start()
    }

    fun conceal(context: Context, view: View, centerY: Int, colorId: Int, callback: RevealCallback) {
        // Here the radii run the other way: the circle starts at the view's width and ends at
        // centerY. For example, a width of 1080 and a centerY of 0 shrink the circle to nothing.
        val circularReveal = ViewAnimationUtils.createCircularReveal(
                view,
                (view.left + view.right) / 2,
                (view.top + view.bottom) / 2,
                view.width.toFloat(),
                centerY.toFloat()
        )
        val duration: Long = 300
        circularReveal.duration = duration
        circularReveal.interpolator = AccelerateDecelerateInterpolator()
        circularReveal.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                view.setBackgroundColor(ContextCompat.getColor(context, colorId))
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                callback.onConcealed()
                // INVISIBLE is set only after onConcealed, so the callback runs while the view is
                // still shown. INVISIBLE keeps the view's layout space.
                view.visibility = View.INVISIBLE
            }
        })
        circularReveal.start()
    }

    /**
     * reveal calls only onRevealed and conceal only onConcealed, each once, when its animation
     * ends.
     */
    interface RevealCallback {
        fun onRevealed()

        fun onConcealed()
    }
}
