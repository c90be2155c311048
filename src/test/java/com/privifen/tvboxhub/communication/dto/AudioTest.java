package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.WifiDeviceStandIn;

/** J24 Audio: a phone browses the hub's audio files and sets the track list of a paired audio controller. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private static final String MUSIC = "/storage/emulated/0/Music";

    @Test
    public void phoneBrowsesAudioFilesAndSetsTrackList() throws Exception {
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            shadowOf(run.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
            for (int i = 1; i <= 2; i++) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC + "/song" + i + ".mp3"), new ShadowMediaPlayer.MediaInfo(180000, 0));
            }
            run.startService();
            PhoneClient phone = PhoneClient.join(run, "phone-token");

            phone.send("audio_files", new JSONObject().put("sub_event", "folder_list"));
            JSONObject folder = phone.await("audio_files").getJSONArray("folders").getJSONObject(0);
            assertEquals(MUSIC, folder.getString("path"));
            assertEquals(2, folder.getInt("no_tracks"));
            phone.send("audio_files", new JSONObject().put("sub_event", "album_list"));
            assertEquals("Songs", phone.await("audio_files").getJSONArray("albums").getJSONObject(0).getString("name"));
            phone.send("audio_files", new JSONObject().put("sub_event", "track_list").put("list_type", 1).put("list_path", MUSIC));
            assertEquals(2, phone.await("audio_files").getJSONArray("tracks").length());

            WifiDeviceStandIn controller = new WifiDeviceStandIn("127.0.0.1", 7575, "audio_controller", "privifen", "ac1", 1, null);
            controller.startDiscovery();
            phone.send("add_device", new JSONObject().put("sub_event", "start_search").put("ssid", "Home").put("password", "secret")
                    .put("device_types", new JSONArray().put(26)));
            String deviceId = phone.await("add_device", "device_id").getString("device_id");
            phone.send("add_device", new JSONObject().put("sub_event", "join").put("device_id", deviceId));
            String mac = phone.await("add_device", "mac").getString("mac");

            phone.send("set_track_list", new JSONObject().put("mac", mac).put("list_type", 1).put("list_path", MUSIC));
            assertEquals(2, phone.await("change_state", "track_list").getJSONArray("track_list").length());
            controller.close();
        }
    }

    /** Android's media store holding a folder of two songs (Robolectric runs no system provider). */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 2; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Audio.Media.DATA: row[c] = MUSIC + "/song" + i + ".mp3"; break;
                        case MediaStore.Audio.Media.DISPLAY_NAME: row[c] = "song" + i + ".mp3"; break;
                        case MediaStore.Audio.Media.TITLE: row[c] = "Song " + i; break;
                        case MediaStore.Audio.Media.ALBUM: row[c] = "Songs"; break;
                        case MediaStore.Audio.Media.ARTIST: row[c] = "Band"; break;
                        case MediaStore.Audio.Media.DURATION: row[c] = 180000; break;
                        default: row[c] = i;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
