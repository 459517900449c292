package tw.com.fenvavik.evrotix.contract

import android.graphics.drawable.Drawable

interface AdContract {

    interface Presenter {

        fun onSelectAd(position: Int)

    }

    interface View {

        fun getDisplayedPosition(): Int

        /**
         * One entry per ad; an entry is null while its image is not loaded yet.
         */
        fun onAdsLoad(ads: List<Drawable?>, displayedPosition: Int)

        fun onAdLoad(position: Int, drawable: Drawable)

        fun setInterval(interval: Int)

    }
}
