package app.challenges

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import java.util.Calendar

// Reloads the home screen data on pull-to-refresh
internal class ChallengesRefreshListener (private val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pull-to-refresh entry point. Any exception is printed and swallowed, so the spinner may keep
     * spinning if a later step throws.
     */
    override fun onRefresh() {
        try {

            // Any failure reading connectivity counts as offline rather than aborting the refresh.
            val isConnected = run {
                var connected = false
                try {
                    val connectivityManager = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                    val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo

                    // A network must be present, available and connected; a null active network
                    // means no connection.
                    connected = activeNetwork != null && activeNetwork.isAvailable && activeNetwork.isConnected
                } catch (e : Exception) {
                    e.printStackTrace()
                }
                connected
            }

            if (isConnected) {

                // Connectivity alone is not enough; the offline path below stops the spinner and
                // opens sign-in.
                if (fragment.requireContext().isOnline()) {
                    fragment.savedDay = fragment.prefManager!!.savedDay
                    val calendar = Calendar.getInstance()
                    // DAY_OF_YEAR only, so the same day number a year later counts as the same day
                    // and keeps the page.
                    val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
                    if (currentDay != fragment.savedDay) {
                        // A new day started: reset paging to the first page
                        fragment.currentPage = 1
                        fragment.pageCounter = 1
                        fragment.pageText.text = "1"
                        fragment.prefManager!!.savedPage = 1
                        // Stored before loading so that a second refresh on the same day keeps the
                        // current page.
                        fragment.prefManager!!.savedDay = currentDay
                        fragment.loadPage(1)
                    } else {
                        fragment.loadPage(fragment.currentPage)
                    }

                    // Runs after the page load in both branches.
                    fragment.refreshData()
                } else {
                    // The spinner must be stopped by hand on every path that loads nothing.
                    fragment.refreshLayout.isRefreshing = false
                    (fragment.activity as MainActivity).showSignInSheet()

                }

            } else {
                fragment.refreshLayout.isRefreshing = false
                fragment.requireContext().toast(fragment.resources.getString(R.string.txtNoInternet))
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

    }
}
