/*
 * One shared lifecycle-callback instance remembers the activity most recently created or resumed
 * and returns it, or null, from getCurrentActivity. The reference is weak, and destroying the
 * remembered activity clears it.
 */
package cn.com.elrotor.composebase.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the activity in the foreground; registered by the application.
 */
class ForegroundManager private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Being weak, this reference does not keep a finished activity in memory.
     */
    private var currentActivity: WeakReference<Activity>? = null

    fun getCurrentActivity(): Activity? = currentActivity?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Also set on create, so an activity is returned even before it first resumes.
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Identity check: destroying an older activity leaves a newer remembered one in place.
        if (currentActivity?.get() === activity) {
            currentActivity = null
        }
    }

    companion object {
        /**
         * Created eagerly; the private constructor means registration and reads share this
         * instance.
         */
        private val instance = ForegroundManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
