/*
 * These are plain Int codes. ResponseChecker stores NETWORK_ERROR or UNKNOWN_ERROR in its
 * errorCode.
 */
package unnamed

/**
 * Error codes that views branch on.
 */
object ErrorStatus {
    const val UNKNOWN_ERROR = 1002
    const val NETWORK_ERROR = 1004
    const val NO_DATA = 1006
}
