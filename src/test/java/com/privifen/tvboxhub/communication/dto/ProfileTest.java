/*
 * One joined phone reads the hub's profile over gw_profile and changes its own profile over
 * change_profile. A user_list then checks that the name, avatar and language were stored.
 */
package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20 Profile: a phone reads the hub's profile and changes its own name, avatar and language. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void phoneReadsHubProfileAndChangesItsOwn() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient phone = PhoneClient.join(run, "phone-token");

            phone.send("gw_profile", new JSONObject());
            JSONObject hub = phone.await("gw_profile");
            assertEquals(PhoneClient.HUB_PHONE, hub.getString("phone_number"));
            assertEquals("Home", hub.getString("name"));

            phone.send("change_profile", new JSONObject().put("name", "Sara").put("avatar", 3).put("language", "en"));
            // The change_profile reply carries the hub's phone number.
            assertEquals(PhoneClient.HUB_PHONE, phone.await("change_profile").getString("phone_number"));
            phone.send("user_list", new JSONObject());
            // Index 0 is this phone, the only user that has joined.
            JSONObject me = phone.await("user_list").getJSONArray("users").getJSONObject(0);
            assertEquals("Sara", me.getString("name"));
            assertEquals(3, me.getInt("avatar"));
            assertEquals("en", me.getString("language"));
        }
    }
}
