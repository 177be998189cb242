/*
 * Shows the signed-in user's notifications in a list, with a banner ad above them. onCreate wires
 * the views and the back button, and it needs a network check to pass before it loads the banner.
 * A second check must also pass before it calls fetchNotifications. fetchNotifications posts the
 * user's secret, id and device token, then acts on the reply's status. Status 1 fills the list or
 * shows the empty text, then sends the same body to mark the notifications as viewed. Status 2
 * signs the user out and closes the screen, and any other status shows the empty text and the
 * server's message.
 */
package com.elverel.walkandearn.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.Notification;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;

import org.json.JSONObject;

import app.api.ApiClient;
import app.challenges.ContextExtKt;
import app.listeners.NotificationBannerListener;
import app.listeners.NotificationClickListener;
import app.listeners.ProfileUpdateHideCallback;
import app.ui.adapter.NotificationAdapter;
import app.utils.ApiConstants;
import app.utils.NetworkChecker;
import app.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotificationActivity extends AppCompatActivity {

    public ImageView    backButton;
    /**
     * Only one of recyclerView and noNotificationText is made visible by each reply that
     * fetchNotifications handles.
     */
    public RecyclerView recyclerView;
    public TextView     noNotificationText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // If any step of setup throws, the trace is printed and the screen stays as far as setup
        // got.
        try {

            setContentView(R.layout.activity_notification);

            backButton = findViewById(R.id.btnBack);

            recyclerView = findViewById(R.id.rvNotification);

            // A RecyclerView lays out no rows without a layout manager, so this must be set before
            // an adapter is attached.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            noNotificationText = findViewById(R.id.txtNoNotification);

            backButton.setOnClickListener(new NotificationClickListener(this));

            // The banner needs only this check, while the fetch below also needs NetworkChecker to
            // report online. If that second check fails, nothing is fetched and no toast is shown.
            if (ApiConstants.isNetworkAvailable(this)) {

                final BannerAdConfig bannerAdConfig = new BannerAdConfig();

                bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);

                // The load is asynchronous. The same config object is handed to the listener along
                // with this activity.
                Banners.loadBanner(
                        getResources().getString(R.string.vungale_banner_id1),
                        bannerAdConfig,
                        new NotificationBannerListener(this, bannerAdConfig));

                if (new NetworkChecker(this).isOnline()) {

                    fetchNotifications();

                }

            } else {

                ContextExtKt.makeShortFancyToast(this, getResources().getString(R.string.txtNoInternet), false);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public final void fetchNotifications() {

        try {

            // PrefManager supplies the stored user id and device token that identify this install
            // to the server.
            final PrefManager prefManager = new PrefManager(this);

            final JSONObject params = new JSONObject();

            params.put("ApiSecret", ApiConstants.apiSecret);

            params.put("UserId", prefManager.getUserId());

            params.put("DeviceToken", prefManager.getDeviceToken());

            // The service takes a Gson body, so the org.json text is parsed again into a Gson
            // tree. The cast holds because the text is always a JSON object.
            final JsonObject body = (JsonObject) JsonParser.parseString(params.toString());

            // Retrofit runs the call off the main thread and, on Android, delivers onResponse and
            // onFailure on the main thread, so the views can be touched there.
            ApiClient.service.getNotification(body).enqueue(new Callback<Notification>() {

                @Override
                public void onResponse(Call<Notification> call, Response<Notification> response) {

                    try {

                        // Status 1 means success and 2 means the session was rejected. Any other
                        // value is treated as an error that carries a message.
                        if (response.body().getStatus() == 1) {

                            // A null info and an empty info both end in the empty text, not an
                            // empty list.
                            if (response.body().getInfo() != null
                                    && response.body().getInfo().size() > 0) {

                                recyclerView.setVisibility(View.VISIBLE);

                                noNotificationText.setVisibility(View.GONE);

                                // Each successful fetch attaches a new adapter over the reply's
                                // list.
                                recyclerView.setAdapter(new NotificationAdapter(
                                        NotificationActivity.this,
                                        response.body().getInfo()));

                            } else {

                                recyclerView.setVisibility(View.GONE);

                                noNotificationText.setVisibility(View.VISIBLE);

                            }

                            // The list has been seen: the server clears the flag behind Home's bell badge
                            ApiClient.service.UpdateViewNotification(body)
                                    .enqueue(new ProfileUpdateHideCallback());

                        } else if (response.body().getStatus() == 2) {

                            // The local sign-in is cleared before the server's message is shown
                            // and the screen closes.
                            ContextExtKt.SignOut(NotificationActivity.this);

                            ContextExtKt.makeShortFancyToast(NotificationActivity.this, response.body().getMsg(), false);

                            finish();

                        } else {

                            // For any other status the list is hidden as well, so stale rows from
                            // an earlier fetch don't stay on screen.
                            recyclerView.setVisibility(View.GONE);

                            noNotificationText.setVisibility(View.VISIBLE);

                            ContextExtKt.makeShortFancyToast(NotificationActivity.this, response.body().getMsg(), false);
                        }

                    } catch (Exception e) {

                        // An exception while reading the reply is printed, and the views stay as
                        // they were.
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<Notification> call, Throwable t) {

                    // A transport failure shows only this toast, and the list and empty text keep
                    // their current visibility.
                    ContextExtKt.makeShortFancyToast(NotificationActivity.this, "something went wrong. please try again.", false);
                }
            });

        } catch (Exception e) {

            // Catches a JSONException from put or a parse error, and in that case no request is
            // sent.
            e.printStackTrace();

        }
    }
}
