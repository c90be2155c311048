/*
 * Covers one paired plug end to end from a phone. The plug is stored with alias Desk before the
 * service starts, and a WifiDeviceStandIn connects using its uuid as the mac. The phone lists it,
 * switches it on (seen as p1 1 on the plug), renames it and makes it indicate; the plug then
 * reports 120 as power, which get_power reads back. Last, the hub's Wi-Fi is changed to differ
 * from the SSID saved in ProfileManager, and error_list must report both names.
 */
package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.sharedMem.ProfileManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.WifiDeviceStandIn;

/** J15 Devices: a phone lists, switches, renames, indicates and reads the power of a paired plug, and lists errors (another Wi-Fi than the saved one). */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Test
    public void phoneUsesAPairedPlug() throws Exception {
        WifiDeviceStandIn plug = new WifiDeviceStandIn("127.0.0.1", 7575, "plug", "privifen", "plug", 1,
                new JSONObject("{\"p1\":0}"));
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            WifiDevice paired = new WifiDevice(WifiDeviceType.PLUG, null, null, "127.0.0.1", "Desk", "privifen", "plug", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired);
            String mac = paired.getUuid();
            run.startService();
            plug.connect(mac);
            // The phone joins only after the plug has authenticated, so the plug is connected when
            // devices are first listed.
            assertTrue(plug.awaitAuthenticated(5000));
            PhoneClient phone = PhoneClient.join(run, "phone-token-1");

            phone.send("device_list", new JSONObject());
            JSONObject listed = phone.await("device_list").getJSONArray("devices").getJSONObject(0);
            assertEquals(mac, listed.getString("mac"));
            assertEquals("Desk", listed.getString("name"));

            phone.send("change_state", new JSONObject().put("mac", mac).put("state", true));
            // The boolean state reaches the plug as p1 1, and the phone also gets a change_state
            // echo with state true.
            assertTrue(run.await(() -> plug.getState().optInt("p1") == 1, 5000));
            phone.await("change_state", m -> m.optBoolean("state"));

            phone.send("change_device_name", new JSONObject().put("mac", mac).put("new_name", "Heater"));
            // A rename comes back as a change_state carrying the new name, not under an event of
            // its own.
            assertEquals("Heater", phone.await("change_state", m -> m.has("name")).getString("name"));

            phone.send("indicate_device", new JSONObject().put("mac", mac));
            // The indicate request is seen as the last method the plug received.
            assertTrue(run.await(() -> "indicate".equals(plug.getLastRequest().optString("method")), 5000));

            plug.sendNotification("update_power", 120);
            WifiDevice device = (WifiDevice) run.service.get().getHardwareManager().getDevice(mac);
            // The reported power is read back from the hub's WifiDevice before get_power is sent.
            assertTrue(run.await(() -> device.getCurrentPower() == 120, 5000));
            run.pump(200);
            // a two-minute step gives one reading for the whole current minute
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            // from_date and end_date are the same minute in yyyy-MM-dd HH:mm form, and the id 7 is
            // echoed back in the reply.
            phone.send("get_power", new JSONObject().put("id", 7).put("mac", mac).put("from_date", now).put("end_date", now).put("step", 2));
            JSONObject power = phone.await("get_power");
            assertEquals(7, power.getLong("id"));
            assertEquals(120.0, power.getJSONArray("data").getDouble(0), 0.01);

            // The hub is moved to Office while the saved SSID is HomeNet, and this mismatch is
            // expected as the first listed error.
            run.wifi("Office");
            ProfileManager.getInstance(run.app).setSsid("HomeNet");
            phone.send("error_list", new JSONObject());
            JSONObject wifiError = phone.await("error_list").getJSONArray("errors").getJSONObject(0);
            assertEquals(1, wifiError.getInt("code"));
            assertEquals("Office", wifiError.getString("current_ssid"));
            assertEquals("HomeNet", wifiError.getString("saved_ssid"));
        } finally {
            // The plug is closed even when an assertion fails.
            plug.close();
        }
    }
}
