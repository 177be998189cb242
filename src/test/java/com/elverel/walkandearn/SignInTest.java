package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elverel.walkandearn.activitys.MainActivity;

import app.challenges.HomeFragment;
import app.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInEndsWithTheUsersNameOnHome() {
        MainActivity main = AppHost.launchSignedIn("ann@example.com", "Ann Walker");
        assertFalse(new PrefManager(main).getUserId().isEmpty());
        assertFalse(main.getBottomSheet().isShowing());
        TextView name = HomeFragment.reference.requireView().findViewById(R.id.txtProfileName);
        assertEquals("Ann Walker", name.getText().toString());
    }
}
