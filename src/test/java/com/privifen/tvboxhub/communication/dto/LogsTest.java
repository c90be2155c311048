/*
 * Creates two rooms so that the hub logs two events, then reads the newest logs with log_list and
 * the older page with log_list_from_id. Waiting for each new_room reply before sending the next
 * fixes the order: Kitchen is logged before Hall.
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

/** J23 Logs: a phone reads the newest logs of the home, then the page of logs before one of them. */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @Test
    public void phoneReadsLogsPageByPage() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient phone = PhoneClient.join(run, "phone-token");
            phone.send("new_room", new JSONObject().put("name", "Kitchen"));
            phone.await("new_room");
            phone.send("new_room", new JSONObject().put("name", "Hall"));
            phone.await("new_room");

            phone.send("log_list", new JSONObject().put("language", "en"));
            // Index 0 holds the newest log, and that is Hall, created last.
            JSONObject newest = phone.await("log_list").getJSONArray("logs").getJSONObject(0);
            assertEquals("Hall", newest.getJSONObject("object").getString("name"));

            // The page before Hall's id is answered under the log_list event too, echoes
            // before_id, and begins with the next older log, Kitchen's.
            phone.send("log_list_from_id", new JSONObject().put("language", "en").put("before_id", newest.getLong("id")));
            JSONObject page = phone.await("log_list");
            assertEquals(newest.getLong("id"), page.getLong("before_id"));
            JSONArray logs = page.getJSONArray("logs");
            assertEquals("Kitchen", logs.getJSONObject(0).getJSONObject("object").getString("name"));
        }
    }
}
