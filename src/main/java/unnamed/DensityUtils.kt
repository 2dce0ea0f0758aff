/*
 * Measures with UNSPECIFIED in both directions, so the view reports its content size with no
 * parent bound. A null view is ignored.
 */
package unnamed

import android.view.View

object DensityUtils {
    /**
     * Measures the view at its wanted size, so its measured width and height can be read.
     */
    fun measureView(view: View?) {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view?.measure(unspecified, unspecified)
    }
}
