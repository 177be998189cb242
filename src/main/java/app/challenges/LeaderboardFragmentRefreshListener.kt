/*
 * Handles pull-to-refresh on the leaderboard: online, it asks the fragment to fetch the
 * leaderboard again; offline, it shows the no-internet toast.
 */
package app.challenges

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.toast.Toaster
import com.elverel.walkandearn.R

class LeaderboardFragmentRefreshListener(private val fragment: LeaderboardFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {

        if (fragment.requireContext().isOnline()) {
            fragment.fetchLeaderboard()
        } else {
            // Offline, the spinner started by the pull is stopped here, since no request is made.
            fragment.refreshLeaderBoard.isRefreshing = false
            val context = fragment.requireContext()
            val message = fragment.resources.getString(R.string.txtNoInternet)
            try {
                Toaster.makeFancy(context, message, 0, 3, false).show()
            } catch (f: Exception) {
                f.printStackTrace()
            }
        }
    }
}
