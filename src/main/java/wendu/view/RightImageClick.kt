/*
 * Holds the handler that WebViewFragment attaches to the navigation bar's right-hand image.
 */
package wendu.view

import android.view.View

object RightImageClick {
    fun handleClick(view: View) {
    }
}
