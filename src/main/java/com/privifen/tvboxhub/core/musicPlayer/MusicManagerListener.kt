/*
 * Declares the callbacks a listener receives about music playback: errors, volume, player resource
 * allocation and release, pause and resume, track changes and playlist changes.
 */
package com.privifen.tvboxhub.core.musicPlayer

import java.io.Serializable

/**
 * Extends Serializable, so implementations can be serialized only if all their own fields are
 * serializable too.
 */
interface MusicManagerListener: Serializable {
    fun onMusicPlayerErrorOccurred(message: String)
    fun onMusicPlayerVolumeChanged(percent: Int)
    fun onMediaPlayerResourceAllocated(musicPlayerManager: MusicPlayerManager)
    fun onMediaPlayerResourceReleased()
    fun onMediaPlayerVolumeChanged(volume: Int)
    fun onMediaPlayerTrackPositionChanged()
    fun onMediaPlayerTrackResumed(subjectTag: String?)
    fun onMediaPlayerTrackPaused(subjectTag: String?)
    fun onMediaPlayerErrorOccurred(message: String)
    fun onPlayingMusicChanged(musicPointer: Int)
    fun onMediaPlayerStartPlayMusic(musicPointer: Int, subjectTag: String?)
    fun onPlayListChanged(playListType: PlayListType, parameter: String, subjectTag: String?)
    fun onPlayListFinished()
}
