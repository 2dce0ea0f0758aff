/*
 * Shows a customer-service WeChat page: the back icon closes it, the copy button copies the
 * displayed WeChat number and confirms with a toast, and another view opens the WeChat app. All
 * wiring happens in initView, while initData and start do nothing.
 */
package com.galmevex.app.ui.activity

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.base.library.base.BaseActivity
import com.galmevex.app.R
import com.gyf.immersionbar.ImmersionBar
import unnamed.ClipboardHelper
import unnamed.ToastUtil
import unnamed.onClick

class AddWeiChatActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_mall_add_wechat
    }

    override fun initView() {
        // Gives a white status bar with dark icons and keeps content clear of the system bars.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init()
        findViewById<TextView>(R.id.page_title).text = "添加客服微信"
        findViewById<ImageView>(R.id.page_back).onClick {
            finish()
        }
        findViewById<Button>(R.id.copyBtn).onClick {
            // The number is read at click time, so whatever the layout shows is what gets copied.
            val wechatView = findViewById<TextView>(R.id.weichatNumber)
            val wechatNumber = wechatView.text
            ClipboardHelper.copyText(this,wechatNumber.toString(),"微信号")
            ToastUtil.show(resources.getString(R.string.success_copied_wei_chat_number))
        }
        findViewById<TextView>(R.id.callWeichatApp).onClick {
            ClipboardHelper.openWeChat(this)
        }
    }

    override fun initData() {

    }

    override fun start() {

    }
}
