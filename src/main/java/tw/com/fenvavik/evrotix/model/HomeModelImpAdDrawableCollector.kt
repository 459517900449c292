package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

import tw.com.fenvavik.evrotix.widget.FlowIndex

class HomeModelImpAdDrawableCollector(private val callback: ImageCallback): FlowCollector<FlowIndex> {

    override suspend fun emit(value: FlowIndex) {
        // Drops drawables that arrive after cancellation, so callback never gets an image for a
        // cancelled load.
        if (currentCoroutineContext().isActive) {
            callback.onLoad(value.index, value.value as Drawable)
        }
    }
}
