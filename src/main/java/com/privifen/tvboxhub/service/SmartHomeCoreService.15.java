package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import android.util.Pair;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceLedColorChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangePoleNameNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.MotionSensorChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.MultiSensorChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.SirenChangeStateNotification;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

/**
 * The core service receives events from hardware, users, automation, scenarios, rooms, credit,
 * versioning and network. For device events it writes a log entry, informs automation where
 * relevant, and sends a change-state notification to local users and the server.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener, HardwareListener,
        UserManager.UserManagerListener, AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    /**
     * automationManager and mLogManager are used without null checks in the hardware callbacks, so
     * both must be set before any device event arrives. The three messaging fields are checked in
     * most callbacks, and a missing one only skips its own broadcast.
     */
    AutomationManager automationManager;
    ServerCommunicationManager mServerManager;
    public UserManager mUserManager;
    private LocalMessageHandler mLocalMessageHandler;

    private LogManager mLogManager;

    @Override
    public void onWifiMotionSensorUseRoomColorChanged(WifiMotionSensor motionSensor, boolean useRoomColor, String modifier) {
        // Only the second element of the subject pair is used, as the actor recorded in the log.
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.deviceUseRoomColorChanged(motionSensor,useRoomColor,subject.second);

        // The flag sent is read back from the sensor, not taken from the useRoomColor argument, so
        // the sensor must already hold the new value when this callback fires. The color slot is
        // null because only the room-color flag changed.
        DeviceLedColorChangeNotification deviceLedColorChangeNotification = new DeviceLedColorChangeNotification(motionSensor.getUuid(),null,
                motionSensor.getDeviceType(),motionSensor.getUseRoomColor());

        // Local delivery needs both the handler and the user manager, since recipients come from
        // getAllLocalUser(). Server delivery is independent of both.
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(deviceLedColorChangeNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(deviceLedColorChangeNotification);
    }

    // motion sensor
    @Override
    public void onWifiMotionSensorStateChanged(WifiMotionSensor motionSensor, MotionState motionState) {
        //log the motion state
        mLogManager.motionChanged(motionSensor,motionState,false);

        // Automation is notified before clients, so rules react to motion even when no messaging
        // component is available.
        automationManager.motionChanged(motionSensor,motionState);

        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,motionState);

        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);

    }

    @Override
    public void onWifiMotionSensorBatteryChanged(WifiMotionSensor motionSensor, int batteryValue) {
        mLogManager.deviceBatteryLevelChanged(motionSensor,batteryValue);
        // The constructor overload is picked by argument type: an int here carries the battery
        // level, while a BatteryChargingState or a boolean selects the charging-state or
        // plugged-in forms below.
        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,batteryValue);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    /**
     * A charging-state change is only broadcast. Neither the log nor automation sees it.
     */
    @Override
    public void onWifiMotionSensorBatteryStateChanged(WifiMotionSensor motionSensor, BatteryChargingState batteryChargingState) {
        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,batteryChargingState);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onWifiMotionSensorPluggedInChanged(WifiMotionSensor motionSensor, boolean newValue) {
        // A plugged-in change goes to automation and clients, but it is not logged here.
        automationManager.sensorPowerChanged(motionSensor.getUuid(),motionSensor.getAliasName(),newValue);

        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,newValue);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onWifiMotionSensorCriticalBatteryLevelChanged(WifiMotionSensor motionSensor, int newValue,String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.deviceCriticalBatteryValueChanged(motionSensor,newValue,subject.second);

        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,null,null,null,null,null,newValue);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onWifiMotionSensorSensitivityChanged(WifiMotionSensor motionSensor, int newValue, String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.motionSensorSensitivityChanged(motionSensor,newValue,subject.second);

        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,null,null,null,null,null,null);
        motionSensorChangeStateNotification.setSensitivity(newValue);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onWifiDeviceLedColorChanged(WifiDevice device, TitanSwitchColor newColor, boolean isInitialChange, String modifier) {
        // The first color report after startup is not logged as a user change, but it is still
        // broadcast so clients learn the current color.
        if (!isInitialChange) {
            Pair<SubjectType,Object> subject = findSubject(modifier);
            mLogManager.deviceLedColorChanged(device,newColor,subject.second);
        }

        // The use-room-color slot is null because only the color is reported.
        DeviceLedColorChangeNotification deviceLedColorChangeNotification = new DeviceLedColorChangeNotification(device.getUuid(),newColor,
                device.getDeviceType(),null);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(deviceLedColorChangeNotification, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(deviceLedColorChangeNotification);
    }

    /**
     * Only the log and automation hear about a critical-battery crossing here. No client
     * notification is built.
     */
    @Override
    public void onMultiSensorBatteryCrossedCriticalValue(MultiPurposeSensorDevice sensor, int newValue) {
        mLogManager.deviceBatteryCrossedCriticalValue(sensor);

        automationManager.multiSensorBatteryCrossedCriticalValue(sensor.getUuid(),sensor.getAliasName(),newValue);
    }

    @Override
    public void onMultiSensorStateChanged(MultiPurposeSensorDevice sensor, LightLevel newLightLevel,LightLevel previousLightLevel, MotionState newMotionState,
                                          Boolean newSoundState, Double newTemperatureValue,Double previousTemperature ,
                                          Integer newHumidityValue, Integer previousHumidityValue,
                                          BatteryChargingState newBatteryChargingState, Integer newBatteryValue, Boolean newPluggedState,
                                          boolean batteryCrossedCriticalValue, boolean lightLevelChanged, boolean motionChanged, boolean soundChanged,
                                          boolean temperatureChanged, boolean humidityChanged,
                                          boolean batteryChargingStateChanged, boolean batteryValueChanged, boolean pluggedChanged) {

        // Every *Changed flag gates both its log entry and its field in the notification. Fields
        // left unset mean "no change", so clients receive only the deltas of this event.
        if(batteryCrossedCriticalValue)
            mLogManager.deviceBatteryCrossedCriticalValue(sensor);

        if(lightLevelChanged || soundChanged || humidityChanged || temperatureChanged || motionChanged) {
            mLogManager.multiPurposeSensorStateChanged(sensor,newLightLevel,newSoundState,newHumidityValue,
                    newTemperatureValue,newMotionState,lightLevelChanged,soundChanged,humidityChanged,temperatureChanged,motionChanged);
        }

        if(batteryValueChanged)
            mLogManager.deviceBatteryLevelChanged(sensor,newBatteryValue);

        if(batteryChargingStateChanged || pluggedChanged)
            mLogManager.deviceBatteryStatusOrPowerChanged(sensor,newPluggedState,newBatteryChargingState,pluggedChanged, batteryChargingStateChanged);

        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());

        if(lightLevelChanged)
            multiNotif.setLightLevel(newLightLevel);

        if(motionChanged)
            multiNotif.setMotionState(newMotionState);

        if(soundChanged)
            multiNotif.setSound(newSoundState);

        if(temperatureChanged)
            multiNotif.setTemperature(newTemperatureValue);

        if(humidityChanged)
            multiNotif.setHumidity(newHumidityValue);

        if(batteryChargingStateChanged)
            multiNotif.setBatteryChargingState(newBatteryChargingState);

        if(batteryValueChanged)
            multiNotif.setBattery(newBatteryValue);

        if(pluggedChanged)
            multiNotif.setPluggedIn(newPluggedState);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);

        // report the state changes to the automation manager

        automationManager.multiSensorStateChanged(sensor,newLightLevel,previousLightLevel,newMotionState,newSoundState,
                newTemperatureValue,previousTemperature,newHumidityValue,previousHumidityValue,newBatteryValue,batteryCrossedCriticalValue,
                newPluggedState,lightLevelChanged,motionChanged,soundChanged,temperatureChanged,humidityChanged,pluggedChanged);

    }

    @Override
    public void onMultiSensorInitialized(MultiPurposeSensorDevice sensor, boolean isBatteryCritical) {

        mLogManager.multiPurposeSensorConnected(sensor);

        // A critical battery at startup is logged and forwarded to automation only when the sensor
        // already reports a battery value. With a null battery nothing is raised here.
        if(isBatteryCritical){
            if(sensor.getBattery()!=null){
                mLogManager.deviceBatteryCrossedCriticalValue(sensor);

                automationManager.multiSensorBatteryCrossedCriticalValue(sensor.getUuid(),sensor.getAliasName(),sensor.getBattery());
            }
        }

        // Initialization sends a full snapshot, including color, calibration, critical level,
        // firmware version and update flag. The change callbacks send only the fields that moved.
        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());
        multiNotif.setLightLevel(sensor.getLightLevel());
        multiNotif.setMotionState(sensor.getMotionState());
        multiNotif.setSound(sensor.isSound());
        multiNotif.setTemperature(sensor.getTemperature());
        multiNotif.setHumidity(sensor.getHumidity());

        multiNotif.setUseRoomColor(sensor.getUseRoomColor());
        multiNotif.setColor(sensor.getColor());
        multiNotif.setBattery(sensor.getBattery());
        multiNotif.setBatteryChargingState(sensor.getBatteryChargingState());
        multiNotif.setPluggedIn(sensor.isPluggedIn());
        multiNotif.setTemperatureCalibrationOffset(sensor.getTemperatureCalibrationOffset());
        multiNotif.setCriticalBatteryLevel(sensor.getCriticalBatteryLevel());
        multiNotif.setFirmwareVersion(sensor.getFirmwareVersion());
        multiNotif.setNewUpdateExist(sensor.firmwareUpdateNeeded());

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);

    }

    @Override
    public void onMultiSensorTemperatureCalibChanged(MultiPurposeSensorDevice sensor, Double newOffset,String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);
        mLogManager.multiPurposeSensorTemperationCalibrationChanged(sensor,newOffset,subject.second);

        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());
        // Only the calibration offset is set, so clients leave all other sensor fields as they
        // are.
        multiNotif.setTemperatureCalibrationOffset(newOffset);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);

    }

    @Override
    public void onMultiSensorCriticalBatteryChanged(MultiPurposeSensorDevice sensor, int newCriticalBatteryLevel, String modifier) {

        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.deviceCriticalBatteryValueChanged(sensor,newCriticalBatteryLevel,subject.second);

        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());
        multiNotif.setCriticalBatteryLevel(newCriticalBatteryLevel);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);

    }

    @Override
    public void onMultiSensorUseRoomColorChanged(MultiPurposeSensorDevice sensor, boolean useRoomColor, String modifier) {

        Pair<SubjectType,Object> subject = findSubject(modifier);
        mLogManager.deviceUseRoomColorChanged(sensor,useRoomColor,subject.second);

        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());
        multiNotif.setUseRoomColor(useRoomColor);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);
    }

    @Override
    public void onThreePoleSwitchNameChanged(ThreePoleSwitchDevice lamp, boolean isFirstPoleIsForPoleChanged, Boolean firstPoleIsForPole, String firstPoleName,
                                             String secondPoleName, String thirdPoleName, boolean isFirstPoleNameValueChanged,
                                             boolean isSecondPoleNameValueChanged, boolean isThirdPoleNameValueChanged, String modifier) {

        Pair<SubjectType,Object> subject = findSubject(modifier);
        mLogManager.lampX3PoleNamesChanged(lamp,firstPoleIsForPole,isFirstPoleIsForPoleChanged,firstPoleName,secondPoleName,thirdPoleName,isFirstPoleNameValueChanged,
                isSecondPoleNameValueChanged,isThirdPoleNameValueChanged,subject.second);

        // A value is sent only when its matching flag is set, and null otherwise. Unchanged names
        // therefore reach clients as null, not as their current value. For example, a change of
        // only the second pole name yields (uuid, null, null, name2, null, null,
        // THREE_POLE_SWITCH).
        LampChangePoleNameNotification lampNameChanged =  new LampChangePoleNameNotification(lamp.getUuid(), isFirstPoleIsForPoleChanged?firstPoleIsForPole:null,
                isFirstPoleNameValueChanged?firstPoleName:null,
                isSecondPoleNameValueChanged?secondPoleName:null, isThirdPoleNameValueChanged?thirdPoleName:null, null, HomeDeviceType.THREE_POLE_SWITCH);

        // Unlike the other callbacks, the pole-name path calls mLocalMessageHandler, mUserManager
        // and mServerManager without checks, so all three must be set before this fires. It uses
        // the dedicated pole-name broadcast rather than broadcastNewChangeState.
        mLocalMessageHandler.broadcastLampPoleNameChanged(lampNameChanged, mUserManager.getAllLocalUser());

        mServerManager.broadcastLampPoleNameChanged(lampNameChanged);

    }

//sirena
    @Override
    public void onWifiSirenInitialized(WifiSirenDevice sirenDevice) {

        mLogManager.sirenConnected(sirenDevice);

        // The siren's alarm flag is true only for SirenAlarmingState.ON; every other state is sent
        // as false.
        SirenChangeStateNotification sirenNotification = new SirenChangeStateNotification(sirenDevice.getUuid(),sirenDevice.getState()==SirenAlarmingState.ON,
                sirenDevice.isCharging(), sirenDevice.isPluggedIn(),sirenDevice.getBatteryLevel());

        sirenNotification.setFirmwareVersion(sirenDevice.getFirmwareVersion());
        sirenNotification.setNewUpdateExist(sirenDevice.firmwareUpdateNeeded());

        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(sirenNotification,mUserManager.getAllLocalUser());
        }


        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(sirenNotification);

    }


    /**
     * TV remote commands are only logged; no state notification is sent for them.
     */
    @Override
    public void onTvRemoteSendData(TvRemote tvRemote, TvRemoteCommand command, String data, String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.tvSendData(tvRemote,command,data,subject.second);
    }

    @Override
    public void onToiletSwitchUseRoomColorChanged(ToiletSwitchDevice device, boolean useRoomColor, String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.deviceUseRoomColorChanged(device,useRoomColor,subject.second);

        // The device type is fixed to TOILET_SWITCH, and the flag is taken from the argument
        // rather than read back from the device.
        DeviceLedColorChangeNotification deviceLedColorChangeNotification = new DeviceLedColorChangeNotification(device.getUuid(),null,
                HomeDeviceType.TOILET_SWITCH,useRoomColor);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(deviceLedColorChangeNotification, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(deviceLedColorChangeNotification);

    }



}
