/*
 * Dialog button handler that writes the chosen weight into the activity's weight input. It reads a
 * whole-number picker and a hundredths picker and combines them into one text value ending in kg.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Locale;

import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class WeightPickerListener implements DialogInterface.OnClickListener {
    public final EditProfileActivity activity;
    public final NumberPicker weightPicker;
    public final NumberPicker centPicker;

    public WeightPickerListener(EditProfileActivity activity, NumberPicker numberPicker, NumberPicker numberPicker2) {
        this.activity = activity;
        this.weightPicker = numberPicker;
        this.centPicker = numberPicker2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditProfileActivity activity = this.activity;
        NumberPicker numberPicker = this.weightPicker;
        NumberPicker numberPicker2 = this.centPicker;
        // For example, pickers at 72 and 5 give "72.05 kg". %02d pads the second picker to two
        // digits, and Locale.UK keeps those digits ASCII whatever the device locale.
        activity.getWeightInput().setText(numberPicker.getValue() + "." + String.format(Locale.UK, "%02d", numberPicker2.getValue()) + " kg");
    }
}
