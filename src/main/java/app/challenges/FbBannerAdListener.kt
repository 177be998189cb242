/*
 * Listens for Facebook banner ad events and logs only errors and successful loads under the
 * FbBannerAds tag; clicks and impressions are ignored.
 */
package app.challenges

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

class FbBannerAdListener:AdListener {
    override fun onError(ad: Ad?, adError: AdError?) {
        Log.d("FbBannerAds", "Fb banner error ${adError!!.errorMessage}")
    }

    override fun onAdLoaded(ad: Ad?) {
        Log.d("FbBannerAds", "Fb banner loaded")
    }

    override fun onAdClicked(ad: Ad?) {
    }

    override fun onLoggingImpression(ad: Ad?) {
    }
}
