/*
 * Follows one phone through the whole local session in order. After the gateway authenticates with
 * the cloud, the phone handshakes and registers, and its auth is refused with 401 while its
 * request is SUSPENDED. Once the user is accepted, auth returns 200 with the user id. The main
 * looper is then advanced through three minute-long ping rounds, the push token is relayed to the
 * cloud and stored on the user, and closing the socket marks the user offline.
 */
package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserRequestState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J14 Session: a phone handshakes, registers, is accepted, authenticates, answers pings, sends its push token and closes. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void phoneSession() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            assertTrue(run.cloud.awaitGatewayAuthenticated(10000));
            PhoneClient phone = new PhoneClient(run);

            // The phone offers versions 30 and 39, and the hub settles on 39.
            JSONObject handshake = phone.handshake(PhoneClient.HUB_PHONE, 30, 39);
            assertEquals(200, handshake.getInt("status"));
            assertEquals(39, handshake.getInt("negotiated_protocol"));

            phone.send("register", new JSONObject().put("client_token", "phone-token-1").put("name", "Sara"));
            // register is answered with an empty object, and the user is left SUSPENDED until
            // accepted.
            assertEquals(0, phone.await("register").length());
            UserObj user = phone.user("phone-token-1");
            assertEquals(UserRequestState.SUSPENDED, user.getRequestState());
            phone.send("auth", new JSONObject().put("client_token", "phone-token-1"));
            assertEquals(401, phone.await("auth").getInt("status"));

            user.accept(null); // the TV owner accepts the join request on the home page
            phone.send("auth", new JSONObject().put("client_token", "phone-token-1"));
            JSONObject auth = phone.await("auth");
            assertEquals(200, auth.getInt("status"));
            assertEquals(String.valueOf(user.getId()), auth.getString("user_id"));

            // a phone that answers the minute's pings is still connected after the third round
            for (int round = 1; round <= 3; round++) {
                // Advancing the main looper by 61 seconds triggers the next minute's ping; the
                // copy pinged exists because the lambda can only capture an effectively final
                // variable.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
                int pinged = round;
                assertTrue(run.await(() -> phone.pings.get() == pinged, 3000));
                run.pump(200);
            }
            assertTrue(phone.isOpen());

            phone.send("push_token", new JSONObject().put("token", "push-1").put("device_os", "android"));
            assertEquals(PhoneClient.HUB_PHONE, phone.await("push_token").getString("phone_number"));
            // The push token is also forwarded to the cloud, checked as one received push_token
            // message there.
            assertTrue(run.cloud.awaitReceived("push_token", 1, 5000));
            assertEquals("push-1", user.getPushToken());

            phone.closeBlocking();
            assertTrue(run.await(() -> !user.isOnline(), 5000));
            // Once the phone closes, the user keeps no socket.
            assertNull(user.getSocket());
        }
    }
}
