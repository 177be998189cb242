/*
 * Robolectric tests that drive sign-in, sign-out, splash start-up and session expiry through real
 * clicks on the app's activities, dialogs and sheets. After each step they check the stored user
 * id, the Firebase user, toasts, dialogs and the intents the activities start. Most tests get a
 * ready MainActivity from AppHost and call AppHost.settle after each action before asserting. The
 * helpers at the bottom set the simulated network state, read toast text, find a dialog button by
 * its label, and post JSON straight to the test server. Robolectric's latest-dialog and
 * shown-toast records carry across the steps of a test, so each check reads whatever the last
 * action produced.
 */
package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.SettingActivity;
import com.elverel.walkandearn.activitys.SplashActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.challenges.HomeFragment;
import app.utils.ApiConstants;
import app.utils.ApiSecretStore;
import app.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs on the JVM under Robolectric's simulated Android, so activities, dialogs and toasts are
 * inspected through shadows rather than on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInEndsWithTheUsersNameOnHome() {
        // launchSignedIn returns MainActivity already signed in with this email and name; the
        // checks confirm a stored user id, a hidden sign-in sheet and the name on home.
        MainActivity main = AppHost.launchSignedIn("ann@example.com", "Ann Walker");
        assertFalse(new PrefManager(main).getUserId().isEmpty());
        assertFalse(main.getBottomSheet().isShowing());
        // HomeFragment.reference is a static handle to the home fragment; requireView throws if it
        // has no view yet, so a missing view fails the test rather than yielding null.
        TextView name = HomeFragment.reference.requireView().findViewById(R.id.txtProfileName);
        assertEquals("Ann Walker", name.getText().toString());
    }

    @Test
    public void signOutFromSettingsLeavesHomeSignedOut() {
        MainActivity main = AppHost.launchSignedIn("sam@example.com", "Sam Signout");
        // The click only records the started intent in the shadow; the settings activity is built
        // by hand from that intent on the next line.
        main.findViewById(R.id.txtDrawerSetting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.txtSignOut).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its label, so the walk through the dialog's view tree
        // depends on the button text matching R.string.signOut exactly.
        button(confirm.getWindow().getDecorView(), setting.getString(R.string.signOut)).performClick();
        AppHost.settle();

        assertFalse(confirm.isShowing());
        assertTrue(setting.isFinishing());
        assertTrue(toasts().contains("SignOut Success."));
        // Once signed out, the prefs report an empty string for the user id, not null.
        assertEquals("", new PrefManager(main).getUserId());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        TextView name = HomeFragment.reference.requireView().findViewById(R.id.txtProfileName);
        // The still-running main activity shows Guest on both home and drawer, so sign-out also
        // reached views outside settings.
        assertEquals("Guest", name.getText().toString());
        assertEquals("Guest", main.txtDrawerName.getText().toString());
    }

    @Test
    public void splashRetriesOfflineAndAsksForARestartWhenTheFetchFails() {
        // Starts the test server that the splash fetch reaches once the device is online.
        AppHost.startServer();
        // Offline first: after six simulated seconds the splash gives up, toasts a restart request
        // and finishes itself.
        setOnline(false);
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleMainLooper moves the simulated clock forward and runs every task due in that span,
        // so delayed retries fire without real waiting.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("Please restart app.", lastToast());
        assertTrue(failed.isFinishing());

        setOnline(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // While online the splash starts its logo animation and stores a non-empty API secret
        // before its delay ends.
        assertNotNull(splash.logoImage.getAnimation());
        assertFalse(new ApiSecretStore(splash).getSecret().isEmpty());
        // Going offline before the delay ends makes the splash open the no-internet dialog instead
        // of starting MainActivity.
        setOnline(false);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());

        // Try again while still offline toasts the no-internet text and leaves the dialog open.
        noInternet.findViewById(R.id.tryagain).performClick();
        assertEquals(splash.getString(R.string.txtNoInternet), lastToast());
        assertTrue(noInternet.isShowing());

        setOnline(true);
        // Once online, try again closes the dialog, finishes the splash and starts MainActivity.
        noInternet.findViewById(R.id.tryagain).performClick();
        assertFalse(noInternet.isShowing());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutSheetKeepsACancelledChooserOpensItsLinksAndReturnsOnAGatedTab() {
        // A plain launch has no signed-in user, so the sign-in sheet is showing at once.
        MainActivity main = AppHost.launch();
        Dialog sheet = main.getBottomSheet();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.btnGoogleSignIn).performClick();
        // The Google button starts a chooser for a result; returning RESULT_CANCELED with no data
        // acts like the user backing out.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        AppHost.settle();
        assertEquals("", new PrefManager(main).getUserId());
        assertTrue(sheet.isShowing());

        // Terms and privacy each open as ACTION_VIEW intents whose data is the matching link
        // string resource.
        sheet.findViewById(R.id.txtTermsOfUse).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(main.getString(R.string.TClink), terms.getDataString());
        sheet.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(main.getString(R.string.PrivacyPolicylink), privacy.getDataString());

        // With the sheet dismissed and no user, tapping the wallet tab reopens the sheet and the
        // pager stays on position 0.
        sheet.dismiss();
        main.getBottomBar().findViewById(R.id.tabWallet).performClick();
        assertTrue(sheet.isShowing());
        assertEquals(0, main.mainViewPager.getCurrentItem());
    }

    @Test
    public void aRejectedSessionSignsOutAndAsksToSignIn() throws Exception {
        MainActivity main = AppHost.launchSignedIn("rita@example.com", "Rita Twophones");
        // The same account signs in on another phone, so this phone's DeviceToken is no longer the live login.
        post("Login.php", "{\"ApiSecret\":\"" + ApiConstants.apiSecret
                + "\",\"Name\":\"Rita Twophones\",\"Email\":\"rita@example.com\",\"DeviceToken\":\"other-phone\"}");
        // refreshFragments makes the app call the server again with the old token; the expected
        // result is sign-out, the expiry toast and the sheet.
        main.refreshFragments();
        AppHost.settle();

        assertEquals("", new PrefManager(main).getUserId());
        assertTrue(toasts().contains("Your session has expired. Please sign in again."));
        assertTrue(main.getBottomSheet().isShowing());
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a connected or a disconnected Wi-Fi
     * NetworkInfo, which is what later getActiveNetworkInfo calls return.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Reads the latest toast's text through its R.id.toast_text view; throws if no toast was shown
     * or its view lacks that id.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first search from view for the first Button whose text equals text; returns null on no
     * match, so a caller's performClick would then throw.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends one JSON POST to the test server at baseUrl plus path; the body stream is closed
     * before getResponseCode waits for the reply, and anything but 200 fails the test.
     */
    private static void post(String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppHost.server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }
}
