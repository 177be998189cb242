/*
 * Opens a dialog with two NumberPickers for the user's height on the edit profile screen. The
 * pickers start from the activity's stored heightFeet and heightInches values. The Select button
 * passes both pickers to HeightPickerDialogClickListener, which reads them when pressed. Cancel
 * uses the shared CancelDialogListener instance, and EditProfileSelectDialogListener is attached
 * to run when the dialog is shown.
 */
package app.listeners

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EditProfileActivity

/**
 * Listener class for edit Profile page , Height NumberPicker
 */
class HeightPickerClick(
    private val activity: EditProfileActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {

            val builderD = AlertDialog.Builder(activity)
            val inflater = LayoutInflater.from(activity)

            val promptView = inflater.inflate(R.layout.height_picker_layout, null)
            val heightPicker = promptView.findViewById<NumberPicker>(R.id.height_Picker)
            val feetPicker = promptView.findViewById<NumberPicker>(R.id.cent_picker)

            // The first picker spans 0 to 7 and the second spans 0 to 9, so a stored height
            // outside those ranges cannot be shown as it is.
            heightPicker.minValue = 0
            heightPicker.maxValue = 7
            feetPicker.minValue = 0
            feetPicker.maxValue = 9

            // The ranges are set first so these starting values are checked against the final
            // bounds.
            heightPicker.value = activity.heightFeet
            feetPicker.value = activity.heightInches

            builderD.setView(promptView)
            builderD.setPositiveButton(R.string.txtSelect, HeightPickerDialogClickListener(activity, heightPicker, feetPicker))
            builderD.setNegativeButton(R.string.txtCancel, CancelDialogListener.INSTANCE)
            val dialog = builderD.create()
            // Attached before show so that it runs on the first display.
            dialog.setOnShowListener(EditProfileSelectDialogListener(dialog, activity))
            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
