/*
 * Stores the base URL; reading it before setBaseUrl throws UninitializedPropertyAccessException.
 */
package unnamed

object BaseUrlHolder {
    private lateinit var mBaseUrl: String

    fun setBaseUrl(baseUrl: String) {
        mBaseUrl = baseUrl
    }

    fun getBaseUrl(): String {
        return mBaseUrl
    }
}
