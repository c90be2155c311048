package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import android.util.Pair;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceLedColorChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.EvaporateCoolerChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.PrivifenThermostatChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.MotionSensorChangeStateNotification;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanStatus;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

/**
 * Central service that receives device events through its listener interfaces and fans each one
 * out to local clients, the server, logging, and in some cases scenarios and automation. Either
 * transport may be null, and each broadcast is skipped on its own when its handler is null, so one
 * path can deliver while the other is down.
 */
public class SmartHomeCoreService extends Service implements
        ServerMessageListener,
        LocalMessageListener,
        HardwareListener,
        UserManager.UserManagerListener,
        AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener,
        RecognitionListener,
        CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener,
        NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender,
        RoomManager.RoomManagerListener {

    ServerCommunicationManager mServerManager;

    private LocalMessageHandler mLocalMessageHandler;

    public UserManager mUserManager;

    private LogManager mLogManager;

    AutomationManager automationManager;

    ScenarioManager mScenarioManager;

    @Override
    public void onEvaporateCoolerStateInitialized(EvaporateCoolerDevice device) {
        mLogManager.coolerConnected(device);

        // Full cooler snapshot, including firmware version and whether an update is needed, sent
        // when the device first reports its state.
        EvaporateCoolerChangeStateNotification coolerStateNotification = new EvaporateCoolerChangeStateNotification(device.getUuid());
        coolerStateNotification.setLedColor(device.getLedColor());
        coolerStateNotification.setPower(device.getPowerState());
        coolerStateNotification.setPump(device.getPump());
        coolerStateNotification.setSlowFan(device.getSlowFan());
        coolerStateNotification.setFastFan(device.getFastFan());
        coolerStateNotification.setPumpOnlyDuration(device.getPumpOnlyDuration());
        coolerStateNotification.setStartWithFastMode(device.getStartWithFastMode());
        coolerStateNotification.setStartFastDuration(device.getFastModeDuration());
        coolerStateNotification.setKeepFastMode(device.getKeepFastMode());
        coolerStateNotification.setFirmwareVersion(device.getFirmwareVersion());
        coolerStateNotification.setNewUpdateExist(device.firmwareUpdateNeeded());

        // Local delivery is addressed to every local user known to mUserManager. The server
        // broadcast below takes no recipient list.
        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(coolerStateNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(coolerStateNotification);

        // A second, separate LED notification follows the full cooler snapshot, tagged
        // EVAPORATE_COOLER and including the use-room-color flag. Clients therefore receive the
        // LED color in two messages for one initialization.
        DeviceLedColorChangeNotification ledColorChangeNotification = new DeviceLedColorChangeNotification(device.getUuid(),
                device.getLedColor(), HomeDeviceType.EVAPORATE_COOLER, device.getUseRoomColor());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(ledColorChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(ledColorChangeNotification);

        // Firmware information is broadcast after both state notifications, even though the
        // snapshot above already set the firmware version and the update flag.
        broadcastFirmwareVersionUpdated(device);

    }

    @Override
    public void onEvaporateCoolerStateChanged(EvaporateCoolerDevice device, PowerState state, Boolean pump, Boolean slowFan, Boolean fastFan,
                                              boolean powerChanged,
                                              boolean pumpChanged,
                                              boolean slowFanChanged,
                                              boolean fastFanChanged,
                                              String uuidOfTheRequester) {

        // Only the second element of the resolved pair is used, as the actor recorded in the log.
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        mLogManager.coolerStateChanged(device, state, pump, slowFan, fastFan,
                powerChanged, pumpChanged, slowFanChanged, fastFanChanged, subjectPair.second);

        // Scenarios and automation are told before clients. If either call throws, no notification
        // is broadcast for this change.
        mScenarioManager.evaporateCoolerChanged(device);
        automationManager.evaporateCoolerChanged(device, state, pump, slowFan, fastFan,
                powerChanged, pumpChanged, slowFanChanged, fastFanChanged);

        // Same partial pattern as the thermostat: only flagged fields are set. A call with all
        // four flags false still sends a uuid-only notification.
        EvaporateCoolerChangeStateNotification coolerStateNotification = new EvaporateCoolerChangeStateNotification(device.getUuid());

        if (powerChanged)
            coolerStateNotification.setPower(state);

        if (pumpChanged)
            coolerStateNotification.setPump(pump);

        if (slowFanChanged)
            coolerStateNotification.setSlowFan(slowFan);

        if (fastFanChanged)
            coolerStateNotification.setFastFan(fastFan);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(coolerStateNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(coolerStateNotification);

    }

    @Override
    public void onEvaporateCoolerUseRoomColorChanged(EvaporateCoolerDevice device, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.deviceUseRoomColorChanged(device, device.getUseRoomColor(), subjectPair.second);

        // Color is null here on purpose for this event: only the use-room-color flag changed.
        // Clients get the flag without a color value.
        DeviceLedColorChangeNotification notification = new DeviceLedColorChangeNotification(device.getUuid(),
                null, device.getDeviceType(), device.getUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onEvaporateCoolerColorChanged(EvaporateCoolerDevice device, TitanSwitchColor nextColor
            , boolean fromController, String uuidOfTheRequester) {

        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.deviceLedColorChanged(device, nextColor, subjectPair.second);

        // The notification carries the device's current LED color, while the log above records
        // nextColor. The two agree only if the device already holds nextColor when this callback
        // runs.
        DeviceLedColorChangeNotification notification = new DeviceLedColorChangeNotification(device.getUuid(),
                device.getLedColor(), device.getDeviceType(), device.getUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);

    }

    @Override
    public void onEvaporateCoolerSettingChanged(EvaporateCoolerDevice device,
                                                int pumpOnlyDuration,
                                                boolean startWithFastMode,
                                                int fastModeDuration,
                                                boolean keepFastMode,
                                                boolean pumpOnlyDurationChanged,
                                                boolean startWithFastModeChanged,
                                                boolean startFastDurationChanged,
                                                boolean keepFastModeChanged,
                                                String uuidOfTheRequester) {

        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.coolerSettingChanged(device, pumpOnlyDuration,
                startWithFastMode, fastModeDuration, keepFastMode,
                pumpOnlyDurationChanged, startWithFastModeChanged, startFastDurationChanged, keepFastModeChanged,
                subjectPair.second);

        // Settings changes follow the same partial rule: only the durations and flags marked
        // changed are set.
        EvaporateCoolerChangeStateNotification coolerStateNotification = new EvaporateCoolerChangeStateNotification(device.getUuid());

        if (pumpOnlyDurationChanged)
            coolerStateNotification.setPumpOnlyDuration(pumpOnlyDuration);

        if (startWithFastModeChanged)
            coolerStateNotification.setStartWithFastMode(startWithFastMode);

        if (startFastDurationChanged)
            coolerStateNotification.setStartFastDuration(fastModeDuration);

        if (keepFastModeChanged)
            coolerStateNotification.setKeepFastMode(keepFastMode);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(coolerStateNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(coolerStateNotification);
    }

    @Override
    public void onThermostatInitialized(PrivifenThermostatDevice thermostatDevice) {
        // The subject is null because initialization has no requester, unlike the change
        // callbacks, which resolve one through findSubject.
        mLogManager.thermostatConnected(thermostatDevice, thermostatDevice.isOn(), thermostatDevice.getMode(),
                thermostatDevice.getFanSetting(),
                thermostatDevice.isTurbo(),
                thermostatDevice.getTemperature(),
                thermostatDevice.getSetpoint(),
                null);

        // Full snapshot: every field is set, so clients can replace any cached state for this uuid
        // instead of merging it.
        PrivifenThermostatChangeNotification privifenThermostatChangeNotification = new PrivifenThermostatChangeNotification(thermostatDevice.getUuid());

        privifenThermostatChangeNotification.setColor(thermostatDevice.getLedColor());
        privifenThermostatChangeNotification.setOn(thermostatDevice.isOn());
        privifenThermostatChangeNotification.setMode(thermostatDevice.getMode());
        privifenThermostatChangeNotification.setFanSetting(thermostatDevice.getFanSetting());
        privifenThermostatChangeNotification.setFanState(thermostatDevice.getFanState());
        privifenThermostatChangeNotification.setTurbo(thermostatDevice.isTurbo());
        privifenThermostatChangeNotification.setTurboSetpointOffset(thermostatDevice.getTurboSetpointOffset());
        privifenThermostatChangeNotification.setTurboTimer(thermostatDevice.getTurboTimer());
        privifenThermostatChangeNotification.setTemperature(thermostatDevice.getTemperature());
        privifenThermostatChangeNotification.setTemperatureCalibrationOffset(thermostatDevice.getTemperatureCalibrationOffset());
        privifenThermostatChangeNotification.setSetpoint(thermostatDevice.getSetpoint());
        privifenThermostatChangeNotification.setOutSourceTemperature(thermostatDevice.getOutsourceTemperature());
        privifenThermostatChangeNotification.setHvAcStatus(thermostatDevice.getHvAcStatus());
        privifenThermostatChangeNotification.setUseOutSourceTemperature(thermostatDevice.getUseOutSourceTemperature());
        privifenThermostatChangeNotification.setEconomy(thermostatDevice.isEconomy());
        privifenThermostatChangeNotification.setShowTemperatureWhenIsOff(thermostatDevice.isShowTemperatureWhenOff());
        privifenThermostatChangeNotification.setKeepOnAfterReboot(thermostatDevice.getKeepOnAfterReboot());
        privifenThermostatChangeNotification.setFirmwareVersion(thermostatDevice.getFirmwareVersion());
        privifenThermostatChangeNotification.setNewUpdateExist(thermostatDevice.firmwareUpdateNeeded());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(privifenThermostatChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(privifenThermostatChangeNotification);
    }

    @Override
    public void onThermostatLedColorChanged(PrivifenThermostatDevice thermostatDevice, TitanSwitchColor nextColor, boolean fromController,
                                            String uuidOfTheRequester) {
        // Changes reported with fromController set are broadcast but not logged, so findSubject is
        // only consulted for requests that did not come from the controller.
        if (!fromController) {
            Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
            mLogManager.deviceLedColorChanged(thermostatDevice, nextColor, subjectPair.second);
        }

        // useRoomColor is passed as null, so this notification carries only the color. The
        // use-room-color flag is sent separately by onThermostatUseRoomColorChanged.
        DeviceLedColorChangeNotification deviceLedColorChangeNotification = new DeviceLedColorChangeNotification(thermostatDevice.getUuid(),
                nextColor, thermostatDevice.getDeviceType(), null);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(deviceLedColorChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(deviceLedColorChangeNotification);
    }

    @Override
    public void onThermostatTemperatureChanged(PrivifenThermostatDevice device, Double lastTemperature, Double nextTemperature) {

        PrivifenThermostatChangeNotification thermostatChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        // The value sent is device.getTemperature(), not nextTemperature. No log entry is written
        // for temperature changes.
        thermostatChangeNotification.setTemperature(device.getTemperature());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(thermostatChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(thermostatChangeNotification);

        // Automation runs after clients are notified and receives both the old and new readings.
        // For example, 23.5 to 24.0 arrives as lastTemperature 23.5 and nextTemperature 24.0.
        automationManager.thermostatTemperatureChanged(device.getUuid(), device.getAliasName(), lastTemperature, nextTemperature);
    }

    @Override
    public void onThermostatStateChanged(PrivifenThermostatDevice device, Boolean isOn, Mode mode, FanSetting fanSetting, FanStatus fanStatus,
                                         Boolean turbo, Double setpoint, Boolean economy,
                                         boolean stateChanged, boolean modeChanged, boolean fanSettingChanged, boolean fanStatusChanged,
                                         boolean turboChanged, boolean setpointChanged, boolean economyChanged,
                                         String uuidOfTheRequester) {

        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        // fanStatus and fanStatusChanged are not passed to the log entry. A fan status change
        // still reaches clients through the notification below.
        mLogManager.thermostatStateChanged(device, isOn, mode, fanSetting, turbo, setpoint, economy,
                stateChanged,
                modeChanged,
                fanSettingChanged,
                turboChanged,
                setpointChanged,
                economyChanged,
                subjectPair.second);

        // Partial update: only fields whose changed flag is true are set. If every flag is false,
        // a notification carrying just the uuid is still broadcast to both transports.
        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());

        // On and mode are read back from the device, not taken from the isOn and mode arguments.
        // The other fields below use the arguments as passed in.
        if (stateChanged)
            stateChangeNotification.setOn(device.isOn());

        if (modeChanged)
            stateChangeNotification.setMode(device.getMode());

        if (fanSettingChanged)
            stateChangeNotification.setFanSetting(fanSetting);

        if (fanStatusChanged)
            stateChangeNotification.setFanState(fanStatus);

        if (turboChanged)
            stateChangeNotification.setTurbo(turbo);

        if (setpointChanged)
            stateChangeNotification.setSetpoint(setpoint);

        if (economyChanged)
            stateChangeNotification.setEconomy(economy);

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatTemperatureCalibrationOffsetChanged(PrivifenThermostatDevice device, Double lastValue, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        // The log receives lastValue, while clients below get the value the device reports now.
        // For example, if the offset moved from 0.5 to 1.0 and the device already holds 1.0, the
        // log gets 0.5 and clients get 1.0.
        mLogManager.thermostatCalibrationChanged(device, lastValue, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        stateChangeNotification.setTemperatureCalibrationOffset(device.getTemperatureCalibrationOffset());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatTurboTimerChanged(PrivifenThermostatDevice device, Integer lastValue, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        // lastValue goes only to the log. The notification carries the device's current turbo
        // timer.
        mLogManager.thermostatTurboTimerChanged(device, lastValue, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        stateChangeNotification.setTurboTimer(device.getTurboTimer());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatTurboOffsetChanged(PrivifenThermostatDevice device, Integer lastValue, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        // lastValue goes only to the log. The notification carries the device's current turbo
        // setpoint offset.
        mLogManager.thermostatTurboSetpointOffsetChanged(device, lastValue, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        stateChangeNotification.setTurboSetpointOffset(device.getTurboSetpointOffset());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatUseRoomColorChanged(PrivifenThermostatDevice device, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.deviceUseRoomColorChanged(device, device.getUseRoomColor(), subjectPair.second);

        // Same shape as the cooler variant, with color null and only the use-room-color flag
        // carried.
        DeviceLedColorChangeNotification notification = new DeviceLedColorChangeNotification(device.getUuid(),
                null, device.getDeviceType(), device.getUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onThermostatKeepOnAfterRebootChanged(PrivifenThermostatDevice device, Boolean keepOnAfterReboot, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.thermostatKeepOnAfterRebootChanged(device, keepOnAfterReboot, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        // Taken from the argument, not read back from the device, unlike the calibration, timer
        // and offset callbacks.
        stateChangeNotification.setKeepOnAfterReboot(keepOnAfterReboot);

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatShowTemperatureChanged(PrivifenThermostatDevice device, Boolean showTemperature, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.thermostatShowingTemperatureChanged(device, showTemperature, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        // Taken from the argument, not read back from the device.
        stateChangeNotification.setShowTemperatureWhenIsOff(showTemperature);

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatHysteresisChanged(PrivifenThermostatDevice device, Double hysteresis, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.thermostatHysteresisChanged(device, hysteresis, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        // Taken from the argument, not read back from the device.
        stateChangeNotification.setHysteresis(hysteresis);

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onWifiMotionSensorInitialized(WifiMotionSensor wifiMotionSensor) {

        mLogManager.wifiMotionSensorConnected(wifiMotionSensor);

        // Full sensor snapshot, including battery level, charging state, plug state and the
        // critical level, so a newly connected sensor shows complete state.
        MotionSensorChangeStateNotification wifiMotionSensorStateNotification =
                new MotionSensorChangeStateNotification(wifiMotionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,
                        wifiMotionSensor.getState(), wifiMotionSensor.getColor(), wifiMotionSensor.getBattery(),
                        wifiMotionSensor.getBatteryChargingState(),
                        wifiMotionSensor.isPluggedIn(), wifiMotionSensor.getCriticalBatteryLevel());

        wifiMotionSensorStateNotification.setFirmwareVersion(wifiMotionSensor.getFirmwareVersion());
        // The update flag comes from the sensor's own firmwareUpdateNeeded check at initialization
        // time.
        wifiMotionSensorStateNotification.setNewUpdateExist(wifiMotionSensor.firmwareUpdateNeeded());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(wifiMotionSensorStateNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(wifiMotionSensorStateNotification);
    }

    @Override
    public void onWifiMotionSensorBatteryCrossedCriticalValue(WifiMotionSensor wifiMotionSensor, int batteryLevel) {
        // Crossing the critical battery level is logged and passed to automation only. No
        // notification is sent to local clients or the server here.
        mLogManager.deviceBatteryCrossedCriticalValue(wifiMotionSensor);
        automationManager.motionSensorBatteryCrossedCriticalValue(wifiMotionSensor.getUuid(), wifiMotionSensor.getAliasName(), batteryLevel);
    }

}
