package tw.com.fenvavik.evrotix.service

import androidx.lifecycle.LifecycleCoroutineScope

interface IOneClickService {
    suspend fun onCheck(list: List<*>)
    fun launchPackage(packageName: String) : Boolean
    suspend fun waitData()
    /**
     * Callers may omit action; the default lambda does nothing.
     */
    fun showDialog(action: () -> Unit = {})
    val scope: LifecycleCoroutineScope
}
