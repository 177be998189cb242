/*
 * Handles pull-to-refresh on the wallet screen. With a connected active network and the network
 * checker reporting online, it requests both the payment methods and the account info from the
 * fragment. In every other case it clears the spinner. Only the case with no connected network
 * also shows a no-internet toast.
 */
package app.challenges

import android.content.Context
import android.net.ConnectivityManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.toast.Toaster
import app.utils.NetworkChecker
import com.elverel.walkandearn.R

class WithdrawRefreshListener(private val fragment: WalletFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val context = fragment.requireContext()
        // Exceptions while reading connectivity are logged and treated as no network.
        val connected = try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isAvailable && connectivityManager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (connected) {
            // When online but signed out, nothing reloads and the spinner is stopped at once.
            if (NetworkChecker(fragment.requireContext()).isOnline()) {
                // Both requests start here and the spinner is left running on this path. The order
                // is payment methods first, then account info.
                fragment.paymentMethodService()
                fragment.accountInfoService()
            }
            else fragment.refreshWallet.isRefreshing = false
        } else {
            // The spinner is cleared before the toast, so it stops even if the toast throws.
            fragment.refreshWallet.isRefreshing = false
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
