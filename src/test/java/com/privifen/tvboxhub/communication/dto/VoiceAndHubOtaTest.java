/*
 * Checks two phone requests that pass through run.cloud: a voice command and a hub update. The
 * test first waits for the gateway to authenticate with the cloud. It then builds an automation
 * and a scenario that switches it off, and registers a sentence in the cloud mapped to running
 * that scenario. Sending that sentence must produce the scenario's enable_bind, and start_hub_ota
 * must be answered with a hub_ota_progress message.
 */
package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25 voice_cmd, start_hub_ota: a phone's voice command runs the scenario the cloud names; a hub update request is answered. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndHubOtaTest {

    @Test
    public void voiceCommandRunsScenarioAndHubOtaIsAnswered() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            // The voice sentence is resolved through run.cloud, so the test waits up to 10 seconds
            // for the gateway to authenticate before sending it.
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));
            PhoneClient phone = PhoneClient.join(run, "phone-token");
            phone.send("new_bind", AutomationsTest.automation("Morning", "08:00"));
            long bindId = phone.await("bind_list").getJSONArray("binds").getJSONObject(0).getLong("id");
            phone.send("new_scenario", ScenariosTest.scenario("Away", bindId));
            long scenarioId = phone.await("scenario_list").getJSONArray("scenarios").getJSONObject(0).getLong("id");
            // The cloud maps "leave home" to a run_scenario function that carries this scenario's
            // id.
            run.cloud.addVoiceCommand("leave home", new JSONObject().put("function", "run_scenario").put("scenario_id", scenarioId));

            phone.send("voice_cmd", new JSONObject().put("sentences", new JSONArray().put("leave home")));
            JSONObject bind = phone.await("enable_bind");
            assertEquals(bindId, bind.getLong("id"));
            assertFalse(bind.getBoolean("enable"));

            // An empty body is enough to start the hub update; the first progress message is
            // expected with phase 0 and progress 2.
            phone.send("start_hub_ota", new JSONObject());
            JSONObject progress = phone.await("hub_ota_progress");
            assertEquals(0, progress.getInt("phase"));
            assertEquals(2, progress.getInt("progress"));
        }
    }
}
