/*
 * Drives the hub's audio features from one joined phone. It fills a temporary storage folder with
 * two empty mp3 files, then asks for folders, albums and tracks over audio_files. It then pairs a
 * WifiDeviceStandIn audio controller over add_device, sets that folder as its track list, and
 * moves the seek bar in the device details screen. The counts it asserts (2 tracks, 30) follow
 * from the files it creates and the seek value it sends.
 */
package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailsActivity;
import com.privifen.tvboxhub.views.deviceDetails.audioController.AudioControllerDetailFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.WifiDeviceStandIn;

/** J24 Audio: a phone browses the hub's audio files and sets the track list of a paired audio controller. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Test
    public void phoneBrowsesAudioFilesAndSetsTrackList() throws Exception {
        // Registering with HUB_PHONE lets join's handshake to that number get status 200;
        // try-with-resources closes the run even when an assertion fails.
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            File storage = Files.createTempDirectory("storage").toFile();
            run.grantPermissions().music(storage);
            // The folder is named Music, so the album it yields is named Music as well.
            String music = new File(storage, "Music").getAbsolutePath();
            new File(music).mkdirs();
            // Two files give a no_tracks of 2 and two tracks in both the track_list reply and the
            // device's track list.
            for (int i = 1; i <= 2; i++) new File(music, "song" + i + ".mp3").createNewFile();
            run.startService();
            // join returns only after a second auth reply with status 200, so every later request
            // comes from an accepted user.
            PhoneClient phone = PhoneClient.join(run, "phone-token");

            phone.send("audio_files", new JSONObject().put("sub_event", "folder_list"));
            // Only the first folder is checked, because storage holds just the one.
            JSONObject folder = phone.await("audio_files").getJSONArray("folders").getJSONObject(0);
            assertEquals(music, folder.getString("path"));
            assertEquals(2, folder.getInt("no_tracks"));
            phone.send("audio_files", new JSONObject().put("sub_event", "album_list"));
            assertEquals("Music", phone.await("audio_files").getJSONArray("albums").getJSONObject(0).getString("name"));
            phone.send("audio_files", new JSONObject().put("sub_event", "track_list").put("list_type", 1).put("list_path", music));
            assertEquals(2, phone.await("audio_files").getJSONArray("tracks").length());

            WifiDeviceStandIn controller = new WifiDeviceStandIn("127.0.0.1", 7575, "audio_controller", "privifen", "ac1", 1, null);
            controller.startDiscovery();
            phone.send("add_device", new JSONObject().put("sub_event", "start_search").put("ssid", "Home").put("password", "secret")
                    .put("device_types", new JSONArray().put(26)));
            // The key form of await skips add_device replies that lack device_id, and then those
            // that lack mac, taking the reply each step needs.
            String deviceId = phone.await("add_device", "device_id").getString("device_id");
            phone.send("add_device", new JSONObject().put("sub_event", "join").put("device_id", deviceId));
            String mac = phone.await("add_device", "mac").getString("mac");

            // The list is given by the same list_type and path as the track_list request, so it
            // holds the same 2 tracks.
            phone.send("set_track_list", new JSONObject().put("mac", mac).put("list_type", 1).put("list_path", music));
            assertEquals(2, phone.await("change_state", "track_list").getJSONArray("track_list").length());

            AudioControllerDevice audio = (AudioControllerDevice) run.service.get().getHardwareManager().getDevice(mac);
            // run.await polls for up to 5000 ms until the controller reports playing.
            assertTrue(run.await(audio::isPlaying, 5000));
            audio.playPause(false, null);
            // The UUID extra tells the details screen which device to show.
            DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class,
                    new Intent(run.app, DeviceDetailsActivity.class).putExtra("UUID", audio.getUuid())).setup().get();
            // Runs pending work before the fragment is looked up in deviceDetailsLayout.
            run.pump(0);
            AudioControllerDetailFragment player = (AudioControllerDetailFragment) details.getSupportFragmentManager()
                    .findFragmentById(R.id.deviceDetailsLayout);
            // With fromUser true, moving the seek bar to 30 should set the track's passed time to
            // 30 once pump(100) has run the queued work.
            player.onProgressChanged(player.getMusicSeekbar(), 30, true);
            run.pump(100);
            assertEquals(30, audio.getTrackPassedTime());
            controller.close();
        }
    }
}
