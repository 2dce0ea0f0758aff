/*
 * Holds the handler that WebViewFragment attaches to the navigation bar's right-hand text.
 */
package wendu.view

import android.view.View

object RightTextClick {
    fun handleClick(view: View) {
    }
}
