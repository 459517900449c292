package tw.com.fenvavik.evrotix.service

import tw.com.fenvavik.evrotix.entity.LogItem

/**
 * crashItem must be non-null; the !! throws NullPointerException otherwise.
 */
suspend fun AppService.postCrashLog(crashItem: LogItem?) = api.postMessage(crashItem!!)
