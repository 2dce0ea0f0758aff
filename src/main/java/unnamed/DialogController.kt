/*
 * Fills a dialog window. It installs either a caller's view or an inflated layout as content, and
 * it looks up the title, message and button panel views only when it falls back to the common
 * dialog layout. The title and message setters do nothing when those views were not found.
 * setButtons picks a button layout by a negative style code, fills in the texts and routes every
 * click to handleButtonClick. That method dismisses the dialog when no listener is given, and
 * otherwise forwards the dialog, the style and the button index. Content must be installed before
 * the other setters, since they rely on the bound views.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import unnamed.DialogListeners.ButtonClickListener

/**
 * 自定义 Dialog 的 抽取了弹窗中控件进行了初始化赋值操作以及控件的定义
 */
class DialogController(
    private val context: Context,
    val window: Window,
    private val dialog: Dialog
) {
    /**
     * Set only by bindViews; stays null when custom content is installed.
     */
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var messagePanel: View? = null
    private var buttonPanel: View? = null
    private var customView: View? = null

    /**
     * Passing null installs the common layout instead.
     */
    fun setCustomView(customView: View?) {
        this.customView = customView
        installContentView()
    }

    /**
     * 设置弹窗内容
     */
    fun setMessage(message: CharSequence) {
        messageView?.text = message
        messageView?.visibility = View.VISIBLE
    }

    /**
     * 设置弹窗按钮
     */
    fun setButtons(style: Int, listener: ButtonClickListener?, vararg str: CharSequence?) {  //实现参数的扩展
        val textView1: TextView
        val textView2: TextView
        // Example: style -2 with texts "OK" and "Cancel" shows the button panel and puts "OK" on
        // the left button with index 0 and "Cancel" on the right with index 1. Unknown styles,
        // including the default 0, change nothing.
        when (style) {
            -4 -> {
                val paramView = messagePanel
                // messagePanel is null for custom content, so no buttons are wired then.
                if (null != paramView) {
                    // Style -4 shows the message panel, with submit as index 0 and cancel as index
                    // 1, and hides the button panel; the other styles do the reverse.
                    paramView.visibility = View.VISIBLE
                    buttonPanel?.visibility = View.GONE
                    textView1 = window.findViewById<TextView>(R.id.alarm_button_submit)
                    textView1.text = str[0]
                    textView1.onClick { handleButtonClick(listener, -4, 0) }
                    textView2 = window.findViewById<TextView>(R.id.alarm_button_cancel)
                    textView2.text = str[1]
                    textView2.onClick { handleButtonClick(listener, -4, 1) }
                }
            }
            -1 -> {
                val paramView = messagePanel
                if (null != paramView) {
                    paramView.visibility = View.GONE
                    buttonPanel?.visibility = View.VISIBLE
                    textView1 = window.findViewById<TextView>(R.id.alarm_button_left)
                    textView1.text = str[0]
                    textView1.visibility = View.VISIBLE
                    textView1.onClick { handleButtonClick(listener, -1, 0) }
                }
            }
            -2 -> {
                val paramView = messagePanel
                if (null != paramView) {
                    paramView.visibility = View.GONE
                    buttonPanel?.visibility = View.VISIBLE
                    textView1 = window.findViewById<TextView>(R.id.alarm_button_left)
                    textView1.text = str[0]
                    textView1.visibility = View.VISIBLE
                    textView1.onClick { handleButtonClick(listener, -2, 0) }
                    textView2 = window.findViewById<TextView>(R.id.alarm_button_right)
                    textView2.text = str[1]
                    textView2.visibility = View.VISIBLE
                    textView2.onClick { handleButtonClick(listener, -2, 1) }
                }
            }
            -3 -> {
                val paramView = messagePanel
                if (null != paramView) {
                    paramView.visibility = View.GONE
                    buttonPanel?.visibility = View.VISIBLE
                    textView1 = window.findViewById<TextView>(R.id.alarm_button_left)
                    textView1.text = str[0]
                    textView1.visibility = View.VISIBLE
                    textView1.onClick { handleButtonClick(listener, -3, 0) }
                    // The right button gets index 1 and the middle one index 2, so indexes follow
                    // the text order, not the screen position.
                    val textView3 = window.findViewById<TextView>(R.id.alarm_button_right)
                    textView3.text = str[1]
                    textView3.visibility = View.VISIBLE
                    textView3.onClick { handleButtonClick(listener, -3, 1) }
                    val textView4 = window.findViewById<TextView>(R.id.alarm_button_middle)
                    textView4.text = str[2]
                    textView4.visibility = View.VISIBLE
                    textView4.onClick { handleButtonClick(listener, -3, 2) }
                }
            }
        }
    }

    /**
     * 设置按钮点击事件
     */
    private fun handleButtonClick(listener: ButtonClickListener?, style: Int, which: Int) {
        // With no listener, any button just closes the dialog.
        if (null == listener) {
            dialog.dismiss()
        } else {
            listener.onButtonClick(dialog, style, which)
        }
    }

    /**
     * 设置弹窗标题
     */
    fun setTitle(title: CharSequence) {
        titleView?.text = title
        titleView?.visibility = View.VISIBLE
    }

    /**
     * 弹窗的布局
     */
    fun inflateCustomView(layoutResId: Int) {
        // Inflated with no parent, so the root view's layout attributes have no container to
        // resolve against.
        customView = LayoutInflater.from(context).inflate(layoutResId, null)
        installContentView()
    }

    /**
     * 安装内容视图
     */
    private fun installContentView() {
        // A null customView means the common layout is used; its child views are bound only in
        // this branch.
        if (null == customView) {
            window.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_common, null))
            bindViews()
        } else {
            window.setContentView(customView)
        }
    }

    /**
     * Any id missing from the layout leaves its field null, and later setters then skip that view.
     */
    private fun bindViews() {
        titleView = window.findViewById(R.id.alarm_tv_title)
        messageView = window.findViewById(R.id.alarm_tv_message)
        messagePanel = window.findViewById(R.id.dialog_message_button_panel)
        buttonPanel = window.findViewById(R.id.dialog_more_button_panel)
    }

}
