package tw.com.fenvavik.utilslib.widget

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner

/**
 * A main-thread Handler that drops every pending callback and message once [owner] is destroyed,
 * so nothing posted through it runs after that. It must be created on the main thread.
 */
open class LifecycleHandler(private val owner: LifecycleOwner) : Handler(Looper.getMainLooper()), BaseLifecycleObserver {

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        removeCallbacksAndMessages(null)
        owner.lifecycle.removeObserver(this)
    }
}
