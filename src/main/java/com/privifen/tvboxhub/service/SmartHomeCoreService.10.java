package com.privifen.tvboxhub.service;

import android.app.Service;
import android.content.Intent;
import android.speech.RecognitionListener;
import android.util.Log;
import android.util.Pair;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationEnableChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationRemovedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BindListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ChangeStateResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceJoinedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ListErrorsResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceConnectionChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceNameChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DoorChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.MotionSensorChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.SingleLampChangeStateNotification;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.HomeBleDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.utility.TimeManager;

/**
 * The service turns hardware, automation, scenario, user and network callbacks into log entries,
 * manager updates and notifications. Notifications go both to local socket users and through the
 * server connection.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener, HardwareListener, UserManager.UserManagerListener,
        AutomationManager.AutomationListener, ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener, HubVersionController.HubVersionControllerListener,
        NetworkConnectionMonitor.NetworkListener, DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener  {

    HardwareController mHardwareController;
    ProfileManager mProfileManager;
    AutomationManager automationManager;
    public UserManager mUserManager;
    ScenarioManager mScenarioManager;
    RoomManager mRoomManager;
    DatabaseHandler dbHandler;

    ServerCommunicationManager mServerManager;
    private LocalMessageHandler mLocalMessageHandler;

    private LogManager mLogManager;

    /**
     * One profile response is built and sent to every local user and to the server.
     */
    private void broadcastGatewayProfile(){
        GatewayProfileResponse response = createGatewayProfile();
        mLocalMessageHandler.broadcastGatewayProfile(response, mUserManager.getAllLocalUser());
        mServerManager.broadcastGatewayProfile(response);
    }

    private void broadcastUserList(){
        UserListResponse response = mUserManager.getUsersList();
        mLocalMessageHandler.broadcastUserList(response, mUserManager.getAllLocalUser());
        mServerManager.broadcastUserList(response);
    }

    /**
     * This replies to a single remote client, identified by its server token, under
     * GET_DEVICE_LIST_EVENT, instead of broadcasting.
     */
    private void sendDeviceList(String serverToken) {
        DeviceListResponse response = new DeviceListResponse();
        response.setDevices(mHardwareController.getPairedDeviceList());
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.GET_DEVICE_LIST_EVENT );
    }

    private void broadcastDeviceList(){
        // Local users are sent the list before the server.
        broadcastDeviceListToLocalUser();
        broadcastDeviceListToServer();
    }

    private void broadcastDeviceListToServer(){
        DeviceListResponse response = new DeviceListResponse();
        // If the hardware controller is null, a response without a device list is still broadcast.
        if (mHardwareController != null)
            response.setDevices(mHardwareController.getPairedDeviceList());
        if (mServerManager != null)
            mServerManager.broadcastDeviceList(response);
    }

    private void broadcastDeviceListToLocalUser(){
        DeviceListResponse response = new DeviceListResponse();
        // Without a hardware controller the response is sent with no devices set. The local
        // handler and user manager are used without a null check here.
        if (mHardwareController != null)
            response.setDevices(mHardwareController.getPairedDeviceList());
        mLocalMessageHandler.broadcastDeviceList(response, mUserManager.getAllLocalUser());
    }

    private void broadcastScenarioList(){
        ScenarioListResponse response = new ScenarioListResponse();
        // Nothing is sent, locally or to the server, while the scenario manager is null.
        if (mScenarioManager != null) {
            response.setScenarioList(mScenarioManager.getScenarioListResponse());
            mLocalMessageHandler.broadcastScenarioList(response, mUserManager.getAllLocalUser());
            mServerManager.broadcastScenarioList(response);
        }
    }
    public void broadcastAutomationList(){
        BindListResponse response = new BindListResponse();
        response.setBinds(automationManager.getAutomationList());
        // Automation broadcasts go to the server first and then to local users, the reverse of the
        // device list order.
        mServerManager.broadcastBindList(response);
        mLocalMessageHandler.broadcastBindList(response, mUserManager.getAllLocalUser());
    }

    public void broadcastAutomationRemoved(Automation automation) {
        AutomationRemovedNotification notification = new AutomationRemovedNotification(automation.getId());
        // The notification carries only the automation id.
        mServerManager.broadcastAutomationRemoved(notification);
        mLocalMessageHandler.broadcastAutomationRemoved(notification, mUserManager.getAllLocalUser());
    }

    public void broadcastAutomationEnableChanged(Automation automation) {
        // The notification carries the id and the new enable flag.
        AutomationEnableChangedNotification notification = new AutomationEnableChangedNotification(automation.getId(), automation.getEnable());
        mServerManager.broadcastAutomationEnableChanged(notification);
        mLocalMessageHandler.broadcastAutomationEnableChanged(notification, mUserManager.getAllLocalUser());
    }

    private void sendDeviceJoinedNotification(HomeDevice homeDevice, UserObj userObj){
        // There is no recipient without a user. A local user is reached through its socket, any
        // other user through the server with its server token.
        if (userObj == null)
            return;
        DeviceJoinedNotification notification = new DeviceJoinedNotification(homeDevice.getDeviceId(), homeDevice.getDeviceType(), homeDevice.getUuid());
        if (userObj.getUserConnectionType() == UserConnectionType.FROM_LOCAL)
            mLocalMessageHandler.sendDeviceJoinedNotification(notification, userObj.getSocket());
        else
            mServerManager.sendMessageToClient(notification, userObj.getServerToken(), ClientMessageEvent.ADD_DEVICE_EVENT);
    }

    @Override
    public void onBleDoorStateChange(DoorSensorDevice doorBleDevice, DoorState doorState, boolean isConnected) {
        mLogManager.doorChanged(doorBleDevice, doorState, isConnected);

        if (!isConnected)
            automationManager.doorChanged(doorBleDevice.getUuid(), doorBleDevice.getAliasName(), doorState);
        // Only the uuid and door state are filled. The other four fields are passed as null.
        DoorChangeStateNotification notification = new DoorChangeStateNotification(doorBleDevice.getUuid(), doorState, null, null, null, null);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification        );
    }

    @Override
    public void onDeviceConnectionStateChange(HomeDevice homeDevice, ConnectionState connectionState) {
        if (connectionState == ConnectionState.DISCONNECTED)
            mLogManager.deviceDisconnected(homeDevice);
        // On a plug disconnect, the open power log entry is closed with the current time formatted
        // as "yyyy-MM-dd HH:mm:ss" and stored in the database. The id is reset to -1 only after
        // both calls, so they still see the previous log id.
        if (homeDevice.getDeviceType() == HomeDeviceType.PLUG && connectionState == ConnectionState.DISCONNECTED){
            mLogManager.updatePowerToDate(((WifiDevice)homeDevice), TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss"));
            dbHandler.updateDevicePowerLogId((WifiDevice) homeDevice);
            ((WifiDevice)homeDevice).setLastPowerLogId(-1L);
        }
        // The notification reads the connection state from the device, not from the
        // connectionState argument, so it carries whatever state the device holds at this point.
        DeviceConnectionChangedNotification deviceConnectionChangedNotification = new DeviceConnectionChangedNotification(homeDevice.getUuid(), homeDevice.getDeviceType(), homeDevice.getConnectionState());
        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(deviceConnectionChangedNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(deviceConnectionChangedNotification);
    }

    @Override
    public void onDeviceAliasNameChanged(HomeDevice homeDevice, String newName, String lastName, SubjectType userType, UserObj user){
        // A change made by the gateway is attributed to the profile manager in the log; any other
        // change is attributed to the given user.
        mLogManager.deviceNameChanged(homeDevice, newName, userType == SubjectType.GATEWAY ? mProfileManager: user);
        automationManager.deviceNameChanged(homeDevice, mHardwareController.getPairedDeviceList());
        mScenarioManager.deviceNameChanged(homeDevice);
        // The notification carries lastName, the name before the change, together with the uuid
        // and type, rather than newName.
        DeviceNameChangedNotification notification = new DeviceNameChangedNotification(homeDevice.getUuid(), homeDevice.getDeviceType(), lastName);
        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    private void broadcastToUiBatteryWarning(String name, int level){
        // Any receiver has to register for this action string and read these two extra keys, with
        // the level as an int.
        Intent intent = new Intent("BatteryWarningIntent");
        intent.putExtra("BatteryWarningNameDevice", name);
        intent.putExtra("BatteryWarningLevel", level);
        sendBroadcast(intent);
    }

    public void broadcastListErrorsResponse(ListErrorsResponse response){
        // This logs on every call, before the null checks.
        Log.d(".SmartHomeCoreService", "broadcastListErrorsResponse: ");
        if (mUserManager != null && mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastListErrorsResponse(response, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastListErrorsResponse(response);
    }
    @Override
    public void onBleMotionStateChange(MotionSensorDevice motionSensorDevice, MotionState motionState, boolean isConnected) {
        mLogManager.motionChanged(motionSensorDevice, motionState, isConnected);
        automationManager.motionChanged(motionSensorDevice, motionState);
        MotionSensorChangeStateNotification motionSensorChangeStateNotification = new MotionSensorChangeStateNotification(motionSensorDevice.getUuid(), motionSensorDevice.getDeviceType(), motionState);
        // Each delivery path is skipped on its own when its handler is null, so one missing path
        // does not block the other.
        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onBleNewDeviceAdded(HomeBleDevice homeBleDevice, UserObj userManager) {
        // A null user is logged as the profile manager. The joined notification below is skipped
        // for a null user, but the UI and device list broadcasts still run.
        mLogManager.deviceAdded(homeBleDevice, userManager == null ? mProfileManager : userManager);

        sendDeviceJoinedNotification(homeBleDevice, userManager);

        broadcastToUiDevicePaired(homeBleDevice);
        // The device list goes to everyone after the joined notification and the UI broadcast.
        broadcastDeviceList();
    }

    @Override
    public void onDeviceRemoved(HomeDevice homeDevice, UserObj user) {
        // A null user is attributed to the profile manager. Automations, scenarios and rooms are
        // updated before the new device list is broadcast.
        mLogManager.deviceRemoved(homeDevice, user == null ? mProfileManager : user);
        automationManager.deviceRemoved(homeDevice.getUuid());
        // The scenario manager gets the device looked up again by uuid from the hardware
        // controller, not the homeDevice argument.
        mScenarioManager.deviceRemoved(mHardwareController.getDevice(homeDevice.getUuid()));
        mRoomManager.deviceRemoved(homeDevice.getUuid());
        broadcastDeviceList();
    }

    @Override
    public void onVolkanSednaInitialized(VolkanThermostatDevice volkanDevice, boolean isOn, float setPoint, float
            temperature, VolkanThermostatDevice.VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting mode,
                                         VolkanThermostatDevice.VolkanFanSetting fanSetting) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(volkanDevice.getUuid());
        changeStateResponse.setVolkanIsOn(isOn);

        changeStateResponse.setVolkanSetPoint(setPoint);

        // Mode and scenario are sent as their client values, while the fan setting is passed as
        // the enum itself.
        changeStateResponse.setVolkanMode(mode.getClientValue());

        changeStateResponse.setVolkanScenario(scenario.getClientValue());

        changeStateResponse.setVolkanFanState(fanSetting);

        // The temperature is truncated by the int cast, so 21.7 is sent as 21.
        // onVolkanTemperatureChanged passes its double unchanged.
        changeStateResponse.setVolkanTemperature((int)temperature);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastChangeState(changeStateResponse);

        // Besides the initial state, initialization also pushes the device firmware version to
        // clients.
        broadcastFirmwareVersionUpdated(volkanDevice);
    }

    @Override
    public void onVolkanSednaStateChanged(VolkanThermostatDevice volkanDevice, boolean isOn, VolkanThermostatDevice
            .VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting mode, VolkanThermostatDevice
            .VolkanFanSetting fanSetting, boolean isOnChanged, boolean scenarioChanged, boolean modeChanged, boolean
            fanStateChanged) {
        // Scenarios are updated before the change is broadcast.
        mScenarioManager.volkanChanged(volkanDevice);

        // Each field is set only when its flag is true. With all four flags false, a response
        // holding just the uuid is still broadcast.
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(volkanDevice.getUuid());
        // only the values that actually changed are sent
        if (isOnChanged)
            changeStateResponse.setVolkanIsOn(isOn);
        if (modeChanged)
            changeStateResponse.setVolkanMode(mode.getClientValue());
        if (fanStateChanged)
            changeStateResponse.setVolkanFanState(fanSetting);
        if (scenarioChanged)
            changeStateResponse.setVolkanScenario(scenario.getClientValue());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onVolkanSetPointChanged(VolkanThermostatDevice volkanDevice, double lastSetPoint, double setPoint) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(volkanDevice.getUuid());
        changeStateResponse.setVolkanSetPoint(setPoint);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onVolkanTemperatureChanged(VolkanThermostatDevice volkanDevice, double lastTemperature, double temperature) {
        Log.d(".SmartHomeCoreService", "onVolkanTemperatureChanged: volkanDama " + temperature);
        // Automations receive both the new and the previous temperature along with the alias name.
        automationManager.thermostatTemperatureChanged(volkanDevice.getUuid(), volkanDevice.getAliasName(), temperature, lastTemperature);
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(volkanDevice.getUuid());
        changeStateResponse.setVolkanTemperature(temperature);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastChangeState(changeStateResponse);

    }

    @Override
    public void onWifiRemoteNeedToken() {
        // A remote that needs a token triggers a token request.
        sendRequestRemoteToken();
    }

    @Override
    public void onWifiSinglePoleSwitchInitialized(SinglePoleSwitchDevice singlePoleSwitchDevice, PoleSwitchState switchState01, TitanSwitchColor ledColor) {
        mLogManager.lampX1Connected(singlePoleSwitchDevice, switchState01);
        SingleLampChangeStateNotification singleLampChangeStateNotification = new SingleLampChangeStateNotification(singlePoleSwitchDevice.getUuid(), switchState01);
        // The initial notification also carries firmware version, update availability and LED
        // colour read from the device. The change notification below carries only the state.
        singleLampChangeStateNotification.setFirmwareVersion(singlePoleSwitchDevice.getFirmwareVersion());
        singleLampChangeStateNotification.setNewUpdateExist(singlePoleSwitchDevice.firmwareUpdateNeeded());
        singleLampChangeStateNotification.setColor(singlePoleSwitchDevice.getLedColor());
        if (mLocalMessageHandler != null & mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(singleLampChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(singleLampChangeStateNotification);
    }

    @Override
    public void onWifiSinglePoleSwitchChanged(SinglePoleSwitchDevice singlePoleSwitchDevice, PoleSwitchState singlePoleSwitchState, String subject) {
        // Only the second element of the subject pair is used, as the subject of the log entry.
        Pair<SubjectType, Object> pair = findSubject(subject);
        mLogManager.lampX1Changed(singlePoleSwitchDevice, singlePoleSwitchState, pair.second);
        SingleLampChangeStateNotification singleLampChangeStateNotification = new SingleLampChangeStateNotification(singlePoleSwitchDevice.getUuid(), singlePoleSwitchState);
        if (mLocalMessageHandler != null & mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(singleLampChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(singleLampChangeStateNotification);
        // Scenarios and automations are updated after clients have been sent the new state.
        mScenarioManager.singlePoleStateChanged(singlePoleSwitchDevice);
        automationManager.singlePoleStateChanged(singlePoleSwitchDevice, singlePoleSwitchState);
     }

    @Override
    public void onWifiThreePoleSwitchInitialized(ThreePoleSwitchDevice threePoleSwitchDevice, PoleSwitchState state1,
                                                 PoleSwitchState state2, PoleSwitchState state3, TitanSwitchColor color) {
        mLogManager.lampX3Connected(threePoleSwitchDevice, state1, state2, state3);

        // The fourth state slot is null and the type is fixed to THREE_POLE_SWITCH.
        LampChangeStateNotification lampChangeStateNotification = new LampChangeStateNotification(threePoleSwitchDevice.getUuid(), state1, state2, state3, null, HomeDeviceType.THREE_POLE_SWITCH);
        lampChangeStateNotification.setFirmwareVersion(threePoleSwitchDevice.getFirmwareVersion());
        lampChangeStateNotification.setNewUpdateExist(threePoleSwitchDevice.firmwareUpdateNeeded());
        // Firmware version, update flag and LED colour are read from the device object.
        lampChangeStateNotification.setColor(threePoleSwitchDevice.getLedColor());
        if (mLocalMessageHandler != null & mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(lampChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(lampChangeStateNotification);
    }
}
