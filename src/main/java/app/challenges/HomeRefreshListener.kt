package app.challenges

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import java.util.Calendar

// Reloads the home screen data on pull-to-refresh
internal class HomeRefreshListener (private val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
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
                    // Read from prefs on every refresh, so the check below compares against the
                    // last day written rather than an older in-memory value.
                    fragment.savedDay = fragment.prefs.savedDay
                    val calendar = Calendar.getInstance()
                    // DAY_OF_YEAR only, so the same day number a year later counts as the same day
                    // and keeps the count.
                    val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
                    // A first run reads savedDay 0. DAY_OF_YEAR runs from 1 to 366, so that run
                    // always counts as a new day.
                    if (currentDay != fragment.savedDay) {
                        // A new day started: restart today's count at 1
                        fragment.storedSteps = 1
                        fragment.pendingSyncSteps = 1
                        fragment.txtStep.text = "1"
                        fragment.prefs.storedSteps = 1
                        // Stored before syncing so that a second refresh on the same day keeps the
                        // current count.
                        fragment.prefs.savedDay = currentDay
                        fragment.syncTodaySteps(1)
                    } else {
                        // On the same day, the in-memory count is synced as it stands.
                        fragment.syncTodaySteps(fragment.storedSteps)
                    }

                    // Runs after the sync in both branches.
                    fragment.loadChartData()
                } else {
                    // The spinner must be stopped by hand on every path that loads nothing.
                    fragment.refreshHome.isRefreshing = false
                    (fragment.activity as MainActivity).showSignInSheet()

                }

            } else {
                fragment.refreshHome.isRefreshing = false
                // Sign-in state plays no part on this path. Only the no-internet message is shown.
                fragment.requireContext().makeShortFancyToast(fragment.resources.getString(R.string.txtNoInternet))
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

    }
}
