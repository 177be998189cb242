/*
 * Receives the load result for a Vungle banner on the settings screen. Once the ad has loaded, it
 * checks that the banner placement named in resources can play at the configured size, then builds
 * the banner with a listener that ignores every playback event and appends it to the
 * banner_container layout. Load errors are only logged.
 */
package app.listeners

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.SettingActivity

class SettingBannerLoader(private val activity: SettingActivity, private val adConfig: com.vungle.warren.BannerAdConfig) :
    com.vungle.warren.LoadAdCallback {

    /**
     * Passed to getBanner as the play callback; every method is empty, so all playback events are
     * dropped.
     */
    private class NoOpBannerListener : com.vungle.warren.PlayAdCallback {
        override fun onError(placementId: String?, exception: com.vungle.warren.error.VungleException?) {
        }

        override fun creativeId(placementId: String?) {
        }

        override fun onAdClick(placementId: String?) {
        }

        override fun onAdRewarded(placementId: String?) {
        }

        override fun onAdEnd(placementId: String?, firstFlag: Boolean, secondFlag: Boolean) {
        }

        override fun onAdEnd(placementId: String?) {
        }

        override fun onAdLeftApplication(placementId: String?) {
        }

        override fun onAdStart(placementId: String?) {
        }

        override fun onAdViewed(placementId: String?) {
        }

    }

    override fun onError(placementId: String?, exception: com.vungle.warren.error.VungleException?) {
        Log.d("VungleAdsLog", "banner4 error  "+exception!!.localizedMessage)
    }

    override fun onAdLoad(placementId: String?) {
        Log.d("VungleAdsLog", "banner4 load")
        val adContainer = activity.findViewById<View>(R.id.banner_container) as LinearLayout
        // The banner is built and added only when canPlayAd reports true for this placement at
        // adConfig's size.
        if(com.vungle.warren.Banners.canPlayAd(activity.resources.getString(R.string.vungale_banner_id4), adConfig.adSize) == true) {
            val bannerView = com.vungle.warren.Banners.getBanner(
                activity.resources.getString(R.string.vungale_banner_id4),
                adConfig,
                NoOpBannerListener()
            )

            adContainer.addView(bannerView)
        }
    }
}
