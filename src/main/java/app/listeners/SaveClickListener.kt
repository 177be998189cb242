/*
 * Validates the address form of the manage-address screen when save is tapped. If every field
 * passes and a connection is present, it asks the activity to update the address. The checks run
 * in a fixed order and stop at the first failure, so each tap shows at most one toast. When
 * offline, the form is not checked at all and the no-internet toast is shown instead.
 */
package app.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.ManageAddressActivity

class SaveClickListener(private val activity: ManageAddressActivity) : View.OnClickListener {
    companion object{
        private const val DEFAULT_VALUE=false
    }

    override fun onClick(view: View) {
        try {
            val isConnectedToInternet: Boolean =
                    try {
                        val connectivityManager: ConnectivityManager =
                                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // A usable network means the info is present, available and connected; an
                        // error during the check falls back to DEFAULT_VALUE, meaning offline.
                        connectivityManager.activeNetworkInfo != null &&
                                connectivityManager.activeNetworkInfo?.isAvailable == true &&
                                connectivityManager.activeNetworkInfo?.isConnected == true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DEFAULT_VALUE
                    }

            val message: String? =
                    if (isConnectedToInternet) {
                        // Each field is trimmed at both ends, so whitespace-only input counts as
                        // empty. If Area and City are both blank, only the Area message shows.
                        if (activity.basicAddressField!!.text.toString().trim() == "") {
                            "Please enter Basic Address."
                        } else if (activity.areaField!!.text.toString().trim() == "") {
                            "Please enter Area."
                        } else if (activity.cityField!!.text.toString().trim() == "") {
                            "Please enter City."
                        } else if (activity.pinCodeField!!.text.toString().trim() == "") {
                            "Please enter Pin Code."
                        } else if (activity.stateField!!.text.toString().trim() == "") {
                            "Please enter State."
                        } else if (activity.contactNoField!!.text.toString().trim() == "") {
                            "Please enter Contact No."
                        } else if (activity.contactNoField!!.text.toString().trim().length != 10) {
                            "Please enter valid Contact No."
                        } else {
                            activity.updateAddress()
                            return
                        }
                    } else {
                        activity.resources.getString(R.string.txtNoInternet)
                    }

            try {
                // This is reached only with a validation or offline message, so message!! holds.
                Toaster.makeFancy(activity, message!!, 0, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
