package app.listeners

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import app.api.ApiClient
import app.api.ApiServices
import app.misc.prefs.ApiConstants
import app.misc.prefs.PrefManager
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EventDetailActivity
import com.elverel.walkandearn.model.UpdateProfile
import org.json.JSONObject

class JoinDialogClickListener(private val activity: EventDetailActivity) : DialogInterface.OnClickListener {
    companion object {
        private const val DEFAULT_STATE = false
    }
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any exception while reading network state counts as offline, so the join request is not
        // sent.
        val isConnectedToInternet: Boolean =
                try {
                    val connectivityManager: ConnectivityManager =
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    connectivityManager.activeNetworkInfo != null &&
                            connectivityManager.activeNetworkInfo?.isAvailable == true &&
                            connectivityManager.activeNetworkInfo?.isConnected == true
                } catch (e: Exception) {
                    e.printStackTrace()
                    DEFAULT_STATE
                }

        if (isConnectedToInternet) {
            // The confirm dialog closes first and the progress dialog takes its place while the
            // request runs.
            dialog.cancel()

            try {
                activity.progressDialog.show()

                val jsonObject = JSONObject()

                jsonObject.put("ApiSecret", ApiConstants.apiSecret)
                jsonObject.put("UserId", PrefManager(activity).userId)
                jsonObject.put("DeviceToken", PrefManager(activity).deviceToken)
                // challengesInfo must be set before this dialog is used; a null value throws, and
                // the catch below only logs it.
                jsonObject.put("CID", ApiConstants.challengesInfo!!.id)

                val apiClient: ApiClient = ApiClient
                val apiService: ApiServices = apiClient.service!!
                // the JSON text is parsed into the request body
                val call: p.d<UpdateProfile> = apiService.joinChallenge(h.f.b.c.a.y0(jsonObject.toString()) as h.f.f.t)!!
                // The outcome of the request is handled by EventProfileUpdateCallback, not in this
                // method.
                call.U(EventProfileUpdateCallback(activity))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val message: String = activity.resources.getString(R.string.txtNoInternet)
            try {
                h.k.a.a.a.a(activity, message, 0, 3, false).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
