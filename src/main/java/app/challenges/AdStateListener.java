package app.challenges;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;

import app.misc.NetworkChecker;

import k.n.c.f_2;

/**
 * Pauses step counting while an ad is shown. Display unregisters the step listener; close
 * re-registers it only when the network is connected.
 */
public final class AdStateListener implements h.m.a.b0 {
    public final ProgressDialog dialog;
    public final HomeFragment fragment;

    public AdStateListener(ProgressDialog dialog, HomeFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void a(String placementReferenceId, h.m.a.o1.a exception) {
        f_2.e(placementReferenceId, "placementReferenceId");
        f_2.e(exception, "exception");
        // Dismissing here keeps the progress dialog from staying on screen after an exception is
        // reported.
        this.dialog.dismiss();
    }

    @Override
    public void b(String placementReferenceId) {

    }

    @Override
    public void c(String placementReferenceId) {

    }

    @Override
    public void d(String placementReferenceId) {
    }

    @Override
    public void e(String placementReferenceId, boolean isPlayEager, boolean isCTAClicked) {
        f_2.e(placementReferenceId, "placementReferenceId");
    }

    @Override
    public void f(String placementReferenceId) {
        try {
            Log.d("HomeAds", "fbclose");
            // adShowing is cleared before requireContext, so it is false even if the fragment is
            // detached and the catch runs.
            this.fragment.adShowing = false;
            Context context = this.fragment.requireContext();
            f_2.d(context, "requireContext()");
            // With no connection, the step listener stays unregistered after the close.
            if (new NetworkChecker(context).isConnected()) {
                SensorManager sensorManager = this.fragment.sensorManager;
                f_2.c(sensorManager);
                // Rate 0 is SENSOR_DELAY_FASTEST.
                sensorManager.registerListener(HomeFragment.getInstance(), this.fragment.stepSensor, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void g(String placementReferenceId) {

    }

    @Override
    public void h(String placementReferenceId) {
        f_2.e(placementReferenceId, "placementReferenceId");
        try {

            Log.d("HomeAds", "fbdisplay");
            this.dialog.dismiss();
            // The flag is set before unregistering, so it reads true even if the sensor call
            // throws.
            this.fragment.adShowing = true;
            SensorManager sensorManager = this.fragment.sensorManager;
            f_2.c(sensorManager);
            sensorManager.unregisterListener(HomeFragment.getInstance(), this.fragment.stepSensor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void i(String placementReferenceId) {
        try {

            Log.d("HomeAds", "fbclose");
            // Same close handling as f: the flag is cleared first, and the listener is
            // re-registered only when connected.
            this.fragment.adShowing = false;
            Context context = this.fragment.requireContext();
            f_2.d(context, "requireContext()");
            if (new NetworkChecker(context).isConnected()) {
                SensorManager sensorManager = this.fragment.sensorManager;
                f_2.c(sensorManager);
                sensorManager.registerListener(HomeFragment.getInstance(), this.fragment.stepSensor, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
