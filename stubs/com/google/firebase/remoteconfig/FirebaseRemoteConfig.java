// Stand-in for the Firebase Remote Config SDK: fetchAndActivate() needs a network connection and activates the values of the local file remote_config.properties (classpath root).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        Context context = ActivityThread.currentApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Tasks.forException(new IOException("No network connection."));
        }
        Properties fetched = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("remote_config.properties")) {
            if (in == null) {
                return Tasks.forException(new IOException("remote_config.properties not found."));
            }
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (active) {
            active.clear();
            active.putAll(fetched);
        }
        // True on every success here, while Firebase gives false when the fetched values were
        // already active.
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        synchronized (active) {
            return active.getProperty(key, "");
        }
    }
}
