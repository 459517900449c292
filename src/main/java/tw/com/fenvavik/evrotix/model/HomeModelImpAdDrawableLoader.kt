package tw.com.fenvavik.evrotix.model

import kotlinx.coroutines.flow.Flow

import tw.com.fenvavik.evrotix.widget.FlowIndex

class HomeModelImpAdDrawableLoader(private val tmpFlow: Flow<FlowIndex>, private val callback: ImageCallback) {

    suspend fun load() {
        // Each load builds a fresh collector that forwards every drawable to callback.
        tmpFlow.collect(HomeModelImpAdDrawableCollector(callback))
    }
}
