/*
 * Keeps started coroutine Jobs in a mutable list so they can be joined, cancelled or checked as a
 * group. Subclasses create each Job through the abstract add that takes a context, and the doIO
 * overload first maps true to the IO dispatcher and false to Main. The scope is held for
 * subclasses to launch into.
 */
package tw.com.evrotix.coroutineslib.list

import java.util.ConcurrentModificationException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.joinAll

abstract class AbsJobList(
    val scope: CoroutineScope
) : ArrayList<Job>() {

    open val isCompleted: Boolean
        get() = isEmpty() || all { it.isCompleted }


    open fun add(doIO: Boolean = false, block: suspend CoroutineScope.() -> Unit) =
        add(getCoroutineContext(doIO), block)

    abstract fun add(
        cc: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job


    /**
     * An index out of range counts as completed: getOrNull gives null and the elvis falls back to
     * true.
     */
    open fun isCompleted(index: Int) = getOrNull(index)?.isCompleted ?: true

    open suspend fun join() {
        try {
            this.joinAll()
        } catch (e: ConcurrentModificationException) {
            toList().forEach { job -> job.join() }
        }
    }

    open suspend fun joinClear() {
        // Clear runs only after join returns.
        join()
        clear()
    }

    open suspend fun join(index: Int) {
        getOrNull(index)?.join()
    }


    open fun cancel(cause: CancellationException? = null) {
        forEach { it.cancel(cause) }
    }

    /**
     * maybe ConcurrentModificationException
     * */
    open suspend fun cancelAndJoin() {
        forEach { it.cancelAndJoin() }
    }


    fun getCoroutineContext(doIO: Boolean): CoroutineContext =
        if (doIO) Dispatchers.IO else Dispatchers.Main


     override val size: Int
        get() = super.size


     override fun remove(element: Job): Boolean {
        return super.remove(element);
    }

     override fun lastIndexOf(element: Job): Int {
        return super.lastIndexOf(element);
    }

     override fun indexOf(element: Job): Int {
        return super.indexOf(element);
    }

     override fun contains(element: Job): Boolean {
        return super.contains(element);
    }
}
