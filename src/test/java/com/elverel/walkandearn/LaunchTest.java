package com.elverel.walkandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import app.challenges.WalletFragment;

import com.elverel.walkandearn.activitys.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashGoesOnToMainActivityWithItsTabs() {
        MainActivity main = AppHost.launch();
        assertNotNull(main);
        assertNotNull(main.getBottomBar().selectedTab);
        // A guest's pages ask the server with no user: they show their empty texts, and no session is said to expire.
        assertEquals(View.VISIBLE, ((WalletFragment) main.pagerAdapter.fragments.get(3)).txtNoTransaction.getVisibility());
        assertEquals(List.of(), AppHost.toasts());
    }
}
