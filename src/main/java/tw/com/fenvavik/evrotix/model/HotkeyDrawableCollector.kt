package tw.com.fenvavik.evrotix.model

import kotlinx.coroutines.flow.FlowCollector

import tw.com.fenvavik.evrotix.entity.app.AppItem
import tw.com.fenvavik.evrotix.widget.FlowItem

class HotkeyDrawableCollector(private val model: HomeModelImp) : FlowCollector<FlowItem> {

    override suspend fun emit(value: FlowItem) {

        // value1 must be the Boolean installed flag and value2 an AppItem; missing ones are
        // deleted.
        if (value.value1 as Boolean) {
            val item = value.value2 as AppItem
            model.ignoreItem(item)
        } else {
            model.appDao.delete(value.value2 as AppItem)
        }

    }

}
