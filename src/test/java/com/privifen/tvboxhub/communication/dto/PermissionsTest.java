/*
 * Joins an admin and a guest and leaves a third phone pending. The admin then takes away every
 * permission flag of the guest except device state changes. Each of the guest's four guarded
 * requests then gets a debug_log with code 1, including its try to grant itself everything.
 * Unguarded requests still work for the guest, while the pending phone gets no answer at all.
 */
package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Permissions of a user: a user the admin denied a permission is refused what needs it; a pending user is ignored. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    /**
     * Code carried by debug_log when a request needs a permission the user lacks.
     */
    private static final int PERMISSION_DENIED = 1;

    @Test
    public void userWithoutPermissionIsRefused() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient admin = PhoneClient.join(run, "admin-token");
            PhoneClient guest = PhoneClient.join(run, "guest-token");
            PhoneClient pending = PhoneClient.pending(run, "pending-token");
            // The user id is sent as a string of the stored id.
            String guestId = String.valueOf(PhoneClient.user(run, "guest-token").getId());
            // permissions(false, true, false, false) allows only device change_state, and turns
            // off setting, bind and scenario.
            admin.send("change_user", new JSONObject().put("user_id", guestId).put("permissions", PhoneClient.permissions(false, true, false, false)));
            // Waiting for the reply makes sure the change is stored before the guest tries
            // anything.
            admin.await("change_user");

            guest.send("new_room", new JSONObject().put("name", "Kitchen"));
            assertEquals(PERMISSION_DENIED, guest.await("debug_log").getInt("code"));
            guest.send("new_bind", AutomationsTest.automation("Morning", "08:00"));
            assertEquals(PERMISSION_DENIED, guest.await("debug_log").getInt("code"));
            guest.send("run_scenario", new JSONObject().put("id", 1));
            assertEquals(PERMISSION_DENIED, guest.await("debug_log").getInt("code"));
            // Even asking to grant itself everything is refused, so a user can't lift its own
            // limits.
            guest.send("change_user", new JSONObject().put("user_id", guestId).put("permissions", PhoneClient.permissions(true, true, true, true)));
            assertEquals(PERMISSION_DENIED, guest.await("debug_log").getInt("code"));

            pending.send("room_list", new JSONObject());
            // A user still pending gets no room_list within 1000 ms.
            assertFalse(pending.gets("room_list", 1000));
            guest.send("room_list", new JSONObject());
            // The guest still gets room_list, and zero rooms shows its refused new_room made
            // nothing.
            assertEquals(0, guest.await("room_list").getJSONArray("rooms").length());
        }
    }
}
