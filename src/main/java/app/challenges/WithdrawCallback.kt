/*
 * Handles the result of a withdrawal request for the given wallet fragment, dismissing its
 * progress dialog before anything else. Status 1 shows the server's message as a success toast,
 * clears the form, reloads account info and resets the transaction filter and list. Status 2 shows
 * the message and opens the sign-in sheet, and any other status only shows the message.
 */
package app.challenges

import android.util.Log
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.model.UpdateTodayStep
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawCallback(val walletFragment: WalletFragment) : Callback<UpdateTodayStep> {
    override fun onResponse(call: Call<UpdateTodayStep>?, response: Response<UpdateTodayStep>?) {
        try {
            walletFragment.progressDialog.dismiss()
            when {
                // A response without a body throws at body()!! and is caught below, after the
                // dialog is already dismissed.
                response!!.body()!!.status == 1 -> {
                    walletFragment.requireContext().makeShortFancyToast(response.body()!!.msg, true)
                    walletFragment.clearValues()
                    walletFragment.accountInfoService()
                    walletFragment.spinnerTransaction.setSelection(0)
                    // pageNumber and transactionType are reset before transactionService reads
                    // them, so the list reloads from page 1 with an empty type.
                    walletFragment.pageNumber = 1
                    walletFragment.transactionType = ""
                    walletFragment.transactionService(walletFragment.transactionType, walletFragment.pageNumber, true)
                }
                response.body()!!.status == 2 -> {
                    walletFragment.requireContext().makeShortFancyToast(response.body()!!.msg)
                    (walletFragment.activity as MainActivity).showSignInSheet()
                }
                else -> {
                    walletFragment.requireContext().makeShortFancyToast(response.body()!!.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<UpdateTodayStep>?, t: Throwable?) {
        walletFragment.progressDialog.dismiss()
        // Logs the failure message, or an empty string when the throwable or its message is null.
        Log.d("EditProfile", t?.message ?: "")
        walletFragment.requireContext().makeShortFancyToast("something went wrong. please try again.")
    }
}
