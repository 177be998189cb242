/*
 * Opens a dialog with two NumberPickers for the user's weight on the edit profile screen. One
 * picker holds the whole part and the other holds the fraction, both starting from weightWhole and
 * weightFraction on the activity. Select passes both pickers to WeightPickerListener. Cancel uses
 * DialogCancelClickListener.INSTANCE, and EditProfileDialogShowListener is attached for when the
 * dialog is shown.
 */
package app.listeners

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.EditProfileActivity

/**
 * Listener class for Edit profile page, Weight NumberPicker
 */
class WeightPickerClick(
    private val activity: EditProfileActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {

            val builderD = AlertDialog.Builder(activity)
            val inflater = LayoutInflater.from(activity)

            val promptView = inflater.inflate(R.layout.weight_picker_layout, null)
            val weightPicker = promptView.findViewById<NumberPicker>(R.id.weight_Picker)
            val weightFractionPicker = promptView.findViewById<NumberPicker>(R.id.cent_picker)

            // The whole part spans 0 to 200 and the fraction spans 0 to 99; for example, a stored
            // 70 and 5 start the pickers at 70 and 5.
            weightPicker.minValue = 0
            weightPicker.maxValue = 200
            weightFractionPicker.minValue = 0
            weightFractionPicker.maxValue = 99

            // The bounds are set first so these starting values are checked against the final
            // ranges.
            weightPicker.value = activity.weightWhole
            weightFractionPicker.value = activity.weightFraction

            builderD.setView(promptView)
            // The pickers are handed over so the Select handler can read their values when it is
            // pressed.
            builderD.setPositiveButton(R.string.txtSelect, WeightPickerListener(activity, weightPicker, weightFractionPicker))
            builderD.setNegativeButton(R.string.txtCancel, DialogCancelClickListener.INSTANCE)
            val dialog = builderD.create()
            dialog.setOnShowListener(EditProfileDialogShowListener(dialog, activity))
            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
