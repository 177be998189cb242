/*
 * Shared, stateless completion listener for Google Mobile Ads initialization. Its handler body is
 * empty, so the reported InitializationStatus is not inspected.
 */
package app.misc;

import com.elverel.walkandearn.StepUp;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class StartupCallback implements OnInitializationCompleteListener {
    public static final StartupCallback INSTANCE = new StartupCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus it) {
    }
}
