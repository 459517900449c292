package tw.com.evrotix.coroutineslib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each call builds a new scope; with SupervisorJob, one failed child does not cancel its siblings
 * or the scope.
 */
fun IOScope() = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * ```
 *  doIO=false
 *  MainScope().launch(Dispatchers.Main) {
 *        statusView.setText("onCreate")
 *  }
 *  doIO=true
 *  MainScope().launch(Dispatchers.IO) {
 *        //read from local database or network.
 *        java.lang.Thread.sleep(3000)
 *
 *        launch(Dispatchers.Main) {
 *              //update your model////.
 *              statusView.setText("done")
 *        }
 *   }
 *
 *
 * ```
 * */
fun scopeLaunch(doIO: Boolean = false, block: suspend CoroutineScope.() -> Unit) =
    MainScope().launch(getDispatchers(doIO), block = block)

/**
 * Each call makes its own MainScope, so only the returned Deferred can cancel it; await yields
 * the block's result.
 */
fun <T> scopeAsync(doIO: Boolean = false, block: suspend CoroutineScope.() -> T) =
    MainScope().async(getDispatchers(doIO), block = block)

fun CoroutineScope.launchIO(block: suspend CoroutineScope.() -> Unit) =
    launch(context = Dispatchers.IO, block = block)



fun <T> CoroutineScope.asyncIO(block: suspend CoroutineScope.() -> T) =
    async(context = Dispatchers.IO, block = block)

/**
 * simplify withContext(Dispatchers.IO) {
 *
 * }
 * */
suspend fun <T> withContextIO(block: suspend CoroutineScope.() -> T) =
    withContext(Dispatchers.IO, block)


/**
 * False selects the Main dispatcher and true selects IO, as in scopeLaunch.
 */
fun getDispatchers(doIO: Boolean) = if (doIO) Dispatchers.IO else Dispatchers.Main
