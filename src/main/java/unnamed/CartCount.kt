/*
 * Reads and writes one integer under the "cart_number" key through the SpUtils instance, using
 * getInt and put.
 */
package unnamed

class CartCount {
    companion object {
        fun getCartNumber() :Int{
            return SpUtils.getInstance().getInt("cart_number");
        }

        fun setCartNumber(cartNumber: Int) {
            SpUtils.getInstance().put("cart_number",cartNumber)
        }
    }
}
