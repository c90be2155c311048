/*
 * Runs the user-management requests from an admin phone against two phones whose join requests are
 * still pending. Accepting sends the guest an auth status of 200; rejecting sends the stranger 401
 * and closes its socket. The guest then authenticates and lists users, and the admin changes the
 * guest's permissions first in full and then by a single key. Removing the guest closes its
 * socket. The last three calls go straight to the service with a cloud server token and an unknown
 * id, and pass as long as none of them throws.
 */
package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.communication.dto.clientRequest.AcceptUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RejectUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RemoveUserRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19 Users: a phone lists the users, accepts and rejects join requests, changes a user's permissions and removes a user;
 * an unknown user id is left alone. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    @Test
    public void phoneManagesUsers() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient admin = PhoneClient.join(run, "admin-token");
            PhoneClient guest = PhoneClient.pending(run, "guest-token");
            PhoneClient stranger = PhoneClient.pending(run, "stranger-token");

            // User ids are looked up in the hub's records by token and sent as strings, the same
            // form the change_user reply returns.
            String guestId = String.valueOf(PhoneClient.user(run, "guest-token").getId());
            String strangerId = String.valueOf(PhoneClient.user(run, "stranger-token").getId());

            admin.send("accept_user", new JSONObject().put("user_id", guestId));
            assertEquals(200, guest.await("auth").getInt("status"));
            admin.send("reject_user", new JSONObject().put("user_id", strangerId));
            assertEquals(401, stranger.await("auth").getInt("status"));
            // A rejected phone is disconnected; isClosed is polled for up to 5 seconds.
            assertTrue(run.await(stranger::isClosed, 5000));

            // The accepted guest authenticates with its own token before it asks for the user
            // list.
            guest.send("auth", new JSONObject().put("client_token", "guest-token"));
            guest.await("auth");
            guest.send("user_list", new JSONObject());
            JSONObject list = guest.await("user_list");
            // Admin and guest remain as users and nobody is pending, because the stranger's
            // request was rejected.
            assertEquals(2, list.getJSONArray("users").length());
            assertEquals(0, list.getJSONArray("pending_users").length());

            // The full permissions object comes from PhoneClient.permissions, and the reply echoes
            // the user id together with the stored permissions.
            admin.send("change_user", new JSONObject().put("user_id", guestId).put("permissions", PhoneClient.permissions(false, false, true, true)));
            JSONObject changed = admin.await("change_user");
            assertEquals(guestId, changed.getString("user_id"));
            assertFalse(changed.getJSONObject("permissions").getJSONObject("device").getBoolean("change_state"));
            // This body names only scenario.setting, yet the reply still shows scenario.run and
            // bind.setting as true, so a partial permissions object changes only the keys it
            // names.
            admin.send("change_user", new JSONObject().put("user_id", guestId).put("permissions", new JSONObject().put("scenario", new JSONObject().put("setting", false))));
            JSONObject one = admin.await("change_user").getJSONObject("permissions");
            assertFalse(one.getJSONObject("scenario").getBoolean("setting"));
            assertTrue(one.getJSONObject("scenario").getBoolean("run") && one.getJSONObject("bind").getBoolean("setting"));

            admin.send("remove_user", new JSONObject().put("user_id", guestId));
            assertTrue(run.await(guest::isClosed, 5000));
            // After a removal the hub sends the admin a new user_list, which now holds only the
            // admin.
            assertEquals(1, admin.await("user_list").getJSONArray("users").length());

            // The same admin through the cloud names a user id that does not exist: nothing is done.
            PhoneClient.user(run, "admin-token").setServerToken("cloud-admin");
            // The test takes 9999 to be an id no user has; the three calls below must return
            // without throwing.
            String unknown = new JSONObject().put("user_id", "9999").toString();
            // On the cloud path the requester is identified by its server token, which is why
            // setServerToken was called on the admin just before.
            run.service.get().onServerClientRemoveUser(new RemoveUserRequest(unknown), "cloud-admin");
            run.service.get().onServerClientRejectUser(new RejectUserRequest(unknown), "cloud-admin");
            run.service.get().onServerClientAcceptUser(new AcceptUserRequest(unknown), "cloud-admin");
        }
    }
}
