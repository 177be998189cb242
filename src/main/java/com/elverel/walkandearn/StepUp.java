/*
 * StepUp is the Android Application subclass, and its onCreate starts three ad SDKs in turn inside
 * one try block. First Audience Network, then Vungle with an app id from resources and a
 * StepUpVungleListener, then Mobile Ads with the shared StartupCallback. If any one of them
 * throws, the ones after it are skipped and the exception is only printed, so the app still
 * starts.
 */
package com.elverel.walkandearn;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.vungle.warren.Vungle;

import app.misc.StartupCallback;

public final class StepUp extends Application {

    @Override
    public void attachBaseContext(final Context base) {

        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        try {

            AudienceNetworkAds.initialize(this);

            Vungle.init(
                    getResources().getString(R.string.vungale_app_id),
                    getApplicationContext(),
                    new StepUpVungleListener());

            MobileAds.initialize(
                    this,
                    StartupCallback.INSTANCE);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }
}
