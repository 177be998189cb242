/*
 * Exercises the profile tab and EditProfileActivity under Robolectric against the server that
 * AppHost runs. It compares what the screens show with what the server returns and what the server
 * keeps after a save. Each test signs in through AppHost and opens the tab and edit screen with
 * the helpers under the steps heading. It then reads the account back with session and account,
 * which post the stored user id and device token straight to the server. Each test uses its own
 * email, so no two tests in this class share an account.
 */
package com.elverel.walkandearn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elverel.walkandearn.activitys.EditProfileActivity;
import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.SettingActivity;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nabinbhandari.android.permissions.PermissionsActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

import app.challenges.DashboardFragment;
import app.utils.ApiConstants;
import app.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileTabShowsTheAccountItsPrizesAndOpensSettingsAndEdit() throws Exception {
        MainActivity main = AppHost.launchSignedIn("walker@example.com", "Asha Walker");
        View tab = openProfileTab(main);
        JsonObject info = account(main);
        JsonArray chart = info.getAsJsonArray("Chart");

        assertEquals(info.get("Name").getAsString(), text(tab, R.id.txtProfileName));
        assertEquals("walker@example.com", text(tab, R.id.txtProfileEmail));
        // Wallet amounts are shown as the server's strings with a $ suffix.
        assertEquals(info.getAsJsonObject("WalletInfo").get("balance").getAsString() + "$", text(tab, R.id.txtBalance));
        assertEquals(info.getAsJsonObject("WalletInfo").get("total_earn").getAsString() + "$", text(tab, R.id.txtTotalEarn));
        double total = info.getAsJsonObject("WalletInfo").get("total_step").getAsDouble();
        // txtStep shows thousands of steps with a k suffix. The 0.006 tolerance admits rounding to
        // two decimals: 12345 steps may show as 12.35k, which is 0.005 from 12.345.
        assertEquals(total / 1000, Double.parseDouble(text(tab, R.id.txtStep).replace("k", "")), 0.006);
        // The last of the seven bars is today's, as long as the busiest day's bar.
        int max = 0;
        // Only the first seven chart entries are read, one per bar.
        for (int i = 0; i < 7; i++) max = Math.max(max, chart.get(i).getAsJsonObject().get("step").getAsInt());
        // The bar whose ids are named for Friday holds today's steps on any weekday; its label
        // must be today's short day name in the UK locale.
        AppCompatSeekBar today = tab.findViewById(R.id.seekbarFri);
        assertEquals(new SimpleDateFormat("EEE", Locale.UK).format(new java.util.Date()), text(tab, R.id.txtFri));
        assertEquals(chart.get(6).getAsJsonObject().get("step").getAsInt(), today.getProgress());
        assertEquals(max, today.getMax());
        // The prizes won, as GetCartList.php lists them.
        RecyclerView cart = tab.findViewById(R.id.rvCart);
        // The prize count comes straight from the server, so the list is checked against live data
        // rather than a fixed number.
        int prizes = JsonParser.parseString(AppHost.post("GetCartList.php", session(main).toString()))
                .getAsJsonObject().getAsJsonArray("info").size();
        // This account must have prizes, or the count check would pass on an empty list.
        assertTrue(prizes > 0);
        assertEquals(prizes, cart.getAdapter().getItemCount());
        assertEquals(View.GONE, tab.findViewById(R.id.txtNoCart).getVisibility());

        // Pull to refresh reloads both and stops the spinner.
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refreshProfile);
        // exchanges counts requests the server has handled. At least four more are expected after
        // the refresh, a floor rather than an exact count.
        int calls = AppHost.server.exchanges;
        // Sets the spinner as a pull would, so the test can see the listener turn it off.
        refresh.setRefreshing(true);
        // No drag happens in the test, so the listener is called directly.
        refreshListener(refresh).onRefresh();
        AppHost.settle();
        assertTrue(AppHost.server.exchanges >= calls + 4);
        assertFalse(refresh.isRefreshing());

        tab.findViewById(R.id.btnSetting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.btnEditProfile).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEditWithThePickersIsSavedAndShownOnTheProfileTab() throws Exception {
        MainActivity main = AppHost.launchSignedIn("jobprofile-edit@example.com", "Pia Edit");
        View tab = openProfileTab(main);
        // A fresh account has no prizes, so the empty-list text is visible.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.txtNoCart).getVisibility());
        EditProfileActivity edit = openEditProfile(main, tab);
        // The form starts with the name and email used to sign in.
        assertEquals("Pia Edit", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        assertEquals("jobprofile-edit@example.com", ((EditText) edit.findViewById(R.id.etUsername)).getText().toString());

        ((EditText) edit.findViewById(R.id.etName)).setText("Pia Walker");
        // Date of birth: the picker ends the day before the server's youngest allowed birthday.
        edit.findViewById(R.id.etDOB).performClick();
        // The click on the date field leaves the date picker as the latest dialog.
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate limit = LocalDate.parse(account(main).getAsJsonObject("Restriction").get("DOB").getAsString());
        // The picker's maximum is local midnight of the day before the server's DOB limit, in
        // epoch milliseconds. The 1000 ms tolerance allows for a stored time under a second off.
        assertEquals(limit.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                dates.getDatePicker().getMaxDate(), 1000);
        // Months are zero-based, so month 0, day 3 is 3 January, shown below as 03 Jan, 2000.
        dates.getDatePicker().updateDate(2000, 0, 3);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("03 Jan, 2000", ((EditText) edit.findViewById(R.id.etDOB)).getText().toString());
        // Gender from its menu.
        edit.findViewById(R.id.etGender).performClick();
        PopupMenu genders = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener with the Female item instead of tapping the shown popup.
        shadowOf(genders).getOnMenuItemClickListener().onMenuItemClick(genders.getMenu().findItem(R.id.menu_female));
        // Height and weight from their number pickers.
        pick(edit, R.id.etHeight, R.id.height_Picker, 5, 7);
        pick(edit, R.id.etWeight, R.id.weight_Picker, 72, 5);
        assertEquals("72.05 kg", ((EditText) edit.findViewById(R.id.etWeight)).getText().toString());
        // A second weight pick replaces the first, and the height check after it shows the weight
        // dialog left height alone.
        pick(edit, R.id.etWeight, R.id.weight_Picker, 61, 50);
        assertEquals("5.70 ft", ((EditText) edit.findViewById(R.id.etHeight)).getText().toString());
        assertEquals("61.50 kg", ((EditText) edit.findViewById(R.id.etWeight)).getText().toString());

        // Saving sends the form to the server. settle lets the reply arrive before the toast and
        // the finish are checked.
        edit.findViewById(R.id.btnSave).performClick();
        AppHost.settle();
        assertEquals("Profile updated successfully.", last(AppHost.toasts()));
        assertTrue(edit.isFinishing());
        // The new name reaches the profile tab, the drawer and the home fragment without reopening
        // any of them.
        assertEquals("Pia Walker", text(tab, R.id.txtProfileName));
        assertEquals("Pia Walker", main.txtDrawerName.getText().toString());
        assertEquals("Pia Walker", text(app.challenges.HomeFragment.reference.requireView(), R.id.txtProfileName));

        // The server keeps height and weight as two-decimal strings without their units.
        JsonObject saved = account(main);
        assertEquals("Pia Walker", saved.get("Name").getAsString());
        assertEquals("03 Jan, 2000", saved.get("DOB").getAsString());
        assertEquals("Female", saved.get("Gender").getAsString());
        assertEquals("5.70", saved.get("Height").getAsString());
        assertEquals("61.50", saved.get("Weight").getAsString());
    }

    @Test
    public void aPickedAvatarIsUploadedAndKeptByTheServer() throws Exception {
        MainActivity main = AppHost.launchSignedIn("jobprofile-avatar@example.com", "Ava Tar");
        View tab = openProfileTab(main);
        EditProfileActivity edit = openEditProfile(main, tab);
        // Save refuses to send without a birth date and gender, so both are filled first.
        pickDateAndGender(edit);
        // With the permissions already granted, the avatar click goes straight to the image picker
        // instead of PermissionsActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(edit.requiredPermissions);

        edit.findViewById(R.id.selectProfile).performClick();
        Intent pickerIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Robolectric does not run started activities, so the picker is built from the recorded
        // intent.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        Intent getContent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // Encodes an 8 by 8 RGB image as PNG with the JVM's ImageIO, giving known bytes to compare
        // with what the server later returns.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] image = png.toByteArray();
        Uri picked = Uri.parse("content://media/external/images/media/77");
        // Reading the content URI through the resolver now yields those bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // Hands the picker its GET_CONTENT result. It then finishes and sets the result that the
        // edit screen receives next.
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        edit.findViewById(R.id.btnSave).performClick();
        AppHost.settle();
        assertEquals("Profile updated successfully.", last(AppHost.toasts()));
        assertTrue(edit.isFinishing());
        // The saved Profile_Image is a URL under /upload/. Fetching it must return the exact bytes
        // picked, so the server kept the file unchanged.
        String avatar = account(main).get("Profile_Image").getAsString();
        assertTrue(avatar, avatar.contains("/upload/"));
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void saveNeedsNameBirthDateAndGenderAndSendsNothingWithoutThem() {
        MainActivity main = AppHost.launchSignedIn("jobprofile-rules@example.com", "Rue Les");
        EditProfileActivity edit = openEditProfile(main, openProfileTab(main));
        int calls = AppHost.server.exchanges;

        ((EditText) edit.findViewById(R.id.etName)).setText("  ");
        edit.findViewById(R.id.btnSave).performClick();
        // Save checks name, then birth date, then gender, and shows a toast for the first one
        // missing.
        assertEquals("Please enter Name.", last(AppHost.toasts()));
        ((EditText) edit.findViewById(R.id.etName)).setText("Rue Les");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select Date of Birth.", last(AppHost.toasts()));
        edit.findViewById(R.id.etDOB).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select Gender.", last(AppHost.toasts()));

        // settle comes before the count is compared, so a request still in flight would be counted
        // too.
        AppHost.settle();
        assertEquals(calls, AppHost.server.exchanges);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aDeniedPermissionShowsItsDialogsAndPicksNothing() {
        MainActivity main = AppHost.launchSignedIn("jobprofile-denied@example.com", "Dee Nied");
        EditProfileActivity edit = openEditProfile(main, openProfileTab(main));

        // Without granted permissions, the avatar click starts PermissionsActivity, which is built
        // here from that intent.
        edit.findViewById(R.id.selectProfile).performClick();
        PermissionsActivity ask = Robolectric.buildActivity(PermissionsActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        // Denies every asked permission, one result per entry.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // Denied once with a rationale: Retry asks again.
        Object first = shadowOf(ask).getLastRequestedPermission();
        // With a rationale due, a denial shows a dialog whose positive button asks again.
        shadowOf(ask.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ask.onRequestPermissionsResult(6937, asked, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(first, shadowOf(ask).getLastRequestedPermission());
        // Denied for good: the settings dialog; Cancel reports the denial.
        shadowOf(ask.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        ask.onRequestPermissionsResult(6937, asked, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // Without a rationale, the denial offers the system settings. Cancel reports the denial as
        // a toast and finishes the asking activity.
        assertEquals("Settings", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        // Drains every activity started for a result; none may be the image picker.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(edit).getNextStartedActivityForResult()) != null; ) {
            assertFalse(next.intent.toString().contains(ImagePickerActivity.class.getName()));
        }
    }

    @Test
    public void anExpiredLoginSignsOutOnSave() throws Exception {
        MainActivity main = AppHost.launchSignedIn("jobprofile-expired@example.com", "Ex Pired");
        EditProfileActivity edit = openEditProfile(main, openProfileTab(main));
        pickDateAndGender(edit);
        // The same account signs in on another phone: this phone's login is no longer live.
        JsonObject other = new JsonObject();
        other.addProperty("ApiSecret", ApiConstants.apiSecret);
        other.addProperty("Name", "Ex Pired");
        other.addProperty("Email", "jobprofile-expired@example.com");
        other.addProperty("DeviceToken", "another-phone");
        AppHost.post("Login.php", other.toString());

        edit.findViewById(R.id.btnSave).performClick();
        AppHost.settle();
        assertEquals("Your session has expired. Please sign in again.", last(AppHost.toasts()));
        assertTrue(edit.isFinishing());
        // A save on the dead session signs the user out, leaving an empty user id.
        assertEquals("", new PrefManager(main).getUserId());
    }

    // ---- steps a user takes ----

    private static View openProfileTab(MainActivity main) {
        // Index 4 is the profile tab. settle lets its loads finish, and the view comes from the
        // static DashboardFragment.instance.
        main.getBottomBar().getChildAt(4).performClick();
        AppHost.settle();
        assertEquals(4, main.mainViewPager.getCurrentItem());
        return DashboardFragment.instance.requireView();
    }

    private static EditProfileActivity openEditProfile(MainActivity main, View tab) {
        tab.findViewById(R.id.btnEditProfile).performClick();
        // The edit screen is built from the intent the button started, then settled so its
        // prefilled data has loaded.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.settle();
        return edit;
    }

    private static void pickDateAndGender(EditProfileActivity edit) {
        // Takes the default date and the Other gender, the least the save checks need.
        edit.findViewById(R.id.etDOB).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        edit.findViewById(R.id.etGender).performClick();
        PopupMenu genders = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(genders).getOnMenuItemClickListener().onMenuItemClick(genders.getMenu().findItem(R.id.menu_other));
    }

    private static void pick(EditProfileActivity edit, int field, int wholePicker, int whole, int fraction) {
        // Opens the field's number dialog, sets the whole and fraction pickers, confirms, and
        // idles so the field is updated.
        edit.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(wholePicker)).setValue(whole);
        ((NumberPicker) dialog.findViewById(R.id.cent_picker)).setValue(fraction);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- what the server holds ----

    private static JsonObject session(MainActivity main) {
        // The request body these tests send for the signed-in user, built from the ids PrefManager
        // stored at sign-in.
        PrefManager prefs = new PrefManager(main);
        JsonObject body = new JsonObject();
        body.addProperty("ApiSecret", ApiConstants.apiSecret);
        body.addProperty("UserId", prefs.getUserId());
        body.addProperty("DeviceToken", prefs.getDeviceToken());
        return body;
    }

    private static JsonObject account(MainActivity main) throws Exception {
        JsonObject reply = JsonParser.parseString(AppHost.post("GetAccountInfo.php", session(main).toString())).getAsJsonObject();
        // Any status but 1 fails here, before a missing info object could cause a less clear
        // error.
        assertEquals(1, reply.get("status").getAsInt());
        return reply.getAsJsonObject("info");
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so the private field is read to reach
        // the one the tab registered.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    /** Lets the dialog's button handler run. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String last(java.util.List<String> list) {
        // Returns null for an empty list, so the assertEquals calls fail with a plain mismatch
        // rather than an index error.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
