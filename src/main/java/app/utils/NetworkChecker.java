package app.utils;

import android.content.Context;

/**
 * Tells whether a user is signed in (a user id is stored).
 */
public class NetworkChecker {

    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        // No network is consulted. Any non-empty stored user id counts.
        return !new PrefManager(context).getUserId().isEmpty();
    }
}
