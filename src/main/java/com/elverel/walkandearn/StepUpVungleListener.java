/*
 * StepUpVungleListener is the Vungle initialization callback; it writes a debug log line on
 * success and does nothing for errors or auto-cached ad notifications.
 */
package com.elverel.walkandearn;

import android.util.Log;

import com.vungle.warren.InitCallback;
import com.vungle.warren.error.VungleException;

public final class StepUpVungleListener implements InitCallback {

    @Override
    public void onSuccess() {

        Log.d(/* tag = */"VungleAdsLog",
                /* msg = */"success");
    }

    @Override
    public void onError(final VungleException throwable) {
    }

    @Override
    public void onAutoCacheAdAvailable(final String s) {
    }
}
