package com.privifen.tvboxhub.core.musicPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.FolderItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/** J35 Music player: the player lists the folders of the audio files on storage and the tracks of one folder. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private static File storage;
    private MusicPlayerManager player;

    @Before
    public void setUp() throws Exception {
        storage = Files.createTempDirectory("storage").toFile();
        for (String file : new String[]{"Music/rain.mp3", "Music/sea.mp3", "Podcasts/news.mp3"}) {
            new File(storage, file).getParentFile().mkdirs();
            new File(storage, file).createNewFile();
        }
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        player = MusicPlayerManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        player.usbEventOccurred(); // storage changed, as when a USB stick is plugged in: read it again
    }

    @Test
    public void playerListsTheTracksOfAFolder() throws Exception {
        List<JSONObject> folders = player.getFolderList().stream().map(FolderItem::toJson).collect(Collectors.toList());
        assertEquals(2, folders.size());
        JSONObject music = folders.stream().filter(folder -> folder.optString("name").equals("Music")).findFirst().get();
        assertEquals(2, music.getInt("no_tracks"));
        assertEquals(List.of("rain.mp3", "sea.mp3"), player.getTrackList(PlayListType.Folder, music.getString("path")).stream()
                .map(TrackItem::getName).sorted().collect(Collectors.toList()));
    }

    /** Rules of playlists: a finished track starts the next; the end of the list stops it or, repeating, starts it over. */
    @Test
    public void playlistEndsOrStartsOverAfterItsLastTrack() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<String> heard = new ArrayList<>();
        player.setListener((MusicManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MusicManagerListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onMediaPlayerStartPlayMusic")) heard.add("play " + args[0]);
                    if (method.getName().equals("onPlayListFinished")) heard.add("finished");
                    return null;
                }));
        String music = new File(storage, "Music").getAbsolutePath();
        for (PlayerRepeatType repeat : new PlayerRepeatType[]{PlayerRepeatType.OFF, PlayerRepeatType.WHOLE_LIST}) {
            heard.clear();
            player.playMusicList(PlayListType.Folder, music, false, repeat, null, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals(List.of("play 0", "play 0", "play 1", repeat == PlayerRepeatType.OFF ? "finished" : "play 0"), heard);
        }
    }

    /** Android's media index of the audio files on storage: one row per file, with the columns asked for. */
    public static class MediaIndex extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            long id = 0;
            for (File folder : Objects.requireNonNull(storage.listFiles())) {
                for (File file : Objects.requireNonNull(folder.listFiles())) {
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    row.add(MediaStore.Audio.Media._ID, ++id).add(MediaStore.Audio.Media.DATA, file.getAbsolutePath())
                            .add(MediaStore.Audio.Media.DISPLAY_NAME, file.getName()).add(MediaStore.Audio.Media.TITLE, file.getName())
                            .add(MediaStore.Audio.Media.ALBUM, folder.getName()).add(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME, folder.getName()).add(MediaStore.Audio.Media.DURATION, 180000)
                            .add(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
                }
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
