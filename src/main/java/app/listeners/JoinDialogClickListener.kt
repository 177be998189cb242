/*
 * Handles the confirm button of the join dialog on the event detail screen. With a usable
 * connection it cancels the dialog, shows the activity's progress dialog and sends a join request
 * built from the API secret, the stored user id and device token, and the shared challenge id. The
 * response goes to EventProfileUpdateCallback. Without a connection it only shows the no-internet
 * toast.
 */
package app.listeners

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import app.api.ApiClient
import app.api.ApiService
import app.utils.ApiConstants
import app.utils.PrefManager
import app.ui.toast.Toaster
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EventDetailActivity
import com.elverel.walkandearn.model.UpdateProfile
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject
import retrofit2.Call

class JoinDialogClickListener(private val activity: EventDetailActivity) : DialogInterface.OnClickListener {
    companion object {
        private const val DEFAULT_STATE = false
    }
    override fun onClick(dialog: DialogInterface, which: Int) {
        val isConnectedToInternet: Boolean =
                try {
                    val connectivityManager: ConnectivityManager =
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // Network info must exist and be both available and connected; any exception
                    // during the check counts as offline.
                    connectivityManager.activeNetworkInfo != null &&
                            connectivityManager.activeNetworkInfo?.isAvailable == true &&
                            connectivityManager.activeNetworkInfo?.isConnected == true
                } catch (e: Exception) {
                    e.printStackTrace()
                    DEFAULT_STATE
                }

        if (isConnectedToInternet) {
            dialog.cancel()

            try {
                activity.progressDialog.show()

                val jsonObject = JSONObject()

                // These four keys form the request body. CID needs challengesInfo to be set,
                // otherwise !! throws and the catch below only prints the exception.
                jsonObject.put("ApiSecret", ApiConstants.apiSecret)
                jsonObject.put("UserId", PrefManager(activity).userId)
                jsonObject.put("DeviceToken", PrefManager(activity).deviceToken)
                jsonObject.put("CID", ApiConstants.challengesInfo!!.id)

                val apiService: ApiService = ApiClient.service!!
                // the JSON text is parsed into the request body
                val call: Call<UpdateProfile> = apiService.JoinChallenge(JsonParser.parseString(jsonObject.toString()) as JsonObject)!!
                // enqueue returns at once; Retrofit runs the call in the background and reports
                // success or failure to the callback.
                call.enqueue(EventProfileUpdateCallback(activity))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val message: String = activity.resources.getString(R.string.txtNoInternet)
            try {
                Toaster.makeFancy(activity, message, 0, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
