/*
 * Exercises the edge cases of the local session on one running hub. A handshake with a phone
 * number other than the hub's gets INCORRECT_PHONE, and a register after it closes the socket. A
 * second client offers version sets that are too old, then too new, then one with a shared
 * version, which is chosen. The same client then sends malformed or unknown packets, which get no
 * reply, authenticates with an unknown token and gets 404, and is closed after a register.
 */
package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the local session: the handshake's phone number and protocol versions (ClientHandshakeStatusType), who may
 * register and authenticate, and what a malformed packet gets.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    @Test
    public void handshakeRegisterAndMalformedPackets() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            run.startService();
            PhoneClient stranger = new PhoneClient(run);
            assertEquals(ClientHandshakeStatusType.INCORRECT_PHONE.getValue(), stranger.handshake("09129999999", 39).getInt("status"));
            stranger.send("register", new JSONObject().put("client_token", "stranger-token"));
            assertTrue(run.await(stranger::isClosed, 5000));

            PhoneClient phone = new PhoneClient(run);
            // Offering only 27 and 28 makes the hub ask the client to update; offering only 40
            // gives GATEWAY_NEED_UPDATE.
            assertEquals(ClientHandshakeStatusType.CLIENT_NEED_UPDATE.getValue(), phone.handshake(PhoneClient.HUB_PHONE, 27, 28).getInt("status"));
            assertEquals(ClientHandshakeStatusType.GATEWAY_NEED_UPDATE.getValue(), phone.handshake(PhoneClient.HUB_PHONE, 40).getInt("status"));
            JSONObject common = phone.handshake(PhoneClient.HUB_PHONE, 40, 35, 30);
            assertEquals(ClientHandshakeStatusType.OK.getValue(), common.getInt("status"));
            // From 40, 35 and 30 the hub picks 35.
            assertEquals(35, common.getInt("negotiated_protocol"));

            phone.send("not a packet");
            phone.send(new JSONObject().put("ev", "no_such_event").put("msg", "{}").toString());
            phone.send("change_device_name", new JSONObject().put("mac", "no-name-given"));
            run.pump(500);
            // None of the three bad packets is answered: after pumping for 500 ms the client has
            // no pending messages.
            assertEquals(0, phone.pending());

            phone.send("auth", new JSONObject().put("client_token", "never-registered"));
            assertEquals(404, phone.await("auth").getInt("status"));
            phone.send("register", new JSONObject().put("client_token", "abcd"));
            assertTrue(run.await(phone::isClosed, 5000));
        }
    }
}
