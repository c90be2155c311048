package com.privifen.tvboxhub.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privifen.tvboxhub.sharedMem.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J3 Boot: BOOT_COMPLETED reaches BootReceiver as the manifest declares it; the receiver shows its toast and,
 * on a registered hub whose app is not running yet, hands "am start" of the home page to a root shell and
 * waits for it. That shell's am exists only on the TV box, so the home page opening can't be seen here.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootOfARegisteredHubReachesTheBootReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ProfileManager.getInstance(app).setRegistered(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("homebox is starting .... ", ShadowToast.getTextOfLatestToast());
    }
}
