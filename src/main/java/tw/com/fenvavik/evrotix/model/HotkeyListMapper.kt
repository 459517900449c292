package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.app.AppItem

object HotkeyListMapper: (Array<AppItem?>) -> List<AppItem?> {

    /**
     * Keeps array order and null entries; only converts the array to a list.
     */
    override fun invoke(syncHotkey: Array<AppItem?>): List<AppItem?> = syncHotkey.toList()

}
