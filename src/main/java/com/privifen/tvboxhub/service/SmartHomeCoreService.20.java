package com.privifen.tvboxhub.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.util.Log;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoRequestBody;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.VoiceCommandRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PowerLogList;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PushListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PushRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerLog;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.scenario.models.CurtainLampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.DoorBellActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ElevatorActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.PrivifenThermostatActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.LampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.scenario.models.ToiletActionOfScenario;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.core.versionController.dto.HubVersionResponse;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.utility.TimeManager;
import com.privifen.tvboxhub.utility.Utilities;
import java.util.ArrayList;
import java.util.List;

/**
 * Central service that takes callbacks from the server link, local socket, hardware, users,
 * automations, scenarios, speech recognition, credit, hub version, network and rooms. It turns
 * them into device commands, server messages and UI broadcasts. Receivers match on the action
 * names and extra keys used below, so renaming any of them breaks the receiving side.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener, HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener, ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener, HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener, DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {
    ServerCommunicationManager mServerManager;
    public UserManager mUserManager;
    HardwareController mHardwareController;
    HubVersionController versionController;
    AutomationManager automationManager;
    NetworkConnectionMonitor wifiConnectionMonitor;
    CreditManager mCreditManager;
    DatabaseHandler dbHandler;
    ProfileManager mProfileManager;

    /**
     * Applies a scenario's thermostat action. A null field means that setting is not part of the
     * scenario and is ignored in the comparison, while turbo is always compared. The scenario
     * hears that the device already matched only when it is also connected. The change command is
     * sent in every case.
     */
    @Override
    public void onScenarioWantChangeThermostat(ScenarioObject object, PrivifenThermostatActionOfScenario scenario) {
        HomeDevice panel = mHardwareController.getDevice(scenario.getUuid());
        // An unknown uuid drops the action silently, and the scenario is never told about this
        // device.
        if (panel == null) return;
        // The cast assumes the uuid belongs to a thermostat; any other device type throws
        // ClassCastException.
        PrivifenThermostatDevice device = (PrivifenThermostatDevice) panel;
        boolean alreadyInState = true;
        if ((scenario.isOn() != null && scenario.isOn() != device.isOn()) ||
                (scenario.getSetpoint() != null && scenario.getSetpoint() != device.getSetpoint()) ||
                (scenario.getFan() != null && scenario.getFan() != device.getFanSetting()) ||
                (scenario.getMode() != null && scenario.getMode() != device.getMode()) ||
                (scenario.isTurbo() != device.isTurbo())) {
            alreadyInState = false;
        }
        if (alreadyInState && device.getConnectionState() == ConnectionState.CONNECTED) {
            object.deviceWasInDesiredState(scenario);
        }
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, object);
        device.changeState(scenario.isOn(), scenario.getMode(), scenario.getFan(), scenario.getSetpoint(), scenario.isTurbo(), tag);
    }

    /**
     * Applies a scenario's three-pole lamp action. A pole is compared only when the action gives
     * it ON or OFF; null poles are left out of the comparison.
     */
    @Override
    public void onScenarioWantChangeThreePole(ScenarioObject object, LampActionOfScenario scenario) {
        boolean inRightState = true;
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        ThreePoleSwitchDevice lamp = (ThreePoleSwitchDevice) device;
        if ((scenario.getState1() != null && scenario.getState1() == PoleSwitchState.ON && lamp.getFirstPole() != PoleSwitchState.ON) ||
                (scenario.getState1() != null && scenario.getState1() == PoleSwitchState.OFF && lamp.getFirstPole() != PoleSwitchState.OFF) ||
                (scenario.getState2() != null && scenario.getState2() == PoleSwitchState.ON && lamp.getSecondPole() != PoleSwitchState.ON) ||
                (scenario.getState2() != null && scenario.getState2() == PoleSwitchState.OFF && lamp.getSecondPole() != PoleSwitchState.OFF) ||
                (scenario.getState3() != null && scenario.getState3() == PoleSwitchState.ON && lamp.getThirdPole() != PoleSwitchState.ON) ||
                (scenario.getState3() != null && scenario.getState3() == PoleSwitchState.OFF && lamp.getThirdPole() != PoleSwitchState.OFF)) {
            inRightState = false;
        }

        if (inRightState && lamp.getConnectionState() == ConnectionState.CONNECTED) {
            object.deviceWasInDesiredState(scenario);
        }
        // Each pole maps to 255 for ON, 0 for OFF and 170 when the action leaves it null or gives
        // any other state. For example, ON, null, OFF gives (255, 170, 0).
        int f1 = 170;
        if (scenario.getState1() != null) {
            if (scenario.getState1() == PoleSwitchState.ON) f1 = 255;
            else if (scenario.getState1() == PoleSwitchState.OFF) f1 = 0;
        }

        int f2 = 170;
        if (scenario.getState2() != null) {
            if (scenario.getState2() == PoleSwitchState.ON) f2 = 255;
            else if (scenario.getState2() == PoleSwitchState.OFF) f2 = 0;
        }

        int f3 = 170;
        if (scenario.getState3() != null) {
            if (scenario.getState3() == PoleSwitchState.ON) f3 = 255;
            else if (scenario.getState3() == PoleSwitchState.OFF) f3 = 0;
        }
        // The command is sent even when the lamp already matched, as in the other scenario
        // handlers.
        lamp.changeToCustomState(f1, f2, f3,
                Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    @Override
    public void onScenarioWantChangeToiletSwitch(ScenarioObject object, ToiletActionOfScenario scenario) {
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        ToiletSwitchDevice toilet = (ToiletSwitchDevice) device;
        // The desired-state check runs only when the action carries no nested scenario. Otherwise
        // the scenario is never told the device matched, and only the command below is sent.
        if (scenario.getScenario() == null) {
            if (scenario.isEqualWithState(toilet.getLamp(),
                    toilet.getFan(),
                    toilet.getSpray(),
                    toilet.getMusic())) {
                if (device.getConnectionState() == ConnectionState.CONNECTED) {
                    object.deviceWasInDesiredState(scenario);
                }
            }
        }
        toilet.changeToCustomState(scenario, Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    @Override
    public void onScenarioWantChangeDoorBellSwitch(ScenarioObject object, DoorBellActionOfScenario scenario) {
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        DoorBellDevice bell = (DoorBellDevice) device;
        // A match counts only for a connected device; a disconnected one still gets the command
        // but is not reported as in state.
        if (scenario.isEqualWithState(bell.getState())) {
            if (device.getConnectionState() == ConnectionState.CONNECTED) {
                object.deviceWasInDesiredState(scenario);
            }
        }
        bell.changeToCustomState(scenario, Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    /**
     * This handler never reports the device as already in the desired state; it always sends the
     * scenario state.
     */
    @Override
    public void onScenarioWantChangeElevatorSwitch(ScenarioObject object, ElevatorActionOfScenario scenario) {
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        ElevatorSwitchDevice switchDevice = (ElevatorSwitchDevice) device;
        switchDevice.changeToScenarioState(scenario, Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    @Override
    public void onScenarioWantChangeCurtainLampSwitch(ScenarioObject object, CurtainLampActionOfScenario scenario) {
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        CurtainLampDevice curtainLampDevice = (CurtainLampDevice) device;
        // The connection is checked before comparing, so a disconnected device's cached state is
        // not compared at all.
        if (curtainLampDevice.getConnectionState() == ConnectionState.CONNECTED) {
            if (scenario.isEqualWithState(curtainLampDevice.getFirstLightPole(), curtainLampDevice.getSecondLightPole(), curtainLampDevice.getCurtainState())) {
                object.deviceWasInDesiredState(scenario);
            }
        }
        curtainLampDevice.changeToCustomState(scenario, Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    /**
     * if input uuid was null send power logs of all paired devices that have power to server,
     * else send power logs of the given device only
     *
     * @param uuid uuid of the device whose power logs are sent, or null for all paired devices
     */
    private void sendPowerLogsToServer(String uuid) {
        List<HomeDevice> powerDevices = new ArrayList<>();
        if (uuid == null) {
            powerDevices = mHardwareController.getPairedDeviceList();
        } else {
            powerDevices.add(mHardwareController.getDevice(uuid));
        }
        for (int i = 0; i < powerDevices.size(); i++) {
            // Only devices reporting power are synced, and each of them is cast to WifiDevice
            // below.
            if (powerDevices.get(i).hasPower()) {
                PowerLogList list = new PowerLogList();
                list.setUuid(powerDevices.get(i).getUuid());
                List<SyncPowerLog> powerLogs = dbHandler.getMomentaryPowerLogForServer(powerDevices.get(i).getUuid(), 30, ((WifiDevice) powerDevices.get(i)).getLastPowerLogSyncId());
                // An empty result ends the whole method, not just this device, so devices later in
                // the list are not synced on this pass.
                if (powerLogs.size() == 0) return;
                // The batch is sent with the id of the first returned log and the device's last
                // synced id, both read before sending.
                list.setMinId(powerLogs.get(0).getId());
                list.setLastServerId(((WifiDevice) powerDevices.get(i)).getLastPowerLogSyncId());
                list.setPowerLogs(powerLogs);
                mServerManager.sendSyncPowerLog(list);
            }
        }
    }

    /*send broadcast to ui that informs change in wifi network*/
    private void broadcastToUiChangedWifi(String ssid) {
        // The SSID extra may be null, because onWifiChanged broadcasts before its null check.
        Log.d(".SmartHomeCoreService", "broadcastToUiChangedWifi: ");
        Intent intent = new Intent("WifiChangedIntent");
        intent.putExtra("WifiSsidKey", ssid);
        sendBroadcast(intent);
    }

    private void broadcastToUiNetworkConnection(boolean connected) {
        Intent intent = new Intent("NetworkConnectionChanged");
        intent.putExtra("NetworkConnectionState", connected);
        sendBroadcast(intent);
    }

    private void broadcastToUiServerConnection(boolean state) {
        Intent intent = new Intent("serverConnectionIntent");
        intent.putExtra("serverConnectionState", state);
        sendBroadcast(intent);
    }

    /*send broadcast to ui that inform wifi device has power and power value changed*/
    private void broadcastToUiPowerChanged(WifiDevice wifiDevice, int power) {
        Intent intent = new Intent("device_power_changed");
        intent.putExtra("power_mac", wifiDevice.getUuid());
        intent.putExtra("power_value", power);
        sendBroadcast(intent);
    }

    /*send broadcast to ui that inform new user accepted*/
    private void broadcastToUiUserAccepted() {
        Intent intent = new Intent("newUserAcceptIntent");
        sendBroadcast(intent);
    }

    /*send broadcast to ui that inform user rejected*/
    private void broadcastToUiUserRejected() {
        Intent intent = new Intent("UserRejectIntent");
        sendBroadcast(intent);
    }

    /*send broadcast to ui that inform new wifi devices found*/
    private void broadcastToUiDeviceFound(HomeDevice device) {
        Log.d(".SmartHomeCoreService", "broadcastToUiDeviceFound: " + device.getAliasName());
        Intent intent = new Intent("NewWifiDeviceIntent");
        intent.putExtra("WifiDeviceUuidKey", device.getUuid());
        intent.putExtra("WifiDeviceConnectionKey", device.getConnectionType().getValue());
        sendBroadcast(intent);
    }
    /**
     * This uses different extra keys from the found-device broadcast, so each receiver must read
     * the keys of its own action.
     */
    private void broadcastToUiDevicePaired(HomeDevice device) {
        Log.d(".SmartHomeCoreService", "broadcastToUiDevicePaired: maren temp");
        Intent intent = new Intent("PairedWifiDeviceIntent");
        intent.putExtra("WifiDevicePairedUuidKey", device.getUuid());
        intent.putExtra("WifiDevicePairedConnectionKey", device.getConnectionType().getValue());

        sendBroadcast(intent);
    }



    private void broadcastToUiUserProfileChanged() {
        Intent intent = new Intent("userProfileEditedIntent");
        sendBroadcast(intent);
    }

    /*send broadcast to ui that user list changed*/
    private void broadcastToUiUserChanged() {
        Intent intent = new Intent("UserChangedIntent");
        sendBroadcast(intent);
    }

    /*send broadcast to ui that informs automation (bind) changed*/
    private void broadcastToUiAutomationChanged(Automation automation) {
        Intent intent = new Intent("bindChangeIntent");
        intent.putExtra("chaneBindId", automation.getId());
        sendBroadcast(intent);
    }

    /*send broadcast to ui that informs scenario created*/
    private void broadcastToUiScenarioCreated(ScenarioObject scenario) {
        Intent intent = new Intent("scenarioCreateIntent");
        intent.putExtra("scenarioCreateID", scenario.getId());
        sendBroadcast(intent);
    }

    /*send broadcast to ui that informs scenario removed*/
    private void broadcastToUiScenarioRemoved(ScenarioObject scenario) {
        Intent intent = new Intent("scenarioRemovedIntent");
        intent.putExtra("scenarioRemovedID", scenario.getId());
        sendBroadcast(intent);
    }

    /*send broadcast to ui that informs scenario run*/
    private void broadcastToUiScenarioRun(ScenarioObject scenario) {
        Intent intent = new Intent("scenarioRunIntent");
        intent.putExtra("scenarioRunID", scenario.getId());
        sendBroadcast(intent);
    }


    public void sendVoiceCommand(List<String> voiceResult) {
        VoiceCommandRequest commandRequest = new VoiceCommandRequest();
        for (int i = 0; i < voiceResult.size(); i++) {
            commandRequest.addSentence(voiceResult.get(i));
        }
        mServerManager.sendVoiceCommand(commandRequest);
    }

    /**
     * Only users with notifications enabled and a non-null push token are added, and each request
     * carries the user id as its token value. The user list is fetched again on every loop step.
     */
    public void sendPowerPanelPushNotification(boolean powerState) {
        String textEn, textFa;
        PushListRequest pushRequest = new PushListRequest();
        for (int i = 0; i < getUserManager().getAllUser().size(); i++) {
            UserObj user = (UserObj) getUserManager().getAllUser().get(i);
            if (user.isPushNotificationEnable() && user.getPushToken() != null) {
                PushRequest userRequest = new PushRequest();
                userRequest.setDeviceOS(user.getDeviceOs());
                userRequest.setToken(String.valueOf(user.getId()));
                userRequest.setLanguage(user.getLanguage());
                pushRequest.addUser(userRequest);
            }
        }
        // The English text shows the raw time after "date:", and the Persian text shows the same
        // time with its digits converted.
        if (powerState) {
             textEn = "Central panel connected from ac power." + "\n" + "date:" + TimeManager.getInstance().getCurrentTime();
             textFa = "پنل مرکزی به برق متصل شد." + "\n" + Utilities.convertNumberToPersian(TimeManager.getInstance().getCurrentTime());
        } else {
            textEn = "Central panel disconnected from ac power." + "\n" + "date:" + TimeManager.getInstance().getCurrentTime();
            textFa = "پنل مرکزی از برق قطع شد." + "\n" + Utilities.convertNumberToPersian(TimeManager.getInstance().getCurrentTime());
        }
        pushRequest.setTextEn(textEn);
        pushRequest.setTextFa(textFa);
        pushRequest.setTitleEn("Central Panel Warning");
        pushRequest.setTitleFa("هشدار پنل مرکزی");
        sendPushNotification(pushRequest);
    }

    /**
     * Handler() binds to the looper of the calling thread, so the loop runs later on that same
     * thread, and this must be called from a thread that has a looper. Each Thread.sleep(100)
     * blocks that thread. With n Wi-Fi devices it is held for about n × 100 ms, so 20 devices
     * block it for about 2 seconds.
     */
    public void sendAllUpdateDeviceRequest() {
        Handler handler  = new Handler();
        Runnable sendUpdate = () -> {
            for (HomeDevice device : mHardwareController.getPairedDeviceList()) {
                // Only Wi-Fi devices get an update request and a pause; other paired devices are
                // skipped with no delay.
                if (device instanceof WifiDevice) {
                    Log.d(".SmartHomeCoreService", "sendAllUpdateDeviceRequest: deviceUpdate: " + ((WifiDevice) device).getName());
                    sendUpdateDeviceRequest(device);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        handler.post(sendUpdate);
    }

    /**
     * One request is sent per device, holding a single body with that device's brand, model and
     * type value.
     */
    public void sendUpdateDeviceRequest(HomeDevice device) {
        DeviceUpdateInfoRequestBody body = new DeviceUpdateInfoRequestBody();
        body.setBrand(device.getBrand());
        body.setDevice_model(device.getModel());
        body.setDevice_type(device.getDeviceType().getValue());
        DeviceUpdateInfoRequest updateInfoRequest = new DeviceUpdateInfoRequest();
        updateInfoRequest.add(body);
        mServerManager.sendUpdateInfo(updateInfoRequest);
    }


    /**
     * Recipients are chosen by the same rules as the power-panel notification.
     */
    public void sendBatteryLevelPushNotification(int level) {
        String textEn, textFa;
        PushListRequest pushRequest = new PushListRequest();
        for (int i = 0; i < getUserManager().getAllUser().size(); i++) {
            UserObj user = (UserObj) getUserManager().getAllUser().get(i);
            if (user.isPushNotificationEnable() && user.getPushToken() != null) {
                PushRequest userRequest = new PushRequest();
                userRequest.setDeviceOS(user.getDeviceOs());
                userRequest.setToken(String.valueOf(user.getId()));
                userRequest.setLanguage(user.getLanguage());
                pushRequest.addUser(userRequest);
            }
        }
        textEn = "Central Panel battery level is " + level + "." + "\n" + " date: ";
        textFa = "باطری پنل مرکزی " + Utilities.convertNumberToPersian(String.valueOf(level)) + " می باشد." +
                "\n" + "تاریخ:" + Utilities.convertNumberToPersian(TimeManager.getInstance().getCurrentTime());
        pushRequest.setTextEn(textEn);
        pushRequest.setTextFa(textFa);
        pushRequest.setTitleEn("Central Panel Warning");
        pushRequest.setTitleFa("هشدار پنل مرکزی");
        sendPushNotification(pushRequest);
    }

    public void sendRequestRemoteToken() {
        mServerManager.sendRequestRemoteToken();
    }

    @Override
    public void onEndOfSpeech() {

        Intent intent = new Intent("HinaVoiceStop");
        sendBroadcast(intent);
    }

    @Override
    public void onResults(Bundle results) {
        // "results_recognition" is the key SpeechRecognizer uses for its result list. The
        // sentences are forwarded in the order the recognizer gives them.
        List<String> voiceResult = results.getStringArrayList("results_recognition");
        sendVoiceCommand(voiceResult);
    }

    public CreditManager getmCreditManager() {
        return mCreditManager;
    }

    @Override
    public void onUpdateAccountCredit() {
        mServerManager.sendCreditRequest();
    }

    /**
     * The connected flag is not passed on; the automation manager receives the service itself.
     */
    @Override
    public void onCallSourceChanged(boolean connected) {
        automationManager.callSourceChanged(SmartHomeCoreService.this);
    }

    public void changeProfileAvatar(int newAvatarId) {
        mProfileManager.setAvatarId(newAvatarId);
        broadcastGatewayProfile();
    }

    /**
     * The profile is saved and the gateway user renamed before the profile is broadcast, so the
     * broadcast goes out after both updates.
     */
    public void changeProfileName(String newName) {
        mProfileManager.setFamilyName(newName);

        mUserManager.editGatewayName(newName);
        broadcastGatewayProfile();

    }

    public DatabaseHandler getDatabaseHandler() {
        return dbHandler;
    }

    public HubVersionController getVersionController() {
        return versionController;
    }

    @Override
    public void newVersionInfoAvailable() {
        Intent intent = new Intent("HubVersionInfoUpdated");
        sendBroadcast(intent);
    }

    /**
     * The same intent is sent whether the check succeeded or not, and the result is not attached
     * to it.
     */
    @Override
    public void checkVersionResultReceived(boolean success, HubVersionResponse.VersionInfo message) {
        Intent intent = new Intent("HubVersionInfoUpdated");
        sendBroadcast(intent);
    }

    public ProfileManager getProfileManager() {
        return mProfileManager;
    }

    /**
     * The passed ssid is not used; the current SSID is read from the monitor instead. Nothing
     * happens until the profile manager exists.
     */
    @Override
    public void onWifiChanged(String ssid) {
        if (mProfileManager == null) return;
        String connectedSsid = wifiConnectionMonitor.getCurrentSsid();
        broadcastToUiChangedWifi(connectedSsid);
        // The UI is told even about a null SSID, but users are told only about a known network.
        if (connectedSsid == null) return;
        // Users are told only when a saved SSID exists and differs from the current one. &
        // evaluates both sides, and connectedSsid is non-null past the check above, so equals can
        // be called.
        if (mProfileManager.getSsid() != null & !connectedSsid.equals(mProfileManager.getSsid())) {
            ClientConnectedSsidResponse response = new ClientConnectedSsidResponse();
            response.setName(connectedSsid);
            response.setConnected(true);
            response.setRememberedPassword(false);
            broadcastConnectedSsidToUsers(response);
        }
    }

}
