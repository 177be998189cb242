/*
 * Opens the profile-editing screen from the given dashboard fragment when isConnected reports a
 * connection, and otherwise shows a short no-internet toast.
 */
package app.challenges

import android.content.Intent
import android.view.View
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EditProfileActivity

class EditProfileClickListener(val profileFragment: DashboardFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (profileFragment.requireContext().isConnected())
            profileFragment.startActivity(Intent(profileFragment.requireContext(), EditProfileActivity::class.java))
        else profileFragment.requireContext().makeShortFancyToast(profileFragment.resources.getString(R.string.txtNoInternet))
    }
}
