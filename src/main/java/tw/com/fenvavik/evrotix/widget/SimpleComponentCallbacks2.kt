package tw.com.fenvavik.evrotix.widget

import android.content.ComponentCallbacks2
import android.content.res.Configuration

/**
 * Supplies empty defaults, so implementers need only override onTrimMemory.
 */
interface SimpleComponentCallbacks2 : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }
}
