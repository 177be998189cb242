package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the encrypted API secret in its own preferences file, so clearing PrefManager on sign-out
 * keeps it.
 */
public class ApiSecretStore {

    private static final String PREF_NAME = "walkandearn_secret";

    private final SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public ApiSecretStore(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is created per instance and exposed, so callers must apply or commit their
        // own writes.
        editor = preferences.edit();
    }

    public String getSecret() {
        return preferences.getString("ApiSecret", "");
    }
}
