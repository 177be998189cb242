/*
 * Opens SettingActivity when the dashboard's settings control is clicked, but only if
 * ConnectivityManager reports an active network that is both available and connected. Otherwise it
 * shows the no-internet string in a toast and stays on the current screen. Unlike the refresh
 * listener, it makes no NetworkChecker check.
 */
package app.challenges

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.SettingActivity

class DashboardSettingClickListener(private val fragment: DashboardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        val isConnected = try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any exception while reading network state is logged and treated as no connection, so
            // the toast path runs instead.
            manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isAvailable && manager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (isConnected) {
            fragment.startActivity(
                Intent(
                    fragment.requireContext(),
                    SettingActivity::class.java
                )
            )
        } else {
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
