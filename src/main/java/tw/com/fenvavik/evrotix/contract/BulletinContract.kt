/*
 * Declares the bulletin screen contract. The presenter handles refresh, paging, item selection and
 * image dismissal, while the view receives full loads, appended pages, keyed updates and deletions
 * of bulletin items, plus image display.
 */
package tw.com.fenvavik.evrotix.contract

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.entity.bulletin.IBulletinItem
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface BulletinContract {

    interface Presenter : BasePresenter {

        /* UI event */
        fun onRefresh()

        fun onSelectItem(position: Int)

        fun onLoadMore()

        fun onDismissImage()

    }

    interface View : BaseView<Presenter> {

        fun onLoad(items: List<IBulletinItem>)

        fun onItemChange(updates: Map<Int, IBulletinItem>)

        fun onItemDelete(items: List<IBulletinItem>)

        fun onLoadMore(items: List<IBulletinItem>)

        fun showMessage(message: String)

        /**
         * Entries are nullable Drawables, and onImageLoad delivers a non-null Drawable for one
         * position.
         */
        fun showImages(images: List<Drawable?>)

        fun onImageLoad(position: Int, drawable: Drawable)

        fun setStates(enable: Boolean)

        /**
         * needUpdate defaults to false, so callers pass it only when they need true.
         */
        fun onLoadFailed(message: String, needUpdate: Boolean = false)

        fun dismissLoading()

    }
}
