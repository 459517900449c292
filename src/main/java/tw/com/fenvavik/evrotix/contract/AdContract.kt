package tw.com.fenvavik.evrotix.contract

import android.graphics.drawable.Drawable

interface AdContract {

    interface Presenter {

        fun onSelectAd(position: Int)

    }

    interface View {

        val displayedPosition: Int

        /**
         * Star-projected: elements come out as Any? and must be cast before use.
         */
        fun onAdsLoad(ads: List<*>, displayedPosition: Int)

        fun onAdLoad(position: Int, drawable: Drawable)

        fun setInternal(internal: Int)

    }
}
