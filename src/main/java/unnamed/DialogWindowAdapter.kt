/*
 * Declares the operations a dialog window implementation must supply: choosing an orientation from
 * an RTL flag, building the dialog's root ViewGroup from a context, window, inflater and callback,
 * and finding the DialogLayout inside a ViewGroup. It also covers configuring the window with an
 * optional animation, animating the layout with shadow and alpha values, attaching and clearing a
 * callback, and reporting whether the dialog is showing.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.afollestad.materialdialogs.internal.main.DialogLayout

interface DialogWindowAdapter {

    fun getOrientation(isRtl: Boolean): Int

    fun createView(
        context: Context,
        window: Window,
        inflater: LayoutInflater,
        callback: DialogCallback
    ): ViewGroup

    fun findDialogLayout(dialogView: ViewGroup): DialogLayout

    fun setupDialog(
        context: Context,
        window: Window,
        dialogLayout: DialogLayout,
        windowAnimation: Int?
    )

    fun animateDialog(
        dialogLayout: DialogLayout,
        shadow: Int,
        alpha: Float
    )

    fun setCallback(callback: DialogCallback?)

    fun clearCallback(dialog: DialogCallback)

    fun isShowing(): Boolean
}
