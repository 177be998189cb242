/*
 * Handles pull-to-refresh on the upcoming challenges screen. It reloads the challenges when the
 * active network is available and connected. Otherwise it stops the spinner and shows a
 * no-internet toast.
 */
package app.challenges

import android.content.Context
import android.net.ConnectivityManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.toast.Toaster
import com.elverel.walkandearn.R

class UpcomingRefreshListener(private val fragment: UpcomingFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val context = fragment.requireContext()
        // A failure while reading connectivity is logged and treated as offline.
        val connected = try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isAvailable && connectivityManager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (connected) {
            fragment.reloadChallenges()
        } else {
            // Cleared before the toast because nothing else on this path ends the refresh, and it
            // must be cleared even if the toast fails.
            fragment.refreshLayout.isRefreshing = false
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
