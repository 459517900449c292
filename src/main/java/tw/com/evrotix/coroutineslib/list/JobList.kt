package tw.com.evrotix.coroutineslib.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope

/**
 * An [AsyncList] whose jobs can also be added with the doIO switch and kept as a Deferred.
 */
open class JobList(scope: CoroutineScope = MainScope()) : AsyncList(scope) {

    /**
     * Like add(doIO), but returns the job as a Deferred; it is stored in this list as well.
     */
    open fun addAsync(doIO: Boolean = false, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
        addAsync(getCoroutineContext(doIO), block)
}
