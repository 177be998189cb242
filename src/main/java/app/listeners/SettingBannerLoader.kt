package app.listeners

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.SettingActivity

class SettingBannerLoader(private val activity: SettingActivity, private val adConfig: h.m.a.l_2) :
    h.m.a.y {

    /**
     * Passed to the banner view so its events are ignored; every callback here is empty.
     */
    private class NoOpBannerListener : h.m.a.b0 {
        override fun a(placementId: String?, exception: h.m.a.o1.a?) {
        }

        override fun b(placementId: String?) {
        }

        override fun c(placementId: String?) {
        }

        override fun d(placementId: String?) {
        }

        override fun e(placementId: String?, firstFlag: Boolean, secondFlag: Boolean) {
        }

        override fun f(placementId: String?) {
        }

        override fun g(placementId: String?) {
        }

        override fun h(placementId: String?) {
        }

        override fun i(placementId: String?) {
        }

    }

    override fun a(placementId: String?, exception: h.m.a.o1.a?) {
        // The exception is taken as non-null; a null one throws here instead of logging.
        Log.d("VungleAdsLog", "banner4 error  "+exception!!.localizedMessage)
    }

    override fun b(placementId: String?) {
        Log.d("VungleAdsLog", "banner4 load")
        // The layout must hold banner_container as a LinearLayout, or this cast throws.
        val adContainer = activity.findViewById<View>(R.id.banner_container) as LinearLayout
        // The banner is created and added only when this check returns true; otherwise the
        // container is left unchanged.
        if(h.m.a.m_2.a(activity.resources.getString(R.string.vungale_banner_id4), adConfig.a()) == true) {
            val bannerView = h.m.a.m_2.c(
                activity.resources.getString(R.string.vungale_banner_id4),
                adConfig,
                NoOpBannerListener()
            )

            adContainer.addView(bannerView)
        }
    }
}
