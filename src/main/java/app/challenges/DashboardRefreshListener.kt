/*
 * Handles pull-to-refresh on the dashboard. When the device looks online, it reloads the profile
 * and cart through the fragment. Otherwise it stops the refresh spinner and shows the no-internet
 * string in a toast. Connectivity is checked twice, first through ConnectivityManager and then
 * through NetworkChecker.
 */
package app.challenges

import android.content.Context
import android.net.ConnectivityManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.utils.NetworkChecker
import app.ui.toast.Toaster
import com.elverel.walkandearn.R

class DashboardRefreshListener(private val fragment: DashboardFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val context = fragment.requireContext()
        val isConnected = try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The device counts as online only if an active network exists and reports both
            // available and connected. Any exception while asking counts as offline.
            manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isAvailable && manager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (isConnected) {
            if (NetworkChecker(fragment.requireContext()).isOnline()) {
                // This branch leaves isRefreshing unchanged.
                fragment.fetchProfile()
                fragment.loadCart()
            } else {
                // Passing the first check but failing NetworkChecker stops the spinner without
                // showing a toast.
                fragment.refreshProfile.isRefreshing = false
            }
        } else {
            fragment.refreshProfile.isRefreshing = false
            val toastContext = fragment.requireContext()
            val message = fragment.resources.getString(R.string.txtNoInternet)
            try {
                // Show the message in a toast; failures are only logged
                Toaster.makeFancy(toastContext, message, 0, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
