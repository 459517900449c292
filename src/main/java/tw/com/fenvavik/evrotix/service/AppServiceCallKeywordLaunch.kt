package tw.com.fenvavik.evrotix.service

/**
 * Passes the keyword as the package name; the Boolean launch result is discarded.
 */
suspend fun IOneClickService.callKeywordLaunch(keyword: String) {
    launchPackage(keyword)
}
