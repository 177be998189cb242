/*
 * Fills the edit-profile gender field from a popup menu choice, using the string resources for
 * female, other and male.
 */
package app.listeners;

import android.content.res.Resources;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.EditProfileActivity;

import java.util.Objects;

public final class GenderMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final EditProfileActivity activity;

    public GenderMenuItemClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Objects.requireNonNull(item);
        // Only the female and other item IDs are matched; every other item, including any male
        // entry, falls to the default and writes the male text.
        switch (item.getItemId()) {
            case R.id.menu_female:
                EditText genderInput = activity.getGenderInput();
                Resources resources = activity.getResources();
                int stringId = R.string.txtFemale;
                genderInput.setText(resources.getString(stringId));
                // Returning false reports the click as not consumed, but the field text has
                // already been set by then.
                return false;
            case R.id.menu_other:
                activity.getGenderInput().setText(activity.getResources().getString(R.string.txtOther));
                return false;
            default:
                activity.getGenderInput().setText(activity.getResources().getString(R.string.txtMale));
                return false;
        }
    }
}
