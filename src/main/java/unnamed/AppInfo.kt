/*
 * Finishes each activity from the top of ActivityStack, removing it first, until peek throws
 * EmptyStackException on the empty stack, which is the loop's only exit. It then kills the app's
 * own process.
 */
package unnamed

object AppInfo {
    /**
     * Finishes every open screen and ends the process.
     */
    fun exitApp() {
        while (true) {
            val activity = try { ActivityStack.instance.peek() } catch (e: java.util.EmptyStackException) { break }
            ActivityStack.instance.remove(activity)
            activity.finish()
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
