/*
 * Walks one automation through its whole life over the phone socket: new_bind, edit_bind,
 * enable_bind, bind_list and remove_bind. Each step reuses the id from the first bind_list reply.
 * After the edit and the disable, a fresh bind_list checks what the hub stored, not just what it
 * echoed. The automation helper builds the payload that MalformedRequestsTest and PermissionsTest
 * also send.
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

/** J21 Automations: a phone adds, lists, edits, disables and removes an automation. */
@RunWith(RobolectricTestRunner.class)
public class AutomationsTest {

    @Test
    public void phoneManagesAutomations() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient phone = PhoneClient.join(run, "phone-token");

            // new_bind is answered with a bind_list, and its first entry is the new automation;
            // the final empty list shows it was the only one.
            phone.send("new_bind", automation("Morning", "08:00"));
            JSONObject added = phone.await("bind_list").getJSONArray("binds").getJSONObject(0);
            assertEquals("Morning", added.getString("name"));
            // This id picks out the automation for edit, enable and remove.
            long id = added.getLong("id");

            // The edit sends a whole automation plus the id, so both the name and the condition's
            // time are replaced.
            phone.send("edit_bind", automation("Evening", "20:30").put("id", id));
            JSONObject edited = phone.await("edit_bind");
            assertEquals("Evening", edited.getString("name"));
            assertEquals("20:30", edited.getJSONArray("conditions").getJSONObject(0).getString("time"));

            // Sending enable false must come back as false in the reply and in the listed entry.
            phone.send("enable_bind", new JSONObject().put("id", id).put("enable", false));
            assertFalse(phone.await("enable_bind").getBoolean("enable"));
            phone.send("bind_list", new JSONObject());
            JSONObject listed = phone.await("bind_list").getJSONArray("binds").getJSONObject(0);
            assertEquals("Evening", listed.getString("name"));
            assertFalse(listed.getBoolean("enable"));

            // The remove reply echoes the id, and the list that follows must be empty.
            phone.send("remove_bind", new JSONObject().put("id", id));
            assertEquals(id, phone.await("remove_bind").getLong("id"));
            phone.send("bind_list", new JSONObject());
            assertEquals(0, phone.await("bind_list").getJSONArray("binds").length());
        }
    }

    /** An automation with a time condition and a push notification action, as the phone sends it. */
    static JSONObject automation(String name, String time) throws Exception {
        // JSONObject.put replaces a key, so callers can swap out conditions or actions after the
        // helper has built them.
        return new JSONObject().put("name", name)
                .put("conditions", new JSONArray().put(new JSONObject().put("condition_type", 0).put("time", time)))
                .put("actions", new JSONArray().put(new JSONObject().put("action_type", 1)));
    }
}
