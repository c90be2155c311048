/*
 * Keeps a cached index of the audio in MediaStore, grouped by folder path and by album, and plays
 * one chosen group as a queue through a MediaPlayerHolder. The content observer only timestamps
 * storage changes. The list getters then refetch lazily when that timestamp, or the age of the
 * last fetch, calls for it. Playback walks musicQueue by musicPointer, while playedMusicIndexSet
 * records the order of indexes played; that history drives shuffle choices, previous-track lookup
 * and end-of-list detection. One MusicManagerListener at a time owns the player through
 * allocateTo, receives the forwarded player events, and is dropped by releasePlayerResource.
 */
package com.privifen.tvboxhub.core.musicPlayer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AlbumItem
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.FolderItem
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice
import com.privifen.tvboxhub.utility.KotlinSingletonHolder
import com.privifen.tvboxhub.utility.PermissionHelper
import com.privifen.tvboxhub.utility.TimeManager
import com.privifen.tvboxhub.utility.VersioningHelper

class MusicPlayerManager private constructor(val context: Context) : MediaPlayerListener {
    /**
     * Index into musicQueue of the current track. The setter tells the listener 200 ms later on
     * the main thread, but the posted block reads musicPointer when it runs, so two sets within
     * 200 ms both report the later value.
     */
    private var musicPointer: Int = 0
        set(value) {
            field = value

            listener?.let {
                Handler(Looper.getMainLooper()).postDelayed({
                    it.onPlayingMusicChanged(musicPointer)
                }, 200)
            }
        }

    /**
     * Registered in init on the external audio URI with descendants included, and unregistered
     * only in destroy.
     */
    var storageContentObserver: ContentObserver
    var listener: MusicManagerListener? = null
    /**
     * Time of the latest storage change seen by the observer; it stays 0 until the first change
     * and is read by isForceFetchMedia.
     */
    private var lastContentObserverTime: Long = 0L
    private var lastFetchMediaTime: Long = 0L
    var shuffle: Boolean = false
    var repeat: PlayerRepeatType = PlayerRepeatType.OFF
    /**
     * All three maps are replaced together on each successful fetch, and the album and path
     * groupings are derived from this one.
     */
    private var allStorageMusic: HashMap<Long, Music> = hashMapOf()
    private var musicsByAlbum: HashMap<String, MutableSet<Music>> = hashMapOf()
    private var musicsByStoragePath: HashMap<String, MutableSet<Music>> = hashMapOf()
    private val mediaPlayer: MediaPlayerHolder = MediaPlayerHolder(context, this)
    private val musicQueue: MutableList<Music> = mutableListOf()
    /**
     * Insertion-ordered history of the queue indexes played since the list started or last
     * wrapped; playing an index again does not move its position.
     */
    private val playedMusicIndexSet: LinkedHashSet<Int> = LinkedHashSet()
    private var allocatedAudioController: AudioControllerDevice? = null

    init {
        // The no-argument Handler binds to the constructing thread's Looper, so observer callbacks
        // run on that thread, which must have a Looper.
        val handler = Handler()

        // The observer never reloads by itself; the next getter call sees the fresh timestamp and
        // refetches.
        storageContentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                if (VersioningHelper.isOreo()) {
                    context.contentResolver.refresh(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null)
                }
                lastContentObserverTime = TimeManager.getInstance().getCurrentTimeMiliSec()
            }

            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                if (VersioningHelper.isOreo()) {
                    context.contentResolver.refresh(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null)
                }
                lastContentObserverTime = TimeManager.getInstance().getCurrentTimeMiliSec()
            }
        }

        // Fetches once before registering, so the maps are filled before the first change can be
        // recorded.
        fetchMediaFromStorage()
        context.contentResolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, storageContentObserver)
    }

    private fun fetchMediaFromStorage() {
        // Without read permission nothing is replaced and lastFetchMediaTime keeps its old value,
        // so the next getter call tries again.
        if (!PermissionHelper.hasToAskForReadStoragePermission(context)) {
            allStorageMusic = MediaStorageHandler.queryForMusic(context)
            lastFetchMediaTime = TimeManager.getInstance().getCurrentTimeMiliSec()
            musicsByAlbum = MediaStorageHandler.getMusicsByAlbum(allStorageMusic)
            musicsByStoragePath = MediaStorageHandler.getMusicsByPath(allStorageMusic)
        }
    }

    // Refetch when storage changed recently or the last fetch is older than a minute
    @Synchronized
    private fun isForceFetchMedia(): Boolean {
        val currentTime = TimeManager.getInstance().getCurrentTimeMiliSec()
        // Example: a change 30 s ago forces a refetch even if the last fetch was 5 s ago; with no
        // recent change, a fetch made 61 s ago also forces one.
        if (currentTime - lastContentObserverTime < 2 * 60 * 1000) {
            return true
        }
        return (currentTime > (lastFetchMediaTime + 1 * 60 * 1000))
    }

    fun destroy() {
        mediaPlayer.destroy()
        context.contentResolver.unregisterContentObserver(storageContentObserver)
    }

    /**
     * The companion hands the private constructor to KotlinSingletonHolder; code outside the class
     * can obtain an instance only through it.
     */
    companion object : KotlinSingletonHolder<MusicPlayerManager, Context>(::MusicPlayerManager) {
        private const val TAG = "MusicPlayerManager"
    }

    fun getFolderList(): List<FolderItem> {
        if (isForceFetchMedia()) {
            fetchMediaFromStorage()
        }
        return MediaStorageHandler.getFolderList(musicsByStoragePath)
    }

    fun getAlbumList(): List<AlbumItem> {
        if (isForceFetchMedia()) {
            fetchMediaFromStorage()
        }
        return MediaStorageHandler.getAlbumList(musicsByAlbum)
    }

    fun getTrackList(playListType: PlayListType, parameter: String): List<TrackItem> {
        if (isForceFetchMedia()) {
            fetchMediaFromStorage()
        }
        // Any type other than Folder or Album yields an empty list.
        var list: List<TrackItem> = listOf()
        if (playListType == PlayListType.Folder) {
            list = MediaStorageHandler.getTrackList(parameter, musicsByStoragePath)
        } else if (playListType == PlayListType.Album) {
            list = MediaStorageHandler.getTrackList(parameter, musicsByAlbum)
        }
        return list
    }

    /**
     * Works on the cached maps without a refetch. Shuffle and repeat are stored even when the key
     * is missing and the method returns early. The listener hears of the new list only when the
     * key exists or the type is neither Folder nor Album.
     */
    fun playMusicList(playListType: PlayListType, parameter: String, shuffle: Boolean, repeatType: PlayerRepeatType, pointerToList: Int?, subjectTag: String?) {
        this.shuffle = shuffle
        this.repeat = repeatType

        if (playListType == PlayListType.Folder) {
            if (!musicsByStoragePath.containsKey(parameter)) {
                return
            }
            val musicList = musicsByStoragePath[parameter]
            musicList?.let {
                playTrackList(it, pointerToList, subjectTag)
            }
        } else if (playListType == PlayListType.Album) {
            if (!musicsByAlbum.containsKey(parameter)) {
                return
            }
            val musicList = musicsByAlbum[parameter]
            musicList?.let {
                playTrackList(it, pointerToList, subjectTag)
            }
        }

        listener?.onPlayListChanged(playListType, parameter, subjectTag)
    }

    private fun playTrackList(mutableSet: Set<Music>, pointerToList: Int?, subjectTag: String?) {
        if (mutableSet.size == 0) {
            return
        }

        // The queue takes the set's iteration order, and every pointer and history entry is an
        // index into that order.
        playedMusicIndexSet.clear()
        musicQueue.clear()
        for (m in mutableSet) {
            musicQueue.add(m)
        }
        // A null or out-of-range pointer falls back to findNextTrackIndex; with the history just
        // cleared, that gives 0 in linear mode or a random index in shuffle. Example: a queue of 4
        // with pointerToList 4 starts at 0.
        musicPointer = if (pointerToList == null || musicQueue.size <= pointerToList) {
            findNextTrackIndex()
        } else {
            pointerToList
        }

        playSelectedMusic(subjectTag)
    }

    private fun findNextTrackIndex(): Int {
        if (shuffle) {
            return chooseNextIndexInShuffle()
        }

        // An empty history means nothing has played yet, so a fresh list starts at 0 rather than
        // 1. Example: with a queue of 5 and pointer 4, the result is (4+1)%5 = 0.
        if (playedMusicIndexSet.size == 0) {
            return 0
        } else {
            return (musicPointer + 1) % musicQueue.size
        }
    }

    private fun findPreviousTrackIndex(): Int {
        if (shuffle) {
            return choosePreviousIndexInShuffle()
        }

        if (musicQueue.size == 0) {
            return 0
        } else {
            // Example: pointer 0 in a queue of 5 gives (0-1+5)%5 = 4.
            return (musicPointer - 1 + musicQueue.size) % musicQueue.size
        }
    }

    private fun isPlayListFinished(): Boolean {
        // In shuffle, the list ends once every index is in the history; in linear mode it ends at
        // the last index, whatever the history holds.
        if (shuffle) {
            return playedMusicIndexSet.size == musicQueue.size
        } else {
            return musicPointer == musicQueue.size - 1
        }
    }

    private fun chooseNextIndexInShuffle(): Int {

        // Takes the first of a random permutation of the unplayed indexes; once all have played it
        // returns 0.
        val unPlayedIndexes: MutableList<Int> = mutableListOf()
        for (i in 0 until musicQueue.size) {
            if (!playedMusicIndexSet.contains(i)) {
                unPlayedIndexes.add(i)
            }
        }

        val iterator = unPlayedIndexes.asSequence().shuffled().iterator()
        var nextIndex: Int? = null
        if (iterator.hasNext()) {
            nextIndex = iterator.next()
        }
        return nextIndex ?: 0
    }

    private fun choosePreviousIndexInShuffle(): Int {
        // The index played before the current one; with no history, or at the first played, stays
        // on the current track. A pointer not yet played goes back to the last one played.
        val played = playedMusicIndexSet.toList()
        // Example with played [3,0,4]: pointer 4 gives 0, pointer 3 gives null and so stays 3, and
        // pointer 1, never played, gives 4.
        val at = played.indexOf(musicPointer)
        return played.getOrNull(if (at < 0) played.size - 1 else at - 1) ?: musicPointer
    }

    private fun playSelectedMusic(subjectTag: String?) {
        if (musicQueue.size == 0) {
            return
        }

        val music = musicQueue[musicPointer]
        mediaPlayer.playMusic(music.filePath)
        // The index is recorded after playback starts, so the current track already counts as
        // played when the next shuffle choice is made.
        playedMusicIndexSet.add(musicPointer)

        listener?.onMediaPlayerStartPlayMusic(musicPointer, subjectTag)
    }

    fun allocateTo(amplifierListener: MusicManagerListener, audioControllerDevice: AudioControllerDevice) {
        // The same device, matched by uuid, changes nothing, so the current listener and its
        // shuffle and repeat settings are kept.
        if (allocatedAudioController != null && allocatedAudioController?.getUuid() == audioControllerDevice.getUuid()) {
            return
        }

        // The previous owner is told first; the queue and pointer carry over to the new owner.
        listener?.onMediaPlayerResourceReleased()
        listener = amplifierListener
        allocatedAudioController = audioControllerDevice
        shuffle = audioControllerDevice.shuffle
        repeat = audioControllerDevice.repeat
        listener?.onMediaPlayerResourceAllocated(this)
    }

    private fun isAllocateTo(audioControllerDevice: AudioControllerDevice): Boolean {
        return allocatedAudioController != null && allocatedAudioController?.getUuid() == audioControllerDevice.getUuid()
    }

    override fun onTrackPlayedCompleted() {
        // ONE_TRACK replays the current pointer and leaves the history unchanged.
        if (repeat == PlayerRepeatType.ONE_TRACK) {
            playSelectedMusic(null)
        } else if (isPlayListFinished() && repeat == PlayerRepeatType.OFF) {
            playedMusicIndexSet.clear()
            musicPointer = findNextTrackIndex()
            listener?.onPlayListFinished()
        } else if (isPlayListFinished() && repeat == PlayerRepeatType.WHOLE_LIST) {
            // The same reset as OFF, but playback continues; in shuffle a fresh random order
            // begins.
            playedMusicIndexSet.clear()
            musicPointer = findNextTrackIndex()
            playSelectedMusic(null)
        } else if (!isPlayListFinished()) {
            musicPointer = findNextTrackIndex()
            playSelectedMusic(null)
        }
    }

    override fun onErrorOccurred(message: String) {
        listener?.onMediaPlayerErrorOccurred(message)
        // A failed track is handled as finished, so playback moves on by the repeat mode; under
        // ONE_TRACK the same track is tried again.
        onTrackPlayedCompleted()
    }

    override fun onTrackPositionChanged() {
        listener?.onMediaPlayerTrackPositionChanged()
    }

    override fun onTrackPaused(subjectTag: String?) {
        listener?.onMediaPlayerTrackPaused(subjectTag)
    }

    override fun onTrackResumed(subjectTag: String?) {
        listener?.onMediaPlayerTrackResumed(subjectTag)
    }

    override fun onAndroidMediaVolumeChanged(volume: Int) {
        listener?.onMediaPlayerVolumeChanged(volume)
    }

    fun changeVolume(volume: Int) {
        mediaPlayer.changeVolume(volume)
    }

    fun seekTo(passedTime: Int) {
        mediaPlayer.seekTo(passedTime)
    }

    fun playAnotherTrackOfList(pointerToList: Int, subjectTag: String?) {
        // The setter also schedules the delayed listener notification for the new pointer.
        musicPointer = pointerToList
        playSelectedMusic(subjectTag)
    }

    /**
     * Checks only the cached maps, with no refetch.
     */
    fun isExitPlaylist(playListType: PlayListType, playListParameter: String): Boolean {
        if (playListType == PlayListType.Folder) {
            return musicsByStoragePath.containsKey(playListParameter)
        } else if (playListType == PlayListType.Album) {
            return musicsByAlbum.containsKey(playListParameter)
        }

        return false
    }

    fun getPlayingMusicPosition(): Int? {
        return mediaPlayer.getCurrentPosition()
    }

    fun pause(subjectTag: String?) {
        mediaPlayer.pause(subjectTag)
    }

    fun resumeOrPlay(subjectTag: String?) {
        // When not paused, the track at the current pointer starts from the beginning, which also
        // plays a pointer moved by nextMusic or previousMusic while stopped.
        if (mediaPlayer.isPaused()) {
            mediaPlayer.resume(subjectTag)
        } else {
            playSelectedMusic(subjectTag)
        }
    }

    fun nextMusic(subjectTag: String?) {
        val nextPointer = findNextTrackIndex()
        // When not playing, only the pointer moves, and the listener is still told through the
        // setter.
        if (mediaPlayer.isPlaying()) {
            playAnotherTrackOfList(nextPointer, subjectTag)
        } else {
            musicPointer = nextPointer
        }
    }

    fun previousMusic(subjectTag: String?) {
        val prevPointer = findPreviousTrackIndex()
        if (mediaPlayer.isPlaying()) {
            playAnotherTrackOfList(prevPointer, subjectTag)
        } else {
            musicPointer = prevPointer
        }
    }

    fun volumeOfAndroidChanged() {
        mediaPlayer.volumeOfAndroidChanged()
    }

    fun usbEventOccurred() {
        // Refetches without the freshness check; the current queue keeps its existing entries.
        fetchMediaFromStorage()
    }

    fun releasePlayerResource() {
        // The listener is cleared before musicPointer is reset, so the setter posts nothing to the
        // released owner.
        allocatedAudioController = null
        listener?.onMediaPlayerResourceReleased()
        listener = null
        musicQueue.clear()
        musicPointer = 0
        shuffle = false
        playedMusicIndexSet.clear()
        repeat = PlayerRepeatType.OFF
    }
}
