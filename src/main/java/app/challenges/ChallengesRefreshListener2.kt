package app.challenges

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elverel.walkandearn.R

class ChallengesRefreshListener2(private val fragment: LeaderboardFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {

        // When offline the spinner has to be turned off here, because no request is made that
        // would clear it.
        if (fragment.requireContext().isOnline()) {
            fragment.reloadLeaderboard()
        } else {
            fragment.refreshLayout.isRefreshing = false
            val context = fragment.requireContext()
            val message = fragment.resources.getString(R.string.txtNoInternet)
            try {
                h.k.a.a.a.a(context, message, 0, 3, false).show()
            } catch (f: Exception) {
                f.printStackTrace()
            }
        }
    }
}
