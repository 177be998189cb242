/*
 * Handles pull-to-refresh on the completed challenges screen. When the active network is both
 * available and connected, the fragment reloads its first page. Otherwise the spinner is stopped
 * and a no-internet toast is shown.
 */
package app.challenges

import android.content.Context
import android.net.ConnectivityManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.toast.Toaster
import com.elverel.walkandearn.R

class CompletedChallengesRefreshListener(private val fragment: CompletedChallengesFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val context = fragment.requireContext()
        // Any exception while querying the connectivity service counts as offline, so the gesture
        // ends in the no-internet branch instead of crashing.
        val connected = try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isAvailable && connectivityManager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (connected) {
            fragment.reloadFirstPage()
        } else {
            // No reload runs on this path, so the spinner must be cleared here or it would keep
            // spinning.
            fragment.refreshChallenges.isRefreshing = false
            val message = fragment.resources.getString(R.string.txtNoInternet)
            // shows the no-internet message as a toast
            try {
                Toaster.makeFancy(context, message, 0, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
