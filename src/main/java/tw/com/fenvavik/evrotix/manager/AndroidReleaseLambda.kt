package tw.com.fenvavik.evrotix.manager

import android.os.Build

/**
 * Reads the user-visible Android version string on every call.
 */
private object AndroidReleaseLambda : () -> String {
    override fun invoke(): String {
        return Build.VERSION.RELEASE
    }

}
