/*
 * Receives the result of the Google sign-in activity launched from the main activity. On a
 * successful result it extracts the GoogleSignInAccount from the returned intent and passes its ID
 * token and the account to the activity's loginUser.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.elverel.walkandearn.activitys.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SignInResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity mainActivity;

    public SignInResultCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        MainActivity mainActivity = this.mainActivity;
        int i = result.getResultCode();
        // -1 is Activity.RESULT_OK. Any other code, for example a cancelled sign-in, is ignored
        // without feedback.
        if (i == -1) {
            try {
                // getResult rethrows a sign-in failure as ApiException, which the catch below
                // prints. This means loginUser is reached only with a real account, and
                // checkNotNull stops a null account the same way.
                GoogleSignInAccount account = (GoogleSignInAccount) GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
                Intrinsics.checkNotNull(account);
                mainActivity.loginUser(account.getIdToken(), account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
