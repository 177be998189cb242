/*
 * On click, opens the notification screen when the network checker reports online. Otherwise it
 * asks the host MainActivity to show its sign-in sheet.
 */
package app.challenges

import android.content.Intent
import android.view.View
import app.utils.NetworkChecker
import com.elverel.walkandearn.activitys.MainActivity
import com.elverel.walkandearn.activitys.NotificationActivity

class NotificationClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (NetworkChecker(fragment.requireContext()).isOnline()) {
            fragment.startActivity(Intent(fragment.requireContext(), NotificationActivity::class.java))
        } else {
            (fragment.activity as MainActivity?)!!.showSignInSheet()
        }
    }
}
