package com.galmevex.app.react.module

import android.app.Activity
import android.app.Dialog
import unnamed.DialogListeners
import unnamed.RouteBuilder
import unnamed.UserSession

class LogoutConfirmListener(val activity: Activity):DialogListeners.ButtonClickListener {

    override fun onButtonClick(dialog:Dialog,position:Int,code:Int){
        dialog.dismiss()
        // The dialog closes for any button, but only code 1 clears the session, opens login and
        // finishes the activity.
        if (1 == code) {
            UserSession.clearSession()
            RouteBuilder.navigateTo("/galmevex/login")
            activity.finish()
        }
    }
}
