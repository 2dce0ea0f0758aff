/*
 * Shows the crash screen launched by the CustomActivityOnCrash handler, using the config carried
 * in the launching intent. All setup happens in initData, which picks restart or close behaviour
 * for the main button and offers an optional details dialog with clipboard copy. It also shows the
 * configured image and uploads the error details prefixed with the stored user id. When the screen
 * stops, it ends the process, so the crashed app does not keep running behind it.
 */
package com.galmevex.app.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.base.library.base.BaseActivity
import com.galmevex.app.R
import kotlinx.android.synthetic.main.activity_crash_error.*
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import unnamed.ExceptionLogReporter
import unnamed.SpUtils
import unnamed.ToastUtil
import kotlin.system.exitProcess

class CrashErrorActivity : BaseActivity() {

    override fun initView() {}

    override fun layoutId(): Int = R.layout.activity_crash_error

    override fun start() {
    }
    override fun initData() {
        val config = CustomActivityOnCrash.getConfigFromIntent(intent)

        // Without a config there is nothing to restart, close or report, so the screen just
        // finishes.
        if (config == null) {
            finish()
            return
        }

        // Restart is offered only when it is enabled and a target class is known. Otherwise the
        // same button closes the app and keeps its layout text.
        if (config.isShowRestartButton && config.restartActivityClass != null) {
            crash_activity_restart_button.setText(R.string.crash_app_restart)
            crash_activity_restart_button.setOnClickListener {
                CustomActivityOnCrash.restartApplication(this, config)
            }
        } else {
            crash_activity_restart_button.setOnClickListener {
                CustomActivityOnCrash.closeApplication(this, config)
            }
        }

        if(config.isShowErrorDetails){
            crash_activity_more_info_button.setOnClickListener {
                val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.crash_error_details)
                    .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent))
                    .setPositiveButton(R.string.crash_error_details_close, null)
                    .setNeutralButton(R.string.crash_error_details_copy) { _, _ ->
                        copyErrorDetails()
                    }
                    .show()
                // The message view exists only once show() has built the dialog, which is why it
                // is looked up afterwards and accessed null-safely.
                val textView = dialog.findViewById<TextView>(android.R.id.message)
                textView?.textSize = 14f
            }
        }else{
            crash_activity_more_info_button.visibility = View.GONE
        }

        // errorDrawable is a resource id, resolved here against the activity's current theme.
        config.errorDrawable?.let {
            crash_activity_image.setImageDrawable(
                ResourcesCompat.getDrawable(resources, it, theme)
            )
        }

        // The upload runs as soon as a config is present, without any user action. The "user_id"
        // preference is put on its own line ahead of the error details.
        val text = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)
        val message = "USER Id: ${SpUtils.getInstance().getString("user_id")} \n"
        ExceptionLogReporter.uploadLog(message + text)

    }

    /**
     * Copies the same full error text that the dialog shows, under a localized clip label, and
     * confirms with a toast.
     */
    private fun copyErrorDetails() {
        val errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard != null) {
            val clip = ClipData.newPlainText(getString(R.string.crash_error_details_clipboard_label), errorInformation)
            clipboard.setPrimaryClip(clip)
            ToastUtil.show(resources.getText(R.string.crash_error_details_copied))
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the crash screen ends the crashed process
        Process.killProcess(Process.myPid())
        // Runs only if the process survives killProcess, ending the VM with status 10.
        exitProcess(10)
    }

}
