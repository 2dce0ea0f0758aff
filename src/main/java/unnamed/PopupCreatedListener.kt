package unnamed

import android.view.View

/**
 * @Desc:     定义 PopupWindow 创建完成后的回调接口
 */
interface PopupCreatedListener {
    /**
     * PopupWindow 创建完成时会回调这个方法
     *
     * @param view   PopupWindow 的 ContentView
     * @param layoutId  PopupWindow 的内容所对应的布局 id
     * @param popup PopupWindow 对象
     */
    fun onCreated(view: View?, layoutId: Int, popup: CustomPopupWindow)
}
