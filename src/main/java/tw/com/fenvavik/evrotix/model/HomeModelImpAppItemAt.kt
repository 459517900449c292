package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.app.AppItem

class HomeModelImpAppItemAt(private val index: Int) : (Array<AppItem>) -> AppItem? {

    /**
     * Returns null instead of throwing when index lies outside syncHotkey.
     */
    override fun invoke(syncHotkey: Array<AppItem>): AppItem? = syncHotkey.getOrNull(index)
}
