/*
 * Drives the add_virtual_remote flow end to end. A WifiDeviceStandIn acts as the IR blaster,
 * HubRun runs the hub with two IR keys seeded in its cloud, and a PhoneClient sends each sub_event
 * in turn. The order of setup matters: the blaster is stored as a paired WifiDevice before the
 * service starts, and it connects only once the gateway has authenticated. Each step feeds the
 * next one, with the brand id taken from the brand list and the index from the indices. The last
 * steps read the PrivifenRemoteDevice from the hardware manager to count its virtual and suspended
 * remotes.
 */
package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WifiDeviceStandIn;

/**
 * J17 Virtual remotes: through a paired IR blaster and the cloud's IR codes, a phone lists remote types, brands and
 * code sets, tests a key, joins a TV remote (twice, for two TVs of one model) and discards a split remote it was trying.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualRemotesTest {
    /**
     * The device_type values sent by the later steps; the get_sub_types answer must be exactly
     * these two, in this order.
     */
    private static final int TV = 9;
    private static final int SPLIT = 10;

    @Test
    public void phoneAddsATvRemote() throws Exception {
        // Built before the try so that the finally block can close it even when the HubRun setup
        // throws.
        WifiDeviceStandIn blaster = new WifiDeviceStandIn("127.0.0.1", 7575, "everymote", "privifen", "everymote", 1, null);
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            // Two keys under different type ids; the indices step expects only "3" back, so the
            // second key's code set must not appear in that listing.
            run.cloud.addIrKey(2, 12, "Sony", 3, "power", "AAEC", 33, 38000);
            run.cloud.addIrKey(5, 20, "LG", 7, "power_on", "BBEC", 33, 38000);
            // Stored before startService so the hub loads it at start; its uuid is the mac that
            // every step sends.
            WifiDevice paired = new WifiDevice(WifiDeviceType.IR_REMOTE, null, null, "127.0.0.1", "Blaster", "privifen", "everymote", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired);
            String mac = paired.getUuid();
            run.startService();
            assertTrue(run.cloud.awaitGatewayAuthenticated(10000));
            // Connects only after gateway auth, and with the stored uuid, so the hub can match the
            // connection to the paired record.
            blaster.connect(mac);
            assertTrue(run.await(blaster::isAuthenticated, 5000));
            PhoneClient phone = PhoneClient.join(run, "phone-token-1");

            phone.send("add_virtual_remote", step(mac, "get_sub_types"));
            assertEquals("[9,10]", phone.await("add_virtual_remote").getJSONArray("sub_types").toString());

            phone.send("add_virtual_remote", step(mac, "get_remote_brands").put("device_type", TV));
            JSONObject brand = phone.await("add_virtual_remote").getJSONArray("brands").getJSONObject(0);
            assertEquals("Sony", brand.getString("brand_name"));

            phone.send("add_virtual_remote", step(mac, "get_remote_indices").put("device_type", TV).put("brand_id", brand.getInt("brand_id")));
            assertEquals("[\"3\"]", phone.await("add_virtual_remote").getJSONArray("indices").toString());

            // Function 0 of code set "3" must reach the blaster as a send_raw whose data is the
            // first key's code; the request arrives asynchronously, so it is polled for.
            phone.send("add_virtual_remote", step(mac, "test_command").put("device_type", TV).put("index", "3").put("function", 0));
            assertTrue(run.await(() -> "send_raw".equals(blaster.getLastRequest().optString("method")), 5000));
            assertEquals("AAEC", blaster.getLastRequest().getJSONObject("params").getString("data"));

            phone.send("add_virtual_remote", step(mac, "join_virtual_remote").put("device_type", TV).put("brand_id", brand.getInt("brand_id")).put("index", "3"));
            // Skips any add_virtual_remote message that has no uuid and keeps the first one that
            // has one.
            JSONObject joined = phone.await("add_virtual_remote", m -> m.has("uuid"));
            assertEquals(mac, joined.getString("mac"));

            PrivifenRemoteDevice device = (PrivifenRemoteDevice) run.service.get().getHardwareManager().getDevice(mac);
            // a second TV of the same brand and code set gets one more remote, from the keys stored already
            phone.send("add_virtual_remote", step(mac, "join_virtual_remote").put("device_type", TV).put("brand_id", brand.getInt("brand_id")).put("index", "3"));
            phone.await("add_virtual_remote", m -> m.has("uuid"));
            // Waits the full 3 s to check that the count never rises above two, then checks that
            // it is exactly two.
            assertFalse(run.await(() -> device.getVirtualRemoteList().size() > 2, 3000));
            assertEquals(2, device.getVirtualRemoteList().size());
            // Testing a key of the other type parks one remote in the suspended list, and
            // discard_temp_remote must empty that list again.
            phone.send("add_virtual_remote", step(mac, "test_command").put("device_type", SPLIT).put("index", "7").put("function", 0));
            assertTrue(run.await(() -> device.getSuspendVirtualRemotes().size() == 1, 5000));
            phone.send("add_virtual_remote", step(mac, "discard_temp_remote").put("device_type", SPLIT));
            assertTrue(run.await(() -> device.getSuspendVirtualRemotes().isEmpty(), 5000));
        } finally {
            blaster.close();
        }
    }

    /**
     * Builds the fields every step shares; callers chain further put calls onto the returned
     * object, because put returns the same JSONObject.
     */
    private static JSONObject step(String mac, String subEvent) throws Exception {
        return new JSONObject().put("mac", mac).put("sub_event", subEvent);
    }
}
