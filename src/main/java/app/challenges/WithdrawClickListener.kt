/*
 * Validates a withdrawal request before any confirmation. First it checks the payout identifier
 * for the chosen payment method, then the typed amount against the balance and the minimum. Only
 * when every check passes does the fragment show its confirm dialog. The first failing rule
 * becomes a single toast.
 */
package app.challenges

import android.view.View
import app.ui.toast.Toaster
import java.util.regex.Pattern

class WithdrawClickListener(private val fragment: WalletFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            var message: String? = null
            // Method 0 needs a phone number, 1 a Paypal ID and 2 a UPI id. Any other value skips
            // identifier checks and goes straight to the amount.
            if (fragment.PaymentMethod == 0) {
                val ph = fragment.etPaytmNumber.text.toString()
                if (ph.trim() == "") {
                    message = "Please enter Paytm number."
                } else if (ph.trim().length < 10) {
                    message = "Please enter valid Paytm number."
                }
            } else if (fragment.PaymentMethod == 1) {
                val pa = fragment.etPaypalId.text.toString()
                if (pa.trim() == "") {
                    message = "Please enter Paypal ID."
                }
            } else if (fragment.PaymentMethod == 2) {
                val upi = fragment.etUpiId.text.toString()
                if (upi.trim() == "") {
                    message = "Please enter UPI id."
                } else {
                    val found = try {
                        // Needs at least one character on each side of an "@": "name@bank" passes,
                        // while "@bank" and "name@" fail.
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
                val temp = fragment.etAmount.text.toString().trim()
                if (temp != "") {
                    // A low balance is reported whatever amount is typed. With balance 5 and
                    // minimum 10, even "3" gets the insufficient-balance message.
                    if (fragment.amountBalance < fragment.minWithDraw) {
                        message = "Insufficient balance. minimum withdraw is $" + fragment.minWithDraw
                    } else if (temp.toFloat() > fragment.amountBalance) {
                        message = "Amount must be less or equal to Balance."
                    } else if (temp.toFloat() < fragment.minWithDraw || temp.toFloat() == 0f) {
                        message = "Amount must be greather or equal to $" + fragment.minWithDraw
                    } else {
                        // Returning skips the toast, since a confirmed request needs no message.
                        fragment.showConfirmDialog()
                        return
                    }
                } else {
                    message = "Please enter Amount."
                }
            }
            message ?: return
            Toaster.makeFancy(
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
