package com.elverel.walkandearn;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.vungle.warren.Vungle;

import app.misc.StartupCallback;
import h.e.a.a.c;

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

            c.g(
                    this,
                    StartupCallback.INSTANCE);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }
}
