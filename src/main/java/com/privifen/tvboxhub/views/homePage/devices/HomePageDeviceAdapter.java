/*
 * Shows each home device as a tile in a Flexbox-managed RecyclerView. Each tile gets a layout and
 * holder for its device type and shows the device's live state, or a dimmed look while
 * disconnected. getItemViewType passes the device type's integer to onCreateViewHolder, which
 * inflates the matching layout and builds a holder subclass. onBindViewHolder fills that holder,
 * sizes the tile by how many cells it spans, and records its row and column on a four-column grid
 * in static maps. Holders report focus through setSelectedItem, which stores the focused position;
 * onClick uses that position to start DeviceDetailsActivity for the device.
 */
package com.privifen.tvboxhub.views.homePage.devices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType;
import com.privifen.tvboxhub.core.musicPlayer.TrackItem;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.utility.TimeManager;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is also the click listener attached to every tile, so one onClick serves all
 * positions and works from the stored focus rather than from the clicked view.
 */
public class HomePageDeviceAdapter extends RecyclerView.Adapter<HomePageDeviceAdapter.BasicDeviceViewHolder> implements View.OnClickListener {
    private static final String TAG = "HomePageDeviceAdapter";

    /**
     * Receives every focus change made through setSelectedItem; it must be non-null before any
     * tile can gain focus.
     */
    DeviceAdapterListener listener;
    Context context;
    DisplayMetrics displayMetrics;

    /**
     * Maps a "row,col" key to the adapter position placed in that cell. It is public and static,
     * so it is shared by every adapter instance and keeps entries between data sets; this class
     * only adds or overwrites keys.
     */
    public static HashMap<String, Integer> itemHashMap = new HashMap<>();
    /**
     * Largest row number assigned so far by onBindViewHolder; this class only raises it, never
     * lowers it.
     */
    public static int maxRow = 0;

    /**
     * These three static maps hold, for each bound position, its row, its starting column and the
     * cell count (holder.ratio) it occupies. The bind of position n reads the entries for n - 1 to
     * place itself.
     */
    static HashMap<Integer, Integer> rowHashMap = new HashMap<>();
    static HashMap<Integer, Integer> columnHashMap = new HashMap<>();
    static HashMap<Integer, Integer> ratioHashMap = new HashMap<>();

    /**
     * Only stores its arguments; the device list starts empty until setDataList is called.
     */
    public HomePageDeviceAdapter(Context context, DisplayMetrics displayMetrics, DeviceAdapterListener deviceAdapterListener) {
        this.context = context;
        this.listener = deviceAdapterListener;
        this.displayMetrics = displayMetrics;
    }

    /**
     * Uses the device type's integer value as the view type, so RecyclerView only recycles a
     * holder into a position of the same device type; onCreateViewHolder turns the integer back
     * into the enum.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getDeviceType().getValue();
    }

    /**
     * Position of the tile that currently has focus, or -1 when none has; written only by
     * setSelectedItem.
     */
    int selectedItem = -1;

    /**
     * Ignores which view was clicked and opens the details for the focused position instead,
     * passing the device UUID under the "UUID" extra. With no focused tile (-1) nothing happens.
     */
    @Override
    public void onClick(View v) {
        // Guards against a stale focus index, for example after setDataList replaced the list with
        // a shorter one.
        if (selectedItem >= 0 && selectedItem <= dataList.size() - 1) {
            Intent i = new Intent(context, DeviceDetailsActivity.class);
            i.putExtra("UUID", dataList.get(selectedItem).getUuid());
            context.startActivity(i);
        }
    }

    /**
     * Chooses a layout and holder class for the view type. The ratio passed to each holder (1 or
     * 2) picks its focus animations and its cell count in the grid placement; curtain holders may
     * change it later at bind time.
     */
    @NonNull
    @Override
    public BasicDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder returnedHolder;
        BasicDeviceViewHolder basicDeviceViewHolder;
        // Converts the integer produced by getItemViewType back into the device type enum.
        HomeDeviceType homeDeviceType = HomeDeviceType.fromInt(viewType);
        switch (homeDeviceType) {
            case FOUR_POLE_SWITCH:
                View FourPoleSwitchDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_four_pole_switch, parent, false);
                basicDeviceViewHolder = new FourPoleSwitchDeviceViewHolder(FourPoleSwitchDeviceView);

                break;

            // A three-pole switch holder is built with ratio 2, the same as the four-pole holder,
            // which passes 2 to this chain itself.
            case THREE_POLE_SWITCH:
                View ThreePoleSwitchDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_three_pole_switch, parent, false);
                basicDeviceViewHolder = new ThreePoleSwitchDeviceViewHolder(ThreePoleSwitchDeviceView, 2);

                break;

            case DPST:
                View doublePoleSwitchDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_double_pole_switch, parent, false);
                basicDeviceViewHolder = new DoublePoleSwitchDeviceViewHolder(doublePoleSwitchDeviceView, 2);
                break;

            case SINGLE_POLE_SWITCH:
                View singlePoleSwitchDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_single_pole_switch, parent, false);
                basicDeviceViewHolder = new SinglePoleSwitchDeviceViewHolder(singlePoleSwitchDeviceView, 1);
                break;

            case PLUG:
                View plugDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_plug, parent, false);
                basicDeviceViewHolder = new PlugDeviceViewHolder(plugDeviceView);
                break;

            // The BLE door sensor and the Wi-Fi door sensor share one layout and holder;
            // onBindViewHolder reads their state through different getters.
            case DOOR:
            case WIFI_DOOR_SENSOR:
                View doorSensorDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_door_sensor, parent, false);
                basicDeviceViewHolder = new DoorSensorDeviceViewHolder(doorSensorDeviceView);
                break;

            // Both motion sensor kinds share one layout and holder, as the door sensors do.
            case MOTION:
            case WIFI_MOTION_SENSOR:
                View motionSensorDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_motion_sensor, parent, false);
                basicDeviceViewHolder = new MotionSensorDeviceViewHolder(motionSensorDeviceView);
                break;

            // The three thermostat types share one layout and holder.
            case MARSUS_THERMOSTAT:
            case SEDNA_THERMOSTAT:
            case PRIVIFEN_THERMOSTAT:
                View sednaThermostatDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_thermostat, parent, false);
                basicDeviceViewHolder = new ThermostatDeviceViewHolder(sednaThermostatDeviceView);
                break;

            // Both remote types share one layout and holder.
            case TUYA_REMOTE:
            case IR_REMOTE:
                View tuyaRemoteDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_tuya_remote, parent, false);
                basicDeviceViewHolder = new TuyaRemoteDeviceViewHolder(tuyaRemoteDeviceView);
                break;

            case SIREN: {
                View sirenDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_siren, parent, false);
                basicDeviceViewHolder = new SirenDeviceViewHolder(sirenDeviceView);
                break;
            }

            case CURTAIN: {
                View curtainDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_curtain2, parent, false);
                // Curtain holders start at ratio 2; onBindViewHolder drops it to 1 for
                // single-channel curtains.
                basicDeviceViewHolder = new Curtain2DeviceViewHolder(curtainDeviceView, 2);
                break;
            }

            case SCENARIO_SWITCH: {
                View curtainDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_scenario_switch, parent, false);
                basicDeviceViewHolder = new ScenarioSwitchDeviceViewHolder(curtainDeviceView, 2);
                break;
            }

            case RELAY4: {
                View relayDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_relay, parent, false);
                basicDeviceViewHolder = new RelayDeviceViewHolder(relayDeviceView, 2);
                break;
            }

            case AUDIO_CONTROLLER:
                View audioControllerDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_audio_controller, parent, false);
                basicDeviceViewHolder = new AudioControllerViewHolder(audioControllerDeviceView, 2);
                break;
            case EVAPORATE_COOLER:
                View evaporateCoolerDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_evaporate_cooler, parent, false);
                basicDeviceViewHolder = new EvaporateCoolerDeviceViewHolder(evaporateCoolerDeviceView, 2);
                break;
            case MULTI_PURPOSE_SENSOR:
                View multiSensorDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_multi_purpose_sensor, parent, false);
                basicDeviceViewHolder = new MultiPurposeSensorViewHolder(multiSensorDeviceView, 2);
                break;
            case TOILET_SWITCH:
                View ToiletSwitchDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_toilet_switch, parent, false);
                basicDeviceViewHolder = new ToiletSwitchViewHolder(ToiletSwitchDeviceView, 2);
                break;

            // Elevator switches reuse the door bell layout and holder; the bind code sets the
            // elevator icon and texts itself.
            case ELEVATOR_SWITCH:
            case DOOR_BELL:
                View doorBellDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_door_bell, parent, false);
                basicDeviceViewHolder = new DoorBellDeviceViewHolder(doorBellDeviceView, 1);
                break;

            // Inflates the toilet switch layout, so CurtainLampViewHolder looks up the toilet
            // layout's light, fan, spray and music view ids and repurposes them.
            case CURTAIN_LAMP:
                View curtainLampDeviceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_toilet_switch, parent, false);
                basicDeviceViewHolder = new CurtainLampViewHolder(curtainLampDeviceView, 2);
                break;

            // Any type not listed here gets a plain holder with no inflated view.
            default:
                basicDeviceViewHolder = new BasicDeviceViewHolder(null, 1);
        }

        // Every branch above assigns basicDeviceViewHolder, so this cast back to
        // BasicDeviceViewHolder always holds.
        returnedHolder = basicDeviceViewHolder;

        return (BasicDeviceViewHolder) returnedHolder;
    }

    /**
     * Fills a recycled or new holder for one position in four steps: name and room texts, state
     * views chosen by connection state and device type, tile size and margins, then grid row and
     * column. Because holders are recycled, each branch must reset every view it changes, or the
     * values from the previous device remain.
     */
    @Override
    public void onBindViewHolder(@NonNull BasicDeviceViewHolder holder, int position) {
        // holder.position and the tag set below both hold this position; the focus listener reads
        // the tag to know which tile gained focus.
        holder.position = position;
        holder.deviceNameTv.setText(dataList.get(position).getAliasName());
        // The tag must be an Integer, since the focus listener casts it with (int).
        holder.deviceNameTv.setTag(position);

        // From here on the name FlexboxLayoutManager refers to this local layout params object,
        // not to the class. The cast needs the RecyclerView to be laid out by
        // FlexboxLayoutManager.
        FlexboxLayoutManager.LayoutParams FlexboxLayoutManager = (FlexboxLayoutManager.LayoutParams) holder.layout.getLayoutParams(); //Casting to Flexbox LayoutParams to set other property if we want

        // A flex grow of 1 lets the tile take extra line space, but the max width and height set
        // further down cap that growth at the computed size.
        FlexboxLayoutManager.setFlexGrow(1.0f);

        // The room line shows only when both the room and its name are non-null; otherwise it is
        // GONE so it takes no space.
        Room room = dataList.get(position).getRoomObj();

        if (room != null && dataList.get(position).getRoomObj().getName() != null) {
            holder.roomNameTv.setVisibility(View.VISIBLE);
            holder.roomNameTv.setText(dataList.get(position).getRoomObj().getName());
        } else {
            holder.roomNameTv.setVisibility(View.GONE);
        }

        // number of grid cells the item spans, used for its width
        int sizeRatio = 1;

        // Only CONNECTED counts as connected; any other state shows the disconnect overlay and the
        // dimmed branch below.
        if (dataList.get(position).getConnectionState() == ConnectionState.CONNECTED) {
            // Hides the disconnect overlay, which a previous disconnected bind of this recycled
            // holder may have shown.
            holder.disconnectLayout.setVisibility(View.GONE);

            // Each case casts the holder and the device to the concrete types that
            // onCreateViewHolder and the data model pair with this device type. Cases set
            // sizeRatio to 2 for wide tiles; the others keep 1.
            switch (dataList.get(position).getDeviceType()) {
                // Audio tiles always take two cells, whatever their playback state.
                case AUDIO_CONTROLLER:
                    sizeRatio = 2;
                    AudioControllerViewHolder audioControllerViewHolder = (AudioControllerViewHolder) holder;
                    AudioControllerDevice audioControllerDevice = (AudioControllerDevice) dataList.get(position);
                    TrackItem track = audioControllerDevice.getCurrentTrack();
                    // With no current track the artist, title and duration texts keep whatever the
                    // holder showed before.
                    if (track != null) {
                        audioControllerViewHolder.artistTv.setText(track.getArtists());
                        audioControllerViewHolder.musicTv.setText(track.getName());
                        audioControllerViewHolder.durationTv.setText(track.getStringDuration());
                    }

                    // When playing, the seek bar and passed-time text are driven by a one-second
                    // CountDownTimer that starts from the device's reported passed time. A playing
                    // device with no track starts no timer.
                    if (audioControllerDevice.isPlaying()) {
                        audioControllerViewHolder.playIv.setImageResource(R.drawable.ic_pause_audio_controller);
                        if (track != null)
                            audioControllerViewHolder.createAndStartTimer(track.getDuration(), audioControllerDevice.getTrackPassedTime());
                    } else {
                        audioControllerViewHolder.playIv.setImageResource(R.drawable.ic_play_audio_controller);
                        // When paused, pauseTimer stops any timer left running by an earlier bind
                        // of this holder. With no track the duration passed is 0, which pauseTimer
                        // turns into progress 0. pauseTimer then writes the same passed time to
                        // this text.
                        audioControllerViewHolder.passedTimeTv.setText(TimeManager.convertSecondDurationToTimeString(audioControllerDevice.getTrackPassedTime()));
                        audioControllerViewHolder.pauseTimer(track != null ? track.getDuration() : 0, audioControllerDevice.getTrackPassedTime());
                    }

                    // Repeat mode picks the icon and tint. ONE_TRACK only swaps the icon and keeps
                    // the tint left by the previous bind, and any other value changes neither.
                    if (audioControllerDevice.getRepeat() == PlayerRepeatType.WHOLE_LIST) {
                        audioControllerViewHolder.repeatIv.setImageResource(R.drawable.ic_repeat);
                        audioControllerViewHolder.repeatIv.setColorFilter(ContextCompat.getColor(context, R.color.enable_repeat_color), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else if (audioControllerDevice.getRepeat() == PlayerRepeatType.ONE_TRACK)
                        audioControllerViewHolder.repeatIv.setImageResource(R.drawable.ic_repeat_one_track);
                    else if (audioControllerDevice.getRepeat() == PlayerRepeatType.OFF) {
                        audioControllerViewHolder.repeatIv.setImageResource(R.drawable.ic_repeat);
                        audioControllerViewHolder.repeatIv.setColorFilter(ContextCompat.getColor(context, R.color.disable_shuffle_color), android.graphics.PorterDuff.Mode.SRC_IN);
                    }

                    // The shuffle icon keeps its shape and only changes tint with the shuffle
                    // flag.
                    if (audioControllerDevice.getShuffle())
                        audioControllerViewHolder.shuffleIv.setColorFilter(ContextCompat.getColor(context, R.color.enable_shuffle_color), android.graphics.PorterDuff.Mode.SRC_IN);
                    else
                        audioControllerViewHolder.shuffleIv.setColorFilter(ContextCompat.getColor(context, R.color.disable_shuffle_color), android.graphics.PorterDuff.Mode.SRC_IN);
                    break;

                // Plugs are one-cell tiles. Any state other than ON is drawn as off.
                case PLUG:
                    PlugDeviceViewHolder plugDeviceViewHolder = (PlugDeviceViewHolder) holder;
                    // Restores full opacity, because a disconnected bind of this recycled holder
                    // dims these views to 0.45.
                    plugDeviceViewHolder.plugStateTv.setAlpha(1f);
                    plugDeviceViewHolder.plugStateIv.setAlpha(1f);
                    PlugWifiDevice plugDevice = (PlugWifiDevice) dataList.get(position);

                    if (plugDevice.getState() == PlugState.ON) {
                        plugDeviceViewHolder.plugStateTv.setText(context.getString(R.string.on));
                        plugDeviceViewHolder.plugStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                        plugDeviceViewHolder.plugStateIv.setImageResource(R.drawable.ic_plug_on_2);
                    } else {
                        plugDeviceViewHolder.plugStateTv.setText(context.getString(R.string.off));
                        plugDeviceViewHolder.plugStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        plugDeviceViewHolder.plugStateIv.setImageResource(R.drawable.ic_plug_off);
                    }
                    break;

                // Four-pole switches take two cells. Each pole gets its own text, icon and color,
                // and a pole in neither ON nor OFF keeps what the previous bind showed.
                case FOUR_POLE_SWITCH:
                    FourPoleSwitchDeviceViewHolder fourPoleSwitchDeviceViewHolder = (FourPoleSwitchDeviceViewHolder) holder;
                    FourPoleSwitchDevice fourPoleSwitchDevice = (FourPoleSwitchDevice) dataList.get(position);
                    sizeRatio = 2;

                    // Undoes the 0.45 dimming a disconnected bind may have left on all eight pole
                    // views.
                    fourPoleSwitchDeviceViewHolder.firstPoleStateTv.setAlpha(1f);
                    fourPoleSwitchDeviceViewHolder.firstPoleStateIv.setAlpha(1f);
                    fourPoleSwitchDeviceViewHolder.secondPoleStateTv.setAlpha(1f);
                    fourPoleSwitchDeviceViewHolder.secondPoleStateIv.setAlpha(1f);
                    fourPoleSwitchDeviceViewHolder.thirdPoleStateTv.setAlpha(1f);
                    fourPoleSwitchDeviceViewHolder.thirdPoleStateIv.setAlpha(1f);
                    fourPoleSwitchDeviceViewHolder.fourPoleStateTv.setAlpha(1f);
                    fourPoleSwitchDeviceViewHolder.fourPoleStateIv.setAlpha(1f);

                    // With custom naming on and a name present, the pole's own name replaces the
                    // on/off word; the icon and text color still show the state.
                    if (fourPoleSwitchDevice.getFirstPole() == PoleSwitchState.ON) {
                        if (fourPoleSwitchDevice.isCustomNameEnable() && fourPoleSwitchDevice.getFirstPoleName() != null)
                            fourPoleSwitchDeviceViewHolder.firstPoleStateTv.setText(fourPoleSwitchDevice.getFirstPoleName());
                        else
                            fourPoleSwitchDeviceViewHolder.firstPoleStateTv.setText(context.getString(R.string.on));
                        fourPoleSwitchDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_first_pole_on);
                        fourPoleSwitchDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (fourPoleSwitchDevice.getFirstPole() == PoleSwitchState.OFF) {
                        if (fourPoleSwitchDevice.isCustomNameEnable() && fourPoleSwitchDevice.getFirstPoleName() != null)
                            fourPoleSwitchDeviceViewHolder.firstPoleStateTv.setText(fourPoleSwitchDevice.getFirstPoleName());
                        else
                            fourPoleSwitchDeviceViewHolder.firstPoleStateTv.setText(context.getString(R.string.off));
                        fourPoleSwitchDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_first_pole_off);
                        fourPoleSwitchDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    }

                    if (fourPoleSwitchDevice.getSecondPole() == PoleSwitchState.ON) {
                        if (fourPoleSwitchDevice.isCustomNameEnable() && fourPoleSwitchDevice.getSecondPoleName() != null)
                            fourPoleSwitchDeviceViewHolder.secondPoleStateTv.setText(fourPoleSwitchDevice.getSecondPoleName());
                        else
                            fourPoleSwitchDeviceViewHolder.secondPoleStateTv.setText(context.getString(R.string.on));
                        fourPoleSwitchDeviceViewHolder.secondPoleStateIv.setImageResource(R.drawable.ic_second_pole_on);
                        fourPoleSwitchDeviceViewHolder.secondPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (fourPoleSwitchDevice.getSecondPole() == PoleSwitchState.OFF) {
                        if (fourPoleSwitchDevice.isCustomNameEnable() && fourPoleSwitchDevice.getSecondPoleName() != null)
                            fourPoleSwitchDeviceViewHolder.secondPoleStateTv.setText(fourPoleSwitchDevice.getSecondPoleName());
                        else
                            fourPoleSwitchDeviceViewHolder.secondPoleStateTv.setText(context.getString(R.string.off));
                        fourPoleSwitchDeviceViewHolder.secondPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        fourPoleSwitchDeviceViewHolder.secondPoleStateIv.setImageResource(R.drawable.ic_second_pole_off);
                    }

                    if (fourPoleSwitchDevice.getThirdPole() == PoleSwitchState.ON) {
                        if (fourPoleSwitchDevice.isCustomNameEnable() && fourPoleSwitchDevice.getThirdPoleName() != null)
                            fourPoleSwitchDeviceViewHolder.thirdPoleStateTv.setText(fourPoleSwitchDevice.getThirdPoleName());
                        else
                            fourPoleSwitchDeviceViewHolder.thirdPoleStateTv.setText(context.getString(R.string.on));
                        fourPoleSwitchDeviceViewHolder.thirdPoleStateIv.setImageResource(R.drawable.ic_third_pole_on);
                        fourPoleSwitchDeviceViewHolder.thirdPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (fourPoleSwitchDevice.getThirdPole() == PoleSwitchState.OFF) {
                        if (fourPoleSwitchDevice.isCustomNameEnable() && fourPoleSwitchDevice.getThirdPoleName() != null)
                            fourPoleSwitchDeviceViewHolder.thirdPoleStateTv.setText(fourPoleSwitchDevice.getThirdPoleName());
                        else
                            fourPoleSwitchDeviceViewHolder.thirdPoleStateTv.setText(context.getString(R.string.off));
                        fourPoleSwitchDeviceViewHolder.thirdPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        fourPoleSwitchDeviceViewHolder.thirdPoleStateIv.setImageResource(R.drawable.ic_third_pole_off);
                    }

                    if (fourPoleSwitchDevice.getForthPole() == PoleSwitchState.ON) {
                        if (fourPoleSwitchDevice.isCustomNameEnable() && fourPoleSwitchDevice.getFourthPoleName() != null)
                            fourPoleSwitchDeviceViewHolder.fourPoleStateTv.setText(fourPoleSwitchDevice.getFourthPoleName());
                        else
                            fourPoleSwitchDeviceViewHolder.fourPoleStateTv.setText(context.getString(R.string.on));
                        fourPoleSwitchDeviceViewHolder.fourPoleStateIv.setImageResource(R.drawable.ic_fourth_pole_on);
                        fourPoleSwitchDeviceViewHolder.fourPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (fourPoleSwitchDevice.getForthPole() == PoleSwitchState.OFF) {
                        if (fourPoleSwitchDevice.isCustomNameEnable() && fourPoleSwitchDevice.getFourthPoleName() != null)
                            fourPoleSwitchDeviceViewHolder.fourPoleStateTv.setText(fourPoleSwitchDevice.getFourthPoleName());
                        else
                            fourPoleSwitchDeviceViewHolder.fourPoleStateTv.setText(context.getString(R.string.off));
                        fourPoleSwitchDeviceViewHolder.fourPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        fourPoleSwitchDeviceViewHolder.fourPoleStateIv.setImageResource(R.drawable.ic_fourth_pole_off);
                    }

                    break;

                // Three-pole switches always show the plain on/off words and do not read custom
                // pole names.
                case THREE_POLE_SWITCH:
                    ThreePoleSwitchDeviceViewHolder threePoleSwitchDeviceViewHolder = (ThreePoleSwitchDeviceViewHolder) holder;
                    ThreePoleSwitchDevice threePoleSwitchDevice = (ThreePoleSwitchDevice) dataList.get(position);
                    sizeRatio = 2;

                    threePoleSwitchDeviceViewHolder.firstPoleStateTv.setAlpha(1f);
                    threePoleSwitchDeviceViewHolder.firstPoleStateIv.setAlpha(1f);
                    threePoleSwitchDeviceViewHolder.secondPoleStateTv.setAlpha(1f);
                    threePoleSwitchDeviceViewHolder.secondPoleStateIv.setAlpha(1f);
                    threePoleSwitchDeviceViewHolder.thirdPoleStateTv.setAlpha(1f);
                    threePoleSwitchDeviceViewHolder.thirdPoleStateIv.setAlpha(1f);

                    if (threePoleSwitchDevice.getFirstPole() == PoleSwitchState.ON) {
                        threePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(context.getString(R.string.on));
                        threePoleSwitchDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_first_pole_on);
                        threePoleSwitchDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (threePoleSwitchDevice.getFirstPole() == PoleSwitchState.OFF) {
                        threePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(context.getString(R.string.off));
                        threePoleSwitchDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_first_pole_off);
                        threePoleSwitchDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    }

                    if (threePoleSwitchDevice.getSecondPole() == PoleSwitchState.ON) {
                        threePoleSwitchDeviceViewHolder.secondPoleStateTv.setText(context.getString(R.string.on));
                        threePoleSwitchDeviceViewHolder.secondPoleStateIv.setImageResource(R.drawable.ic_second_pole_on);
                        threePoleSwitchDeviceViewHolder.secondPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (threePoleSwitchDevice.getSecondPole() == PoleSwitchState.OFF) {
                        threePoleSwitchDeviceViewHolder.secondPoleStateTv.setText(context.getString(R.string.off));
                        threePoleSwitchDeviceViewHolder.secondPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        threePoleSwitchDeviceViewHolder.secondPoleStateIv.setImageResource(R.drawable.ic_second_pole_off);
                    }

                    if (threePoleSwitchDevice.getThirdPole() == PoleSwitchState.ON) {
                        threePoleSwitchDeviceViewHolder.thirdPoleStateTv.setText(context.getString(R.string.on));
                        threePoleSwitchDeviceViewHolder.thirdPoleStateIv.setImageResource(R.drawable.ic_third_pole_on);
                        threePoleSwitchDeviceViewHolder.thirdPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (threePoleSwitchDevice.getThirdPole() == PoleSwitchState.OFF) {
                        threePoleSwitchDeviceViewHolder.thirdPoleStateTv.setText(context.getString(R.string.off));
                        threePoleSwitchDeviceViewHolder.thirdPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        threePoleSwitchDeviceViewHolder.thirdPoleStateIv.setImageResource(R.drawable.ic_third_pole_off);
                    }
                    break;

                // Double-pole switches take two cells and follow the same custom-name rule as the
                // four-pole case for both poles.
                case DPST:
                    DoublePoleSwitchDeviceViewHolder doublePoleSwitchDeviceViewHolder = (DoublePoleSwitchDeviceViewHolder) holder;
                    sizeRatio = 2;

                    doublePoleSwitchDeviceViewHolder.firstPoleStateTv.setAlpha(1f);
                    doublePoleSwitchDeviceViewHolder.firstPoleStateIv.setAlpha(1f);
                    doublePoleSwitchDeviceViewHolder.secondPoleStateTv.setAlpha(1f);
                    doublePoleSwitchDeviceViewHolder.secondPoleStateIv.setAlpha(1f);

                    DpstWifiDevice dpstDevice = (DpstWifiDevice) dataList.get(position);

                    if (dpstDevice.getFirstPole() == PoleSwitchState.ON) {
                        if (dpstDevice.isCustomNameEnable() && dpstDevice.getFirstPoleName() != null)
                            doublePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(dpstDevice.getFirstPoleName());
                        else
                            doublePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(context.getString(R.string.on));
                        doublePoleSwitchDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                        doublePoleSwitchDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_first_pole_on);
                    } else if (dpstDevice.getFirstPole() == PoleSwitchState.OFF) {
                        if (dpstDevice.isCustomNameEnable() && dpstDevice.getFirstPoleName() != null)
                            doublePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(dpstDevice.getFirstPoleName());
                        else
                            doublePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(context.getString(R.string.off));
                        doublePoleSwitchDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_first_pole_off);
                        doublePoleSwitchDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    }

                    if (dpstDevice.getSecondPole() == PoleSwitchState.ON) {
                        if (dpstDevice.isCustomNameEnable() && dpstDevice.getSecondPoleName() != null)
                            doublePoleSwitchDeviceViewHolder.secondPoleStateTv.setText(dpstDevice.getSecondPoleName());
                        else
                            doublePoleSwitchDeviceViewHolder.secondPoleStateTv.setText(context.getString(R.string.on));
                        doublePoleSwitchDeviceViewHolder.secondPoleStateIv.setImageResource(R.drawable.ic_second_pole_on);
                        doublePoleSwitchDeviceViewHolder.secondPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (dpstDevice.getSecondPole() == PoleSwitchState.OFF) {
                        if (dpstDevice.isCustomNameEnable() && dpstDevice.getSecondPoleName() != null)
                            doublePoleSwitchDeviceViewHolder.secondPoleStateTv.setText(dpstDevice.getSecondPoleName());
                        else
                            doublePoleSwitchDeviceViewHolder.secondPoleStateTv.setText(context.getString(R.string.off));
                        doublePoleSwitchDeviceViewHolder.secondPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        doublePoleSwitchDeviceViewHolder.secondPoleStateIv.setImageResource(R.drawable.ic_second_pole_off);
                    }

                    break;

                // Curtain lamp tiles take two cells; the holder sets opacity first and then draws
                // only the two light poles from the device.
                case CURTAIN_LAMP:
                    CurtainLampViewHolder curtainLampViewHolder = (CurtainLampViewHolder) holder;
                    CurtainLampDevice curtainLampDevice = (CurtainLampDevice) dataList.get(position);
                    sizeRatio = 2;

                    curtainLampViewHolder.setupConnectedView();
                    curtainLampViewHolder.updateStateUi(curtainLampDevice);
                    break;

                // Single-pole switches take one cell; the text is the pole name when custom naming
                // is on and a name exists, otherwise the on/off string.
                case SINGLE_POLE_SWITCH:
                    SinglePoleSwitchDeviceViewHolder singlePoleSwitchDeviceViewHolder = (SinglePoleSwitchDeviceViewHolder) holder;

                    singlePoleSwitchDeviceViewHolder.firstPoleStateTv.setAlpha(1f);
                    singlePoleSwitchDeviceViewHolder.firstPoleStateIv.setAlpha(1f);

                    SinglePoleSwitchDevice singlePoleSwitchDevice = (SinglePoleSwitchDevice) dataList.get(position);

                    if (singlePoleSwitchDevice.getFirstPole() == PoleSwitchState.ON) {
                        singlePoleSwitchDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_first_pole_on);

                        if (singlePoleSwitchDevice.isCustomNameEnable() && singlePoleSwitchDevice.getPoleName() != null)
                            singlePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(singlePoleSwitchDevice.getPoleName());
                        else
                            singlePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(R.string.on);
                        singlePoleSwitchDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (singlePoleSwitchDevice.getFirstPole() == PoleSwitchState.OFF) {
                        singlePoleSwitchDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_first_pole_off);
                        if (singlePoleSwitchDevice.isCustomNameEnable() && singlePoleSwitchDevice.getPoleName() != null)
                            singlePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(singlePoleSwitchDevice.getPoleName());
                        else
                            singlePoleSwitchDeviceViewHolder.firstPoleStateTv.setText(R.string.off);
                        singlePoleSwitchDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    }
                    break;

                // Sirens take one cell; their state comes from getAlarming, not from getState.
                case SIREN:
                    SirenDeviceViewHolder sirenDeviceViewHolder = (SirenDeviceViewHolder) holder;

                    sirenDeviceViewHolder.stateIv.setAlpha(1f);
                    sirenDeviceViewHolder.stateTv.setAlpha(1f);

                    WifiSirenDevice sirenDevice = (WifiSirenDevice) dataList.get(position);

                    // Logs the siren's getState at debug level on every bind, which helps compare
                    // it with the alarming flag used below.
                    Log.d(TAG, "onBindViewHolder: " + sirenDevice.getState());
                    // Only 1 and 0 are handled; any other alarming value leaves text and icon as
                    // the previous bind set them.
                    if (sirenDevice.getAlarming() == 1) {
                        sirenDeviceViewHolder.stateTv.setText(context.getString(R.string.on));
                        sirenDeviceViewHolder.stateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                        sirenDeviceViewHolder.stateIv.setImageResource(R.drawable.ic_siren_on);
                    } else if (sirenDevice.getAlarming() == 0) {
                        sirenDeviceViewHolder.stateTv.setText(context.getString(R.string.off));
                        sirenDeviceViewHolder.stateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        sirenDeviceViewHolder.stateIv.setImageResource(R.drawable.ic_device_siren);
                    }

                    break;

                // BLE door sensor: OPEN and CLOSE select text, color and icon; any other value
                // leaves the previous ones.
                case DOOR:
                    DoorSensorDeviceViewHolder doorSensorDeviceViewHolder = (DoorSensorDeviceViewHolder) holder;

                    doorSensorDeviceViewHolder.doorSensorStateTv.setAlpha(1f);
                    doorSensorDeviceViewHolder.doorSensorStateIv.setAlpha(1f);
                    DoorSensorDevice doorSensorDevice = (DoorSensorDevice) dataList.get(position);

                    if (doorSensorDevice.getDoorState() == DoorState.OPEN) {
                        doorSensorDeviceViewHolder.doorSensorStateTv.setText(context.getString(R.string.open));
                        doorSensorDeviceViewHolder.doorSensorStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                        doorSensorDeviceViewHolder.doorSensorStateIv.setImageResource(R.drawable.ic_door_open);
                    } else if (doorSensorDevice.getDoorState() == DoorState.CLOSE) {
                        doorSensorDeviceViewHolder.doorSensorStateTv.setText(context.getString(R.string.close));
                        doorSensorDeviceViewHolder.doorSensorStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        doorSensorDeviceViewHolder.doorSensorStateIv.setImageResource(R.drawable.ic_door_close);
                    }
                    break;

                // Wi-Fi door sensor: same views and states as the BLE case, but read through
                // getState on a different model class.
                case WIFI_DOOR_SENSOR:
                    DoorSensorDeviceViewHolder wifiDoorSensorDeviceViewHolder = (DoorSensorDeviceViewHolder) holder;

                    wifiDoorSensorDeviceViewHolder.doorSensorStateTv.setAlpha(1f);
                    wifiDoorSensorDeviceViewHolder.doorSensorStateIv.setAlpha(1f);
                    WifiDoorSensor wifiDoorSensorDevice = (WifiDoorSensor) dataList.get(position);

                    if (wifiDoorSensorDevice.getState() == DoorState.OPEN) {
                        wifiDoorSensorDeviceViewHolder.doorSensorStateTv.setText(context.getString(R.string.open));
                        wifiDoorSensorDeviceViewHolder.doorSensorStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                        wifiDoorSensorDeviceViewHolder.doorSensorStateIv.setImageResource(R.drawable.ic_door_open);
                    } else if (wifiDoorSensorDevice.getState() == DoorState.CLOSE) {
                        wifiDoorSensorDeviceViewHolder.doorSensorStateTv.setText(context.getString(R.string.close));
                        wifiDoorSensorDeviceViewHolder.doorSensorStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        wifiDoorSensorDeviceViewHolder.doorSensorStateIv.setImageResource(R.drawable.ic_door_close);
                    }
                    break;

                // BLE motion sensor: MOTION shows the detected icon in the "on" color, IMMOBILE
                // the not-detected icon in the "off" color.
                case MOTION:
                    MotionSensorDeviceViewHolder motionSensorDeviceViewHolder = (MotionSensorDeviceViewHolder) holder;

                    motionSensorDeviceViewHolder.motionSensorStateTv.setAlpha(1f);
                    motionSensorDeviceViewHolder.motionSensorStateIv.setAlpha(1f);
                    MotionSensorDevice motionSensorDevice = (MotionSensorDevice) dataList.get(position);

                    if (motionSensorDevice.getMotionState() == MotionState.MOTION) {
                        motionSensorDeviceViewHolder.motionSensorStateTv.setText(context.getString(R.string.motion));
                        motionSensorDeviceViewHolder.motionSensorStateIv.setImageResource(R.drawable.ic_motion_detected);
                        motionSensorDeviceViewHolder.motionSensorStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (motionSensorDevice.getMotionState() == MotionState.IMMOBILE) {
                        motionSensorDeviceViewHolder.motionSensorStateTv.setText(context.getString(R.string.no_motion));
                        motionSensorDeviceViewHolder.motionSensorStateIv.setImageResource(R.drawable.ic_motion_not_detected);
                        motionSensorDeviceViewHolder.motionSensorStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    }
                    break;

                // Wi-Fi motion sensor: same display rule, read through getState on its own model
                // class.
                case WIFI_MOTION_SENSOR:
                    MotionSensorDeviceViewHolder wifiMotionSensorDeviceViewHolder = (MotionSensorDeviceViewHolder) holder;

                    wifiMotionSensorDeviceViewHolder.motionSensorStateTv.setAlpha(1f);
                    wifiMotionSensorDeviceViewHolder.motionSensorStateIv.setAlpha(1f);
                    WifiMotionSensor wifiMotionSensorDevice = (WifiMotionSensor) dataList.get(position);

                    if (wifiMotionSensorDevice.getState() == MotionState.MOTION) {
                        wifiMotionSensorDeviceViewHolder.motionSensorStateTv.setText(context.getString(R.string.motion));
                        wifiMotionSensorDeviceViewHolder.motionSensorStateIv.setImageResource(R.drawable.ic_motion_detected);
                        wifiMotionSensorDeviceViewHolder.motionSensorStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (wifiMotionSensorDevice.getState() == MotionState.IMMOBILE) {
                        wifiMotionSensorDeviceViewHolder.motionSensorStateTv.setText(context.getString(R.string.no_motion));
                        wifiMotionSensorDeviceViewHolder.motionSensorStateIv.setImageResource(R.drawable.ic_motion_not_detected);
                        wifiMotionSensorDeviceViewHolder.motionSensorStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    }
                    break;

                // Thermostat tiles show no state text, only the icon at full opacity.
                case MARSUS_THERMOSTAT:
                case SEDNA_THERMOSTAT:
                case PRIVIFEN_THERMOSTAT:
                    ThermostatDeviceViewHolder sednaThermostatDeviceViewHolder = (ThermostatDeviceViewHolder) holder;

                    sednaThermostatDeviceViewHolder.thermostatStateTv.setVisibility(View.GONE);
                    sednaThermostatDeviceViewHolder.thermostatStateIv.setAlpha(1f);

                    break;

                // Remote tiles show no state text. Their icon is not dimmed when disconnected, so
                // nothing needs restoring here.
                case TUYA_REMOTE:
                case IR_REMOTE:
                    TuyaRemoteDeviceViewHolder tuyaRemoteDeviceViewHolder = (TuyaRemoteDeviceViewHolder) holder;

                    tuyaRemoteDeviceViewHolder.tuyaRemoteStateTv.setVisibility(View.GONE);

                    break;

                // Relays take two cells; each of the four channels follows the on/off and
                // custom-name rule used for switch poles.
                case RELAY4:
                    RelayDeviceViewHolder relayDeviceViewHolder = (RelayDeviceViewHolder) holder;
                    sizeRatio = 2;

                    relayDeviceViewHolder.firstChannelTv.setAlpha(1f);
                    relayDeviceViewHolder.firstChannelIv.setAlpha(1f);
                    relayDeviceViewHolder.secondChannelTv.setAlpha(1f);
                    relayDeviceViewHolder.secondChannelIv.setAlpha(1f);
                    relayDeviceViewHolder.thirdChannelTv.setAlpha(1f);
                    relayDeviceViewHolder.thirdChannelIv.setAlpha(1f);
                    relayDeviceViewHolder.fourthChannelTv.setAlpha(1f);
                    relayDeviceViewHolder.fourthChannelIv.setAlpha(1f);

                    RelayWifiDevice relayDevice = (RelayWifiDevice) dataList.get(position);

                    // Channel names replace the on/off word only when naming is enabled and that
                    // channel's name is non-null.
                    if (relayDevice.getChannel1() == PoleSwitchState.ON) {
                        if (relayDevice.getChannelNamingEnable() && relayDevice.getChannelName1() != null)
                            relayDeviceViewHolder.firstChannelTv.setText(relayDevice.getChannelName1());
                        else
                            relayDeviceViewHolder.firstChannelTv.setText(context.getString(R.string.on));
                        relayDeviceViewHolder.firstChannelIv.setImageResource(R.drawable.ic_relay_channel1_on);
                        relayDeviceViewHolder.firstChannelTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (relayDevice.getChannel1() == PoleSwitchState.OFF) {
                        if (relayDevice.getChannelNamingEnable() && relayDevice.getChannelName1() != null)
                            relayDeviceViewHolder.firstChannelTv.setText(relayDevice.getChannelName1());
                        else
                            relayDeviceViewHolder.firstChannelTv.setText(context.getString(R.string.off));
                        relayDeviceViewHolder.firstChannelIv.setImageResource(R.drawable.ic_relay_channel1_off);
                        relayDeviceViewHolder.firstChannelTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    }

                    if (relayDevice.getChannel2() == PoleSwitchState.ON) {
                        if (relayDevice.getChannelNamingEnable() && relayDevice.getChannelName2() != null)
                            relayDeviceViewHolder.secondChannelTv.setText(relayDevice.getChannelName2());
                        else
                            relayDeviceViewHolder.secondChannelTv.setText(context.getString(R.string.on));
                        relayDeviceViewHolder.secondChannelIv.setImageResource(R.drawable.ic_relay_channel2_on);
                        relayDeviceViewHolder.secondChannelTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (relayDevice.getChannel2() == PoleSwitchState.OFF) {
                        if (relayDevice.getChannelNamingEnable() && relayDevice.getChannelName2() != null)
                            relayDeviceViewHolder.secondChannelTv.setText(relayDevice.getChannelName2());
                        else
                            relayDeviceViewHolder.secondChannelTv.setText(context.getString(R.string.off));
                        relayDeviceViewHolder.secondChannelTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        relayDeviceViewHolder.secondChannelIv.setImageResource(R.drawable.ic_relay_channel2_off);
                    }

                    if (relayDevice.getChannel3() == PoleSwitchState.ON) {
                        if (relayDevice.getChannelNamingEnable() && relayDevice.getChannelName3() != null)
                            relayDeviceViewHolder.thirdChannelTv.setText(relayDevice.getChannelName3());
                        else
                            relayDeviceViewHolder.thirdChannelTv.setText(context.getString(R.string.on));
                        relayDeviceViewHolder.thirdChannelIv.setImageResource(R.drawable.ic_relay_channel3_on);
                        relayDeviceViewHolder.thirdChannelTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (relayDevice.getChannel3() == PoleSwitchState.OFF) {
                        if (relayDevice.getChannelNamingEnable() && relayDevice.getChannelName3() != null)
                            relayDeviceViewHolder.thirdChannelTv.setText(relayDevice.getChannelName3());
                        else
                            relayDeviceViewHolder.thirdChannelTv.setText(context.getString(R.string.off));
                        relayDeviceViewHolder.thirdChannelTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        relayDeviceViewHolder.thirdChannelIv.setImageResource(R.drawable.ic_relay_channel3_off);
                    }

                    if (relayDevice.getChannel4() == PoleSwitchState.ON) {
                        if (relayDevice.getChannelNamingEnable() && relayDevice.getChannelName4() != null)
                            relayDeviceViewHolder.fourthChannelTv.setText(relayDevice.getChannelName4());
                        else
                            relayDeviceViewHolder.fourthChannelTv.setText(context.getString(R.string.on));
                        relayDeviceViewHolder.fourthChannelIv.setImageResource(R.drawable.ic_relay_channel4_on);
                        relayDeviceViewHolder.fourthChannelTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else if (relayDevice.getChannel4() == PoleSwitchState.OFF) {
                        if (relayDevice.getChannelNamingEnable() && relayDevice.getChannelName4() != null)
                            relayDeviceViewHolder.fourthChannelTv.setText(relayDevice.getChannelName4());
                        else
                            relayDeviceViewHolder.fourthChannelTv.setText(context.getString(R.string.off));
                        relayDeviceViewHolder.fourthChannelTv.setTextColor(context.getColor(R.color.device_off_text_color));
                        relayDeviceViewHolder.fourthChannelIv.setImageResource(R.drawable.ic_relay_channel4_off);
                    }

                    break;

                // Curtains set both holder.ratio, used for grid placement below, and sizeRatio,
                // used for width. One channel gives a one-cell tile; any other count gives two
                // cells.
                case CURTAIN:
                    CurtainDevice curtainDevice = (CurtainDevice) dataList.get(position);
                    Curtain2DeviceViewHolder curtainDeviceViewHolder = (Curtain2DeviceViewHolder) holder;

                    // Restores the full opacity of the open icons before the layout and state are
                    // applied.
                    curtainDeviceViewHolder.setupConnectedView();

                    // Example: getChannelsNum() 1 gives ratio 1, sizeRatio 1 and a width of 300.
                    if (curtainDevice.getChannelsNum() == 1) {
                        curtainDeviceViewHolder.ratio = 1;

                        curtainDeviceViewHolder.setOneChannelLayout();
                    } else {
                        // holder and curtainDeviceViewHolder are the same object, so this sets the
                        // curtain holder's ratio.
                        holder.ratio = 2;
                        sizeRatio = 2;
                    }

                    // A count other than 1 or 2 gets a two-cell tile but calls neither layout
                    // method, so the holder keeps the channel layout it last had.
                    if (curtainDevice.getChannelsNum() == 2)
                        curtainDeviceViewHolder.setTwoChannelLayout();

                    // Channel 2 state is drawn only for two-channel curtains, because its views
                    // are hidden otherwise; channel 1 is always drawn.
                    if (curtainDevice.getChannelsNum() == 2)
                        curtainDeviceViewHolder.showCurtain2State(curtainDevice.getState2(), false);
                    curtainDeviceViewHolder.showCurtain1State(curtainDevice.getState1(), false);

                    break;

                // Scenario switches take two cells; bindItem draws the four scenario slots with
                // their LED colors.
                case SCENARIO_SWITCH:
                    sizeRatio = 2;
                    ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) dataList.get(position);
                    ScenarioSwitchDeviceViewHolder scenarioSwitchDeviceViewHolder = (ScenarioSwitchDeviceViewHolder) holder;
                    scenarioSwitchDeviceViewHolder.setupConnectedView();
                    scenarioSwitchDeviceViewHolder.bindItem(scenarioSwitchDevice);
                    // The mute icon is shown when the device's switch-result sound is off and
                    // hidden when it is on.
                    scenarioSwitchDeviceViewHolder.muteIv.setVisibility(scenarioSwitchDevice.getSwitchResultSound() ? View.GONE : View.VISIBLE);
                    break;

                // Evaporative coolers take two cells; opacity is restored before updateStateUi
                // draws power, pump and the two fan speeds.
                case EVAPORATE_COOLER:
                    sizeRatio = 2;
                    EvaporateCoolerDeviceViewHolder evaporateCoolerDeviceViewHolder = (EvaporateCoolerDeviceViewHolder) holder;
                    EvaporateCoolerDevice evaporateCoolerDevice = (EvaporateCoolerDevice) dataList.get(position);

                    evaporateCoolerDeviceViewHolder.setupConnectedView();
                    evaporateCoolerDeviceViewHolder.updateStateUi(evaporateCoolerDevice);
                    break;

                // Multi-purpose sensors take two cells; updateStateUi leaves a reading untouched
                // when the device reports it as null.
                case MULTI_PURPOSE_SENSOR:
                    sizeRatio = 2;
                    MultiPurposeSensorViewHolder multiPurposeSensorViewHolder = (MultiPurposeSensorViewHolder) holder;
                    MultiPurposeSensorDevice multiPurposeSensorDevice = (MultiPurposeSensorDevice) dataList.get(position);

                    multiPurposeSensorViewHolder.setupConnectedView();
                    multiPurposeSensorViewHolder.updateStateUi(multiPurposeSensorDevice);
                    break;

                // Toilet switches take two cells; a null light, fan, spray or music flag leaves
                // that slot unchanged.
                case TOILET_SWITCH:
                    sizeRatio = 2;
                    ToiletSwitchViewHolder toiletSwitchViewHolder = (ToiletSwitchViewHolder) holder;
                    ToiletSwitchDevice toiletSwitchDevice = (ToiletSwitchDevice) dataList.get(position);

                    toiletSwitchViewHolder.setupConnectedView();
                    toiletSwitchViewHolder.updateStateUi(toiletSwitchDevice);
                    break;

                // Elevator switches use the door bell holder; both states use the same elevator
                // icon and differ only in tint and text.
                case ELEVATOR_SWITCH:
                    DoorBellDeviceViewHolder elevatorDeviceViewHolder = (DoorBellDeviceViewHolder) holder;
                    elevatorDeviceViewHolder.firstPoleStateTv.setAlpha(1f);
                    elevatorDeviceViewHolder.firstPoleStateIv.setAlpha(1f);
                    ElevatorSwitchDevice elevatorSwitchDevice = (ElevatorSwitchDevice) dataList.get(position);

                    // Only CALL shows the calling state; every other value, including null, shows
                    // the idle "tap to call" state.
                    if (elevatorSwitchDevice.getState1() == ElevatorState.CALL) {
                        elevatorDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_device_elevator);
                        elevatorDeviceViewHolder.firstPoleStateIv.setColorFilter(context.getColor(R.color.titan_switch_led_color_0));
                        elevatorDeviceViewHolder.firstPoleStateTv.setText(R.string.calling);
                        elevatorDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else {
                        elevatorDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_device_elevator);
                        elevatorDeviceViewHolder.firstPoleStateIv.setColorFilter(context.getColor(R.color.device_off_text_color));
                        elevatorDeviceViewHolder.firstPoleStateTv.setText(R.string.tap_to_call);
                        elevatorDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));

                    }
                    break;

                // Door bells take one cell; the icon is the same for both states and only the tint
                // and text change.
                case DOOR_BELL:
                    DoorBellDeviceViewHolder doorBellDeviceViewHolder = (DoorBellDeviceViewHolder) holder;
                    doorBellDeviceViewHolder.firstPoleStateTv.setAlpha(1f);
                    doorBellDeviceViewHolder.firstPoleStateIv.setAlpha(1f);
                    DoorBellDevice doorBellDevice = (DoorBellDevice) dataList.get(position);

                    // Boolean.TRUE.equals treats a null state as not ringing, so no null check is
                    // needed.
                    if (Boolean.TRUE.equals(doorBellDevice.getState())) {
                        doorBellDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_device_door_bell);
                        doorBellDeviceViewHolder.firstPoleStateIv.setColorFilter(context.getColor(R.color.titan_switch_led_color_0));
                        doorBellDeviceViewHolder.firstPoleStateTv.setText(R.string.ringing);
                        doorBellDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    } else {
                        doorBellDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_device_door_bell);
                        doorBellDeviceViewHolder.firstPoleStateIv.setColorFilter(context.getColor(R.color.device_off_text_color));
                        doorBellDeviceViewHolder.firstPoleStateTv.setText(R.string.off);
                        doorBellDeviceViewHolder.firstPoleStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    }
                    break;
            }

        } else {
            // Disconnected tiles show the overlay and dim their state views to 0.45. The last
            // known texts and icons stay as they were; only opacity changes.
            holder.disconnectLayout.setVisibility(View.VISIBLE);

            // This switch must set the same sizeRatio as the connected branch for each type, so a
            // tile keeps its width when its connection drops.
            switch (dataList.get(position).getDeviceType()) {
                // Plug state views are dimmed; the on/off text from the last connected bind
                // remains.
                case PLUG:
                    PlugDeviceViewHolder plugDeviceViewHolder = (PlugDeviceViewHolder) holder;
                    plugDeviceViewHolder.plugStateIv.setAlpha(.45f);
                    plugDeviceViewHolder.plugStateTv.setAlpha(.45f);
                    break;

                // All four pole views are dimmed and the tile keeps its two-cell width.
                case FOUR_POLE_SWITCH:
                    FourPoleSwitchDeviceViewHolder fourPoleSwitchDeviceViewHolder = (FourPoleSwitchDeviceViewHolder) holder;

                    sizeRatio = 2;

                    fourPoleSwitchDeviceViewHolder.fourPoleStateIv.setAlpha(.45f);
                    fourPoleSwitchDeviceViewHolder.fourPoleStateTv.setAlpha(.45f);
                    fourPoleSwitchDeviceViewHolder.thirdPoleStateIv.setAlpha(.45f);
                    fourPoleSwitchDeviceViewHolder.thirdPoleStateTv.setAlpha(.45f);
                    fourPoleSwitchDeviceViewHolder.secondPoleStateIv.setAlpha(.45f);
                    fourPoleSwitchDeviceViewHolder.secondPoleStateTv.setAlpha(.45f);
                    fourPoleSwitchDeviceViewHolder.firstPoleStateIv.setAlpha(.45f);
                    fourPoleSwitchDeviceViewHolder.firstPoleStateTv.setAlpha(.45f);

                    break;

                case THREE_POLE_SWITCH:
                    ThreePoleSwitchDeviceViewHolder threePoleSwitchDeviceViewHolder = (ThreePoleSwitchDeviceViewHolder) holder;

                    sizeRatio = 2;

                    threePoleSwitchDeviceViewHolder.thirdPoleStateIv.setAlpha(.45f);
                    threePoleSwitchDeviceViewHolder.thirdPoleStateTv.setAlpha(.45f);
                    threePoleSwitchDeviceViewHolder.secondPoleStateIv.setAlpha(.45f);
                    threePoleSwitchDeviceViewHolder.secondPoleStateTv.setAlpha(.45f);
                    threePoleSwitchDeviceViewHolder.firstPoleStateIv.setAlpha(.45f);
                    threePoleSwitchDeviceViewHolder.firstPoleStateTv.setAlpha(.45f);

                    break;

                case DPST:
                    DoublePoleSwitchDeviceViewHolder doublePoleSwitchDeviceViewHolder = (DoublePoleSwitchDeviceViewHolder) holder;

                    sizeRatio = 2;

                    doublePoleSwitchDeviceViewHolder.secondPoleStateIv.setAlpha(.45f);
                    doublePoleSwitchDeviceViewHolder.secondPoleStateTv.setAlpha(.45f);
                    doublePoleSwitchDeviceViewHolder.firstPoleStateIv.setAlpha(.45f);
                    doublePoleSwitchDeviceViewHolder.firstPoleStateTv.setAlpha(.45f);

                    break;

                // Curtain lamp views are dimmed through the holder; the device state is not
                // redrawn here.
                case CURTAIN_LAMP:
                    CurtainLampViewHolder curtainLampViewHolder = (CurtainLampViewHolder) holder;
                    CurtainLampDevice curtainLampDevice = (CurtainLampDevice) dataList.get(position);
                    sizeRatio = 2;

                    curtainLampViewHolder.setupDisconnectedView();
                    break;

                case SINGLE_POLE_SWITCH:
                    SinglePoleSwitchDeviceViewHolder singlePoleSwitchDeviceViewHolder = (SinglePoleSwitchDeviceViewHolder) holder;

                    singlePoleSwitchDeviceViewHolder.firstPoleStateIv.setAlpha(.45f);
                    singlePoleSwitchDeviceViewHolder.firstPoleStateTv.setAlpha(.45f);
                    break;

                // Both door sensor kinds dim the same two views.
                case DOOR:
                case WIFI_DOOR_SENSOR:
                    DoorSensorDeviceViewHolder doorSensorDeviceViewHolder = (DoorSensorDeviceViewHolder) holder;

                    doorSensorDeviceViewHolder.doorSensorStateTv.setAlpha(.45f);
                    doorSensorDeviceViewHolder.doorSensorStateIv.setAlpha(.45f);
                    break;

                case MOTION:
                case WIFI_MOTION_SENSOR:
                    MotionSensorDeviceViewHolder motionSensorDeviceViewHolder = (MotionSensorDeviceViewHolder) holder;

                    motionSensorDeviceViewHolder.motionSensorStateIv.setAlpha(.45f);
                    motionSensorDeviceViewHolder.motionSensorStateTv.setAlpha(.45f);
                    break;

                // Door bell and elevator tiles dim their single slot. An elevator also resets to
                // the elevator icon with the LED color 0 tint.
                case DOOR_BELL:
                case ELEVATOR_SWITCH:
                    DoorBellDeviceViewHolder doorBellDeviceViewHolder = (DoorBellDeviceViewHolder) holder;

                    doorBellDeviceViewHolder.firstPoleStateIv.setAlpha(.45f);
                    doorBellDeviceViewHolder.firstPoleStateTv.setAlpha(.45f);

                    if (dataList.get(position).getDeviceType() == HomeDeviceType.ELEVATOR_SWITCH) {
                        doorBellDeviceViewHolder.firstPoleStateIv.setImageResource(R.drawable.ic_device_elevator);
                        doorBellDeviceViewHolder.firstPoleStateIv.setColorFilter(context.getColor(R.color.titan_switch_led_color_0));
                    }
                    break;

                // Only the width is kept here; the audio views themselves are neither dimmed nor
                // changed.
                case AUDIO_CONTROLLER:
                    sizeRatio = 2;
                    break;

                // Only the thermostat icon is dimmed, since its state text is always hidden.
                case MARSUS_THERMOSTAT:
                case SEDNA_THERMOSTAT:
                case PRIVIFEN_THERMOSTAT:
                    ThermostatDeviceViewHolder thermostatDeviceViewHolder = (ThermostatDeviceViewHolder) holder;

                    thermostatDeviceViewHolder.thermostatStateIv.setAlpha(.45f);
                    break;

                // All four relay channels are dimmed; the tile stays two cells wide.
                case RELAY4:
                    RelayDeviceViewHolder relayDeviceViewHolder = (RelayDeviceViewHolder) holder;
                    sizeRatio = 2;

                    relayDeviceViewHolder.fourthChannelIv.setAlpha(.45f);
                    relayDeviceViewHolder.fourthChannelTv.setAlpha(.45f);
                    relayDeviceViewHolder.thirdChannelIv.setAlpha(.45f);
                    relayDeviceViewHolder.thirdChannelTv.setAlpha(.45f);
                    relayDeviceViewHolder.secondChannelIv.setAlpha(.45f);
                    relayDeviceViewHolder.secondChannelTv.setAlpha(.45f);
                    relayDeviceViewHolder.firstChannelIv.setAlpha(.45f);
                    relayDeviceViewHolder.firstChannelTv.setAlpha(.45f);
                    break;

                // Scenario slots are dimmed, and still rebound so names and colors show for a
                // holder never bound while connected.
                case SCENARIO_SWITCH:
                    sizeRatio = 2;
                    ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) dataList.get(position);
                    ScenarioSwitchDeviceViewHolder scenarioSwitchDeviceViewHolder = (ScenarioSwitchDeviceViewHolder) holder;
                    scenarioSwitchDeviceViewHolder.setupDisconnectedView();
                    scenarioSwitchDeviceViewHolder.bindItem(scenarioSwitchDevice);
                    break;

                // Cooler views are dimmed; its on/off texts stay as they were.
                case EVAPORATE_COOLER:
                    sizeRatio = 2;
                    EvaporateCoolerDeviceViewHolder evaporateCoolerDeviceViewHolder = (EvaporateCoolerDeviceViewHolder) holder;
                    EvaporateCoolerDevice evaporateCoolerDevice = (EvaporateCoolerDevice) dataList.get(position);

                    evaporateCoolerDeviceViewHolder.setupDisconnectedView();
                    break;

                case MULTI_PURPOSE_SENSOR:
                    sizeRatio = 2;
                    MultiPurposeSensorViewHolder multiPurposeSensorViewHolder = (MultiPurposeSensorViewHolder) holder;
                    MultiPurposeSensorDevice multiPurposeSensorDevice = (MultiPurposeSensorDevice) dataList.get(position);

                    multiPurposeSensorViewHolder.setupDisconnectedView();
                    break;

                case TOILET_SWITCH:
                    sizeRatio = 2;
                    ToiletSwitchViewHolder toiletSwitchViewHolder = (ToiletSwitchViewHolder) holder;
                    ToiletSwitchDevice toiletSwitchDevice = (ToiletSwitchDevice) dataList.get(position);

                    toiletSwitchViewHolder.setupDisconnectedView();
                    break;

                // Disconnected curtains re-pick the channel layout. Unlike the connected branch,
                // any count other than 1 uses the two-channel layout, and no channel state is
                // redrawn.
                case CURTAIN:
                    Curtain2DeviceViewHolder curtainDeviceViewHolder = (Curtain2DeviceViewHolder) holder;
                    CurtainDevice curtainDevice = (CurtainDevice) dataList.get(position);

                    curtainDeviceViewHolder.setupDisconnectedView();

                    if (curtainDevice.getChannelsNum() == 1) {
                        curtainDeviceViewHolder.ratio = 1;

                        curtainDeviceViewHolder.setOneChannelLayout();
                    } else {
                        curtainDeviceViewHolder.ratio = 2;
                        sizeRatio = 2;

                        curtainDeviceViewHolder.setTwoChannelLayout();
                    }

                    break;

            }
        }

        // Example: sizeRatio 2 gives width 2 * 300 + 1 * 24 = 624 and height 290; sizeRatio 1
        // gives 300 and 290.
        int width = getWidth(sizeRatio);
        int height = getHeight(sizeRatio);


        // Setting the max to the same value stops the flex grow of 1 from stretching the tile
        // beyond its computed size.
        FlexboxLayoutManager.width = width;
        FlexboxLayoutManager.setMaxWidth(width);

        FlexboxLayoutManager.height = height;
        FlexboxLayoutManager.setMaxHeight(height);

        // With 12 on every side, two one-cell tiles side by side take 300 + 24 + 300 + 24 = 648,
        // the same as one two-cell tile of 624 plus 24 of margin, so rows line up.
        int[] margins = getMargins();

        FlexboxLayoutManager.setMargins(margins[0], margins[1], margins[2], margins[3]); //Setting margins of view at the run time

        // The params must be set back on the view for the new size and margins to take effect.
        holder.layout.setLayoutParams(FlexboxLayoutManager); //setting back to view

        // Every tile routes clicks to this adapter's onClick, which acts on the focused position.
        holder.layout.setOnClickListener(this);

        // Computes the tile's cell on a four-column grid from the previous position's entry, so
        // placement relies on position - 1 already being in the maps; a missing entry would be
        // null and unboxing it throws.
        if (position == 0) {
            holder.col = 0;
            holder.row = 0;
        } else { // other elements
            // The column is the previous start column plus its cell count, wrapped at 4, and the
            // row advances by how many times it wrapped. Example: previous at row 1, col 2, ratio
            // 2 gives col (2 + 2) % 4 = 0 and row 1 + 4 / 4 = 2.
            holder.row = rowHashMap.get(position - 1);
            holder.col = (columnHashMap.get(position - 1) + ratioHashMap.get(position - 1)) % 4;
            holder.row += (columnHashMap.get(position - 1) + ratioHashMap.get(position - 1)) / 4;
            // A two-cell tile cannot start in the last column. Example: previous at row 0, col 2,
            // ratio 1 places this one at col 3; with ratio 2 it moves to row 1, col 0. Placement
            // uses holder.ratio, which the curtain case has already set.
            if (holder.col == 3 && holder.ratio > 1) { // if it is not possible to show a ratio as 2 in the last col then shift to the next row
                holder.col = 0;
                holder.row += 1;
            }
        }

        // Stores this position's placement so the next position can place itself from it.
        rowHashMap.put(position, holder.row);
        columnHashMap.put(position, holder.col);
        ratioHashMap.put(position, holder.ratio);

        // The key is the start cell only, for example "2,0"; the second cell of a two-cell tile
        // gets no entry, and a rebind that lands on an occupied cell overwrites it.
        String pos = holder.row + "," + holder.col;
        itemHashMap.put(pos, position);

        // maxRow tracks the deepest row seen across all binds.
        if (holder.row > maxRow)
            maxRow = holder.row;
    }

    /**
     * Builds a debug dump of every cell key with the alias name and position stored there, and
     * logs it under the tag "TAG-focus".
     */
    private void printItemHashmap() {
        String result = "\n";

        for (String key : itemHashMap.keySet()) {
            result += String.format(" %s:  (%s) -> %s\n  ", dataList.get(itemHashMap.get(key)).getAliasName(), key, itemHashMap.get(key));
        }
        Log.d("TAG-focus", result + "\n");
    }

    /**
     * The device list shown by the adapter; position indexes in the static maps and in
     * selectedItem refer to this list.
     */
    private List<HomeDevice> dataList = new ArrayList<>();

    /**
     * Item count follows the current list; setDataList must be called with a new list before the
     * view sees a different size.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Rebinds every position whose device UUID matches, after the device object itself has
     * changed. Every device in the list needs a non-null UUID, since equals is called on it.
     */
    public void notifyDeviceChanged(String uuid) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getUuid().equals(uuid)) {
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * Replaces each entry with the same UUID by the given object and rebinds those positions; a
     * UUID not in the list changes nothing.
     */
    public void changeData(HomeDevice data) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getUuid().equals(data.getUuid())) {
                dataList.set(i, data);
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * Stores the given list itself and rebinds everything; the lint suppression covers the full
     * notifyDataSetChanged call. Later changes made by the caller to that list show only after a
     * notify call.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(List<HomeDevice> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    /**
     * A negative position reports no device (null) to the listener, and the row is passed through
     * unchanged.
     */
    private void setSelectedItem(int position, int row) {
        selectedItem = position;

        if (selectedItem < 0)
            listener.onFocusedItemChanged(null, position, row);
        else
            listener.onFocusedItemChanged(dataList.get(position), position, row);
    }

    /**
     * Returns the focused position or -1.
     */
    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Every tile is 290 high; the ratio does not change the height.
     */
    private int getHeight(int ratio) {
        return 290;
    }

    /**
     * Each extra cell adds 300 plus the 24 of margin that would have sat between two single tiles;
     * ratio 1 gives 300, ratio 2 gives 624.
     */
    private int getWidth(int ratio) {
        return ratio * 300 + (ratio - 1) * 24;
    }

    /**
     * Returns 12 for left, top, right and bottom, in the order setMargins takes them.
     */
    private int[] getMargins() {
        int[] result = new int[4];

        for (int i = 0; i < 4; i++)
            result[i] = 12;

        return result;
    }

    /**
     * Called on each focus gain with the focused device, its position and its grid row, and on
     * focus loss with null and -1.
     */
    interface DeviceAdapterListener {
        public void onFocusedItemChanged(HomeDevice data, int position, int row);
    }

    /**
     * Base holder for every tile. It looks up the shared name, room, tile and disconnect views,
     * and drives the focus scale animation and focus reporting.
     */
    class BasicDeviceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout, disconnectLayout;
        FontTextView deviceNameTv, roomNameTv;
        /**
         * ratio is the tile's cell count for grid placement and animation choice; position mirrors
         * the last bound position.
         */
        int ratio, position;
        /**
         * Grid cell assigned by the last onBindViewHolder; the focus listener reports row to the
         * adapter listener.
         */
        int row;
        int col;
        /**
         * Animation resources chosen once in the constructor from ratio, so a holder whose ratio
         * later changes keeps its original animations.
         */
        int scaleInAnimationResourceId;
        int scaleOutAnimationResourceId;
        /**
         * Set true on focus gain and false on focus loss by the listener below.
         */
        boolean isFocused = false;

        /**
         * Looks up the views common to all tile layouts; every tile layout must define these ids.
         */
        public BasicDeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView);
            this.ratio = ratio;
            deviceNameTv = itemView.findViewById(R.id.adapter_device_name_tv);
            roomNameTv = itemView.findViewById(R.id.adapter_device_room_name_tv);

            layout = itemView.findViewById(R.id.adapter_device_layout);
            disconnectLayout = itemView.findViewById(R.id.adapter_device_disconnect_layout);

            // Every holder in this file passes 1 or 2; any other value would leave both animation
            // ids at 0.
            if (ratio == 1) {
                scaleInAnimationResourceId = R.anim.scale_in_device_tv;
                scaleOutAnimationResourceId = R.anim.scale_out_device_tv;
            } else if (ratio == 2) {
                scaleInAnimationResourceId = R.anim.scale_in_device_ratio_two_tv;
                scaleOutAnimationResourceId = R.anim.scale_out_device_ratio_two_tv;
            }

            // Focus gain scales the tile up, raises it to elevation 60 and reports its position;
            // focus loss scales it back, drops the elevation to 0 and reports -1.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    Animation scaleInAnimation = AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    itemView.startAnimation(scaleInAnimation);

                    // Raises the focused tile above its neighbours so the enlarged tile is drawn
                    // over them.
                    itemView.setElevation(60);

                    // Fill-after keeps the tile at its final scale once the animation ends instead
                    // of snapping back.
                    scaleInAnimation.setFillAfter(true);

                    isFocused = true;

                    // The position comes from the tag set in onBindViewHolder, so it always
                    // reflects the latest bind of this holder.
                    setSelectedItem((int) deviceNameTv.getTag(), row);
                } else {
                    Animation scaleInAnimation = AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);

                    itemView.setElevation(0);

                    itemView.startAnimation(scaleInAnimation);

                    scaleInAnimation.setFillAfter(true);

                    isFocused = false;

                    // Reports no selection; selectedItem becomes -1 until another tile gains
                    // focus.
                    setSelectedItem(-1, row);
                }
            });
        }
    }

    /**
     * Holder for the four-slot toilet switch: light, fan, spray and music, each with an icon and a
     * text.
     */
    class ToiletSwitchViewHolder extends BasicDeviceViewHolder {
        ImageView lightIv;
        FontTextView lightTv;

        ImageView fanIv;
        FontTextView fanTv;

        ImageView sprayIv;
        FontTextView SprayTv;

        ImageView musicIv;
        FontTextView musicTv;

        public ToiletSwitchViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);

            lightIv = itemView.findViewById(R.id.adapter_light_iv);
            lightTv = itemView.findViewById(R.id.adapter_light_tv);

            fanIv = itemView.findViewById(R.id.adapter_fan_iv);
            fanTv = itemView.findViewById(R.id.adapter_fan_tv);

            sprayIv = itemView.findViewById(R.id.adapter_spray_iv);
            SprayTv = itemView.findViewById(R.id.adapter_spray_tv);

            musicIv = itemView.findViewById(R.id.adapter_music_iv);
            musicTv = itemView.findViewById(R.id.adapter_music_tv);
        }

        /**
         * Full opacity for all eight slot views; used before updateStateUi when the device is
         * connected.
         */
        public void setupConnectedView() {
            lightIv.setAlpha(1f);
            lightTv.setAlpha(1f);
            fanIv.setAlpha(1f);
            fanTv.setAlpha(1f);
            sprayIv.setAlpha(1f);
            SprayTv.setAlpha(1f);
            musicIv.setAlpha(1f);
            musicTv.setAlpha(1f);
        }

        public void setupDisconnectedView() {
            lightIv.setAlpha(0.45f);
            lightTv.setAlpha(0.45f);
            fanIv.setAlpha(0.45f);
            fanTv.setAlpha(0.45f);
            sprayIv.setAlpha(0.45f);
            SprayTv.setAlpha(0.45f);
            musicIv.setAlpha(0.45f);
            musicTv.setAlpha(0.45f);
        }

        /**
         * A null state leaves the slot as it was. true tints the icon with the "in detail" color
         * and shows the on text in the on color; false uses the disabled tint, the off color and
         * the off text.
         */
        private void updateEachStateView(FontTextView stateTv, ImageView stateIv, int drawableOn, Boolean state) {
            if (state != null)
                if (state) {
                    stateIv.setColorFilter(context.getResources().getColor(R.color.multi_sensor_state_in_detail_color));
                    stateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    stateTv.setText(R.string.on);
                } else {
                    stateIv.setColorFilter(context.getResources().getColor(R.color.disabled_color));
                    stateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    stateTv.setText(R.string.off);
                }
        }

        /**
         * Draws the four slots in a fixed order from the device's Boolean flags.
         */
        public void updateStateUi(ToiletSwitchDevice toiletSwitchDevice) {
            updateEachStateView(lightTv, lightIv, R.drawable.ic_toilet_lamp_on, toiletSwitchDevice.getLamp());
            updateEachStateView(fanTv, fanIv, R.drawable.ic_toilet_fan_on, toiletSwitchDevice.getFan());
            updateEachStateView(SprayTv, sprayIv, R.drawable.ic_toilet_spray_on, toiletSwitchDevice.getSpray());
            updateEachStateView(musicTv, musicIv, R.drawable.ic_toilet_music_on, toiletSwitchDevice.getMusic());
        }
    }

    /**
     * Each pole holder extends the one with one pole fewer, so the four-pole holder inherits the
     * first three poles' views and adds the fourth; it always uses ratio 2.
     */
    class FourPoleSwitchDeviceViewHolder extends ThreePoleSwitchDeviceViewHolder {
        ImageView fourPoleStateIv;
        FontTextView fourPoleStateTv;

        public FourPoleSwitchDeviceViewHolder(@NonNull View itemView) {
            super(itemView, 2);
            fourPoleStateIv = itemView.findViewById(R.id.adapter_fourth_pole_state_iv);
            fourPoleStateTv = itemView.findViewById(R.id.adapter_fourth_pole_state_tv);
        }
    }

    /**
     * Adds the third pole's views to the double-pole views; the ratio comes from the caller.
     */
    class ThreePoleSwitchDeviceViewHolder extends DoublePoleSwitchDeviceViewHolder {
        ImageView thirdPoleStateIv;
        FontTextView thirdPoleStateTv;

        public ThreePoleSwitchDeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);
            thirdPoleStateIv = itemView.findViewById(R.id.adapter_third_pole_state_iv);
            thirdPoleStateTv = itemView.findViewById(R.id.adapter_third_pole_state_tv);
        }
    }

    /**
     * Adds the second pole's views on top of the single-pole holder.
     */
    class DoublePoleSwitchDeviceViewHolder extends SinglePoleSwitchDeviceViewHolder {
        ImageView secondPoleStateIv;
        FontTextView secondPoleStateTv;

        public DoublePoleSwitchDeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);
            secondPoleStateIv = itemView.findViewById(R.id.adapter_second_pole_state_iv);
            secondPoleStateTv = itemView.findViewById(R.id.adapter_second_pole_state_tv);
        }
    }

    /**
     * Holds the first pole's icon and text; the whole pole-switch chain reads these ids from its
     * layouts.
     */
    class SinglePoleSwitchDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView firstPoleStateIv;
        FontTextView firstPoleStateTv;

        public SinglePoleSwitchDeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);
            firstPoleStateIv = itemView.findViewById(R.id.adapter_first_pole_state_iv);
            firstPoleStateTv = itemView.findViewById(R.id.adapter_first_pole_state_tv);
        }
    }

    /**
     * Plug tiles are fixed at one cell.
     */
    class PlugDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView plugStateIv;
        FontTextView plugStateTv;

        public PlugDeviceViewHolder(@NonNull View itemView) {
            super(itemView, 1);
            plugStateIv = itemView.findViewById(R.id.adapter_plug_state_iv);
            plugStateTv = itemView.findViewById(R.id.adapter_plug_state_tv);
        }
    }

    /**
     * Door sensor tiles are one cell and serve both door sensor kinds.
     */
    class DoorSensorDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView doorSensorStateIv;
        FontTextView doorSensorStateTv;

        public DoorSensorDeviceViewHolder(@NonNull View itemView) {
            super(itemView, 1);
            doorSensorStateIv = itemView.findViewById(R.id.adapter_door_sensor_state_iv);
            doorSensorStateTv = itemView.findViewById(R.id.adapter_door_sensor_state_tv);
        }
    }

    /**
     * Uses the same view ids as the single-pole holder, but is a separate class, so door bell and
     * elevator tiles are not pole switches.
     */
    class DoorBellDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView firstPoleStateIv;
        FontTextView firstPoleStateTv;

        public DoorBellDeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);
            firstPoleStateIv = itemView.findViewById(R.id.adapter_first_pole_state_iv);
            firstPoleStateTv = itemView.findViewById(R.id.adapter_first_pole_state_tv);
        }
    }

    /**
     * Motion sensor tiles are one cell and serve both motion sensor kinds.
     */
    class MotionSensorDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView motionSensorStateIv;
        FontTextView motionSensorStateTv;

        public MotionSensorDeviceViewHolder(@NonNull View itemView) {
            super(itemView, 1);
            motionSensorStateIv = itemView.findViewById(R.id.adapter_motion_sensor_state_iv);
            motionSensorStateTv = itemView.findViewById(R.id.adapter_motion_sensor_state_tv);
        }
    }

    /**
     * Thermostat tiles are one cell; the state text is hidden at construction and again at each
     * connected bind.
     */
    class ThermostatDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView thermostatStateIv;
        FontTextView thermostatStateTv;

        public ThermostatDeviceViewHolder(@NonNull View itemView) {
            super(itemView, 1);
            thermostatStateIv = itemView.findViewById(R.id.adapter_thermostat_state_iv);
            thermostatStateTv = itemView.findViewById(R.id.adapter_thermostat_state_tv);
            thermostatStateTv.setVisibility(View.GONE);
        }
    }

    /**
     * Remote tiles are one cell; only the text view is used by the bind code.
     */
    class TuyaRemoteDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView tuyaRemoteStateIv;
        FontTextView tuyaRemoteStateTv;

        public TuyaRemoteDeviceViewHolder(@NonNull View itemView) {
            super(itemView, 1);
            tuyaRemoteStateIv = itemView.findViewById(R.id.adapter_tuya_remote_state_iv);
            tuyaRemoteStateTv = itemView.findViewById(R.id.adapter_tuya_remote_state_tv);
        }
    }

    /**
     * Siren tiles are one cell with one state icon and text.
     */
    class SirenDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView stateIv;
        FontTextView stateTv;

        public SirenDeviceViewHolder(@NonNull View itemView) {
            super(itemView, 1);
            stateIv = itemView.findViewById(R.id.adapter_siren_state_iv);
            stateTv = itemView.findViewById(R.id.adapter_siren_state_tv);
        }
    }

    /**
     * Holder for one- or two-channel curtains. Each channel has an open view shown while idle, and
     * a status layout that pulses while the curtain is opening or closing.
     */
    class Curtain2DeviceViewHolder extends BasicDeviceViewHolder {
        ImageView open1Iv, open2Iv;
        RelativeLayout open1Layout, open2Layout, c1AlarmingLayout, c2AlarmingLayout;
        ImageView c1AlarmingStatusIv, c2AlarmingStatusIv;
        FontTextView c1AlarmingStatusTv, c2AlarmingStatusTv;
        AlphaAnimation alphaAnimation1, alphaAnimation2;
        RelativeLayout curtain1FrameLayout, curtain2FrameLayout;

        public Curtain2DeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);

            open1Iv = itemView.findViewById(R.id.adapter_curtain_open1Iv);
            open2Iv = itemView.findViewById(R.id.adapter_curtain_open2Iv);

            open1Layout = itemView.findViewById(R.id.open1Layout);
            open2Layout = itemView.findViewById(R.id.open2Layout);
            c1AlarmingLayout = itemView.findViewById(R.id.curtain1_alarming_layout);
            c2AlarmingLayout = itemView.findViewById(R.id.curtain2_alarming_layout);
            c1AlarmingStatusIv = itemView.findViewById(R.id.curtain1_status_iv);
            c1AlarmingStatusTv = itemView.findViewById(R.id.curtain1_status_tv);
            c2AlarmingStatusIv = itemView.findViewById(R.id.curtain2_status_iv);
            c2AlarmingStatusTv = itemView.findViewById(R.id.curtain2_status_tv);
            curtain1FrameLayout = itemView.findViewById(R.id.curtain1FrameLayout);
            curtain2FrameLayout = itemView.findViewById(R.id.curtain2FrameLayout);

            // Both animations fade from full opacity to 0.4 over 2000 ms and reverse without end,
            // giving a slow pulse; showActionAnimation replaces them when motion starts.
            alphaAnimation1 = new AlphaAnimation(1.0f, 0.4f);
            alphaAnimation1.setDuration(2000);
            alphaAnimation1.setRepeatCount(Animation.INFINITE);
            alphaAnimation1.setRepeatMode(Animation.REVERSE);

            alphaAnimation2 = new AlphaAnimation(1.0f, 0.4f);
            alphaAnimation2.setDuration(2000);
            alphaAnimation2.setRepeatCount(Animation.INFINITE);
            alphaAnimation2.setRepeatMode(Animation.REVERSE);
        }

        /**
         * Hides every channel-2 view, including its status layout, icon and text.
         */
        public void setOneChannelLayout() {
            open2Iv.setVisibility(View.GONE);
            open2Layout.setVisibility(View.GONE);
            c2AlarmingStatusIv.setVisibility(View.GONE);
            c2AlarmingStatusTv.setVisibility(View.GONE);
            c2AlarmingLayout.setVisibility(View.GONE);
            curtain2FrameLayout.setVisibility(View.GONE);
        }

        /**
         * Shows only channel 2's open views and frame; its status layout is shown or hidden later
         * by showCurtain2State.
         */
        public void setTwoChannelLayout() {
            open2Iv.setVisibility(View.VISIBLE);
            open2Layout.setVisibility(View.VISIBLE);
            curtain2FrameLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Switches one channel between idle and moving. The channel number chooses the icons and
         * which of the two animation fields is used; the other arguments are that channel's views.
         */
        private void showActionAnimation(RelativeLayout openLayout, RelativeLayout alrmingLayout, ImageView alramingStatusIv,
                                         FontTextView alramingStatusTv, CurtainState curtainState, boolean showAnimation, int channel) {
            switch (curtainState) {
                // Idle shows the open view, hides the status layout and cancels this channel's
                // current pulse.
                case IDLE:
                    openLayout.setVisibility(View.VISIBLE);
                    alrmingLayout.setVisibility(View.GONE);

                    if (channel == 1) alphaAnimation1.cancel();
                    else alphaAnimation2.cancel();
                    break;

                // Opening hides the open view and shows the status layout with the opened icon
                // tinted black and the opening text. Only this case also makes the status icon and
                // text visible.
                case OPEN:
                    openLayout.setVisibility(View.GONE);
                    alrmingLayout.setVisibility(View.VISIBLE);
                    alramingStatusIv.setVisibility(View.VISIBLE);
                    alramingStatusTv.setVisibility(View.VISIBLE);

                    if (channel == 1)
                        alramingStatusIv.setImageResource(R.drawable.ic_curtain_1_opened);
                    else
                        alramingStatusIv.setImageResource(R.drawable.ic_curtain_2_opened);

                    alramingStatusIv.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);

                    alramingStatusTv.setText(R.string.curtain_opening);

                    // A fresh animation is made on each start, so IDLE later cancels the one that
                    // is actually running on the layout.
                    if (channel == 1) {
                        alphaAnimation1 = new AlphaAnimation(1.0f, 0.4f);
                        alphaAnimation1.setDuration(2000);
                        alphaAnimation1.setRepeatCount(Animation.INFINITE);
                        alphaAnimation1.setRepeatMode(Animation.REVERSE);
                        alrmingLayout.startAnimation(alphaAnimation1);
                    } else {
                        alphaAnimation2 = new AlphaAnimation(1.0f, 0.4f);
                        alphaAnimation2.setDuration(2000);
                        alphaAnimation2.setRepeatCount(Animation.INFINITE);
                        alphaAnimation2.setRepeatMode(Animation.REVERSE);
                        alrmingLayout.startAnimation(alphaAnimation2);
                    }

                    break;

                // Closing shows the closed icon and closing text with the same black tint and
                // pulse as opening.
                case CLOSE:
                    openLayout.setVisibility(View.GONE);
                    alrmingLayout.setVisibility(View.VISIBLE);

                    if (channel == 1)
                        alramingStatusIv.setImageResource(R.drawable.ic_curtain_1_closed);
                    else
                        alramingStatusIv.setImageResource(R.drawable.ic_curtain_2_closed);

                    alramingStatusIv.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);

                    alramingStatusTv.setText(R.string.curtain_closing);

                    if (channel == 1) {
                        alphaAnimation1 = new AlphaAnimation(1.0f, 0.4f);
                        alphaAnimation1.setDuration(2000);
                        alphaAnimation1.setRepeatCount(Animation.INFINITE);
                        alphaAnimation1.setRepeatMode(Animation.REVERSE);
                        alrmingLayout.startAnimation(alphaAnimation1);
                    } else {
                        alphaAnimation2 = new AlphaAnimation(1.0f, 0.4f);
                        alphaAnimation2.setDuration(2000);
                        alphaAnimation2.setRepeatCount(Animation.INFINITE);
                        alphaAnimation2.setRepeatMode(Animation.REVERSE);
                        alrmingLayout.startAnimation(alphaAnimation2);
                    }
                    break;
            }
        }

        /**
         * Logs the state and draws channel 1; a null state throws on toString before anything is
         * drawn.
         */
        public void showCurtain1State(CurtainState curtainState, boolean showAnimation) {
            Log.d(TAG, "showCurtain1State: " + curtainState.toString());
            showActionAnimation(open1Layout, c1AlarmingLayout, c1AlarmingStatusIv, c1AlarmingStatusTv, curtainState, showAnimation, 1);
        }

        public void showCurtain2State(CurtainState curtainState, boolean showAnimation) {
            Log.d(TAG, "showCurtain2State: " + curtainState.toString());
            showActionAnimation(open2Layout, c2AlarmingLayout, c2AlarmingStatusIv, c2AlarmingStatusTv, curtainState, showAnimation, 2);
        }

        /**
         * Dims only the two open icons; the status layouts keep their opacity.
         */
        public void setupDisconnectedView() {
            open1Iv.setAlpha(0.45f);
            open2Iv.setAlpha(0.45f);
        }

        public void setupConnectedView() {
            open1Iv.setAlpha(1f);
            open2Iv.setAlpha(1f);
        }
    }

    /**
     * Relay tiles read the pole-state view ids and name them as channels one to four.
     */
    class RelayDeviceViewHolder extends BasicDeviceViewHolder {
        FontTextView firstChannelTv;
        ImageView firstChannelIv;
        FontTextView secondChannelTv;
        ImageView secondChannelIv;
        FontTextView thirdChannelTv;
        ImageView thirdChannelIv;
        FontTextView fourthChannelTv;
        ImageView fourthChannelIv;

        public RelayDeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);
            firstChannelTv = itemView.findViewById(R.id.adapter_first_pole_state_tv);
            firstChannelIv = itemView.findViewById(R.id.adapter_first_pole_state_iv);

            secondChannelTv = itemView.findViewById(R.id.adapter_second_pole_state_tv);
            secondChannelIv = itemView.findViewById(R.id.adapter_second_pole_state_iv);

            thirdChannelTv = itemView.findViewById(R.id.adapter_third_pole_state_tv);
            thirdChannelIv = itemView.findViewById(R.id.adapter_third_pole_state_iv);

            fourthChannelTv = itemView.findViewById(R.id.adapter_fourth_pole_state_tv);
            fourthChannelIv = itemView.findViewById(R.id.adapter_fourth_pole_state_iv);
        }
    }

    /**
     * Holder for the audio controller tile: track texts, play, shuffle and repeat icons, and a
     * seek bar driven by a countdown timer while playing.
     */
    class AudioControllerViewHolder extends BasicDeviceViewHolder {
        /**
         * At most one timer per holder; both createAndStartTimer and pauseTimer cancel the current
         * one first, so a recycled holder never runs two.
         */
        CountDownTimer playingTimer = null;

        ImageView shuffleIv, repeatIv, playIv;
        FontTextView musicTv, artistTv;
        SeekBar musicTimeSeek;
        FontTextView passedTimeTv, durationTv;
        /**
         * Seek bar maximum. It starts at 300 and becomes the track duration in seconds once
         * createAndStartTimer runs; pauseTimer scales with whatever value it then has.
         */
        int maxProgressValue = 300;

        public AudioControllerViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);

            shuffleIv = itemView.findViewById(R.id.shuffle_list_iv);
            repeatIv = itemView.findViewById(R.id.repeat_iv);
            playIv = itemView.findViewById(R.id.playing_iv);
            musicTv = itemView.findViewById(R.id.music_name_tv);
            artistTv = itemView.findViewById(R.id.music_artist_tv);
            musicTimeSeek = itemView.findViewById(R.id.music_time_seekbar);
            durationTv = itemView.findViewById(R.id.music_duration_tv);
            passedTimeTv = itemView.findViewById(R.id.music_passed_time_tv);

            // Until a bind sets the time, the seek bar shows 0 of 300.
            musicTimeSeek.setMax(maxProgressValue);
            musicTimeSeek.setProgress(0);
        }

        /**
         * Shows the position at once, then ticks every second until the track ends. Because the
         * max equals the duration in seconds, progress counts seconds directly.
         */
        public void createAndStartTimer(Long durationInSeconds, int passedTime) {
            // Cancelling first stops a timer from an earlier bind of this recycled holder from
            // writing into the new track's views.
            if (playingTimer != null) playingTimer.cancel();

            // The duration becomes the seek bar maximum; example: 200 seconds gives max 200.
            maxProgressValue = durationInSeconds.intValue();
            musicTimeSeek.setMax(maxProgressValue);
            musicTimeSeek.setProgress(passedTime);

            passedTimeTv.setText(TimeManager.convertSecondDurationToTimeString(passedTime));

            // The countdown covers only the remaining time: duration 200 and passed 50 give 150
            // 000 ms. Android's CountDownTimer calls onFinish at once when this length is zero or
            // negative.
            playingTimer = new CountDownTimer((durationInSeconds - passedTime) * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Seconds left, rounded down, turned into seconds elapsed. Example: 149 400 ms
                    // left gives 149, so 200 - 149 = 51 seconds passed.
                    long floorSeconds = millisUntilFinished / 1000;
                    floorSeconds = durationInSeconds - floorSeconds;

                    passedTimeTv.setText(TimeManager.convertSecondDurationToTimeString(floorSeconds));

                    // With max equal to the duration this gives 200 * 51 / 200 = 51. The long
                    // arithmetic avoids int overflow in the product.
                    int progress = (int) (maxProgressValue * floorSeconds / durationInSeconds);

                    musicTimeSeek.setProgress(progress, true);
                }

                // At the end the text shows the full duration and the bar sits at its maximum.
                @Override
                public void onFinish() {
                    passedTimeTv.setText(TimeManager.convertSecondDurationToTimeString(durationInSeconds));
                    musicTimeSeek.setProgress(maxProgressValue);
                }
            };

            playingTimer.start();
        }

        /**
         * Stops any running timer and shows a fixed position. A duration of 0 or less gives
         * progress 0 and avoids dividing by zero. The progress scales by maxProgressValue: with
         * the default 300, a duration of 200 and 100 s passed, it is 150. The text shows the
         * passed time.
         */
        public void pauseTimer(long durationInSeconds, int passedTime) {
            if (playingTimer != null) playingTimer.cancel();

            int progress;
            if (durationInSeconds > 0)
                progress = (int) (maxProgressValue * passedTime / durationInSeconds);
            else
                progress = 0;

            passedTimeTv.setText(TimeManager.convertSecondDurationToTimeString(passedTime));
            musicTimeSeek.setProgress(progress);
        }
    }

    /**
     * Holder for the four-button scenario switch, reading the pole-state view ids as scenario
     * slots, plus a mute icon.
     */
    class ScenarioSwitchDeviceViewHolder extends BasicDeviceViewHolder {
        FontTextView firstScenarioTv;
        ImageView firstScenarioIv;
        FontTextView secondScenarioTv;
        ImageView secondScenarioIv;
        FontTextView thirdScenarioTv;
        ImageView thirdScenarioIv;
        FontTextView fourthScenarioTv;
        ImageView fourthScenarioIv;
        /**
         * Visibility is set by onBindViewHolder from the device's switch-result sound flag.
         */
        ImageView muteIv;

        public ScenarioSwitchDeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);
            firstScenarioTv = itemView.findViewById(R.id.adapter_first_pole_state_tv);
            firstScenarioIv = itemView.findViewById(R.id.adapter_first_pole_state_iv);

            secondScenarioTv = itemView.findViewById(R.id.adapter_second_pole_state_tv);
            secondScenarioIv = itemView.findViewById(R.id.adapter_second_pole_state_iv);

            thirdScenarioTv = itemView.findViewById(R.id.adapter_third_pole_state_tv);
            thirdScenarioIv = itemView.findViewById(R.id.adapter_third_pole_state_iv);

            fourthScenarioTv = itemView.findViewById(R.id.adapter_fourth_pole_state_tv);
            fourthScenarioIv = itemView.findViewById(R.id.adapter_fourth_pole_state_iv);

            muteIv = itemView.findViewById(R.id.mute_iv);
        }

        /**
         * With no scenario, the slot shows the placeholder title in the disabled color. Otherwise
         * it shows the scenario name, tinted with switchColor, or with the disabled color when
         * switchColor equals the value of COLOR_11.
         */
        private void bindScenarioItem(ScenarioObject scenarioObject, ImageView itemImage, FontTextView itemText, int switchColor) {
            if (scenarioObject != null) {

                if (switchColor != TitanSwitchColor.COLOR_11.getValue()) {
                    itemText.setTextColor(context.getColor(switchColor));
                    itemImage.setColorFilter(context.getColor(switchColor));
                } else {
                    itemText.setTextColor(context.getColor(R.color.disabled_color));
                    itemImage.setColorFilter(context.getColor(R.color.disabled_color));
                }
                itemText.setText(scenarioObject.getName());
            } else {
                itemImage.setColorFilter(context.getColor(R.color.disabled_color));
                itemText.setTextColor(context.getColor(R.color.disabled_color));
                itemText.setText(R.string.scenario_switch_null_title);
            }
        }

        /**
         * Draws the four slots in order, each with its scenario and the color resource resolved
         * from that button's switch color value.
         */
        public void bindItem(ScenarioSwitchDevice scenarioSwitchDevice) {
            bindScenarioItem(scenarioSwitchDevice.getScenarioObj1(), firstScenarioIv, firstScenarioTv, resolveColor(scenarioSwitchDevice.getSwitchColor1().getValue()));
            bindScenarioItem(scenarioSwitchDevice.getScenarioObj2(), secondScenarioIv, secondScenarioTv, resolveColor(scenarioSwitchDevice.getSwitchColor2().getValue()));
            bindScenarioItem(scenarioSwitchDevice.getScenarioObj3(), thirdScenarioIv, thirdScenarioTv, resolveColor(scenarioSwitchDevice.getSwitchColor3().getValue()));
            bindScenarioItem(scenarioSwitchDevice.getScenarioObj4(), fourthScenarioIv, fourthScenarioTv, resolveColor(scenarioSwitchDevice.getSwitchColor4().getValue()));

        }

        /**
         * Full opacity for the four slot icons and texts; the mute icon is not affected.
         */
        public void setupConnectedView() {
            firstScenarioIv.setAlpha(1f);
            firstScenarioTv.setAlpha(1f);
            secondScenarioIv.setAlpha(1f);
            secondScenarioTv.setAlpha(1f);
            thirdScenarioIv.setAlpha(1f);
            thirdScenarioTv.setAlpha(1f);
            fourthScenarioIv.setAlpha(1f);
            fourthScenarioTv.setAlpha(1f);
        }

        public void setupDisconnectedView() {
            firstScenarioIv.setAlpha(.45f);
            firstScenarioTv.setAlpha(.45f);
            secondScenarioIv.setAlpha(.45f);
            secondScenarioTv.setAlpha(.45f);
            thirdScenarioIv.setAlpha(.45f);
            thirdScenarioTv.setAlpha(.45f);
            fourthScenarioIv.setAlpha(.45f);
            fourthScenarioTv.setAlpha(.45f);
        }

        /***
         * Specifies public LED color of switch
         *
         * @param colorEnum is switch public color that specifies which led is activated
         * @return specific color as integer of each led
         */
        private int resolveColor(int colorEnum) {
            // Example: value 3 gives the color_3 resource, and any value outside 0 to 10, such as
            // 12, gives the disabled color.
            switch (colorEnum) {
                case 0:
                    return R.color.titan_switch_led_color_0;
                case 1:
                    return R.color.titan_switch_led_color_1;
                case 2:
                    return R.color.titan_switch_led_color_2;
                case 3:
                    return R.color.titan_switch_led_color_3;
                case 4:
                    return R.color.titan_switch_led_color_4;
                case 5:
                    return R.color.titan_switch_led_color_5;
                case 6:
                    return R.color.titan_switch_led_color_6;
                case 7:
                    return R.color.titan_switch_led_color_7;
                case 8:
                    return R.color.titan_switch_led_color_8;
                case 9:
                    return R.color.titan_switch_led_color_9;
                case 10:
                    return R.color.titan_switch_led_color_10;
                default:
                    return R.color.disabled_color;
            }
        }
    }

    /**
     * Holder for the evaporative cooler tile with four slots: power, pump, slow fan and fast fan.
     */
    class EvaporateCoolerDeviceViewHolder extends BasicDeviceViewHolder {
        ImageView powerIv;
        FontTextView powerTv;

        ImageView pumpIv;
        FontTextView pumpTv;

        ImageView slowFanIv;
        FontTextView slowFanTv;

        ImageView fastFanIv;
        FontTextView fastFanTv;

        public EvaporateCoolerDeviceViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);

            powerIv = itemView.findViewById(R.id.adapter_power_iv);
            powerTv = itemView.findViewById(R.id.adapter_power_tv);

            pumpIv = itemView.findViewById(R.id.adapter_pump_iv);
            pumpTv = itemView.findViewById(R.id.adapter_pump_tv);

            slowFanIv = itemView.findViewById(R.id.adapter_slow_fan_iv);
            slowFanTv = itemView.findViewById(R.id.adapter_slow_fan_tv);

            fastFanIv = itemView.findViewById(R.id.adapter_fast_fan_iv);
            fastFanTv = itemView.findViewById(R.id.adapter_fast_fan_tv);
        }

        public void setupConnectedView() {
            powerIv.setAlpha(1f);
            powerTv.setAlpha(1f);
            pumpIv.setAlpha(1f);
            pumpTv.setAlpha(1f);
            slowFanIv.setAlpha(1f);
            slowFanTv.setAlpha(1f);
            fastFanIv.setAlpha(1f);
            fastFanTv.setAlpha(1f);
        }

        public void setupDisconnectedView() {
            powerIv.setAlpha(.45f);
            powerTv.setAlpha(.45f);
            pumpIv.setAlpha(.45f);
            pumpTv.setAlpha(.45f);
            slowFanIv.setAlpha(.45f);
            slowFanTv.setAlpha(.45f);
            fastFanTv.setAlpha(.45f);
            fastFanIv.setAlpha(.45f);
        }

        /**
         * Redraws all four slots from the device on each call, so no slot keeps a value from a
         * previous device.
         */
        public void updateStateUi(EvaporateCoolerDevice evaporateCoolerDevice) {
            // TURNING_ON is shown as on, so the tile switches to on before the device confirms it;
            // every other power state shows off.
            if (evaporateCoolerDevice.getPowerState() == PowerState.ON || evaporateCoolerDevice.getPowerState() == PowerState.TURNING_ON) {
                powerIv.setImageResource(R.drawable.ic_cooler_power_on);
                powerTv.setText(R.string.on);
                powerTv.setTextColor(context.getColor(R.color.device_on_text_color));
            } else {
                powerIv.setImageResource(R.drawable.ic_cooler_power_off);
                powerTv.setText(R.string.off);
                powerTv.setTextColor(context.getColor(R.color.device_off_text_color));
            }

            // A null pump, slow-fan or fast-fan flag is drawn the same as false.
            if (evaporateCoolerDevice.getPump() != null && evaporateCoolerDevice.getPump()) {
                pumpIv.setImageResource(R.drawable.ic_cooler_pump_on);
                pumpTv.setText(R.string.on);
                pumpTv.setTextColor(context.getColor(R.color.device_on_text_color));
            } else {
                pumpIv.setImageResource(R.drawable.ic_cooler_pump_off);
                pumpTv.setText(R.string.off);
                pumpTv.setTextColor(context.getColor(R.color.device_off_text_color));
            }

            if (evaporateCoolerDevice.getSlowFan() != null && evaporateCoolerDevice.getSlowFan()) {
                slowFanIv.setImageResource(R.drawable.ic_cooler_slow_on);
                slowFanTv.setText(R.string.slow);
                slowFanTv.setTextColor(context.getColor(R.color.device_on_text_color));
            } else {
                slowFanIv.setImageResource(R.drawable.ic_cooler_slow_off);
                slowFanTv.setText(R.string.off);
                slowFanTv.setTextColor(context.getColor(R.color.device_off_text_color));
            }

            if (evaporateCoolerDevice.getFastFan() != null && evaporateCoolerDevice.getFastFan()) {
                fastFanIv.setImageResource(R.drawable.ic_cooler_fast_on);
                fastFanTv.setText(R.string.fast);
                fastFanTv.setTextColor(context.getColor(R.color.device_on_text_color));
            } else {
                fastFanIv.setImageResource(R.drawable.ic_cooler_fast_off);
                fastFanTv.setText(R.string.off);
                fastFanTv.setTextColor(context.getColor(R.color.device_off_text_color));
            }
        }
    }

    /**
     * Holder for the multi-purpose sensor tile with temperature, motion, sound and light slots.
     */
    class MultiPurposeSensorViewHolder extends BasicDeviceViewHolder {
        ImageView temperatureIv;
        FontTextView temperatureTv;

        ImageView motionIv;
        FontTextView motionTv;

        ImageView soundIv;
        FontTextView soundTv;

        ImageView lightIv;
        FontTextView lightTv;

        public MultiPurposeSensorViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);
            temperatureIv = itemView.findViewById(R.id.adapter_temperature_iv);
            temperatureTv = itemView.findViewById(R.id.adapter_temperature_tv);

            motionIv = itemView.findViewById(R.id.adapter_motion_iv);
            motionTv = itemView.findViewById(R.id.adapter_motion_tv);

            soundIv = itemView.findViewById(R.id.adapter_sound_iv);
            soundTv = itemView.findViewById(R.id.adapter_sound_tv);

            lightIv = itemView.findViewById(R.id.adapter_light_iv);
            lightTv = itemView.findViewById(R.id.adapter_light_tv);
        }

        public void setupConnectedView() {
            temperatureIv.setAlpha(1f);
            temperatureTv.setAlpha(1f);
            motionIv.setAlpha(1f);
            motionTv.setAlpha(1f);
            soundIv.setAlpha(1f);
            soundTv.setAlpha(1f);
            lightIv.setAlpha(1f);
            lightTv.setAlpha(1f);
        }

        public void setupDisconnectedView() {
            temperatureIv.setAlpha(.45f);
            temperatureTv.setAlpha(.45f);
            motionIv.setAlpha(.45f);
            motionTv.setAlpha(.45f);
            soundIv.setAlpha(.45f);
            soundTv.setAlpha(.45f);
            lightIv.setAlpha(.45f);
            lightTv.setAlpha(.45f);
        }

        /**
         * Redraws each reading; temperature, motion and light are skipped when null and keep their
         * previous look, while sound always updates.
         */
        public void updateStateUi(MultiPurposeSensorDevice multiPurposeSensorDevice) {
            // Picks one of four thermometer icons: up to 20, up to 25, up to 30, then above.
            // Example: 22.5 falls in the second band.
            if (multiPurposeSensorDevice.getTemperature() != null) {
                if (multiPurposeSensorDevice.getTemperature() <= 20.0) {
                    temperatureIv.setImageResource(R.drawable.ic_temperature_1);
                } else if (multiPurposeSensorDevice.getTemperature() <= 25.00) {
                    temperatureIv.setImageResource(R.drawable.ic_temperature_2);
                } else if (multiPurposeSensorDevice.getTemperature() <= 30.00) {
                    temperatureIv.setImageResource(R.drawable.ic_temperature_3);
                } else {
                    temperatureIv.setImageResource(R.drawable.ic_temperature_4);
                }

                // The number's text form goes through Utilities.convertNumberToPersian and a fixed
                // unit suffix is appended.
                String temperatureText = Utilities.convertNumberToPersian(multiPurposeSensorDevice.getTemperature().toString()) + " درجه";

                temperatureTv.setText(temperatureText);
                temperatureTv.setTextColor(context.getColor(R.color.device_on_text_color));
            }

            // A motion state other than MOTION or IMMOBILE leaves the motion slot unchanged.
            if (multiPurposeSensorDevice.getMotionState() != null) {
                if (multiPurposeSensorDevice.getMotionState() == MotionState.MOTION) {
                    motionTv.setText(context.getString(R.string.motion));
                    motionIv.setImageResource(R.drawable.ic_motion_detected);
                    motionTv.setTextColor(context.getColor(R.color.device_on_text_color));
                } else if (multiPurposeSensorDevice.getMotionState() == MotionState.IMMOBILE) {
                    motionTv.setText(context.getString(R.string.no_motion));
                    motionIv.setImageResource(R.drawable.ic_motion_not_detected);
                    motionTv.setTextColor(context.getColor(R.color.device_off_text_color));
                }
            }

            // A null sound flag shows the "no sound" state.
            if (multiPurposeSensorDevice.isSound() != null && multiPurposeSensorDevice.isSound()) {
                soundIv.setImageResource(R.drawable.ic_sound_on);
                soundTv.setTextColor(context.getColor(R.color.device_on_text_color));
                soundTv.setText(R.string.sound_detected);
            } else {
                soundIv.setImageResource(R.drawable.ic_sound_off);
                soundTv.setText(R.string.no_sound);
                soundTv.setTextColor(context.getColor(R.color.device_off_text_color));
            }

            // The icon follows the level's integer value: 1 or less shows the off icon, up to 4
            // the normal one, above that the bright one. Example: a level of value 3 shows the
            // normal icon.
            if (multiPurposeSensorDevice.getLightLevel() != null) {
                if (multiPurposeSensorDevice.getLightLevel().getValue() <= 1) {
                    lightIv.setImageResource(R.drawable.ic_light_off);
                } else if (multiPurposeSensorDevice.getLightLevel().getValue() <= 4) {
                    lightIv.setImageResource(R.drawable.ic_light_normal);
                } else {
                    lightIv.setImageResource(R.drawable.ic_light_bright);
                }

                lightTv.setTextColor(context.getColor(R.color.device_on_text_color));

                // The text follows the enum constant itself, one string per level; a constant not
                // listed keeps the previous text.
                if (multiPurposeSensorDevice.getLightLevel() == LightLevel.FULL_DARK) {
                    lightTv.setText(R.string.light_level_0);
                } else if (multiPurposeSensorDevice.getLightLevel() == LightLevel.VERY_DARK) {
                    lightTv.setText(R.string.light_level_1);
                } else if (multiPurposeSensorDevice.getLightLevel() == LightLevel.DARK) {
                    lightTv.setText(R.string.light_level_2);
                } else if (multiPurposeSensorDevice.getLightLevel() == LightLevel.NORMAL) {
                    lightTv.setText(R.string.light_level_3);
                } else if (multiPurposeSensorDevice.getLightLevel() == LightLevel.BRIGHT) {
                    lightTv.setText(R.string.light_level_4);
                } else if (multiPurposeSensorDevice.getLightLevel() == LightLevel.VERY_BRIGHT) {
                    lightTv.setText(R.string.light_level_5);
                } else if (multiPurposeSensorDevice.getLightLevel() == LightLevel.SUN_BRIGHT) {
                    lightTv.setText(R.string.light_level_6);
                }
            }

        }
    }

    /**
     * Holder for the curtain lamp tile, built on the toilet switch layout: the light and fan slots
     * show the two light poles, the spray and music slots show fixed curtain icons.
     */
    class CurtainLampViewHolder extends BasicDeviceViewHolder {
        ImageView firstPoleIv;
        FontTextView firstPoleTv;
        ImageView secondPoleIv;
        FontTextView secondPoleTv;
        ImageView openCurtainIv;
        FontTextView openCurtainTv;
        ImageView closeCurtainIv;
        FontTextView closeCurtainTv;

        /**
         * Finds views by the toilet layout's ids, because onCreateViewHolder inflates that layout
         * for this type.
         */
        public CurtainLampViewHolder(@NonNull View itemView, int ratio) {
            super(itemView, ratio);
            firstPoleIv = itemView.findViewById(R.id.adapter_light_iv);
            firstPoleTv = itemView.findViewById(R.id.adapter_light_tv);
            secondPoleIv = itemView.findViewById(R.id.adapter_fan_iv);
            secondPoleTv = itemView.findViewById(R.id.adapter_fan_tv);
            openCurtainIv = itemView.findViewById(R.id.adapter_spray_iv);
            openCurtainTv = itemView.findViewById(R.id.adapter_spray_tv);
            closeCurtainIv = itemView.findViewById(R.id.adapter_music_iv);
            closeCurtainTv = itemView.findViewById(R.id.adapter_music_tv);

            // The curtain icons are set once here and never change with device state, and their
            // texts stay hidden.
            openCurtainIv.setImageResource(R.drawable.ic_curtain_1_opened);
            closeCurtainIv.setImageResource(R.drawable.ic_curtain_1_closed);

            openCurtainTv.setVisibility(View.GONE);
            closeCurtainTv.setVisibility(View.GONE);
        }

        public void setupConnectedView() {
            firstPoleIv.setAlpha(1f);
            firstPoleTv.setAlpha(1f);
            secondPoleIv.setAlpha(1f);
            secondPoleTv.setAlpha(1f);
            openCurtainIv.setAlpha(1f);
            openCurtainTv.setAlpha(1f);
            closeCurtainIv.setAlpha(1f);
            closeCurtainTv.setAlpha(1f);
        }

        public void setupDisconnectedView() {
            firstPoleIv.setAlpha(.45f);
            firstPoleTv.setAlpha(.45f);
            secondPoleIv.setAlpha(.45f);
            secondPoleTv.setAlpha(.45f);
            openCurtainIv.setAlpha(.45f);
            openCurtainTv.setAlpha(.45f);
            closeCurtainIv.setAlpha(.45f);
            closeCurtainTv.setAlpha(.45f);
        }

        /**
         * Same on/off rule as the toilet switch version, and it also swaps the icon between
         * drawableOn and drawableOff; a null state leaves the slot unchanged.
         */
        private void updateEachStateView(FontTextView stateTv, ImageView stateIv, int drawableOn, int drawableOff, Boolean state) {
            if (state != null)
                if (state) {
                    stateIv.setImageResource(drawableOn);
                    stateIv.setColorFilter(context.getResources().getColor(R.color.multi_sensor_state_in_detail_color));
                    stateTv.setTextColor(context.getColor(R.color.device_on_text_color));
                    stateTv.setText(R.string.on);
                } else {
                    stateIv.setImageResource(drawableOff);
                    stateIv.setColorFilter(context.getResources().getColor(R.color.disabled_color));
                    stateTv.setTextColor(context.getColor(R.color.device_off_text_color));
                    stateTv.setText(R.string.off);
                }
        }

        /**
         * The comparison with ON always yields a non-null Boolean, so both pole slots are redrawn
         * on every call; any state other than ON shows off.
         */
        public void updateStateUi(CurtainLampDevice curtainLampDevice) {
            updateEachStateView(firstPoleTv, firstPoleIv, R.drawable.ic_first_pole_on, R.drawable.ic_first_pole_off, curtainLampDevice.getFirstLightPole() == PoleSwitchState.ON);
            updateEachStateView(secondPoleTv, secondPoleIv, R.drawable.ic_second_pole_on, R.drawable.ic_second_pole_off, curtainLampDevice.getSecondLightPole() == PoleSwitchState.ON);
        }
    }
}
