/*
 * Application base that publishes itself and its context statically, tracks created activity
 * classes through its own lifecycle callbacks, and installs a global crash hook ahead of the
 * previous handler. Subclasses decide whether to swallow crashes and react when the list empties.
 */
package tw.com.fenvavik.utilslib.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * ``` xml
 * application/name
 * ```
 *
 * ``` java
 * val context: Context = App.appContext
 * ```
 */
abstract class BaseApplication : Application(), BaseActivityLifecycleCallbacks {

    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
            private set
        lateinit var appContext: Context
            private set
    }

    /**
     * Holds classes rather than instances, so two live instances of one class add two entries and
     * each destroy removes one.
     */
    @JvmField
    val activities = ArrayList<Class<*>>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        registerActivityLifecycleCallbacks(this)

        val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is captured first, so returning false falls through to it; if there
        // was none, the exception goes no further.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            if (!onUncaughtException(t, e)) defaultExceptionHandler?.uncaughtException(t, e)
        }
    }

    /**
     * 系統拋出未處理例外
     * @param t Thread
     * @param e Throwable
     * ``` java
     * Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(t, e)
     * ```
     * @return 攔截處理，回傳 true
     */
    abstract fun onUncaughtException(t: Thread, e: Throwable): Boolean

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) {
            activities.add(activity.javaClass)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        val size = synchronized(activities) {
            activities.remove(activity.javaClass)
            activities.size
        }

        if (0 == size) onNoActivityRunning()
    }

    abstract fun onNoActivityRunning()
}
