package tw.com.fenvavik.evrotix.model

suspend fun HomeModelImp.saveRecommends() {

    // insertApps must return one id per recommend, in order, to match indices.
    val ids = homeDao.insertApps(recommends)
    ids.forEachIndexed { index, row ->
        recommends[index].id = row
    }

    setRecommended(true)

}
