package com.privifen.tvboxhub.communication.serverCommunication.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.user.UserObj;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.function.Predicate;

/** A phone app that reaches the hub through the cloud stand-in: its requests arrive at the hub as client_request. */
class CloudPhone {
    static final String HUB_PHONE = "09120000000";
    final HubRun run;
    final String token;

    CloudPhone(HubRun run) {
        this.run = run;
        token = run.cloud.connectClient(HUB_PHONE, List.of(39));
        assertNotNull("cloud refused the phone's handshake", token);
    }

    /** Joins the home as a phone does: register, accepted on the TV's home page, then auth. */
    static CloudPhone join(HubRun run, String clientToken) throws Exception {
        CloudPhone phone = new CloudPhone(run);
        phone.send("register", new JSONObject().put("client_token", clientToken).put("name", clientToken));
        phone.await("register");
        assertTrue(run.await(() -> user(run, clientToken) != null && user(run, clientToken).getId() > 0, 5000));
        user(run, clientToken).accept(null);
        assertEquals(200, phone.await("auth").getInt("status"));
        phone.send("auth", new JSONObject().put("client_token", clientToken));
        assertEquals(200, phone.await("auth").getInt("status"));
        return phone;
    }

    static UserObj user(HubRun run, String clientToken) {
        return run.service.get().mUserManager.getUserFromToken(clientToken);
    }

    void send(String event, JSONObject msg) {
        run.cloud.sendClientRequest(token, event, msg.toString());
    }

    /** Waits for the next message of the event the hub sent this phone, and takes it. */
    JSONObject await(String event) throws Exception {
        return await(event, message -> true);
    }

    /** Takes the messages of the event the hub sent this phone until one is wanted, and returns that one. */
    JSONObject await(String event, Predicate<JSONObject> wanted) throws Exception {
        JSONObject[] found = new JSONObject[1];
        assertTrue("no " + event, run.await(() -> found[0] != null || (found[0] = take(event, wanted)) != null, 8000));
        return found[0];
    }

    private JSONObject take(String event, Predicate<JSONObject> wanted) {
        try {
            for (String msg; (msg = run.cloud.awaitClientEvent(token, event, 0)) != null; ) {
                JSONObject message = new JSONObject(msg);
                if (wanted.test(message)) return message;
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
