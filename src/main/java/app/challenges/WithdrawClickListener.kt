package app.challenges

import android.view.View
import java.util.regex.Pattern

class WithdrawClickListener(private val fragment: TransactionsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            // Stays null if every check passes. The first failing check sets it, and the amount
            // checks are then skipped.
            var message: String? = null
            if (fragment.paymentMethod == 0) {
                val ph = fragment.paytmNumberInput.text.toString()
                if (ph.trim() == "") {
                    message = "Please enter Paytm number."
                } else if (ph.trim().length < 10) {
                    message = "Please enter valid Paytm number."
                }
            } else if (fragment.paymentMethod == 1) {
                val pa = fragment.paypalIdInput.text.toString()
                if (pa.trim() == "") {
                    message = "Please enter Paypal ID."
                }
            } else if (fragment.paymentMethod == 2) {
                val upi = fragment.upiIdInput.text.toString()
                if (upi.trim() == "") {
                    message = "Please enter UPI id."
                } else {
                    val found = try {
                        // Accepts any text with an @ between non-empty parts, e.g. "a@b". Because
                        // the groups are greedy, "a@b@c" also passes.
                        Pattern.compile("^(.+)@(.+)$", Pattern.CASE_INSENSITIVE).matcher(upi.trim()).find()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    if (!found) {
                        message = "Please enter valid UPI id."
                    }
                }
            }
            if (message == null) {
                val temp = fragment.amountInput.text.toString().trim()
                if (temp != "") {
                    // A balance below the minimum fails before the entered amount is looked at.
                    if (fragment.balance < fragment.minWithdraw) {
                        message = "Insufficient balance. minimum withdraw is $" + fragment.minWithdraw
                    } else if (temp.toFloat() > fragment.balance) {
                        message = "Amount must be less or equal to Balance."
                    } else if (temp.toFloat() < fragment.minWithdraw || temp.toInt() == 0) {
                        message = "Amount must be greather or equal to $" + fragment.minWithdraw
                    } else {
                        fragment.showConfirmDialog()
                        // Returning here skips the toast on success.
                        return
                    }
                } else {
                    message = "Please enter Amount."
                }
            }
            message ?: return
            h.k.a.a.a.a(
                fragment.requireContext(),
                message,
                0,
                3,
                false
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
