package com.galmevex.app.react.module

import android.app.Activity
import android.app.Dialog
import unnamed.DialogListeners
import unnamed.RouteBuilder
import unnamed.UserSession

class LogoutConfirmListener(val activity: Activity):DialogListeners.ButtonClickListener {

    override fun onButtonClick(dialog:Dialog,style:Int,which:Int){
        dialog.dismiss()
        // The dialog closes for any button, but only button 1 clears the session, opens login and
        // finishes the activity.
        if (1 == which) {
            UserSession.clearSession()
            RouteBuilder.navigateTo("/galmevex/login")
            activity.finish()
        }
    }
}
