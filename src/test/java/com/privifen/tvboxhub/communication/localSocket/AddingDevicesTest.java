package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.core.hardware.HardwareController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.WifiDeviceStandIn;

/** J16 Adding devices: a phone searches, joins a found switch, reads the Wi-Fi, updates its firmware and removes it. */
@RunWith(RobolectricTestRunner.class)
public class AddingDevicesTest {

    @Test
    public void phoneAddsAndRemovesASwitch() throws Exception {
        WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp4", "privifen", "titan", 1,
                new JSONObject("{\"p1\":0,\"p2\":0,\"p3\":0,\"p4\":0}"));
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            lamp.startDiscovery();
            onHomeWifi(run);
            HardwareController hardware = run.startService().getHardwareManager();
            PhoneClient phone = PhoneClient.join(run, "phone-token-1");

            phone.send("add_device", new JSONObject().put("sub_event", "start_search")
                    .put("device_types", new JSONArray().put(19)).put("ssid", "Home").put("password", "secret"));
            assertTrue(phone.await("add_device").has("search_duration"));
            String deviceId = phone.await("add_device", m -> m.has("device_id")).getString("device_id");

            phone.send("add_device", new JSONObject().put("sub_event", "join").put("device_id", deviceId));
            String mac = phone.await("add_device", m -> m.has("mac")).getString("mac");
            assertTrue(run.await(lamp::isAuthenticated, 10000));
            assertEquals("Home", lamp.getWifiSsid());

            phone.send("connected_ssid", new JSONObject());
            assertEquals("Home", phone.await("connected_ssid").getString("name"));

            phone.send("start_ota", new JSONObject().put("mac", mac).put("ota_id", "ota-1"));
            assertEquals("ota-1", phone.await("ota_progress").getString("ota_id"));

            phone.send("remove_device", new JSONObject().put("mac", mac));
            assertEquals(0, phone.await("device_list").getJSONArray("devices").length());
            assertNull(hardware.getFromPairedDeviceWithUuid(mac));
        } finally {
            lamp.close();
        }
    }

    /** The box as its root shell leaves it: location granted, on the home Wi-Fi. */
    private static void onHomeWifi(HubRun run) {
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setBSSID("02:00:00:00:00:aa");
        shadowOf(run.app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        shadowOf(run.app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
    }
}
