/*
 * Click handler that opens a gender popup menu anchored to the activity's gender input view. The
 * menu is inflated from gender_menu, and item picks go to a GenderMenuItemClickListener built for
 * the same activity.
 */
package app.listeners;

import android.view.View;
import android.widget.PopupMenu;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class GenderPopupListener implements View.OnClickListener {
    public final EditProfileActivity activity;

    public GenderPopupListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        EditProfileActivity editProfileActivity = this.activity;
        // Any exception while building or showing the popup is printed and swallowed, so a failed
        // click shows nothing and does not crash.
        try {
            PopupMenu popupMenu = new PopupMenu(editProfileActivity, editProfileActivity.getGenderInput());
            popupMenu.getMenuInflater().inflate(R.menu.gender_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new GenderMenuItemClickListener(editProfileActivity));
            popupMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
