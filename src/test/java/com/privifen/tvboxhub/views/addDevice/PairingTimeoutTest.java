package com.privifen.tvboxhub.views.addDevice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.WifiDeviceStandIn;

/** Add-device error path: a found device that does not answer the join within 20 s shows "not connected"; retry pairs it. */
@RunWith(RobolectricTestRunner.class)
public class PairingTimeoutTest {

    @Test
    public void unansweredJoinTimesOutAndRetryPairs() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            run.startService();
            JSONObject state = new JSONObject().put("p1", 0);
            WifiDeviceStandIn plug = new WifiDeviceStandIn("127.0.0.1", 7575, "plug", "privifen", "classic", 1, state);
            plug.startDiscovery();
            AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
            // Opens the find-device step directly for plugs, skipping the type and password steps.
            activity.showFindDeviceFragment(HomeDeviceType.PLUG, false, null);
            run.pump(300);
            RecyclerView found = activity.findViewById(R.id.devicesList);
            assertTrue(run.await(() -> found.getChildCount() == 1, 15000));
            // Closing before the click leaves the device listed but not answering the join.
            plug.close();
            found.getChildAt(0).findViewById(R.id.cardView).performClick();
            run.pump(1000);

            // 21 s is just past the 20 s join limit; a shorter idle would leave the wizard still
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            run.pump(300);
            assertNotNull(activity.findViewById(R.id.retry));
            // Same name, port and state as the first one, so retry reaches what looks like the
            // device found earlier.
            WifiDeviceStandIn answering = new WifiDeviceStandIn("127.0.0.1", 7575, "plug", "privifen", "classic", 1, state);
            answering.startDiscovery();
            activity.findViewById(R.id.retry).performClick();
            assertTrue(run.await(answering::isAuthenticated, 15000));
            run.pump(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(run.await(() -> activity.findViewById(R.id.name_et) != null, 5000));
            answering.close();
        }
    }
}
