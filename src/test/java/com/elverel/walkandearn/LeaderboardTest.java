/*
 * These tests drive the Leaderboard tab of a signed-in app on a fixed 360x640dp screen. Each test
 * opens the tab from the bottom bar. The first compares the fragment's views with the reply the
 * server gives the same user through AppHost.post, so expected values come from the backend rather
 * than constants. The others change things first, a login from another device or calls that fail,
 * then refresh through the private SwipeRefreshLayout listener and check the error paths.
 */
package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elverel.walkandearn.activitys.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.challenges.LeaderboardFragment;
import app.utils.ApiConstants;
import app.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The fixed screen size gives the list a known area to lay rows out in; the row checks below need
 * the first four rows bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LeaderboardTest {

    @Test
    public void leaderboardShowsThePositionThePeriodAndTheTopThreeMedals() throws Exception {
        MainActivity main = AppHost.launchSignedIn("walker@example.com", "Asha Walker");
        LeaderboardFragment board = openLeaderboard(main);
        JsonObject info = serverLeaderboard(main);
        JsonArray list = info.getAsJsonArray("List");

        assertEquals(info.get("Position").getAsString(), board.txtPosition.getText().toString());
        assertTrue(info.get("Position").getAsInt() > 0);
        LocalDate start = LocalDate.parse(info.get("StartDate").getAsString());
        LocalDate end = LocalDate.parse(info.get("EndDate").getAsString());
        // The start day is unpadded with "th" and the end day two-digit with "st", with UK short
        // month names: start day 14 and end day 1 give "14th <month> - 01st <month>".
        assertEquals(start.getDayOfMonth() + "th " + month(start) + " - "
                        + String.format(Locale.ROOT, "%02d", end.getDayOfMonth()) + "st " + month(end),
                board.txtLeaderBoardDate.getText().toString());
        assertEquals(View.GONE, board.txtNoLeaderboard.getVisibility());
        assertEquals(View.GONE, board.constShimmer.getVisibility());

        // Idling the looper lets the RecyclerView lay out and bind its rows, so
        // findViewHolderForAdapterPosition returns holders.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView rv = board.rvLeaderBoard;
        assertEquals(list.size(), rv.getAdapter().getItemCount());
        assertTrue(list.size() >= 4);
        for (int i = 0; i < 4; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            JsonObject entry = list.get(i).getAsJsonObject();
            assertEquals(entry.get("Username").getAsString(), text(row, R.id.txtUserName));
            assertEquals(entry.get("Step").getAsString(), text(row, R.id.txtStep));
            assertEquals(entry.get("Amount").getAsString() + "$", text(row, R.id.txtAmount));
            // The top three rows show a medal image in place of the rank number; from the fourth
            // row on, the numeric rank shows, so row index 3 reads "4".
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.imgRank).getVisibility());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.txtRank).getVisibility());
        }
        assertEquals("4", text(rv.findViewHolderForAdapterPosition(3).itemView, R.id.txtRank));

        board.imgInfo.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        List<String> texts = new ArrayList<>();
        // Every text in the dialog is collected in view order, and the first one is its title.
        AppHost.collect(rules.getWindow().getDecorView(), texts);
        assertEquals("Leaderboard rules", texts.get(0));
        rules.dismiss();

        refresh(board.refreshLeaderBoard);
        // After a successful refresh the spinner is off and the list keeps the same number of
        // entries.
        assertFalse(board.refreshLeaderBoard.isRefreshing());
        assertEquals(list.size(), rv.getAdapter().getItemCount());
    }

    @Test
    public void aRejectedSessionOnRefreshShowsTheEmptyTextAndAsksToSignIn() throws Exception {
        MainActivity main = AppHost.launchSignedIn("lena@example.com", "Lena Twophones");
        LeaderboardFragment board = openLeaderboard(main);
        assertEquals(View.VISIBLE, board.rvLeaderBoard.getVisibility());
        // Logging in with the same email from another device token means the server now rejects
        // the token this app holds.
        AppHost.post("Login.php", "{\"ApiSecret\":\"" + ApiConstants.apiSecret
                + "\",\"Name\":\"Lena Twophones\",\"Email\":\"lena@example.com\",\"DeviceToken\":\"other-phone\"}");

        refresh(board.refreshLeaderBoard);
        assertEquals(View.VISIBLE, board.txtNoLeaderboard.getVisibility());
        assertEquals(View.GONE, board.rvLeaderBoard.getVisibility());
        // The rejected session clears the stored user id, shows the expiry toast and opens the
        // sign-in sheet.
        assertEquals("", new PrefManager(main).getUserId());
        assertTrue(AppHost.toasts().contains("Your session has expired. Please sign in again."));
        assertTrue(main.getBottomSheet().isShowing());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndSaysSo() throws Exception {
        MainActivity main = AppHost.launchSignedIn("lena@example.com", "Lena Offline");
        LeaderboardFragment board = openLeaderboard(main);
        // Calls fail until restoreCalls; calls are restored right after the refresh has settled,
        // so the assertions and later tests are unaffected.
        AppHost.failCalls();
        // refresh does not turn the spinner on by itself, so the test sets it to prove the failure
        // path stops it.
        board.refreshLeaderBoard.setRefreshing(true);
        refresh(board.refreshLeaderBoard);
        AppHost.restoreCalls();
        assertFalse(board.refreshLeaderBoard.isRefreshing());
        assertEquals("something went wrong. please try again.", AppHost.toasts().get(AppHost.toasts().size() - 1));
    }

    private static LeaderboardFragment openLeaderboard(MainActivity main) {
        // Tab index 1 in the bottom bar maps to pager page 1 and to fragments index 1.
        main.getBottomBar().getChildAt(1).performClick();
        AppHost.settle();
        assertEquals(1, main.mainViewPager.getCurrentItem());
        return (LeaderboardFragment) main.pagerAdapter.fragments.get(1);
    }

    /** What the server computed for this user, asked with the app's own login. */
    private static JsonObject serverLeaderboard(MainActivity main) throws Exception {
        PrefManager prefs = new PrefManager(main);
        String reply = AppHost.post("GetLeaderBoard.php", "{\"ApiSecret\":\"" + ApiConstants.apiSecret
                + "\",\"UserId\":\"" + prefs.getUserId() + "\",\"DeviceToken\":\"" + prefs.getDeviceToken() + "\"}");
        // Only the "info" object of the reply is returned; a missing key makes the caller's
        // getters throw.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("info");
    }

    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Same reflection as in the Home tests, because SwipeRefreshLayout exposes no getter for
        // its listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        AppHost.settle();
    }

    private static String month(LocalDate date) {
        // "MMM" with Locale.UK matches the short month names the fragment shows in its date label.
        return date.format(DateTimeFormatter.ofPattern("MMM", Locale.UK));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
