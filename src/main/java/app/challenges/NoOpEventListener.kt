package app.challenges

import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException

/**
 * Every PlayAdCallback callback is empty, so all events passed to this listener are discarded.
 */
open class NoOpEventListener: PlayAdCallback {
    override fun onAdClick(s: String?) {
    }

    override fun creativeId(s: String?) {
    }

    override fun onAdRewarded(s: String?) {
    }

    override fun onAdEnd(s: String?) {
    }

    override fun onError(s: String?, vungleException: VungleException?) {
    }

    override fun onAdEnd(s: String?, b: Boolean, b1: Boolean) {
    }

    override fun onAdLeftApplication(s: String?) {
    }

    override fun onAdStart(s: String?) {
    }

    override fun onAdViewed(s: String?) {
    }
}
