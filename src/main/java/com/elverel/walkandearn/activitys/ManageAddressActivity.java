/*
 * Lets a signed-in user see and edit a postal address. onCreate binds six fields and, when a
 * network is up, loads a banner ad. If the user is also signed in, fetchAddress fills the fields
 * from the account info call. The save button goes through SaveClickListener to updateAddress,
 * which posts the trimmed field values. Both calls build their body from requestParams (secret,
 * user id, device token), and a status 2 reply signs the user out and closes the screen.
 */
package com.elverel.walkandearn.activitys;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.model.AddressDetails;
import com.elverel.walkandearn.model.GetAccountInfo;
import com.elverel.walkandearn.model.UpdateProfile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;

import org.json.JSONObject;

import app.challenges.ContextExtKt;
import app.api.ApiClient;
import app.challenges.ContextExtKt;
import app.listeners.ManageAddressBackClickListener;
import app.listeners.BannerLoadListener;
import app.listeners.SaveClickListener;
import app.utils.ApiConstants;
import app.utils.LoadingDialog;
import app.utils.NetworkChecker;
import app.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ManageAddressActivity extends AppCompatActivity {

    // Read by SaveClickListener to check the form before updateAddress()
    public EditText      basicAddressField;
    public EditText      areaField;
    public EditText      cityField;
    public EditText      pinCodeField;
    public EditText      stateField;
    public EditText      contactNoField;
    /**
     * Only updateAddress shows this; fetchAddress loads with no spinner.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_manage_address);

            basicAddressField = findViewById(R.id.etBasicAddress);

            areaField = findViewById(R.id.etArea);

            cityField = findViewById(R.id.etCity);

            pinCodeField = findViewById(R.id.etPinCode);

            stateField = findViewById(R.id.etState);

            contactNoField = findViewById(R.id.etContactNo);

            progressDialog = new LoadingDialog(this);

            findViewById(R.id.btnBack).setOnClickListener(new ManageAddressBackClickListener(this));

            findViewById(R.id.btnSave).setOnClickListener(new SaveClickListener(this));

            // With no network, only the toast appears: no ad and no fetch. The fields stay empty
            // but the save button is still wired.
            if (ApiConstants.isNetworkAvailable(this)) {

                final BannerAdConfig bannerAdConfig = new BannerAdConfig();

                bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);

                // The listener gets the same config object used for the load request.
                Banners.loadBanner(
                        getResources().getString(R.string.vungale_banner_id5),
                        bannerAdConfig,
                        new BannerLoadListener(this, bannerAdConfig));

                // Only signed-in users have an address to fetch. A signed-out user sees an empty
                // form.
                if (new NetworkChecker(this).isOnline()) {

                    fetchAddress();

                }

            } else {

                ContextExtKt.makeShortFancyToast(this, getResources().getString(R.string.txtNoInternet), false);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Builds a new object on each call, so updateAddress can add the address fields without
     * touching any other request. A JSON failure is thrown to the caller, whose catch handles it.
     */
    public final JSONObject requestParams() throws Exception {

        final PrefManager prefManager = new PrefManager(this);

        final JSONObject params = new JSONObject();

        params.put("ApiSecret", ApiConstants.apiSecret);

        params.put("UserId", prefManager.getUserId());

        params.put("DeviceToken", prefManager.getDeviceToken());

        return params;

    }

    public final void fetchAddress() {

        try {

            final Call<GetAccountInfo> call = ApiClient.service.getAccountInfo(
                    (JsonObject) JsonParser.parseString(requestParams().toString()));

            call.enqueue(new Callback<GetAccountInfo>() {

                @Override
                public void onResponse(Call<GetAccountInfo> call, Response<GetAccountInfo> response) {

                    try {

                        if (response.body().getStatus() == 1) {

                            final AddressDetails address = response.body().getInfo().getAddressDetails();

                            // An account with no saved address leaves the fields as they are.
                            if (address != null) {

                                basicAddressField.setText(address.getAddress());

                                areaField.setText(address.getArea());

                                cityField.setText(address.getCity());

                                pinCodeField.setText(address.getPinCode());

                                stateField.setText(address.getState());

                                contactNoField.setText(address.getContactNo());

                            }

                        } else {

                            // Signs out before the toast and closes after it. Any status other
                            // than 1 or 2 only shows the message and keeps the screen open.
                            if (response.body().getStatus() == 2) {

                                ContextExtKt.SignOut(ManageAddressActivity.this);

                            }

                            ContextExtKt.makeShortFancyToast(ManageAddressActivity.this, response.body().getMsg(), false);

                            if (response.body().getStatus() == 2) {

                                finish();

                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<GetAccountInfo> call, Throwable t) {

                    // Failures are only logged, and the form stays as it was.
                    t.printStackTrace();

                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public final void updateAddress() {

        try {

            progressDialog.show();

            final JSONObject params = requestParams();

            // Each value is trimmed, so "  12 Main St " is sent as "12 Main St", and a field of
            // only spaces is sent empty.
            params.put("Address", basicAddressField.getText().toString().trim());

            params.put("Area", areaField.getText().toString().trim());

            params.put("City", cityField.getText().toString().trim());

            params.put("PinCode", pinCodeField.getText().toString().trim());

            params.put("State", stateField.getText().toString().trim());

            params.put("ContactNo", contactNoField.getText().toString().trim());

            final Call<UpdateProfile> call = ApiClient.service.updateAddress(
                    (JsonObject) JsonParser.parseString(params.toString()));

            call.enqueue(new Callback<UpdateProfile>() {

                @Override
                public void onResponse(Call<UpdateProfile> call, Response<UpdateProfile> response) {

                    // Dismissed first so every response path, including a throw below, clears the
                    // spinner.
                    progressDialog.dismiss();

                    try {

                        final int status = response.body().getStatus();

                        if (status == 2) {

                            ContextExtKt.SignOut(ManageAddressActivity.this);

                        }

                        // Status 1 uses the success style and every other status uses the error
                        // style.
                        ContextExtKt.makeShortFancyToast(ManageAddressActivity.this, response.body().getMsg(), status == 1);

                        // Success and a rejected session both close the screen. Other statuses
                        // keep the form open so the user can correct it and save again.
                        if (status == 1 || status == 2) {

                            finish();

                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<UpdateProfile> call, Throwable t) {

                    progressDialog.dismiss();

                    ContextExtKt.makeShortFancyToast(ManageAddressActivity.this, "something went wrong. please try again.", false);
                }
            });

        } catch (Exception e) {

            // Covers failures while building the request, such as a JSON error from requestParams,
            // so the spinner does not stay up.
            progressDialog.dismiss();

            e.printStackTrace();

        }
    }
}
