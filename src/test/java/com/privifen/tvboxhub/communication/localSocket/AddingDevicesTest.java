/*
 * Walks a phone through adding a curtain. A WifiDeviceStandIn announces itself on discovery, the
 * phone searches with Wi-Fi credentials, and it joins the found device with a one-channel config
 * so the hub pairs it. The test then reads the connected SSID and starts a firmware update whose
 * cloud entry points at a path the update server does not serve, so the progress ends with a
 * failure reason. Finally it removes the device. The curtain is closed in finally, so it is shut
 * even when an assertion fails.
 */
package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WifiDeviceStandIn;

/** J16 Adding devices: a phone searches, joins a found curtain with its channel config, reads the Wi-Fi, fails a firmware update from an unserved address and removes it. */
@RunWith(RobolectricTestRunner.class)
public class AddingDevicesTest {

    @Test
    public void phoneAddsAndRemovesACurtain() throws Exception {
        // The curtain starts with both channels at 0 and 60 as each channel's time, while the join
        // config below asks for one channel.
        WifiDeviceStandIn curtain = new WifiDeviceStandIn("127.0.0.1", 7575, "curtain2", "privifen", "classic", 1,
                new JSONObject("{\"channel1\":0,\"channel2\":0,\"channel1_time\":60,\"channel2_time\":60}"));
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            curtain.startDiscovery();
            run.grantPermissions().wifi("Home");
            // The firmware entry is registered before the service starts, and its URL names a file
            // the update server does not serve.
            run.cloud.addFirmware("privifen", "classic", 23, 2, false, run.update.getUrl() + "/firmware/unserved.bin");
            HardwareController hardware = run.startService().getHardwareManager();
            PhoneClient phone = PhoneClient.join(run, "phone-token-1");

            phone.send("add_device", new JSONObject().put("sub_event", "start_search")
                    .put("device_types", new JSONArray().put(23)).put("ssid", "Home").put("password", "secret"));
            // The first add_device reply carries the search duration; a later one carries the
            // found device's id, so the second await filters on device_id.
            assertTrue(phone.await("add_device").has("search_duration"));
            String deviceId = phone.await("add_device", m -> m.has("device_id")).getString("device_id");

            phone.send("add_device", new JSONObject().put("sub_event", "join").put("device_id", deviceId)
                    .put("config", new JSONObject().put("num_channels", 1)));
            // The mac arrives in a later add_device reply and keys the device in the hardware
            // controller from here on.
            String mac = phone.await("add_device", m -> m.has("mac")).getString("mac");
            assertTrue(run.await(curtain::isAuthenticated, 10000));
            // The join's num_channels of 1 is read back from the paired CurtainDevice, and the
            // SSID the curtain received is the one given in start_search.
            assertEquals(1, ((CurtainDevice) hardware.getDevice(mac)).getChannelsNum());
            assertEquals("Home", curtain.getWifiSsid());

            phone.send("connected_ssid", new JSONObject());
            assertEquals("Home", phone.await("connected_ssid").getString("name"));

            phone.send("start_ota", new JSONObject().put("mac", mac).put("ota_id", "ota-1"));
            assertEquals("ota-1", phone.await("ota_progress").getString("ota_id"));
            // Because the file can't be fetched, a later ota_progress is expected to carry
            // failure_reason 1.
            assertEquals(1, phone.await("ota_progress", "failure_reason").getInt("failure_reason"));

            phone.send("remove_device", new JSONObject().put("mac", mac));
            assertEquals(0, phone.await("device_list").getJSONArray("devices").length());
            // Removal is checked both in the device_list pushed to the phone and in the
            // controller's paired list.
            assertNull(hardware.getFromPairedDeviceWithUuid(mac));
        } finally {
            curtain.close();
        }
    }
}
