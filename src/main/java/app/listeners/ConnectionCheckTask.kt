/*
 * Decides where the splash screen goes next based on current network state. It is written as a
 * Runnable so the splash activity can schedule it. When the active network is available and
 * connected, it stops the logo animation, opens MainActivity and finishes the splash. Otherwise it
 * asks the splash to show its no-internet dialog.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.activitys.SplashActivity

class ConnectionCheckTask(
    private val activity: SplashActivity
) : Runnable {
    override fun run() {
        val activity = activity
        try {

            // Stays false if reading the network state throws, so any failure there is treated as
            // offline.
            var connected = false
            try {
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connected =
                    connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isAvailable && connectivityManager.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // Finishing the splash after starting MainActivity keeps the splash out of the back
            // stack.
            if (connected) {
                activity.logoImage.clearAnimation()
                val mainIntent = Intent(activity, MainActivity::class.java)
                activity.startActivity(mainIntent)
                activity.finish()
            } else {
                activity.showNoInternetDialog()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
