/*
 * One phone creates two rooms, renames one, reorders them and removes the other. A final room_list
 * must hold just the renamed room. Room ids come from the new_room replies and are used in every
 * later request.
 */
package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18 Rooms: a phone creates, lists, renames, reorders and removes rooms on the hub. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @Test
    public void phoneManagesRooms() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient phone = PhoneClient.join(run, "phone-token-1");

            phone.send("new_room", new JSONObject().put("name", "Kitchen"));
            int kitchen = phone.await("new_room").getInt("room_id");
            phone.send("new_room", new JSONObject().put("name", "Bedroom"));
            int bedroom = phone.await("new_room").getInt("room_id");

            // The rename finds its room by the id, not by its old name.
            phone.send("change_room", new JSONObject().put("room_id", kitchen).put("name", "Hall"));
            assertEquals("Hall", phone.await("change_room").getString("name"));

            // Bedroom now comes before kitchen; the arrays are compared as strings, so the order
            // must match exactly.
            phone.send("change_room_order", new JSONObject().put("room_ids", new JSONArray().put(bedroom).put(kitchen)));
            assertEquals(new JSONArray().put(bedroom).put(kitchen).toString(),
                    phone.await("change_room_order").getJSONArray("room_ids").toString());

            phone.send("remove_room", new JSONObject().put("room_id", bedroom));
            // The remove reply echoes the removed room's id.
            assertEquals(bedroom, phone.await("remove_room").getInt("room_id"));

            phone.send("room_list", new JSONObject());
            JSONArray rooms = phone.await("room_list").getJSONArray("rooms");
            // Only the kitchen, renamed to Hall, is left.
            assertEquals(1, rooms.length());
            assertEquals("Hall", rooms.getJSONObject(0).getString("name"));
        }
    }
}
