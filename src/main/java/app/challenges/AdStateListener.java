/*
 * Keeps HomeFragment's adShowing flag and step sensor registration in step with the playback of
 * one Vungle ad. onAdStart dismisses the progress dialog, sets the flag and unregisters the
 * listener held in HomeFragment.reference from stepSensor. onAdEnd and onAdViewed clear the flag
 * and register that listener again at the fastest rate, but only when NetworkChecker reports the
 * device online. onError only dismisses the dialog, and exceptions inside the other handlers are
 * printed and swallowed.
 */
package app.challenges;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;

import app.utils.NetworkChecker;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

import kotlin.jvm.internal.Intrinsics;

public final class AdStateListener implements PlayAdCallback {
    public final ProgressDialog dialog;
    public final HomeFragment fragment;

    public AdStateListener(ProgressDialog dialog, HomeFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    /**
     * A playback failure only closes the progress dialog; adShowing and the sensor registration
     * stay as they were.
     */
    @Override
    public void onError(String placementReferenceId, VungleException exception) {
        Intrinsics.checkNotNullParameter(placementReferenceId, "placementReferenceId");
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.dialog.dismiss();
    }

    @Override
    public void creativeId(String placementReferenceId) {

    }

    @Override
    public void onAdClick(String placementReferenceId) {

    }

    @Override
    public void onAdRewarded(String placementReferenceId) {
    }

    /**
     * This overload only null-checks its id; the flag reset and the sensor re-registration happen
     * in the one-argument onAdEnd.
     */
    @Override
    public void onAdEnd(String placementReferenceId, boolean isPlayEager, boolean isCTAClicked) {
        Intrinsics.checkNotNullParameter(placementReferenceId, "placementReferenceId");
    }

    @Override
    public void onAdEnd(String placementReferenceId) {
        try {
            Log.d("HomeAds", "fbclose");
            // Cleared before requireContext, which throws when the fragment is detached, so the
            // flag still resets; that exception then lands in the catch and the listener stays
            // unregistered.
            this.fragment.adShowing = false;
            Context context = this.fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            if (new NetworkChecker(context).isOnline()) {
                SensorManager sensorManager = this.fragment.sensorManager;
                Intrinsics.checkNotNull(sensorManager);
                sensorManager.registerListener(HomeFragment.reference, this.fragment.stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLeftApplication(String placementReferenceId) {

    }

    @Override
    public void onAdStart(String placementReferenceId) {
        // Outside the try, so a null id throws NullPointerException out of the callback instead of
        // being caught.
        Intrinsics.checkNotNullParameter(placementReferenceId, "placementReferenceId");
        try {

            Log.d("HomeAds", "fbdisplay");
            this.dialog.dismiss();
            this.fragment.adShowing = true;
            SensorManager sensorManager = this.fragment.sensorManager;
            Intrinsics.checkNotNull(sensorManager);
            // Step events stop reaching that listener until onAdEnd or onAdViewed registers it
            // again; if the device is offline at that point, it stays off.
            sensorManager.unregisterListener(HomeFragment.reference, this.fragment.stepSensor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdViewed(String placementReferenceId) {
        try {

            Log.d("HomeAds", "fbclose");
            // Same close handling as onAdEnd: the flag is cleared first, and the listener is
            // re-registered only when connected.
            this.fragment.adShowing = false;
            Context context = this.fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            if (new NetworkChecker(context).isOnline()) {
                SensorManager sensorManager = this.fragment.sensorManager;
                Intrinsics.checkNotNull(sensorManager);
                sensorManager.registerListener(HomeFragment.reference, this.fragment.stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
