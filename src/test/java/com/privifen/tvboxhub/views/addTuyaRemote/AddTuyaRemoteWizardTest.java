/*
 * Runs the Tuya IR remote path. A device put in pairing mode in TuyaHomeSdk is found by
 * startSearchDevice and paired, then used from DeviceDetailsActivity to start
 * AddTuyaRemoteActivity. Two cloud remotes share one category and brand, with codes "1234" and
 * "5678". The wizard lists one category, then one brand, and counts two remotes; after try_next it
 * must send a tuya_req holding test_remote_command and "5678". Selecting and naming then adds one
 * virtual remote in the cloud and stores it, with its alias, under the paired device's Tuya id.
 */
package com.privifen.tvboxhub.views.addTuyaRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailsActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * J12 Add Tuya virtual remote wizard: a Tuya IR remote in pairing mode is found and paired; from its details, a TV
 * remote of the cloud's IR library is chosen by category, brand and index, its key tested, added and named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class AddTuyaRemoteWizardTest {

    @Test
    public void tvRemoteIsChosenTestedAndAdded() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            TuyaHomeSdk.putInPairingMode("aa:bb:cc:00:00:01", "wnykq", "IR");
            run.cloud.addTuyaRemote(2, "TV", 10, "Sony", "1234", "Power");
            run.cloud.addTuyaRemote(2, "TV", 10, "Sony", "5678", "Power");
            run.launch(3000);
            HardwareController hardware = run.service.get().getHardwareManager();
            // The search starts only after ProfileManager reports the Tuya credentials as synced.
            assertTrue(run.await(ProfileManager.getInstance(run.app)::isTuyaCredentialsSync, 10000));
            // Only TUYA_REMOTE is searched, with the Wi-Fi name and password; the application
            // itself is passed as the SmartHomeConfiguration.
            hardware.startSearchDevice(List.of(HomeDeviceType.TUYA_REMOTE), "Home", "secret", null,
                    (SmartHomeConfiguration) run.app, null);
            // The found device is announced by broadcast, and its UUID is then used to fetch it
            // from the available devices.
            assertTrue(run.await(() -> found(run) != null, 5000));
            TuyaDevice paired = (TuyaDevice) hardware.getFromAvailableDeviceWithUuid(found(run));
            // pair() makes it a paired device, so its details screen can be opened by UUID.
            paired.pair();

            DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class,
                    new Intent(run.app, DeviceDetailsActivity.class).putExtra("UUID", paired.getUuid())).setup().get();
            run.pump(200);
            details.findViewById(R.id.add_device_btn).performClick();
            Intent next = shadowOf(details).getNextStartedActivity();
            assertEquals(AddTuyaRemoteActivity.class.getName(), next.getComponent().getClassName());
            AddTuyaRemoteActivity wizard = Robolectric.buildActivity(AddTuyaRemoteActivity.class, next).setup().get();

            RecyclerView types = wizard.findViewById(R.id.types_list);
            // Both cloud remotes are in one category, so the list shows exactly one item.
            assertTrue(run.await(() -> types.getChildCount() == 1, 10000));
            types.getChildAt(0).findViewById(R.id.cardView).performClick();
            run.pump(200);
            // the brands list takes the categories' place
            assertTrue(run.await(() -> brand(wizard) != null, 10000));
            brand(wizard).performClick();
            run.pump(200);

            assertTrue(run.await(() -> "2".contentEquals(((TextView) wizard.findViewById(R.id.total)).getText()), 10000));
            // try_next moves from the first remote to the second, so the test command must carry
            // 5678 rather than 1234.
            wizard.findViewById(R.id.try_next_btn).performClick();
            // Counting tuya_req messages before the click lets the check skip earlier requests, so
            // only a request sent by this click can pass it.
            int before = run.cloud.received("tuya_req").size();
            wizard.findViewById(R.id.power_btn).performClick();
            assertTrue(run.await(() -> run.cloud.received("tuya_req").stream().skip(before)
                    .anyMatch(r -> r.toString().contains("test_remote_command") && r.toString().contains("5678")), 10000));
            wizard.findViewById(R.id.select_btn).performClick();
            assertTrue(run.await(() -> wizard.findViewById(R.id.name_et) != null, 10000));
            ((EditText) wizard.findViewById(R.id.name_et)).setText("Living room TV");
            wizard.findViewById(R.id.setup1curtainButton).performClick();
            run.pump(200);

            assertTrue(wizard.isFinishing());
            // The cloud holds exactly one virtual remote, and it is the second one chosen.
            assertEquals(1, run.cloud.virtualRemotes().size());
            assertTrue(run.cloud.virtualRemotes().values().iterator().next().toString().contains("5678"));
            Map<String, TuyaVirtualRemote> added = DatabaseHandler.getInstance(run.app, -1).getVirtualTuyaDevices(paired.getTuyaDeviceId());
            assertEquals(1, added.size());
            assertEquals("Living room TV", added.values().iterator().next().getAliasName());
        }
    }

    /**
     * Returns null unless exactly one item is shown; findViewById also gives null when that item
     * has no brand card view, so await keeps polling.
     */
    private static View brand(AddTuyaRemoteActivity wizard) {
        RecyclerView list = wizard.findViewById(R.id.types_list);
        return list.getChildCount() == 1 ? list.getChildAt(0).findViewById(R.id.select_brand_adapter_item_card_view) : null;
    }

    /**
     * Scans every broadcast sent so far and returns the UUID extra of the first
     * NewWifiDeviceIntent, or null when none has been sent.
     */
    private static String found(HubRun run) {
        for (Intent intent : shadowOf(run.app).getBroadcastIntents())
            if ("NewWifiDeviceIntent".equals(intent.getAction())) return intent.getStringExtra("WifiDeviceUuidKey");
        return null;
    }
}
