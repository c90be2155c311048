/*
 * Builds a temporary storage tree of three empty mp3 files in two folders, serves it through
 * MediaIndex as the MediaStore provider and makes the player rescan it. One test checks the folder
 * and track lists. The others play the Music folder with every source reporting 1000 ms. They
 * drive completion, audio focus and next/previous through Robolectric's media player and main
 * looper.
 */
package com.privifen.tvboxhub.core.musicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.privifen.tvboxhub.MediaIndex;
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
import java.util.stream.Collectors;

/** J35 Music player: the player lists the folders of the audio files on storage and the tracks of one folder. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private File storage;
    private MusicPlayerManager player;

    @Before
    public void setUp() throws Exception {
        // MediaIndex reads from this static field, so it is set before the provider is registered.
        storage = MediaIndex.storage = Files.createTempDirectory("storage").toFile();
        // Two tracks go in Music and one in Podcasts. The files are empty because playback
        // durations come from ShadowMediaPlayer.
        for (String file : new String[]{"Music/rain.mp3", "Music/sea.mp3", "Podcasts/news.mp3"}) {
            // mkdirs creates Music or Podcasts first, because createNewFile fails when the parent
            // is absent.
            new File(storage, file).getParentFile().mkdirs();
            new File(storage, file).createNewFile();
        }
        // Registers MediaIndex under the MediaStore authority, so media queries on that authority
        // reach the temporary tree.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        // Permission to read storage is granted before the player scans.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The player is obtained through Companion.getInstance, and the rescan below is what picks
        // up this test's files.
        player = MusicPlayerManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        player.usbEventOccurred(); // storage changed, as when a USB stick is plugged in: read it again
    }

    @Test
    public void playerListsTheTracksOfAFolder() throws Exception {
        // Folders are compared as their JSON, through name, no_tracks and path.
        List<JSONObject> folders = player.getFolderList().stream().map(FolderItem::toJson).collect(Collectors.toList());
        // The two folders are Music and Podcasts.
        assertEquals(2, folders.size());
        JSONObject music = folders.stream().filter(folder -> folder.optString("name").equals("Music")).findFirst().get();
        assertEquals(2, music.getInt("no_tracks"));
        // Sorted, since the order in which tracks come back is not asserted.
        assertEquals(List.of("rain.mp3", "sea.mp3"), player.getTrackList(PlayListType.Folder, music.getString("path")).stream()
                .map(TrackItem::getName).sorted().collect(Collectors.toList()));
    }

    /** Once another app has taken the audio focus for good, a new playlist still plays. */
    @Test
    public void playerPlaysAgainAfterLosingTheAudioFocus() {
        // Every data source reports a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String music = new File(storage, "Music").getAbsolutePath();
        // Plays Music without shuffle or repeat, with no start index.
        player.playMusicList(PlayListType.Folder, music, false, PlayerRepeatType.OFF, null, null);
        AudioManager audio = (AudioManager) player.getContext().getSystemService(Context.AUDIO_SERVICE); // the player is made once
        // Delivers a permanent focus loss to the listener of the last focus request.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        player.playMusicList(PlayListType.Folder, music, false, PlayerRepeatType.OFF, null, null);
        // A non-null position shows that the second playlist started despite the earlier loss.
        assertNotNull(player.getPlayingMusicPosition());
    }

    /** Rules of playlists: a finished track starts the next; the end of the list stops it or, repeating, starts it over; previous goes back. */
    @Test
    public void playlistEndsOrStartsOverAfterItsLastTrack() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<String> heard = new ArrayList<>();
        // Records only track starts, with their index, and the end of the list; every other
        // callback returns null.
        player.setListener((MusicManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MusicManagerListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onMediaPlayerStartPlayMusic")) heard.add("play " + args[0]);
                    if (method.getName().equals("onPlayListFinished")) heard.add("finished");
                    return null;
                }));
        String music = new File(storage, "Music").getAbsolutePath();
        // OFF and then WHOLE_LIST run on the same player, one after the other.
        for (PlayerRepeatType repeat : new PlayerRepeatType[]{PlayerRepeatType.OFF, PlayerRepeatType.WHOLE_LIST}) {
            heard.clear();
            player.playMusicList(PlayListType.Folder, music, false, repeat, null, null);
            // 2100 ms: track 0 ends at 1000 and track 1 at 2000, so the end-of-list action happens
            // before a restarted track 0 could end at 3000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // At the end of the list, OFF gives finished and WHOLE_LIST starts track 0 again.
            assertEquals(List.of("play 0", "play 1", repeat == PlayerRepeatType.OFF ? "finished" : "play 0"), heard);
        }

        // in shuffle, previous goes back to the track played before the current one
        heard.clear();
        // Shuffle on, starting at index 0.
        player.playMusicList(PlayListType.Folder, music, true, PlayerRepeatType.OFF, 0, null);
        player.nextMusic(null);
        player.previousMusic(null);
        // Previous returns to track 0, the one played before track 1.
        assertEquals(List.of("play 0", "play 1", "play 0"), heard);
    }
}
