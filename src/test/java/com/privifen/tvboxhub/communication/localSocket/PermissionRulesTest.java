/*
 * Pairs a plug and checks that device and room requests follow the user's permissions. A phone
 * that registers but is never accepted gets no device_list reply within a second. An accepted
 * phone then has its device permission, and later its setting permission, turned off directly on
 * its UserObj, and each refused request is answered with a debug_log whose code is
 * PERMISSION_DENIED. The alias and the device are checked last, to show the refused rename and
 * removal changed nothing.
 */
package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Permissions of a user on the device requests: a user not yet accepted gets nothing, one without the device
 * permission can't switch, one without the setting permission can't rename, remove or add devices, nor rename,
 * reorder or remove rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRulesTest {
    /**
     * The debug_log code expected for every refused request.
     */
    private static final int PERMISSION_DENIED = 1;

    @Test
    public void deviceRequestsFollowTheUsersPermissions() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            WifiDevice paired = new WifiDevice(WifiDeviceType.PLUG, null, null, "127.0.0.1", "Desk", "privifen", "plug", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired);
            String mac = paired.getUuid();
            HardwareController hardware = run.startService().getHardwareManager();

            PhoneClient waiting = new PhoneClient(run);
            // Unlike the join helper, this client only handshakes and registers, so its request
            // stays unaccepted.
            waiting.handshake(PhoneClient.HUB_PHONE, 39);
            waiting.send("register", new JSONObject().put("client_token", "phone-token-2"));
            waiting.await("register");
            waiting.send("device_list", new JSONObject());
            // gets returns false when no device_list arrives within 1000 ms; the unaccepted user
            // gets no answer, not even an error.
            assertFalse(waiting.gets("device_list", 1000));

            PhoneClient phone = PhoneClient.join(run, "phone-token-1");
            UserObj user = phone.user("phone-token-1");
            // Permissions are changed in place on the user object, and the next request is refused
            // with only the device permission cleared.
            user.getPermissions().setDevicePermission(false, null);
            phone.send("change_state", new JSONObject().put("mac", mac).put("state", true));
            assertEquals(PERMISSION_DENIED, phone.await("debug_log").getInt("code"));

            // From here both permissions are off, and the rename, removal and search below are
            // each expected to be refused.
            user.getPermissions().setSettingPermission(false, null);
            phone.send("change_device_name", new JSONObject().put("mac", mac).put("new_name", "Heater"));
            assertEquals(PERMISSION_DENIED, phone.await("debug_log").getInt("code"));
            phone.send("remove_device", new JSONObject().put("mac", mac));
            assertEquals(PERMISSION_DENIED, phone.await("debug_log").getInt("code"));
            phone.send("add_device", new JSONObject().put("sub_event", "start_search").put("device_types", new JSONArray().put(4)));
            assertEquals(PERMISSION_DENIED, phone.await("debug_log").getInt("code"));
            for (String roomRequest : new String[]{"change_room", "change_room_order", "remove_room"}) {
                // One body carries the keys all three room requests use, so the same message
                // serves each, and the event name becomes the assertion message.
                phone.send(roomRequest, new JSONObject().put("room_id", 1).put("name", "Hall").put("room_ids", new JSONArray().put(1)));
                assertEquals(roomRequest, PERMISSION_DENIED, phone.await("debug_log").getInt("code"));
            }
            assertEquals("Desk", hardware.getDeviceAliasName(mac));
            assertNotNull(hardware.getDevice(mac));
        }
    }
}
