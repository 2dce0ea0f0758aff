/*
 * Lets a screen be told the cart badge count to show.
 */
package unnamed

interface CartDotContract {
    interface View : BaseView {
        fun updateCartDot(count: Int)
    }
}
