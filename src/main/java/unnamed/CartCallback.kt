/*
 * Declares a result callback that reports either success with optional data or failure.
 */
package unnamed

interface CartCallback {
    fun onSuccess(data:Any?)
    fun onFailure()
}
