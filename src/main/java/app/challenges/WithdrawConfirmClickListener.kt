/*
 * Sends the withdrawal once the user confirms. If the active network is connected, it dismisses
 * the confirm dialog and shows the fragment's progress dialog. It then builds a JSON body from the
 * stored user id, device token, API secret, the amount and the payout identifier, and enqueues it
 * on the API service with a WithdrawCallback for the fragment. Offline, it only shows a
 * no-internet toast and leaves the confirm dialog open.
 */
package app.challenges

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import app.api.ApiClient
import app.ui.toast.Toaster
import app.utils.ApiConstants
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.MainActivity
import org.json.JSONObject

class WithdrawConfirmClickListener(private val fragment: WalletFragment, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.requireContext()
        val connected = try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isAvailable && connectivityManager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // Only the connected path dismisses the dialog, so an offline user can retry from the same
        // dialog.
        if (connected) {
            dialog.dismiss()
            try {
                // Shown before the body is built; an exception below is only logged.
                fragment.progressDialog.show()
                var paymentType = ""
                Log.d("MobileNo",
                    "${fragment.spinnerCountryCode.selectedItem}" + fragment.etPaytmNumber.text.toString().trim())
                val `object` = JSONObject()
                `object`.put("UserId",
                    (fragment.activity as MainActivity?)!!.prefManager.getUserId())
                `object`.put("DeviceToken",
                    (fragment.activity as MainActivity?)!!.prefManager.getDeviceToken())
                `object`.put("ApiSecret", ApiConstants.apiSecret)
                // The amount is sent as an integer, so "12.5" throws here and no request is sent.
                `object`.put("Amount",
                    fragment.etAmount.text.toString().trim().toInt())
                // Whatever the method, the payout identifier goes under the "MobileNo" key. For
                // method 0 it is the selected country code followed by the trimmed number.
                if (fragment.PaymentMethod == 0) {
                    `object`.put("MobileNo",
                        "${fragment.spinnerCountryCode.selectedItem}" + fragment.etPaytmNumber.text.toString()
                            .trim())
                    // Method indices map to API codes: 0 to "1", 1 to "2", 2 to "4". An unknown
                    // method sends an empty MobileNo and an empty PaymentType.
                    paymentType = "1"
                } else if (fragment.PaymentMethod == 1) {
                    `object`.put("MobileNo",
                        fragment.etPaypalId.text.toString().trim())
                    paymentType = "2"
                } else if (fragment.PaymentMethod == 2) {
                    `object`.put("MobileNo",
                        fragment.etUpiId.text.toString().trim())
                    paymentType = "4"
                } else {
                    `object`.put("MobileNo", "")
                }
                `object`.put("PaymentType", paymentType)
                `object`.put("Country", "India")
                // The org.json object is reparsed from its string into a Gson JsonObject because
                // the service call takes the Gson type.
                ApiClient.service!!
                    .withdraw(JsonParser.parseString(`object`.toString()) as JsonObject)!!
                    .enqueue(WithdrawCallback(fragment))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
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
