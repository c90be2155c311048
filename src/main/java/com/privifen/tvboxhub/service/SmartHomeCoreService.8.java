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
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RemoveRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.HubOTAProgressNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AlbumListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AudioStorageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.FolderListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.TrackListResponse;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogObject;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.UserPushTokenRequest;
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
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogObj;
import com.privifen.tvboxhub.log.modernLog.enums.ModernLogType;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.WebSocket;

public class SmartHomeCoreService extends Service implements ServerMessageListener,
        LocalMessageListener, HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    HardwareController mHardwareController;
    ServerCommunicationManager mServerManager;
    public UserManager mUserManager;
    AutomationManager automationManager;
    RoomManager mRoomManager;
    private LocalMessageHandler mLocalMessageHandler;
    ScenarioManager mScenarioManager;
    private MusicPlayerManager musicPlayer;

    @Override
    public void onLocalClientStartHubOTA(String extra, WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null || !mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }
        HubOTAProgressNotification o = new HubOTAProgressNotification(HubVersionController.UpgradePhase.DOWNLOADING, HubVersionController.DownloadProgressState.FAILED, null, HubVersionController.UpgradeFailureReason.GENERAL);
        sendHubUpdateMessage(o, mUser);

    }

    @Override
    public void onLocalClientAcceptUser(AcceptUserRequest mRequest, WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        if (mRequest.getUserId() == null) {
            return;
        }
        UserObj target = mUserManager.getUserFromId(mRequest.getUserId());
        if (target == null) {
            return;
        }
        target.accept(mUser);
    }

    @Override
    public void onLocalClientRejectUser(RejectUserRequest mRequest, WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        if (mRequest.getUserId() == null) {
            return;
        }

        UserObj target = mUserManager.getUserFromId(mRequest.getUserId());
        if (target == null) {
            return;
        }
        target.reject(mUser);
    }

    @Override
    public void onLocalClientRemoveUser(RemoveUserRequest mRequest, WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        if (mRequest.getUserId() == null) {
            return;
        }

        UserObj target = mUserManager.getUserFromId(mRequest.getUserId());
        if (target == null) {
            return;
        }
        target.remove(mUser);
    }

    @Override
    public void onLocalClientChangeUserManagement(ClientChangeUserRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        changeUserManagement(mUser, mRequest);
    }

    @Override
    public void onLocalClientWantAddRoom(NewRoomRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        clientWantAddRoom(mRequest, mUser);


    }

    @Override
    public void onLocalClientGetRoomList(WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());

        if (!mUserManager.isAuthorizedLocalUser(mac)) {
            return;
        }

        RoomListResponse mResponse = new RoomListResponse(mRoomManager.getRoomListWithOrder());
        mLocalMessageHandler.sendRoomList(mResponse, mWebSocket);

    }

    @Override
    public void onLocalClientChangeRoomOrder(ChangeRoomOrderRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasRunScenarioPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        mRoomManager.changeRoomOrder(mRequest.getRoomIds());
    }

    @Override
    public void onLocalClientChangeRoom(ChangeRoomRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasRunScenarioPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        clientWantChangeRoom(mRequest, mUser);
    }

    @Override
    public void onLocalClientRemoveRoom(RemoveRoomRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasRunScenarioPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        mRoomManager.removeRoom(mRequest.getRoomId(), mUser);
    }

    @Override
    public void onLocalClientGetAudioData(AudioStorageRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        AudioStorageResponse response = null;
        if (mRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.FOLDER_LIST) {
            response = new FolderListResponse(musicPlayer.getFolderList());
        } else if (mRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.ALBUM_LIST) {
            response = new AlbumListResponse(musicPlayer.getAlbumList());
        } else if (mRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.TRACK_LIST) {
            TrackListRequest mTrackListRequest = new TrackListRequest(mRequest.getMessage());
            if (!mTrackListRequest.isCorrectRequest())
                return;
            response = new TrackListResponse(
                    mTrackListRequest.getParentType(),
                    mTrackListRequest.getParentParameter(),
                    musicPlayer.getTrackList(mTrackListRequest.getParentType(),
                            mTrackListRequest.getParentParameter())
            );
        }
        mLocalMessageHandler.sendAudioStorageResponse(response, mWebSocket);
    }

    @Override
    public void onLocalClientSetTrackList(SetTrackListRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        HomeDevice mHomeDevice = mHardwareController.getFromPairedDeviceWithUuid(mRequest.getMac());
        if (mHomeDevice != null) {
            if (mHomeDevice.getDeviceType() == HomeDeviceType.AUDIO_CONTROLLER) {
                if (!mUser.getPermissions().hasDevicePermission()) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
                    mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
                    return;
                }
                ((AudioControllerDevice) mHomeDevice).playNewPlayList(
                        mRequest.getPlayListType(),
                        mRequest.getPlayListParameter(),
                        null,
                        Utilities.createSubjectTag(SubjectType.USER, mUser)
                );
            }
        }
    }

    @Override
    public void onLocalEditBindReceived(Automation automation, WebSocket clientWebSocket) {
        if (!automationManager.existAutomationId(automation.getId())) {
            return;
        }
        String socketTerminal = String.valueOf(clientWebSocket.getRemoteSocketAddress());

        UserObj userObj = mUserManager.getUserFromMac(socketTerminal);
        if (userObj == null) {
            return;
        }
        if (!userObj.isAuthorize()) {
            return;
        }
        if (!userObj.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, clientWebSocket);
            return;
        }
        if (!automation.isCorrectMessage()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
            mLocalMessageHandler.sendDebugLogMessage(notification, clientWebSocket);
            return;
        }

        for (AutomationCondition automationCondition : automation.getConditionList()) {
            if (automationCondition.getType() == AutomationConditionType.DEVICE) {
                DeviceAutomationCondition deviceAutomationCondition = (DeviceAutomationCondition) automationCondition;
                HomeDevice device = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationCondition.getUuid());
                if (device == null) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                    mLocalMessageHandler.sendDebugLogMessage(notification, clientWebSocket);
                    return;
                }
                deviceAutomationCondition.setDeviceType(device.getDeviceType());
            }
        }

        for (AutomationAction automationAction : automation.getActionList()) {
            if (automationAction.getType() == AutomationActionType.DEVICE) {
                DeviceAutomationAction deviceAutomationAction = (DeviceAutomationAction) automationAction;
                HomeDevice device = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationAction.getUuid());
                if (device == null) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                    mLocalMessageHandler.sendDebugLogMessage(notification, clientWebSocket);
                    return;
                }
                deviceAutomationAction.setDeviceType(device.getDeviceType());
            }
        }
        automation.setupText(this);
        automationManager.editAutomation(automation, mUserManager.getUserFromMac(String.valueOf(clientWebSocket.getRemoteSocketAddress())));

    }

    @Override
    public void onLocalClientEditScenario(ScenarioObject scenarioObject, WebSocket clientWebsocket) {

        if (!mScenarioManager.isExistScenario(scenarioObject.getId())) {
            return;
        }
        String mac = String.valueOf(clientWebsocket.getRemoteSocketAddress());

        UserObj mUser = mUserManager.getUserFromMac(mac);

        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, clientWebsocket);
            return;
        }

        for (BasicDeviceActionOfScenario item : scenarioObject.getDeviceActions().values()) {
            if (!item.isCorrectMessage()) {
                return;
            }
            String deviceUUid = item.getUuid();
            HomeDevice mDevice = getHardwareManager().getDevice(deviceUUid);
            if (mDevice == null) {
                return;
            }
            item.setName(mDevice.getAliasName());
        }
        for (BindStateInScenario item : scenarioObject.getBindsStateHashMap().values()) {
            if (item.isCorrectMessage) {
                Automation mAutomation = automationManager.getAutomationWithId(item.getBindId());
                if (mAutomation == null) {
                    return;
                }
                item.setBindId(mAutomation.getId());
                item.setBindPersianText(mAutomation.getName());
                item.setBindEnglishText(mAutomation.getName());
            } else
                return;
        }
        mScenarioManager.editScenario(scenarioObject, mUser);
    }

    @Override
    public void onLocalRunScenario(ClientRemoveRunScenario run, WebSocket clientWebsocket) {
        String mac = String.valueOf(clientWebsocket.getRemoteSocketAddress());

        UserObj mUser = mUserManager.getUserFromMac(mac);

        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasRunScenarioPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, clientWebsocket);
            return;
        }

        mScenarioManager.activateScenario(run.getId(), SubjectType.USER, mUser);


    }

    private List<LogObj> convertSyncLogToLogObj(List<SyncLogObject> syncLogObjects) {
        List<LogObj> mLogObjs = new ArrayList<>(syncLogObjects.size());

        for (int i = 0; i < syncLogObjects.size(); i++) {
            try {
                LogObj log = new LogObj();
                log.setId(syncLogObjects.get(i).getLogId());
                log.setType(syncLogObjects.get(i).getLogType());
                log.setDate(syncLogObjects.get(i).getDate());
                log.setEnText(syncLogObjects.get(i).getEnText());
                log.setFaText(syncLogObjects.get(i).getFaText());
                if (log.getType().getValue() == ModernLogType.DEVICE.getValue()) {
                    log.setDeviceUuid(syncLogObjects.get(i).getDeviceLog().getUuid());
                    log.setDeviceType(syncLogObjects.get(i).getDeviceLog().getDeviceType());
                } else if (log.getType().getValue() == ModernLogType.GATEWAY.getValue()) {
                    // gateway logs carry no extra fields
                } else if (log.getType().getValue() == ModernLogType.AUTOMATION.getValue()) {
                    log.setBindId((int) syncLogObjects.get(i).getBindLog().getBindId());
                } else if (log.getType().getValue() == ModernLogType.USER.getValue()) {
                    log.setUserUuid(String.valueOf(syncLogObjects.get(i).getUserLog().getUserId()));
                }

                mLogObjs.add(log);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mLogObjs;
    }




    private void sendUserPushTokenToServer(String tokenId, int userId, String type) {
        UserPushTokenRequest mRequest = new UserPushTokenRequest();
        mRequest.setPushToken(tokenId);
        mRequest.setDeviceOS(type);
        mRequest.setUserId(String.valueOf(userId));
        mServerManager.sendUserPushToken(mRequest);
    }


    /*
     * Change setting about user that include permission and bind notification
     * */
    private void changeUserManagement(UserObj commandUser, ClientChangeUserRequest request) {
        UserObj mUser = mUserManager.getUserFromId(request.getUserId());
        if (mUser == null) {
            return;
        }


        if (request.getHasBindNotification()) {
            mUser.getPermissions().setBindNotification(request.getBindNotification(), commandUser);
        }

        if (request.hasChangePermission()) {
            mUser.getPermissions().changePermissions(request.getSettingPermission(),
                    request.getDevicePermission(),
                    request.getCreateBindPermission(),
                    request.getEnableBindPermission(),
                    request.getCreateScenarioPermission(),
                    request.getRunScenarioPermission(),
                    commandUser
            );
        }

    }


}
