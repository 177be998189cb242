/*
 * Opens SettingActivity and ManageAddressActivity from a signed-in MainActivity under Robolectric.
 * It checks the settings rows, the shake dialog's step detection, and saving and checking an
 * address against the AppHost server. walk feeds made-up accelerometer readings through
 * Robolectric's sensor manager. The address form is written and read in the order of FIELDS, which
 * both the typed values and the expected messages follow.
 */
package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.ManageAddressActivity;
import com.elverel.walkandearn.activitys.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The order matters: typed values and error messages are matched to these ids by index.
     */
    private static final int[] FIELDS = {R.id.etBasicAddress, R.id.etArea, R.id.etCity, R.id.etPinCode,
            R.id.etState, R.id.etContactNo};

    @Test
    public void sensorTestHelpTermsAndManageAddressRowsWork() {
        SettingActivity setting = openSettings(AppHost.launchSignedIn("tess@example.com", "Tess Settings"));
        SensorManager sensors = (SensorManager) setting.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Robolectric reports no accelerometer unless one is added, and the shake dialog has
        // nothing to listen to without it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);

        setting.findViewById(R.id.txtShake).performClick();
        Dialog shake = ShadowDialog.getLatestDialog();
        assertTrue(shake.isShowing());
        assertTrue(shadowSensors.hasListener(setting, accelerometer));
        // Ten strides from time 0. At least 8 detections are required, which leaves the detector
        // room to miss a few.
        walk(shadowSensors, accelerometer, 0);
        int counted = setting.detectedSteps;
        assertTrue(counted >= 8);
        assertEquals("Steps detected: " + counted, ShadowToast.getTextOfLatestToast());

        shake.findViewById(R.id.close).performClick();
        assertFalse(shake.isShowing());
        assertFalse(shadowSensors.hasListener(setting, accelerometer));
        // The first walk ends at 10 × 25 × 20 ms = 5 s, so starting at 10 s keeps timestamps
        // rising. The count must not move once the listener is gone.
        walk(shadowSensors, accelerometer, 10_000_000_000L);
        assertEquals(counted, setting.detectedSteps);

        setting.findViewById(R.id.txtHelp).performClick();
        Intent mail = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(setting.getString(R.string.txtHelpEmail), mail.getData().getSchemeSpecificPart());

        setting.findViewById(R.id.txtTerms).performClick();
        Intent terms = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(setting.getString(R.string.TClink), terms.getDataString());

        setting.findViewById(R.id.txtManageAddress).performClick();
        assertEquals(ManageAddressActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAddressComesBackPrefilled() {
        SettingActivity setting = openSettings(AppHost.launchSignedIn("adam@example.com", "Adam Address"));
        ManageAddressActivity address = openManageAddress(setting);
        // A new account has no saved address.
        assertEquals("", field(address, R.id.etBasicAddress));

        String[] typed = {"4 Lake Road", "Ballygunge", "Kolkata", "700019", "West Bengal", "9123456780"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) address.findViewById(FIELDS[i])).setText(typed[i]);
        }
        address.findViewById(R.id.btnSave).performClick();
        AppHost.settle();
        assertEquals("Address updated successfully.", lastToast());
        assertTrue(address.isFinishing());

        // A fresh screen must load the saved values back from the server.
        ManageAddressActivity again = openManageAddress(setting);
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(typed[i], field(again, FIELDS[i]));
        }
    }

    @Test
    public void saveNamesTheFirstMissingFieldAndNeedsATenDigitContactNumber() {
        SettingActivity setting = openSettings(AppHost.launchSignedIn("walker@example.com", "Asha Walker"));
        ManageAddressActivity address = openManageAddress(setting);
        // This account starts with a saved address.
        assertEquals("12 Park Street", field(address, R.id.etBasicAddress));
        assertEquals("9876543210", field(address, R.id.etContactNo));

        String[] messages = {"Please enter Basic Address.", "Please enter Area.", "Please enter City.",
                "Please enter Pin Code.", "Please enter State.", "Please enter Contact No."};
        int exchanges = AppHost.server.exchanges;
        for (int i = 0; i < FIELDS.length; i++) {
            EditText edit = address.findViewById(FIELDS[i]);
            String kept = edit.getText().toString();
            // Blanks one field at a time and puts it back, so each save fails on that field alone
            // and must name it.
            edit.setText("  ");
            address.findViewById(R.id.btnSave).performClick();
            assertEquals(messages[i], lastToast());
            edit.setText(kept);
        }
        ((EditText) address.findViewById(R.id.etContactNo)).setText("987654321");
        address.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter valid Contact No.", lastToast());
        AppHost.settle();
        // No failed check sent a request.
        assertEquals(exchanges, AppHost.server.exchanges);
        assertFalse(address.isFinishing());
    }

    private static SettingActivity openSettings(MainActivity main) {
        // The row is clicked without opening the drawer; a click on the view works either way.
        main.findViewById(R.id.txtDrawerSetting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ManageAddressActivity openManageAddress(SettingActivity setting) {
        setting.findViewById(R.id.txtManageAddress).performClick();
        ManageAddressActivity address = Robolectric.buildActivity(ManageAddressActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        AppHost.settle();
        return address;
    }

    /** Ten strides of a phone held upright: a jolt along gravity, then a dip, every half second. */
    private static void walk(ShadowSensorManager sensors, Sensor accelerometer, long start) {
        // Each stride is 25 samples 20 ms apart, 500 ms in all. Eight samples read z = 21.8, then
        // seventeen read z = 5.8.
        long time = start;
        for (int stride = 0; stride < 10; stride++) {
            for (int sample = 0; sample < 25; sample++) {
                time += 20_000_000L;
                float z = 9.8f + (sample < 8 ? 12f : -4f);
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{0f, 0f, z}).setTimestamp(time).build());
            }
        }
    }

    private static String field(ManageAddressActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        // Toasts here carry a custom view, so the text is read from its toast_text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
