package com.privifen.tvboxhub.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privifen.tvboxhub.sharedMem.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * J3 Boot: BOOT_COMPLETED reaches BootReceiver as the manifest declares it; only on a registered hub whose app
 * is not running yet does the receiver go on to hand "am start" of the home page to a root shell (its log says
 * so). That shell's am exists only on the TV box, so the home page opening can't be seen here.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootOpensTheHomePageOnlyOnARegisteredHub() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("homebox is starting .... ", ShadowToast.getTextOfLatestToast());
        assertFalse(startsHomePage());

        ProfileManager.getInstance(app).setRegistered(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startsHomePage());
    }

    private static boolean startsHomePage() {
        return ShadowLog.getLogsForTag(".BootReceiver").stream().anyMatch(log -> log.msg.equals("onReceive: start activity"));
    }
}
