/*
 * Hosts the main screen of five pages. onCreate decrypts the stored API secret into ApiConstants,
 * builds the pager and bottom tab bar, and checks for root. It then either loads the drawer
 * profile or shows the Google sign-in sheet, and starts StartupRunnable on a background thread.
 * Sign-in runs from signInLauncher through SignInResultCallback to loginUser, which posts to the
 * login endpoint, saves the user id and device token, then signs in to Firebase with the same
 * Google id token. Across the activity, being signed in means a stored, non-empty user id. The
 * activity publishes itself in a static field so listeners can reach it.
 */
package com.elverel.walkandearn.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.custom.bottombar.BubbleTabBar;
import com.elverel.walkandearn.model.GetAccountInfo;
import com.elverel.walkandearn.model.Login;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

import org.json.JSONObject;

import app.api.ApiClient;
import app.challenges.ChallengesFragment;
import app.challenges.ContextExtKt;
import app.challenges.DashboardFragment;
import app.challenges.HomeFragment;
import app.challenges.LeaderboardFragment;
import app.challenges.WalletFragment;
import app.listeners.BalanceClickListener;
import app.listeners.ChallengesClickListener;
import app.listeners.ExitButtonListener;
import app.listeners.ExitDialogShowListener;
import app.listeners.GoogleSignInCallback;
import app.listeners.HelpClickListener;
import app.listeners.NoButtonListener;
import app.listeners.PrivacyPolicyClickListener;
import app.listeners.RootDialogShowListener;
import app.listeners.RootExitButtonListener;
import app.listeners.SettingClickListener;
import app.listeners.SignInButtonListener;
import app.listeners.SignInResultCallback;
import app.listeners.StartupRunnable;
import app.listeners.TermsClickListener;
import app.listeners.TermsOfUseClickListener;
import app.listeners.UpdateRunnable;
import app.ui.adapter.MainPagerAdapter;
import app.ui.animation.BubbleTabListener;
import app.ui.animation.TabItem;
import app.utils.ApiConstants;
import app.utils.ApiSecretStore;
import app.utils.LoadingDialog;
import app.utils.NetworkChecker;
import app.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MainActivity extends AppCompatActivity {

    /**
     * Set at the very start of onCreate and never cleared here, so getInstance returns the most
     * recently created activity, or null before any onCreate.
     */
    public static MainActivity activeInstance;

    public PrefManager       prefManager;
    /**
     * Set to true on every showSignInSheet call, even when the sheet was already up. Nothing in
     * this class sets it back to false.
     */
    public boolean           sheetShowing;
    /**
     * Filled in onCreate from the package's versionName. It stays null if that lookup fails.
     */
    public String            currentVersion;
    /**
     * checkForUpdate compares this with currentVersion. While it is null, no update prompt is
     * shown.
     */
    public String            latestVersion;
    public DrawerLayout      drawerLayout;
    public ViewPager         mainViewPager;
    public MainPagerAdapter  pagerAdapter;
    public BubbleTabBar      bottomBar;
    public ImageView         imgDrawerProfile;
    public TextView          txtDrawerName;
    public Dialog            bottomSheet;
    public LoadingDialog     progressDialog;

    // The Google account chooser answers here; SignInResultCallback hands the account to loginUser
    public ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new SignInResultCallback(this));

    public static MainActivity getInstance() {

        return activeInstance;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Assigned before anything in the try block can throw, so the static reference exists even
        // if inflation or setup fails later.
        activeInstance = this;

        try {

            setContentView(R.layout.activity_main);

            // Must exist before loginUser and updateUserData, which store and read the user id and
            // device token through it.
            prefManager = new PrefManager(this);

            progressDialog = new LoadingDialog(this);

            // Read as Base64 text of AES ciphertext and decrypted just below.
            final String encryptedSecret = new ApiSecretStore(this).getSecret();

            String apiSecret;

            // The stored API secret is AES/CBC encrypted and Base64 encoded
            try {

                // CBC needs a 16-byte IV. Any other length makes cipher.init throw, and the catch
                // below handles it.
                final IvParameterSpec iv = new IvParameterSpec(
                        "AES_IV__16_BYTES".getBytes(Charset.forName("UTF-8")));

                final SecretKeySpec key = new SecretKeySpec(
                        "AES_KEY_16_BYTES".getBytes(Charset.forName("UTF-8")), "AES");

                // PKCS5 padding means doFinal checks and strips the padding, so a wrong key or
                // corrupted data usually ends in an exception.
                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

                cipher.init(Cipher.DECRYPT_MODE, key, iv);

                // Bad Base64, the wrong key or broken padding all throw here and go to the catch.
                final byte[] original = cipher.doFinal(
                        Base64.decode(encryptedSecret, Base64.DEFAULT));

                apiSecret = new String(original, Charsets.UTF_8);

            } catch (Exception e) {

                e.printStackTrace();

                // Any decryption failure leaves the secret empty and startup goes on. Later
                // requests then send that value instead of the app crashing.
                apiSecret = "";

            }

            // Published before initViews and the first request, so loginUser, updateUserData and
            // other screens all read the decrypted value.
            ApiConstants.apiSecret = apiSecret;

            try {

                // If this throws, currentVersion stays null. In that case checkForUpdate prompts
                // whenever latestVersion is set, because any non-null string differs from null.
                currentVersion = getPackageManager().
                        getPackageInfo(getPackageName(), 0).versionName;

            } catch (Exception e) {

                e.printStackTrace();

            }

            // Must run before updateUserData or showSignInSheet, because those touch the drawer
            // views and bottom bar that initViews looks up.
            initViews();

            if (isDeviceRooted()) {

                // The dialog is shown but onCreate carries on, so the sign-in check and the
                // startup thread still run under it.
                showRootDialog();

            }

            // The NetworkChecker test only looks for a stored user id, not for connectivity. A
            // signed-in user with no network still goes to updateUserData, whose call then fails
            // and is only logged.
            if (new NetworkChecker(this).isOnline()) {

                updateUserData();

            } else {

                showSignInSheet();

            }

            // StartupRunnable runs off the main thread. checkForUpdate posts its UI work through
            // runOnUiThread, so it can be called from here.
            new Thread(new StartupRunnable(this)).start();

        } catch (Exception e) {

            // Any setup failure is only logged, which can leave fields such as drawerLayout null.
            // onBackPressed checks for that case.
            e.printStackTrace();

        }
    }

    public final void initViews() {

        drawerLayout = findViewById(R.id.drawerLayout);

        mainViewPager = findViewById(R.id.mainViewPager);

        bottomBar = findViewById(R.id.bottomBar);

        imgDrawerProfile = findViewById(R.id.imgDrawerProfile);

        txtDrawerName = findViewById(R.id.txtDrawerName);

        // The list order sets page indices: Home 0, Leaderboard 1, Challenges 2, Wallet 3,
        // Dashboard 4. getTabPosition must return these same numbers.
        final ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new HomeFragment());

        fragments.add(new LeaderboardFragment());

        fragments.add(new ChallengesFragment());

        fragments.add(new WalletFragment());

        fragments.add(new DashboardFragment());

        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older setUserVisibleHint callbacks for these
        // fragments as pages change.
        pagerAdapter = new MainPagerAdapter(
                getSupportFragmentManager(),
                fragments,
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

        mainViewPager.setAdapter(pagerAdapter);

        // Every page stays alive, so the fragments' static references are always set
        mainViewPager.setOffscreenPageLimit(4);

        // Resolved once and copied into every tab below as its selected tint.
        final int selectedColor = ResourcesCompat.getColor(getResources(), R.color.maincolor, null);

        final ArrayList<TabItem> tabs = new ArrayList<>();

        tabs.add(new TabItem(R.id.tabHome, "Home", R.drawable.ic_tab_home, false, 0, true, null));

        tabs.add(new TabItem(R.id.tabLeaderboard, "Leaderboard", R.drawable.ic_tab_leaderboard, false, 0, true, null));

        tabs.add(new TabItem(R.id.tabChallenges, "Challenges", R.drawable.ic_tab_challenges, false, 0, true, null));

        tabs.add(new TabItem(R.id.tabWallet, "Wallet", R.drawable.ic_tab_wallet, false, 0, true, null));

        tabs.add(new TabItem(R.id.tabProfile, "Profile", R.drawable.ic_tab_profile, false, 0, true, null));

        // Sets the shared selected color on each tab before setTabs receives the list.
        for (TabItem tab : tabs) {

            tab.selectedColor = selectedColor;

        }

        bottomBar.setTabs(tabs);

        bottomBar.listener = new BubbleTabListener() {

            @Override
            public void onTabSelected(int tabId) {

                // Signed-out users stay on Home; any other tab asks them to sign in
                if (new NetworkChecker(MainActivity.this).isOnline()) {

                    // Maps the tapped tab's id to its page index, then moves the pager there.
                    mainViewPager.setCurrentItem(getTabPosition(tabId));

                } else if (tabId != R.id.tabHome) {

                    showSignInSheet();

                }
            }
        };

        // Each drawer entry gets a listener that holds this activity so it can act on its views.
        findViewById(R.id.txtDrawerChallenges).setOnClickListener(
                new ChallengesClickListener(this));

        findViewById(R.id.txtDrawerBalance).setOnClickListener(
                new BalanceClickListener(this));

        findViewById(R.id.txtDrawerSetting).setOnClickListener(
                new SettingClickListener(this));

        findViewById(R.id.txtDrawerHelp).setOnClickListener(
                new HelpClickListener(this));

        findViewById(R.id.txtDrawerTerms).setOnClickListener(
                new TermsClickListener(this));

    }

    /**
     * Maps a tab id to its pager index. Any id not listed, tabHome included, falls through to 0.
     * For example, tabWallet returns 3, which is WalletFragment.
     */
    public final int getTabPosition(int tabId) {

        if (tabId == R.id.tabLeaderboard) {

            return 1;

        } else if (tabId == R.id.tabChallenges) {

            return 2;

        } else if (tabId == R.id.tabWallet) {

            return 3;

        } else if (tabId == R.id.tabProfile) {

            return 4;

        }

        return 0;

    }

    /**
     * Works only on the START drawer, the same one onBackPressed closes.
     */
    public final void toggleDrawer() {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

            drawerLayout.closeDrawer(GravityCompat.START);

        } else {

            drawerLayout.openDrawer(GravityCompat.START);

        }
    }

    /**
     * Builds the dialog lazily and keeps it in bottomSheet. The layout and the three click
     * listeners are set only on the first call; later calls reuse the same dialog.
     */
    public final void showSignInSheet() {

        try {

            if (bottomSheet == null) {

                bottomSheet = new Dialog(this, R.style.BottomSheetDialogTheme);

                bottomSheet.setContentView(R.layout.bottom_sheet_signin);

                // getWindow is used after setContentView. Full width plus bottom gravity makes
                // this plain Dialog sit at the bottom of the screen like a sheet.
                bottomSheet.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                bottomSheet.getWindow().setGravity(Gravity.BOTTOM);

                final Button btnGoogleSignIn = bottomSheet.findViewById(R.id.btnGoogleSignIn);

                final TextView txtTermsOfUse = bottomSheet.findViewById(R.id.txtTermsOfUse);

                final TextView txtPrivacyPolicy = bottomSheet.findViewById(R.id.txtPrivacyPolicy);

                btnGoogleSignIn.setOnClickListener(new SignInButtonListener(this));

                txtTermsOfUse.setOnClickListener(new TermsOfUseClickListener(this));

                txtPrivacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));

            }

            // Several pages may ask at once; the one sheet is shown only once
            if (!bottomSheet.isShowing()) {

                bottomSheet.show();

            }

            sheetShowing = true;

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Called with the Google id token and account after the chooser returns. The progress HUD
     * shows for the whole request. Failure paths dismiss it, but the success path does not dismiss
     * it here and hands over to GoogleSignInCallback.
     */
    public final void loginUser(final String idToken, final GoogleSignInAccount account) {

        try {

            progressDialog.show();

            // ANDROID_ID acts as the device token. If it is null, a random UUID is used instead,
            // and that value is different on every call.
            String deviceToken = Settings.Secure.getString(
                    getContentResolver(), Settings.Secure.ANDROID_ID);

            if (deviceToken == null) {

                deviceToken = UUID.randomUUID().toString();

            }

            // A final copy so the callback stores exactly the token that was sent.
            final String sentToken = deviceToken;

            final JSONObject params = new JSONObject();

            params.put("ApiSecret", ApiConstants.apiSecret);

            params.put("Name", account.getDisplayName());

            params.put("Email", account.getEmail());

            // getPhotoUrl may be null for accounts with no photo, so an empty string is sent
            // instead.
            params.put("ProfileImage",
                    account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());

            params.put("IdToken", idToken);

            params.put("DeviceToken", sentToken);

            // Converts the org.json object to text and reparses it as a Gson JsonObject, the type
            // the Retrofit service takes.
            final Call<Login> call = ApiClient.service
                    .login((JsonObject) JsonParser.parseString(params.toString()));

            call.enqueue(new Callback<Login>() {

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {

                    try {

                        final Login login = response.body();

                        // Status 1 is success. A null body, as with a non-2xx HTTP reply, or any
                        // other status goes to the else branch.
                        if (login != null && login.getStatus() == 1) {

                            // Saved before the Firebase sign-in completes, so NetworkChecker
                            // treats the user as signed in from this point.
                            prefManager.setUserId(login.getInfo().getUserId());

                            prefManager.setDeviceToken(sentToken);

                            // Reuses the same Google id token with a null access token, so a
                            // Firebase session is created for the same Google account.
                            FirebaseAuth.getInstance()
                                    .signInWithCredential(
                                            GoogleAuthProvider.getCredential(idToken, null))
                                    .addOnCompleteListener(
                                            new GoogleSignInCallback(MainActivity.this, login.getMsg()));

                        } else {

                            progressDialog.dismiss();

                            // Shows the server's message when there is one, otherwise the generic
                            // text.
                            final String msg = login != null && login.getMsg() != null
                                    ? login.getMsg()
                                    : "something went wrong. please try again.";

                            ContextExtKt.makeShortFancyToast(MainActivity.this, msg, false);
                        }

                    } catch (Exception e) {

                        // Covers failures while reading the response, such as a success reply with
                        // no info, so the spinner does not stay up.
                        progressDialog.dismiss();

                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {

                    progressDialog.dismiss();

                    ContextExtKt.makeShortFancyToast(MainActivity.this, "something went wrong. please try again.", false);
                }
            });

        } catch (Exception e) {

            // Covers failures while building the request, for example JSON errors or a null
            // account.
            progressDialog.dismiss();

            e.printStackTrace();

        }
    }

    /**
     * Refreshes the drawer header. A signed-out user gets the guest name and default icon with no
     * network call. A signed-in user gets a getAccountInfo request made from the stored id and
     * token.
     */
    public final void updateUserData() {

        try {

            if (!new NetworkChecker(this).isOnline()) {

                txtDrawerName.setText("Guest");

                imgDrawerProfile.setImageResource(R.drawable.ic_user_svg);

                return;

            }

            final JSONObject params = new JSONObject();

            params.put("ApiSecret", ApiConstants.apiSecret);

            params.put("UserId", prefManager.getUserId());

            params.put("DeviceToken", prefManager.getDeviceToken());

            final Call<GetAccountInfo> call = ApiClient.service
                    .getAccountInfo((JsonObject) JsonParser.parseString(params.toString()));

            call.enqueue(new Callback<GetAccountInfo>() {

                @Override
                public void onResponse(Call<GetAccountInfo> call, Response<GetAccountInfo> response) {

                    try {

                        // Status 1 fills in the drawer. Status 2 signs out, shows the server
                        // message and opens the sign-in sheet. Any other status is ignored and the
                        // header stays as it was.
                        if (response.body().getStatus() == 1) {

                            txtDrawerName.setText(response.body().getInfo().getName());

                            // The placeholder shows the default user icon until the profile image
                            // loads.
                            Glide
                                    .with(MainActivity.this)
                                    .load(response.body().getInfo().getProfileImage())
                                    .apply(new RequestOptions().placeholder(R.drawable.ic_user_svg))
                                    .into(imgDrawerProfile);

                        } else if (response.body().getStatus() == 2) {

                            // SignOut clears PrefManager, so NetworkChecker reports signed out
                            // right after this line.
                            ContextExtKt.SignOut(MainActivity.this);

                            ContextExtKt.makeShortFancyToast(MainActivity.this, response.body().getMsg(), false);

                            showSignInSheet();

                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<GetAccountInfo> call, Throwable t) {

                    // Network failures are only logged, and the drawer keeps whatever it showed
                    // before.
                    t.printStackTrace();

                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Called after a change in sign-in state. Rebuilding the pages and reloading the drawer header
     * together keeps both in line with the stored user.
     */
    public final void refreshFragments() {

        try {

            // MainPagerAdapter answers POSITION_NONE, so every page is rebuilt and loads again
            pagerAdapter.notifyDataSetChanged();

            updateUserData();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Prompts only when latestVersion is set and differs from currentVersion as a string. Any
     * difference counts, whichever version is higher; for example, current 2.1 and latest 2.0
     * still prompts.
     */
    public final void checkForUpdate() {

        if (latestVersion != null && !latestVersion.equals(currentVersion)) {

            runOnUiThread(new UpdateRunnable(this));

        }
    }

    // Where a rooted device keeps its su binary
    public static String[] suPaths = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/app/Superuser.apk"};

    /**
     * Returns true at the first path in suPaths that exists, and false only after checking all
     * four.
     */
    public final boolean isDeviceRooted() {

        for (String path : suPaths) {

            if (new File(path).exists()) {

                return true;

            }
        }

        return false;

    }

    /**
     * Not cancelable, so back and outside taps cannot close it; only the Exit button acts.
     */
    public final void showRootDialog() {

        try {

            final AlertDialog alert = new AlertDialog.Builder(this, R.style.AlertDialogCustom).create();

            alert.setTitle("Rooted Device");

            alert.setIcon(R.mipmap.app_icon);

            alert.setMessage("This app can not run on a rooted device.");

            alert.setCancelable(false);

            alert.setButton(DialogInterface.BUTTON_POSITIVE, "Exit", new RootExitButtonListener(this));

            // The show listener gets both the dialog and the activity, so it can act on the dialog
            // once it is on screen.
            alert.setOnShowListener(new RootDialogShowListener(alert, this));

            alert.show();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {

        // Closing an open drawer uses up the back press. The null check covers an onCreate that
        // failed before initViews.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {

            drawerLayout.closeDrawer(GravityCompat.START);

            return;

        }

        try {

            // super.onBackPressed is never called, so back never finishes the activity directly.
            // Only the dialog's Exit button handles that.
            final AlertDialog alert = new AlertDialog.Builder(this, R.style.AlertDialogCustom).create();

            alert.setTitle("Exit");

            alert.setIcon(R.mipmap.app_icon);

            alert.setMessage("Are you sure you want to exit?");

            alert.setButton(DialogInterface.BUTTON_POSITIVE, "Exit", new ExitButtonListener(this));

            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "No", NoButtonListener.INSTANCE);

            alert.setOnShowListener(new ExitDialogShowListener(alert, this));

            alert.show();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public final BubbleTabBar getBottomBar() {

        return bottomBar;

    }

    public final Dialog getBottomSheet() {

        return bottomSheet;

    }

    public final LoadingDialog getProgressDialog() {

        return progressDialog;

    }
}
