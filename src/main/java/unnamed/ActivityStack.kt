/*
 * Holds every created, not yet destroyed activity in one process-wide stack, reached through a
 * lazily created singleton. The lifecycle observer pushes on creation and removes on destruction,
 * so peek returns the most recently created activity still alive.
 */
package unnamed

import android.app.Activity
import java.util.Stack

class ActivityStack private constructor() {

    companion object {
        private var sInstance: ActivityStack? = null
        fun getOrCreate(): ActivityStack? {
            if (sInstance == null) {
                sInstance = ActivityStack()
            }
            return sInstance
        }

        @get:Synchronized
        val instance: ActivityStack
            get() = requireNotNull(getOrCreate())

        /**
         * Lives in the companion, so every caller shares this one stack.
         */
        private val activityStack = Stack<Activity?>()

    }

    fun push(activity: Activity){
        activityStack.push(activity)
    }

    fun remove(activity: Activity){
        activityStack.remove(activity)
    }

    fun peek(): Activity{
        // Throws EmptyStackException when no activity is held.
        return activityStack.peek() as Activity
    }

    fun hasActivity(baseActivity: Class<*>): Boolean {
        for (activity in activityStack) {
            // Matches the exact class only; a subclass of baseActivity does not count.
            if (activity!!.javaClass == baseActivity) {
                return true
            }
        }
        return false
    }
}
