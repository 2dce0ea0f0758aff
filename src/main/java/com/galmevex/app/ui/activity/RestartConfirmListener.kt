/*
 * Confirm handler for the restart dialog: dismisses it, clears the user session, then exits the
 * app.
 */
package com.galmevex.app.ui.activity

import android.app.Dialog
import unnamed.AppInfo
import unnamed.DialogListeners
import unnamed.UserSession

class RestartConfirmListener : DialogListeners.ButtonClickListener {
    override fun onButtonClick(dialog: Dialog, style: Int, which: Int) {
        dialog.dismiss()
        UserSession.clearSession()
        AppInfo.exitApp()
    }
}
