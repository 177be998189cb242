/*
 * Takes the date chosen in the birth-date picker and writes it into the shared Calendar. It then
 * shows a readable form in the profile form and stores a numeric form on the activity's dob field.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.elverel.walkandearn.activitys.EditProfileActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final Calendar calendar;
    public final EditProfileActivity activity;

    public BirthDateSetListener(Calendar calendar, EditProfileActivity editProfileActivity) {
        this.calendar = calendar;
        this.activity = editProfileActivity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar tmp_calendar = calendar;
        EditProfileActivity tmp_editProfileActivity = activity;

        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The month arrives
        // zero-based from DatePicker, which matches Calendar.
        tmp_calendar.set(1, year);
        tmp_calendar.set(2, month);
        tmp_calendar.set(5, day);

        try {
            // Display form: 3 March 1990 gives "03 Mar, 1990", and Locale.UK keeps the month names
            // in English.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.UK);
            tmp_editProfileActivity.getDobInput().setText(sdf.format(tmp_calendar.getTime()));

            // The same date is stored as "03-03-1990".
            String format = new SimpleDateFormat("dd-MM-yyyy", Locale.UK).format(tmp_calendar.getTime());
            tmp_editProfileActivity.dob = format;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
