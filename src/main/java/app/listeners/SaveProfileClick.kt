/*
 * Validates the edit profile form and, when everything passes, asks the activity to upload the
 * profile. The checks run in a fixed order: connectivity, then name, then date of birth, then
 * gender. Only the first failing check produces a message, which is shown as a toast. An empty msg
 * means the upload was started or nothing needed reporting.
 */
package app.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EditProfileActivity

class SaveProfileClick(
    private val activity: EditProfileActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = activity
        try {

            // Stays false if reading the network state throws, so the user is told there is no
            // internet.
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
                val username = activity.nameInput.text.toString()
                // Trimming means a name of only spaces counts as empty and gives "Please enter
                // Name.", even if the date of birth is also missing.
                if (username.trim() == "") {
                    msg = "Please enter Name."
                } else if (activity.dob == "") {
                    msg = "Please select Date of Birth."
                } else {
                    val gender = activity.genderInput.text.toString()
                    if (gender.trim() == "") {
                        msg = "Please select Gender."
                    } else {

                        // Reached only when all three fields pass; msg stays empty, so no toast
                        // follows.
                        activity.uploadProfile()
                    }
                }
            } else {
                msg = activity.resources.getString(R.string.txtNoInternet)
            }

            // Any non-empty msg holds the first failure found, such as the gender message when
            // name and dob are set.
            if (msg != "") {

                try {
                    Toaster.makeFancy(activity, msg, Toast.LENGTH_SHORT, 3, false).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
