/*
 * SplashActivity spins the logo and, if the device is offline at launch, signs out of Firebase and
 * Google and clears the saved preferences. It then fetches and activates Firebase Remote Config
 * and passes both this activity and the config to a completion listener. showNoInternetDialog
 * builds a dialog that cannot be cancelled, whose retry button gets a RetryConnectionClick holding
 * this activity and the dialog.
 */
package com.elverel.walkandearn.activitys;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.elverel.walkandearn.R;

import app.listeners.RemoteConfigFetchListener;
import app.listeners.RetryConnectionClick;
import app.utils.NetworkChecker;
import app.utils.PrefManager;

public final class SplashActivity extends AppCompatActivity {

    public ImageView logoImage;

    public final void showNoInternetDialog() {

        // The layout is inflated with a null parent, so the root's layout params from the XML are
        // not applied.
        final View mView = getLayoutInflater().
                inflate(R.layout.dialog_no_internet, null);

        final Button tryAgain = mView.findViewById(R.id.tryagain);

        final AlertDialog.Builder builder = new AlertDialog.
                Builder(this);

        builder.setView(mView);

        // A non-cancellable dialog stays open on back presses and outside touches, so only the
        // button's listener can act on it.
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        // A transparent window background removes the default dialog frame, leaving only the
        // inflated view visible.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        tryAgain.setOnClickListener(
                new RetryConnectionClick(this, alertDialog));

        alertDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_splash);

            logoImage = findViewById(R.id.img_e);

            // The pivot at half of the view's own width and height turns the logo about its
            // centre, from 0 to 360 degrees.
            final RotateAnimation rotate = new RotateAnimation(
                    0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, .5f);

            // Being offline at launch ends the saved session: the Firebase and Google accounts are
            // signed out and preferences are wiped before Remote Config is fetched.
            if (!new NetworkChecker(this).isOnline()) {

                // Sign out and clear the saved preferences
                try {

                    FirebaseAuth.getInstance().signOut();

                    final GoogleSignInOptions options = new GoogleSignInOptions.
                            Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                            requestIdToken(getResources().getString(R.string.client_id)).
                            requestEmail().
                            build();

                    GoogleSignIn.getClient(this, options).signOut();

                    final PrefManager prefManager = new PrefManager(this);

                    try {

                        // The inner try keeps a failure to clear preferences from being reported
                        // as a sign-out failure; either way the splash continues.
                        prefManager.editor.clear().apply();

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

            rotate.setInterpolator(new LinearInterpolator());

            // -1 equals Animation.INFINITE, so with a 2000 ms duration and linear timing the logo
            // makes one full turn every two seconds without stopping.
            rotate.setRepeatCount(-1);

            rotate.setDuration(2000);

            getLogoImage().startAnimation(rotate);

            final FirebaseRemoteConfig mFirebaseRemoteConfig =
                    FirebaseRemoteConfig.getInstance();

            // Default settings keep the library's default minimum fetch interval, and
            // setConfigSettingsAsync is not awaited before fetchAndActivate starts.
            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.
                            Builder().build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // The listener runs when fetchAndActivate completes, whether the task succeeded or
            // failed.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(new RemoteConfigFetchListener(this, mFirebaseRemoteConfig));

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public final ImageView getLogoImage() {

        return logoImage;

    }
}
