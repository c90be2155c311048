package com.privifen.tvboxhub.core.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.SmartHomeConstant;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import standin.WifiDeviceStandIn;

/**
 * J36 Voice recognition: the voice key's broadcast starts the Persian speech recognizer; its sentences go to the
 * cloud as voice_req and the voice_resp that comes back switches the paired plug, or a single-pole lamp, on.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Test
    public void spokenCommandSwitchesThePlug() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            WifiDevice storedLamp = new WifiDevice(WifiDeviceType.SINGLE_POLE_SWITCH, null, null, "127.0.0.1", "Hall lamp",
                    "privifen", "classic", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(storedLamp);
            run.startService();
            // Cloud authentication is awaited before any voice command is set up.
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));
            WifiDeviceStandIn plug = new WifiDeviceStandIn("127.0.0.1", 7575, "plug", "privifen", "plug", 2, new JSONObject().put("p1", 0));
            plug.startDiscovery();
            HardwareController hardware = run.service.get().getHardwareManager();
            hardware.clientWantSearchDevice(Set.of(HomeDeviceType.PLUG), null, null, null);
            assertTrue(run.await(() -> hardware.getFromAvailableDeviceWithId("127.0.0.1") != null, 5000));
            hardware.clientWantJoinDevice("127.0.0.1", null, null);
            assertTrue(run.await(plug::isAuthenticated, 10000));
            run.cloud.addVoiceCommand("پریز را روشن کن", new JSONObject().put("function", "change_state").put("type", 4)
                    .put("mac", plug.getAuthToken()).put("state", true));

            run.app.sendBroadcast(new Intent(SmartHomeConstant.PRIVIFEN_VOICE_INTENT_ACTION));
            // Gives the broadcast time to be handled and a recognizer to be started before it is
            // looked up.
            run.pump(100);
            SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            // The recognizer was started with the "fa" language tag.
            assertEquals("fa", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
            Bundle results = new Bundle();
            // The registered sentence is the second candidate, not the first.
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("پریز روشن", "پریز را روشن کن")));
            shadowOf(recognizer).triggerOnResults(results);

            // p1 becomes 1 only after the cloud's reply has been turned into a switch command to
            // the plug.
            assertTrue(run.await(() -> plug.getState().optInt("p1") == 1, 5000));

            // a single-pole lamp is switched by its state1
            WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp1", "privifen", "classic", 1, new JSONObject().put("p1", 0));
            // Connects as the stored lamp by its uuid, not through search and join.
            lamp.connect(storedLamp.getUuid());
            assertTrue(lamp.awaitAuthenticated(10000));
            run.cloud.addVoiceCommand("لامپ را روشن کن", new JSONObject().put("function", "change_state").put("type", 5)
                    .put("mac", storedLamp.getUuid()).put("state1", true));
            run.app.sendBroadcast(new Intent(SmartHomeConstant.PRIVIFEN_VOICE_INTENT_ACTION));
            run.pump(100);
            // The same Bundle is reused; this overwrites the results key with the single lamp
            // sentence.
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("لامپ را روشن کن")));
            // The recognizer is looked up again instead of reusing the one from the first round.
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
            assertTrue(run.await(() -> lamp.getState().optInt("p1") == 1, 5000));
            lamp.close();
            plug.close();
        }
    }
}
