package tw.com.fenvavik.evrotix.model

import tw.com.evrotix.coroutineslib.list.JobList

// Waits for every job in the list, then reports completion.
internal suspend fun JobList.reloadEnd(end: (flag: Boolean) -> Unit) {
    join()
    // If join throws, end is never called; otherwise the flag is always true.
    end(true)
}
