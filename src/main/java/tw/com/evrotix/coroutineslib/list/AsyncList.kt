/*
 * Fills the job list with Deferred coroutines started by async in the given scope, which defaults
 * to a new MainScope.
 */
package tw.com.evrotix.coroutineslib.list

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async

open class AsyncList(scope: CoroutineScope = MainScope()) :
    AbsJobList(scope) {

    override fun add(cc: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        addAsync(cc, block)

    /**
     * have Deferred return value
     * */
    open fun addAsync(cc: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> {
        // The job starts at once and is stored, so list-wide join and cancel also reach it.
        val async = scope.async(cc, block = block)
        add(async)
        return async
    }



}
