package com.privifen.tvboxhub.communication.serverCommunication.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.user.UserObj;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J26 Cloud session: the hub connects, handshakes and authenticates to the cloud; a phone's relayed
 * device_list is answered to that phone; a hub multicast reaches every phone of the cloud; a client_close
 * from the cloud takes the phone's user offline.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSessionTest {

    @Test
    public void hubAuthenticatesAnswersRelayedRequestsAndMulticasts() throws Exception {
        try (HubRun run = new HubRun().registered(CloudPhone.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));
            run.pump(500); // the lists the hub multicasts once authenticated go out before the phone joins the cloud
            CloudPhone guest = new CloudPhone(run);
            guest.send("device_list", new JSONObject());
            assertEquals(0, guest.await("device_list").getJSONArray("devices").length());

            CloudPhone member = CloudPhone.join(run, "phone-1");
            guest.await("user_list", CloudSessionTest::listsOneUser);
            member.await("user_list", CloudSessionTest::listsOneUser);

            UserObj user = CloudPhone.user(run, "phone-1");
            assertTrue(user.isOnline());
            run.cloud.disconnectClient(member.token);
            assertTrue(run.await(() -> !user.isOnline(), 5000));
        }
    }

    private static boolean listsOneUser(JSONObject userList) {
        return userList.optJSONArray("users").length() == 1;
    }
}
