/*
 * Models one Wi-Fi home device that talks to the hub over a WebSocket and serves as the shared
 * base for the concrete device subclasses. Device traffic comes in through the
 * DeviceMessageListener callbacks. Notifications, responses, pings and pongs each reset a shared
 * ping counter and are routed to updateState, updatePower or the OTA state machine. Everything the
 * device wants done, such as sending requests, reporting power, OTA progress or a connection
 * change, goes out through the WifiDeviceCommandListener. The usual order is: construct, set the
 * listener and socket, then authReceived marks the device connected and starts the
 * subclass-specific state read. The negotiated protocol number decides whether pongs are sent,
 * whether the OTA payload carries an HTTPS URL, and whether subject tags are supported.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices;

import android.os.CountDownTimer;

import com.privifen.tvboxhub.core.hardware.DeviceNameManager;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.HardwareMessageHandler;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanStatus;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.DevicePongNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetInformationRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaProgressNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController.AudioControllerChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain.CurtainChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp.CurtainLampChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell.DoorBellChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch.ElevatorChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler.CoolerChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.DpstUpdateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor.MultiPurposeSensorChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.pairProcess.JoinRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.pairProcess.SearchDeviceResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.GetPowerRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.PlugUpdateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.PowerJsonRpcNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay.RelayChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.remote.RemoteSendRawNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchActionResultNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen.ThermostatChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.MarsusChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.MarsusGetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.SednaChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.SednaGetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch.ToiletChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor.MotionSensorChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren.WifiSirenChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.core.musicPlayer.MusicManagerListener;
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType;
import com.privifen.tvboxhub.core.musicPlayer.TrackItem;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HomeDevice so Wi-Fi devices share the generic connection state, room, firmware and alias
 * fields. The wifiConnectionState kept here is mirrored into that generic state by
 * setWifiConnectionState.
 */
public class WifiDevice extends HomeDevice implements HardwareMessageHandler.DeviceMessageListener, Serializable {
    private static final String TAG = ".WifiDevice";
    /**
     * Transient, so after Java deserialization it is null and must be set again through
     * setCommandListener. Several methods below call it without a null check.
     */
    protected transient WifiDeviceCommandListener commandListener;

    private WifiDeviceType wifiDeviceType;
    private String name;
    private String ipAddress;

    /**
     * Public, so it can be assigned directly, but only setSimulation also starts or stops the fake
     * power timer and marks the device connected.
     */
    public boolean isSimulation = false;
    /**
     * Wi-Fi level connection state. onPingReceived and onPongReceived check this field, while
     * onNotificationReceived and onResponseReceived check the inherited ConnectionState instead.
     */
    protected WifiDeviceConnectionState wifiConnectionState = WifiDeviceConnectionState.DISCONNECTED;

    /**
     * Source of outgoing packet ids. getPacketId keeps it from ever handing out zero or a negative
     * id after the first call.
     */
    private final AtomicInteger packetId = new AtomicInteger(0);
    /**
     * Shared with outside code through getPingNumber. Each notification, response, ping or pong
     * from the device resets it to zero, and so does switching to CONNECTED.
     */
    private final AtomicInteger pingNumber = new AtomicInteger(0);
    /**
     * Protocol level agreed with the device. Below 2, JSON-RPC pongs are sent. From 3 up, the OTA
     * payload includes the HTTPS firmware URL. From 4 up, isSupportSubjectTag returns true.
     */
    private long negotiateProtocol;

    /**
     * Both power-log ids start at -1 and are only stored and returned by this class.
     */
    private long lastPowerLogId = -1;
    private long lastPowerLogSyncId = -1;

    /**
     * Transient, like the socket, so a deserialized device has no running simulation timer until
     * setSimulation is called again.
     */
    transient CountDownTimer powerTimer;


    /**
     * OTA lifecycle states, each with the numeric code used by fromValue and getValue. The codes
     * skip 0, 1 and 6.
     */
    public enum OtaState {
        NOT_STARTED(-1),
        SENDING_TO_DEVICE(2),
        DOWNLOAD_STARTED(3), DOWNLOADING(4), DOWNLOAD_FINISHED(5),
        UPDATING(7), REBOOTING(8), UPDATE_SUCCESSFULLY(9), FAILED(10);

        private final int value;

        OtaState(int v) {
            this.value = v;
        }

        /**
         * Maps a numeric code back to a state. Any code without a case, including -1, 0, 1, 6 or
         * 11, falls to NOT_STARTED. For example, fromValue(4) gives DOWNLOADING and fromValue(6)
         * gives NOT_STARTED.
         */
        public static OtaState fromValue(int v) {
            switch (v) {
                case 2:
                    return SENDING_TO_DEVICE;
                case 3:
                    return DOWNLOAD_STARTED;
                case 4:
                    return DOWNLOADING;
                case 5:
                    return DOWNLOAD_FINISHED;
                case 7:
                    return UPDATING;
                case 8:
                    return REBOOTING;
                case 9:
                    return UPDATE_SUCCESSFULLY;
                case 10:
                    return FAILED;
                default:
                    return NOT_STARTED;
            }
        }

        public int getValue() {
            return this.value;
        }
    }

    private String buildNumber;
    /**
     * Last power value reported by the device. updatePower changes it only when a different value
     * arrives, and toDeviceListJson exports it only when hasPower returns true.
     */
    protected int currentPower;
    /**
     * Id of the OTA run in progress, set by startOta. OTA progress notifications are applied only
     * when their id equals this one.
     */
    private String otaId;
    private OtaState otaState;
    /**
     * Transient WebSocket to the device. It is closed from the message handlers when a message
     * arrives while the device is not connected, so it must be set before traffic starts.
     */
    private transient WebSocket socket;

    /**
     * Download percentage. It is updated only by DOWNLOAD_FIRMWARE / IN_PROGRESS notifications and
     * otherwise keeps its last value.
     */
    private int progressValue;

    public String getOtaId() {
        return otaId;
    }

    /**
     * Stores the protocol level only. Nothing here re-evaluates pong, OTA or subject-tag behaviour
     * until those paths next run.
     */
    public void setNegotiateProtocol(long negotiateProtocol) {
        this.negotiateProtocol = negotiateProtocol;
    }

    public WifiDevice(WifiDeviceType type, String name, String buildNumber, String ipAddress,
                      String alias, String factoryUuid, String model, long firmwareVersion, Integer version) {
        super(factoryUuid, model, firmwareVersion, ipAddress, version);
        otaState = OtaState.NOT_STARTED;
        connectionType = HardwareConnectionType.WEBSOCKET;
        this.name = name;
        // Must run before the alias fallback below, because getNextNameOf reads deviceType, which
        // this setter derives from the Wi-Fi type.
        setWifiDeviceType(type);
        this.buildNumber = buildNumber;
        this.ipAddress = ipAddress;
        if (alias != null)
            this.aliasName = alias;
        else
            this.aliasName = DeviceNameManager.INSTANCE.getNextNameOf(deviceType);

        // The device id is the IP address at construction. setIpAddress changes the stored address
        // later but does not update this id.
        setDeviceId(this.ipAddress);

        // Starts every instance disconnected and mirrors that into the inherited ConnectionState,
        // so the device is not reported active before authReceived.
        setWifiConnectionState(WifiDeviceConnectionState.DISCONNECTED);
    }

    /**
     * Toggles a fake device. Any earlier timer is cancelled first, so repeated calls never leave
     * two timers posting power values.
     */
    public void setSimulation(boolean isSimulation) {
        this.isSimulation = isSimulation;
        if (powerTimer != null)
            powerTimer.cancel();
        if (isSimulation) {
            // A simulated device has no real MAC or token, so its alias stands in as uuid, which
            // toDeviceListJson then reports as "mac" and the join commands send as "token".
            uuid = getAliasName();
            setWifiConnectionState(WifiDeviceConnectionState.CONNECTED);
            // A simulated device reports a random power value every ten seconds
            powerTimer = new CountDownTimer(10000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Random random = new Random();
                    // nextInt(255) yields 0 to 254. The value is passed as the raw string that
                    // updatePower hands to PowerJsonRpcNotification.
                    updatePower(String.valueOf(random.nextInt(255)));
                    // Restarting from onFinish turns the one-shot CountDownTimer into a repeating
                    // ten-second loop. It stops only when setSimulation cancels it.
                    powerTimer.start();
                }
            };
            powerTimer.start();
        }
    }

    /**
     * Callbacks through which a device asks its owner to act or reports a change. From this class
     * only the connection, power, pairing, OTA, info, indicate, room and firmware-information
     * callbacks are raised; the rest are not called here.
     */
    public interface WifiDeviceCommandListener {
        void onPairCommandReceived(WifiDevice device);

        void onFirmwareUpdatedSuccessfully(WifiDevice device);

        void onFirmwareVersionInformationUpdated(WifiDevice device);

        /**
         * Called from sendOta with the OTA notification already serialized to JSON, whether the
         * inherited state is CONNECTED, and the stored IP address.
         */
        void onStartDeviceOta(WifiDevice device, String ota, boolean isConnected, String ip);

        void onOtaStateChanged(WifiDevice device, OtaState state);

        void onOtaProgressReceived(WifiDevice device, OtaProgressNotification notification);

        void onGetDeviceInformation(WifiDevice device, GetInformationRequest request);

        void onDeviceGetStateCommand(WifiDevice device, GetStateRequest request);

        void onGetPowerCommand(WifiDevice device, GetPowerRequest request);

        void onSwitchColorChanged(WifiDevice device, TitanSwitchColor color, String switchId);

        void onDeviceLedColorChanged(WifiDevice device, TitanSwitchColor color, boolean useRoomColor, String switchId);

        /**
         * Raised by updatePower only when the parsed power value differs from the stored one.
         */
        void onPowerChanged(WifiDevice device, int percent);

        /**
         * Raised on every setWifiConnectionState call, including repeated calls with the same
         * state.
         */
        void onConnectionChanged(WifiDevice device, WifiDeviceConnectionState state);

        void onIndicateReceived(WifiDevice device);

        /**
         * Overload that carries the indicate value. indicate picks between the two overloads.
         */
        void onIndicateReceived(WifiDevice device, int value);

        void onRoomOfDeviceChanged(WifiDevice device, Room room);

        void onSwitchNewUpdateCommand(WifiDevice device, LampSwitchChangeStateRequest request);

        //Plug
        void onPlugChanged(PlugWifiDevice device, PlugState state, boolean useRoomColor, boolean enabled);

        void onPlugUpdateCommand(WifiDevice device, PlugUpdateRequest request);

        //Single Pole Switch
        void onSinglePoleSwitchInitialized(SinglePoleSwitchDevice device, PoleSwitchState poleOneState, TitanSwitchColor color);

        void onSinglePoleSwitchChanged(SinglePoleSwitchDevice device, PoleSwitchState poleOneState,
                                       boolean useRoomColor, String switchId);

        void onSinglePoleSwitchNameChanged(SinglePoleSwitchDevice singlePoleSwitchDevice,
                                           boolean locked, Boolean isRoomColorEnable, String nameOne, boolean moving,
                                           String switchId);

        void onSinglePoleSwitchUseRoomColorChanged(SinglePoleSwitchDevice singlePoleSwitchDevice, String switchId);

        //Dpst
        void onDpstInitialized(DpstWifiDevice dpstWifiDevice, PoleSwitchState poleOneState,
                               PoleSwitchState poleTwoState, TitanSwitchColor color);

        void onDpstChanged(DpstWifiDevice dpstWifiDevice, PoleSwitchState poleOneState,
                           PoleSwitchState poleTwoState, boolean locked, boolean useRoomColor, String switchId);

        void onDpstUpdateCommand(WifiDevice device, DpstUpdateRequest request);

        void onDoublePoleSwitchNameChanged(DpstWifiDevice device, boolean locked,
                                           Boolean useRoomColor, String switchNameOneValue,
                                           String switchNameTwoValue, boolean moving, boolean firstRun, String switchId);

        void onDpstUseRoomColorChanged(DpstWifiDevice dpstWifiDevice, String switchId);

        //Three Pole Switch
        void onThreePoleSwitchInitialized(ThreePoleSwitchDevice device, PoleSwitchState poleOneState,
                                          PoleSwitchState poleTwoState, PoleSwitchState poleThreeState,
                                          TitanSwitchColor color);

        void onThreePoleSwitchChanged(ThreePoleSwitchDevice threePoleSwitchDevice, PoleSwitchState poleOneState,
                                      PoleSwitchState poleTwoState, PoleSwitchState poleThreeState,
                                      boolean locked, boolean useRoomColor, boolean moving, String switchId);

        void onThreeSwitchNameChanged(ThreePoleSwitchDevice threePoleSwitchDevice,
                                      boolean locked, Boolean isRoomColorEnable, String poleNameOneValue, String poleNameTwoValue,
                                      String poleNameThreeValue, boolean moving, boolean firstRun, boolean deviceIsConnecting,
                                      String switchId);

        void onThreePoleSwitchUseRoomColorChanged(ThreePoleSwitchDevice threePoleSwitchDevice, boolean useRoomColor,
                                                  String switchId);

        //Four Pole Switch
        void onFourPoleSwitchInitialized(FourPoleSwitchDevice device, PoleSwitchState poleOneState,
                                         PoleSwitchState poleTwoState, PoleSwitchState poleThreeState,
                                         PoleSwitchState poleFourState, TitanSwitchColor color);

        void onFourPoleSwitchChanged(FourPoleSwitchDevice device, PoleSwitchState poleOneState,
                                     PoleSwitchState poleTwoState, PoleSwitchState poleThreeState,
                                     PoleSwitchState poleFourState, boolean locked, boolean useRoomColor,
                                     boolean moving, boolean firstRun, String switchId);

        void onFourPoleSwitchNameChanged(FourPoleSwitchDevice device, boolean locked, Boolean useRoomColor,
                                         String switchNameOneValue, String switchNameTwoValue, String switchNameThreeValue, String switchNameFourValue,
                                         boolean moving, boolean deviceIsConnectingFirstTime, boolean firstRun,
                                         boolean deviceIsConnecting, String switchId);

        void onFourPoleSwitchUseRoomColorChanged(FourPoleSwitchDevice device, String switchId);

        //Marsus Thermostat
        void onMarsusThermostatGetState(MarsusThermostatDevice device, MarsusGetStateRequest request);

        void onMarsusThermostatChangeState(MarsusThermostatDevice device, MarsusChangeStateRequest request);

        //Sedna Thermostat
        void onSednaThermostatGetState(SednaThermostatDevice device, SednaGetStateRequest request);

        void onSednaThermostatChangeState(SednaThermostatDevice device, SednaChangeStateRequest request);

        //Remote
        void onRemoteGetDataFromServer(PrivifenRemoteDevice device, RemoteRequest request);

        void onRemoteSendRaw(PrivifenRemoteDevice device, RemoteSendRawNotification request);

        void onTvRemoteAdded(TvRemote remote, PrivifenRemoteDevice remoteDevice, UserObj user);

        void onSplitRemoteAdded(SplitRemote remote, PrivifenRemoteDevice remoteDevice, UserObj user);

        //Wifi Siren Device
        void onWifiSirenInitialized(WifiSirenDevice wifiSirenDevice);

        void onWifiSirenChanged(WifiSirenDevice wifiSirenDevice, boolean enabled, int ledOnMaxTime,
                                boolean alarming, boolean locked, boolean visible, boolean moving, boolean firstRun,
                                boolean speakerCalibrated, String switchId);

        void onWifiSirenAlarmingChanged(WifiDevice device, WifiSirenChangeStateRequest request);


        //Curtain
        void onCurtainUpdateCommand(WifiDevice device, CurtainChangeStateRequest request);

        void onCurtain2DeviceChanged(CurtainDevice curtainDevice, CurtainState curtainState,
                                     CurtainState curtainOppositeState, int batteryLevel, int speedPercent,
                                     boolean useLastState,
                                     boolean isButtonsEnable,
                                     boolean useRoomColor,
                                     boolean haveStopButton,
                                     boolean isBatteryOperated, String switchId);

        void onCurtain2UpdateCommand(WifiDevice device, CurtainChangeStateRequest request);

        void onCurtainUseRoomColorChanged(CurtainDevice curtainDevice, String switchId);

        //ScenarioSwitch
        void onScenarioSwitchInitialized(ScenarioSwitchDevice device, TitanSwitchColor[] colors, boolean useRolerColor);

        void onScenarioSwitchUpdateCommand(WifiDevice device, ScenarioSwitchChangeStateRequest request);

        void onScenarioSwitchActionChanged(ScenarioSwitchDevice scenarioSwitchDevice, ArrayList<Boolean> actions);

        void onScenarioSwitchChanged(ScenarioSwitchDevice scenarioSwitchDevice,
                                     TitanSwitchColor[] colors,
                                     boolean useRoomColor,
                                     boolean[] activations,
                                     boolean moving, String switchId);

        void onScenarioSwitchSendResult(ScenarioSwitchDevice scenarioSwitchDevice, ScenarioSwitchActionResultNotification result);

        void onScenarioSwitchActivated(ScenarioSwitchDevice device, int action,
                                       long moveDelay, ScenarioObject scenarioObject);

        //Relay
        void onRelayDeviceInitialized(RelayWifiDevice relayWifiDevice);

        void onRelayDeviceChanged(RelayWifiDevice relayWifiDevice,
                                  PoleSwitchState poleOneState, PoleSwitchState poleTwoState,
                                  PoleSwitchState poleThreeState, PoleSwitchState poleFourState,
                                  boolean locked, boolean moving, boolean firstRun, boolean useRoomColor, String switchId);

        void onRelayDeviceSettingChanged(RelayWifiDevice relayWifiDevice, Boolean isRoomColorEnable, String switchId);

        void onRelayChannelNameChanged(RelayWifiDevice relayWifiDevice, boolean useCustomNameChanged, boolean useCustomName, String switchNameOneValue,
                                       String switchNameTwoValue, String switchNameThreeValue, String switchNameFourValue, boolean ch1NameChanged, boolean ch2NameChanged,
                                       boolean ch3NameChanged, boolean ch4NameChanged, String switchId);

        void onRelayUpdateCommand(RelayWifiDevice relayWifiDevice, RelayChangeStateRequest request);

        //Audio Controller

        void onAudioControllerStateInitialized(AudioControllerDevice audioControllerDevice);

        void onAudioControllerPlayListChanged(AudioControllerDevice audioControllerDevice, List<TrackItem> trackItemList,
                                              String switchId);

        void onAudioControllerMuteChanged(AudioControllerDevice audioControllerDevice, boolean mute, String switchId);

        void onAudioControllerPowerChanged(AudioControllerDevice audioControllerDevice, boolean isPowerOn,
                                           String switchId);

        void onAudioControllerShuffleChanged(AudioControllerDevice audioControllerDevice, boolean isShuffleOn, String switchId);

        void onAudioControllerPlayingStateChanged(AudioControllerDevice audioControllerDevice, boolean playing, String switchId);

        void onAudioControllerModeChanged(AudioControllerDevice audioControllerDevice, AudioControllerMode mode,
                                          String switchId);

        void onAudioControllerZoneChanged(AudioControllerDevice audioControllerDevice, Boolean[] setsValue, Boolean[] setsValue1,
                                          String switchId);

        void onAudioControllerZoneNameChanged(AudioControllerDevice audioControllerDevice, String[] newZoneNames, String[] oldZoneNames,
                                              Boolean[] zoneState, String switchId);

        void onAudioControllerRequireResource(AudioControllerDevice audioControllerDevice, MusicManagerListener musicManagerListener);

        void onAudioControllerVolumeChanged(AudioControllerDevice audioControllerDevice, int percentage, String switchId);

        void onAudioControllerRepeatTypeChanged(AudioControllerDevice audioControllerDevice, PlayerRepeatType playerRepeatType,
                                                String switchId);

        void onAudioControllerPlayingMusicChanged(AudioControllerDevice audioControllerDevice, int index, String switchId);

        void onAudioControllerErrorOccurred(AudioControllerDevice audioControllerDevice, String errorMessage);

        void onAudioControllerUpdateCommand(AudioControllerDevice audioControllerDevice, AudioControllerChangeStateRequest request);

        void onAudioControllerTrackPassedTimeChanged(AudioControllerDevice audioControllerDevice);

        //EvaporateCooler
        void onEvaporateCoolerInitialized(EvaporateCoolerDevice device);

        void onEvaporateCoolerStateChanged(EvaporateCoolerDevice device, PowerState powerState, Boolean fanIsOn, Boolean pumpIsOn, Boolean swingIsOn,
                                           boolean settingIsOn, boolean locked, boolean moving, boolean firstRun, String switchId);

        void onEvaporateCoolerSettingChanged(EvaporateCoolerDevice device, int startDelayTime, boolean startDelayIsOn, int pumpIsOnTime,
                                             boolean pumpIsOnTimeIsOn, boolean autoIsOn, boolean swingIsOn, boolean firstRunIsOn,
                                             boolean superIsOn, String switchId);

        void onEvaporateCoolerUseRoomColorChanged(EvaporateCoolerDevice device, String switchId);

        void onEvaporateCoolerColorChanged(EvaporateCoolerDevice evaporateCoolerDevice,
                                           TitanSwitchColor color, boolean useRoomColor, String switchId);

        void onEvaporateCoolerUpdateState(EvaporateCoolerDevice device, CoolerChangeStateRequest request);

        //Multi purpose
        void onMultiSensorUpdateCommand(MultiPurposeSensorDevice device, MultiPurposeSensorChangeStateRequest request);

        void onMultiPurposeInitialized(MultiPurposeSensorDevice device, boolean useRoomColor);

        void onMultiPurposeStateChanged(MultiPurposeSensorDevice device, LightLevel lightLevel, LightLevel previousLightLevel,
                                        MotionState motionState,
                                        Boolean alarmEnabled,
                                        Double temperature,
                                        Double humidity,
                                        Integer firstBatteryLevel,
                                        Integer secondaryBatteryLevel,
                                        BatteryChargingState batteryChargingState,
                                        Integer sensitivity,
                                        Boolean motionAlwaysAlarm,
                                        boolean locked,
                                        boolean moving, boolean firstRun,
                                        boolean deviceIsConnecting,
                                        boolean muted, boolean useRoomColor,
                                        boolean motionSensorEnabled,
                                        boolean settingEnabled,
                                        boolean enabled);

        void onMultiPurposeTemperatureCalibChanged(MultiPurposeSensorDevice device, Double calibValue, String switchId);

        void onMultiPurposeSensorCriticalBatteryLevelChanged(MultiPurposeSensorDevice device,
                                                             int criticalValue, String switchId);

        void onMultiSensorUseRoomColorChanged(MultiPurposeSensorDevice device, boolean useRoomColor, String switchId);

        //WifiMotionSensor
        void onMotionSensorInitialized(WifiMotionSensor device);

        void onMotionSensorUpdateCommand(WifiMotionSensor device, MotionSensorChangeStateRequest request);

        void onMotionSensorUseRoomColorChanged(WifiMotionSensor device, boolean useRoomColor, String factoryUuid);

        void onMotionSensorSensitivityChanged(WifiMotionSensor device, int sensitivity, String factoryUuid);

        void onMotionSensorCriticalBatteryLevelChanged(WifiMotionSensor device, int percent, String factoryUuid);

        void onMotionSensorPluggedInChanged(WifiMotionSensor device, boolean pluggedIn);

        void onMotionSensorBatteryChanged(WifiMotionSensor device, int percent);

        void onMotionSensorBatteryStateChanged(WifiMotionSensor device, BatteryChargingState batteryChargingState);

        void onMotionSensorBatteryCrossedCriticalValue(WifiMotionSensor device, int percent);

        void onWifiMotionSensorStateChanged(WifiMotionSensor device, MotionState state);

        //ElevatorSwitch
        void onElevatorSwitchInitialized(ElevatorSwitchDevice device);

        void onElevatorSwitchStateChanged(ElevatorSwitchDevice device, ElevatorState state,
                                          ElevatorState requestState, Integer targetFloor,
                                          boolean isFirstRun, boolean enabled,
                                          boolean moving, String switchId);

        void onElevatorSwitchUseRoomColorChanged(ElevatorSwitchDevice device, boolean useRoomColor, String switchId);

        void onElevatorSwitchUpdateState(ElevatorSwitchDevice device, ElevatorChangeStateRequest request);

        //ToiletSwitch
        void onToiletSwitchInitialized(ToiletSwitchDevice device);

        void onToiletSwitchStateChanged(ToiletSwitchDevice device,
                                        Boolean deviceIsOn,
                                        Boolean lampIsOn,
                                        Boolean fanIsOn,
                                        Boolean heaterIsOn,
                                        ToiletScenarioState scenarioState,
                                        boolean locked,
                                        boolean moving,
                                        boolean firstRun,
                                        boolean useRoomColor,
                                        boolean deviceIsEnabled,
                                        String switchId);

        void onToiletSwitchSettingChanged(ToiletSwitchDevice device,
                                          ToiletLampKeyFunction lampScenario,
                                          Integer fanTimer,
                                          Boolean heaterTimerIsOn,
                                          Integer heaterTimer,
                                          boolean moving,
                                          boolean firstRun,
                                          boolean isSettingEnabled,
                                          boolean isLockEnabled,
                                          String switchId);

        void onToiletSwitchUpdateCommand(ToiletSwitchDevice device, ToiletChangeStateRequest request, String switchId);

        void onToiletSwitchUseRoomColorChanged(ToiletSwitchDevice device, boolean useRoomColor, String switchId);

        //Door Sensor
        void onDoorSensorInitialized(WifiDoorSensor device);

        void onDoorSensorStateChanged(WifiDoorSensor device,
                                      DoorState currentDoorState,
                                      BatteryChargingState batteryChargingState,
                                      Integer batteryLevel,
                                      Boolean useAlarm,
                                      boolean firstRun,
                                      boolean disableLedEffects,
                                      boolean showBatteryCriticalOnDoor,
                                      boolean useRoomColor);

        void onDoorSensorCriticalBatteryLevelChanged(WifiDoorSensor device, int criticalValue, String switchId);

        void onDoorSensorBatteryCrossedCriticalValue(WifiDoorSensor device, int percent);

        //Door Bell
        void onDoorBellInitialized(DoorBellDevice device);

        void onDoorBellStateChanged(DoorBellDevice device, Boolean doorBellIsOn, String switchId);

        void onDoorBellSettingChanged(DoorBellDevice device, Integer offTimer, String switchId);

        void onDoorBellUseRoomColorChanged(DoorBellDevice device, boolean useRoomColor, String switchId);


        void onDoorBellUpdateCommand(DoorBellDevice device, DoorBellChangeStateRequest request, String switchId);

        //CurtainLamp
        void onCurtainLampInitialized(CurtainLampDevice device);

        void onCurtainLampStateChanged(CurtainLampDevice device,
                                       CurtainState curtainState,
                                       Integer criticalBatteryLevel,
                                       PoleSwitchState poleOneState,
                                       PoleSwitchState poleTwoState,
                                       boolean moving,
                                       boolean lockEnabled,
                                       boolean useRoomColor,
                                       boolean firstRun, String switchId);

        void onCurtainLampPolesNameChanged(CurtainLampDevice device,
                                           boolean isSwitchLampEnable, String poleOneName,
                                           String poleTwoName, boolean isFirstPoleEnable, boolean isMovable,
                                           boolean isUseRoomColors, String switchId);

        void onCurtainLampUseRoomColorChanged(CurtainLampDevice device, boolean useRoomColor, String switchId);

        void onCurtainLampUpdateCommand(CurtainLampDevice device, CurtainLampChangeStateRequest request, String switchId);

        //Fan Coil Marsus
        void onFanCoilMarsusInitialized(FanCoilMarsusDevice device, boolean enabled, int temperature,
                                        int setpoint, FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed);

        void onFanCoilMarsusTemperatureChanged(FanCoilMarsusDevice device, int temperature, int oldTemperature);

        void onFanCoilMarsusSetPointChanged(FanCoilMarsusDevice device, int setpoint, int oldSetPoint);

        void onFanCoilMarsusStateChanged(FanCoilMarsusDevice device, boolean enabled,
                                         FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed, boolean lockEnabled, boolean busy, boolean moving);

        //Evaporative Cooler Marsus
        void onEvaporativeCoolerMarsusInitialized(EvaporativeCoolerMarsusDevice device, boolean enabled, int temperature,
                                                  int setpoint, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump);

        void onEvaporativeCoolerMarsusStateChanged(EvaporativeCoolerMarsusDevice device, boolean enabled, int temperature,
                                                   int setpoint, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump,
                                                   boolean lockEnabled, boolean busy, boolean moving, boolean firstRun, boolean deviceIsConnecting, boolean useRoomColor);

        //Warm Water Package Marsus
        void onWarmWaterPackageMarsusInitialized(WarmWaterPackageDevice device, boolean enabled, int temperature, int curtain,
                                                 WarmWaterPackageDevice.Mode mode);

        void onWarmWaterPackageMarsusStateChanged(WarmWaterPackageDevice device, boolean enabled, int temperature, int curtain,
                                                  WarmWaterPackageDevice.Mode mode, boolean lockEnabled, boolean busy, boolean moving, boolean firstRun);

        //Volkan Thermostat
        void onVolkanInitialized(VolkanThermostatDevice device, boolean enabled, float temperature, float setpoint,
                                 VolkanThermostatDevice.VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting mode, VolkanThermostatDevice.VolkanFanSetting fanSetting);

        void onVolkanTemperatureChanged(VolkanThermostatDevice device, double temperature, double oldTemperature);

        void onVolkanSetPointChanged(VolkanThermostatDevice device, double setpoint, double oldSetPoint);

        void onVolkanStateChanged(VolkanThermostatDevice device, boolean enabled, VolkanThermostatDevice.VolkanScenario scenario,
                                  VolkanThermostatDevice.VolkanModeSetting mode, VolkanThermostatDevice.VolkanFanSetting fanSetting, boolean lockEnabled,
                                  boolean busy, boolean moving, boolean firstRun);

        //Privifen Thermostat
        void onThermostatKeepOnAfterRebootChanged(PrivifenThermostatDevice thermostatDevice, Boolean isKeepOnAfterRebootEnable, String switchId);

        void onThermostatTurboSetpointOffsetChanged(PrivifenThermostatDevice thermostatDevice, Integer temperatureValue, String switchId);

        void onThermostatTurboTimerChanged(PrivifenThermostatDevice thermostatDevice, Integer turboModeTimer, String switchId);

        void onThermostatInitialized(PrivifenThermostatDevice thermostatDevice, boolean useRoomColors);

        void onThermostatLedColorChanged(PrivifenThermostatDevice thermostatDevice, TitanSwitchColor color,
                                         boolean useRoomColor, String switchId);

        void onThermostatHysteresisChanged(PrivifenThermostatDevice thermostatDevice, Double temperatureValue, String switchId);

        void onThermostatShowTemperatureChanged(PrivifenThermostatDevice thermostatDevice, Boolean isRoomColorEnable,
                                                String switchId);

        void onThermostatTemperatureCalibrationOffsetChanged(PrivifenThermostatDevice thermostatDevice, Double temperature,
                                                             String switchId);

        void onThermostatStateChanged(PrivifenThermostatDevice thermostatDevice, Boolean powerIsOn, Mode mode,
                                      FanSetting fanSetting, FanStatus fanStatus, Boolean sfMode, Double setPoint,
                                      Boolean windowIsOpen, boolean locked, boolean moving, boolean firstRun,
                                      boolean deviceIsConnecting, boolean useDefaultColor, boolean enableBinarySchedule,
                                      boolean enabled, String switchId);

        void onThermostatTemperatureChanged(PrivifenThermostatDevice thermostatDevice, Double temperature,
                                            Double temperatureValuePrevious);

        void onThermostatUpdateCommand(PrivifenThermostatDevice thermostatDevice, ThermostatChangeStateRequest request);

        void onThermostatUseRoomColorChanged(PrivifenThermostatDevice thermostatDevice, String switchId);
    }

    public WifiDeviceType getWifiDeviceType() {
        return wifiDeviceType;
    }

    /**
     * Keeps both type fields in sync. HomeDeviceType is looked up by the same integer value as the
     * WifiDeviceType, so the two enums must share numeric codes.
     */
    private void setWifiDeviceType(WifiDeviceType type) {
        this.wifiDeviceType = type;
        deviceType = HomeDeviceType.fromInt(type.getValue());
    }

    /**
     * Returns the current counter, then advances it. With the counter at 0, the first call returns
     * 0 and the next returns 1. If the increment wraps from Integer.MAX_VALUE to
     * Integer.MIN_VALUE, the check resets the counter to 1, so ids after the wrap start again at
     * 1.
     */
    protected synchronized int getPacketId() {
        final int idToReturn = packetId.getAndIncrement();
        if (packetId.get() < 1)
            packetId.set(1);

        return idToReturn;
    }

    public void setCommandListener(WifiDeviceCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    public WifiDeviceConnectionState getWifiConnectionState() {
        return wifiConnectionState;
    }

    /**
     * Every state other than CONNECTED maps to the inherited DISCONNECTED. The inherited setter
     * runs only when the mapped value actually differs.
     */
    public void setWifiConnectionState(WifiDeviceConnectionState wifiConnectionState) {
        this.wifiConnectionState = wifiConnectionState;
        if (wifiConnectionState == WifiDeviceConnectionState.CONNECTED) {
            if (this.getConnectionState() != com.privifen.tvboxhub.core.hardware.devices.ConnectionState.CONNECTED)
                this.setConnectionState(com.privifen.tvboxhub.core.hardware.devices.ConnectionState.CONNECTED);
        } else {
            if (this.getConnectionState() != com.privifen.tvboxhub.core.hardware.devices.ConnectionState.DISCONNECTED)
                this.setConnectionState(com.privifen.tvboxhub.core.hardware.devices.ConnectionState.DISCONNECTED);
        }
        // A fresh connection starts with no missed pings counted.
        if (wifiConnectionState == WifiDeviceConnectionState.CONNECTED)
            pingNumber.set(0);
        // The listener is told on every call, even when the state is unchanged, so callers of this
        // setter should not rely on it as a change filter.
        if (commandListener != null)
            commandListener.onConnectionChanged(this, wifiConnectionState);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    protected void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public int getCurrentPower() {
        return currentPower;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public long getNegotiateProtocol() {
        return negotiateProtocol;
    }

    protected void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Base devices report no power, so toDeviceListJson leaves out the "power" key unless a
     * subclass returns true here.
     */
    @Override
    public boolean hasPower() {
        return false;
    }

    @Override
    public void indicate(int val) {
        if (commandListener != null) {
            // Devices with brand "privifen" and no positive firmware version get the callback that
            // carries the value. All others get the one without it. getBrand() must not return
            // null here.
            if (this.getFirmwareVersion() <= 0L && this.getBrand().equals("privifen")) {
                commandListener.onIndicateReceived(this, val);
            } else {
                commandListener.onIndicateReceived(this);
            }
        }
    }

    @Override
    public JSONObject toDeviceListJson() {
        // Builds the summary used in device lists. If put throws JSONException, the keys added
        // before the failure are kept and the partly filled object is still returned.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name", aliasName);
            jsonObject.put("type", deviceType.getValue());
            jsonObject.put("mac", getUuid());
            if (model != null)
                jsonObject.put("model", model);
            // The "factory_uuid" key carries the value of the name field, while "mac" carries
            // getUuid().
            jsonObject.put("factory_uuid", getName());
            jsonObject.put("active", this.getConnectionState() == com.privifen.tvboxhub.core.hardware.devices.ConnectionState.CONNECTED);
            jsonObject.put("version_name", firmwareVersion);
            // "ota_exists" is whatever the inherited firmwareUpdateNeeded() reports, and "active"
            // follows the inherited ConnectionState, not wifiConnectionState.
            jsonObject.put("ota_exists", firmwareUpdateNeeded());
            if (hasPower())
                jsonObject.put("power", currentPower);
            if (roomObj != null)
                jsonObject.put("room_id", roomObj.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Empty in the base class. Notifications call it with isNotification true, GET_STATE responses
     * with isTriggeredByGetState true, and UPDATE_STATE or CHANGE_STATE responses with both false.
     */
    @Override
    protected void updateState(String result, boolean isTriggeredByGetState, boolean isNotification) {
    }

    /**
     * Parses the raw message with PowerJsonRpcNotification and drops it when the power equals the
     * stored value, so repeated readings of, say, 40 raise onPowerChanged only once.
     * commandListener must be set before this runs.
     */
    @Override
    protected void updatePower(String result) {
        PowerJsonRpcNotification p = new PowerJsonRpcNotification(result);

        if (this.currentPower == p.getPower()) {
            return;
        }

        this.currentPower = p.getPower();

        commandListener.onPowerChanged(this, this.currentPower);
    }


    /**
     * connect and pair behave identically here: both hand the device to onPairCommandReceived when
     * a listener exists.
     */
    @Override
    public void connect() {
        if (commandListener != null)
            commandListener.onPairCommandReceived(WifiDevice.this);
    }

    @Override
    public void pair() {
        if (commandListener != null)
            commandListener.onPairCommandReceived(WifiDevice.this);
    }

    /**
     * Entry point for device-initiated JSON-RPC notifications, routed by method.
     */
    @Override
    public void onNotificationReceived(String notification) {
        // Notifications count only once the inherited state is CONNECTED. Before that the socket
        // is closed and the message is dropped. getSocket() must be non-null here.
        if (this.getConnectionState() != com.privifen.tvboxhub.core.hardware.devices.ConnectionState.CONNECTED) {
            getSocket().close();
            return;
        } else {
            pingNumber.set(0);
        }

        JsonRpcNotification jsonRpcNotification = new JsonRpcNotification(notification);
        // Routing: UPDATE_STATE goes to updateState as a notification, and UPDATE_POWER goes to
        // updatePower. OTA_PROGRESS goes to the OTA state machine.
        // SCENARIO_SWITCH_ACTION_ACTIVATION casts this to ScenarioSwitchDevice, so on any other
        // subclass that branch throws ClassCastException. Unlisted methods are ignored.
        if (jsonRpcNotification.getMethod() == JsonRpcRequest.DeviceProtocolMethod.UPDATE_STATE) {
            updateState(notification, false, true);
        } else if (jsonRpcNotification.getMethod() == JsonRpcRequest.DeviceProtocolMethod.UPDATE_POWER) {
            updatePower(notification);
        } else if (jsonRpcNotification.getMethod() == JsonRpcRequest.DeviceProtocolMethod.OTA_PROGRESS) {
            OtaProgressNotification otaProgressNotification = new OtaProgressNotification(notification);
            // Progress from another OTA run is ignored. With otaId still null (no startOta yet),
            // equals always fails, so every progress notification is dropped.
            if (otaProgressNotification.getOtaId() != null && otaProgressNotification.getOtaId().equals(otaId)) {
                updateOtaState(otaProgressNotification);
            }
        } else if (jsonRpcNotification.getMethod() == JsonRpcRequest.DeviceProtocolMethod.SCENARIO_SWITCH_ACTION_ACTIVATION) {
            ((ScenarioSwitchDevice) this).onSwitchActivationNotificationReceived(notification);
        }
    }

    /**
     * The id must be stored before sendOta, because the OTA payload is built from it and later
     * progress notifications are matched against it.
     */
    @Override
    public void startOta(String otaId) {
        this.otaId = otaId;

        sendOta();
    }

    public AtomicInteger getPingNumber() {
        return pingNumber;
    }

    /**
     * Builds a GET_INFO request and leaves sending it to the listener. The reply comes back
     * through onResponseReceived and infoUpdated.
     */
    private void getDeviceInformation() {
        GetInformationRequest getInformationRequest = new GetInformationRequest();
        if (commandListener != null)
            commandListener.onGetDeviceInformation(this, getInformationRequest);
    }

    /**
     * Handles replies to requests the hub sent, routed by the method of the original request, not
     * by the response text.
     */
    @Override
    public void onResponseReceived(String response, JsonRpcRequest request) {
        // GET_STATE and GET_INFO replies are accepted even while the inherited state is not
        // CONNECTED. Any other reply in that situation closes the socket and is discarded.
        if (request.getMethod() != JsonRpcRequest.DeviceProtocolMethod.GET_STATE
                && request.getMethod() != JsonRpcRequest.DeviceProtocolMethod.GET_INFO) {
            if (this.getConnectionState() != com.privifen.tvboxhub.core.hardware.devices.ConnectionState.CONNECTED) {
                getSocket().close();
                return;
            } else {
                pingNumber.set(0);
            }
        } else {
            pingNumber.set(0);
        }
        try {
            // UPDATE_STATE and CHANGE_STATE replies refresh state as ordinary updates, and
            // GET_STATE replies refresh it flagged as a state read. INDICATE and all other methods
            // produce no change. Any exception thrown by updateState or infoUpdated is caught and
            // only printed.
            if (request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.UPDATE_STATE
                    || request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.CHANGE_STATE) {
                updateState(response, false, false);
            } else if (request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.GET_STATE) {
                updateState(response, true, false);
            } else if (request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.GET_INFO) {
                infoUpdated(response);
            } else if (request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.INDICATE) {

            } else {
                request.getMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the result object of the JSON-RPC response as a SearchDeviceResponse and keeps only
     * its firmware version. On a parse error the old version stays.
     */
    private void infoUpdated(String response) {
        try {
            JsonRpcResponse resp = new JsonRpcResponse(response);
            SearchDeviceResponse info = new SearchDeviceResponse(resp.getResult());
            this.firmwareVersion = info.getFirmwareVersion();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through setWifiConnectionState, so the inherited state turns DISCONNECTED and the
     * listener hears about it.
     */
    @Override
    public void onDisconnected() {
        setWifiConnectionState(WifiDeviceConnectionState.DISCONNECTED);
    }

    /**
     * A device with brand "privifen" and no positive firmware version gets a DevicePongNotification.
     * Other devices get a JSON-RPC 2.0 PONG only when the negotiated protocol is below 2. From
     * protocol 2 upward no pong is sent from here.
     */
    @Override
    public void onPingReceived(WebSocket socket) {
        // A ping on an unauthenticated connection closes that socket without replying and leaves
        // the ping counter untouched.
        if (wifiConnectionState != WifiDeviceConnectionState.CONNECTED) {
            socket.close();
            return;
        }
        pingNumber.set(0);

        // getBrand() must be non-null, because equals is called on it.
        if (getFirmwareVersion() <= 0L && getBrand().equals("privifen")) {
            String notif = new DevicePongNotification().toJson().toString();
            socket.send(notif);

        } else {
            // Example: with negotiateProtocol 1 a JSON-RPC 2.0 PONG is sent back, while with 2 or
            // higher nothing is sent.
            if (negotiateProtocol < 2) {
                String notif = (new JsonRpcNotification("2.0", JsonRpcRequest.DeviceProtocolMethod.PONG)).toJson().toString();
                socket.send(notif);
            }
        }
    }

    /**
     * Closes the socket when the Wi-Fi state is not CONNECTED but does not return, so the ping
     * counter is reset in both cases.
     */
    @Override
    public void onPongReceived(WebSocket socket) {
        if (wifiConnectionState != WifiDeviceConnectionState.CONNECTED)
            socket.close();
        pingNumber.set(0);
    }

    /**
     * Called once the device has authenticated. It must run before state reads, because the
     * message handlers above reject most traffic while the device is not connected.
     */
    public void authReceived() {
        setWifiConnectionState(WifiDeviceConnectionState.CONNECTED);
        // Each listed type casts this to its subclass and starts that subclass's readState.
        // SEDNA_THERMOSTAT is read through VolkanThermostatDevice. Types without a case, such as
        // the Sedna or Marsus cooler classes not listed, start no read here. A mismatch between
        // deviceType and the real subclass throws ClassCastException.
        switch (deviceType) {
            case PLUG:
                ((PlugWifiDevice) this).readState();
                break;
            case DPST:
                ((DpstWifiDevice) this).readState();
                break;
            case SINGLE_POLE_SWITCH:
            case LAMP_X1_2WAY:
                ((SinglePoleSwitchDevice) this).readState();
                break;
            case THREE_POLE_SWITCH:
                ((ThreePoleSwitchDevice) this).readState();
                break;
            case FOUR_POLE_SWITCH:
                ((FourPoleSwitchDevice) this).readState();
                break;
            case MARSUS_THERMOSTAT:
                ((MarsusThermostatDevice) this).readState();
                break;
            case SEDNA_THERMOSTAT:
                ((VolkanThermostatDevice) this).readState();
                break;
            case SIREN:
                ((WifiSirenDevice) this).readState();
                break;
            case CURTAIN:
                ((CurtainDevice) this).readState();
                break;
            case SCENARIO_SWITCH:
                ((ScenarioSwitchDevice) this).readState();
                break;
            case RELAY4:
                ((RelayWifiDevice) this).readState();
                break;
            case AUDIO_CONTROLLER:
                ((AudioControllerDevice) this).readState();
                break;
            case EVAPORATE_COOLER:
                ((EvaporateCoolerDevice) this).readState();
                break;
            case WIFI_DOOR_SENSOR:
                ((WifiDoorSensor) this).readState();
                break;
            case PRIVIFEN_THERMOSTAT:
                ((PrivifenThermostatDevice) this).readState();
                break;
            case WIFI_MOTION_SENSOR:
                ((WifiMotionSensor) this).readState();
                break;
            case MULTI_PURPOSE_SENSOR:
                ((MultiPurposeSensorDevice) this).readState();
                break;
            case TOILET_SWITCH:
                ((ToiletSwitchDevice) this).readState();
                break;
            case DOOR_BELL:
                ((DoorBellDevice) this).readState();
                break;
            case ELEVATOR_SWITCH:
                ((ElevatorSwitchDevice) this).readState();
                break;
            case CURTAIN_LAMP:
                ((CurtainLampDevice) this).readState();
                break;
        }

        // Firmware details are requested only from devices that already report a positive firmware
        // version. Those with version 0 or below get nothing here.
        if (this.getFirmwareVersion() > 0L)
            getDeviceInformation();
    }

    public WebSocket getSocket() {
        return socket;
    }

    public void setSocket(WebSocket socket) {
        this.socket = socket;
    }

    public long getLastPowerLogId() {
        return lastPowerLogId;
    }

    public void setLastPowerLogId(long lastPowerLogId) {
        this.lastPowerLogId = lastPowerLogId;
    }

    public long getLastPowerLogSyncId() {
        return lastPowerLogSyncId;
    }

    public void setLastPowerLogSyncId(long lastPowerLogSyncId) {
        this.lastPowerLogSyncId = lastPowerLogSyncId;
    }

    /**
     * Subject tags are supported from protocol level 4 upward. For example, level 3 returns false
     * and level 4 returns true.
     */
    protected boolean isSupportSubjectTag() {
        return getNegotiateProtocol() >= 4L;
    }

    /**
     * Builds the join message as plain JSON with type "join", id from the name field, the given
     * team number and the uuid as token. On a JSONException the keys already added are still
     * returned.
     */
    public String getJoinCommand(String teamNumber) {
        JSONObject join = new JSONObject();
        try {
            join.put("type", "join");
            join.put("id", name);
            join.put("number", teamNumber);
            join.put("token", getUuid());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return join.toString();
    }

    /**
     * JSON-RPC form of the join message. It carries only the team number and uuid, not the name,
     * and JSONException propagates to the caller.
     */
    public JsonRpcRequest getNewJoinCommand(String teamNumber) throws JSONException {
        return new JoinRequest(teamNumber, getUuid());
    }

    /**
     * Marks SENDING_TO_DEVICE before building the payload, so listeners see the state change even
     * when no listener is there to carry out the start.
     */
    public void sendOta() {
        setOtaState(OtaState.SENDING_TO_DEVICE);

        OtaNotification otaNotification;
        // Protocol 3 and above get both the plain and the HTTPS firmware URL. Older protocols get
        // a null HTTPS URL.
        if (negotiateProtocol >= 3) {
            otaNotification = new OtaNotification(getNewestVersion(), otaId, firmwareUrl, httpsFirmwareUrl);
        } else {
            otaNotification = new OtaNotification(getNewestVersion(), otaId, firmwareUrl, null);
        }
        if (commandListener != null)
            commandListener.onStartDeviceOta(this,
                    otaNotification.toJson().toString(), getConnectionState() == com.privifen.tvboxhub.core.hardware.devices.ConnectionState.CONNECTED, ipAddress);
    }

    public OtaState getOtaState() {
        return otaState;
    }

    /**
     * Every OTA state change, including a repeat of the current state, goes through here so the
     * listener sees each step.
     */
    private void setOtaState(OtaState state) {
        this.otaState = state;
        if (commandListener != null)
            commandListener.onOtaStateChanged(this, state);
    }


    /**
     * Package-private. It holds the reason from the last notification that had no phase but
     * carried a failure reason, and it is not cleared on later success.
     */
    OtaProgressNotification.OtaFailedReason failureReason;

    /**
     * Maps phase and progress to OtaState. DOWNLOAD_FIRMWARE gives STARTED → DOWNLOAD_STARTED,
     * IN_PROGRESS → DOWNLOADING, FINISHED → DOWNLOAD_FINISHED, FAILED → FAILED. INSTALLING gives
     * STARTED → UPDATING, REBOOTING → REBOOTING, FAILED → FAILED. AFTER_REBOOT gives FINISHED →
     * UPDATE_SUCCESSFULLY, FAILED → FAILED. Other combinations leave the state unchanged.
     */
    private void updateOtaState(OtaProgressNotification notification) {
        if (notification.hasPhase()) {
            if (notification.getPhase() == OtaProgressNotification.OtaPhase.DOWNLOAD_FIRMWARE) {
                if (notification.getProgress() == OtaProgressNotification.OtaProgress.STARTED) {
                    setOtaState(OtaState.DOWNLOAD_STARTED);
                } else if (notification.getProgress() == OtaProgressNotification.OtaProgress.IN_PROGRESS) {
                    setOtaState(OtaState.DOWNLOADING);
                    // Saved after the state callback, so a listener reacting to DOWNLOADING still
                    // reads the previous percentage from getProgressValue.
                    progressValue = notification.getProgressValue();
                } else if (notification.getProgress() == OtaProgressNotification.OtaProgress.FINISHED) {
                    setOtaState(OtaState.DOWNLOAD_FINISHED);
                } else if (notification.getProgress() == OtaProgressNotification.OtaProgress.FAILED) {
                    setOtaState(OtaState.FAILED);
                }
            } else if (notification.getPhase() == OtaProgressNotification.OtaPhase.INSTALLING) {
                if (notification.getProgress() == OtaProgressNotification.OtaProgress.STARTED) {
                    setOtaState(OtaState.UPDATING);
                } else if (notification.getProgress() == OtaProgressNotification.OtaProgress.REBOOTING) {
                    setOtaState(OtaState.REBOOTING);
                } else if (notification.getProgress() == OtaProgressNotification.OtaProgress.FAILED) {
                    setOtaState(OtaState.FAILED);
                }
            } else if (notification.getPhase() == OtaProgressNotification.OtaPhase.AFTER_REBOOT) {
                if (notification.getProgress() == OtaProgressNotification.OtaProgress.FINISHED) {
                    setOtaState(OtaState.UPDATE_SUCCESSFULLY);
                    // Reported only for AFTER_REBOOT / FINISHED, after the state is already
                    // UPDATE_SUCCESSFULLY. This and the call below expect commandListener to be
                    // set.
                    commandListener.onFirmwareUpdatedSuccessfully(this);
                } else if (notification.getProgress() == OtaProgressNotification.OtaProgress.FAILED) {
                    setOtaState(OtaState.FAILED);
                }
            }
        } else if (notification.hasFailureReason()) {
            // Reached only when the notification has no phase. A notification with neither phase
            // nor failure reason changes no state.
            failureReason = notification.getFailureReason();
            setOtaState(OtaState.FAILED);
        }
        // The raw notification is forwarded after every update, including ones that matched no
        // state change.
        commandListener.onOtaProgressReceived(this, notification);
    }


    public int getProgressValue() {
        return progressValue;
    }

    /**
     * Applies the notification directly. Unlike onNotificationReceived, this path does not compare
     * anything with the stored otaId.
     */
    public void otaProgressNotificationReceived(OtaProgressNotification notification, String otaId) {
        updateOtaState(notification);
    }

    /**
     * The superclass records the room first, so the listener already sees the new room on this
     * device. commandListener must be set.
     */
    @Override
    public void roomChanged(Room room) {
        super.roomChanged(room);
        commandListener.onRoomOfDeviceChanged(this, room);
    }

    /**
     * Returns the superclass result unchanged and raises onFirmwareVersionInformationUpdated only
     * when that result is true. commandListener must be set for that case.
     */
    @Override
    public boolean updateInfoReceived(int type, Boolean result) {
        boolean u = super.updateInfoReceived(type, result);

        if (u) {
            commandListener.onFirmwareVersionInformationUpdated(this);
        }
        return u;
    }
}
