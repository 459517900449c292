package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.app.AppItem

class AppItemsFilter(private val packageName: String): (Array<AppItem?>) -> List<AppItem?> {

    override fun invoke(syncHotkey: Array<AppItem?>): List<AppItem?> {
        // Keeps every match in array order; null entries never match, giving empty when none do.
        return syncHotkey.filter {
            it?.packageName == packageName
        }
    }

}
