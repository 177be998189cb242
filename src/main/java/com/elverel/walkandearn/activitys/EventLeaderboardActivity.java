/*
 * EventLeaderboardActivity shows the leaderboard of the challenge held in
 * ApiConstants.challengesInfo. onCreate inflates the layout and runs initViews, which decrypts the
 * stored API secret into ApiConstants.apiSecret and binds the views. It then loads a Vungle
 * banner, requests the leaderboard when online, and fills the prize header. fetchLeaderboard posts
 * the secret, user id, device token and challenge id, and its callback replaces the shimmer
 * placeholder with either the list or a no-leaderboard message. A status of 2 signs the user out
 * of Firebase and Google and clears preferences. initViews must run before fetchLeaderboard,
 * because the request reads the secret it stores and the callback uses the views it assigns.
 */
package com.elverel.walkandearn.activitys;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.EventLeaderboard;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;

import app.ui.adapter.LeaderboardAdapter;
import app.api.ApiClient;
import app.listeners.EventLeaderboardBannerListener;
import app.listeners.EventLeaderboardClickListener;
import app.listeners.LeaderboardRefreshListener;
import app.ui.toast.Toaster;
import app.utils.ApiConstants;
import app.utils.ApiSecretStore;
import app.utils.NetworkChecker;
import app.utils.PrefManager;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields are null until initViews assigns them, and any exception part way through
 * initViews leaves the later fields null.
 */
public final class EventLeaderboardActivity extends AppCompatActivity {

    public RecyclerView        recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public ImageView           backButton;
    public ImageView           prizeImage;
    public TextView            prizeNameText;
    public TextView            startTimeText;
    public TextView            endTimeText;
    public TextView            participantsText;
    public TextView            winnersText;
    public ShimmerFrameLayout  shimmerLayout;
    public ConstraintLayout    constShimmer;
    public TextView            noLeaderboardText;
    public SwipeRefreshLayout  refreshLayout;

    /**
     * Decrypts the secret before looking up views, so ApiConstants.apiSecret is set by the time
     * onCreate calls fetchLeaderboard.
     */
    public final void initViews() {

        try {

            final String encryptedSecret = new ApiSecretStore(this).getSecret();

            // Both branches of the inner try assign this, so it ends up as either the decrypted
            // text or an empty string.
            String apiSecret;

            // The stored API secret is AES/CBC encrypted and Base64 encoded
            try {

                // CBC decryption only gives the right plaintext when the IV and key match the ones
                // used for encryption; each literal's UTF-8 bytes give 16 bytes, which selects
                // AES-128.
                final IvParameterSpec iv = new IvParameterSpec(
                        "AES_IV__16_BYTES".getBytes(Charset.forName("UTF-8")));

                final SecretKeySpec key = new SecretKeySpec(
                        "AES_KEY_16_BYTES".getBytes(Charset.forName("UTF-8")), "AES");

                // With PKCS5 padding, doFinal strips the padding and throws BadPaddingException
                // when the key, IV or ciphertext do not fit, and the catch below handles that.
                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

                cipher.init(Cipher.DECRYPT_MODE, key, iv);

                // The stored text is Base64-decoded before decryption; malformed Base64 or a null
                // secret throws here and also lands in the catch.
                final byte[] original = cipher.doFinal(
                        Base64.decode(encryptedSecret, Base64.DEFAULT));

                apiSecret = new String(original, Charsets.UTF_8);

            } catch (Exception e) {

                e.printStackTrace();

                // After any decryption failure the secret is empty, so later requests are still
                // sent but carry an empty ApiSecret.
                apiSecret = "";

            }

            // ApiConstants.apiSecret is a static field, so the value outlives this activity and
            // any other code reading that field sees it.
            ApiConstants.apiSecret = apiSecret;

            recyclerView = findViewById(R.id.rvEventLeaderBoard);

            // LinearLayoutManager(Context) lays rows out vertically, one leaderboard entry under
            // the next.
            linearLayoutManager = new LinearLayoutManager(this);

            recyclerView.setLayoutManager(linearLayoutManager);

            backButton = findViewById(R.id.btnBack);

            prizeImage = findViewById(R.id.imgEventPrize);

            prizeNameText = findViewById(R.id.txtPrizeName);

            startTimeText = findViewById(R.id.txtChallangesStartTime);

            endTimeText = findViewById(R.id.txtChallangesEndTime);

            participantsText = findViewById(R.id.txtTotalParticipants);

            winnersText = findViewById(R.id.txtTotalWinners);

            final KProgressHUD dialog = KProgressHUD.
                    create(this).
                    setAnimationSpeed(2).
                    setLabel("Please Wait").
                    setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                    setCancellable(false);

            shimmerLayout = findViewById(R.id.shimmer_layout);

            constShimmer = findViewById(R.id.constShimmer);

            noLeaderboardText = findViewById(R.id.txtNoLeaderboard);

            refreshLayout = findViewById(R.id.refreshLeaderBoard);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Sends one asynchronous request; its result shows only through the view changes and the
     * refresh-spinner reset in the callback.
     */
    public final void fetchLeaderboard() {

        try {

            final JSONObject params;

            params = new JSONObject();

            // JSONObject.put can throw JSONException, and a null challengesInfo makes getID throw;
            // either goes to the outer catch, and then no request is sent.
            params.put("ApiSecret", ApiConstants.apiSecret);

            params.put("UserId", new PrefManager(this).getUserId());

            params.put("DeviceToken", new PrefManager(this).getDeviceToken());

            params.put("CID", ApiConstants.challengesInfo.getID());

            // The org.json object is turned into text and parsed again as a Gson JsonObject, the
            // type the service method takes.
            final Call<EventLeaderboard> call = ApiClient.service
                    .getEventLeaderboard((JsonObject) JsonParser.
                            parseString(params.toString()));

            // enqueue does the network work off the main thread; on Android, Retrofit runs these
            // callbacks on the main thread, so they can update views directly.
            call.enqueue(new Callback<EventLeaderboard>() {

                @Override
                public void onResponse(
                        Call<EventLeaderboard> call,
                        Response<EventLeaderboard> response) {

                    try {

                        // Only status 1 counts as success. body() is null for a non-2xx response,
                        // so this line throws in that case and the outer catch stops the spinner.
                        if (response.body().getStatus() == 1) {

                            // An empty list is handled like a missing leaderboard. All three
                            // branches stop and hide the shimmer, so the placeholder never stays
                            // visible after a reply arrives.
                            if (response.body().getInfo().getList().size() > 0) {

                                getRecyclerView().setVisibility(View.VISIBLE);

                                getShimmerLayout().stopShimmer();

                                getShimmerLayout().hideShimmer();

                                getShimmerLayout().setVisibility(View.GONE);

                                getConstShimmer().setVisibility(View.GONE);

                                getNoLeaderboardText().setVisibility(View.GONE);

                                // The participant count is only updated when the list has entries;
                                // otherwise the old text stays.
                                participantsText.setText(response.
                                        body().
                                        getInfo().
                                        getDetails().getTotalJoin());

                                // Each successful fetch creates a new adapter, so a
                                // pull-to-refresh replaces the whole list rather than merging
                                // rows.
                                getRecyclerView().
                                        setAdapter(new LeaderboardAdapter(
                                                EventLeaderboardActivity.this,
                                                response.body().getInfo().getList()));

                            } else {

                                getRecyclerView().setVisibility(View.GONE);

                                getShimmerLayout().stopShimmer();

                                getShimmerLayout().hideShimmer();

                                getShimmerLayout().setVisibility(View.GONE);

                                getConstShimmer().setVisibility(View.GONE);

                                getNoLeaderboardText().setVisibility(View.VISIBLE);

                            }

                        } else {

                            // Any status other than 1 hides the list and shows the empty message;
                            // only status 2 also ends the session below.
                            getRecyclerView().setVisibility(View.GONE);

                            getShimmerLayout().stopShimmer();

                            getShimmerLayout().hideShimmer();

                            getShimmerLayout().setVisibility(View.GONE);

                            getConstShimmer().setVisibility(View.GONE);

                            getNoLeaderboardText().setVisibility(View.VISIBLE);

                            if (response.body().getStatus() == 2) {

                                // Session rejected: sign out and clear the saved preferences
                                try {

                                    FirebaseAuth.getInstance().signOut();

                                    // The Google client is built with the default sign-in options
                                    // plus the ID-token and email requests, and its signOut clears
                                    // the cached Google account on the device.
                                    final GoogleSignInOptions options = new GoogleSignInOptions.
                                            Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                                            requestIdToken(EventLeaderboardActivity.this.
                                                    getResources().
                                                    getString(R.string.client_id)).
                                            requestEmail().
                                            build();

                                    GoogleSignIn.getClient(
                                            (Context) EventLeaderboardActivity.this,
                                            options).signOut();

                                    final PrefManager prefManager =
                                            new PrefManager(EventLeaderboardActivity.this);

                                    try {

                                        // The inner try keeps a failure to clear preferences from
                                        // being reported as a sign-out failure; apply writes the
                                        // cleared state to disk asynchronously.
                                        prefManager.editor.clear().apply();

                                    } catch (Exception e) {

                                        e.printStackTrace();

                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();

                                }

                                // The server's message is shown after the sign-out attempt,
                                // whether that attempt succeeded or threw.
                                final String msg = response.body().getMsg();

                                try {

                                    Toaster.makeFancy(
                                            EventLeaderboardActivity.this,
                                            msg,
                                            0,
                                            3,
                                            false).show();

                                } catch (Exception e) {

                                    e.printStackTrace();

                                }

                            }

                        }

                        // Resets the pull-to-refresh spinner on the normal path; the catch below
                        // does the same, so the spinner stops even when parsing the body throws.
                        refreshLayout.setRefreshing(false);

                    } catch (Exception e) {

                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);

                    }
                }

                @Override
                public void onFailure(
                        Call<EventLeaderboard> call,
                        Throwable t) {

                    // Retrofit calls onFailure for network errors and for failures while building
                    // the request or converting the response. The spinner is stopped before the
                    // toast, so a failing toast cannot leave it spinning.
                    refreshLayout.setRefreshing(false);
                    // String.valueOf turns a null message into the text null, because Log.d throws
                    // on a null message.
                    Log.d("EditProfile", String.valueOf(t.getMessage()));

                    try {

                        Toaster.makeFancy(
                                EventLeaderboardActivity.this,
                                "something went wrong. please try again.",
                                0,
                                3,
                                false).show();

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Hands the press to the dispatcher, which finishes the activity when no registered callback
     * handles it.
     */
    @Override
    public void onBackPressed() {

        getOnBackPressedDispatcher().onBackPressed();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every setup step shares this one try, so the first exception skips all later steps,
        // including attaching the back-button and refresh listeners.
        try {

            setContentView(R.layout.activity_event_leaderboard);

            initViews();

            // The status bar colour set below only takes effect while
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on the window.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(
                    ResourcesCompat.getColor(
                            getResources(),
                            R.color.white,
                            null));

            // The banner is requested only when this network check passes; the listener gets this
            // activity and the same config object.
            if (ApiConstants.isNetworkAvailable(this)) {

                final BannerAdConfig bannerAdConfig = new BannerAdConfig();

                bannerAdConfig.setAdSize(
                        AdConfig.AdSize.BANNER);

                Banners.loadBanner(
                        getResources().
                                getString(R.string.vungale_banner_id3),
                        bannerAdConfig,
                        new EventLeaderboardBannerListener(this, bannerAdConfig));

            }


            if (ApiConstants.isNetworkAvailable(this)) {

                // The NetworkChecker check must also pass; if it fails, no request is sent and no
                // message is shown.
                if (new NetworkChecker(this).isOnline()) {

                    fetchLeaderboard();

                }
            } else {

                final String noInternetMessage = getResources().
                        getString(R.string.txtNoInternet);

                try {

                    Toaster.makeFancy(
                            this,
                            noInternetMessage,
                            0,
                            3,
                            false).show();

                } catch (Exception e) {

                    e.printStackTrace();

                }

                // Offline, the toast is shown and the activity is closed through the back
                // dispatcher, but the rest of onCreate still runs, including the header and the
                // listeners.
                getOnBackPressedDispatcher().onBackPressed();

            }


            // Skipped when no challenge is selected; in that case fetchLeaderboard has already
            // failed inside its own catch.
            if(ApiConstants.challengesInfo != null) {

                final SimpleDateFormat simpleDateFormat;

                // Input is 24-hour time with seconds; output is day, short month and 12-hour time
                // with an AM/PM marker, so a start at 18:30:00 shows as 06:30 with the PM marker.
                // Locale.UK fixes the month names regardless of device language.
                simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.UK);

                // parse throws ParseException when the string does not match the pattern, which
                // skips the rest of the header and the listener setup.
                final Date startTime = simpleDateFormat.
                        parse(ApiConstants.challengesInfo.getStartDate());

                final Date endTime = simpleDateFormat.
                        parse(ApiConstants.challengesInfo.getEndDate());

                // Glide loads the prize image asynchronously and ties the request to this
                // activity's lifecycle.
                Glide
                        .with(this)
                        .load(ApiConstants.challengesInfo.getImage())
                        .into(prizeImage);

                prizeNameText.setText(ApiConstants.challengesInfo.getTitle());

                startTimeText.setText(
                        new SimpleDateFormat(
                                "dd, MMM hh:mm aa",
                                Locale.UK).format(startTime));

                endTimeText.setText(
                        new SimpleDateFormat(
                                "dd, MMM hh:mm aa",
                                Locale.UK).format(endTime));

                winnersText.setText(ApiConstants.challengesInfo.getTotalWin());

            }

            // Both listeners receive this activity and are attached last, so they are missing
            // whenever an earlier step in onCreate threw.
            backButton.setOnClickListener(
                    new EventLeaderboardClickListener(this));

            refreshLayout.setOnRefreshListener(
                    new LeaderboardRefreshListener(this));

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onDestroy() {

        // An exception during teardown is printed rather than passed to the caller.
        try {

            super.onDestroy();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * These getters return the fields exactly as initViews assigned them, which is null if
     * initViews stopped before reaching them.
     */
    public final RecyclerView getRecyclerView() {

        return recyclerView;

    }

    public final ShimmerFrameLayout getShimmerLayout() {

        return shimmerLayout;

    }

    public final ConstraintLayout getConstShimmer() {

        return constShimmer;

    }

    public final TextView getNoLeaderboardText() {

        return noLeaderboardText;

    }
}
