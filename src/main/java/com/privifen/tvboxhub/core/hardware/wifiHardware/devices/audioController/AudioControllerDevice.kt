/*
 * Models a Wi-Fi audio controller that is also a local music player. It starts with settings from
 * an optional saved config, and it can rebuild the play list from the device's media store.
 * Gateway messages pass through updateState into three parsers that update power, mode and zones
 * and report changes to commandListener. Outgoing power, mode and zone changes are sent as request
 * objects through the same listener. Playback commands run on a MusicPlayerManager only while one
 * is held; otherwise one command is stored in suspendFunction, the resource is requested, and
 * onMediaPlayerResourceAllocated replays the command. Player callbacks keep isPlaying and
 * trackListPointer current, and toDeviceListJson reports the whole state.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController

import android.content.Context
import android.util.Log

import com.google.gson.annotations.SerializedName
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController.AudioControllerChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController.AudioControllerChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController.AudioControllerGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController.AudioControllerNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceConnectionState
import com.privifen.tvboxhub.core.musicPlayer.MediaStorageHandler
import com.privifen.tvboxhub.core.musicPlayer.MusicManagerListener
import com.privifen.tvboxhub.core.musicPlayer.MusicPlayerManager
import com.privifen.tvboxhub.core.musicPlayer.PlayListType
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType
import com.privifen.tvboxhub.core.musicPlayer.TrackItem

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Copies the identity fields of the given WifiDevice into the superclass. It implements
 * MusicManagerListener so the music player manager can call back into it with resource and
 * playback events.
 */
class AudioControllerDevice(
    device: WifiDevice,
    audioControllerConfig: AudioControllerConfig?,
    context: Context
) : WifiDevice(
    device.wifiDeviceType,
    device.name,
    device.buildNumber,
    device.ipAddress,
    device.aliasName,
    device.brand,
    device.model,
    device.firmwareVersion,
    device.roomId
), Serializable, MusicManagerListener {
    /**
     * Keys used by toDeviceListJson. MODE_JSON_KEY and REPEAT_JSON_KEY also name the Gson fields
     * for mode and repeat.
     */
    companion object {
        private const val TAG = "AudioControllerDevice"
        private const val ZONE1_JSON_KEY = "zone1"
        private const val ZONE2_JSON_KEY = "zone2"
        private const val ZONE3_JSON_KEY = "zone3"
        private const val ZONE4_JSON_KEY = "zone4"
        private const val ZONE1_NAME_JSON_KEY = "zone1_name"
        private const val ZONE2_NAME_JSON_KEY = "zone2_name"
        private const val ZONE3_NAME_JSON_KEY = "zone3_name"
        private const val ZONE4_NAME_JSON_KEY = "zone4_name"
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"
        private const val SHUFFLE_JSON_KEY = "shuffle"
        private const val REPEAT_JSON_KEY = "repeat"
        private const val IS_MUTE_JSON_KEY = "is_mute"
        private const val VOLUME_JSON_KEY = "volume"
        private const val IS_PLAYING_TRACK_JSON_KEY = "track_is_playing"
        private const val TRACK_DURATION_JSON_KEY = "track_duration"
        private const val PASSED_TIME_TRACK_JSON_KEY = "track_passed_time"
        private const val POINTER_TRACK_LIST_JSON_KEY = "track_list_pointer"
        private const val TRACK_LIST_JSON_KEY = "track_list"
    }

    /**
     * Keeps the wrapped device object passed to the constructor, next to the fields copied from
     * it.
     */
    val device: WifiDevice = device
    /**
     * Nullable because message parsing assigns it directly. Power listeners are called only when a
     * change is flagged and this is non-null. It is reset to true when Wi-Fi disconnects.
     */
    var isOn: Boolean? = true

    /**
     * Falls back to OPTIC whenever the device goes DISCONNECTED. A null mode in an incoming
     * message leaves it unchanged.
     */
    @SerializedName(MODE_JSON_KEY)
    var mode: AudioControllerMode = AudioControllerMode.OPTIC

    /**
     * Zone flags stay null until a state message sets them. toggleZoneState does nothing for a
     * null zone, and zone-change listeners get false in place of null.
     */
    var zone1: Boolean? = null

    var zone2: Boolean? = null

    var zone3: Boolean? = null

    var zone4: Boolean? = null

    /**
     * Zone names come from the saved config and are changed only through changeZonesName.
     */
    var zoneName1: String = ""

    var zoneName2: String = ""

    var zoneName3: String = ""

    var zoneName4: String = ""

    var shuffle: Boolean = false

    @SerializedName(REPEAT_JSON_KEY)
    var repeat: PlayerRepeatType = PlayerRepeatType.OFF

    var isMute: Boolean = false

    /**
     * changeVolume clamps this to 0..15. Player volume callbacks store their value as given.
     */
    var volume: Int = 8

    /**
     * Together with playListName, decides which track list is built in init and replayed by a
     * suspended PLAY_PAUSE.
     */
    @SerializedName("playlistType")
    var playListType: PlayListType? = null

    /**
     * Album name or folder key passed to MediaStorageHandler.getTrackList and to playNewPlayList.
     * It is saved to the config as playListParameter.
     */
    var playListName: String? = null

    /**
     * Index into playList. Setting it does not check bounds, so getTrackDuration and
     * getCurrentTrack check the list size before indexing.
     */
    var trackListPointer: Int = 0

    /**
     * Null when no list could be built. toDeviceListJson then leaves out the track list key.
     */
    var playList: List<TrackItem>? = null

    @Transient
    var suspendFunction: SuspendFunction? = null

    /**
     * Changed only by player callbacks and by losing the resource, never by the gateway parsers.
     */
    var isPlaying: Boolean = false

    private var trackDuration: Int = 0
    /**
     * Reads give the player's position in whole seconds, for example 83500 ms becomes 83. With no
     * player held, reads give 0.
     */
    var trackPassedTime: Int = 0
        get() {
            return musicPlayer?.getPlayingMusicPosition()?.div(1000) ?: 0
        }

    /**
     * Non-null exactly while this device holds the player resource. Every "resource allocated"
     * check in this class tests this field.
     */
    @Transient
    private var musicPlayer: MusicPlayerManager? = null


    /**
     * Reuses the wrapped device's uuid so both objects share one identity. The device is marked as
     * having no actuator.
     */
    init {
        uuid = device.uuid
        hasActuator = false
        // With no config, the field defaults above stay in place.
        audioControllerConfig?.let { config ->
            zoneName1 = config.zoneName1
            zoneName2 = config.zoneName2
            zoneName3 = config.zoneName3
            zoneName4 = config.zoneName4

            // Nullable config values only override a default when they are present.
            config.shuffle?.let { this.shuffle = it }
            config.volume?.let { this.volume = it }
            config.repeat?.let { this.repeat = it }
            config.isMute?.let { this.isMute = it }
            config.trackListPointer?.let { this.trackListPointer = it }
            playListType = config.playListType
            playListName = config.playListParameter
            // Scans the media store on every construction that has a config, even when no play
            // list name is saved.
            val allMusicsHashMap = MediaStorageHandler.queryForMusic(context)
            // Only Album and Folder types build a track list. Any other type, or a missing name,
            // leaves playList null.
            playListName?.let { pln ->
                if (playListType == PlayListType.Album) {
                    playList =
                        MediaStorageHandler.getTrackList(pln, MediaStorageHandler.getMusicsByAlbum(allMusicsHashMap))
                } else if (playListType == PlayListType.Folder) {
                    playList =
                        MediaStorageHandler.getTrackList(pln, MediaStorageHandler.getMusicsByPath(allMusicsHashMap))
                }
            }
        }
    }


    /**
     * Sends a state query whose id comes from packetId. The reply is meant to be parsed by
     * parseInitialMessage.
     */
    fun readState() {
        val getStateRequest = GetStateRequest().apply {
            id = packetId.toLong()
        }
        commandListener?.onDeviceGetStateCommand(this@AudioControllerDevice, getStateRequest)
    }

    /**
     * isNotification --> initialState  =>   3 Options (Notification, ChangeState Response, Initial State Response(getState response))
     * @param initialState true when the message is the getState response after connection
     */
    override fun updateState(message: String?, initialState: Boolean, isNotification: Boolean) {
        // A null message is ignored. initialState is checked before isNotification, so an initial
        // reply is never parsed as a notification.
        message?.let {
            if (initialState) {
                parseInitialMessage(message)
            } else {
                if (isNotification) {  //Notification
                    parseNotificationMessage(message)
                } else { // changeState Response
                    parseChangeStateResponseMessage(message)
                }
            }
        }
    }


    /**
     * Stores the new Wi-Fi state first. On CONNECTED, the ping counter is reset to 0.
     */
    override fun setWifiConnectionState(wifiConnectionState: WifiDeviceConnectionState) {
        this.wifiConnectionState = wifiConnectionState
        if (wifiConnectionState == WifiDeviceConnectionState.CONNECTED) {
            pingNumber.set(0)
        }
        (wifiConnectionState == WifiDeviceConnectionState.DISCONNECTED && connectionState != ConnectionState.DISCONNECTED).let {
            if (it) {
                // Resets mode and power before setConnectionState, which resets mode to OPTIC
                // again on DISCONNECTED.
                this.mode = AudioControllerMode.OPTIC
                this.isOn = true
                this.setConnectionState(ConnectionState.DISCONNECTED)
                commandListener?.onConnectionChanged(this@AudioControllerDevice, wifiConnectionState)
            }
        }
    }

    /**
     * Update Current State . audio Controller changeState Response
     * @param message Response message of changeState
     */
    private fun parseChangeStateResponseMessage(message: String) {
        // Zones are overwritten even with null values, while mode changes only when the reply
        // carries one. Listeners are called only for fields whose change flag is set, and the
        // reply's tag is passed back to them.
        val audioControllerChangeStateResponse = AudioControllerChangeStateResponse(message)
        this.isOn = audioControllerChangeStateResponse.isOn
        audioControllerChangeStateResponse.mode?.let { this.mode = it }
        this.zone1 = audioControllerChangeStateResponse.zone1
        this.zone2 = audioControllerChangeStateResponse.zone2
        this.zone3 = audioControllerChangeStateResponse.zone3
        this.zone4 = audioControllerChangeStateResponse.zone4
        audioControllerChangeStateResponse.isOnChange.let {
            if (it) {
                // Power is reported only when the flag is set and isOn is non-null after
                // assignment.
                isOn?.let { power ->
                    commandListener?.onAudioControllerPowerChanged(
                        this,
                        power,
                        audioControllerChangeStateResponse.tag
                    )
                }
            }
        }
        audioControllerChangeStateResponse.modeChange.let {
            if (it) {
                commandListener?.onAudioControllerModeChanged(
                    this,
                    mode,
                    audioControllerChangeStateResponse.tag
                )
            }
        }
        (audioControllerChangeStateResponse.zone1Change || audioControllerChangeStateResponse.zone2Change || audioControllerChangeStateResponse.zone3Change || audioControllerChangeStateResponse.zone4Change).let {
            if (it) {
                commandListener?.onAudioControllerZoneChanged(this@AudioControllerDevice,
                    arrayOf(
                        this@AudioControllerDevice.zone1 ?: false,
                        this@AudioControllerDevice.zone2 ?: false,
                        this@AudioControllerDevice.zone3 ?: false,
                        this@AudioControllerDevice.zone4 ?: false
                    ),
                    arrayOf(
                        audioControllerChangeStateResponse.zone1Change,
                        audioControllerChangeStateResponse.zone2Change,
                        audioControllerChangeStateResponse.zone3Change,
                        audioControllerChangeStateResponse.zone4Change
                    ),
                    audioControllerChangeStateResponse.tag
                )
            }
        }
    }

    /**
     * Update Current State . audio Controller Notification message
     * @param message Notification message
     */
    private fun parseNotificationMessage(message: String) {
        // Same update as a change-state reply, but every listener call passes a null tag because a
        // notification answers no request.
        val audioControllerNotification = AudioControllerNotification(message)
        this.isOn = audioControllerNotification.isOn
        audioControllerNotification.mode?.let { this.mode = it }
        this.zone1 = audioControllerNotification.zone1
        this.zone2 = audioControllerNotification.zone2
        this.zone3 = audioControllerNotification.zone3
        this.zone4 = audioControllerNotification.zone4
        audioControllerNotification.isOnChange.let {
            if (it) {
                isOn?.let { power ->
                    commandListener?.onAudioControllerPowerChanged(
                        this,
                        power,
                        null
                    )
                }
            }
        }
        audioControllerNotification.modeChange.let {
            if (it) {
                commandListener?.onAudioControllerModeChanged(
                    this,
                    mode,
                    null
                )
            }
        }
        (audioControllerNotification.zone1Change || audioControllerNotification.zone2Change || audioControllerNotification.zone3Change || audioControllerNotification.zone4Change).let {
            if (it) {
                commandListener?.onAudioControllerZoneChanged(this@AudioControllerDevice,
                    arrayOf(
                        this@AudioControllerDevice.zone1 ?: false,
                        this@AudioControllerDevice.zone2 ?: false,
                        this@AudioControllerDevice.zone3 ?: false,
                        this@AudioControllerDevice.zone4 ?: false
                    ),
                    arrayOf(
                        audioControllerNotification.zone1Change,
                        audioControllerNotification.zone2Change,
                        audioControllerNotification.zone3Change,
                        audioControllerNotification.zone4Change
                    ),
                    null
                )
            }
        }
    }

    /**
     * Update Current State . audio Controller Initial State message
     * @param message Response message of getState
     */
    private fun parseInitialMessage(message: String) {
        // Applies the full reported state, then marks the device CONNECTED through the field
        // rather than setConnectionState.
        val audioControllerInitialStateResponse = AudioControllerGetStateResponse(message)
        this.isOn = audioControllerInitialStateResponse.isOn
        audioControllerInitialStateResponse.mode?.let {
            this.mode = it
        }
        this.zone1 = audioControllerInitialStateResponse.zone1
        this.zone2 = audioControllerInitialStateResponse.zone2
        this.zone3 = audioControllerInitialStateResponse.zone3
        this.zone4 = audioControllerInitialStateResponse.zone4

        connectionState = ConnectionState.CONNECTED
        // Connection change is reported before the initialization callback, so a listener sees
        // CONNECTED before it reads the initial state.
        commandListener?.onConnectionChanged(this, wifiConnectionState)
        commandListener?.onAudioControllerStateInitialized(this)
    }

    // region public functions
    /**
     * Power changer of the audioController device
     * @param power true : On  false : off
     */
    fun changePower(power: Boolean, subjectTag: String?) {
        // A null argument means "leave unchanged". Local fields are not touched here and change
        // only when the device's reply is parsed.
        changeState(power, null, null, null, null, null, subjectTag)
    }

    /**
     * Changing mode of AudioController device
     * @param mode new mode
     */
    fun changeMode(mode: AudioControllerMode, subjectTag: String?) {
        changeState(null, mode, null, null, null, null, subjectTag)
    }

    /**
     * Toggle zone value for ex ( true => false).
     * @param whichZone zone number that should toggle. Value must be 1-4
     */
    fun toggleZoneState(whichZone: Int, subjectTag: String?) {
        // Numbers outside 1..4 are ignored, and so is a zone whose state is still null. For
        // example, zone3 == true sends a request with zone3 = false and every other field null.
        when (whichZone) {
            1 -> {
                zone1?.let {
                    changeState(null, null, !it, null, null, null, subjectTag)
                }
            }

            2 -> {
                zone2?.let {
                    changeState(null, null, null, !it, null, null, subjectTag)
                }
            }

            3 -> {
                zone3?.let {
                    changeState(null, null, null, null, !it, null, subjectTag)
                }
            }

            4 -> {
                zone4?.let {
                    changeState(null, null, null, null, null, !it, subjectTag)
                }
            }
        }
    }

    /**
     * Create changeStateRequest and notify listener to send to Gateway
     * @param power        null to no change
     * @param mode         null to no change
     * @param zone1        null to no change
     * @param zone2        null to no change
     * @param zone3        null to no change
     * @param zone4        null to no change
     */
    private fun changeState(
        power: Boolean?,
        mode: AudioControllerMode?,
        zone1: Boolean?,
        zone2: Boolean?,
        zone3: Boolean?,
        zone4: Boolean?,
        subjectTag: String?
    ) {
        // Only the given fields are set on the request. The local state waits for the reply
        // handled by parseChangeStateResponseMessage.
        val request = AudioControllerChangeStateRequest(
            isOn = power,
            mode = mode,
            zone1 = zone1,
            zone2 = zone2,
            zone3 = zone3,
            zone4 = zone4
        )
        // The subject tag is attached only when the device supports tags; otherwise the request
        // goes out without one.
        if (isSupportSubjectTag) {
            request.tag = subjectTag
        }
        commandListener?.onAudioControllerUpdateCommand(this@AudioControllerDevice, request)
    }

    /**
     * Change state of a AudioController device with this request
     * @param audioControllerRequest audio Controller changeState request(DTO)
     */
    fun changeState(audioControllerRequest: com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.AudioControllerChangeStateRequest, subjectTag: String?) {
        // Device fields are sent as one request, and only if the incoming request carries any of
        // them. The local player fields are then applied in a fixed order: shuffle, mute, volume,
        // repeat, seek, track pointer, function, play.
        if (audioControllerRequest.hasManageDeviceParameter()) {
            changeState(
                audioControllerRequest.isOn,
                audioControllerRequest.mode,
                audioControllerRequest.zone1,
                audioControllerRequest.zone2,
                audioControllerRequest.zone3,
                audioControllerRequest.zone4,
                subjectTag
            )
        }
        audioControllerRequest.shuffle?.let {
            changeShuffle(it, subjectTag)
        }
        audioControllerRequest.mute?.let {
            changeMute(it, subjectTag)
        }
        audioControllerRequest.volume?.let {
            changeVolume(it, subjectTag)
        }
        audioControllerRequest.repeat?.let {
            changeRepeat(it, subjectTag)
        }
        audioControllerRequest.trackPassedTime?.let {
            changeTrackPassedTime(it, subjectTag)
        }
        // Without the player resource, the track pointer and isPlay both suspend a command, and
        // only the last one stays in suspendFunction.
        audioControllerRequest.trackListPointer?.let {
            changeMusicAndPlay(it, subjectTag)
        }
        audioControllerRequest.function?.let { doFunction(it, subjectTag) }
        audioControllerRequest.isPlay?.let { playPause(it, subjectTag) }
    }

    /**
     * FORWARD and BACKWARD move through the list. PLAY toggles playback only in OPTIC mode, and
     * any other function value is ignored.
     */
    private fun doFunction(functionType: AudioControllerFunction, subjectTag: String?) {
        when (functionType) {
            AudioControllerFunction.FORWARD -> nextTrack(subjectTag)
            AudioControllerFunction.BACKWARD -> previousTrack(subjectTag)
            AudioControllerFunction.PLAY -> if (this@AudioControllerDevice.mode == AudioControllerMode.OPTIC) playPause(
                !this@AudioControllerDevice.isPlaying,
                subjectTag
            )
            else -> {
            }
        }
    }

    /**
     * @param isPlay true => Start playing current track false==> Pause track if playing
     */
    fun playPause(isPlay: Boolean, subjectTag: String?) {
        // With the player held, the command runs at once.
        if (isMediaPlayerResourceAllocated()) {
            if (isPlay) {
                musicPlayer?.resumeOrPlay(subjectTag)
            } else {
                musicPlayer?.pause(subjectTag)
            }
        } else {
            // Otherwise the arguments are stored as JSON and the resource is requested. On replay,
            // only is_play == true does anything.
            val jsonParameters = JSONObject()
            jsonParameters.put("is_play", isPlay)
            jsonParameters.put("subject_tag", subjectTag)
            suspendFunction =
                SuspendFunction(SuspendFunctionType.PLAY_PAUSE, jsonParameters)
            commandListener?.onAudioControllerRequireResource(
                this@AudioControllerDevice,
                this as MusicManagerListener
            )
        }
    }

    /**
     * Play track with index [pointerToList] of current playList
     * @param pointerToList index in the current play list
     */
    fun changeMusicAndPlay(pointerToList: Int, subjectTag: String?) {
        // With no player, the index is stored for replay once the resource arrives, and the
        // request is made through the listener.
        if (isMediaPlayerResourceAllocated()) {
            musicPlayer?.playAnotherTrackOfList(pointerToList, subjectTag)
        } else {
            val jsonParameters = JSONObject()
            jsonParameters.put("pointer", pointerToList)
            jsonParameters.put("subject_tag", subjectTag)
            suspendFunction =
                SuspendFunction(SuspendFunctionType.CHANGE_PLAYLIST_POINTER_AND_PLAY, jsonParameters)
            commandListener?.onAudioControllerRequireResource(
                this@AudioControllerDevice,
                this as MusicManagerListener
            )
        }
    }

    /**
     * Change passed time of current playing track
     * @param passedTime new passed time in seconds [0 ,Duration of Track)
     */
    fun changeTrackPassedTime(passedTime: Int, subjectTag: String?) {
        // The argument is in seconds and the player takes milliseconds, so 90 becomes 90000.
        if (isMediaPlayerResourceAllocated()) {
            musicPlayer?.seekTo(passedTime * 1000)
        } else {
            // Without a player, the value is stored and the listener is told, but the getter of
            // trackPassedTime still reads 0.
            this.trackPassedTime = passedTime
            commandListener?.onAudioControllerTrackPassedTimeChanged(this@AudioControllerDevice)
        }
    }

    /**
     * Changing repeat type
     */
    private fun changeRepeat(repeatType: PlayerRepeatType, subjectTag: String?) {
        // The local value and the listener are updated even without a player, so the next
        // playMusicList call uses the new repeat type.
        this.repeat = repeatType
        if (isMediaPlayerResourceAllocated()) {
            musicPlayer?.repeat = repeatType
        }
        commandListener?.onAudioControllerRepeatTypeChanged(this, repeatType, subjectTag)
    }

    /**
     * @param vol desired volume [0..15]. if vol <0 ==> vol will be zero and if vol>15==> vol will be 15
     */
    fun changeVolume(vol: Int, subjectTag: String?) {
        // For example, 20 becomes 15, -3 becomes 0, and 7 stays 7.
        this.volume = when {
            vol > 15 -> 15
            vol < 0 -> 0
            else -> vol
        }
        if (isMediaPlayerResourceAllocated()) {
            musicPlayer?.changeVolume(volume)
        }
        commandListener?.onAudioControllerVolumeChanged(
            this@AudioControllerDevice,
            volume,
            subjectTag
        )
    }

    /**
     * @param mute isMute
     */
    private fun changeMute(mute: Boolean, subjectTag: String?) {
        // Setting the same value returns early, with no player change and no listener call.
        if (this.isMute == mute) {
            return
        }
        this.isMute = mute
        if (isMediaPlayerResourceAllocated()) {
            // Muting sets the player volume to 0, and unmuting restores the stored volume. The
            // stored volume itself is never changed by mute.
            if (mute) {
                musicPlayer?.changeVolume(0)
            } else {
                musicPlayer?.changeVolume(volume)
            }
        }
        commandListener?.onAudioControllerMuteChanged(this@AudioControllerDevice, isMute, subjectTag)
    }

    /**
     * Stored locally and pushed to the player if one is held. The listener is always notified.
     */
    private fun changeShuffle(shuffle: Boolean, subjectTag: String?) {
        this.shuffle = shuffle
        if (isMediaPlayerResourceAllocated()) {
            musicPlayer?.shuffle = shuffle
        }
        commandListener?.onAudioControllerShuffleChanged(
            this@AudioControllerDevice,
            shuffle,
            subjectTag
        )
    }

    fun toggleShuffle(subjectTag: String?) {
        changeShuffle(!this.shuffle, subjectTag)
    }

    fun toggleRepeat(subjectTag: String?) {
        // Cycles OFF to WHOLE_LIST to ONE_TRACK and back to OFF. Any other repeat value is left as
        // it is.
        when (this.repeat) {
            PlayerRepeatType.OFF -> {
                changeRepeat(PlayerRepeatType.WHOLE_LIST, subjectTag)
            }

            PlayerRepeatType.WHOLE_LIST -> {
                changeRepeat(PlayerRepeatType.ONE_TRACK, subjectTag)
            }

            PlayerRepeatType.ONE_TRACK -> {
                changeRepeat(PlayerRepeatType.OFF, subjectTag)
            }

            else -> {
            }
        }
    }

    fun changeZonesName(
        zoneName1: String?,
        zoneName2: String?,
        zoneName3: String?,
        zoneName4: String?,
        subjectTag: String?
    ) {

        // Snapshot of the old names, used both as the "before" array and to work out the per-zone
        // change flags.
        val beforeZonesName = arrayOf(
            this.zoneName1,
            this.zoneName2,
            this.zoneName3,
            this.zoneName4
        )
        // Set for any non-null argument, even one equal to the current name. For example, passing
        // "A" when zoneName1 is already "A" still notifies, with all change flags false.
        var needToNotify = false

        zoneName1?.let {
            this.zoneName1 = it
            needToNotify = true
        }
        zoneName2?.let {
            this.zoneName2 = it
            needToNotify = true
        }
        zoneName3?.let {
            this.zoneName3 = it
            needToNotify = true
        }
        zoneName4?.let {
            this.zoneName4 = it
            needToNotify = true
        }
        if (needToNotify) {
            commandListener?.onAudioControllerZoneNameChanged(this@AudioControllerDevice,
                arrayOf(
                    this@AudioControllerDevice.zoneName1,
                    this@AudioControllerDevice.zoneName2,
                    this@AudioControllerDevice.zoneName3,
                    this@AudioControllerDevice.zoneName4
                ),
                beforeZonesName,
                arrayOf(
                    beforeZonesName[0] != this@AudioControllerDevice.zoneName1,
                    beforeZonesName[1] != this@AudioControllerDevice.zoneName2,
                    beforeZonesName[2] != this@AudioControllerDevice.zoneName3,
                    beforeZonesName[3] != this@AudioControllerDevice.zoneName4
                ),
                subjectTag
            )
        }
    }


    /**
     * Resource has been lost (maybe given to another device by the mediaPlayer manager).
     */
    override fun onMediaPlayerResourceReleased() {
        // The player reference is dropped first, so later commands take the suspend path. A
        // playing-state change is reported only if playback was on.
        this.musicPlayer = null
        if (this.isPlaying) {
            this.isPlaying = false
            commandListener?.onAudioControllerPlayingStateChanged(this, false, null)
        }
    }

    /**
     * I have resource of mediaPlayer now. Run the suspended function, if any
     * @param musicPlayerManager musicPlayer resource
     */
    override fun onMediaPlayerResourceAllocated(musicPlayerManager: MusicPlayerManager) {
        this.musicPlayer = musicPlayerManager
        // The pending command is cleared before it is replayed, and musicPlayer is already set.
        // Replayed calls therefore run directly instead of suspending again.
        if (suspendFunction == null) {
            return
        }
        suspendFunction?.let { suspendFunction ->
            this@AudioControllerDevice.suspendFunction = null
            when (suspendFunction.suspendFunctionType) {
                // Rebuilds the play request from the stored JSON. The pointer is passed as null
                // because playNewPlayList does not store one.
                SuspendFunctionType.SET_TRACK_LIST -> {
                    val playlistType: PlayListType = PlayListType.fromValue(
                        suspendFunction.jsonParameters.getInt(
                            "playlist_type"
                        )
                    )
                    val playlistParameter = suspendFunction.jsonParameters.getString(
                        "playlist_parameter"
                    )
                    // org.json drops a key whose put value is null, so a null tag leaves
                    // "subject_tag" absent and this check gives back null.
                    val subjectTag =
                        if (suspendFunction.jsonParameters.has("subject_tag")) suspendFunction.jsonParameters.getString(
                            "subject_tag"
                        ) else null
                    playNewPlayList(playlistType, playlistParameter, null, subjectTag)
                }
                SuspendFunctionType.PLAY_PAUSE -> {
                    val isPlay = suspendFunction.jsonParameters.getBoolean("is_play")
                    val subjectTag =
                        if (suspendFunction.jsonParameters.has("subject_tag")) suspendFunction.jsonParameters.getString(
                            "subject_tag"
                        ) else null
                    // Only a play request is replayed. It starts the saved play list at the saved
                    // trackListPointer, and only when both type and name are set.
                    if (isPlay) {
                        playListType?.let { playListType ->
                            playListName?.let { playListName ->
                                playNewPlayList(playListType, playListName, trackListPointer, subjectTag)
                            }
                        }
                    }
                }
                // Re-issues the track change. The player is now held, so it goes straight to
                // playAnotherTrackOfList.
                SuspendFunctionType.CHANGE_PLAYLIST_POINTER_AND_PLAY -> {
                    val pointer = suspendFunction.jsonParameters.getInt("pointer")
                    val subjectTag =
                        if (suspendFunction.jsonParameters.has("subject_tag")) suspendFunction.jsonParameters.getString(
                            "subject_tag"
                        ) else null
                    changeMusicAndPlay(pointer, subjectTag)
                }
                else -> {
                }
            }
        }
    }


    /**
     * The pointer is always updated. The listener is told only while not playing, because
     * onMediaPlayerStartPlayMusic reports track changes during playback.
     */
    override fun onPlayingMusicChanged(musicPointer: Int) {
        Log.d(TAG, "onPlayingMusicChanged: $musicPointer")
        trackListPointer = musicPointer
        if (!isPlaying) {
            commandListener?.onAudioControllerPlayingMusicChanged(this, trackListPointer, null)
        }
    }

    override fun onPlayListChanged(
        playListType: PlayListType,
        parameter: String,
        subjectTag: String?
    ) {
        // Asks the player for the new list, so without a player the stored playList becomes null.
        val playlist = musicPlayer?.getTrackList(playListType, parameter)
        this.playListType = playListType
        playListName = parameter
        this.playList = playlist
        commandListener?.onAudioControllerPlayListChanged(this, this.playList, subjectTag)
    }

    override fun onMusicPlayerErrorOccurred(message: String) {

    }

    override fun onMusicPlayerVolumeChanged(percent: Int) {
    }

    override fun onMediaPlayerStartPlayMusic(musicPointer: Int, subjectTag: String?) {
        // A restart of the same track is only reported when the track repeats itself
        if (isPlaying && musicPointer == trackListPointer && !(repeat == PlayerRepeatType.ONE_TRACK ||
                    (repeat == PlayerRepeatType.WHOLE_LIST && (playList?.size == 1)))
        ) {
            // For example, with isPlaying true, a restart at pointer 3 with trackListPointer 3 and
            // repeat OFF returns here. With ONE_TRACK, or WHOLE_LIST on a one-track list, it is
            // reported.
            return
        }
        this.isPlaying = true
        trackListPointer = musicPointer
        commandListener?.onAudioControllerPlayingMusicChanged(this, trackListPointer, subjectTag)
    }

    /**
     * End of the list clears isPlaying and reports a stopped state with no tag.
     */
    override fun onPlayListFinished() {
        this.isPlaying = false
        commandListener?.onAudioControllerPlayingStateChanged(this, false, null)
    }

    /**
     * Only signals the change. The listener reads the new position through the trackPassedTime
     * getter.
     */
    override fun onMediaPlayerTrackPositionChanged() {
        commandListener?.onAudioControllerTrackPassedTimeChanged(this)
    }

    override fun onMediaPlayerTrackPaused(subjectTag: String?) {
        isPlaying = false
        commandListener?.onAudioControllerPlayingStateChanged(this, false, subjectTag)
    }

    override fun onMediaPlayerTrackResumed(subjectTag: String?) {
        isPlaying = true
        commandListener?.onAudioControllerPlayingStateChanged(this, true, subjectTag)
    }

    /**
     * Stores the player's value and reports it with no tag, since no request caused it.
     */
    override fun onMediaPlayerVolumeChanged(volume: Int) {
        this.volume = volume
        commandListener?.onAudioControllerVolumeChanged(this@AudioControllerDevice, this.volume, null)
    }

    override fun onMediaPlayerErrorOccurred(message: String) {
        commandListener?.onAudioControllerErrorOccurred(this@AudioControllerDevice, message)
    }

    /**
     * "Resource held" means exactly that musicPlayer is non-null.
     */
    private fun isMediaPlayerResourceAllocated(): Boolean {
        return musicPlayer != null
    }
    // endregion

    override fun getDeviceConfig(): BaseDeviceConfig {
        // Saves the fields that init reads back. The track list itself is not saved and is rebuilt
        // from playListType and playListName.
        return AudioControllerConfig(
            this.zoneName1,
            this.zoneName2,
            this.zoneName3,
            this.zoneName4,
            this.shuffle,
            this.isMute,
            this.volume,
            this.repeat,
            this.trackListPointer,
            this.playListType,
            this.playListName,
        )
    }

    /**
     * The superclass handles the state first, then a DISCONNECTED state also forces mode back to
     * OPTIC.
     */
    override fun setConnectionState(connectionState: ConnectionState) {
        super.setConnectionState(connectionState)

        if (connectionState == ConnectionState.DISCONNECTED) {
            this.mode = AudioControllerMode.OPTIC
        }
    }

    override fun toDeviceListJson(): JSONObject {
        val json = super.toDeviceListJson()
        isOn?.let {
            json.put(IS_ON_JSON_KEY, it)
        }
        // While the device is not connected, OPTIC mode is reported
        if (connectionState != ConnectionState.CONNECTED) {
            json.put(MODE_JSON_KEY, AudioControllerMode.OPTIC.value)
        } else if (mode != AudioControllerMode.UNKNOWN) {
            json.put(MODE_JSON_KEY, mode.value)
        }
        // org.json drops a key whose value is null, so a zone whose state is still unknown is left
        // out of the JSON.
        json.put(ZONE1_JSON_KEY, zone1)
        json.put(ZONE2_JSON_KEY, zone2)
        json.put(ZONE3_JSON_KEY, zone3)
        json.put(ZONE4_JSON_KEY, zone4)
        json.put(ZONE1_NAME_JSON_KEY, zoneName1)
        json.put(ZONE2_NAME_JSON_KEY, zoneName2)
        json.put(ZONE3_NAME_JSON_KEY, zoneName3)
        json.put(ZONE4_NAME_JSON_KEY, zoneName4)
        json.put(SHUFFLE_JSON_KEY, shuffle)
        json.put(REPEAT_JSON_KEY, repeat.value)
        json.put(IS_MUTE_JSON_KEY, isMute)
        json.put(VOLUME_JSON_KEY, volume)
        json.put(IS_PLAYING_TRACK_JSON_KEY, isPlaying)
        // Each track is written with its own toJson. With no list, the track list key is left out.
        playList?.let { playList ->
            val jsonArray = JSONArray()
            playList.map { trackItem ->
                jsonArray.put(trackItem.toJson())
            }
            json.put(TRACK_LIST_JSON_KEY, jsonArray)
        }
        // The duration comes from the current track item in playList, not from the player.
        json.put(TRACK_DURATION_JSON_KEY, getTrackDuration())
        json.put(PASSED_TIME_TRACK_JSON_KEY, trackPassedTime)
        json.put(POINTER_TRACK_LIST_JSON_KEY, trackListPointer)
        return json
    }

    /**
     * An out-of-range pointer or a missing duration gives 0. For example, a list of 3 with pointer
     * 3 gives 0.
     */
    private fun getTrackDuration(): Int {
        return playList?.let { pl ->
            if (pl.size > trackListPointer) {
                pl[trackListPointer].duration?.toInt() ?: 0
            } else {
                0
            }
        } ?: 0
    }

    /**
     * Returns null when there is no list or the pointer is past its end.
     */
    fun getCurrentTrack(): TrackItem? {
        return playList?.let {
            if (it.size > trackListPointer) {
                it[trackListPointer]
            } else {
                null
            }
        }
    }
    /**
     * Move to the next track of the play list
     */
    fun nextTrack(subjectTag: String?) {
        // With a player, that player moves to the next track. Without one, the pointer wraps
        // locally: a list of 4 with pointer 3 moves to 0. A null or empty list changes nothing and
        // reports nothing.
        if (isMediaPlayerResourceAllocated()) {
            musicPlayer?.nextMusic(subjectTag)
        } else {
            playList?.takeIf { it.isNotEmpty() }?.let {
                this@AudioControllerDevice.trackListPointer =
                    (this@AudioControllerDevice.trackListPointer + 1) % it.size
                commandListener?.onAudioControllerPlayingMusicChanged(
                    this@AudioControllerDevice,
                    this@AudioControllerDevice.trackListPointer,
                    subjectTag
                )
            }
        }
    }

    fun previousTrack(subjectTag: String?) {
        if (isMediaPlayerResourceAllocated()) {
            musicPlayer?.previousMusic(subjectTag)
        } else {
            playList?.takeIf { it.isNotEmpty() }?.let {
                // Adding size keeps the dividend non-negative, because Kotlin's % keeps the sign.
                // For example, pointer 0 in a list of 4 gives (0 - 1 + 4) % 4 = 3.
                this@AudioControllerDevice.trackListPointer = (this@AudioControllerDevice.trackListPointer - 1 + it.size) % it.size
                commandListener?.onAudioControllerPlayingMusicChanged(
                    this@AudioControllerDevice,
                    this@AudioControllerDevice.trackListPointer,
                    subjectTag
                )
            }
        }
    }

    /**
     * Plays the given play list if the musicPlayer has it, else returns without change.
     * Without the mediaPlayer resource, the request is suspended until the resource is allocated.
     */
    fun playNewPlayList(
        playListType: PlayListType,
        playListParameter: String,
        pointerToList: Int?,
        subjectTag: String?
    ) {
        // If the player reports that it cannot find the list, the call returns with nothing played
        // and no listener call.
        if (isMediaPlayerResourceAllocated()) {
            musicPlayer?.let {
                if (!it.isExitPlaylist(
                        playListType,
                        playListParameter
                    )
                ) {
                    return
                }
            }
            musicPlayer?.playMusicList(
                playListType,
                playListParameter,
                shuffle,
                repeat,
                pointerToList,
                subjectTag
            )
        } else {
            // pointerToList is not stored, so a replayed request starts from the player's default
            // position.
            val mParameters = JSONObject()
            mParameters.put("playlist_type", playListType.value)
            mParameters.put("playlist_parameter", playListParameter)
            mParameters.put("subject_tag", subjectTag)
            suspendFunction =
                SuspendFunction(SuspendFunctionType.SET_TRACK_LIST, mParameters)
            commandListener?.onAudioControllerRequireResource(
                this@AudioControllerDevice,
                this as MusicManagerListener
            )
        }
    }

    /**
     * Pauses with no tag, then gives the resource back. musicPlayer is cleared only when
     * onMediaPlayerResourceReleased is called.
     */
    fun releasePlayerResource() {
        musicPlayer?.let {
            it.pause(null)
            it.releasePlayerResource()
        }
    }

    /**
     * Pairs a pending command type with its arguments. SET_TRACK_LIST uses playlist_type and
     * playlist_parameter, PLAY_PAUSE uses is_play, and CHANGE_PLAYLIST_POINTER_AND_PLAY uses
     * pointer. Each may also carry subject_tag.
     */
    class SuspendFunction(val suspendFunctionType: SuspendFunctionType, val jsonParameters: JSONObject) :
        Serializable

    /**
     * UNKNOWN is never stored by this class, and replaying it does nothing.
     */
    enum class SuspendFunctionType {
        UNKNOWN,
        SET_TRACK_LIST,
        PLAY_PAUSE,
        CHANGE_PLAYLIST_POINTER_AND_PLAY
    }
}
