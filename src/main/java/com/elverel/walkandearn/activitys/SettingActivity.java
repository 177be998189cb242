/*
 * Settings screen: each row opens another screen or acts through its own listener (address, shake
 * test, help, terms, sign out). A banner ad loads when a network is available. The activity also
 * serves as the sensor test's listener: accelerometer samples go to stepCounter once it has been
 * set, and each step reported through onStepDetected raises detectedSteps and shows a toast with
 * the running count. Pausing the screen unregisters this activity from sensorManager.
 */
package com.elverel.walkandearn.activitys;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elverel.walkandearn.R;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;

import app.listeners.HelpEmailClickListener;
import app.listeners.SettingBannerLoader;
import app.listeners.ShakeDialogClick;
import app.listeners.SignOutClickListener;
import app.listeners.TermsLinkListener;
import app.sensor.StepFilter;
import app.sensor.StepListener;
import app.utils.ApiConstants;

public final class SettingActivity extends AppCompatActivity implements SensorEventListener, StepListener {

    // Set by ShakeDialogClick when the sensor test opens, read by StopSensorClickListener
    public StepFilter    stepCounter;
    /**
     * Stays null until it is assigned. onPause skips unregistering while it is null.
     */
    public SensorManager sensorManager;
    public Sensor        stepSensor;

    // Steps counted by the sensor test since the screen opened
    public int           detectedSteps;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_setting);

            findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Going through the dispatcher runs any registered back callbacks, the same as
                    // the system back gesture does.
                    getOnBackPressedDispatcher().onBackPressed();

                }
            });

            findViewById(R.id.txtManageAddress).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    startActivity(new Intent(SettingActivity.this, ManageAddressActivity.class));

                }
            });

            // The listener is given this activity so that it can set the sensor fields above.
            findViewById(R.id.txtShake).setOnClickListener(new ShakeDialogClick(this));

            findViewById(R.id.txtHelp).setOnClickListener(new HelpEmailClickListener(this));

            findViewById(R.id.txtTerms).setOnClickListener(new TermsLinkListener(this));

            findViewById(R.id.txtSignOut).setOnClickListener(new SignOutClickListener(this));

            // With no network the screen still works, but no banner is requested.
            if (ApiConstants.isNetworkAvailable(this)) {

                final BannerAdConfig bannerAdConfig = new BannerAdConfig();

                bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);

                Banners.loadBanner(
                        getResources().getString(R.string.vungale_banner_id4),
                        bannerAdConfig,
                        new SettingBannerLoader(this, bannerAdConfig));

            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Events that arrive before the filter exists are dropped, and only accelerometer readings
        // are passed on.
        if (stepCounter != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            // SensorEvent timestamps are in nanoseconds, and values 0 to 2 are the x, y and z
            // accelerations.
            stepCounter.addSample(event.timestamp, event.values[0], event.values[1], event.values[2]);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onStepDetected(long timeStamp) {

        // For example, the third reported step raises the count to 3 and shows "Steps detected:
        // 3".
        detectedSteps++;

        Toast.makeText(this, "Steps detected: " + detectedSteps, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPause() {

        super.onPause();

        // Unregistering stops sensor delivery while the screen is hidden.
        if (sensorManager != null) {

            sensorManager.unregisterListener(this);

        }
    }
}
