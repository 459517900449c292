package tw.com.fenvavik.evrotix.model

import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.page.IMenuData
import tw.com.fenvavik.evrotix.entity.video.IVideoItem
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.IPowerPointManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.manager.PowerPointManager

/**
 * Reuses the video model but loads catalogs from api.getTeachData and turns search off. It also
 * fetches the string list that PowerPointManager returns for a URL. These lists are cached per URL
 * in pptMap until stop clears it, so repeat requests skip the manager. Every getPowerPoint call
 * ends with onFinish: at once on a cache hit, and otherwise after the coroutine handles the
 * result.
 */
class TeachModelImp(
    menu: IMenuData,
    api: IApiModel,
    db: BaseDatabase,
    imageManager: IImageManager
) : VideoModelImp(menu, api, db, imageManager) {

    companion object {
        fun getInstance(
            menuItem: IMenuData,
            apiModel: IApiModel = ApiModel.getInstance(),
            db: BaseDatabase = BaseDatabase.getInstance(),
            imageManager: IImageManager = ImageManager.getInstance()): VideoModel =
            TeachModelImp(menuItem, apiModel, db, imageManager)
    }

    override val isSearchable = false
    private var powerPointManager: IPowerPointManager? = null
    /**
     * Values are typed Any and read back with a safe cast, so an entry that is not a list counts
     * as a miss.
     */
    private val pptMap: MutableMap<String, Any> = mutableMapOf()

    override fun stop() {
        pptMap.clear()
        super.stop()
    }

    override fun getPowerPoint(url: String, callback: Callback<List<String>>) {
        val powerPoints = pptMap[url] as? List<String>
        if (powerPoints != null) {
            callback.onSuccess(powerPoints)
            callback.onFinish()
        }else {
            if (powerPointManager == null) {
                // Created on the first cache miss and reused afterwards.
                powerPointManager = PowerPointManager.getInstance()
            }
            powerPointManager?.also { ppt ->
                scopeLaunch {
                    when (val result = ppt.get(url)) {
                        is Result.Success -> {
                            callback.onSuccess(result.data)
                            // Only successful results are cached; after a failure the next call
                            // fetches again.
                            pptMap[url] = result.data
                        }
                        is Result.Failed -> callback.onFailed(result.msg)
                    }
                    callback.onFinish()
                }
            }
        }
    }

    override suspend fun getCatalogs(): Result<List<IVideoItem>> = api.getTeachData()

    /**
     * Always fails, in line with isSearchable being false.
     */
    override suspend fun searchVideos(text: String): Result<List<IVideoItem>> =
        Result.Failed("Search is not supported.")

}
