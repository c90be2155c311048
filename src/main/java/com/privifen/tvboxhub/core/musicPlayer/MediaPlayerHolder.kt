/*
 * Wraps a single Android MediaPlayer together with a hand-kept state value that mirrors the
 * platform's playback state machine. Each public call checks that value before it touches the
 * player, then reports the outcome to a MediaPlayerListener. playMusic is the entry point: it
 * creates and wires the player lazily, then either loads a new path through reset, setDataSource,
 * prepare and start, or replays the current one by stepping it back through prepare. Completion,
 * error and audio-focus callbacks change the same state and player reference, and destroy stops,
 * releases and abandons focus, after which playMusic builds a fresh player.
 */
package com.privifen.tvboxhub.core.musicPlayer

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import java.io.IOException

class MediaPlayerHolder(
    val context: Context,
    val listener: MediaPlayerListener,
) : MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
    AudioManager.OnAudioFocusChangeListener {

    /**
     * Filled by requestAudioFocus, so it stays null until the first initMediaPlayer, and
     * changeVolume and volumeOfAndroidChanged do nothing before then.
     */
    private var audioManager: AudioManager? = null
    /**
     * Created eagerly but without listeners; because isInitialize starts false, the first
     * playMusic still runs initMediaPlayer to wire it.
     */
    private var mediaPlayer: MediaPlayer? = MediaPlayer()
    /**
     * MediaPlayer does not expose its state, so every guard in this class reads this value
     * instead; any call that changes the player must also update it.
     */
    private var stateDiagram: MediaPlayerState = MediaPlayerState.IDLE
    /**
     * The path last accepted by setDataSource; playMusic compares against it to choose between
     * loading a new track and replaying the current one.
     */
    private var playingPath: String? = null
    private var isInitialize:Boolean=false
    companion object{
        private val TAG: String = "MediaPlayerHolder"
    }

    /**
     * Registers this holder for every player callback, then resets to IDLE, which also clears
     * playingPath so the next playMusic always takes the full load branch.
     */
    private fun initMediaPlayer() {
        if (mediaPlayer == null) mediaPlayer = MediaPlayer()
        isInitialize=true
        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.setOnErrorListener(this)
        mediaPlayer?.setOnPreparedListener(this)
        mediaPlayer?.setOnBufferingUpdateListener(this)
        mediaPlayer?.setOnSeekCompleteListener(this)
        mediaPlayer?.setOnInfoListener(this)
        reset()
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        requestAudioFocus()
    }

    /**
     * Restores full volume, undoing any 0.1 ducking, and forgets playingPath, so a later playMusic
     * with the same path still reloads it.
     */
    private fun reset() {
        mediaPlayer?.reset()
        mediaPlayer?.setVolume(1f, 1f)
        playingPath = null
        stateDiagram = MediaPlayerState.IDLE
    }

    /**
     * playingPath and INITIALIZED are recorded only on success; an IOException is logged and
     * rethrown so playMusic can abandon the sequence.
     */
    private fun setDataSource(path: String) {
        try {
            mediaPlayer?.setDataSource(path)
            playingPath = path
            stateDiagram = MediaPlayerState.INITIALIZED
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * This prepare is synchronous and blocks until the source is ready, which is why the state
     * moves straight to PREPARED and onPrepared has nothing to do.
     */
    private fun prepare() {
        mediaPlayer?.prepare()
        stateDiagram = MediaPlayerState.PREPARED
    }

    private fun start() {
        Log.d(TAG, "start: ${playingPath}")
        mediaPlayer?.start()
        stateDiagram = MediaPlayerState.STARTED
    }

    private fun stop() {
        mediaPlayer?.stop()
        stateDiagram = MediaPlayerState.STOPPED
    }

    /**
     * Ignored outside PREPARED, STARTED or PAUSED; the listener is told as soon as the seek is
     * requested, before the asynchronous onSeekComplete arrives.
     */
    fun seekTo(passedTime: Int) {
        if (stateDiagram == MediaPlayerState.PREPARED || stateDiagram == MediaPlayerState.STARTED
            || stateDiagram == MediaPlayerState.PAUSED
        ) {
            mediaPlayer?.seekTo(passedTime)
            listener.onTrackPositionChanged()
        }
    }

    /**
     * Acts only from STARTED, so a second pause, or a pause after an error, is a no-op; subjectTag
     * is passed to the listener unchanged.
     */
    fun pause(subjectTag: String?) {
        if (stateDiagram == MediaPlayerState.STARTED) {
            mediaPlayer?.pause()
            stateDiagram = MediaPlayerState.PAUSED
            listener.onTrackPaused(subjectTag)
        }
    }

    /**
     * Resumes only from PAUSED, by calling start again.
     */
    fun resume(subjectTag: String?) {
        if (isPaused()) {
            mediaPlayer?.start()
            stateDiagram = MediaPlayerState.STARTED
            listener.onTrackResumed(subjectTag)
        }
    }

    /**
     * Leaves a null player and the END state, which playMusic treats as a signal to build a new
     * player.
     */
    private fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        stateDiagram = MediaPlayerState.END
        isInitialize=false

    }

    fun destroy() {
        if (mediaPlayer != null) {
            stop()
            release()
        }
        removeAudioFocus()
    }

    /**
     * Example: the first call with "a.mp3" runs initMediaPlayer, finds playingPath null, and goes
     * reset, setDataSource, prepare, start, ending in STARTED. A second call with "a.mp3" takes
     * the else branch: STARTED triggers stop, and STOPPED permits prepare, so start replays the
     * track from the beginning.
     */
    fun playMusic(path: String ) {

        // A released player (null or END), or one never wired by initMediaPlayer, is rebuilt
        // before any state check below.
        var isedmediPlayer = mediaPlayer == null || stateDiagram == MediaPlayerState.END
        if (isedmediPlayer || !isInitialize) {
            initMediaPlayer()
        }



        // A different path, or a player left in ERROR, takes the full reset and reload; an
        // IOException ends the sequence at whichever step threw.
        if (path != playingPath || stateDiagram == MediaPlayerState.ERROR) {
            try {
                reset()
                setDataSource(path)
                prepare()
                start()
            } catch (e: IOException) {
            }


        } else {
            if (stateDiagram == MediaPlayerState.IDLE) {
                try {
                    setDataSource(path)
                } catch (e: IOException) {

                    return
                }
            }
            // Stopping puts a playing or paused track into STOPPED, from which MediaPlayer needs
            // prepare before it can start again.
            if (stateDiagram == MediaPlayerState.STARTED || stateDiagram == MediaPlayerState.PAUSED) stop()
            // PREPARED and PLAYBACK_COMPLETED are not listed, so those states go straight to
            // start; from PLAYBACK_COMPLETED that replays the track from the beginning.
            if (stateDiagram == MediaPlayerState.IDLE || stateDiagram == MediaPlayerState.INITIALIZED
                || stateDiagram == MediaPlayerState.STARTED || stateDiagram == MediaPlayerState.STOPPED
                || stateDiagram == MediaPlayerState.PAUSED
            ) try { prepare() } catch (e: IOException) { return }
            start()
        }


    }

    override fun onCompletion(player: MediaPlayer?) {
        Log.d(TAG, "onCompletion: ")
        // Keeping ERROR here means the next playMusic takes the full reload branch, even for the
        // same path.
        if (stateDiagram != MediaPlayerState.ERROR) stateDiagram = MediaPlayerState.PLAYBACK_COMPLETED
        listener.onTrackPlayedCompleted()
    }

    override fun onPrepared(player: MediaPlayer?) {
        Log.d(TAG, "onPrepared: ")
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion. The state then stays
     * ERROR and onTrackPlayedCompleted fires after onErrorOccurred.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        stateDiagram = MediaPlayerState.ERROR
        var prefix = "MediaPlayer Error: "
        // Only the three listed codes get text: what = MEDIA_ERROR_SERVER_DIED with extra = -1
        // gives "MediaPlayer Error: MEDIA ERROR SERVER DIED -1", while any other code gives
        // "MediaPlayer Error:  else " without extra.
        prefix += when (what) {
            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> ("MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra)
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> ("MEDIA ERROR SERVER DIED " + extra)
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> "MEDIA ERROR UNKNOWN $extra"
            else -> " else "
        }
        Log.d(TAG, prefix!!)
        listener.onErrorOccurred(prefix)


        return false
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
        Log.d(TAG, "onSeekComplete: ")
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.d(TAG, "onInfo: ")
        // Returning true marks every info event as handled.
        return true
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        Log.d(TAG, "onBufferingUpdate: ")
    }

    /**
     * Works on the player directly rather than through the state helpers. A can-duck loss lowers
     * volume to 0.1, and a transient loss pauses while stateDiagram stays STARTED. A permanent
     * loss releases the player and nulls it, leaving stateDiagram unchanged; the next playMusic
     * sees the null player and rebuilds it.
     */
    override fun onAudioFocusChange(focusState: Int) {
        when (focusState) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // After a transient pause the state is still STARTED while isPlaying is false,
                // which is exactly the case this start resumes.
                if (mediaPlayer == null) initMediaPlayer() else if (stateDiagram == MediaPlayerState.STARTED && mediaPlayer?.isPlaying == false) mediaPlayer?.start()
                mediaPlayer?.setVolume(1.0f, 1.0f)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> if (mediaPlayer?.isPlaying == true) mediaPlayer?.setVolume(
                0.1f,
                0.1f
            )
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer?.isPlaying == true) mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }

    }

    /**
     * Requests full focus on STREAM_MUSIC and reports whether it was granted; initMediaPlayer
     * ignores the result, so playback proceeds either way.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        val result = audioManager?.requestAudioFocus(
            this@MediaPlayerHolder,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Returns false while audioManager is null, because null never equals the granted constant.
     */
    private fun removeAudioFocus(): Boolean {
        return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager?.abandonAudioFocus(
            this@MediaPlayerHolder
        ))
    }

    /**
     * Sets the system music stream volume directly with no flags, so no system volume UI is shown.
     */
    fun changeVolume(volume: Int) {
        val maxvolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    /**
     * Null once the player has been released.
     */
    fun getCurrentPosition(): Int? {
        return mediaPlayer?.currentPosition
    }

    /**
     * Reads the tracked state, so it reports false during a focus-loss pause, which never sets
     * PAUSED.
     */
    fun isPaused(): Boolean {
        return stateDiagram == MediaPlayerState.PAUSED
    }

    /**
     * Asks the player itself, so it is false during a transient focus pause even though the state
     * is still STARTED.
     */
    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying == true
    }

    /**
     * Forwards the current system music volume to the listener; nothing is sent while audioManager
     * is null.
     */
    fun volumeOfAndroidChanged() {
        val systemVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        systemVolume?.let { listener.onAndroidMediaVolumeChanged(it) }
    }

    fun repeatMusic() {

    }
}
