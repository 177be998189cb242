/*
 * Static state that screens share, plus a connectivity test. isNetworkAvailable is true only when
 * an active network exists and is both available and connected. It is false when no network is
 * active at all.
 */
package app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elverel.walkandearn.model.ChallengesInfo;

/**
 * Values shared between screens: the decrypted API secret and the challenge last opened.
 */
public class ApiConstants {

    /**
     * Written once in MainActivity.onCreate. Each request body built afterwards puts this value in
     * its ApiSecret field.
     */
    public static String apiSecret = "";

    /**
     * One static slot, so opening another challenge replaces the one before.
     */
    public static ChallengesInfo challengesInfo;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; the null check keeps that
        // case a plain false.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }
}
