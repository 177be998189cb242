/*
 * These Robolectric tests drive the Home screen of a launched app. Each test starts MainActivity
 * through AppHost, feeds made-up accelerometer events to every listener registered on the shadowed
 * SensorManager, and reads the results back from the views of HomeFragment.reference. Server-side
 * totals are checked by calling the app's own ApiClient with the stored user id and device token,
 * so the screen is compared with what the backend saved. The clock field carries on across walk
 * calls within a test, so event timestamps keep rising. StepFilter and formatCount are also tested
 * directly, without an activity.
 */
package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.elverel.walkandearn.activitys.EventDetailActivity;
import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.NotificationActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.challenges.ContextExtKt;
import app.challenges.HomeFragment;
import app.sensor.StepFilter;
import app.utils.ApiConstants;
import app.utils.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Nanoseconds per millisecond, because SensorEvent timestamps are in nanoseconds; 10 * MS is
     * the gap between samples, which gives 100 samples a second.
     */
    private static final long MS = 1_000_000L;
    /** Sensor clock in ns since boot: an hour, far past what an int holds. */
    private long clock = 3_600_000 * MS;
    /**
     * Set before each test; walk uses it to find the default sensor and the listeners currently
     * registered.
     */
    private SensorManager sensors;

    /** The phone has an accelerometer. */
    @Before
    public void accelerometer() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // After addSensor, getDefaultSensor(TYPE_ACCELEROMETER) returns this sensor for both the
        // app and walk, and it exists before any test launches the app.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    // ---- jobs ----

    @Test
    public void walkingCountsStepsAndLeavingTheAppSyncsThem() throws Exception {
        MainActivity main = AppHost.launchSignedIn("walk.count@example.com", "Walk Count");
        // Exactly one listener is registered, and it is the Home fragment itself.
        assertEquals(Collections.singletonList(HomeFragment.reference), shadowOf(sensors).getListeners());
        assertEquals("1", text(R.id.txtStep)); // a first start counts as a new day

        // Twenty strides on top of the first-start count of 1 give 21, which is shown on screen
        // and stored in prefs.
        walk(20);
        assertEquals("21", text(R.id.txtStep));
        assertEquals(21, new PrefManager(main).getStoredSteps());

        // Pausing the activity triggers the sync; settle lets the queued network call and UI
        // update finish before the server is asked.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        AppHost.settle();
        assertEquals(21, serverTodaySteps(main));
        assertTrue(text(R.id.txtUpdateTime).matches("Updated: \\d\\d:\\d\\d (am|pm|AM|PM)"));
        assertEquals("21", text(R.id.txtTotalStep));
        // The app derives distance and calories from the 21 synced steps; the test pins only their
        // formatted text.
        assertEquals("0.02", text(R.id.txtDistance));
        assertEquals("1", text(R.id.txtCal));
    }

    @Test
    public void dashboardShowsTheSeededUsersNumbersAndPullToRefreshSyncsThem() throws Exception {
        // This user is seeded on the server with history, so the totals and the week's bars below
        // come from that data.
        AppHost.launchSignedIn("walker@example.com", "Asha Walker");
        walk(10);
        // Ten strides plus the first-start step make 11.
        assertEquals("11", text(R.id.txtStep));

        pullToRefresh();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The greeting switches at 12 and at 16: hour 11 gives Morning, 15 gives Afternoon and 16
        // gives Evening.
        assertEquals(hour < 12 ? "Good Morning" : hour < 16 ? "Good Afternoon" : "Good Evening", text(R.id.txtGood));
        assertEquals("Asha Walker", text(R.id.txtProfileName));
        assertEquals("0.01", text(R.id.txtDistance));
        assertEquals("0", text(R.id.txtCal));
        assertEquals("0.01$", text(R.id.txt_0));
        assertEquals("10.00$", text(R.id.txt_20));
        SeekBar progress = view(R.id.stepSeekBar);
        assertEquals(10000, progress.getMax());
        // The bar's maximum is a 10000-step goal, and its progress equals today's 11 steps.
        assertEquals(11, progress.getProgress());
        // Large totals go through formatCount, so 270810 or so shows as two decimals plus "k".
        assertEquals("270.81k", text(R.id.txtTotalStep));
        assertEquals("41.22$", text(R.id.txtTotalBalance));
        // The ids are named Sat to Fri but act as slots: slot i shows the day 6 - i days back, so
        // today always lands in the last slot.
        int[] days = {R.id.txtSat, R.id.txtSun, R.id.txtMon, R.id.txtTue, R.id.txtWed, R.id.txtThu, R.id.txtFri};
        int[] bars = {R.id.txtSatStep, R.id.txtSunStep, R.id.txtMonStep, R.id.txtTueStep, R.id.txtWedStep,
                R.id.txtThuStep, R.id.txtFriStep};
        // Earlier days are seeded values of 1000 or more, so they show in "k" form; today's 11 is
        // below 1000 and stays plain.
        String[] steps = {"11.00k", "8.80k", "10.40k", "7.60k", "12.00k", "9.10k", "11"};
        for (int i = 0; i < 7; i++) {
            assertEquals(LocalDate.now().minusDays(6 - i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.UK),
                    text(days[i]));
            assertEquals(steps[i], text(bars[i]));
        }
        assertEquals(View.VISIBLE, view(R.id.notifyUser).getVisibility());
    }

    @Test
    public void carouselShowsUpcomingChallengesAndACardOpensItsDetail() {
        MainActivity main = AppHost.launchSignedIn("carousel@example.com", "Carousel User");
        ViewPager pager = view(R.id.challengesItemViewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager holds five upcoming challenges, and the dots view's first child has one dot
        // per page.
        assertEquals(5, pager.getAdapter().getCount());
        ViewGroup dots = view(R.id.dots_indicator);
        assertEquals(5, ((ViewGroup) dots.getChildAt(0)).getChildCount());
        assertEquals(View.GONE, view(R.id.txtNoChallenges).getVisibility());

        // Clicking a card starts EventDetailActivity and leaves the chosen challenge in the static
        // ApiConstants.challengesInfo.
        page(pager, "Win a Smart Watch").performClick();
        assertEquals(EventDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Win a Smart Watch", ApiConstants.challengesInfo.getTitle());

        page(pager, "Win Wireless Earbuds").findViewById(R.id.btnLetsJoin).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // Robolectric only records started intents, so the test builds the detail activity itself
        // from the recorded intent.
        EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class, detail).setup().get();
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(screen).contains("Win Wireless Earbuds"));
    }

    @Test
    public void bellOpensTheNotificationsAndClearsTheBadge() throws Exception {
        MainActivity main = AppHost.launchSignedIn("bell@example.com", "Bell User");
        assertEquals(View.VISIBLE, view(R.id.notifyUser).getVisibility());

        view(R.id.btnNotification).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        AppHost.settle();
        RecyclerView list = screen.findViewById(R.id.rvNotification);
        // The seeded user has three notifications, so the empty text stays hidden.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoNotification).getVisibility());
        assertTrue(AppHost.visibleTexts(screen).contains("Prize shipped"));
        // Case and spacing of am/pm can vary, so only the upper-cased ending is compared.
        assertTrue(AppHost.visibleTexts(screen).stream().anyMatch(t -> t.toUpperCase().endsWith("12:15PM"))); // its noon-hour time
        // Opening the list clears the badge locally, before any refresh.
        assertEquals(View.GONE, view(R.id.notifyUser).getVisibility());

        pullToRefresh(); // the server has cleared it too
        assertEquals(View.GONE, view(R.id.notifyUser).getVisibility());
    }

    // ---- rules ----

    @Test
    public void everyFiftiethStepSyncsTheTotalAndANewDayRestartsAtOne() throws Exception {
        MainActivity main = AppHost.launchSignedIn("sync.rule@example.com", "Sync Rule");
        // 48 strides plus the first-start step make 49 locally, but the server still has only the
        // 1 synced at launch, because a sync happens only when the count reaches a multiple of 50.
        walk(48);
        AppHost.settle();
        assertEquals("49", text(R.id.txtStep));
        assertEquals(1, serverTodaySteps(main));
        walk(1);
        AppHost.settle();
        // The 50th step reaches the threshold and sends the whole count.
        assertEquals(50, serverTodaySteps(main));
        assertEquals("50", text(R.id.txtTotalStep));

        // Midnight passes while walking: the next sync restarts today's count at 1.
        new PrefManager(main).setSavedDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
        walk(49);
        AppHost.settle();
        // The local count is not reset on its own: it keeps rising to 99 until the next sync.
        assertEquals("99", text(R.id.txtStep));
        walk(1);
        AppHost.settle();
        // Step 100 triggers a sync, which sees the changed day and restarts the count at 1 in the
        // view, in prefs and on the server.
        assertEquals("1", text(R.id.txtStep));
        assertEquals(1, new PrefManager(main).getStoredSteps());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), new PrefManager(main).getSavedDay());
        assertEquals(1, serverTodaySteps(main));
    }

    @Test
    public void noStepIsCountedSignedOutOrOffline() {
        MainActivity main = AppHost.launch();
        // Before sign-in, nothing listens to the accelerometer.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        AppHost.signIn(main, "no.count@example.com", "No Count");
        walk(3);
        // Signing in registers the listener and counts the first-start step, so 3 strides give 4.
        assertEquals("4", text(R.id.txtStep));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before the sign-out check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network counts as offline: strides are dropped and a toast is shown
        // instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        walk(3);
        assertEquals("4", text(R.id.txtStep));
        assertTrue(ShadowToast.shownToastCount() > toasts); // "No internet connection"

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After sign-out, strides are ignored and the stored count is reset to 0.
        ContextExtKt.SignOut(main);
        walk(3);
        assertEquals("4", text(R.id.txtStep));
        assertEquals(0, new PrefManager(main).getStoredSteps());
    }

    @Test
    public void stepFilterCountsOneStepPerStrideAndNoneWithin250ms() {
        StepFilter filter = new StepFilter();
        List<Long> steps = new ArrayList<>();
        // The filter is fed samples directly, and its listener collects each step's timestamp.
        filter.listener = steps::add;
        long t = clock;
        for (int i = 0; i < 100; i++) { // standing still
            filter.addSample(t += 10 * MS, 0f, 0f, 9.81f);
        }
        assertTrue(steps.isEmpty());

        for (int i = 0; i < 1000; i++) { // 10 s of walking at 2 strides a second
            // A 2 Hz vertical wave over 1000 samples of 10 ms is 10 s with 20 rises, so 20 steps
            // about 500 ms apart.
            filter.addSample(t += 10 * MS, 0f, 0f, (float) (9.81 + 8 * Math.sin(2 * Math.PI * 2 * i * 0.01)));
        }
        assertEquals(20, steps.size());
        for (int i = 1; i < steps.size(); i++) {
            assertTrue(steps.get(i) - steps.get(i - 1) >= 490 * MS);
        }

        steps.clear();
        for (int i = 0; i < 1000; i++) { // 10 s of shaking at 5 rises a second: every other rise is too soon
            // At 5 Hz the rises come every 200 ms, which is under 250 ms; the filter skips every
            // other rise, so the 50 rises count as 25 steps, 400 ms apart.
            filter.addSample(t += 10 * MS, 0f, 0f, (float) (9.81 + 8 * Math.sin(2 * Math.PI * 5 * i * 0.01)));
        }
        assertEquals(25, steps.size());
        for (int i = 1; i < steps.size(); i++) {
            assertTrue(steps.get(i) - steps.get(i - 1) > 250 * MS);
        }
    }

    @Test
    public void formatCountShortensLargeNumbers() {
        // formatCount needs no attached view, so a bare fragment is enough: below 1000 stays
        // plain, 1500 gives "1.50k" and 1234567 gives "1.23M".
        HomeFragment home = new HomeFragment();
        assertEquals("0", home.formatCount(0));
        assertEquals("999", home.formatCount(999));
        assertEquals("1.50k", home.formatCount(1500));
        assertEquals("1.23M", home.formatCount(1234567));
    }

    // ---- helpers ----

    /** Half a second standing still, then the given number of strides at two a second, 100 samples a second. */
    private void walk(int strides) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The 50 negative i values clamp s to 0 and make the half second of standing still; after
        // that, each stride takes 50 samples.
        for (int i = -50; i < strides * 50; i++) {
            double s = Math.max(0, i) * 0.01;
            // The vertical axis swings at 2 Hz (one rise per stride) around gravity, and the
            // sideways axis sways at 1 Hz.
            float[] values = {0.3f, (float) (0.5 + Math.sin(2 * Math.PI * s)), (float) (9.81 + 8 * Math.sin(4 * Math.PI * s))};
            SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values)
                    .setTimestamp(clock += 10 * MS).build();
            // Events go to whatever is registered at that moment, so with no listener (signed out)
            // the walk does nothing.
            for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
                listener.onSensorChanged(event);
            }
        }
    }

    /** What a pull on Home's list ends in: the spinner shows and the refresh listener runs. */
    private static void pullToRefresh() throws Exception {
        SwipeRefreshLayout refresh = view(R.id.refreshHome);
        // SwipeRefreshLayout keeps its listener in the private field mListener, with no getter, so
        // it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull would do, so the app's refresh path has
        // to turn it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppHost.settle();
    }

    /** Today's steps as the server has them for the signed-in user. */
    private static int serverTodaySteps(Context context) throws Exception {
        PrefManager prefs = new PrefManager(context);
        JsonObject body = new JsonObject();
        body.addProperty("ApiSecret", ApiConstants.apiSecret);
        body.addProperty("UserId", prefs.getUserId());
        body.addProperty("DeviceToken", prefs.getDeviceToken());
        body.addProperty("Type", "chart");
        // The chain fails the test if any part of the reply is missing, or if TodayStep is not a
        // whole number.
        return Integer.parseInt(ApiClient.service.getAccountInfo(body).execute().body().getInfo().getWalletInfo().getTodayStep());
    }

    private static View page(ViewPager pager, String title) {
        // Only the pages the ViewPager currently has attached are searched; a title that is not
        // among them ends in an AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = pager.getChildAt(i).findViewById(R.id.txtPrizeName);
            if (name != null && title.contentEquals(name.getText())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(int id) {
        // Reads from the static HomeFragment.reference, so it needs a launched Home fragment with
        // a created view; otherwise requireView throws.
        return (T) HomeFragment.reference.requireView().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
