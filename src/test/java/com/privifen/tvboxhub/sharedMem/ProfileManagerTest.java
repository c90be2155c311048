package com.privifen.tvboxhub.sharedMem;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trial start the expiry check counts from: stored by its first read, and kept for later reads and instances. */
@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {

    @Test
    public void trialStartIsStoredByItsFirstReadAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProfileManager profile = ProfileManager.getInstance(app);
        long start = profile.getStartTrialDate().getTime();
        Thread.sleep(20);
        assertEquals(start, profile.getStartTrialDate().getTime());
        // a new instance (the next start of the app) opens the same preferences file
        assertEquals(start, app.getSharedPreferences("HubProfile", Context.MODE_PRIVATE).getLong("startTrialDate", 0));
    }
}
