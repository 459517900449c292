package tw.com.fenvavik.evrotix.model

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

import tw.com.fenvavik.evrotix.entity.app.AppItem
import tw.com.fenvavik.evrotix.entity.app.RecommendItem
import tw.com.fenvavik.evrotix.widget.FlowItem

class HomeModelImpRecommendCollector(private val imp: HomeModelImp, private val reload: Ref.BooleanRef) : FlowCollector<FlowItem> {

    override suspend fun emit(value: FlowItem) {
        (value.value1 as RecommendItem).also {
            // Saved as ignored, so the recommend flow skips this package on later runs.
            it.ignored = true
            imp.homeDao.insertApp(it)
        }
        imp.appDao.insert(value.value2 as AppItem)
        // Set only after both inserts return without throwing.
        reload.element = true
    }
}
