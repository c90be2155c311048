/*
 * Declares one callback contract made only of void methods. Each method hands a listener a device,
 * remote, request or user object, plus the values of one event. No method returns anything, so
 * results can flow back only through objects passed in, such as the MusicManagerListener in the
 * audio resource callback. Many signatures share a layout: the device comes first, then state
 * values, then primitive or boxed flags, then a trailing String or boolean that names the source.
 * Methods are grouped into regions for remotes, Wi-Fi hardware, sensors and thermostats, OTA
 * progress, and BLE devices.
 */
package com.privifen.tvboxhub.core.hardware;

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.HomeBleDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaProgressNotification;
import com.privifen.tvboxhub.core.musicPlayer.MusicManagerListener;
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType;
import com.privifen.tvboxhub.core.musicPlayer.TrackItem;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * No method here has a body or the default keyword, so each is implicitly public and abstract. Any
 * non-abstract class implementing this interface must define every one of them, and adding a
 * method forces a change in each implementer.
 */
public interface HardwareListener {

    //region Remote Listener
    void onRemoteGetDataFromServer(RemoteRequest request);

    /**
     * Receives the added virtual remote and the user tied to the event. Unlike
     * onVirtualRemoteRemoved, it gets no host PrivifenRemoteDevice.
     */
    void onVirtualRemoteAdded(VirtualPrivifenRemote remote, UserObj user);

    /**
     * Removal carries three objects: the virtual remote, a separate PrivifenRemoteDevice named as
     * its host, and the user.
     */
    void onVirtualRemoteRemoved(VirtualPrivifenRemote remote, PrivifenRemoteDevice hostRemote, UserObj user);

    //endregion

    //region TV Remote Listener
    void onTvRemoteSendData(TvRemote remote, TvRemoteCommand command, String eventName, String deviceName);

    //endregion

    //region Wifi Hardware Listener
    void onDeviceAliasNameChanged(HomeDevice device, String packetAlias, String newPacketAlias, SubjectType subjectType, UserObj user);

    /**
     * The only source indicator here is a primitive boolean named fromService, so it cannot be
     * null. Most Wi-Fi methods below use a String for the source instead.
     */
    void onWifiPlugChanged(PlugWifiDevice device, PlugState state, boolean fromService);

    /**
     * Takes one PoleSwitchState per channel, in channel order 1 to 4, then a String source. The
     * four state parameters share a type, so swapping two of them at a call site still compiles.
     */
    void onWifiRelayStateChanged(RelayWifiDevice device, PoleSwitchState channel1State, PoleSwitchState channel2State, PoleSwitchState channel3State, PoleSwitchState channel4State, String fromClient);

    void onRelayDeviceInitialized(RelayWifiDevice device);

    /**
     * Twelve positional parameters: the device, two booleans for the custom-name switch, four
     * channel name Strings, four booleans named as per-channel change flags, then the source
     * String. For example, with only channel 2 flagged, ch2NameChanged is the ninth argument and
     * ch2Name the fifth. Mixing up any of the same-typed Strings or booleans still compiles.
     */
    void onRelayChannelNameChanged(RelayWifiDevice device, boolean useCustomNameChanged, boolean useCustomName, String ch1Name, String ch2Name, String ch3Name, String ch4Name, boolean ch1NameChanged, boolean ch2NameChanged, boolean ch3NameChanged, boolean ch4NameChanged, String fromClient);

    /**
     * ledEnable is a boxed Boolean, so a caller may pass null. An implementer that reads it as a
     * boolean would then throw NullPointerException on unboxing.
     */
    void onRelayDeviceSettingChanged(RelayWifiDevice device, Boolean ledEnable, String fromClient);

    /**
     * Ten parameters, including a boxed Integer night light setting that may be null, two pole
     * states and two pole enable booleans. Here fromClient is a primitive boolean rather than a
     * String, and a separate packet String follows it.
     */
    void onCurtainLampStateChanged(CurtainLampDevice device, CurtainState position, Integer nightLightSetting, PoleSwitchState poleState1, PoleSwitchState poleState2, boolean pole1Enable, boolean pole2Enable, boolean isReadFromDevice, boolean fromClient, String packet);

    void onCurtainLampInitialized(CurtainLampDevice device);

    void onCurtainLampUseRoomColorChanged(CurtainLampDevice device, boolean useRoomColor, String fromClient);

    /**
     * Like onCurtainLampStateChanged, this takes fromClient as a boolean and the text in a
     * trailing packet String. The relay and pole-switch name callbacks take fromClient as a
     * String.
     */
    void onCurtainLampPolesNameChanged(CurtainLampDevice device, boolean enabled11, String nameChannel1, String nameChannel2, boolean isCh1, boolean isCh2, boolean fromClient, String packet);

    /**
     * Passes both old and new values for the curtain state and for the position, so an implementer
     * can compare them without reading the device. Both positions are primitive ints and cannot be
     * null.
     */
    void onCurtain2Changed(CurtainDevice device, CurtainState oldValue, CurtainState newValue, int oldPosition, int newPosition, boolean isFromService, String packet);

    void onCurtainUseRoomColorChanged(CurtainDevice device, String packet);

    /**
     * The device is typed as WifiDevice rather than CurtainDevice, so any Wi-Fi device can be
     * passed. Only one colour, named oldColor, is carried.
     */
    void onCurtainColorChanged(WifiDevice device, TitanSwitchColor oldColor, boolean isReadFromDevice, String packet);

    void onLampUseRoomColorChanged(WifiDevice device, boolean property, String packet);

    void onLampSwitchColorChanged(WifiDevice device, TitanSwitchColor value, String packet);

    void onToiletSwitchInitialized(ToiletSwitchDevice device);

    void onToiletSwitchUseRoomColorChanged(ToiletSwitchDevice device, boolean useRoomColor, String fromHomeAssistant);

    /**
     * Twelve parameters: four boxed Booleans for lamp, fan, bulb and manual states, each of which
     * may be null, a ToiletScenarioState, five primitive boolean flags and the source String. The
     * five adjacent booleans make the argument order easy to get wrong without a compile error.
     */
    void onToiletSwitchStateChanged(ToiletSwitchDevice device, Boolean lampState, Boolean fanState, Boolean bulbState, Boolean manualState, ToiletScenarioState scenario, boolean isFromService, boolean isNotify, boolean isTurnOffLamp, boolean isReadFromDevice, boolean isLampKeyPress, String fromClient);

    /**
     * Mixes boxed Integer and Boolean settings, which may be null, with primitive boolean flags.
     * fanOnTime and lampOnTime share the type Integer, and the signature fixes no unit or range
     * for them.
     */
    void onToiletSwitchSettingChanged(ToiletSwitchDevice device, ToiletLampKeyFunction lampKeyFunction, Integer fanOnTime, Boolean backLightOn, Integer lampOnTime, Boolean buzzerOn, boolean isFromService, boolean isReadFromDevice, boolean isLampKeyPress, String fromClient);

    /**
     * powerState is a PowerState value, while the pump, fan and timer states are boxed Booleans
     * that may be null. The oscillate and fresh flags are primitives and always hold a value.
     */
    void onEvaporateCoolerStateChanged(EvaporateCoolerDevice device, PowerState powerState, Boolean pumpState, Boolean fanState, Boolean timerState, boolean isFromService, boolean isReadFromDevice, boolean isOscillate, boolean isFreshState, String fromClientAddress);

    /**
     * Every setting here is a primitive, so unlike onEvaporateCoolerStateChanged none can be null.
     * temperature and tempScale are plain ints with no range fixed by the signature.
     */
    void onEvaporateCoolerSettingChanged(EvaporateCoolerDevice device, int temperature, boolean isOscillate, int tempScale, boolean isSleepMode, boolean isFreshMode, boolean buzzerOn, boolean isReadFromDevice, boolean isLampKeyPress, String fromClientAddress);

    void onEvaporateCoolerColorChanged(EvaporateCoolerDevice device, TitanSwitchColor fromClientColorState, boolean isReadFromDevice, String fromService);

    void onEvaporateCoolerUseRoomColorChanged(EvaporateCoolerDevice device, String fromClient);

    void onEvaporateCoolerStateInitialized(EvaporateCoolerDevice device);

    /**
     * Carries two ElevatorState values named last and current, plus a boxed Integer buzzer state
     * that may be null.
     */
    void onElevatorSwitchStateChanged(ElevatorSwitchDevice device, ElevatorState lastState, ElevatorState currentState, Integer buzzerState, boolean isFromService, boolean isReadFromDevice, boolean isLampKeyPress, String fromClient);

    void onElevatorSwitchInitialized(ElevatorSwitchDevice device);

    void onElevatorSwitchUseRoomColorChanged(ElevatorSwitchDevice device, boolean useRoomColor, String fromClient);

    /**
     * actionIndex is an int and timestamp a long, passed together with the ScenarioObject. The
     * signature fixes neither the time unit of the timestamp nor any bound on the index.
     */
    void onScenarioSwitchActionActivated(ScenarioSwitchDevice device, int actionIndex, long timestamp, ScenarioObject scenario);

    /**
     * Takes the concrete ArrayList type rather than List, so callers must pass an ArrayList. Its
     * elements are boxed Booleans and may be null.
     */
    void onScenarioSwitchActionChanged(ScenarioSwitchDevice device, ArrayList<Boolean> actions);

    /**
     * Colours and key states arrive as arrays whose lengths the signature does not fix. An
     * implementer indexing them should check the length to avoid ArrayIndexOutOfBoundsException.
     */
    void onScenarioSwitchChanged(ScenarioSwitchDevice device, TitanSwitchColor[] colors, boolean useRoomColor, boolean[] keyStates, boolean isReadFromDevice, String fromClient);

    /**
     * Takes the same colours array and useRoomColor as onScenarioSwitchChanged, but no key states,
     * device-read flag or source.
     */
    void onScenarioSwitchInitialized(ScenarioSwitchDevice device, TitanSwitchColor[] colors, boolean useRoomColor);

    /**
     * isLampKeyPress is a boxed Boolean here and may be null, while enable11 and the four
     * per-channel flags are primitives. The single, double and three-pole name callbacks follow
     * the same layout with one, two or three names and flags.
     */
    void onFourPoleSwitchNameChanged(FourPoleSwitchDevice device, boolean enable11, Boolean isLampKeyPress, String nameChannel1, String nameChannel2, String nameChannel3, String nameChannel4, boolean isCh1, boolean isCh2, boolean isCh3, boolean isCh4, String fromClient);

    /**
     * This initialize variant carries the four old-named pole states plus a TitanSwitchColor.
     * onWifiFourPoleSwitchChanged replaces the colour with a source String named fromWs.
     */
    void onWifiFourPoleSwitchInitialized(FourPoleSwitchDevice device, PoleSwitchState oldPole1State, PoleSwitchState oldPole2State, PoleSwitchState oldPole3State, PoleSwitchState oldPole4State, TitanSwitchColor color);

    void onWifiFourPoleSwitchChanged(FourPoleSwitchDevice device, PoleSwitchState oldPole1State, PoleSwitchState oldPole2State, PoleSwitchState oldPole3State, PoleSwitchState oldPole4State, String fromWs);

    void onSinglePoleSwitchNameChanged(SinglePoleSwitchDevice device, boolean enable11, Boolean isLampKeyPress, String nameChannel, boolean isCh1, String fromClient);

    void onWifiSinglePoleSwitchInitialized(SinglePoleSwitchDevice device, PoleSwitchState oldPoleState, TitanSwitchColor color);

    /**
     * Only the old-named pole state and the source are passed. No separate new-state parameter
     * appears in the signature.
     */
    void onWifiSinglePoleSwitchChanged(SinglePoleSwitchDevice device, PoleSwitchState oldPoleState, String fromClient);

    /**
     * Its source parameter is named fromClientAddress, but it is a String just like the fromClient
     * parameters of the other pole-switch name callbacks.
     */
    void onDoublePoleSwitchNameChanged(DpstWifiDevice device, boolean enable11, Boolean isLampKeyPress, String nameChannel1, String nameChannel2, boolean isCh1, boolean isCh2, String fromClientAddress);

    void onWifiDpstInitialized(DpstWifiDevice device, PoleSwitchState oldPole1State, PoleSwitchState oldPole2State, TitanSwitchColor color);

    void onWifiDpstDeviceChanged(DpstWifiDevice device, PoleSwitchState oldPole1State, PoleSwitchState oldPole2State, String fromClient);

    void onThreePoleSwitchNameChanged(ThreePoleSwitchDevice device, boolean enableCh1, Boolean isLampKeyPress, String nameChannel1, String nameChannel2, String nameChannel3, boolean isCh1, boolean isCh2, boolean isCh3, String fromClient);

    void onWifiThreePoleSwitchInitialized(ThreePoleSwitchDevice device, PoleSwitchState oldPole1State, PoleSwitchState oldPole2State, PoleSwitchState oldPole3State, TitanSwitchColor color);

    void onWifiThreePoleSwitchChanged(ThreePoleSwitchDevice device, PoleSwitchState oldPole1State, PoleSwitchState oldPole2State, PoleSwitchState oldPole3State, String fromClient);

    /**
     * The calibration arrives as a boxed Double and may be null. The hysteresis callback below
     * also uses Double, while the turbo timer and offset callbacks use Integer.
     */
    void onThermostatTemperatureCalibrationOffsetChanged(PrivifenThermostatDevice device, Double calibration, String fromClient);

    void onThermostatTurboTimerChanged(PrivifenThermostatDevice device, Integer turboTime, String fromClient);

    void onThermostatTurboOffsetChanged(PrivifenThermostatDevice device, Integer turboOffset, String fromClient);

    void onThermostatHysteresisChanged(PrivifenThermostatDevice device, Double hysteresisValue, String fromClient);

    void onThermostatUseRoomColorChanged(PrivifenThermostatDevice device, String fromClient);

    void onThermostatShowTemperatureChanged(PrivifenThermostatDevice device, Boolean showTemperature, String fromClient);

    void onThermostatKeepOnAfterRebootChanged(PrivifenThermostatDevice device, Boolean keepOnAfterReboot, String fromClient);

    /**
     * Same parameter types as onWifiDeviceLedColorChanged and onEvaporateCoolerColorChanged,
     * except that the device is typed as PrivifenThermostatDevice.
     */
    void onThermostatLedColorChanged(PrivifenThermostatDevice device, TitanSwitchColor fromClientColorState, boolean isReadFromDevice, String fromService);

    void onThermostatInitialized(PrivifenThermostatDevice device);

    /**
     * Both readings are boxed Doubles and may be null, so an implementer should check for null
     * before doing arithmetic on them.
     */
    void onThermostatTemperatureChanged(PrivifenThermostatDevice device, Double temperature, Double humidity);

    /**
     * Sixteen parameters: the device, seven old-named values, seven primitive booleans in
     * positions nine to fifteen, then the source String. Because the seven booleans are adjacent
     * and share a type, passing isPowerStateChanged where isTargetTemperatureChanged belongs
     * compiles silently. The old-named values are boxed and may be null.
     */
    void onThermostatStateChanged(PrivifenThermostatDevice device, Boolean oldPowerState, Mode oldModeState, FanSetting oldFanSetting, FanStatus oldFanStatus, Boolean oldLockStatus, Double oldTargetTemp, Boolean oldTurboStatus, boolean isFromService, boolean isReadFromDevice, boolean isLampKeyPress, boolean isPowerStateChanged, boolean isTargetTemperatureChanged, boolean isTurboStatusChanged, boolean isOldLockStatusChanged, String fromClient);

    /**
     * The users arrive as a Set, which by the Set contract holds no two equal UserObj entries.
     * onAvailableWifiSsidPrepared receives a List instead, which may hold duplicates.
     */
    void onWifiDeviceFound(WifiDevice device, Set<UserObj> availableInWifis);

    /**
     * The device is typed as HomeDevice, so this covers more than Wi-Fi devices. The new state
     * arrives as a ConnectionState with no earlier value.
     */
    void onDeviceConnectionStateChange(HomeDevice connectedDevice, ConnectionState state);

    /**
     * Only the old power percent is passed, as an int. No new value appears in the signature.
     */
    void onWifiDevicePowerChanged(WifiDevice wifiDevice, int oldPowerPercent);

    void onWifiDevicePaired(WifiDevice device, UserObj user);

    /**
     * onDeviceRemoved and onWifiDeviceRemoved take exactly the same parameter types, a HomeDevice
     * and a UserObj. The signature alone therefore does not tell their cases apart, and an
     * implementer must handle both.
     */
    void onDeviceRemoved(HomeDevice wifiDevice, UserObj fromUser);

    void onWifiDeviceRemoved(HomeDevice wifiDevice, UserObj fromUser);

    /**
     * Takes no arguments at all.
     */
    void onWifiRemoteNeedToken();

    /**
     * The pairing timeout reports a plain String named value together with the user. The signature
     * does not say what the String holds.
     */
    void onDevicePairingTimeout(String value, UserObj user);

    void onSearchDeviceFinished(Set<UserObj> availableInWifis);

    /**
     * Receives a ClientConnectedSsidResponse and a List of users rather than a Set.
     */
    void onAvailableWifiSsidPrepared(ClientConnectedSsidResponse saveSSidTo, List<UserObj> userObjList);

    void onSplitModeChanged(SplitRemote splitRemote, SplitMode splitMode, String fromWs);

    void onSplitFanChanged(SplitRemote splitRemote, SplitFan splitFan, String fromWs);

    void onSplitSetPointChanged(SplitRemote splitRemote, int newSetPoint, String fromWs);

    void onSplitPowerChanged(SplitRemote splitRemote, boolean powerState, String fromWs);

    /**
     * The four split callbacks above each carry one new value. This one combines mode, fan and a
     * boxed Integer set point that may be null, together with the source String.
     */
    void onSplitStateChange(SplitRemote splitRemote, SplitMode splitMode, SplitFan splitFan, Integer newSetPoint, String fromClient);

    void onFirmwareVersionInformationUpdated(WifiDevice wifiDevice);

    void onWifiDeviceFirmwareUpdatedSuccessfully(WifiDevice wifiDevice);

    void onWifiDeviceLedColorChanged(WifiDevice wifiDevice, TitanSwitchColor fromClientColorState, boolean isReadFromDevice, String fromService);

    /**
     * Ten parameters: power, an int volume, three mode booleans, three source-flag booleans and a
     * source String. The signature fixes no range for the volume.
     */
    void onWifiSirenChanged(WifiSirenDevice sirenWifiDevice, boolean isPowerOn, int volume, boolean isAlarmMode, boolean isSilentMode, boolean isTestMode, boolean isFromService, boolean isReadFromDevice, boolean isLampKeyPress, String from);

    void onWifiSirenInitialized(WifiSirenDevice sirenWifiDevice);

    /**
     * Temperatures and the set point are ints here, while the Volkan callbacks use double and
     * float.
     */
    void onFanCoilMarsusInitialized(FanCoilMarsusDevice device, boolean isNeedToOpen, int currentTemp, int currentSetPoint, FanCoilMarsusDevice.Mode currentMode, FanCoilMarsusDevice.FanSpeed fanSpeed);

    /**
     * Carries two booleans named as service and client sources, instead of the String source used
     * by the Wi-Fi switch callbacks.
     */
    void onFanCoilMarsusStateChanged(FanCoilMarsusDevice device, boolean isOpen, FanCoilMarsusDevice.Mode currentMode, FanCoilMarsusDevice.FanSpeed fanSpeed, boolean isFromService, boolean isFromClient, boolean isLampKeyPress);

    void onFanCoilMarsusTemperatureChanged(FanCoilMarsusDevice device, int currentTemp, int currentSetPoint);

    void onFanCoilMarsusSetPointChanged(FanCoilMarsusDevice device, int oldSetPoint, int newSetPoint);

    void onEvaporativeCoolerMarsusInitialized(EvaporativeCoolerMarsusDevice device, boolean isNeedToOpen, int currentTemp, int currentSetPoint, EvaporativeCoolerMarsusDevice.Mode currentMode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump currentPumpSpeed);

    /**
     * Thirteen parameters. The seventh, named cleaningMode, is of type
     * EvaporativeCoolerMarsusDevice.Pump. Positions eight to thirteen are six adjacent primitive
     * booleans, so reordering them compiles without error.
     */
    void onEvaporativeCoolerMarsusStateChanged(EvaporativeCoolerMarsusDevice device, boolean isOpen, int currentTemp, int currentSetPoint, EvaporativeCoolerMarsusDevice.Mode currentMode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump cleaningMode, boolean oldFanIsOn, boolean oldPumpIsOn, boolean isTimerActive, boolean isFromService, boolean isFromClient, boolean isLampKeyPress);

    /**
     * The last parameter, divilaModeEnabled, is typed as WarmWaterPackageDevice.Mode rather than
     * boolean.
     */
    void onWarmWaterPackageMarsusInitialized(WarmWaterPackageDevice device, boolean isNeedToOpen, int currentTemp, int currentSetPoint, WarmWaterPackageDevice.Mode divilaModeEnabled);

    void onWarmWaterPackageMarsusStateChanged(WarmWaterPackageDevice device, boolean isOpen, int currentTemp, int currentSetPoint, WarmWaterPackageDevice.Mode currentMode, boolean isDivilaModeWorks, boolean isFromService, boolean isFromClient, boolean isLampKeyPress);

    void onTuyaDevicePaired(TuyaDevice device, UserObj user);

    void onTuyaDeviceFound(TuyaDevice tuyaDevice, Set<UserObj> users);

    /**
     * Each Tuya split callback passes old and new values, except the power callback, which carries
     * only the old boolean.
     */
    void onTuyaSplitFanChanged(TuyaACRemote device, TuyaACRemote.TuyaAcFan oldFanState, TuyaACRemote.TuyaAcFan newFanState);

    void onTuyaSplitModeChanged(TuyaACRemote device, TuyaACRemote.TuyaAcMode oldMode, TuyaACRemote.TuyaAcMode newMode);

    void onTuyaSplitSetPointChanged(TuyaACRemote device, int oldSP, int newSP);

    void onTuyaSplitPowerChanged(TuyaACRemote device, boolean oldState);

    /**
     * Errors arrive as a ready-made DebugLogNotification rather than as an exception.
     */
    void onTuyaErrorOccurred(DebugLogNotification debugLogNotification);

    /**
     * The listener receives a TuyaRequest object. Because the method is void, no response goes
     * back to the caller through it.
     */
    void onSendTuyaRequest(TuyaRequest tuyaRequest);

    void onAudioControllerStateInitialized(AudioControllerDevice device);

    void onAudioControllerErrorOccurred(AudioControllerDevice device, String errorMessage);

    void onAudioControllerPowerChanged(AudioControllerDevice device, boolean powerOn, String fromClient);

    void onAudioControllerModeChanged(AudioControllerDevice device, AudioControllerMode oldMode, String fromClient);

    void onAudioControllerMuteChanged(AudioControllerDevice device, boolean isMute, String fromClient);

    void onAudioControllerVolumeChanged(AudioControllerDevice device, int volumeParam, String fromClient);

    void onAudioControllerPlayingStateChanged(AudioControllerDevice device, boolean isPlaying, String fromClient);

    void onAudioControllerMusicListPointerChanged(AudioControllerDevice device, int newPosition, String fromClient);

    void onAudioControllerShuffleChanged(AudioControllerDevice device, boolean shuffleIsEnable, String fromClient);

    void onAudioControllerRepeatTypeChanged(AudioControllerDevice device, PlayerRepeatType finalRepeatType, String fromClient);

    void onAudioControllerTrackPassedTimeChanged(AudioControllerDevice device);

    /**
     * The listener receives a MusicManagerListener along with the device. Every method here is
     * void, so a passed-in listener like this is the only way this interface offers to hand
     * results back.
     */
    void onAudioControllerRequireResource(AudioControllerDevice device, MusicManagerListener listener);

    /**
     * Zone states come as two boxed Boolean arrays, one current and one named as the last state.
     * The signature does not fix their lengths, and elements may be null.
     */
    void onAudioControllerZoneChanged(AudioControllerDevice device, Boolean[] booleans, Boolean[] lastPoleState, String fromClient);

    /**
     * Takes three arrays: old names, new names and a Boolean array. The signature does not require
     * their lengths to match.
     */
    void onAudioControllerZoneNameChanged(AudioControllerDevice device, String[] last, String[] newPoles, Boolean[] booleans, String fromClient);

    /**
     * Passes only the old music list; the new list is not part of the signature.
     */
    void onAudioControllerPlayListChanged(AudioControllerDevice device, List<TrackItem> oldMusicList, String fromClient);
    //endregion

    //region Moi Lib Hardware Listener


    void onVolkanTemperatureChanged(VolkanThermostatDevice device, double oldCurrentTemp, double temperature);

    /**
     * Values here are doubles, while onVolkanSednaInitialized passes floats. A float widens to
     * double implicitly, but a double does not narrow to float without a cast.
     */
    void onVolkanSetPointChanged(VolkanThermostatDevice device, double oldSetPoint, double temperature);

    /**
     * Mixes a power boolean, three Volkan enum settings and four source or request booleans.
     * Everything except the enums is a primitive.
     */
    void onVolkanSednaStateChanged(VolkanThermostatDevice device, boolean powerState, VolkanThermostatDevice.VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting mode, VolkanThermostatDevice.VolkanFanSetting fanMode, boolean isFromService, boolean isFromClient, boolean isRequestedTemp, boolean isRequestedSetPoint);

    void onVolkanSednaInitialized(VolkanThermostatDevice volkanThermostatDevice, boolean isNeedToOpen, float currentTemp, float currentSetPoint, VolkanThermostatDevice.VolkanScenario currentScenario, VolkanThermostatDevice.VolkanModeSetting mode, VolkanThermostatDevice.VolkanFanSetting fanMode);

    /**
     * The battery level is a plain int, and the signature gives no range for it.
     */
    void onMultiSensorBatteryCrossedCriticalValue(MultiPurposeSensorDevice device, int battery);

    /**
     * Twenty-one parameters. Light, temperature and humidity each get both last and current
     * values, while motion, contact, charging, percentage and tamper get only last-named values.
     * Positions 13 to 21 are nine adjacent primitive booleans, so reordering them compiles
     * silently. The boxed contact, temperature, humidity, percentage and tamper values may be
     * null.
     */
    void onMultiSensorStateChanged(MultiPurposeSensorDevice device, LightLevel lastLightState, LightLevel currentLightState, MotionState lastMotionState, Boolean lastContactState, Double lastTempState, Double currentTempState, Integer lastHumidityState, Integer currentHumidityState, BatteryChargingState lastChargingState, Integer lastPercentageState, Boolean lastTamperState, boolean isFromService, boolean isInitialState, boolean isMotionSentFromDevice, boolean isMotionSentFromClient, boolean isContactSentFromDevice, boolean isTempSetFromClient, boolean isHumidSetFromClient, boolean isBatteryStateSetFromClient, boolean isTamperSentFromClient);

    void onMultiSensorInitialized(MultiPurposeSensorDevice multiPurposeSensorDevice, boolean isFullUpdate);

    void onMultiSensorUseRoomColorChanged(MultiPurposeSensorDevice device, boolean useRoomColor, String fromClientId);

    void onDoorBellStateChanged(DoorBellDevice device, Boolean isPressed, String packet);

    void onDoorBellSettingChanged(DoorBellDevice device, Integer timestamp, String packet);

    /**
     * Passes the new critical battery threshold as an int and the source as a String named fromWs.
     */
    void onMultiSensorCriticalBatteryChanged(MultiPurposeSensorDevice device, int newBattery, String fromWs);

    void onMultiSensorTemperatureCalibChanged(MultiPurposeSensorDevice device, Double newTemp, String fromWs);

    void onDoorBellInitialized(DoorBellDevice device);

    void onDoorBellUseRoomColorChanged(DoorBellDevice device, boolean useRoomColor, String fromAddress);

    /**
     * Same shape as onWifiMotionSensorCriticalBatteryLevelChanged: a device, an int battery value
     * and a source String.
     */
    void onDoorSensorCriticalBatteryLevelChanged(WifiDoorSensor device, int newBattery, String fromClientAddress);

    void onWifiMotionSensorStateChanged(WifiMotionSensor device, MotionState newState);

    void onWifiMotionSensorBatteryChanged(WifiMotionSensor device, int newBattery);

    void onWifiMotionSensorBatteryStateChanged(WifiMotionSensor device, BatteryChargingState newState);

    /**
     * The value, named state, is an int, matching the other battery-crossing callbacks.
     */
    void onWifiMotionSensorBatteryCrossedCriticalValue(WifiMotionSensor device, int state);

    void onWifiMotionSensorPluggedInChanged(WifiMotionSensor device, boolean isPluggedIn);

    void onWifiMotionSensorSensitivityChanged(WifiMotionSensor device, int newSensitivity, String fromClientAddress);

    void onWifiMotionSensorInitialized(WifiMotionSensor device);

    void onWifiMotionSensorUseRoomColorChanged(WifiMotionSensor device, boolean useRoomColor, String source);

    void onWifiMotionSensorCriticalBatteryLevelChanged(WifiMotionSensor device, int newBattery, String fromClientAddress);

    /**
     * isOpenState is a DoorState and batteryState is a boxed Integer that may be null. Five
     * primitive boolean flags follow the charging state.
     */
    void onWifiDoorSensorStateChanged(WifiDoorSensor device, DoorState isOpenState, BatteryChargingState batteryChargingState, Integer batteryState, boolean isFromService, boolean isStateInitialize, boolean isMotionSentFromDevice, boolean isMotionSentFromClient, boolean isContactSentFromDevice);

    void onWifiDoorSensorInitialized(WifiDoorSensor device);

    void onWifiDoorSensorBatteryCrossedCriticalValue(WifiDoorSensor device, int newBattery);

    //endregion

    void onWifiDeviceOtaProgressReceived(WifiDevice device, OtaProgressNotification otaProgress);





    //region BLE Hardware Listener
    void onBleNewDeviceFound(HomeBleDevice device, Set<UserObj> availableUsers);

    /**
     * The user parameter comes with a device named host.
     */
    void onBleNewDeviceAdded(HomeBleDevice host, UserObj user);

    /**
     * The battery change carries an int named oldBatteryVoltage, unlike the int percent named in
     * onWifiDevicePowerChanged. The signature fixes no unit for it.
     */
    void onBleBatteryLevelChange(HomeBleDevice device, int oldBatteryVoltage, boolean isFromService);

    /**
     * The BLE door and motion callbacks pass only the old state and a fromService boolean. The
     * device type is narrowed to DoorSensorDevice or MotionSensorDevice.
     */
    void onBleDoorStateChange(DoorSensorDevice device, DoorState oldState, boolean isFromService);

    void onBleMotionStateChange(MotionSensorDevice device, MotionState oldState, boolean isFromService);

    //endregion

}
