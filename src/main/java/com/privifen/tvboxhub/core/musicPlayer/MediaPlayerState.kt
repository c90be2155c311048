/*
 * States that MediaPlayerHolder tracks by hand to guard its player calls.
 */
package com.privifen.tvboxhub.core.musicPlayer

enum class MediaPlayerState {
    UNKNOWN,
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACK_COMPLETED,
    ERROR,
    END,
}
