package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import android.util.Pair;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceFoundNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.OtaProgressResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangePoleNameNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.OtaChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.PlugChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.RelayChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.ScenarioSwitchChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.SirenChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.TuyaAcChangeStateNotification;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.ble.devices.HomeBleDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaProgressNotification;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import java.util.ArrayList;
import java.util.Set;

/**
 * Android service that receives callbacks from the hardware, user, automation, scenario, room and
 * network managers. It logs each device event and passes it on to local socket clients and to the
 * server connection.
 */
public class SmartHomeCoreService extends Service implements
        ServerMessageListener, LocalMessageListener, HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener, HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    private LogManager mLogManager;
    private LocalMessageHandler mLocalMessageHandler;
    ServerCommunicationManager mServerManager;
    public UserManager mUserManager;
    ProfileManager mProfileManager;
    AutomationManager automationManager;
    DatabaseHandler dbHandler;
    RoomManager mRoomManager;
    ScenarioManager mScenarioManager;

    @Override
    public void onTuyaSplitPowerChanged(TuyaACRemote dev, boolean power) {

        // The AC notification carries only the power flag.
        TuyaAcChangeStateNotification notification = new TuyaAcChangeStateNotification(dev.getUuid());
        notification.setPower(power);

        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);


    }

    @Override
    public void onFourPoleSwitchNameChanged(FourPoleSwitchDevice device, boolean changedPole12Name, Boolean poleState, String pole1Name, String pole2Name, String pole3Name, String pole4Name,
                                            boolean changedPole1Name, boolean changedPole2Name, boolean changedPole3Name, boolean changedPole4Name, String conId) {

        // Only the second element of the pair is used, as the actor recorded in the log.
        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.lampX4PoleNamesChanged(device, changedPole12Name, poleState, pole1Name, pole2Name, pole3Name, pole4Name,
                changedPole1Name, changedPole2Name, changedPole3Name, changedPole4Name, subject.second);

        // Each field is filled only when its changed flag is set and is null otherwise. For
        // example, if only changedPole2Name is true, the result is (uuid, null, null, pole2Name,
        // null, null, FOUR_POLE_SWITCH). The pole state is sent only when changedPole12Name is
        // set.
        LampChangePoleNameNotification notification = new LampChangePoleNameNotification(
                device.getUuid(),
                changedPole12Name ? poleState : null,
                changedPole1Name ? pole1Name : null,
                changedPole2Name ? pole2Name : null,
                changedPole3Name ? pole3Name : null,
                changedPole4Name ? pole4Name : null,
                HomeDeviceType.FOUR_POLE_SWITCH
        );

        mLocalMessageHandler.broadcastLampPoleNameChanged(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastLampPoleNameChanged(notification);

    }

    @Override
    public void onDoublePoleSwitchNameChanged(DpstWifiDevice device, boolean changedPole12Name, Boolean poleState, String pole1Name, String pole2Name, boolean changedPole1Name, boolean changedPole2Name, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.lampX2PoleNamesChanged(device, poleState, changedPole12Name, pole1Name, pole2Name, changedPole1Name, changedPole2Name, subject.second);

        // A DPST has two poles, so the third and fourth name slots are always null.
        LampChangePoleNameNotification notification = new LampChangePoleNameNotification(
                device.getUuid(),
                changedPole12Name ? poleState : null,
                changedPole1Name ? pole1Name : null,
                changedPole2Name ? pole2Name : null,
                null,
                null,
                HomeDeviceType.DPST
        );

        mLocalMessageHandler.broadcastLampPoleNameChanged(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastLampPoleNameChanged(notification);

    }

    @Override
    public void onSinglePoleSwitchNameChanged(SinglePoleSwitchDevice device, boolean changedPole12Name, Boolean poleState, String pole1Name, boolean changedPole1Name, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.lampX1PoleNamesChanged(device, poleState, changedPole12Name, pole1Name, changedPole1Name, subject.second);

        // A single pole switch only ever fills the pole state and the first name.
        LampChangePoleNameNotification notification = new LampChangePoleNameNotification(
                device.getUuid(),
                changedPole12Name ? poleState : null,
                changedPole1Name ? pole1Name : null,
                null,
                null,
                null,
                HomeDeviceType.SINGLE_POLE_SWITCH
        );

        mLocalMessageHandler.broadcastLampPoleNameChanged(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastLampPoleNameChanged(notification);

    }

    @Override
    public void onTuyaErrorOccurred(DebugLogNotification notification) {
        if (mLocalMessageHandler != null && mServerManager != null) {
            mLocalMessageHandler.broadcastDebugLog(notification, mUserManager.getAllLocalUser());
        }
        // The server broadcast does not depend on the local handler being present.
        if (mServerManager != null) {
            mServerManager.broadcastDebugLog(notification);
        }
    }

    @Override
    public void onBleNewDeviceFound(HomeBleDevice device, Set<UserObj> allApps) {

        broadcastToUiDeviceFound(device);
        DeviceFoundNotification data = new DeviceFoundNotification(device.getBrand(), device.getModel(), device.getFirmwareVersion(), device.getDeviceId(), device.getDeviceType(), device.getNameWhenSearching());

        // The UI broadcast above still runs when allApps is null. Only the per-app messages are
        // skipped.
        if (allApps == null) return;
        for (UserObj app : allApps) {
            // Local apps are reached through their socket and server apps through their server
            // token. Apps with any other connection type get nothing.
            if (app.getUserConnectionType() == UserConnectionType.FROM_LOCAL) {
                mLocalMessageHandler.sendNewDeviceFound(data, app.getSocket());
            } else if (app.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                mServerManager.sendMessageToClient(data, app.getServerToken(), ClientMessageEvent.ADD_DEVICE_EVENT);
            }
        }

    }

    @Override
    public void onWifiDeviceFound(WifiDevice device, Set<UserObj> allApps) {

        broadcastToUiDeviceFound(device);
        DeviceFoundNotification data = new DeviceFoundNotification(device.getBrand(), device.getModel(), device.getFirmwareVersion(), device.getDeviceId(), device.getDeviceType(), device.getNameWhenSearching());

        if (allApps == null) return;
        for (UserObj app : allApps) {
            if (app.getUserConnectionType() == UserConnectionType.FROM_LOCAL) {
                mLocalMessageHandler.sendNewDeviceFound(data, app.getSocket());
            } else if (app.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                mServerManager.sendMessageToClient(data, app.getServerToken(), ClientMessageEvent.ADD_DEVICE_EVENT);
            }
        }

    }

    @Override
    public void onWifiDevicePaired(WifiDevice device, UserObj conId){

        //add activity log and broadcast response to clients
        mLogManager.deviceAdded(device, conId == null ? mProfileManager : conId);
        sendDeviceJoinedNotification(device, conId);
        broadcastToUiDevicePaired(device);

        // The full device list is broadcast after the single joined notification, and the update
        // request is sent last.
        broadcastDeviceList();

        sendUpdateDeviceRequest(device);

    }

    @Override
    public void onWifiDpstInitialized(DpstWifiDevice device, PoleSwitchState state1, PoleSwitchState state2, TitanSwitchColor ledColor) {

        mLogManager.lampX2Connected(device, state1, state2);

        //notify all clients about the current state of the connected device
        LampChangeStateNotification notification = new LampChangeStateNotification(device.getUuid(), state1, state2, null, null, HomeDeviceType.DPST);
        // The initialization notification also carries firmware version, update availability and
        // LED colour. Later change notifications carry only the pole states.
        notification.setFirmwareVersion(device.getFirmwareVersion());
        notification.setNewUpdateExist(device.firmwareUpdateNeeded());
        notification.setColor(device.getLedColor());
        if (mLocalMessageHandler != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    @Override
    public void onWifiDpstDeviceChanged(DpstWifiDevice device, PoleSwitchState lastState1, PoleSwitchState lastState2, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.lampX2Changed(device, lastState1, lastState2, subject.second);
        // Scenarios and automation are evaluated before clients are told about the change.
        mScenarioManager.dpstChanged(device);
        automationManager.dpstChanged(device, lastState1, lastState2);

        //share with clients
        LampChangeStateNotification notification = new LampChangeStateNotification(device.getUuid(), lastState1, lastState2, null, null, HomeDeviceType.DPST);
        if (mLocalMessageHandler != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }


    }

    @Override
    public void onWifiPlugChanged(PlugWifiDevice device, PlugState lastPlugState, boolean requestedFromClient) {

        mLogManager.plugChanged(device, lastPlugState, null, requestedFromClient);
        // Scenario and automation triggers run only for changes that did not come from a client
        // request. Client-requested changes are still logged (the flag is passed on) and
        // broadcast.
        if (!requestedFromClient) {
            mScenarioManager.plugChanged(device);
            automationManager.plugChanged(device, lastPlugState);
        }

        // Clients get the device's current state from getState(). lastPlugState goes only to the
        // log and to automation.
        PlugChangeStateNotification notification = new PlugChangeStateNotification(device.getUuid(), device.getState());
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);

    }

    @Override
    public void onWifiSirenChanged(WifiSirenDevice device, boolean lastValue, int lastBatteryLevel, boolean lastDeviceIsPluggedIn,
                                   boolean lastDeviceIsCharging, boolean alarmingChanged, boolean batteryLevelChanged,
                                   boolean pluggedInChanged, boolean chargingChanged, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        // Each change flag gates its own work, so one call can produce several log entries. The
        // power-state automation runs when only pluggedInChanged is set; charging changes are only
        // logged.
        if (alarmingChanged) {
            mLogManager.sirenStateChange(device, lastValue, subject.second);
            mScenarioManager.sirenStateChanged(device);
            // Automation receives the enum converted from the raw alarming value, not the raw int.
            automationManager.sirenStateChanged(device, SirenAlarmingState.fromValue(device.getAlarming()));
        }
        if (pluggedInChanged) {
            automationManager.sirenPowerStateChange(device, device.getPowerState());
        }

        if (pluggedInChanged || chargingChanged) {
            mLogManager.sirenBatteryAndPowerChange(device, lastDeviceIsPluggedIn, lastDeviceIsCharging, pluggedInChanged, chargingChanged);
        }

        if (batteryLevelChanged) {
            mLogManager.deviceBatteryLevelChanged(device, lastBatteryLevel);
        }

        // Only the changed fields are non-null. If only batteryLevelChanged is set, the result is
        // (uuid, null, null, null, batteryLevel). Alarming is true only when the raw value equals
        // SirenAlarmingState.ON's value; any other value is sent as false.
        SirenChangeStateNotification notification = new SirenChangeStateNotification(
                device.getUuid(),
                alarmingChanged ? (device.getAlarming() == SirenAlarmingState.ON.getValue()) : null,
                chargingChanged ? device.isCharging() : null,
                pluggedInChanged ? device.isPluggedIn() : null,
                batteryLevelChanged ? device.getBatteryLevel() : null
        );

        // Each side is broadcast only when its handler exists, so either side can be skipped
        // without blocking the other.
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    @Override
    public void onWifiDeviceRemoved(HomeDevice device, UserObj conId){

        // The removal is logged first. Automation, scenarios and rooms then drop the device by
        // uuid before the new device list is broadcast.
        mLogManager.deviceRemoved(device, conId == null ? mProfileManager : conId);
        automationManager.deviceRemoved(device.getUuid());
        mScenarioManager.deviceRemoved(device);
        mRoomManager.deviceRemoved(device.getUuid());

        broadcastDeviceList();

    }

    @Override
    public void onWifiDevicePowerChanged(WifiDevice device, int powerChange){
        // The log id returned by addWifiPowerChanged is stored on the device before the database
        // update, which writes it from the device. Reversing these two lines would persist the
        // previous id.
        device.setLastPowerLogId(mLogManager.addWifiPowerChanged(device, powerChange));
        dbHandler.updateDevicePowerLogId(device);
    }

    @Override
    public void onWifiDeviceOtaProgressReceived(WifiDevice device, OtaProgressNotification progress) {

        // The device uuid is sent as the MAC, next to the device id. Every progress field is
        // copied unchanged from the device notification.
        OtaProgressResponse from = new OtaProgressResponse();

        from.setMac(device.getUuid());
        from.setDeviceId(device.getDeviceId());

        from.setOtaId(progress.getOtaId());
        from.setPhase(progress.getPhase());
        from.setProgress(progress.getProgress());
        from.setProgressValue(progress.getProgressValue());
        from.setFailureReason(progress.getFailureReason());
        from.setFailureMessage(progress.getFailureMessage());

        mLocalMessageHandler.broadcastOtaProgress(from, mUserManager.getAllLocalUser());
        mServerManager.broadcastOtaProgress(from);

    }

    @Override
    public void onWifiDeviceFirmwareUpdatedSuccessfully(WifiDevice device) {

        // Built from the device after the update, so it reports the current firmware version and
        // whether a further update is still needed.
        OtaChangeNotification notification = new OtaChangeNotification(device.getUuid(), device.getDeviceType(), device.firmwareUpdateNeeded(), device.getFirmwareVersion());
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

        // A device update request follows the OTA notification, as after pairing.
        sendUpdateDeviceRequest(device);

    }

    @Override
    public void onScenarioSwitchInitialized(ScenarioSwitchDevice device, TitanSwitchColor[] colors, boolean state) {

        mLogManager.scenarioSwitchConnected(device, state, colors);
        // On initialization only the firmware version is broadcast; the switch state and colours
        // go to the log.
        broadcastFirmwareVersionUpdated(device);

    }

    @Override
    public void onScenarioSwitchChanged(ScenarioSwitchDevice device, TitanSwitchColor[] colors, boolean lastState, boolean[] changed, boolean stateChanged, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.scenarioSwitchStateChanged(device, colors, lastState, changed, stateChanged, subject.second);

        //share with clients
        ScenarioSwitchChangeStateNotification notification = new ScenarioSwitchChangeStateNotification(
                device.getUuid(),
                changed[0] ? colors[0] : null,
                changed[1] ? colors[1] : null,
                changed[2] ? colors[2] : null,
                changed[3] ? colors[3] : null,
                stateChanged ? lastState : null,
                null,
                null,
                null,
                null
        );
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    @Override
    public void onScenarioSwitchActionActivated(ScenarioSwitchDevice device, int btnNo, long deviceId, ScenarioObject scenarioObj) {

        // Activation is handed to the scenario object, with the switch and pressed button number
        // recorded as the subject.
        scenarioObj.activate(SubjectType.SCENARIO_SWITCH, device, btnNo);

    }

    @Override
    public void onScenarioSwitchActionChanged(ScenarioSwitchDevice device, ArrayList<Boolean> changed) {

        // changed must hold at least four elements. Each element is unboxed, so a null element
        // throws NullPointerException. Only the scenario id slots are filled, and colours and
        // state stay null.
        ScenarioSwitchChangeStateNotification notification = new ScenarioSwitchChangeStateNotification(
                device.getUuid(),
                null,
                null,
                null,
                null,
                null,
                changed.get(0) ? device.getScenarioId1() : null,
                changed.get(1) ? device.getScenarioId2() : null,
                changed.get(2) ? device.getScenarioId3() : null,
                changed.get(3) ? device.getScenarioId4() : null
        );
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    @Override
    public void onRelayDeviceInitialized(RelayWifiDevice device) {

        mLogManager.relayConnected(device);

        //notify clients
        RelayChangeStateNotification notification = new RelayChangeStateNotification(device.getUuid(), device.getChannel1(), device.getChannel2(), device.getChannel3(), device.getChannel4(), device.getKeepStateAfterBoot());
        notification.setFirmwareVersion(device.getFirmwareVersion());
        notification.setNewUpdateExist(device.firmwareUpdateNeeded());
        if (mLocalMessageHandler != null & mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

        broadcastFirmwareVersionUpdated(device);

    }

    @Override
    public void onRelayDeviceSettingChanged(RelayWifiDevice device, Boolean setting, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.relaySettingChanged(device, setting, subject.second);

        // A setting change sends only keepStateAfterBoot. The channels are null so they are not
        // reported as changed.
        RelayChangeStateNotification notification = new RelayChangeStateNotification(device.getUuid(), null, null, null, null, device.getKeepStateAfterBoot());
        if (mLocalMessageHandler != null & mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

}
