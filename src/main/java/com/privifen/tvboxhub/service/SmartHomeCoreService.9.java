package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.AudioControllerChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.CurtainChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.CurtainLampChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.DoorBellChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.DoorSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ElevatorSwitchChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.EvaporateCoolerChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.LampChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.MotionSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.MultiSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.PlugChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.RelayChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ScenarioSwitchChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.SirenChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.SplitChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ThermostatChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ToiletSwitchChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.TvChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.VolkanChangeStateRequest;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaTvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.TwoWaySingleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFunction;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserPermissionException;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;
import java.util.ArrayList;

/**
 * Android service that implements every listener interface named here, so a single instance
 * receives callbacks from the server and local sockets, the hardware layer, users, automations,
 * scenarios, speech recognition, credit, hub version, network and rooms. changeState below applies
 * decoded device change requests on behalf of a user.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener,
        HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener
        , ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {
    /**
     * Used only by the scenario switch case to resolve scenario ids. It must be assigned before
     * such a request arrives.
     */
    ScenarioManager mScenarioManager;

    // Applies a requested state change to a device; settings changes need the change-setting permission.
    private void changeState(HomeDevice device, Object data, UserObj userObj) throws UserPermissionException {
        // userObj must not be null. The permission is read once, and the same source tag goes with
        // every device change so each change is attributed to this user.
        boolean changeSettingPermission = userObj.getPermissions().hasChangeSettingPermission();
        String source = Utilities.createSubjectTag(SubjectType.USER, userObj);
        LampChangeStateRequest lampChangeStateRequest;
        // Each case casts both the device and the data to the concrete types for that device type.
        // The caller must pass a request object that matches device.getDeviceType(), or the case
        // ends in a ClassCastException.
        switch (device.getDeviceType()) {
            case DPST:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                DpstWifiDevice dpstWifiDevice = (DpstWifiDevice) device;
                dpstWifiDevice.changeToCustomState(lampChangeStateRequest.getPole1(), lampChangeStateRequest.getPole2(), source);
                // The pole state has already been sent above, so a user without the change-setting
                // permission still switches the poles. The exception only stops the colour, naming
                // and room-colour steps below. It is thrown even when the request carries none of
                // those settings, so a caller cannot read the exception as "nothing changed".
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (lampChangeStateRequest.getLedColor() != null) {
                    // An explicit LED colour also turns room colour off. The use-room-colour flag
                    // is applied later in this case, so when a request carries both, the flag
                    // decides the final value.
                    dpstWifiDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    dpstWifiDevice.changeUseRoomColor(false, source);
                }
                // Naming runs when the naming key or any single pole-name key is present. For
                // example, a request with only pole 2 name "Hall" gives changePolesName(true,
                // null, "Hall"). A naming key set to false with names gives (false, null, null),
                // so the names are dropped.
                Boolean nameFlag = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                        || lampChangeStateRequest.hasSwitchPoleName1Key()
                        || lampChangeStateRequest.hasSwitchPoleName2Key());
                if (nameFlag) {
                    // Defaults to true, so sending only a pole name implies custom naming.
                    Boolean useCustomName = true;
                    String pole1Name = null;
                    String pole2Name = null;
                    if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                        useCustomName = lampChangeStateRequest.getUseCustomName();
                    }
                    // getUseCustomName() is only evaluated when the naming key is present, because
                    // of the short-circuit. A pole name is passed on only while custom naming
                    // stays on. Absent name keys stay null.
                    if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                        if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                            pole1Name = lampChangeStateRequest.getPole1Name();
                        }
                        if (lampChangeStateRequest.hasSwitchPoleName2Key()) {
                            pole2Name = lampChangeStateRequest.getPole2Name();
                        }
                    }
                    dpstWifiDevice.changePolesName(useCustomName, pole1Name, pole2Name, source);
                }
                // Runs after the LED colour step so that an explicit room-colour flag overrides
                // the implicit false set there.
                if (lampChangeStateRequest.hasUseRoomColor()) {
                    dpstWifiDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case THREE_POLE_SWITCH:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                ThreePoleSwitchDevice threePoleSwitchDevice = (ThreePoleSwitchDevice) device;
                threePoleSwitchDevice.changeToCustomState(lampChangeStateRequest.getPole1(), lampChangeStateRequest.getPole2(),
                        lampChangeStateRequest.getPole3(), source);
                // Unlike the other switch cases, a missing change-setting permission does not
                // throw here. The settings are skipped and the method returns normally after the
                // pole state change.
                if (changeSettingPermission) {
                    if (lampChangeStateRequest.getLedColor() != null) {
                        threePoleSwitchDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    }
                    Boolean a = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                            || lampChangeStateRequest.hasSwitchPoleName1Key()
                            || lampChangeStateRequest.hasSwitchPoleName2Key()
                            || lampChangeStateRequest.hasSwitchPoleName3Key());
                    if (a) {
                        Boolean useCustomName = true;
                        String pole1Name = null;
                        String pole2Name = null;
                        String pole3Name = null;
                        if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                            useCustomName = lampChangeStateRequest.getUseCustomName();
                        }
                        // Same naming rule as the DPST case, extended to three poles. Absent keys
                        // stay null and are passed through as null.
                        if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                            if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                                pole1Name = lampChangeStateRequest.getPole1Name();
                            }
                            if (lampChangeStateRequest.hasSwitchPoleName2Key()) {
                                pole2Name = lampChangeStateRequest.getPole2Name();
                            }
                            if (lampChangeStateRequest.hasSwitchPoleName3Key()) {
                                pole3Name = lampChangeStateRequest.getPole3Name();
                            }
                        }
                        threePoleSwitchDevice.changePolesName(useCustomName, pole1Name, pole2Name, pole3Name, source);
                    }
                    if (lampChangeStateRequest.hasUseRoomColor()) {
                        threePoleSwitchDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                    }
                }
                break;

            case FOUR_POLE_SWITCH:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                FourPoleSwitchDevice fourPoleSwitchDevice = (FourPoleSwitchDevice) device;
                fourPoleSwitchDevice.changeToCustomState(lampChangeStateRequest.getPole1(), lampChangeStateRequest.getPole2(),
                        lampChangeStateRequest.getPole3(), lampChangeStateRequest.getPole4(), source);
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (lampChangeStateRequest.getLedColor() != null) {
                    fourPoleSwitchDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    // Same order as the DPST case: an explicit colour forces room colour off, and
                    // the flag applied at the end of the case can switch it back on.
                    fourPoleSwitchDevice.changeUseRoomColor(false, source);
                }

                Boolean a = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                        || lampChangeStateRequest.hasSwitchPoleName1Key()
                        || lampChangeStateRequest.hasSwitchPoleName2Key()
                        || lampChangeStateRequest.hasSwitchPoleName3Key()
                        || lampChangeStateRequest.hasSwitchPoleName4Key()
                );
                if (a) {
                    Boolean useCustomName = true;
                    String pole1Name = null;
                    String pole2Name = null;
                    String pole3Name = null;
                    String pole4Name = null;
                    if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                        useCustomName = lampChangeStateRequest.getUseCustomName();
                    }
                    // Names are taken only when custom naming is not explicitly turned off. For
                    // example, naming key true with only name 4 gives (true, null, null, null,
                    // name4).
                    if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                        if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                            pole1Name = lampChangeStateRequest.getPole1Name();
                        }
                        if (lampChangeStateRequest.hasSwitchPoleName2Key()) {
                            pole2Name = lampChangeStateRequest.getPole2Name();
                        }
                        if (lampChangeStateRequest.hasSwitchPoleName3Key()) {
                            pole3Name = lampChangeStateRequest.getPole3Name();
                        }
                        if (lampChangeStateRequest.hasSwitchPoleName4Key()) {
                            pole4Name = lampChangeStateRequest.getPole4Name();
                        }
                    }
                    fourPoleSwitchDevice.changePolesName(useCustomName, pole1Name, pole2Name, pole3Name, pole4Name, source);
                }
                if (lampChangeStateRequest.hasUseRoomColor()) {
                    fourPoleSwitchDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case DOOR_SENSOR:
                DoorSensorChangeRequest doorSensorChangeRequest = (DoorSensorChangeRequest) data;
                WifiDoorSensor wifiDoorSensor = (WifiDoorSensor) device;
                // A door sensor request carries only settings. Without the permission nothing
                // changes, and no exception is raised.
                if (changeSettingPermission) {
                    if (doorSensorChangeRequest.getCriticalBatteryLevel() != null) {
                        wifiDoorSensor.changeCriticalBatteryLevel(doorSensorChangeRequest.getCriticalBatteryLevel(), source);
                    }
                }

                break;
            case MOTION_SENSOR:
                MotionSensorChangeRequest motionSensorChangeRequest = (MotionSensorChangeRequest) data;
                WifiMotionSensor wifiMotionSensor = (WifiMotionSensor) device;
                // As with the door sensor, missing permission skips every motion-sensor setting
                // without an exception.
                if (changeSettingPermission) {
                    if (motionSensorChangeRequest.getLedColor() != null) {
                        wifiMotionSensor.changeColor(motionSensorChangeRequest.getLedColor(), false, source);
                    }
                    if (motionSensorChangeRequest.getUseRoomColor() != null) {
                        wifiMotionSensor.changeUseRoomColor(motionSensorChangeRequest.getUseRoomColor(), source);
                    }
                    if (motionSensorChangeRequest.getCriticalBatteryLevel() != null) {
                        wifiMotionSensor.changeCriticalBatteryLevel(motionSensorChangeRequest.getCriticalBatteryLevel(), source);
                    }
                    if (motionSensorChangeRequest.getMotionDetectionDuration() != null) {
                        wifiMotionSensor.changeMotionDetectionDuration(motionSensorChangeRequest.getMotionDetectionDuration(), source);
                    }
                }
                break;
            case TWO_WAY_SINGLE_SWITCH:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                TwoWaySingleSwitchDevice twoWaySingleSwitchDevice = (TwoWaySingleSwitchDevice) device;
                // The single pole state is applied for every user before the permission check that
                // follows.
                twoWaySingleSwitchDevice.changeToCustomState(lampChangeStateRequest.getPole1(), source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (lampChangeStateRequest.getLedColor() != null) {
                    twoWaySingleSwitchDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    twoWaySingleSwitchDevice.changeUseRoomColor(false, source);
                }
                Boolean b2 = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                        || lampChangeStateRequest.hasSwitchPoleName1Key());
                if (b2) {
                    Boolean useCustomName = true;
                    String pole1Name = null;
                    if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                        useCustomName = lampChangeStateRequest.getUseCustomName();
                    }
                    // One-pole version of the naming rule: pole1Name stays null unless its key is
                    // present and custom naming is not turned off.
                    if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                        if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                            pole1Name = lampChangeStateRequest.getPole1Name();
                        }
                    }
                    twoWaySingleSwitchDevice.changePolesName(useCustomName, pole1Name, source);
                }
                if (lampChangeStateRequest.hasUseRoomColor()) {
                    twoWaySingleSwitchDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case SINGLE_POLE_SWITCH:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                SinglePoleSwitchDevice singlePoleSwitchDevice = (SinglePoleSwitchDevice) device;
                singlePoleSwitchDevice.changeToCustomState(lampChangeStateRequest.getPole1(), source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (lampChangeStateRequest.getLedColor() != null) {
                    singlePoleSwitchDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    singlePoleSwitchDevice.changeUseRoomColor(false, source);
                }
                Boolean b = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                        || lampChangeStateRequest.hasSwitchPoleName1Key());
                if (b) {
                    Boolean useCustomName = true;
                    String pole1Name = null;
                    if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                        useCustomName = lampChangeStateRequest.getUseCustomName();
                    }
                    if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                        if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                            pole1Name = lampChangeStateRequest.getPole1Name();
                        }
                    }
                    singlePoleSwitchDevice.changePolesName(useCustomName, pole1Name, source);
                }
                if (lampChangeStateRequest.hasUseRoomColor()) {
                    singlePoleSwitchDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case SIREN:
                SirenChangeStateRequest sirenChangeStateRequest = (SirenChangeStateRequest) data;
                if (sirenChangeStateRequest.getState() != null) {
                    // A null state leaves the siren as it is. Siren, plug, split and TV requests
                    // are applied without any change-setting permission check.
                    if (sirenChangeStateRequest.getState()) {
                        ((WifiSirenDevice) device).turnOn(source);
                    } else {
                        ((WifiSirenDevice) device).turnOff(source);
                    }
                }
                break;
            case PLUG:
                PlugChangeStateRequest plugChangeStateRequest = (PlugChangeStateRequest) data;
                if (plugChangeStateRequest.getState() != null) {
                    // Plug turnOn/turnOff take no source tag, unlike the other devices here.
                    if (plugChangeStateRequest.getState()) {
                        ((PlugWifiDevice) device).turnOn();
                    } else {
                        ((PlugWifiDevice) device).turnOff();
                    }
                }
                break;
            case RELAY:
                RelayChangeStateRequest relayChangeStateRequest = (RelayChangeStateRequest) data;
                RelayWifiDevice relayWifiDevice = (RelayWifiDevice) device;
                // Channel state is sent only when the request marks a state change. A
                // settings-only relay request therefore leaves the channels untouched.
                if (relayChangeStateRequest.hasChangeState()) {
                    relayWifiDevice.changeToCustomState(relayChangeStateRequest.getChannel1(), relayChangeStateRequest.getChannel2(),
                            relayChangeStateRequest.getChannel3(), relayChangeStateRequest.getChannel4(), source);
                }

                // Reached after any channel change. Without the permission, channel names and
                // keep-state-after-reboot are never applied and the exception is raised.
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (relayChangeStateRequest.hasCustomChannelNamingKey() || relayChangeStateRequest.hasChannelName1Key() || relayChangeStateRequest.hasChannelName2Key() ||
                        relayChangeStateRequest.hasChannelName4Key() || relayChangeStateRequest.hasChannelName3Key()) {
                    Boolean useCustomName = true;
                    String channel1Name = null;
                    String channel2Name = null;
                    String channel3Name = null;
                    String channel4Name = null;
                    if (relayChangeStateRequest.hasCustomChannelNamingKey()) {
                        useCustomName = relayChangeStateRequest.getUseCustomName();
                    }
                    // Same naming rule as the switches: a channel name is used only when its key
                    // is present and custom naming is not explicitly off. Otherwise it is passed
                    // as null.
                    if (!relayChangeStateRequest.hasCustomChannelNamingKey() || relayChangeStateRequest.getUseCustomName()) {
                        if (relayChangeStateRequest.hasChannelName1Key()) {
                            channel1Name = relayChangeStateRequest.getCh1Name();
                        }
                        if (relayChangeStateRequest.hasChannelName2Key()) {
                            channel2Name = relayChangeStateRequest.getCh2Name();
                        }
                        if (relayChangeStateRequest.hasChannelName3Key()) {
                            channel3Name = relayChangeStateRequest.getCh3Name();
                        }
                        if (relayChangeStateRequest.hasChannelName4Key()) {
                            channel4Name = relayChangeStateRequest.getCh4Name();
                        }
                    }
                    relayWifiDevice.changeChannelsName(useCustomName, channel1Name,
                            channel2Name, channel3Name, channel4Name, source);
                }
                // A null value means the request does not touch keep-state-after-reboot.
                if (relayChangeStateRequest.getKeepStateAfterReboot() != null) {
                    relayWifiDevice.changeKeepStateAfterReboot(relayChangeStateRequest.getKeepStateAfterReboot(), source);
                }
                break;
            case THERMOSTAT:
                ThermostatChangeStateRequest thermostatChangeStateRequest = (ThermostatChangeStateRequest) data;
                PrivifenThermostatDevice privifenThermostatDevice = (PrivifenThermostatDevice) device;
                // The operating state is always forwarded, with whatever the request holds in each
                // field, before the permission check.
                privifenThermostatDevice.changeState(thermostatChangeStateRequest.isOn(), thermostatChangeStateRequest.getMode(),
                        thermostatChangeStateRequest.getFan(), thermostatChangeStateRequest.getSetpoint(),
                        thermostatChangeStateRequest.getTurbo(), source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                // Every thermostat setting below is optional: a null field leaves that setting
                // unchanged.
                if (thermostatChangeStateRequest.getLedColor() != null) {
                    privifenThermostatDevice.changeColor(thermostatChangeStateRequest.getLedColor(), false, source);
                }
                if (thermostatChangeStateRequest.getUseRoomColor() != null) {
                    privifenThermostatDevice.changeUseRoomColor(thermostatChangeStateRequest.getUseRoomColor(), source);
                }
                if (thermostatChangeStateRequest.getTemperatureCalibrationOffset() != null) {
                    privifenThermostatDevice.changeTemperatureCalibrationOffset(thermostatChangeStateRequest.getTemperatureCalibrationOffset(), source);
                }
                if (thermostatChangeStateRequest.getHysteresis() != null) {
                    privifenThermostatDevice.changeHysteresis(thermostatChangeStateRequest.getHysteresis(), source);
                }
                if (thermostatChangeStateRequest.getTurboSetpointOffset() != null) {
                    privifenThermostatDevice.changeTurboOffset(thermostatChangeStateRequest.getTurboSetpointOffset(), source);
                }
                if (thermostatChangeStateRequest.getUseOutSourceTemperature() != null) {
                    privifenThermostatDevice.changeUseOutSourceTemperature(thermostatChangeStateRequest.getUseOutSourceTemperature(), source);
                }
                if (thermostatChangeStateRequest.getTurboTimer() != null) {
                    privifenThermostatDevice.changeTurboTimer(thermostatChangeStateRequest.getTurboTimer(), source);
                }
                if (thermostatChangeStateRequest.getKeepOnAfterReboot() != null) {
                    privifenThermostatDevice.changeKeepOnAfterReboot(thermostatChangeStateRequest.getKeepOnAfterReboot(), source);
                }
                if (thermostatChangeStateRequest.getShowTemperatureWhenOff() != null) {
                    privifenThermostatDevice.changeShowTemperatureWhenOff(thermostatChangeStateRequest.getShowTemperatureWhenOff(), source);
                }
                break;
            case SEDNA:
                SednaThermostatDevice sednaThermostatDevice = (SednaThermostatDevice) device;

                // Only the VOLKAN thermostat type is handled. Any other type changes nothing, and
                // this branch has no change-setting permission check at all, including for
                // scenario changes.
                switch (sednaThermostatDevice.getThermostatType()) {
                    case VOLKAN:
                        VolkanChangeStateRequest volkanChangeStateRequest = (VolkanChangeStateRequest) data;
                        VolkanThermostatDevice volkanThermostatDevice = (VolkanThermostatDevice) sednaThermostatDevice;
                        if (volkanChangeStateRequest.isOn() != null) {
                            // isOn is expressed as a scenario, MANUAL or OFF. An explicit scenario
                            // is applied further down, so it overrides the one derived from isOn.
                            // For example, isOn=true plus a scenario S sends MANUAL and then S.
                            volkanThermostatDevice.changeScenario(volkanChangeStateRequest.isOn() ? VolkanThermostatDevice.VolkanScenario.MANUAL
                                    : VolkanThermostatDevice.VolkanScenario.OFF);
                        }
                        if (volkanChangeStateRequest.getMode() != null) {
                            volkanThermostatDevice.changeMode(volkanChangeStateRequest.getMode());
                        }
                        if (volkanChangeStateRequest.getFan() != null) {
                            volkanThermostatDevice.changeFanState(volkanChangeStateRequest.getFan());
                        }
                        if (volkanChangeStateRequest.getScenario() != null) {
                            volkanThermostatDevice.changeScenario(volkanChangeStateRequest.getScenario());
                        }
                        if (volkanChangeStateRequest.getSetpoint() != null) {
                            // The setpoint is converted to float before it is sent.
                            volkanThermostatDevice.changeSetPoint(volkanChangeStateRequest.getSetpoint().floatValue());
                        }
                        break;
                    default:
                        break;
                }
                break;
            case TOILET_SWITCH:
                ToiletSwitchChangeRequest toiletSwitchChangeRequest = (ToiletSwitchChangeRequest) data;
                ToiletSwitchDevice toiletSwitchDevice = (ToiletSwitchDevice) device;
                // The whole request goes to the device for the state change. The settings part is
                // applied only below the permission check, and only when the request carries a
                // change-setting command.
                toiletSwitchDevice.changeToCustomState(toiletSwitchChangeRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (toiletSwitchChangeRequest.getLedColor() != null) {
                    toiletSwitchDevice.changeColor(toiletSwitchChangeRequest.getLedColor(), false, source);
                    toiletSwitchDevice.changeUseRoomColor(false, source);
                }
                if (toiletSwitchChangeRequest.getUseRoomColor() != null) {
                    toiletSwitchDevice.changeUseRoomColor(toiletSwitchChangeRequest.getUseRoomColor(), source);
                }
                if (toiletSwitchChangeRequest.hasChangeSettingCommand()) {
                    toiletSwitchDevice.changeSetting(toiletSwitchChangeRequest, source);
                }
                break;
            case DOOR_BELL:
                DoorBellChangeStateRequest doorBellChangeStateRequest = (DoorBellChangeStateRequest) data;
                DoorBellDevice doorBellDevice = (DoorBellDevice) device;
                // The state change is applied for every user. The bell duration further down is
                // read only when the request holds a change-setting command.
                doorBellDevice.changeToCustomState(doorBellChangeStateRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (doorBellChangeStateRequest.getLedColor() != null) {
                    doorBellDevice.changeColor(doorBellChangeStateRequest.getLedColor(), false, source);
                    doorBellDevice.changeUseRoomColor(false, source);
                }
                if (doorBellChangeStateRequest.getUseRoomColor() != null) {
                    doorBellDevice.changeUseRoomColor(doorBellChangeStateRequest.getUseRoomColor(), source);
                }
                if (doorBellChangeStateRequest.hasChangeSettingCommand()) {
                    doorBellDevice.changeDuration(doorBellChangeStateRequest.getDuration(), source);
                }
                break;
            case ELEVATOR_SWITCH:
                ElevatorSwitchChangeStateRequest elevatorSwitchChangeStateRequest = (ElevatorSwitchChangeStateRequest) data;
                ElevatorSwitchDevice elevatorSwitchDevice = (ElevatorSwitchDevice) device;
                elevatorSwitchDevice.changeState(elevatorSwitchChangeStateRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (elevatorSwitchChangeStateRequest.getLedColor() != null) {
                    elevatorSwitchDevice.changeColor(elevatorSwitchChangeStateRequest.getLedColor(), false, source);
                    elevatorSwitchDevice.changeUseRoomColor(false, source);
                }
                if (elevatorSwitchChangeStateRequest.getUseRoomColor() != null) {
                    elevatorSwitchDevice.changeUseRoomColor(elevatorSwitchChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case CURTAIN_LAMP:
                CurtainLampChangeStateRequest curtainLampChangeStateRequest = (CurtainLampChangeStateRequest) data;
                CurtainLampDevice curtainLampDevice = (CurtainLampDevice) device;
                curtainLampDevice.changeToCustomState(curtainLampChangeStateRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (curtainLampChangeStateRequest.getLedColor() != null) {
                    curtainLampDevice.changeColor(curtainLampChangeStateRequest.getLedColor(), false, source);
                    curtainLampDevice.changeUseRoomColor(false, source);
                }
                if (curtainLampChangeStateRequest.getUseRoomColor() != null) {
                    curtainLampDevice.changeUseRoomColor(curtainLampChangeStateRequest.getUseRoomColor(), source);
                }
                // Unlike the switch cases, names are passed exactly as given, with no defaulting
                // of the custom-naming flag or filtering of absent names.
                if (curtainLampChangeStateRequest.hasChangeNameCommand()) {
                    curtainLampDevice.changePolesName(curtainLampChangeStateRequest.getUseCustomName(), curtainLampChangeStateRequest.getPole1Name(),
                            curtainLampChangeStateRequest.getPole2Name(), source);
                }
                break;
            case AUDIO_CONTROLLER:
                AudioControllerChangeStateRequest audioControllerChangeStateRequest = (AudioControllerChangeStateRequest) data;
                AudioControllerDevice audioControllerDevice = (AudioControllerDevice) device;
                // The state change happens before the permission check.
                audioControllerDevice.changeState(audioControllerChangeStateRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                // Zone names are sent on every permitted request, even when all four are null.
                audioControllerDevice.changeZonesName(audioControllerChangeStateRequest.getZone1Name(), audioControllerChangeStateRequest.getZone2Name(),
                        audioControllerChangeStateRequest.getZone3Name(), audioControllerChangeStateRequest.getZone4Name(), source);
                break;
            case EVAPORATE_COOLER:
                EvaporateCoolerChangeStateRequest evaporateCoolerChangeStateRequest = (EvaporateCoolerChangeStateRequest) data;
                EvaporateCoolerDevice evaporateCoolerDevice = (EvaporateCoolerDevice) device;
                // The power, pump and fan values are forwarded as given, before the permission
                // check.
                evaporateCoolerDevice.changeToCustomState(evaporateCoolerChangeStateRequest.getPowerState(),
                        evaporateCoolerChangeStateRequest.getPump(), evaporateCoolerChangeStateRequest.getSlowFan(),
                        evaporateCoolerChangeStateRequest.getFastFan(), source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (evaporateCoolerChangeStateRequest.getLedColor() != null) {
                    evaporateCoolerDevice.changeColor(evaporateCoolerChangeStateRequest.getLedColor(), false, source);
                    evaporateCoolerDevice.changeUseRoomColor(false, source);
                }
                if (evaporateCoolerChangeStateRequest.getUseRoomColor() != null) {
                    evaporateCoolerDevice.changeUseRoomColor(evaporateCoolerChangeStateRequest.getUseRoomColor(), source);
                }
                // Each cooler setting is optional: null leaves it unchanged.
                if (evaporateCoolerChangeStateRequest.getPumpOnlyDuration() != null) {
                    evaporateCoolerDevice.changeOnlyPumpDuration(evaporateCoolerChangeStateRequest.getPumpOnlyDuration(), source);
                }
                if (evaporateCoolerChangeStateRequest.getKeepFastMode() != null) {
                    evaporateCoolerDevice.changeKeepFast(evaporateCoolerChangeStateRequest.getKeepFastMode(), source);
                }
                if (evaporateCoolerChangeStateRequest.getStartWithFastMode() != null) {
                    evaporateCoolerDevice.changeStartFast(evaporateCoolerChangeStateRequest.getStartWithFastMode(), source);
                }
                break;
            case CURTAIN:
                CurtainDevice curtainDevice = (CurtainDevice) device;
                CurtainChangeStateRequest curtainChangeStateRequest = (CurtainChangeStateRequest) data;

                // Curtain movement is sent when either channel is given. The other channel may be
                // null and is passed through as null.
                if (curtainChangeStateRequest.getChannel1() != null || curtainChangeStateRequest.getChannel2() != null) {
                    curtainDevice.changeCurtainState(curtainChangeStateRequest.getChannel1(), curtainChangeStateRequest.getChannel2(), source);
                }
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                // This request type names its LED colour getColor(), not getLedColor(). As in the
                // other cases, an explicit colour turns room colour off, and the flag at the end
                // of the case can override that.
                if (curtainChangeStateRequest.getColor() != null) {
                    curtainDevice.changeColor(curtainChangeStateRequest.getColor(), false, source);
                    curtainDevice.changeUseRoomColor(false, source);
                }
                if (curtainChangeStateRequest.getChannelCount() != null) {
                    // The channel count is set without a source tag.
                    curtainDevice.setChannelsNum(curtainChangeStateRequest.getChannelCount());
                }
                // Channel times are sent when either one is given. The missing one is passed as
                // null.
                if (curtainChangeStateRequest.getChannel1Time() != null || curtainChangeStateRequest.getChannel2Time() != null) {
                    curtainDevice.changeChannelsTime(curtainChangeStateRequest.getChannel1Time(), curtainChangeStateRequest.getChannel2Time(), source);
                }
                if (curtainChangeStateRequest.hasUseRoomColor()) {
                    curtainDevice.changeUseRoomColor(curtainChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case SPLIT:
                SplitChangeStateRequest splitChangeStateRequest = (SplitChangeStateRequest) data;
                // A null function leaves the split unchanged. The integer function code is
                // converted by the enum of the matching device family.
                if (splitChangeStateRequest.getFunction() != null) {
                    // Dispatch depends on the connection type. Any connection type other than
                    // WEBSOCKET or TUYA_PLATFORM leaves the device unchanged.
                    if (device.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
                        ((SplitRemote) device).change(SplitFunction.Companion.fromInt(splitChangeStateRequest.getFunction()), source);
                    } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
                        ((TuyaACRemote) device).commandReceived(TuyaACRemote.Function.fromInt(splitChangeStateRequest.getFunction()));
                    }
                }
                break;
            case TV:
                TvChangeStateRequest tvChangeStateRequest = (TvChangeStateRequest) data;
                // Same dispatch by connection type as the split case, but there is no null check
                // on the function here.
                if (device.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
                    ((TvRemote) device).doCommand(tvChangeStateRequest.getFunction(), null, source);
                } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
                    ((TuyaTvRemote) device).commandReceived(tvChangeStateRequest.getFunction());
                }
                break;
            case SCENARIO_SWITCH:
                // Checked before anything else, so a user without the permission changes nothing
                // on a scenario switch and gets the exception.
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                ScenarioSwitchChangeStateRequest scenarioSwitchChangeStateRequest = (ScenarioSwitchChangeStateRequest) data;
                ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) device;
                // All four colour slots are filled with UNKNOWN first. changeColorFlags, not the
                // placeholder value, tells which slots the request actually supplied.
                ArrayList<TitanSwitchColor> colors = new ArrayList<TitanSwitchColor>() {{
                    add(TitanSwitchColor.UNKNOWN);
                    add(TitanSwitchColor.UNKNOWN);
                    add(TitanSwitchColor.UNKNOWN);
                    add(TitanSwitchColor.UNKNOWN);
                }};
                ArrayList<Boolean> changeColorFlags = new ArrayList<Boolean>() {{
                    add(scenarioSwitchChangeStateRequest.getColor1() != null);
                    add(scenarioSwitchChangeStateRequest.getColor2() != null);
                    add(scenarioSwitchChangeStateRequest.getColor3() != null);
                    add(scenarioSwitchChangeStateRequest.getColor4() != null);
                }};
                if (scenarioSwitchChangeStateRequest.getColor1() != null) {
                    colors.set(0, scenarioSwitchChangeStateRequest.getColor1());
                }
                if (scenarioSwitchChangeStateRequest.getColor2() != null) {
                    colors.set(1, scenarioSwitchChangeStateRequest.getColor2());
                }
                if (scenarioSwitchChangeStateRequest.getColor3() != null) {
                    colors.set(2, scenarioSwitchChangeStateRequest.getColor3());
                }
                if (scenarioSwitchChangeStateRequest.getColor4() != null) {
                    colors.set(3, scenarioSwitchChangeStateRequest.getColor4());
                }
                // Colours and the result sound are applied in one call before the scenario
                // bindings.
                scenarioSwitchDevice.changeSetting(colors, changeColorFlags, scenarioSwitchChangeStateRequest.getResultSound(), source);

                // A flag is true only for slots whose scenario id was sent.
                Boolean[] changeScenarioFlags = {
                        scenarioSwitchChangeStateRequest.getScenarioId1() != null,
                        scenarioSwitchChangeStateRequest.getScenarioId2() != null,
                        scenarioSwitchChangeStateRequest.getScenarioId3() != null,
                        scenarioSwitchChangeStateRequest.getScenarioId4() != null,
                };
                // Slots without an id keep a null scenario and id -1. For example, only scenario
                // id 2 = 7 gives flags {false, true, false, false} and ids {-1, 7, -1, -1}.
                ScenarioObject[] scenarios = {null, null, null, null};
                long[] scenariosId = {-1, -1, -1, -1};

                if (changeScenarioFlags[0]) {
                    // The id is narrowed with intValue() for both the lookup and the stored id.
                    // The lookup result is passed on as it comes back.
                    scenarios[0] = mScenarioManager.getScenario(scenarioSwitchChangeStateRequest.getScenarioId1().intValue());
                    scenariosId[0] = scenarioSwitchChangeStateRequest.getScenarioId1().intValue();
                }
                if (changeScenarioFlags[1]) {
                    scenarios[1] = mScenarioManager.getScenario(scenarioSwitchChangeStateRequest.getScenarioId2().intValue());
                    scenariosId[1] = scenarioSwitchChangeStateRequest.getScenarioId2().intValue();
                }
                if (changeScenarioFlags[2]) {
                    scenarios[2] = mScenarioManager.getScenario(scenarioSwitchChangeStateRequest.getScenarioId3().intValue());
                    scenariosId[2] = scenarioSwitchChangeStateRequest.getScenarioId3().intValue();
                }
                if (changeScenarioFlags[3]) {
                    scenarios[3] = mScenarioManager.getScenario(scenarioSwitchChangeStateRequest.getScenarioId4().intValue());
                    scenariosId[3] = scenarioSwitchChangeStateRequest.getScenarioId4().intValue();
                }
                scenarioSwitchDevice.changePolesScenario(scenarios, changeScenarioFlags, scenariosId);
                break;
            // default sits before MULTI_SENSOR, but Java matches cases by value, not by position,
            // so MULTI_SENSOR is still reached. default only catches device types with no case,
            // and changes nothing.
            default:
                break;

            case MULTI_SENSOR:
                MultiSensorChangeRequest multiSensorChangeRequest = (MultiSensorChangeRequest) data;
                MultiPurposeSensorDevice multiPurposeSensorDevice = (MultiPurposeSensorDevice) device;
                // A multi sensor request holds only settings, so the permission is checked before
                // any change and an unprivileged request changes nothing.
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                // Same colour order as the switches: an explicit LED colour forces room colour
                // off, then an explicit room-colour flag decides the final value.
                if (multiSensorChangeRequest.getLedColor() != null) {
                    multiPurposeSensorDevice.changeColor(multiSensorChangeRequest.getLedColor(), false, source);
                    multiPurposeSensorDevice.changeUseRoomColor(false, source);
                }
                if (multiSensorChangeRequest.getUseRoomColor() != null) {
                    multiPurposeSensorDevice.changeUseRoomColor(multiSensorChangeRequest.getUseRoomColor(), source);
                }
                if (multiSensorChangeRequest.getTemperatureCalibrationOffset() != null) {
                    multiPurposeSensorDevice.changeTemperatureCalibrationOffset(multiSensorChangeRequest.getTemperatureCalibrationOffset(), source);
                }
                if (multiSensorChangeRequest.getCriticalBatteryLevel() != null) {
                    multiPurposeSensorDevice.changeCriticalBatteryLevel(multiSensorChangeRequest.getCriticalBatteryLevel(), null);
                }
                break;
        }
    }
}
