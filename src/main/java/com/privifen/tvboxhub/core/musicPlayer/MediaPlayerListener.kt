/*
 * Callbacks through which MediaPlayerHolder reports playback events, errors and system volume.
 */
package com.privifen.tvboxhub.core.musicPlayer

interface MediaPlayerListener {
    fun onTrackPlayedCompleted()
    fun onTrackPaused(subjectTag: String?)
    fun onTrackResumed(subjectTag: String?)
    fun onTrackPositionChanged()
    fun onErrorOccurred(message: String)
    fun onAndroidMediaVolumeChanged(volume: Int)
}
