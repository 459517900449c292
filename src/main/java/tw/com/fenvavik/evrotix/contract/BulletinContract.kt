package tw.com.fenvavik.evrotix.contract

import android.graphics.drawable.Drawable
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

    interface View : BaseView {

        fun onLoad(items: List<*>)

        fun onItemChange(updates: Map<Int, *>)

        fun onItemDelete(positions: List<Int>)

        /**
         * Same name as Presenter.onLoadMore, but this one receives the items.
         */
        fun onLoadMore(items: List<*>)

        fun showMessage(message: String)

        fun showImages(images: List<*>)

        fun onImageLoad(position: Int, drawable: Drawable)

        fun setStates(enable: Boolean)

        /**
         * needUpdate defaults to false; Kotlin overrides cannot restate a default, so it holds for
         * every implementation.
         */
        fun onLoadFailed(message: String, needUpdate: Boolean = false)

        fun dismissLoading()

    }
}
