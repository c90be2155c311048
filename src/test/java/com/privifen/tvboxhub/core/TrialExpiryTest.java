package com.privifen.tvboxhub.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.views.homePage.HomePageActivity;
import com.privifen.tvboxhub.views.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * J39 Trial expiry: the core service's live timer (every 25 s) keeps a trial hub inside its 720 hours
 * and wipes it once its trial start (as the profile stored it) is older; the launcher then opens registration.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialExpiryTest {

    @Test
    public void trialHubIsWipedOnlyAfter720Hours() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000")) {
            SharedPreferences stored = run.app.getSharedPreferences("HubProfile", Context.MODE_PRIVATE);
            long now = new Date().getTime();
            assertEquals(HomePageActivity.class, run.launch(2000).getClass());
            ProfileManager profile = ProfileManager.getInstance(run.app);
            liveTimerRuns(run); // a new hub's trial starts at the timer's first reading and keeps that start
            long firstStart = stored.getLong("startTrialDate", 0);
            liveTimerRuns(run);
            assertEquals(firstStart, stored.getLong("startTrialDate", -1));

            stored.edit().putLong("startTrialDate", now - TimeUnit.HOURS.toMillis(719)).commit();
            liveTimerRuns(run);
            assertTrue(profile.isRegistered());

            long expiredStart = now - TimeUnit.HOURS.toMillis(721);
            stored.edit().putLong("startTrialDate", expiredStart).commit();
            liveTimerRuns(run);
            assertFalse(profile.isRegistered());
            assertNull(profile.getPhoneNumber());
            assertEquals(expiredStart, profile.getStartTrialDate().getTime());
            assertTrue(run.await(() -> run.current() instanceof RegisterActivity, 5000));
        }
    }

    private static void liveTimerRuns(HubRun run) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        run.pump(300);
    }
}
