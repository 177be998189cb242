package com.elverel.walkandearn;

import static org.junit.Assert.assertNotNull;

import com.elverel.walkandearn.activitys.MainActivity;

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
    }
}
