package tw.com.fenvavik.evrotix.model

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.widget.FlowIndex
import tw.com.fenvavik.utilslib.tools.LogUtils

class HomeModelImpAdDrawableFlow(private val indices: MutableList<Int>, private val imp: HomeModelImp) {

    suspend fun collectInto(collector: FlowCollector<FlowIndex>) {
        // The first index is taken without checking the context; later ones only while it is active
        do {
            // The lock keeps concurrent callers from taking the same index twice.
            val index = synchronized(indices) {
                if (indices.isNullOrEmpty()) {
                    // Ends this collection once every index has been taken.
                    return
                }
                else {
                    indices.removeFirst()
                }
            }
            // An index past the end of ad is dropped without loading, and a failed load is only
            // logged.
            imp.homeData.ad.getOrNull(index) ?.also {
                when (val result = imp.loadImage(it)) {
                    is Result.Success -> collector.emit(FlowIndex(index, result.data))
                    is Result.Failed -> LogUtils.w(HomeModelImp.TAG, "getAdDrawable($index) failed: ${result.msg}")
                }
            }
        } while (currentCoroutineContext().isActive)
    }
}
