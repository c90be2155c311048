/*
 * Sends packets the hub must reject and checks the reply each one gets. Some get no reply at all:
 * a raw non-JSON string, a new_room without a name, and a change_room without a room_id.
 * Automations with no actions, or with a condition naming an unknown device, get a debug_log with
 * code 3. A final room_list shows the session still works and that no room was made.
 */
package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Malformed requests: each gets the reply the code gives it, and the phone's session goes on. */
@RunWith(RobolectricTestRunner.class)
public class MalformedRequestsTest {
    /**
     * Code carried by debug_log when an automation is rejected.
     */
    private static final int INCORRECT_MESSAGE = 3;

    @Test
    public void malformedRequestsGetTheirReply() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient phone = PhoneClient.join(run, "phone-token");

            // The inherited send(String) puts raw text on the socket, bypassing the ev/msg
            // wrapper.
            phone.send("not a packet");
            phone.send("new_room", new JSONObject().put("color", 1));
            phone.send("change_room", new JSONObject().put("name", "Hall"));
            // gets waits 1000 ms; no new_room reply may come for the broken room requests.
            assertFalse(phone.gets("new_room", 1000));

            phone.send("new_bind", AutomationsTest.automation("Morning", "08:00").put("actions", new JSONArray()));
            assertEquals(INCORRECT_MESSAGE, phone.await("debug_log").getInt("code"));
            // The condition names a mac that no paired device has.
            JSONObject unknownPlug = new JSONObject().put("condition_type", 1).put("device_type", 4)
                    .put("device_mac", "no-such-device").put("device_events", new JSONObject().put("state", 1));
            phone.send("new_bind", AutomationsTest.automation("Plug", "08:00").put("conditions", new JSONArray().put(unknownPlug)));
            assertEquals(INCORRECT_MESSAGE, phone.await("debug_log").getInt("code"));

            phone.send("room_list", new JSONObject());
            // Zero rooms shows the nameless new_room created nothing, and that the session still
            // works.
            assertEquals(0, phone.await("room_list").getJSONArray("rooms").length());
        }
    }
}
