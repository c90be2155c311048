/*
 * Shows the state of an audio controller device (power, input mode, zones, playback position,
 * volume, shuffle, repeat and playlist) and sends the user's actions back to that device. The
 * device comes from the base class's `device` in onCreate. onViewCreated wires every view to this
 * fragment as its single listener. updateUi redraws the whole screen from the device's fields.
 * Input handlers only call device methods with a gateway subject tag and change no views
 * themselves, so the screen changes on the next updateUi. While a track plays, a one-second
 * CountDownTimer moves the position text and seek bar locally between refreshes.
 */
package com.privifen.tvboxhub.views.deviceDetails.audioController

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.privifen.customuicomponent.FontButton
import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.TimeManager
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter

class AudioControllerDetailFragment : BasicDeviceDetailFragment(), DeviceDetailBindAdapter.DeviceDetailBindAdapterListener, PlayListAdapter.PlayListAdapterListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The single local playback clock; createAndStartTimer replaces it, and pauseTimer,
     * createAndStartTimer and onDestroyView cancel it first, so at most one instance ticks at a
     * time.
     */
    var musicSeekTimer: CountDownTimer? = null

    /**
     * Assigned once in onCreate by casting `device`; the cast throws if that device is not an
     * AudioControllerDevice.
     */
    var audioController: AudioControllerDevice? = null

    /**
     * Stays null when the context was missing in initUi; every later use goes through ?. so
     * playlist updates are then skipped.
     */
    private var playListAdapter: PlayListAdapter? = null

    // Music play seek bar
    lateinit var timePassedTv: FontTextView
    lateinit var durationTv: FontTextView
    /**
     * Its max is set to the track duration in seconds by createAndStartTimer, so progress is read
     * as seconds passed.
     */
    lateinit var musicSeekbar: SeekBar

    private lateinit var playBtn: ImageButton
    lateinit var nextBtn: ImageButton
    lateinit var previousBtn: ImageButton
    lateinit var shuffleBtn: ImageButton

    private lateinit var volumeIv: ImageView
    private lateinit var repeatBtn: ImageButton
    /**
     * Range is 0..MAX_VOLUME (15), set at the end of initUi.
     */
    private lateinit var volumeSeekBar: SeekBar

    lateinit var playListRecycleView: RecyclerView

    /**
     * Its change listener is detached while updateStateUi sets it from the device, so only user
     * taps reach onCheckedChanged.
     */
    lateinit var powerSwitch: Switch

    lateinit var modeLabelTv: FontTextView
    lateinit var opticModeBtn: FontButton
    private lateinit var bluetoothModeBtn: FontButton
    lateinit var auxModeBtn: FontButton
    lateinit var hdmiModeBtn: FontButton

    lateinit var zoneLabelTv: FontTextView
    lateinit var zone1Btn: FontButton
    lateinit var zone2Btn: FontButton
    lateinit var zone3Btn: FontButton
    lateinit var zone4Btn: FontButton

    //region life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        setTAG("AudioControllerDetailFragment")
        super.onCreate(savedInstanceState)
        // Every later access to the device goes through this field.
        audioController = device as AudioControllerDevice
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_audio_controller_detail, container, false)
    }

    /**
     * initUi must run before anything reads the lateinit view fields; updateStateUi would throw if
     * called first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        initUi(view)

        initializeView()
        Log.d(AudioControllerDetailFragment.TAG, "onViewCreated: ")
    }

    private fun initUi(view: View) {
        timePassedTv = view.findViewById(R.id.music_time_passed_tv)
        durationTv = view.findViewById(R.id.music_time_duration_tv)
        musicSeekbar = view.findViewById(R.id.music_time_seekbar)

        playBtn = view.findViewById(R.id.play_btn)
        nextBtn = view.findViewById(R.id.next_btn)
        previousBtn = view.findViewById(R.id.previous_btn)
        shuffleBtn = view.findViewById(R.id.shuffle_btn)

        volumeIv = view.findViewById(R.id.volume_iv)
        repeatBtn = view.findViewById(R.id.repeat_btn)
        volumeSeekBar = view.findViewById(R.id.volume_seekbar)

        playListRecycleView = view.findViewById(R.id.play_list_recycle)

        // The adapter gets this fragment as listener, so row taps arrive in onMusicClicked.
        playListAdapter = context?.let { PlayListAdapter(it, this) }
        playListRecycleView.adapter = playListAdapter

        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL

        playListRecycleView.layoutManager = llm

        val dividerItemDecoration =
            DividerItemDecoration(playListRecycleView.context, llm.orientation)

        // When the drawable cannot be loaded, the decoration keeps its default divider.
        context?.getDrawable(R.drawable.music_play_list_divider)
            ?.let { dividerItemDecoration.setDrawable(it) }

        playListRecycleView.addItemDecoration(dividerItemDecoration)

        powerSwitch = view.findViewById(R.id.power_switch)

        modeLabelTv = view.findViewById(R.id.mode_label_tv)
        opticModeBtn = view.findViewById(R.id.optic_mode_btn)
        bluetoothModeBtn = view.findViewById(R.id.bluetooth_mode_btn)
        auxModeBtn = view.findViewById(R.id.aux_mode_btn)
        hdmiModeBtn = view.findViewById(R.id.hdmi_mode_btn)
        zoneLabelTv = view.findViewById(R.id.zone_label_tv)
        zone1Btn = view.findViewById(R.id.zone_1_btn)
        zone2Btn = view.findViewById(R.id.zone_2_btn)
        zone3Btn = view.findViewById(R.id.zone_3_btn)
        zone4Btn = view.findViewById(R.id.zone_4_btn)

        // All buttons share onClick, which tells them apart by view id.
        opticModeBtn.setOnClickListener(this)
        bluetoothModeBtn.setOnClickListener(this)
        auxModeBtn.setOnClickListener(this)
        hdmiModeBtn.setOnClickListener(this)
        zone1Btn.setOnClickListener(this)
        zone2Btn.setOnClickListener(this)
        zone3Btn.setOnClickListener(this)
        zone4Btn.setOnClickListener(this)
        playBtn.setOnClickListener(this)
        previousBtn.setOnClickListener(this)
        nextBtn.setOnClickListener(this)
        shuffleBtn.setOnClickListener(this)
        repeatBtn.setOnClickListener(this)
        volumeSeekBar.setOnSeekBarChangeListener(this)
        powerSwitch.setOnCheckedChangeListener(this)
        // Volume progress maps straight to the value given to changeVolume, so the device's range
        // must be 0..15.
        volumeSeekBar.max = MAX_VOLUME
    }

    /**
     * Cancelling first stops onTick from writing into views that belong to the destroyed view.
     */
    override fun onDestroyView() {
        musicSeekTimer?.cancel()
        super.onDestroyView()
    }

    //endregion life cycle

    override fun equals(fragment: BaseFragment?): Boolean = (fragment!!.getTAG() == this.getTAG())

    /**
     * State first, then the base class's bind views.
     */
    override fun updateUi() {
        updateStateUi()
        updateBindsUi()
    }

    override fun updateStateUi() {
        // `mode` holds a single value, so at most one mode button is selected; with no controller
        // none are.
        opticModeBtn.isSelected = audioController?.mode == AudioControllerMode.OPTIC
        bluetoothModeBtn.isSelected = audioController?.mode == AudioControllerMode.BLUETOOTH
        auxModeBtn.isSelected = audioController?.mode == AudioControllerMode.AUX
        hdmiModeBtn.isSelected = audioController?.mode == AudioControllerMode.HDMI

        // With no controller isOn is null, never equal to isChecked, so the switch is forced off.
        // The listener is removed around the set so this sync does not call changePower and echo
        // the state back to the device.
        if (audioController?.isOn != powerSwitch.isChecked) {
            powerSwitch.setOnCheckedChangeListener(null)
            powerSwitch.isChecked = audioController?.isOn == true
            powerSwitch.setOnCheckedChangeListener(this)
        }

        // True only when the device is connected and on; for example connected but off gives
        // false, so the mode and zone controls fade to 0.5 and stop taking focus and clicks.
        val isEnable: Boolean = !(audioController?.connectionState != ConnectionState.CONNECTED
                || audioController?.isOn != true)

        val enableFloat = if (isEnable) 1F else 0.5F

        modeLabelTv.alpha = enableFloat
        opticModeBtn.alpha = enableFloat
        bluetoothModeBtn.alpha = enableFloat
        hdmiModeBtn.alpha = enableFloat
        auxModeBtn.alpha = enableFloat
        zoneLabelTv.alpha = enableFloat
        zone1Btn.alpha = enableFloat
        zone2Btn.alpha = enableFloat
        zone3Btn.alpha = enableFloat
        zone4Btn.alpha = enableFloat

        // The labels only lose focus; they are not disabled like the buttons.
        modeLabelTv.isFocusable = isEnable
        opticModeBtn.isFocusable = isEnable
        bluetoothModeBtn.isFocusable = isEnable
        hdmiModeBtn.isFocusable = isEnable
        auxModeBtn.isFocusable = isEnable
        zoneLabelTv.isFocusable = isEnable
        zone1Btn.isFocusable = isEnable
        zone2Btn.isFocusable = isEnable
        zone3Btn.isFocusable = isEnable
        zone4Btn.isFocusable = isEnable

        opticModeBtn.isEnabled = isEnable
        bluetoothModeBtn.isEnabled = isEnable
        hdmiModeBtn.isEnabled = isEnable
        auxModeBtn.isEnabled = isEnable
        zone1Btn.isEnabled = isEnable
        zone2Btn.isEnabled = isEnable
        zone3Btn.isEnabled = isEnable
        zone4Btn.isEnabled = isEnable

        // The power switch is disabled when the device is not connected, and enabled again
        // once it is connected.
        if (audioController?.connectionState != ConnectionState.CONNECTED) {
            powerSwitch.alpha = .5F
            powerSwitch.isEnabled = false
            powerSwitch.isFocusable = false
        } else {
            powerSwitch.alpha = 1F
            powerSwitch.isEnabled = true
            powerSwitch.isFocusable = true
        }

        zone1Btn.isSelected = audioController?.zone1 == true
        zone2Btn.isSelected = audioController?.zone2 == true
        zone3Btn.isSelected = audioController?.zone3 == true
        zone4Btn.isSelected = audioController?.zone4 == true

        // Defaults are written on every refresh so a zone whose name becomes empty or null goes
        // back to "Zone N" instead of keeping an old name.
        zone1Btn.text = "Zone 1"
        zone2Btn.text = "Zone 2"
        zone3Btn.text = "Zone 3"
        zone4Btn.text = "Zone 4"

        audioController?.zoneName1?.let { name -> if (name.isNotEmpty()) zone1Btn.text = name }
        audioController?.zoneName2?.let { name -> if (name.isNotEmpty()) zone2Btn.text = name }
        audioController?.zoneName3?.let { name -> if (name.isNotEmpty()) zone3Btn.text = name }
        audioController?.zoneName4?.let { name -> if (name.isNotEmpty()) zone4Btn.text = name }


        durationTv.text = audioController?.getCurrentTrack()?.getStringDuration() ?: "00:00"
        // In the playing branch this text stays only when the track has no duration; otherwise
        // createAndStartTimer or pauseTimer overwrites it.
        timePassedTv.text = getPassedTimeWithFormat(audioController?.trackPassedTime)

        // Each refresh restarts the timer from the device's reported trackPassedTime, so the local
        // count is resynced to the device every time the state arrives.
        if (audioController?.isPlaying == true) {
            playBtn.setImageResource(R.drawable.ic_pause_audio_controller)

            val trackDuration = audioController?.getCurrentTrack()?.duration
            if (trackDuration != null && audioController != null) {
                createAndStartTimer(
                    trackDuration,
                    audioController!!.trackPassedTime
                )
            }

        } else {
            playBtn.setImageResource(R.drawable.ic_play_audio_controller)

            timePassedTv.text =
                TimeManager.convertSecondDurationToTimeString(audioController!!.trackPassedTime.toLong())

            // A missing track gives duration 0, so pauseTimer shows position 0.
            val trackDuration = audioController?.getCurrentTrack()?.duration ?: 0L
            // The seek bar max is not set on this path, so it keeps the value from the last
            // createAndStartTimer call.
            pauseTimer(trackDuration, audioController!!.trackPassedTime)
        }

        // The mute icon also shows at volume 0 even when isMute is false.
        if (audioController?.isMute == true || audioController?.volume == 0) {
            volumeIv.setImageResource(R.drawable.ic_volume_mute)
        } else {
            volumeIv.setImageResource(R.drawable.ic_volume_on)
        }

        // Falls back to 10 with no controller; this programmatic set reaches onProgressChanged
        // with fromUser false and is ignored there.
        volumeSeekBar.progress = audioController?.volume ?: 10

        // The tint follows the shuffle state.
        if (audioController != null) {
            context?.let {

                val shuffleColor = if (audioController?.shuffle == true) ContextCompat.getColor(
                    it,
                    R.color.enable_shuffle_color
                ) else ContextCompat.getColor(it, R.color.disable_shuffle_color)

                shuffleBtn.setColorFilter(shuffleColor, PorterDuff.Mode.SRC_IN)
            }
        }


        // The adapter receives its own mutable copy of the list, and a full notifyDataSetChanged
        // redraws every row with the playing index.
        audioController?.playList?.also { playList ->
            playListAdapter?.dataList = playList.toMutableList()
            playListAdapter?.isPlaying = audioController?.isPlaying == true
            playListAdapter?.playingIndex = audioController?.trackListPointer!!
            playListAdapter?.notifyDataSetChanged()
        }

        // ONE_TRACK only swaps the icon and leaves the tint from the previous state; OFF reuses
        // the shuffle-disabled color.
        if (audioController?.repeat == PlayerRepeatType.WHOLE_LIST) {
            repeatBtn.setImageResource(R.drawable.ic_repeat)
            context?.let {
                repeatBtn.setColorFilter(
                    ContextCompat.getColor(it, R.color.enable_repeat_color),
                    PorterDuff.Mode.SRC_IN
                )
            }
        } else if (audioController?.repeat == PlayerRepeatType.ONE_TRACK) {
            repeatBtn.setImageResource(R.drawable.ic_repeat_one_track)
        } else if (audioController?.repeat == PlayerRepeatType.OFF) {

            repeatBtn.setImageResource(R.drawable.ic_repeat)
            context?.let {
                repeatBtn.setColorFilter(
                    ContextCompat.getColor(it, R.color.disable_shuffle_color),
                    PorterDuff.Mode.SRC_IN
                )
            }

        }

    }

    /**
     * Stops the clock and shows the paused position: current = duration * passed / duration, e.g.
     * 200 and 50 give 50; a duration of 0 gives 0.
     */
    private fun pauseTimer(duration: Long, trackPassedTime: Int) {
        musicSeekTimer?.cancel()
        val max = duration.toInt()
        val current = if (duration > 0) (max * trackPassedTime / duration).toInt() else 0
        timePassedTv.text = TimeManager.convertSecondDurationToTimeString(current.toLong())
        musicSeekbar.progress = current
    }

    /**
     * Runs for the remaining seconds, e.g. duration 180 and current 60 give 120000 ms ticking
     * every 1000 ms. If current is at or past the duration, CountDownTimer calls onFinish right
     * away and fills the bar.
     */
    private fun createAndStartTimer(musicDurationInSecond: Long, current: Int) {
        musicSeekTimer?.cancel()
        val maxProgressValue = musicDurationInSecond.toInt()
        musicSeekbar.max = maxProgressValue
        musicSeekbar.progress = current
        timePassedTv.text = TimeManager.convertSecondDurationToTimeString(current.toLong())

        musicSeekTimer =
            object : CountDownTimer((musicDurationInSecond - current) * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Remaining time is truncated to whole seconds: at 119500 ms left, 180 - 119 =
                    // 61 seconds passed.
                    val resultTime = (musicDurationInSecond - (millisUntilFinished / 1000))
                    timePassedTv.text =
                        TimeManager.convertSecondDurationToTimeString(resultTime)
                    // Since max equals the duration, progress equals resultTime; the animated
                    // setProgress needs API 24 or later.
                    val progress: Int = ((maxProgressValue * resultTime) / musicDurationInSecond).toInt()
                    musicSeekbar.setProgress(progress, true)
                }

                override fun onFinish() {
                    timePassedTv.text =
                        TimeManager.convertSecondDurationToTimeString(musicDurationInSecond)
                    musicSeekbar.progress = maxProgressValue
                }
            }
        musicSeekTimer?.start()
    }

    /**
     * trackPassedTime is in Second
     */
    private fun getPassedTimeWithFormat(trackPassedTime: Int?): String {

        // A null position shows as "00:00".
        if (trackPassedTime == null) return "00:00"

        // Example: 3725 gives 1 hour, 2 minutes, 5 seconds, "01:02:05"; 65 gives no hour part and
        // "01:05". Hours are not wrapped, so 45000 gives "12:30:00".
        val hour = trackPassedTime / 3600
        val minute = (trackPassedTime % 3600) / 60
        val second = (trackPassedTime % 3600) % 60

        var duration = ""

        if (hour > 9)
            duration += "$hour:"
        else if (hour > 0)
            duration += "0$hour:"

        if (minute > 9)
            duration += "$minute:"
        else if (hour >= 0)
            // For non-negative input hour >= 0 always holds, so minutes and seconds are always
            // padded to two digits.
            duration += "0$minute:"

        if (second > 9)
            duration += second
        else if (hour >= 0)
            duration += "0$second"

        return duration

    }


    companion object {
        private const val TAG = "AudioControllerDetailFragment"
        /**
         * Upper bound of the volume seek bar.
         */
        private const val MAX_VOLUME = 15
    }

    override fun setEnabled(enabled: Boolean) {

    }

    /**
     * The index comes from the playlist adapter's row.
     */
    override fun onMusicClicked(index: Int) {
        audioController?.changeMusicAndPlay(
            index,
            Utilities.createSubjectTag(SubjectType.GATEWAY, null)
        )
    }

    override fun onClick(v: View?) {
        val subjectTag = Utilities.createSubjectTag(SubjectType.GATEWAY, null)

        when (v?.id) {
            R.id.optic_mode_btn -> audioController?.changeMode(AudioControllerMode.OPTIC, subjectTag)
            R.id.bluetooth_mode_btn -> audioController?.changeMode(AudioControllerMode.BLUETOOTH, subjectTag)
            R.id.aux_mode_btn -> audioController?.changeMode(AudioControllerMode.AUX, subjectTag)
            R.id.hdmi_mode_btn -> audioController?.changeMode(AudioControllerMode.HDMI, subjectTag)
            R.id.zone_1_btn -> audioController?.toggleZoneState(1, subjectTag)
            R.id.zone_2_btn -> audioController?.toggleZoneState(2, subjectTag)
            R.id.zone_3_btn -> audioController?.toggleZoneState(3, subjectTag)
            R.id.zone_4_btn -> audioController?.toggleZoneState(4, subjectTag)
            // Sends the opposite of the current state: playing gives playPause(false); with no
            // controller the call is skipped.
            R.id.play_btn -> audioController?.playPause(audioController?.isPlaying != true, subjectTag)
            R.id.next_btn -> audioController?.nextTrack(subjectTag)
            R.id.previous_btn -> audioController?.previousTrack(subjectTag)
            R.id.shuffle_btn -> audioController?.toggleShuffle(subjectTag)
            R.id.repeat_btn -> audioController?.toggleRepeat(subjectTag)
        }

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        // Skips the progress set by updateStateUi and by the timer, so only drags are sent to the
        // device.
        if (!fromUser) return

        val subjectTag = Utilities.createSubjectTag(SubjectType.GATEWAY, null)

        when {
            // music seek bar
            seekBar != null && seekBar.id == musicSeekbar.id -> {
                // Without a current track the drag is dropped.
                val duration = audioController?.getCurrentTrack()?.duration ?: return

                Log.d(
                    AudioControllerDetailFragment.TAG,
                    "onProgressChanged: duration: $duration prgress: $progress",
                )

                // Progress is already in seconds because the bar's max is the duration in seconds.
                val passedTime = progress

                audioController?.changeTrackPassedTime(
                    passedTime.toInt(),
                    subjectTag
                )
            }

            // Volume seek bar
            seekBar != null && seekBar.id == volumeSeekBar.id -> {
                // Android calls this for each step of a drag, so each step sends its own volume
                // command.
                audioController?.changeVolume(progress, subjectTag)
            }
        }

    }

    /**
     * Only logs; commands are sent from onProgressChanged, not when a touch starts or ends.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        Log.d(AudioControllerDetailFragment.TAG, "onStartTrackingTouch: ")
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        Log.d(AudioControllerDetailFragment.TAG, "onStopTrackingTouch: ")
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        when {

            // Only user toggles get here, because updateStateUi removes this listener while it
            // sets the switch.
            buttonView != null && buttonView.id == powerSwitch.id -> {

                val subjectTag = Utilities.createSubjectTag(SubjectType.GATEWAY, null)
                audioController?.changePower(isChecked, subjectTag)
            }

        }

    }


}
