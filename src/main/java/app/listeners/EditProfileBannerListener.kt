/*
 * Places a banner ad on the edit profile screen after the ad network loads it, using the
 * vungale_banner_id5 placement. It shares that placement and the banner5 log text with the address
 * screen's listener, so their log lines look the same. Failures are only logged. Successful loads
 * pass through Banners.canPlayAd before the built view is appended to banner_container.
 */
package app.listeners

import android.util.Log
import android.widget.LinearLayout
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EditProfileActivity
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException

/**
 * The BannerAdConfig passed in gives the size for the check and the config for the view.
 */
class EditProfileBannerListener(private val activity: EditProfileActivity, private val banner: BannerAdConfig) : LoadAdCallback {
    override fun onError(s: String?, vungleException: VungleException?) {
        Log.d("VungleAdsLog", "banner5 error  " + vungleException!!.localizedMessage)
    }

    override fun onAdLoad(s: String?) {
        Log.d("VungleAdsLog", "banner5 load")
        // Looked up on every load, so repeated loads each append another child to the container.
        val linearLayout: LinearLayout = activity.findViewById(R.id.banner_container)
        // The view is added only when Banners.canPlayAd accepts this placement id and banner.adSize.
        if (Banners.canPlayAd(
                activity.resources.getString(R.string.vungale_banner_id5),
                banner.adSize
            )
        ) {
            // Reuses the placement id from the check, so the built view matches the approved
            // placement and size.
            val vungleBannerLayout = Banners.getBanner(
                activity.resources.getString(R.string.vungale_banner_id5),
                banner,
                EmptyBannerListener()
            )
            linearLayout.addView(vungleBannerLayout)
        }
    }

    /**
     * Every callback is left empty; it only satisfies PlayAdCallback for Banners.getBanner.
     */
    class EmptyBannerListener : PlayAdCallback {
        override fun onAdEnd(placementId: String?, isAdapter: Boolean, isVideo: Boolean) {

        }

        override fun creativeId(s: String?) {

        }

        override fun onAdRewarded(s: String?) {

        }

        override fun onError(s: String?, vungleException: VungleException?) {

        }

        override fun onAdLeftApplication(s: String?) {

        }

        override fun onAdStart(s: String?) {

        }

        override fun onAdClick(s: String?) {

        }

        override fun onAdEnd(s: String?) {

        }

        override fun onAdViewed(s: String?) {

        }
    }
}
