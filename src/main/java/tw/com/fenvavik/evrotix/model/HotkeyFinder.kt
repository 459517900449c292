package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.app.AppItem

class HotkeyFinder(private val packageName: String) : (Array<AppItem?>) -> AppItem? {

    override fun invoke(syncHotkey: Array<AppItem?>): AppItem? {
        // First match in array order, or null when none; null entries never match.
        return syncHotkey.firstOrNull {
            it?.packageName == packageName
        }
    }

}
