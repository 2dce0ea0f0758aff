/*
 * Extension that sets a view's click listener; a null callback clears any existing listener.
 */
package unnamed

import android.view.View

fun View.onClick(callback: ((View) -> Unit)?) {
    setOnClickListener(if (callback != null) ViewClickListener(callback) else null)
}
