/*
 * Reports boot handling as already done with no boot intent to send, and ignores the completion
 * callback.
 */
package tw.com.fenvavik.evrotix.util

import android.content.Intent

import tw.com.fenvavik.evrotix.manager.IBootHelper

class BootHelper : IBootHelper {
    override val isBootCompletedDone: Boolean
        get() = true
    override val bootCompletedIntent: Intent?
        get() = null

    override fun onBootCompletedDone() {
        // do nothing
    }
}
