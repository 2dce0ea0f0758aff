/*
 * Declares a screen callback that receives an error message and code.
 */
package unnamed

/**
 * 加入错误回调的公共方法
 */
interface ErrorContract {
    interface View : BaseView {
        fun  showError(errorMsg: String, errorCode: Int)
    }
}
