/*
 * Wraps one private SharedPreferences file. Each setter writes through the shared editor and calls
 * apply, which saves asynchronously. Getters return an empty string or 0 for a missing key. A
 * non-empty user_id is what the app treats as signed in, and sign-out clears the whole file
 * through editor.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the signed-in user and the step counter state.
 */
public class PrefManager {

    private static final String PREF_NAME = "walkandearn_prefs";

    /**
     * Public so callers can use the editor directly, as sign-out does with clear().
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getUserId() {
        // Empty when no one has signed in or after a sign-out clear.
        return preferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        editor.putString("user_id", userId).apply();
    }

    public String getDeviceToken() {
        return preferences.getString("device_token", "");
    }

    public void setDeviceToken(String deviceToken) {
        editor.putString("device_token", deviceToken).apply();
    }

    // Today's step count
    public int getStoredSteps() {
        // 0 when nothing has been saved yet or after a clear.
        return preferences.getInt("stored_steps", 0);
    }

    public void setStoredSteps(int steps) {
        editor.putInt("stored_steps", steps).apply();
    }

    // Calendar.DAY_OF_YEAR of the stored count
    public int getSavedDay() {
        // The default 0 never equals a Calendar.DAY_OF_YEAR value, which runs from 1 to 366, so a
        // fresh file never matches today's day.
        return preferences.getInt("saved_day", 0);
    }

    public void setSavedDay(int day) {
        editor.putInt("saved_day", day).apply();
    }

    public void setLastUpdateTime(String time) {
        // No getter is shown here; the value is written only.
        editor.putString("last_update_time", time).apply();
    }
}
