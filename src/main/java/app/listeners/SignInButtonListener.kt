/*
 * Starts Google sign-in from the main screen's button. With a usable connection it builds sign-in
 * options that ask for email, profile and an ID token for the client id held in resources. It then
 * gets a client for those options and passes the client's sign-in intent to the activity's
 * signInLauncher. When offline it shows the no-internet toast instead.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity

class SignInButtonListener(private val activity: MainActivity) : View.OnClickListener{

    override fun onClick(view: View) {
        val isConnectedToInternet: Boolean =
                try {
                    val connectivityManager: ConnectivityManager =
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // Network info must exist and report both available and connected; any
                    // exception during the check is treated as offline.
                    connectivityManager.activeNetworkInfo != null &&
                            connectivityManager.activeNetworkInfo?.isAvailable == true &&
                            connectivityManager.activeNetworkInfo?.isConnected == true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }

        if(isConnectedToInternet){
            try {
                val gso: GoogleSignInOptions =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .requestIdToken(activity.resources.getString(R.string.client_id))
                                .requestProfile()
                                .build()

                val client: GoogleSignInClient = GoogleSignIn.getClient(activity, gso)
                val signInIntent: Intent = client.signInIntent
                activity.signInLauncher.launch(signInIntent, null)

            } catch (e: Exception){
                // Failures while building the client or launching the intent are only printed, so
                // the tap does nothing visible.
                e.printStackTrace()
            }
        }
        else{
            val message: String = activity.resources.getString(R.string.txtNoInternet)
            try {
                Toaster.makeFancy(activity, message, 0, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
