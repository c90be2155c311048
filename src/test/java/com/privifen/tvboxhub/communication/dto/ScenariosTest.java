/*
 * Drives one phone through the scenario requests in order: it creates an automation to get a bind
 * id, adds a scenario that sets that bind's enable to false, renames it, runs it and removes it.
 * Running is checked through the enable_bind message the hub pushes back. The static scenario
 * helper builds the request body, and VoiceAndHubOtaTest reuses it.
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

/** J22 Scenarios: a phone adds, lists, edits, runs and removes a scenario that switches an automation off. */
@RunWith(RobolectricTestRunner.class)
public class ScenariosTest {

    @Test
    public void phoneManagesScenarios() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient phone = PhoneClient.join(run, "phone-token");
            phone.send("new_bind", AutomationsTest.automation("Morning", "08:00"));
            // The bind id comes from the first bind_list entry, so the test relies on that
            // automation being the only bind.
            long bindId = phone.await("bind_list").getJSONArray("binds").getJSONObject(0).getLong("id");

            phone.send("new_scenario", scenario("Away", bindId));
            // new_scenario is answered with a scenario_list, not an event of its own, and the new
            // id is read from that list's first entry.
            long id = phone.await("scenario_list").getJSONArray("scenarios").getJSONObject(0).getLong("id");
            // The edit resends the full body with the stored id added, so only the name differs
            // from the saved scenario.
            phone.send("edit_scenario", scenario("Leave", bindId).put("id", id));
            assertEquals("Leave", phone.await("edit_scenario").getString("name"));
            phone.send("scenario_list", new JSONObject());
            assertEquals("Leave", phone.await("scenario_list").getJSONArray("scenarios").getJSONObject(0).getString("name"));

            // Running shows up as an enable_bind for the bind named in bind_states, carrying the
            // enable false that scenario() set.
            phone.send("run_scenario", new JSONObject().put("id", id));
            JSONObject bind = phone.await("enable_bind");
            assertEquals(bindId, bind.getLong("id"));
            assertFalse(bind.getBoolean("enable"));

            phone.send("remove_scenario", new JSONObject().put("id", id));
            assertEquals(0, phone.await("scenario_list").getJSONArray("scenarios").length());
        }
    }

    /** A scenario that switches the automation off, as the phone sends it. */
    static JSONObject scenario(String name, long bindId) throws Exception {
        // The body holds pic_id 2 and a single bind_states entry, so whatever bind id is passed in
        // is switched off.
        return new JSONObject().put("name", name).put("pic_id", 2)
                .put("bind_states", new JSONArray().put(new JSONObject().put("id", bindId).put("enable", false)));
    }
}
