package app.challenges

import android.content.Context
import app.ui.toast.Toaster
import app.utils.ApiConstants
import app.utils.NetworkChecker
import app.utils.PrefManager
import com.elverel.walkandearn.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth

/** Connected to a network and signed in. */
fun Context.isOnline(): Boolean = isConnected() && NetworkChecker(this).isOnline()

/** An active network is available and connected. */
fun Context.isConnected(): Boolean = ApiConstants.isNetworkAvailable(this)

/** Short toast: success style, or error style by default. */
fun Context.makeShortFancyToast(msg: String?, success: Boolean = false) {
    try {
        // Style 1 is used for success and 3 otherwise. A failure to show the toast is only logged.
        Toaster.makeFancy(this, msg, 0, if (success) 1 else 3, false).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** Signs out of Firebase and Google and clears the saved preferences. */
fun Context.SignOut() {
    // Each sign-out step has its own try, so a failure in one still lets the later steps run.
    try {
        FirebaseAuth.getInstance().signOut()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    try {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.client_id))
            .requestEmail()
            .build()
        GoogleSignIn.getClient(this, options).signOut()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    try {
        // Only PrefManager's file is cleared. That removes the user id NetworkChecker reads, so
        // later checks see the user as signed out.
        PrefManager(this).editor.clear().apply()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
