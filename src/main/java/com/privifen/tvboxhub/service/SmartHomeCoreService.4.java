package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import com.privifen.tvboxhub.communication.dto.clientRequest.AcceptUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.AudioStorageRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientChangeUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RejectUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RemoveUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.SetTrackListRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.TrackListRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomOrderRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RemoveRoomRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.HubOTAProgressNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AlbumListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AudioStorageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.FolderListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.TrackListResponse;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.ClientHandshakeFromServer;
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
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.core.musicPlayer.MusicPlayerManager;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.scenario.models.BasicDeviceActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.BindStateInScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserRequestState;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;

public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener,
        HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    ServerCommunicationManager mServerManager;
    RoomManager mRoomManager;
    AutomationManager automationManager;
    ScenarioManager mScenarioManager;
    HardwareController mHardwareController;
    public UserManager mUserManager;
    private MusicPlayerManager musicPlayer;


    @Override
    public void onServerClientChangeRoomOrderRequest(ChangeRoomOrderRequest changeRoomOrderRequest, String serverClientToken) {
        if (!changeRoomOrderRequest.isCorrectRequest()) {
            return;
        }
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        mRoomManager.changeRoomOrder(changeRoomOrderRequest.getRoomIds());
    }

    @Override
    public void onServerClientChangeRoomRequest(ChangeRoomRequest changeRoomRequest, String serverClientToken) {
        if (!changeRoomRequest.isCorrectRequest()) {
            return;
        }
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        clientWantChangeRoom(changeRoomRequest, senderUser);
    }

    @Override
    public void onServerClientRemoveRoomRequest(RemoveRoomRequest removeRoomRequest, String serverClientToken) {
        if (!removeRoomRequest.isCorrectRequest()) {
            return;
        }
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        mRoomManager.removeRoom(removeRoomRequest.getRoomId(), senderUser);
    }

    @Override
    public void onServerClientWantStartHubOTA(String serverClientToken) {
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        sendHubUpdateMessage(new HubOTAProgressNotification(HubVersionController.UpgradePhase.DOWNLOADING,
                HubVersionController.DownloadProgressState.FAILED, null, HubVersionController.UpgradeFailureReason.GENERAL), senderUser);
    }

    @Override
    public void onServerClientRemoveUser(RemoveUserRequest removeUserRequest, String serverClientToken) {
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (removeUserRequest.getUserId() == null)
            return;
        UserObj targetUser = mUserManager.getUserFromId(removeUserRequest.getUserId());
        targetUser.remove(senderUser);
    }

    @Override
    public void onServerClientRejectUser(RejectUserRequest rejectUserRequest, String serverClientToken) {
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (rejectUserRequest.getUserId() == null)
            return;
        UserObj targetUser = mUserManager.getUserFromId(rejectUserRequest.getUserId());
        targetUser.reject(senderUser);
    }

    @Override
    public void onServerClientAcceptUser(AcceptUserRequest acceptUserRequest, String serverClientToken) {
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (acceptUserRequest.getUserId() == null)
            return;
        UserObj targetUser = mUserManager.getUserFromId(acceptUserRequest.getUserId());
        targetUser.accept(senderUser);
    }

    @Override
    public void onServerClientChangeUserManagement(ClientChangeUserRequest clientChangeUserRequest, String serverClientToken) {
        if (!clientChangeUserRequest.isCorrectRequest()) {
            return;
        }
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        changeUserManagement(senderUser, clientChangeUserRequest);
    }

    @Override
    public void onServerRemoteResponseReceived(String mac) {
        mHardwareController.remoteResponseReceived(mac);
    }

    @Override
    public void onServerEditBindReceived(Automation automation, String clientToken) {
        if (!automationManager.existAutomationId(automation.getId())) {
            return;
        }
        UserObj user = mUserManager.getUserFromServerToken(clientToken);
        if (user == null) {
            return;
        }
        if (!user.isAuthorize()) {
            return;
        }
        if (!user.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        if (!automation.isCorrectMessage()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
            mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        for (AutomationCondition condition : automation.getConditionList()) {
            if (condition.getType() == AutomationConditionType.DEVICE) {
                DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(deviceCondition.getUuid());
                if (homeDevice == null) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                    mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
                    return;
                }
                deviceCondition.setDeviceType(homeDevice.getDeviceType());
            }
        }
        for (AutomationAction action : automation.getActionList()) {
            if (action.getType() == AutomationActionType.DEVICE) {
                DeviceAutomationAction deviceAction = (DeviceAutomationAction) action;
                HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(deviceAction.getUuid());
                if (homeDevice == null) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                    mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
                    return;
                }
                deviceAction.setDeviceType(homeDevice.getDeviceType());
            }
        }
        automation.setupText(this);
        automationManager.editAutomation(automation, user);
    }

    @Override
    public void onServerEditScenarioReceived(ScenarioObject scenarioObject, String clientToken) {
        if (!mScenarioManager.isExistScenario(scenarioObject.getId())) {
            return;
        }
        UserObj user = mUserManager.getUserFromServerToken(clientToken);
        if (user == null) {
            return;
        }
        if (!user.isAuthorize()) {
            return;
        }
        if (!user.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        for (BasicDeviceActionOfScenario action : scenarioObject.getDeviceActions().values()) {
            if (!action.isCorrectMessage()) {
                return;
            }
            String uuid = action.getUuid();
            HomeDevice device = getHardwareManager().getDevice(uuid);
            if (device == null) {
                return;
            }
            action.setName(device.getAliasName());
        }
        for (BindStateInScenario bindState : scenarioObject.getBindsStateHashMap().values()) {
            if (!bindState.isCorrectMessage) {
                return;
            }
            Automation automation = automationManager.getAutomationWithId(bindState.getBindId());
            if (automation == null) {
                return;
            }
            bindState.setBindId(automation.getId());
            bindState.setBindPersianText(automation.getName());
            bindState.setBindEnglishText(automation.getName());
        }

        mScenarioManager.editScenario(scenarioObject, user);
    }

    @Override
    public void onServerHandshakeOfClient(ClientHandshakeFromServer clientHandshake) {
        UserObj tempUser = new UserObj();
        tempUser.setRequestState(UserRequestState.SUSPENDED);
        tempUser.setUserConnectionType(UserConnectionType.FROM_SERVER);
        tempUser.setDoneHandshake(true);
        tempUser.setNegotiatedProtocolVersion(clientHandshake.getNegotiatedProtocol());
        mUserManager.addNewUserNoHandShake(clientHandshake.getClientToken(), tempUser);
    }

    @Override
    public void onServerClientGetAudioData(AudioStorageRequest audioStorageRequest, String clientToken) {
        if (!audioStorageRequest.isCorrectRequest())
            return;

        AudioStorageResponse data = null;
        if (audioStorageRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.FOLDER_LIST) {
            data = new FolderListResponse(musicPlayer.getFolderList());
        } else if (audioStorageRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.ALBUM_LIST) {
            data = new AlbumListResponse(musicPlayer.getAlbumList());
        } else if (audioStorageRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.TRACK_LIST) {
            TrackListRequest items = new TrackListRequest(audioStorageRequest.getMessage());
            if (!items.isCorrectRequest())
                return;
            data = new TrackListResponse(items.getParentType(), items.getParentParameter(), musicPlayer.getTrackList(items.getParentType(), items.getParentParameter()));
        }

        mServerManager.sendMessageToClient(data, clientToken, ClientMessageEvent.AUDIO_FILES);
    }

    @Override
    public void onServerClientSetTrackList(SetTrackListRequest setTrackListRequest, String clientToken) {
        if (!setTrackListRequest.isCorrectRequest())
            return;
        HomeDevice audioDevice = mHardwareController.getFromPairedDeviceWithUuid(setTrackListRequest.getMac());
        if (audioDevice == null)
            return;
        if (audioDevice.getDeviceType() == HomeDeviceType.AUDIO_CONTROLLER) {
            UserObj user = mUserManager.getUserFromServerToken(clientToken);
            if (user == null) {
                return;
            }

            if (!user.getPermissions().hasDevicePermission()) {
                DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
                mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
                return;
            }

            AudioControllerDevice audioControllerDevice = (AudioControllerDevice) audioDevice;
            audioControllerDevice.playNewPlayList(setTrackListRequest.getPlayListType(), setTrackListRequest.getPlayListParameter(), null, Utilities.createSubjectTag(SubjectType.USER, user));
        }
    }
}
