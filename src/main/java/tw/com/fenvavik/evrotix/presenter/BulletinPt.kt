/*
 * Connects the news list view to its model. Start shows the connection state and loads the first
 * page. Refresh loads new entries, and load-more also passes the model's in-place updates and
 * deletions on to the view. Selecting an entry acts on its first media. Web content opens through
 * the web helper, and images open a viewer whose missing pictures are fetched one by one.
 */
package tw.com.fenvavik.evrotix.presenter

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.contract.BulletinContract
import tw.com.fenvavik.evrotix.controller.WebHelper
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem
import tw.com.fenvavik.evrotix.model.BulletinModel
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.utilslib.tools.LogUtils

/**
 * 最新消息的 Presenter
 *
 * @property view [BulletinContract.View]
 * @property model [BulletinModel]
 * @property webHelper [WebHelper]
 * @suppress
 */
class BulletinPt(private val view: BulletinContract.View,
                 private val model: BulletinModel,
                 private val webHelper: WebHelper)
    : BulletinContract.Presenter {

    private val TAG = BulletinPt::class.java.simpleName

    init {
        view.presenter = this
    }

    override fun onStart() {
        view.setStates(model.isConnected)
        model.getData(object : Callback<List<BulletinItem>> {
            override fun onSuccess(result: List<BulletinItem>) = view.onLoad(result)
            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "getData() failed: $msg")
                view.onLoadFailed(msg)
            }
        })
    }

    override fun onLoadMore() {
        // This callback type also carries onUpdate and onDelete, so changed or removed entries
        // reach the view along with the next page.
        model.loadMore(object : BulletinModel.BaseCallback {
            override fun onSuccess(result: List<BulletinItem>) = view.onLoadMore(result)
            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "loadMore() failed: $msg")
                view.onLoadFailed(msg, true)
            }
            override fun onUpdate(result: Map<Int, BulletinItem>) = view.onItemChange(result)
            override fun onDelete(result: List<BulletinItem>) = view.onItemDelete(result)
        })
    }

    override fun onRefresh() {
        model.loadNew(object : Callback<List<BulletinItem>> {
            override fun onSuccess(result: List<BulletinItem>) = view.onLoad(result)
            // A failed refresh only hides the loading indicator; it shows no error and logs
            // nothing.
            override fun onFailed(msg: String) = view.dismissLoading()
        })
    }

    override fun onSelectItem(pos: Int) {
        // A position with no item does nothing.
        model.getItem(pos)?.let { bean ->
            var handled = false
            // Only the first media decides the action. An entry with no media, or whose first type
            // is neither web nor image, falls through to showing its message.
            bean.medias.firstOrNull()?.also {
                when (it.type) {
                    "web" -> {
                        handled = true
                        webHelper.goWeb(it.content)
                    }
                    "image" -> {
                        handled = true
                        // Holds one slot per image media, in media order, with null where the
                        // picture is not loaded yet.
                        val dataList = ArrayList<Drawable?>().apply {
                            bean.medias.forEachIndexed { index, data ->
                                if (data.type == "image") {
                                    val drawable = data.drawable
                                    add(drawable)

                                    if (drawable == null) {
                                        // position of this image in the list shown to the view
                                        val imageIndex = lastIndex
                                        // imageIndex is the slot in dataList, while index is the
                                        // position in medias. For medias [loaded image, text,
                                        // missing image] the list is [drawable, null], and
                                        // getImage(2) fills slot 1.
                                        model.getImage(index, object : Callback<Drawable?> {
                                            override fun onSuccess(result: Drawable?) {
                                                result?.also { view.onImageLoad(imageIndex, it) }
                                            }

                                            override fun onFailed(msg: String) {
                                                LogUtils.w(TAG, "getImage($index) failed: $msg")
                                                // Requests the same image again with this callback,
                                                // so a later success still fills imageIndex.
                                                model.getImage(index, this)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                        // The viewer opens at once with null slots, which onImageLoad fills as
                        // pictures arrive.
                        view.showImages(dataList)
                    }
                }
            }

            if (!handled) {
                view.showMessage(bean.message)
            }
        }
    }

    override fun onDismissImage() {
        // Pairs with the image requests started in onSelectItem.
        model.stopDownload()
    }

}
