package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import android.util.Log;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BindListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientChangeProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientPushIdResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserListResponse;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.GatewayPushNotificationToken;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientClose;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.AdminStatePacket;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationAction;
import com.privifen.tvboxhub.core.automation.AutomationActionType;
import com.privifen.tvboxhub.core.automation.AutomationCondition;
import com.privifen.tvboxhub.core.automation.AutomationConditionType;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction;
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.scenario.models.BasicDeviceActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.BindStateInScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserPermissionException;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.core.versionController.UpdateLevel;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.sharedMem.ProfileManager;

public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener, HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener, ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener, HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener, DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    ServerCommunicationManager mServerManager;
    HardwareController mHardwareController;
    AutomationManager automationManager;
    ScenarioManager mScenarioManager;
    ProfileManager mProfileManager;
    HubVersionController versionController;

    public UserManager mUserManager;


    @Override
    public void onServerChangeStateReceived(BasicChangeStateRequest changeStateRequest, String jsonPacket, String serverToken) {
        HomeDevice device = mHardwareController.getDevice(changeStateRequest.getMac());
        if (device == null) {
            return;
        }
        UserObj userObj = mUserManager.getUserFromServerToken(serverToken);
        if (userObj == null) {
            return;
        }
        if (!userObj.getPermissions().hasDevicePermission()) {
            DebugLogNotification debugLogResponse = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "device permission denied");
            mServerManager.sendMessageToClient(debugLogResponse, serverToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        Object packet = parseChangeStateMessage(jsonPacket, device);
        try {
            changeState(device, packet, userObj);
        } catch (UserPermissionException userPermissionException) {
            DebugLogNotification debugLogResponse = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "setting permission denied");
            mServerManager.sendMessageToClient(debugLogResponse, serverToken, ClientMessageEvent.DEBUG_LOG);
        }
    }

    @Override
    public void onServerNewBindReceived(Automation automation, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (!automation.isCorrectMessage()) {
            DebugLogNotification message = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
            mServerManager.sendMessageToClient(message, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        for (AutomationCondition condition : automation.getConditionList()) {
            if (condition.getType() != AutomationConditionType.DEVICE) {
                continue;
            }
            DeviceAutomationCondition deviceAutomationCondition = (DeviceAutomationCondition) condition;
            HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationCondition.getUuid());
            if (homeDevice == null) {
                DebugLogNotification message = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                mServerManager.sendMessageToClient(message, token, ClientMessageEvent.DEBUG_LOG);
                return;
            }
            deviceAutomationCondition.setDeviceType(homeDevice.getDeviceType());
        }
        for (AutomationAction action : automation.getActionList()) {
            if (action.getType() != AutomationActionType.DEVICE) {
                continue;
            }
            DeviceAutomationAction deviceAutomationAction = (DeviceAutomationAction) action;
            HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationAction.getUuid());
            if (homeDevice == null) {
                DebugLogNotification message = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                mServerManager.sendMessageToClient(message, token, ClientMessageEvent.DEBUG_LOG);
                return;
            }
            deviceAutomationAction.setDeviceType(homeDevice.getDeviceType());
        }
        Log.d(".SmartHomeCoreService", "onServerNewBindReceived: befrore condition");
        if (automationManager.existAutomation(automation)) {
            return;
        }
        automation.setupText(this);
        automationManager.addAutomation(automation, mUserManager.getUserFromServerToken(token));
    }

    @Override
    public void onServerEnableBindReceived(ClientEnableBindRequest s, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasEnableBindPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        automationManager.setEnableAutomation(s.getId(), s.isEnable(), SubjectType.USER, mUserManager.getUserFromServerToken(token), -1L);
    }

    @Override
    public void onServerRemoveBindReceived(ClientRemoveBindRequest clientMessageObj, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        automationManager.removeBind(clientMessageObj.getId(), mUserManager.getUserFromServerToken(token));
    }

    @Override
    public void onServerChangeProfileReceived(ClientChangeProfileRequest s, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        boolean shouldSend = false;
        String name = null;
        int avatarId = -1;
        LanguageManager.LANGUAGE language = null;
        if (s.hasName()) {
            shouldSend = true;
            name = s.getName();
        }
        if (s.hasLanguage()) {
            shouldSend = true;
            language = s.getLanguage();
        }
        if (s.hasAvatar()) {
            shouldSend = true;
            avatarId = s.getAvatar();
        }

        if (shouldSend) {
            ClientChangeProfileResponse responseObj = new ClientChangeProfileResponse();
            responseObj.setPhoneNumber(mProfileManager.getPhoneNumber());
            mServerManager.sendMessageToClient(responseObj, token, ClientMessageEvent.CHANGE_USER_PROFILE_EVENT);
            mUserManager.editUserProfile(name, avatarId, language, user);
        }

    }

    @Override
    public void onServerGatewayProfileReceived(String token) {
        GatewayProfileResponse responsePacket = createGatewayProfile();
        mServerManager.sendMessageToClient(responsePacket, token, ClientMessageEvent.GATEWAY_PROFILE_EVENT);
    }

    private GatewayProfileResponse createGatewayProfile() {
        boolean isNewVersionAvailable = false;
        UpdateLevel severityLevel = UpdateLevel.UNKNOWN;
        if (versionController != null) {
            isNewVersionAvailable = versionController.isNewVersionAvailable();
            if (isNewVersionAvailable) {
                if (versionController.getSeveritylevel() != null) {
                    severityLevel = versionController.getSeveritylevel();
                }
            }
        }
        ProfileManager profileManager = ProfileManager.getInstance(this);
        return new GatewayProfileResponse(profileManager.getPhoneNumber(), profileManager.getFamilyName(), profileManager.getAvatarId(), "Production-2.3.0", 95, false, isNewVersionAvailable, severityLevel);
    }

    @Override
    public void onServerRegisterPushId(ClientRegisterPushId registerPushId, String token) {
        if (registerPushId.getToken() == null) {
            return;
        }
        if (registerPushId.getToken().isEmpty()) {
            return;
        }
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user != null) {
            ClientPushIdResponse responseObj = new ClientPushIdResponse();
            responseObj.setPhoneNumber(mProfileManager.getPhoneNumber());
            mServerManager.sendMessageToClient(responseObj, token, ClientMessageEvent.REGISTER_PUSH_NOTIFICATION_ID);
            mUserManager.addUserPushId(user, registerPushId.getToken(), registerPushId.getDeviceOs());
            sendUserPushTokenToServer(registerPushId.getToken(), user.getId(), registerPushId.getDeviceOs());
        }
    }

    @Override
    public void onServerPushAckReceived(String token) {
        Log.d(".SmartHomeCoreService", "onServerPushAckReceived: token: " + token);
        UserObj user = mUserManager.getUserFromId(token);
        if (user != null) {
            Log.d(".SmartHomeCoreService", "onServerPushAckReceived: user Not null");
            mUserManager.setSyncUser(user, true);
        } else {
            Log.d(".SmartHomeCoreService", "onServerPushAckReceived: user is null");
        }
    }

    @Override
    public void onServerConnectionAuthenticated() {
        sendNotSendUserPushToken();
        sendGatewayPushNotificationToken();

        broadcastDeviceListToServer();
        broadcastUserList();
        broadcastAutomationList();
        broadcastScenarioList();
        versionController.checkVersion();
    }

    private void sendGatewayPushNotificationToken() {
        if (mProfileManager.isSyncPushToken()) {
            return;
        }
        if (mProfileManager.getPushNotificationId() == null) {
            return;
        }
        if (!(mProfileManager.getPushNotificationId().length() > 1)) {
            return;
        }

        GatewayPushNotificationToken pushId = new GatewayPushNotificationToken();
        pushId.setDeviceOs("android");
        pushId.setToken(mProfileManager.getPushNotificationId());
        mServerManager.sendGatewayPushId(pushId);

    }

    @Override
    public void onServerAdminPacketReceived(AdminStatePacket adminStatePacket) {
        mUserManager.setAdminPanelOnline(adminStatePacket.isOnline());
        mServerManager.sendAdminPacketAck();
        if (adminStatePacket.isOnline()) {
            DeviceListResponse deviceListResponse = new DeviceListResponse();
            deviceListResponse.setDevices(mHardwareController.getPairedDeviceList());
            mServerManager.broadcastDeviceList(deviceListResponse);

            UserListResponse userList = mUserManager.getUsersList();
            mServerManager.broadcastUserList(userList);

            BindListResponse bindListResponse = new BindListResponse();
            bindListResponse.setBinds(automationManager.getAutomationList());
            mServerManager.broadcastBindList(bindListResponse);

        }
    }

    @Override
    public void onServerClientClose(ClientClose clientClose) {
        mUserManager.clientFromServerClosed(clientClose.getToken());
        broadcastToUiUserProfileChanged();
    }

    @Override
    public void onServerGatewayPushTokenAckReceived() {
        ProfileManager.getInstance(this).setSyncPushToken(true);
    }

    @Override
    public void onServerRunScenario(ClientRemoveRunScenario clientRemoveRunScenario, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasRunScenarioPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        mScenarioManager.activateScenario(clientRemoveRunScenario.getId(), SubjectType.USER, user);
    }

    @Override
    public void onServerRemoveScenario(ClientRemoveRunScenario clientRemoveRunScenario, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasCreateScenarioPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        mScenarioManager.removeScenario(clientRemoveRunScenario.getId(), SubjectType.USER, user);
    }

    @Override
    public void onServerNewScenario(ScenarioObject scenarioObject, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasCreateScenarioPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (scenarioObject.getDeviceActions().isEmpty() && scenarioObject.getBindsStateHashMap().isEmpty()) {
            return;
        }
        for (BasicDeviceActionOfScenario deviceAction : scenarioObject.getDeviceActions().values()) {
            if (!deviceAction.isCorrectMessage()) {
                return;
            }
            String uuid = deviceAction.getUuid();
            HomeDevice device = getHardwareManager().getDevice(uuid);
            if (device == null) {
                return;
            }
            deviceAction.setName(getHardwareManager().getDeviceAliasName(uuid));
        }
        for (BindStateInScenario bindState : scenarioObject.getBindsStateHashMap().values()) {
            if (!bindState.isCorrectMessage) {
                return;
            }
            Automation automation = automationManager.getAutomationWithId(bindState.getBindId());
            if (automation != null) {
                bindState.setBindId(automation.getId());
                bindState.setBindPersianText(automation.getName());
                bindState.setBindEnglishText(automation.getName());
            } else {
                return;
            }
        }

        for (ScenarioObject scenario : mScenarioManager.getAllScenario().values()) {
            if (scenario.isEquals(scenarioObject)) {
                return;
            }
        }

        mScenarioManager.addNewScenario(scenarioObject, SubjectType.USER, user, mHardwareController.getPairedDeviceList());
    }

    @Override
    public void onServerGetScenarioList(String token) {
        ScenarioListResponse scenarios = new ScenarioListResponse();
        scenarios.setScenarioList(mScenarioManager.getScenarioListResponse());
        mServerManager.sendMessageToClient(scenarios, token, ClientMessageEvent.GET_SCENARIO_LIST_EVENT);
    }
}
