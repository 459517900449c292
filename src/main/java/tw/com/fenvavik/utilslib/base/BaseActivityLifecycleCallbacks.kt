/*
 * Supplies empty defaults for the resumed, paused and save-state callbacks, so implementers write
 * only the rest.
 */
package tw.com.fenvavik.utilslib.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
