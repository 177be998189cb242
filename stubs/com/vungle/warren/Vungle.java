// Stand-in for the Vungle SDK: a network with no ad to serve; init succeeds, loads and plays report onError later on the main thread, nothing can play.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public class Vungle {
    private static volatile boolean initialized;

    private Vungle() {
    }

    public static void init(String appId, Context context, InitCallback callback) {
        // Succeeds for any app id and without network, unlike the SDK.
        initialized = true;
        post(callback::onSuccess);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> callback.onError(placementId, new VungleException(VungleException.NO_SERVE)));
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        post(() -> callback.onError(placementId, new VungleException(VungleException.NO_SERVE)));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
