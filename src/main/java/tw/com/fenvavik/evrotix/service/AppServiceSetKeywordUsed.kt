package tw.com.fenvavik.evrotix.service

/**
 * Flags the keyword in voiceDao so later reads see it used.
 */
suspend fun AppService.setKeywordUsed(keyword: String) {
    voiceDao.setUsed(keyword)
}
