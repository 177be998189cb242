/*
 * Handles the pull-to-refresh gesture on the event leaderboard screen. With a usable connection it
 * asks the activity to fetch the leaderboard; otherwise it stops the spinner and shows the
 * no-internet toast.
 */
package app.listeners

import android.content.Context
import android.net.ConnectivityManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EventLeaderboardActivity

class LeaderboardRefreshListener(private val activity: EventLeaderboardActivity) :
SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val isConnectedToInternet: Boolean =
                try {
                    val connectivityManager: ConnectivityManager =
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // Network info must exist and be both available and connected; an exception
                    // while checking counts as offline.
                    connectivityManager.activeNetworkInfo != null &&
                            connectivityManager.activeNetworkInfo?.isAvailable == true &&
                            connectivityManager.activeNetworkInfo?.isConnected == true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }

        if (isConnectedToInternet) {
            activity.fetchLeaderboard()
        } else {
            // The swipe gesture turns the spinner on, so it has to be cleared here, or it would
            // keep spinning with no fetch running.
            activity.refreshLayout.isRefreshing = false
            val message: String = activity.resources.getString(R.string.txtNoInternet)
            try {
                Toaster.makeFancy(activity, message, 0, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
