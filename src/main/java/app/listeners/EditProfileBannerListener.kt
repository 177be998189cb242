package app.listeners

import android.util.Log
import android.widget.LinearLayout
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EditProfileActivity
import h.m.a.b0
import h.m.a.l_2
import h.m.a.m_2
import h.m.a.y

/**
 * Adds the banner to banner_container of the edit profile screen once it loads.
 */
class EditProfileBannerListener(private val activity: EditProfileActivity, private val banner: l_2) : y {
    override fun a(s: String?, vungleException: h.m.a.o1.a?) {
        Log.d("VungleAdsLog", "banner5 error  " + vungleException!!.localizedMessage)
    }

    override fun b(s: String?) {
        Log.d("VungleAdsLog", "banner5 load")
        val linearLayout: LinearLayout = activity.findViewById(R.id.banner_container)
        // The view is added only when m_2.a accepts this placement id and banner.a().
        if (m_2.a(
                activity.resources.getString(R.string.vungale_banner_id5),
                banner.a()
            )
        ) {
            // The same placement id must be passed here as in the check above.
            val vungleBannerLayout = m_2.c(
                activity.resources.getString(R.string.vungale_banner_id5),
                banner,
                EmptyBannerListener()
            )
            // Each call that passes the check adds one more view to the container.
            linearLayout.addView(vungleBannerLayout)
        }
    }

    /**
     * Every callback is left empty; it only satisfies b0 for m_2.c.
     */
    class EmptyBannerListener : b0 {
        override fun e(placementId: String?, isAdapter: Boolean, isVideo: Boolean) {

        }

        override fun b(s: String?) {

        }

        override fun d(s: String?) {

        }

        override fun a(s: String?, vungleException: h.m.a.o1.a?) {

        }

        override fun g(s: String?) {

        }

        override fun h(s: String?) {

        }

        override fun c(s: String?) {

        }

        override fun f(s: String?) {

        }

        override fun i(s: String?) {

        }
    }
}
