/*
 * Robolectric tests of the challenges tab, run against the local API server through AppHost. Each
 * test launches the app signed in, opens the tab and drives it the way a user would: tapping tabs
 * and rows, dragging lists to their end, pulling to refresh, and joining. After each step, settle
 * waits for the HTTP calls to finish. Counts, titles and ids in the assertions come from the
 * server's data file, which is loaded afresh for each test. Sessions are expired by logging in to
 * the server as another device.
 */
package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elverel.walkandearn.activitys.EventDetailActivity;
import com.elverel.walkandearn.activitys.EventLeaderboardActivity;
import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.model.ChallengesInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.challenges.ChallengesFragment;
import app.challenges.CompletedChallengesFragment;
import app.challenges.LiveChallengesFragment;
import app.challenges.UpcomingFragment;
import app.utils.ApiConstants;
import app.utils.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

    /**
     * The last toast must equal this text after any call whose session the server rejected.
     */
    private static final String EXPIRED = "Your session has expired. Please sign in again.";

    @Test
    public void challengesTabShowsTheSliderTheRulesAndPagesTheUpcomingList() throws Exception {
        MainActivity main = AppHost.launchSignedIn("challenges-cara@example.com", "Cara Slider");
        ChallengesFragment challenges = openChallenges(main);

        // The slider has three pages, and the indicator's first child holds one dot per page.
        assertEquals(3, challenges.challengesItemViewPager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) challenges.dots_indicator.getChildAt(0)).getChildCount());
        Set<Integer> slides = new HashSet<>();
        // Sleeps in real time because the slider's timer runs on its own thread. Idling the looper
        // runs its posted ticks. The loop stops once two distinct pages have been seen or after 4
        // seconds.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end && slides.size() < 2; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            slides.add(challenges.challengesItemViewPager.getCurrentItem());
        }
        // Two distinct pages prove that the timer moved the slider at least once.
        assertEquals(2, slides.size());

        challenges.btnChallengesInfo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        List<String> texts = new ArrayList<>();
        AppHost.collect(rules.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("Challenge rules"));
        rules.dismiss();

        UpcomingFragment upcoming = UpcomingFragment.currentInstance;
        assertEquals(View.GONE, upcoming.shimmerContainer.getVisibility());
        assertEquals(View.GONE, upcoming.noChallengesText.getVisibility());
        assertEquals("Win a Smart Watch", rowText(upcoming.recyclerView, 0, R.id.txtPrizeName));
        // The first page has 5 rows, and dragging to the end loads the second page, which adds 2
        // more.
        assertEquals(5, upcoming.recyclerView.getAdapter().getItemCount());
        drag(upcoming.recyclerView);
        assertEquals(7, upcoming.recyclerView.getAdapter().getItemCount());
        assertEquals("Win a Yoga Mat", upcoming.challenges.get(6).getTitle());

        // A refresh resets paging to page 1 and replaces the list with the first 5 rows.
        refresh(upcoming.refreshLayout);
        assertEquals(1, upcoming.page);
        assertEquals(5, upcoming.recyclerView.getAdapter().getItemCount());
        assertFalse(upcoming.refreshLayout.isRefreshing());
    }

    @Test
    public void pagingStopsAtTheEndOfEachList() {
        MainActivity main = AppHost.launchSignedIn("challenges-pia@example.com", "Pia Pager");
        openChallenges(main);
        UpcomingFragment upcoming = UpcomingFragment.currentInstance;
        drag(upcoming.recyclerView);
        // The first drag brings the list to 7 rows, and the second gets an empty page, which marks
        // the end.
        drag(upcoming.recyclerView); // page 3 is empty: the end
        assertTrue(upcoming.getNoMoreData());
        // An unchanged exchange count shows that a drag past the end sends no request.
        int calls = AppHost.server.exchanges;
        drag(upcoming.recyclerView);
        assertEquals(calls, AppHost.server.exchanges);
        assertEquals(7, upcoming.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, upcoming.recyclerView.getVisibility());

        LiveChallengesFragment live = selectTab(main, 1);
        // Live has a single page of 3 rows, so the first drag marks the last page.
        assertEquals(3, live.rvLiveChallenges.getAdapter().getItemCount());
        drag(live.rvLiveChallenges);
        assertTrue(live.isLastPage());
        assertEquals(3, live.rvLiveChallenges.getAdapter().getItemCount());

        CompletedChallengesFragment completed = selectTab(main, 2);
        assertEquals("Win a Headphone", rowText(completed.rvCompleteChallenges, 0, R.id.txtPrizeName));
        drag(completed.rvCompleteChallenges);
        assertTrue(completed.getNoMorePages());
        assertEquals(4, completed.rvCompleteChallenges.getAdapter().getItemCount());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAndAnOfflineRefreshStopsItsSpinner() throws Exception {
        MainActivity main = AppHost.launchSignedIn("challenges-fay@example.com", "Fay Failing");
        openChallenges(main);
        UpcomingFragment upcoming = UpcomingFragment.currentInstance;
        // While calls fail, the drag's request for page 2 goes to a closed port. The later drag
        // reaching 7 rows shows that the failed page was not counted as loaded and is asked for
        // again.
        AppHost.failCalls();
        drag(upcoming.recyclerView);
        AppHost.restoreCalls();
        upcoming.recyclerView.scrollToPosition(0); // the user scrolls back up, then to the end again
        shadowOf(Looper.getMainLooper()).idle();
        drag(upcoming.recyclerView);
        assertEquals(7, upcoming.recyclerView.getAdapter().getItemCount());

        LiveChallengesFragment live = selectTab(main, 1);
        AppHost.failCalls();
        drag(live.rvLiveChallenges);
        AppHost.restoreCalls();
        // A failed next page leaves the page counter at 1, in both Live and Completed.
        assertEquals(1, live.currentPage);

        CompletedChallengesFragment completed = selectTab(main, 2);
        AppHost.failCalls();
        drag(completed.rvCompleteChallenges);
        AppHost.restoreCalls();
        assertEquals(1, completed.getPage());

        // With no active network, each refresh must still stop its spinner.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh(live.refreshChallenges);
        assertFalse(live.refreshChallenges.isRefreshing());
        refresh(upcoming.refreshLayout);
        assertFalse(upcoming.refreshLayout.isRefreshing());
    }

    @Test
    public void signingInAgainRebuildsTheSliderWithOneTimer() throws Exception {
        MainActivity main = AppHost.launchSignedIn("challenges-tim@example.com", "Tim Timer");
        openChallenges(main);
        // Signing in again rebuilds the slider. The loop gives the old timer thread up to 2
        // seconds to end, and the count must fall back to what it was.
        long timers = timerThreads();
        AppHost.signIn(main, "challenges-tim@example.com", "Tim Timer");
        for (long end = System.currentTimeMillis() + 2000; timerThreads() > timers && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(timers, timerThreads());
    }

    @Test
    public void rowsOpenTheDetailOrTheEventLeaderboardWithTheirOwnChallenge() {
        MainActivity main = AppHost.launchSignedIn("ravi@example.com", "Ravi Kumar");
        openChallenges(main);

        EventDetailActivity detail = (EventDetailActivity) open(main, UpcomingFragment.currentInstance.recyclerView, 1);
        // Opening a row stores that row's challenge in ApiConstants.challengesInfo, here id 102
        // for row 1.
        assertEquals("102", ApiConstants.challengesInfo.getID());
        assertEquals("Win Wireless Earbuds", detail.txtPrizeName.getText().toString());

        LiveChallengesFragment live = selectTab(main, 1);
        // A row that is not joined opens the detail. A joined row hides its join button, shows its
        // leaderboard link and opens the leaderboard.
        assertEquals(0, live.challengesList.get(0).getIsJoin());
        detail = (EventDetailActivity) open(main, live.rvLiveChallenges, 0);
        assertEquals("Win a Sports Cap", detail.txtPrizeName.getText().toString());
        assertEquals(1, live.challengesList.get(1).getIsJoin());
        assertEquals(View.GONE, row(live.rvLiveChallenges, 1).findViewById(R.id.btnLetsJoin).getVisibility());
        assertEquals(View.VISIBLE, row(live.rvLiveChallenges, 1).findViewById(R.id.txtLeaderBoard).getVisibility());
        EventLeaderboardActivity board = (EventLeaderboardActivity) open(main, live.rvLiveChallenges, 1);
        assertEquals("201", ApiConstants.challengesInfo.getID());
        assertEquals("Win a Bluetooth Speaker", board.prizeNameText.getText().toString());

        CompletedChallengesFragment completed = selectTab(main, 2);
        // Completed rows always open the leaderboard, here for row 2 with id 302.
        board = (EventLeaderboardActivity) open(main, completed.rvCompleteChallenges, 2);
        assertEquals("Win a Travel Mug", board.prizeNameText.getText().toString());
        assertEquals("302", ApiConstants.challengesInfo.getID());
    }

    @Test
    public void detailShowsTheChallengeAndLetsJoinJoinsItAndCloses() {
        MainActivity main = AppHost.launchSignedIn("challenges-jon@example.com", "Jon Joiner");
        openChallenges(main);
        UpcomingFragment upcoming = UpcomingFragment.currentInstance;
        EventDetailActivity detail = (EventDetailActivity) open(main, upcoming.recyclerView, 0);
        ChallengesInfo watch = ApiConstants.challengesInfo;
        assertEquals("Win a Smart Watch", detail.txtPrizeName.getText().toString());
        // Before the join there is 1 participant, and after it the row shows 2 and "Joined".
        assertEquals("1", detail.txtTotalParticipants.getText().toString());
        assertEquals("3", detail.txtTotalWinners.getText().toString());
        // Only the suffix is compared, and it is upper-cased so that locale date text and the case
        // of AM/PM don't matter.
        assertTrue(detail.txtChallangesStartTime.getText().toString().toUpperCase().endsWith("12:00 AM"));
        assertTrue(detail.txtChallangesEndTime.getText().toString().toUpperCase().endsWith("11:59 PM"));
        assertEquals("Let's Join", detail.btnLetsJoin.getText().toString());

        detail.btnLetsJoin.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, you want to Join Challenge?", shadowOf(confirm).getMessage().toString());
        // Only the positive button of the confirm dialog sends the join.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("You have joined the challenge.", last(AppHost.toasts()));
        assertTrue(detail.isFinishing());
        // The upcoming row is updated in place, and the first Live row is disabled for joining.
        assertEquals(1, upcoming.challenges.get(0).getIsJoin());
        assertEquals("2", upcoming.challenges.get(0).getTotalJoin());
        assertEquals("Joined", rowText(upcoming.recyclerView, 0, R.id.btnLetsJoin));
        assertEquals(1, LiveChallengesFragment.reference.challengesList.get(0).getJoinDisable());
        // The object captured when the detail opened still holds id 101 after the join.
        assertEquals("101", watch.getID());
    }

    @Test
    public void joiningIsRefusedASecondTimeAndWhileAnotherJoinIsOpen() {
        MainActivity main = AppHost.launchSignedIn("challenges-tess@example.com", "Tess Twice");
        openChallenges(main);
        RecyclerView list = UpcomingFragment.currentInstance.recyclerView;
        EventDetailActivity first = (EventDetailActivity) open(main, list, 1);
        // Two detail screens for the same challenge are open before either joins. The server
        // refuses the second join, and that screen stays open.
        EventDetailActivity stale = (EventDetailActivity) open(main, list, 1); // opened again before the join
        join(first);
        assertTrue(first.isFinishing());

        join(stale);
        assertEquals("you have already joined this challenge.", last(AppHost.toasts()));
        assertFalse(stale.isFinishing());

        // Joining from a newly opened detail, of this challenge or of row 0, is refused at the tap
        // with a toast. No confirm dialog is shown, so the dialog count stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        open(main, list, 1).findViewById(R.id.btnLetsJoin).performClick();
        assertEquals("you have already joined this challenge.", last(AppHost.toasts()));
        open(main, list, 0).findViewById(R.id.btnLetsJoin).performClick();
        assertEquals("sorry, you have already joined one challenges.", last(AppHost.toasts()));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eventLeaderboardRanksWithBadgesRefreshesAndGoesBack() throws Exception {
        MainActivity main = AppHost.launchSignedIn("ravi@example.com", "Ravi Kumar");
        openChallenges(main);
        CompletedChallengesFragment completed = selectTab(main, 2);
        EventLeaderboardActivity board = (EventLeaderboardActivity) open(main, completed.rvCompleteChallenges, 0);
        assertEquals(View.VISIBLE, row(completed.rvCompleteChallenges, 0).findViewById(R.id.txtWinnerName).getVisibility());
        assertEquals("Win a Headphone", board.prizeNameText.getText().toString());
        assertEquals("2", board.participantsText.getText().toString());
        assertEquals("1", board.winnersText.getText().toString());
        assertEquals(View.GONE, board.constShimmer.getVisibility());
        assertEquals(View.GONE, board.noLeaderboardText.getVisibility());
        // Names are prefixed with their rank, and only the winner's row shows txtWon.
        assertEquals("1. Ravi Kumar", rowText(board.recyclerView, 0, R.id.txtUsername));
        assertEquals("2. Asha Walker", rowText(board.recyclerView, 1, R.id.txtUsername));
        assertEquals(View.VISIBLE, row(board.recyclerView, 0).findViewById(R.id.txtWon).getVisibility());
        assertEquals(View.GONE, row(board.recyclerView, 1).findViewById(R.id.txtWon).getVisibility());

        refresh(board.refreshLayout);
        assertFalse(board.refreshLayout.isRefreshing());
        assertEquals(2, board.recyclerView.getAdapter().getItemCount());
        // A refresh that fails must still stop the spinner.
        AppHost.failCalls();
        refresh(board.refreshLayout);
        AppHost.restoreCalls();
        assertFalse(board.refreshLayout.isRefreshing());
        board.backButton.performClick();
        assertTrue(board.isFinishing());

        // Row 3 has no participants, so the board shows only its empty text.
        board = (EventLeaderboardActivity) open(main, completed.rvCompleteChallenges, 3); // nobody joined it
        assertEquals(View.VISIBLE, board.noLeaderboardText.getVisibility());
        assertEquals(View.GONE, board.recyclerView.getVisibility());

        LiveChallengesFragment live = selectTab(main, 1);
        board = (EventLeaderboardActivity) open(main, live.rvLiveChallenges, 1);
        assertEquals(3, board.recyclerView.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // In the live board the first two rows show the winning-zone mark, and no row shows
            // txtWon.
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row(board.recyclerView, i).findViewById(R.id.txtWinningZone).getVisibility());
            assertEquals(View.GONE, row(board.recyclerView, i).findViewById(R.id.txtWon).getVisibility());
        }

        // When opened with no network, the board toasts the no-internet text and closes itself.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        board = (EventLeaderboardActivity) open(main, live.rvLiveChallenges, 1);
        assertEquals(main.getString(R.string.txtNoInternet), last(AppHost.toasts()));
        assertTrue(board.isFinishing());
    }

    @Test
    public void aRejectedSessionOnTheseCallsSignsOutAndAsksToSignIn() throws Exception {
        MainActivity main = AppHost.launchSignedIn("challenges-otto@example.com", "Otto Twophones");
        openChallenges(main);
        EventDetailActivity detail = (EventDetailActivity) open(main, UpcomingFragment.currentInstance.recyclerView, 0);
        CompletedChallengesFragment completed = selectTab(main, 2);

        // Before each screen is checked, expire makes the server reject this install's session.
        // Only the lists in MainActivity are expected to open the sign-in sheet as well.
        expire(main);
        EventLeaderboardActivity board = (EventLeaderboardActivity) open(main, completed.rvCompleteChallenges, 0);
        assertSignedOut(main, board.noLeaderboardText, false);

        expire(main);
        refresh(UpcomingFragment.currentInstance.refreshLayout);
        assertSignedOut(main, UpcomingFragment.currentInstance.noChallengesText, true);
        assertEquals(View.GONE, UpcomingFragment.currentInstance.recyclerView.getVisibility());

        expire(main);
        selectTab(main, 1);
        assertSignedOut(main, LiveChallengesFragment.reference.txtNoChallenges, true);

        expire(main);
        selectTab(main, 2);
        assertSignedOut(main, CompletedChallengesFragment.instance.txtNoChallenges, true);

        expire(main);
        // The join is sent from the detail screen that was opened before the first expiry.
        join(detail);
        assertSignedOut(main, null, false);
    }

    // ---- helpers ----

    private static void settle() {
        AppHost.settle();
    }

    private static ChallengesFragment openChallenges(MainActivity main) {
        // Child 2 of the bottom bar is the challenges tab, which is also page 2 of the main pager.
        main.getBottomBar().getChildAt(2).performClick();
        settle();
        assertEquals(2, main.mainViewPager.getCurrentItem());
        return (ChallengesFragment) main.pagerAdapter.fragments.get(2);
    }

    /** Taps the Upcoming / Live / Completed tab and returns that tab's fragment. */
    @SuppressWarnings("unchecked")
    private static <T> T selectTab(MainActivity main, int index) {
        ChallengesFragment challenges = (ChallengesFragment) main.pagerAdapter.fragments.get(2);
        challenges.tabLayout.getTabAt(index).view.performClick();
        settle();
        assertEquals(index, challenges.challengesViewPager.getCurrentItem());
        // Each of the three fragment classes keeps a static reference to its current instance, and
        // the index picks which one is returned.
        return (T) (index == 0 ? UpcomingFragment.currentInstance
                : index == 1 ? LiveChallengesFragment.reference : CompletedChallengesFragment.instance);
    }

    /** Clicks the row and starts the activity the app started, as the system would. */
    private static android.app.Activity open(MainActivity main, RecyclerView list, int position) {
        row(list, position).performClick();
        // Robolectric only records the started intent. The activity is built from that intent,
        // choosing the class by its component name.
        Intent next = shadowOf(main).getNextStartedActivity();
        android.app.Activity screen = next.getComponent().getClassName().equals(EventDetailActivity.class.getName())
                ? Robolectric.buildActivity(EventDetailActivity.class, next).setup().get()
                : Robolectric.buildActivity(EventLeaderboardActivity.class, next).setup().get();
        settle();
        return screen;
    }

    private static void join(EventDetailActivity detail) {
        detail.btnLetsJoin.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The user signs in with the same account on another phone: this install's login is no longer live. */
    private static void expire(MainActivity main) throws Exception {
        // If an earlier check signed the user out, they sign in again first, so that the second
        // login replaces a live session.
        if (new PrefManager(main).getUserId().isEmpty()) {
            AppHost.signIn(main, "challenges-otto@example.com", "Otto Twophones");
        }
        // The same account logs in with a different device token, which ends this install's
        // session on the server.
        AppHost.post("Login.php", "{\"ApiSecret\":\"" + ApiConstants.apiSecret
                + "\",\"Name\":\"Otto Twophones\",\"Email\":\"challenges-otto@example.com\",\"DeviceToken\":\"other-phone\"}");
    }

    /** Signed out with the server's message; the screen's empty text shows; MainActivity's lists also open the sign-in sheet. */
    private static void assertSignedOut(MainActivity main, TextView emptyText, boolean signInSheet) {
        assertEquals("", new PrefManager(main).getUserId());
        assertEquals(EXPIRED, last(AppHost.toasts()));
        if (emptyText != null) {
            assertEquals(View.VISIBLE, emptyText.getVisibility());
        }
        assertEquals(signInSheet, main.getBottomSheet().isShowing());
    }

    private static View row(RecyclerView list, int position) {
        // A row that is off screen has no holder, so the list is scrolled to it and laid out
        // before the second lookup.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A finger drags the list up to its end. */
    private static void drag(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // The finger starts 2 px above the bottom. Moves 50 ms apart carry it up to 20 × 200 =
        // 4000 px. Moves 21 to 30 stay at that point, so the speed at release is zero and the list
        // doesn't fling.
        float x = list.getWidth() / 2f, y = list.getHeight() - 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) { // then the finger rests before it lifts: no fling
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - Math.min(i, 20) * 200, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - 4000, 0));
        settle();
    }

    /** What SwipeRefreshLayout does when the user pulls far enough. */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) doesn't call the refresh listener, so the private listener is read
        // by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static String last(List<String> list) {
        // An empty list gives null, so the caller's assertEquals fails with a clear value instead
        // of an index exception.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
