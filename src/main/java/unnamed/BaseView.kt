package unnamed

/**
 * MVP-View
 *
 *
 */

interface BaseView {

    /**
     * 显示加载状态
     */
    fun showLoading()

    /**
     * 加载完成
     */
    fun dismissLoading()


}
