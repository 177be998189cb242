/*
 * Handles a tap on the join control of the event detail screen. It checks connectivity, then reads
 * the shared challengesInfo flags to choose between a toast and asking the activity to show its
 * join dialog. Only the dialog path returns early; every other path ends in exactly one toast.
 */
package app.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.utils.ApiConstants
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EventDetailActivity

class JoinClickListener(private val activity: EventDetailActivity) : View.OnClickListener {
    companion object {
        private const val DEFAULT_STATE = false
    }
    override fun onClick(view: View) {
        try {
            val isConnectedToInternet: Boolean =
                    try {
                        val connectivityManager: ConnectivityManager =
                                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // Connected means the active network info exists and is both available and
                        // connected; any exception while asking counts as not connected.
                        connectivityManager.activeNetworkInfo != null &&
                                connectivityManager.activeNetworkInfo?.isAvailable == true &&
                                connectivityManager.activeNetworkInfo?.isConnected == true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DEFAULT_STATE
                    }

            val message: String? =
                    if (isConnectedToInternet) {
                        // isJoin is tested before joinDisable, so with both flags at 1 the user
                        // sees the already-joined-this-challenge text. A null challengesInfo makes
                        // !! throw; the outer catch prints it and no toast appears.
                        if (ApiConstants.challengesInfo!!.isJoin == 1) {
                            "you have already joined this challenge."
                        } else if (ApiConstants.challengesInfo!!.joinDisable == 1) {
                            "sorry, you have already joined one challenges."
                        } else {
                            activity.showJoinDialog()
                            return
                        }
                    } else {
                        activity.resources.getString(R.string.txtNoInternet)
                    }

            try {
                // message!! holds because each branch that reaches here yields a string.
                Toaster.makeFancy(activity, message!!, 0, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
