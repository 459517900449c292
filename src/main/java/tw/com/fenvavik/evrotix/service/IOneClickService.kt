/*
 * Declares operations for checking OneClickTarget lists, launching by package name, awaiting data
 * and showing dialogs within a lifecycle coroutine scope.
 */
package tw.com.fenvavik.evrotix.service

import androidx.lifecycle.LifecycleCoroutineScope
import tw.com.fenvavik.evrotix.entity.OneClickTarget

interface IOneClickService {
    suspend fun onCheck(list: List<OneClickTarget>)
    fun launchPackage(packageName: String) : Boolean
    suspend fun waitData()
    /**
     * The action defaults to an empty lambda, so callers may omit it.
     */
    fun showDialog(action: () -> Unit = {})
    val scope: LifecycleCoroutineScope
}
