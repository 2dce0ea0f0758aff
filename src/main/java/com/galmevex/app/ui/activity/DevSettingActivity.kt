/*
 * Lets the user pick a server base URL, store it and restart the app. A two-entry spinner writes
 * the matching URL into an editable field. The save button stores the field's trimmed text under
 * "env_url" and opens a one-button dialog whose RestartConfirmListener clears the session and
 * exits the app; the dialog text says the change applies after a restart.
 */
package com.galmevex.app.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.base.library.base.BaseActivity
import com.galmevex.app.R
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_dev_setting.*
import unnamed.ConfirmDialogHelper
import unnamed.SpUtils
import unnamed.onClick

class DevSettingActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_dev_setting
    }

    override fun initData() {

    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        page_title.text = "开发者选项"
        page_back.onClick {
            finish()
        }
        val list = arrayListOf<String>().apply {
            add("线上")
            add("T环境")
        }
        val adapter: ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_spinner_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        env_spinner.adapter = adapter;
        // Position 0 maps to the first list entry and any other position to the second; the field
        // stays editable, so a typed URL is kept until the selection changes again.
        env_spinner.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                if(position == 0){
                    dev_host_url_edit.setText("https://www.app.example")
                }else{
                    dev_host_url_edit.setText("http://203.0.113.10:8002")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        dev_host_url_edit.setText("https://www.app.example")
        dev_ip_save_btn.onClick{
            // The field is read at save time, so either a spinner-filled or a hand-typed URL is
            // stored, with surrounding whitespace removed.
            SpUtils.getInstance().put("env_url",dev_host_url_edit?.text?.trim())
            showRestartDialog()
        }
    }

    override fun start() {

    }
    private fun showRestartDialog(){
        ConfirmDialogHelper.showSingleButtonDialog(
            context = this,
            title = "提示",
            content = "链接修改成功,重启App后生效！",
            positiveButton = "知道了",
            listener = RestartConfirmListener()
        )
    }
}
