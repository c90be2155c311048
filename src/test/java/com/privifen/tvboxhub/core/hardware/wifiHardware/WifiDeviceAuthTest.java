package com.privifen.tvboxhub.core.hardware.wifiHardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.WifiDeviceStandIn;

/**
 * Error paths of the 7575 session: an unpaired or removed device's auth gets the error the hub sends, a handshake
 * with no common protocol gets 460 or 461, and auth without a handshake or a notification before auth closes the
 * socket while text that is not JSON is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceAuthTest {

    @Test
    public void refusedDevicesGetTheHubsErrors() throws Exception {
        WifiDeviceStandIn stranger = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp1", "privifen", "titan", 1, null);
        WifiDeviceStandIn removed = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp2", "privifen", "titan", 1, null);
        try (HubRun run = new HubRun().registered("09120000000")) {
            // The device is stored before startService and removed right after, so its UUID
            // belongs to a removed device while the other token belongs to none.
            WifiDevice paired = new WifiDevice(WifiDeviceType.DPST, null, null, "127.0.0.1", "Hall", "privifen", "titan", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired);
            HardwareController hardware = run.startService().getHardwareManager();
            hardware.removeDeviceFromBounded(hardware.getDevice(paired.getUuid()), null);

            stranger.connect("not-paired");
            removed.connect(paired.getUuid());
            // await returns false on timeout, in which case 0 is compared and the assertion fails.
            // The two codes tell an unknown token from a removed one.
            assertEquals(401, run.await(() -> authError(stranger) != 0, 5000) ? authError(stranger) : 0);
            assertEquals(411, run.await(() -> authError(removed) != 0, 5000) ? authError(removed) : 0);
            assertFalse(stranger.isAuthenticated() || removed.isAuthenticated());

            Peer peer = new Peer();
            // The first handshake lists protocols 1 and 2 and the second lists 5 and 6. The hub
            // refuses each with a different code.
            peer.send("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"handshake\",\"params\":{\"brand\":\"privifen\","
                    + "\"model\":\"door\",\"type\":\"door_sensor\",\"supported_protocols\":[1,2]}}");
            assertEquals(460, peer.next().getJSONObject("error").getInt("code"));
            peer.send("{\"jsonrpc\":\"2.0\",\"id\":2,\"method\":\"handshake\",\"params\":{\"brand\":\"privifen\","
                    + "\"model\":\"door\",\"type\":\"door_sensor\",\"supported_protocols\":[5,6]}}");
            assertEquals(461, peer.next().getJSONObject("error").getInt("code"));
            // After two refused handshakes, an auth on this socket must make the hub close it
            // rather than answer.
            peer.send("{\"jsonrpc\":\"2.0\",\"id\":3,\"method\":\"auth\",\"params\":{\"auth_token\":\"" + paired.getUuid() + "\"}}");
            assertTrue(run.await(peer::isClosed, 3000));

            Peer noisy = new Peer();
            noisy.send("not json");
            // pump gives the hub 300 ms to react. The socket staying open shows that non-JSON text
            // is dropped without closing the session.
            run.pump(300);
            assertTrue(noisy.isOpen());
            // A notification (no id) before any auth makes the hub close the socket.
            noisy.send("{\"jsonrpc\":\"2.0\",\"method\":\"update_state\",\"params\":{}}");
            assertTrue(run.await(noisy::isClosed, 3000));
        } finally {
            stranger.close();
            removed.close();
        }
    }

    /** The error code of the hub's answer to the stand-in's auth (id 2), 0 while none came. */
    private static int authError(WifiDeviceStandIn device) {
        // Only id 2 counts. A message with that id but no error member, such as a success answer,
        // is skipped and the result stays 0.
        for (JSONObject message : device.getReceived())
            if (message.optLong("id") == 2 && message.has("error")) return message.optJSONObject("error").optInt("code");
        return 0;
    }

    /** A bare device connection on 7575 that sends raw text and keeps what the hub answers. */
    private static final class Peer extends WebSocketClient {
        private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

        Peer() throws InterruptedException {
            super(URI.create("ws://127.0.0.1:7575"));
            // connectBlocking fails the test if the socket is not open within 3 s, so every Peer
            // starts connected.
            assertTrue(connectBlocking(3, TimeUnit.SECONDS));
        }

        /** Waits up to 3 s, pinging each half second as PhoneClient does (see README) so a queued answer is sent. */
        JSONObject next() throws Exception {
            String answer = null;
            // Six polls of 500 ms give the 3 s bound. The loop stops at the first queued answer,
            // and an empty result after all six fails the assertion.
            for (int i = 0; i < 6 && answer == null; i++) {
                // Pinging only while open avoids sending on a socket the hub has already closed.
                if (isOpen()) sendPing();
                answer = answers.poll(500, TimeUnit.MILLISECONDS);
            }
            assertNotNull(answer);
            return new JSONObject(answer);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // Runs on the client's read thread; the blocking queue hands messages to next() on the
            // test thread.
            answers.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
