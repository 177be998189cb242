/*
 * Writes the height chosen in two number pickers into the profile form when the dialog button is
 * pressed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class HeightPickerDialogClickListener implements DialogInterface.OnClickListener {

    public final NumberPicker centPicker;
    public final EditProfileActivity activity;
    public final NumberPicker heightPicker;

    public HeightPickerDialogClickListener(EditProfileActivity activity, NumberPicker heightPicker, NumberPicker centPicker) {
        this.activity = activity;
        this.heightPicker = heightPicker;
        this.centPicker = centPicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditProfileActivity tmp_activity = activity;
        NumberPicker tmp_heightPicker = heightPicker;
        NumberPicker tmp_centPicker = centPicker;
        // The second picker's value is followed by a literal 0, so 5 and 8 give "5.80 ft" and 5
        // and 0 give "5.00 ft".
        tmp_activity.getHeightInput().setText(tmp_heightPicker.getValue() + "." + tmp_centPicker.getValue() + "0 ft");
    }
}
