/*
 * Keeps the shared ActivityStack in step with activity creation and destruction, and counts
 * activities between start and stop while Android delivers lifecycle callbacks to this registered
 * observer.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleObserver: Application.ActivityLifecycleCallbacks {
    /**
     * Rises on each start and falls on each stop, so zero means no activity is between start and
     * stop.
     */
    private var activityCounts = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.instance.push(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        activityCounts++
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        activityCounts--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.instance.remove(activity)
    }
}
