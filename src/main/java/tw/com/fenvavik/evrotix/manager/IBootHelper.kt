/*
 * Exposes the boot-completed intent and tracks whether its handling has finished.
 */
package tw.com.fenvavik.evrotix.manager

import android.content.Intent

interface IBootHelper {

    val bootCompletedIntent: Intent?

    val isBootCompletedDone: Boolean

    fun onBootCompletedDone()
}
