package com.elverel.walkandearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.api.ApiClient;
import app.api.ApiService;
import retrofit2.Retrofit;
import server.LocalApiServer;

/** The host's part: the local server, the app's start from its launcher activity, and waiting for its calls. */
public final class AppHost {

    /**
     * One server per JVM, shared by all tests; tests read its exchanges counter.
     */
    public static LocalApiServer server;

    private AppHost() {
    }

    private static Application serverApp;

    /**
     * Starts the local API server and points the app at it. Each test (a new application) gets the server afresh
     * from its data file, on the same address, as the app's client keeps its base URL.
     */
    public static LocalApiServer startServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = LocalApiServer.start(0);
            System.setProperty("api.base_url", server.baseUrl());
            System.setProperty("store.url", server.storeUrl());
        } else if (serverApp != RuntimeEnvironment.getApplication()) {
            server.stop();
            // The same port again, so the base URL the app's client already holds still reaches
            // the new server.
            server = LocalApiServer.start(URI.create(server.baseUrl()).getPort());
        }
        // Remembered so further calls within the same test keep the running server and its state.
        serverApp = RuntimeEnvironment.getApplication();
        return server;
    }

    /** Launches SplashActivity, lets the app's clock run past the splash delay, and starts what it started. */
    public static MainActivity launch() {
        startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's delay must be under these 6 seconds, or nothing has started yet and launch
        // returns null.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Signs in from the sign-in sheet as the user who picks the given account in the account chooser. */
    public static void signIn(MainActivity main, String email, String name) {
        main.showSignInSheet();
        main.getBottomSheet().findViewById(R.id.btnGoogleSignIn).performClick();
        // The sign-in button starts the account chooser for a result; the test answers it as the
        // chooser would.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent account = new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token-" + email);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, account);
        settle();
    }

    /** Launches the app and signs in. */
    public static MainActivity launchSignedIn(String email, String name) {
        MainActivity main = launch();
        signIn(main, email, name);
        return main;
    }

    /**
     * Runs the main looper's due messages until the app's HTTP calls and the local server's exchanges are done and
     * their answers handled. A due message alone (such as the slider's timer tick) doesn't keep it waiting.
     */
    public static void settle() {
        Dispatcher calls = dispatcher();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // -1 matches no count, so the first round is always busy and quiet takes two rounds with
        // the same even count.
        int seen = -1;
        // Gives up silently after 10 seconds of wall time; callers then assert on whatever state
        // was reached.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            looper.idle();
            int exchanges = server.exchanges; // odd while one is being answered
            boolean busy = calls.runningCallsCount() + calls.queuedCallsCount() > 0 || exchanges != seen || exchanges % 2 != 0;
            seen = exchanges;
            if (!busy) {
                // One more pass runs callbacks posted by the last answer; they may start new
                // calls, hence the second check.
                looper.idle();
                if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                    return;
                }
            }
            try {
                // Real time for the client and server threads to progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The app's HTTP client's dispatcher, which knows the calls still in flight. */
    private static Dispatcher dispatcher() {
        // The cast holds only while the Retrofit instance uses an OkHttpClient as its call
        // factory.
        return ((OkHttpClient) retrofit().callFactory()).dispatcher();
    }

    private static Retrofit retrofit() {
        try {
            // The service is a Retrofit proxy whose handler is an inner class of Retrofit; this$0
            // is its enclosing instance.
            Object handler = Proxy.getInvocationHandler(ApiClient.service);
            Field retrofit = handler.getClass().getDeclaredField("this$0");
            retrofit.setAccessible(true);
            return (Retrofit) retrofit.get(handler);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The network fails: the app's calls go to a closed port until {@link #restoreCalls} is called. */
    public static void failCalls() {
        // Call restoreCalls before failing again, or the failing service overwrites the saved live
        // one.
        liveService = ApiClient.service;
        // newBuilder keeps the client and converters; only the base URL changes, to a loopback
        // port with no listener expected.
        ApiClient.service = retrofit().newBuilder().baseUrl("http://127.0.0.1:9/").build().create(ApiService.class);
    }

    public static void restoreCalls() {
        ApiClient.service = liveService;
    }

    private static ApiService liveService;

    /** The texts a person sees on the activity's screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static void collect(View view, List<String> texts) {
        // Depth-first, parent before children; a hidden or fully clipped view drops its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** POSTs a JSON body to the local server as another client would (e.g. another phone) and returns its reply. */
    public static String post(String path, String json) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // A 4xx or 5xx reply makes getInputStream throw IOException instead of returning the body.
        try (java.io.InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } finally {
            http.disconnect();
        }
    }

    /** The texts of the app's (fancy) toasts shown so far, oldest first. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (android.widget.Toast toast : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Every shown toast must carry the app's custom view with R.id.toast_text; a plain
            // toast fails here.
            texts.add(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        }
        return texts;
    }
}
