package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import android.util.Log;
import android.util.Pair;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.CurtainLampChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceLedColorChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DoorBellChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DoorChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.ElevatorSwitchChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangePoleNameNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.OtaChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.ToiletSwitchChangedNotification;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

/**
 * Android service that turns hardware callbacks into change-state notifications. Each one goes to
 * local clients through the local message handler and to the server through the server manager.
 * The *Initialized callbacks send a full snapshot of the device. The *Changed callbacks fill in
 * only the fields whose flag is set and leave the rest unset.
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


    /**
     * mLogManager, mScenarioManager and automationManager are dereferenced in the callbacks below
     * without a null check, so they must be assigned before any hardware callback arrives. The
     * local handler, user manager and server manager are null-checked before each broadcast.
     */
    private LocalMessageHandler mLocalMessageHandler;
    ServerCommunicationManager mServerManager;
    ScenarioManager mScenarioManager;
    private LogManager mLogManager;
    AutomationManager automationManager;
    public UserManager mUserManager;


    /**
     * Sends every toiletswitch field, including firmware version and update flag, so a client can
     * build its whole view from this one message.
     */
    @Override
    public void onToiletSwitchInitialized(ToiletSwitchDevice device) {
        mLogManager.toiletSwitchConnected(device);
        ToiletSwitchChangedNotification changeState = new ToiletSwitchChangedNotification(device.getUuid());
        changeState.setLamp(device.getLamp());
        changeState.setFan(device.getFan());
        changeState.setMusic(device.getMusic());
        changeState.setSpray(device.getSpray());
        changeState.setScenario(device.getScenario());
        changeState.setExitScenarioDuration(device.getExitScenarioDuration());
        changeState.setLampKeyFunction(device.getLampKeyFunction());
        changeState.setMusicInScenario(device.getMusicInScenario());
        changeState.setAutoRefreshTimeout(device.getAutoRefreshTimeout());
        changeState.setColor(device.getLedColor());

        changeState.setFirmwareVersion(device.getFirmwareVersion());
        changeState.setNewUpdateExist(device.firmwareUpdateNeeded());

        // The local broadcast needs both objects, because the recipient list comes from the user
        // manager. If either is missing, only the server copy is sent.
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * Scenario and automation managers are informed before any notification is built. If either
     * throws, no client or server broadcast happens for this change.
     */
    @Override
    public void onToiletSwitchStateChanged(ToiletSwitchDevice device, Boolean currentLamp, Boolean currentFan, Boolean currentScenario, Boolean currentMusic, ToiletScenarioState currentHour, boolean isLampChanged, boolean isFanChanged, boolean isSprayChanged, boolean isMusicChanged, boolean isScenarioChange, String subject) {
        Log.d(".SmartHomeCoreService", "ToiletWc onToiletSwitchStateChanged: " + isScenarioChange + " " + currentHour);
        // Only the second element of the pair is used here, as the subject passed to the log.
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.toiletSwitchStateChanged(device, currentLamp, currentFan, isSprayChanged, currentMusic,
                currentHour, isLampChanged, isFanChanged, isSprayChanged, isMusicChanged, isScenarioChange, subjectPair.second);

        // The scenario manager gets only the current scenario flag; automation gets the full set
        // of current values and change flags.
        mScenarioManager.toiletSwitchChanged(device, currentScenario);
        automationManager.toiletSwitchChanged(device, currentLamp, currentFan, currentScenario, currentMusic, currentHour, isLampChanged, isFanChanged, isSprayChanged, isMusicChanged, isScenarioChange);
        // Values are read back from the device rather than from the parameters. Fields whose flag
        // is false stay unset, so receivers can tell "unchanged" from a real value.
        ToiletSwitchChangedNotification changeState = new ToiletSwitchChangedNotification(device.getUuid());
        if (isLampChanged)
            changeState.setLamp(device.getLamp());
        if (isFanChanged)
            changeState.setFan(device.getFan());
        if (isMusicChanged)
            changeState.setMusic(device.getMusic());
        if (isSprayChanged)
            changeState.setSpray(device.getSpray());
        if (isScenarioChange)
            changeState.setScenario(device.getScenario());


        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * The change flags decide which settings enter the notification. Setting values are taken from
     * the device getters, not from the arguments.
     */
    @Override
    public void onToiletSwitchSettingChanged(ToiletSwitchDevice device, ToiletLampKeyFunction lampKeyFunction, Integer scenarioDuration, Boolean musicInScenario, Integer autoRefreshTimeout, Boolean isLampKeyFunctionChanged, boolean isScenarioDurationChanged, boolean isMusicInScenarioChanged, boolean isAutoRefreshChanged, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.toiletSwitchSettingChanged(device, lampKeyFunction, scenarioDuration,
                musicInScenario, autoRefreshTimeout, isLampKeyFunctionChanged,
                isScenarioDurationChanged, isMusicInScenarioChanged, isAutoRefreshChanged, subjectPair.second);
        ToiletSwitchChangedNotification changeState = new ToiletSwitchChangedNotification(device.getUuid());
        if (isLampKeyFunctionChanged)
            changeState.setLampKeyFunction(device.getLampKeyFunction());
        if (isScenarioDurationChanged)
            changeState.setExitScenarioDuration(device.getExitScenarioDuration());
        if (isMusicInScenarioChanged)
            changeState.setMusicInScenario(device.getMusicInScenario());
        if (isAutoRefreshChanged)
            changeState.setAutoRefreshTimeout(device.getAutoRefreshTimeout());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }


    @Override
    public void onDoorBellInitialized(DoorBellDevice device) {
        mLogManager.doorBellConnected(device);
        DoorBellChangeNotification changeState = new DoorBellChangeNotification(device.getUuid());
        changeState.setColor(device.getLedColor());
        changeState.setState(device.getState());
        changeState.setDuration(device.getOnDuration());
        changeState.setUseRoomColor(device.getUseRoomColor());
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * Unlike the toiletswitch, clients and server are told first, and the scenario and automation
     * managers react afterwards. An exception there cannot block the broadcast.
     */
    @Override
    public void onDoorBellStateChanged(DoorBellDevice device, Boolean state, String subject) {

        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.doorBellStateChanged(device, state, subjectPair.second);
        DoorBellChangeNotification changeState = new DoorBellChangeNotification(device.getUuid());
        // The state comes from device.getState(), not from the state argument. That argument is
        // only passed to the log and to the scenario and automation managers.
        changeState.setState(device.getState());
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
        mScenarioManager.doorBellChanged(device, state);
        automationManager.doorBellChanged(device, state);
    }

    @Override
    public void onDoorBellSettingChanged(DoorBellDevice device, Integer duration, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.doorBellSettingChanged(device, duration, subjectPair.second);
        DoorBellChangeNotification changeState = new DoorBellChangeNotification(device.getUuid());
        changeState.setDuration(device.getOnDuration());
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onDoorBellUseRoomColorChanged(DoorBellDevice device, boolean useRoomColor, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.deviceUseRoomColorChanged(device, useRoomColor, subjectPair.second);

        // Color is passed as null. This notification reports only the useRoomColor flag, not a new
        // color. The same shape is used for elevator switch and curtain lamp.
        DeviceLedColorChangeNotification changeState = new DeviceLedColorChangeNotification(device.getUuid(), null,
                device.getDeviceType(), useRoomColor);

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * state1 is unboxed without a check, so the device must have a first state by the time it
     * reports initialized. state2 may be null, and then the field is left unset.
     */
    @Override
    public void onElevatorSwitchInitialized(ElevatorSwitchDevice device) {
        mLogManager.elevatorSwitchConnected(device);
        ElevatorSwitchChangeNotification changeState = new ElevatorSwitchChangeNotification(device.getUuid());

        changeState.setColor(device.getLedColor());
        changeState.setState1(device.getState1().booleanValue());
        changeState.setLedDuration(device.getLedDuration());
        if (device.getState2() != null) {
            changeState.setState2(device.getState2().booleanValue());
        }
        changeState.setUseRoomColor(device.getUseRoomColor());
        changeState.setColor(device.getLedColor());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onElevatorSwitchUseRoomColorChanged(ElevatorSwitchDevice device, boolean useRoomColor, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.deviceUseRoomColorChanged(device, useRoomColor, subjectPair.second);

        DeviceLedColorChangeNotification changeState = new DeviceLedColorChangeNotification(device.getUuid(), null,
                device.getDeviceType(), useRoomColor);

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * The notification uses the passed-in values, not device getters. When isFirstChanged or
     * isSecondChanged is true, the matching state must be non-null, or booleanValue() throws.
     */
    @Override
    public void onElevatorSwitchStateChanged(ElevatorSwitchDevice device, ElevatorState firstState, ElevatorState secondState, Integer ledDuration, boolean isFirstChanged, boolean isSecondChanged, boolean
            isDurationChanged, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.elevatorSwitchStateChanged(device, firstState, secondState, ledDuration,
                isFirstChanged, isSecondChanged, isDurationChanged, subjectPair.second);

        ElevatorSwitchChangeNotification changeState = new ElevatorSwitchChangeNotification(device.getUuid());
        if (isFirstChanged)
            changeState.setState1(firstState.booleanValue());

        if (isSecondChanged)
            changeState.setState2(secondState.booleanValue());

        if (isDurationChanged)
            changeState.setLedDuration(ledDuration);

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
        // Automation receives only the first state and its flag. The scenario manager receives
        // only the device.
        automationManager.elevatorSwitchChanged(device, firstState, isFirstChanged);
        mScenarioManager.elevatorSwitchChanged(device);

    }

    /**
     * The full snapshot carries both light poles, curtain state, curtain duration, LED color and
     * the room-color flag. It has no firmware fields.
     */
    @Override
    public void onCurtainLampInitialized(CurtainLampDevice device) {
        mLogManager.curtainLampConnected(device);
        CurtainLampChangeStateNotification changeState = new CurtainLampChangeStateNotification(device.getUuid());

        changeState.setFirstLightPole(device.getFirstLightPole());
        changeState.setSecondLightPole(device.getSecondLightPole());
        changeState.setCurtainState(device.getCurtainState());
        changeState.setCurtainDuration(device.getCurtainDuration());
        changeState.setColor(device.getLedColor());
        changeState.setUseRoomColor(device.getUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onCurtainLampStateChanged(CurtainLampDevice device, CurtainState curtainState, Integer curtainDuration, PoleSwitchState firstPole, PoleSwitchState secondPole, boolean isCurtainStateChanged, boolean isCurtainDurationChanged, boolean isFirstPoleChanged, boolean isSecondPoleChanged, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.curtainLampChanged(device, curtainState, curtainDuration, firstPole, secondPole,
                isCurtainStateChanged, isCurtainDurationChanged, isFirstPoleChanged,
                isSecondPoleChanged, subjectPair.second);

        // Logs the pole argument next to the device's stored pole, because the notification below
        // uses the device value.
        Log.d(".SmartHomeCoreService", "onCurtainLampStateChanged: firstPoleChange: " + isFirstPoleChanged + "  firstPole: " + firstPole + "   dev.firstPole: " + device.getFirstLightPole());
        CurtainLampChangeStateNotification changeState = new CurtainLampChangeStateNotification(device.getUuid());

        // Fields are copied from the device, while the log above and automation below use the
        // arguments. Each field is sent only when its flag is set.
        if (isCurtainStateChanged)
            changeState.setCurtainState(device.getCurtainState());
        if (isCurtainDurationChanged)
            changeState.setCurtainDuration(device.getCurtainDuration());
        if (isFirstPoleChanged)
            changeState.setFirstLightPole(device.getFirstLightPole());
        if (isSecondPoleChanged)
            changeState.setSecondLightPole(device.getSecondLightPole());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
        // Scenario and automation react after the broadcast. Automation gets the curtain and pole
        // states with their flags, but not the duration.
        mScenarioManager.curtainLampSwitchChanged(device);
        automationManager.curtainLampChanged(device, curtainState, firstPole, secondPole
                , isCurtainStateChanged, isFirstPoleChanged, isSecondPoleChanged);
    }

    @Override
    public void onCurtainLampUseRoomColorChanged(CurtainLampDevice device, boolean useRoomColor, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.deviceUseRoomColorChanged(device, useRoomColor, subjectPair.second);

        DeviceLedColorChangeNotification changeState = new DeviceLedColorChangeNotification(device.getUuid(), null,
                device.getDeviceType(), useRoomColor);

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onCurtainLampPolesNameChanged(CurtainLampDevice device, boolean isFirstPole, String currentFirstPoleName, String currentSecondPoleName, boolean isFirstPoleValueChanged, boolean isFirstPoleNameChanged, boolean isSecondPoleNameChanged, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.curtainLampPoleNamesChanged(device, isFirstPole, currentFirstPoleName, currentSecondPoleName,
                isFirstPoleValueChanged, isFirstPoleNameChanged, isSecondPoleNameChanged, subjectPair.second);
        LampChangePoleNameNotification changeState;
        // Each field is null unless its change flag is set. For example, if only the second pole
        // name changed, the value and the first name are null and only currentSecondPoleName is
        // sent. The device type is fixed to CURTAIN_LAMP.
        changeState = new LampChangePoleNameNotification(device.getUuid(),
                isFirstPoleValueChanged ? Boolean.valueOf(isFirstPole) : null
                , isFirstPoleNameChanged ? currentFirstPoleName : null,
                isSecondPoleNameChanged ? currentSecondPoleName : null
                , null, null, HomeDeviceType.CURTAIN_LAMP);
        // Pole-name changes go through the dedicated broadcastLampPoleNameChanged calls, not
        // broadcastNewChangeState.
        mLocalMessageHandler.broadcastLampPoleNameChanged(changeState, mUserManager.getAllLocalUser());
        mServerManager.broadcastLampPoleNameChanged(changeState);
    }

    @Override
    public void onFirmwareVersionInformationUpdated(WifiDevice device) {
        broadcastFirmwareVersionUpdated(device);
    }

    /**
     * Shared by any WifiDevice. It sends the update-needed flag and the newest available version,
     * so clients can show whether an update is needed.
     */
    private void broadcastFirmwareVersionUpdated(WifiDevice device) {
        OtaChangeNotification changeState = new OtaChangeNotification(device.getUuid(), device.getDeviceType()
                , device.firmwareUpdateNeeded(), device.getNewestVersion());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onWifiDoorSensorInitialized(WifiDoorSensor device) {
        mLogManager.wifiDoorSensorConnected(device);
        // The door sensor snapshot carries state and battery details through the constructor.
        // Firmware version and update flag are set separately after it.
        DoorChangeStateNotification changeState = new DoorChangeStateNotification(device.getUuid(),
                device.getState(), device.getBattery(), device.getBatteryChargingState(), device.isPluggedIn(),
                device.getCriticalBatteryLevel());
        changeState.setFirmwareVersion(device.getFirmwareVersion());
        changeState.setNewUpdateExist(device.firmwareUpdateNeeded());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

}
