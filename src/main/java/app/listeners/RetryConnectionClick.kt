/*
 * Handles the retry button in the splash screen's no-internet dialog. It repeats the connectivity
 * test that ConnectionCheckTask uses. When the network is available and connected, it closes the
 * dialog, stops the logo animation, opens MainActivity and finishes the splash. Otherwise it shows
 * the no-internet text as a toast and leaves the dialog open, so the user can press retry again.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.activitys.SplashActivity

class RetryConnectionClick(
    private val activity: SplashActivity,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = activity
        val dialog = dialog

        // Stays false if reading the network state throws, which sends the click to the offline
        // branch.
        var connected = false
        try {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connected =
                connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isAvailable && connectivityManager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
        }


        var msg = ""
        if (connected) {
            try {
                // The dialog is dismissed before the splash finishes, so it is not left attached
                // to a finishing activity.
                dialog.dismiss()
                activity.logoImage.clearAnimation()
                val mainIntent = Intent(activity, MainActivity::class.java)
                activity.startActivity(mainIntent)
                activity.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Nothing else changes on this path, so every press while offline shows another toast.
            msg = activity.resources.getString(R.string.txtNoInternet)
            try {
                Toaster.makeFancy(activity, msg, Toast.LENGTH_SHORT, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
