/*
 * Drives MainActivity under Robolectric through its bottom tabs, side drawer, back button and
 * startup dialogs, checking which page is shown, which activity or intent starts and which dialog
 * appears. Each test launches the activity through AppHost, signed in or out. The private helpers
 * open the drawer, step its slide animation frame by frame, check dialog buttons, and wait for the
 * store version that the activity reads off the main thread. Some tests change the static
 * MainActivity.suPaths and the store.url system property, so restore puts both back after each
 * test.
 */
package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.SettingActivity;

import java.io.File;
import java.time.Duration;

import app.challenges.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Set when JUnit builds the instance for a test, before the test body runs, so it holds the
     * paths as they were before aRootedDeviceGetsTheRootDialog replaced them.
     */
    private final String[] suPaths = MainActivity.suPaths;

    /**
     * Runs after every test. Restoring suPaths stops a temporary su file from making later
     * launches look rooted. store.url is reset only once a server exists, which drops a query such
     * as ?version=1.0.9.
     */
    @After
    public void restore() {
        MainActivity.suPaths = suPaths;
        if (AppHost.server != null) {
            System.setProperty("store.url", AppHost.server.storeUrl());
        }
    }

    @Test
    public void tabsDrawerAndBackWorkForASignedInUser() {
        MainActivity main = AppHost.launchSignedIn("nina@example.com", "Nina Nav");
        // Goes from index 4 down to 0, covering five tabs, so each click moves the selection away
        // from the tab chosen just before it.
        for (int tab = 4; tab >= 0; tab--) {
            main.getBottomBar().getChildAt(tab).performClick();
            assertEquals(tab, main.mainViewPager.getCurrentItem());
            // The bar's selectedTab must be the very child view that was clicked, not just one at
            // the same position.
            assertEquals(main.getBottomBar().getChildAt(tab), main.getBottomBar().selectedTab);
        }
        // The sign-in bottom sheet that signed-out tab clicks raise must stay hidden for a
        // signed-in user.
        assertFalse(main.getBottomSheet().isShowing());

        // Each drawer row is clicked while the drawer is open, then the slide is run out so the
        // row's own close can be checked.
        openDrawer(main);
        main.findViewById(R.id.txtDrawerChallenges).performClick();
        assertDrawerClosed(main);
        assertEquals(2, main.mainViewPager.getCurrentItem());
        // Goes back to page 0 so that the Balance row's move to page 3 is a real change.
        main.getBottomBar().getChildAt(0).performClick();

        openDrawer(main);
        main.findViewById(R.id.txtDrawerBalance).performClick();
        assertDrawerClosed(main);
        assertEquals(3, main.mainViewPager.getCurrentItem());

        openDrawer(main);
        main.findViewById(R.id.txtDrawerSetting).performClick();
        assertDrawerClosed(main);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        openDrawer(main);
        main.findViewById(R.id.txtDrawerHelp).performClick();
        assertDrawerClosed(main);
        // The help row starts a wrapper intent that carries the mail intent as EXTRA_INTENT. The
        // address is compared with the scheme-specific part of the data URI, so the scheme itself
        // is not checked.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(main.getString(R.string.txtHelpEmail), mail.getData().getSchemeSpecificPart());
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        openDrawer(main);
        main.findViewById(R.id.txtDrawerTerms).performClick();
        assertDrawerClosed(main);
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(main.getString(R.string.TClink), terms.getDataString());

        openDrawer(main);
        // Back with the drawer open only closes the drawer, and no exit dialog appears.
        main.onBackPressed();
        assertDrawerClosed(main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second back, with the drawer now closed, builds the exit confirmation. Idling the main
        // looper lets it show.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        assertButton(exit, AlertDialog.BUTTON_POSITIVE, "Exit");
        assertButton(exit, AlertDialog.BUTTON_NEGATIVE, "No");
        // No dismisses the dialog and the activity keeps running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void signedOutTabsAndDrawerRowsAskToSignIn() {
        MainActivity main = AppHost.launch();
        // The sheet is dismissed first, so each click below passes only if it opens the sheet
        // again.
        main.getBottomSheet().dismiss();
        // Tabs 1 to 4 need an account: each click shows the sign-in sheet and leaves the pager on
        // page 0.
        for (int tab = 1; tab <= 4; tab++) {
            main.getBottomBar().getChildAt(tab).performClick();
            assertTrue(main.getBottomSheet().isShowing());
            assertEquals(0, main.mainViewPager.getCurrentItem());
            main.getBottomSheet().dismiss();
        }
        // Tab 0 stays open to signed-out users and raises no sheet.
        main.getBottomBar().getChildAt(0).performClick();
        assertFalse(main.getBottomSheet().isShowing());

        // The Challenges, Balance and Setting rows close the drawer and ask for sign-in instead of
        // changing page or starting SettingActivity.
        for (int row : new int[]{R.id.txtDrawerChallenges, R.id.txtDrawerBalance, R.id.txtDrawerSetting}) {
            openDrawer(main);
            main.findViewById(row).performClick();
            assertDrawerClosed(main);
            assertTrue(main.getBottomSheet().isShowing());
            assertEquals(0, main.mainViewPager.getCurrentItem());
            assertNull(shadowOf(main).getNextStartedActivity());
            main.getBottomSheet().dismiss();
        }
    }

    @Test
    public void aNormalDeviceOnTheStoreVersionGetsNeitherRootNorUpdateDialog() {
        MainActivity main = AppHost.launch();
        assertFalse(main.isDeviceRooted());
        // The server's store page reports 1.0.8, the same as the app's current version, so no
        // update dialog follows.
        waitForStoreVersion(main);
        assertEquals("1.0.8", main.latestVersion);
        assertEquals(main.latestVersion, main.currentVersion);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRootedDeviceGetsTheRootDialog() throws Exception {
        // The root check only needs a path that exists. The temporary file's path is added to
        // MainActivity.suPaths, which restore puts back after the test.
        File su = File.createTempFile("su_", null);
        su.deleteOnExit();
        MainActivity.suPaths = new String[]{"/system/xbin/su", su.getPath()};
        AppHost.launch();
        AlertDialog root = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(root.isShowing());
        assertEquals("Rooted Device", shadowOf(root).getTitle().toString());
        assertButton(root, AlertDialog.BUTTON_POSITIVE, "Exit");
        // Back leaves the root dialog showing.
        root.onBackPressed();
        assertTrue(root.isShowing());
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateDialog() {
        // The server is started first so its store URL is known. The version query makes the page
        // report 1.0.9, newer than the 1.0.8 the previous test found as current.
        AppHost.startServer();
        System.setProperty("store.url", AppHost.server.storeUrl() + "?version=1.0.9");
        MainActivity main = AppHost.launch();
        waitForStoreVersion(main);
        assertEquals("1.0.9", main.latestVersion);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("New Update is available", shadowOf(update).getMessage().toString());
        assertButton(update, AlertDialog.BUTTON_POSITIVE, "Update");

        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elverel.walkandearn", store.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent page = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.elverel.walkandearn"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(page, browser);
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(page.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());

        // The negative button shows a toast and leaves the dialog showing.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Please update application.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertTrue(update.isShowing());
    }

    /**
     * Opens the drawer as a user does, through the drawer button on the view of the static
     * HomeFragment.reference, and requires it to end fully open.
     */
    private static void openDrawer(MainActivity main) {
        HomeFragment.reference.requireView().findViewById(R.id.btnDrawer).performClick();
        slide(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    private static void assertDrawerClosed(MainActivity main) {
        slide(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** Runs the drawer's slide as the screen's frames would: the host draws no frames. */
    private static void slide(MainActivity main) {
        // Sixty 16 ms steps cover about 960 ms of animation. computeScroll after each step moves
        // the drawer's scroller on, and the final idle runs whatever the finished slide posted.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.drawerLayout.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the label and that the dialog colors the button text black.
     */
    private static void assertButton(AlertDialog dialog, int which, String text) {
        Button button = dialog.getButton(which);
        assertNotNull(button);
        assertEquals(text, button.getText().toString());
        assertEquals(Color.BLACK, button.getCurrentTextColor());
    }

    /** The store page is read on StartupRunnable's own thread; waits for it and for what it posted. */
    private static void waitForStoreVersion(MainActivity main) {
        // Polls for up to ten seconds. Each pass idles the main looper so a value posted from the
        // worker thread can reach latestVersion, then sleeps 20 ms to give that thread time.
        long end = System.currentTimeMillis() + 10000;
        while (main.latestVersion == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt returns at once and skips the final settle.
                return;
            }
        }
        // settle runs only after the version is in, so the asserts that follow see what came after
        // it.
        AppHost.settle();
    }
}
