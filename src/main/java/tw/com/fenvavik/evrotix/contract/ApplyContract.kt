/*
 * Defines the contract between an apply screen and its presenter. The presenter receives
 * selections of apps, the file manager, the market and the popular list, plus ad selection
 * inherited from AdContract.Presenter. The view extends AdContract.View, DownloadContract.View and
 * AppController.Passenger, so one implementation handles ad images, download progress and its own
 * market and popular lists.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.pm.PackageManager
import tw.com.fenvavik.evrotix.controller.AppController
import tw.com.fenvavik.evrotix.entity.market.IMarketItem
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface ApplyContract {

    interface Presenter : BasePresenter, AdContract.Presenter {

        /* UI event */
        fun onSelectApps()

        fun onDownloadMarketItem(position: Int)

        /**
         * Returns a Boolean, so the implementation reports a result for the long press rather than
         * just receiving it.
         */
        fun onLongSelectMarketItem(position: Int) : Boolean

        fun onSelectFileManager()

        fun onSelectMarket()

        fun onSelectMarketItem(position: Int)

        fun onSelectPopular()

        fun onSelectPopularItem(position: Int)

        fun onDownloadPopularItem(position: Int)

    }

    interface View : BaseView<Presenter>, AdContract.View, AppController.Passenger, DownloadContract.View {

        val packageManager: PackageManager

        fun isMarketShowing(): Boolean

        fun showMarket(apps: List<IMarketItem>)

        fun setLoading(isLoading: Boolean)

        fun onMarketItemChange(position: Int)

        fun openGetContent()

        fun showItemFailed()

        fun confirmDownloadMarket(fileName: String, position: Int)

        fun showPopularApps(apps: List<String>)

        fun confirmDownloadPopular(fileName: String, position: Int)

    }
}
