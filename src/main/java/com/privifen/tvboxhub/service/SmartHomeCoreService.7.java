package com.privifen.tvboxhub.service;

import android.Manifest;
import android.app.Service;
import android.content.pm.PackageManager;
import android.speech.RecognitionListener;
import androidx.core.content.ContextCompat;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientJoinDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientRemoveDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientStartSearchDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AddDeviceErrorResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientGetPowerResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientHandShakeResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientPushIdResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceSearchStartedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ListErrorsResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioListResponse;
import com.privifen.tvboxhub.communication.localSocket.ClientChangeDeviceNameRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientGetPowerRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientHandShakeRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientHandshakeStatusType;
import com.privifen.tvboxhub.communication.localSocket.ClientIndicateDeviceRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientStartOtaRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientVoiceCommand;
import com.privifen.tvboxhub.communication.localSocket.ConnectedSsidRequest;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.VoiceCommandRequest;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.SmartHomeConstant;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.AddDeviceException;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.scenario.models.BasicDeviceActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.BindStateInScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserRequestState;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import java.util.Arrays;
import java.util.List;

import org.java_websocket.WebSocket;

/**
 * Handlers for local socket requests identify the caller by
 * String.valueOf(conn.getRemoteSocketAddress()). The handshake uses the same string as the key
 * when it registers a user. Most handlers check authorization by that key first, then check the
 * user's permission. A denied permission is answered with a PERMISSION_DENIED
 * DebugLogNotification; other rejections return without a reply.
 */
public class SmartHomeCoreService extends Service implements
        ServerMessageListener, LocalMessageListener, HardwareListener,
        UserManager.UserManagerListener, AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    ProfileManager mProfileManager;

    ServerCommunicationManager mServerManager;
    HardwareController mHardwareController;

    public UserManager mUserManager;
    AutomationManager automationManager;
    ScenarioManager mScenarioManager;
    RoomManager mRoomManager;

    private LocalMessageHandler mLocalMessageHandler;

    @Override
    public void onLocalRegisterPushId(ClientRegisterPushId clientRegisterPushId, org.java_websocket.WebSocket conn) {
        // Null or empty tokens are ignored without a reply.
        if (clientRegisterPushId.getToken() == null)
            return;
        if (clientRegisterPushId.getToken().length() == 0)
            return;

        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress())))
            return;

        // The user is looked up by the connection's remote socket address string, the same key the
        // authorization check uses.
        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null) {
            return;
        }
        mUserManager.addUserPushId(userObj, clientRegisterPushId.getToken(),
                clientRegisterPushId.getDeviceOs());

        // The local ack goes out before the token is forwarded to the server and does not wait on
        // that send.
        ClientPushIdResponse clientPushIdResponse = new ClientPushIdResponse();
        clientPushIdResponse.setPhoneNumber(mProfileManager.getPhoneNumber());
        mLocalMessageHandler.sendPushIdAck(clientPushIdResponse, conn);

        sendUserPushTokenToServer(clientRegisterPushId.getToken(), userObj.getId(),
                clientRegisterPushId.getDeviceOs());

    }

    @Override
    public void onLocalClientPongReceived(org.java_websocket.WebSocket websocket) {
        mUserManager.handleArrivedPong(websocket);
    }

    @Override
    public void onLocalGetScenarioList(org.java_websocket.WebSocket conn) {
        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress()))) {
            return;
        }
        ScenarioListResponse scenarioListResponse = new ScenarioListResponse();
        scenarioListResponse.setScenarioList(mScenarioManager.getScenarioListResponse());
        mLocalMessageHandler.sendScenarioList(scenarioListResponse, conn);

    }

    @Override
    public void onLocalNewScenario(ScenarioObject scenarioObject, org.java_websocket.WebSocket conn) {
        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress()))) {
            return;
        }
        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null) {
            return;
        }

        // Only the permission failure gets a reply; the rejections below return silently.
        if (!userObj.getPermissions().hasCreateScenarioPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }

        // A scenario with neither device actions nor automation binds is dropped without a reply.
        if (scenarioObject.getDeviceActions().size() == 0 && scenarioObject.getBindsStateHashMap().size() == 0) {
            return;
        }

        // Every action must be well formed and must name a known device. The first failure drops
        // the whole scenario with no reply. Each name is overwritten with the device's current
        // alias, so names sent by the client are not kept. Actions already visited stay renamed
        // when a later one fails.
        for (BasicDeviceActionOfScenario action : scenarioObject.getDeviceActions().values()) {
            if (!action.isCorrectMessage()) {
                return;
            }
            String currentDeviceMac = action.getUuid();
            if (getHardwareManager().getDevice(currentDeviceMac) == null) {
                return;
            }
            action.setName(getHardwareManager().getDeviceAliasName(currentDeviceMac));
        }

        // Each bind must point at an existing automation. Its id and both its Persian and English
        // texts are replaced with that automation's id and name.
        for (BindStateInScenario bindState : scenarioObject.getBindsStateHashMap().values()) {
            if (!bindState.isCorrectMessage) {
                return;
            }
            Automation target = automationManager.getAutomationWithId(bindState.getBindId());
            if (target == null) {
                return;
            }
            bindState.setBindId(target.getId());
            bindState.setBindPersianText(target.getName());
            bindState.setBindEnglishText(target.getName());
        }

        // The duplicate check runs after the action names and bind texts have been rewritten, so
        // it compares the rewritten object. An equal existing scenario makes this call a silent
        // no-op.
        for (ScenarioObject scenarioItem : mScenarioManager.getAllScenario().values()) {
            if (scenarioItem.isEquals(scenarioObject)) {
                return;
            }
        }

        mScenarioManager.addNewScenario(scenarioObject, SubjectType.USER, userObj, mHardwareController.getPairedDeviceList());
    }

    @Override
    public void onLocalRemoveScenario(ClientRemoveRunScenario clientRemoveRunScenario, org.java_websocket.WebSocket conn) {
        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress()))) {
            return;
        }

        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null) {
            return;
        }

        if (!userObj.getPermissions().hasCreateScenarioPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }


        mScenarioManager.removeScenario(clientRemoveRunScenario.getId(), SubjectType.USER, userObj);
    }

    @Override
    public void onLocalHandShake(ClientHandShakeRequest clientHandShakeRequest, org.java_websocket.WebSocket conn) {
        ClientHandShakeResponse handShakeResponse = new ClientHandShakeResponse();

        // A phone number that differs from the profile's gets only INCORRECT_PHONE, with no user
        // record and no protocol list.
        if (clientHandShakeRequest.getPhoneNumber().equals(mProfileManager.getPhoneNumber())) {
            UserObj userObj = new UserObj();
            userObj.setRequestState(UserRequestState.SUSPENDED);
            userObj.setSocket(conn);
            userObj.setMac(String.valueOf(conn.getRemoteSocketAddress()));
            userObj.setUserConnectionType(UserConnectionType.FROM_LOCAL);
            userObj.setDoneHandshake(true);
            // The user is registered as SUSPENDED under its remote socket address before the
            // protocol check runs. A client that is told to update is therefore still added.
            mUserManager.addNewUserNoHandShake(String.valueOf(userObj.getSocket().getRemoteSocketAddress()), userObj);

            int foundCommonProtocol = findCommonProtocol(clientHandShakeRequest.getClientSupportedProtocols());

            // Only the OK case stores a negotiated version. After either update status the user
            // stays registered without one.
            if (foundCommonProtocol > 0) {
                handShakeResponse.setStatus(ClientHandshakeStatusType.OK);
                handShakeResponse.setCommonProtocol(foundCommonProtocol);
                userObj.setNegotiatedProtocolVersion(foundCommonProtocol);
            } else if (foundCommonProtocol == 0) {
                //client need update
                handShakeResponse.setStatus(ClientHandshakeStatusType.CLIENT_NEED_UPDATE);
            } else if (foundCommonProtocol == -1) {
                //gateway need update
                handShakeResponse.setStatus(ClientHandshakeStatusType.GATEWAY_NEED_UPDATE);
            }

            // The gateway's version list goes back with OK and with both update statuses.
            handShakeResponse.setSupportedProtocols(SmartHomeConstant.CLIENT_GATEWAY_PROTOCOL_VERSION);
        } else {
            handShakeResponse.setStatus(ClientHandshakeStatusType.INCORRECT_PHONE);
        }
        mLocalMessageHandler.setHandshakeResponse(handShakeResponse, conn);
    }

    /**
     * @param clientSupportedProtocols list of supported protocol versions of client
     * @return if client does not has any common protocol
     * if clientSupportedProtocols has grater version return -1
     * else return 0
     * if clientSupportedProtocols has any common version return found common
     */
    private int findCommonProtocol(List<Integer> clientSupportedProtocols) {
        // The versions are copied into a primitive array and only the copy is sorted, so the
        // caller's list keeps its order. A null element throws when unboxed.
        int size = clientSupportedProtocols.size();
        int[] arr = new int[size];
        for (int i = 0; i < clientSupportedProtocols.size(); i++) {
            arr[i] = clientSupportedProtocols.get(i);
        }
        Arrays.sort(arr);
        // Walks the gateway versions from the last entry backwards and, for each one, scans the
        // client's sorted versions from highest down. The result is the newest gateway version the
        // client also lists. Example: gateway [1, 2, 3] and client [4, 2], sorted to [2, 4]; 3
        // matches nothing, then 2 matches and 2 is returned. "Newest" holds only while
        // CLIENT_GATEWAY_PROTOCOL_VERSION is in ascending order.
        for (int i = 0; i < SmartHomeConstant.CLIENT_GATEWAY_PROTOCOL_VERSION.size(); i++) {
            for (int j = 0; j < size; j++) {
                if (arr[size - 1 - j] == SmartHomeConstant.CLIENT_GATEWAY_PROTOCOL_VERSION
                        .get(SmartHomeConstant.CLIENT_GATEWAY_PROTOCOL_VERSION.size() - 1 - i)) {
                    return arr[size - 1 - j];
                }
            }
        }
        // Reached only when no version is shared. An empty client list leaves the maximum at 0.
        // Example: gateway [1, 2, 3] and client [5, 6] give 6 > 3, so -1 is returned; client [0]
        // or an empty list returns 0.
        int maxClientSupportedProtocol = 0;
        if (size > 0) {
            maxClientSupportedProtocol = arr[size - 1];
        }
        // Treats the last gateway entry as the gateway's highest version, which again needs an
        // ascending list.
        if (maxClientSupportedProtocol > SmartHomeConstant.CLIENT_GATEWAY_PROTOCOL_VERSION
                .get(SmartHomeConstant.CLIENT_GATEWAY_PROTOCOL_VERSION.size() - 1)) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public void onClientGetPower(ClientGetPowerRequest clientGetPowerRequest, org.java_websocket.WebSocket conn) {
        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress()))) {
            return;
        }

        ClientGetPowerResponse clientGetPowerResponse = getDevicePowerUsage(clientGetPowerRequest);

        mLocalMessageHandler.sendPowerResponse(clientGetPowerResponse, conn);
    }

    @Override
    public void onClientVoiceCommand(ClientVoiceCommand clientVoiceCommand, org.java_websocket.WebSocket conn) {
        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress()))) {
            return;
        }
        // The sentences go to the server; nothing is sent back on this connection here.
        VoiceCommandRequest voiceCommandRequest = new VoiceCommandRequest();
        voiceCommandRequest.setScentences(clientVoiceCommand.getSentences());
        mServerManager.sendVoiceCommand(voiceCommandRequest);
    }

    @Override
    public void onLocalClientChangeDeviceName(ClientChangeDeviceNameRequest clientChangeDeviceNameRequest, org.java_websocket.WebSocket conn) {
        if (!clientChangeDeviceNameRequest.isCorrectRequest())
            return;

        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress())))
            return;

        HomeDevice currentDevice = mHardwareController.getDevice(clientChangeDeviceNameRequest.getMac());
        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null) {
            return;
        }

        // The permission check comes before the device null check, so a user without the
        // permission is denied even for an unknown MAC. An unknown device otherwise gets no reply.
        if (!userObj.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }

        if (currentDevice == null)
            return;
        mHardwareController.editDeviceAliasName(currentDevice, clientChangeDeviceNameRequest.getNew_name(), userObj);
    }

    @Override
    public void onLocalClientIndicateDevice(ClientIndicateDeviceRequest clientIndicateDeviceRequest, org.java_websocket.WebSocket conn) {
        if (!clientIndicateDeviceRequest.isCorrectRequest())
            return;

        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress())))
            return;

        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null) {
            return;
        }
        if (!userObj.getPermissions().hasDevicePermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }
        mHardwareController.indicateDevice(clientIndicateDeviceRequest);
    }

    @Override
    public void onLocalClientStartOta(ClientStartOtaRequest clientStartOtaRequest, org.java_websocket.WebSocket conn) {
        if (!clientStartOtaRequest.isCorrectRequest())
            return;

        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress())))
            return;

        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null) {
            return;
        }
        if (!userObj.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }
        mHardwareController.startOta(clientStartOtaRequest);
    }

    @Override
    public void onLocalClientGetConnectedSsid(ConnectedSsidRequest clientGetConnectedSsid, org.java_websocket.WebSocket conn) {
        // This handler reads authorization from the user record through isAuthorize rather than
        // isAuthorizedLocalUser. An unknown address gets no reply.
        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null)
            return;

        if (!userObj.isAuthorize())
            return;

        // On Android, reading the connected SSID needs fine location permission. Without it, the
        // LOCATION_NOT_GRANTED error goes through broadcastConnectedSsidToUsers rather than only
        // to conn.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ClientConnectedSsidResponse clientConnectedSsidResponse = new ClientConnectedSsidResponse();
            clientConnectedSsidResponse.setError(ClientConnectedSsidResponse.ConnectedSSIDError.LOCATION_NOT_GRANTED);
            broadcastConnectedSsidToUsers(clientConnectedSsidResponse);
        } else {
            mHardwareController.getAvailableSsid(userObj, clientGetConnectedSsid.getShowPassword());
        }
    }

    @Override
    public void onLocalClientRemoveDevice(ClientRemoveDeviceRequest clientRemoveDevice, org.java_websocket.WebSocket conn) {
        if (!clientRemoveDevice.isCorrectRequest())
            return;

        if (!mUserManager.isAuthorizedLocalUser(String.valueOf(conn.getRemoteSocketAddress())))
            return;

        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null) {
            return;
        }
        if (!userObj.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }
        HomeDevice device = mHardwareController.getDevice(clientRemoveDevice.getMac());
        if (device == null)
            return;
        mHardwareController.removeDeviceFromBounded(device, userObj);
    }

    @Override
    public void onLocalClientWantSearchDevice(ClientStartSearchDeviceRequest clientWantSearchDevice, org.java_websocket.WebSocket conn) {
        if (!clientWantSearchDevice.isCorrectRequest())
            return;

        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null)
            return;

        if (!userObj.isAuthorize())
            return;
        if (!userObj.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }
        try {
            String targetWifi = "";
            String targetPassword = "";
            // There are three cases. With both SSID and password, the pair is stored in the
            // profile and broadcast before the search starts. With an SSID alone, it must equal
            // the remembered SSID so the stored password can be reused; otherwise the result is
            // PASSWORD_IS_NULL. With no SSID, the remembered pair is used as is.
            if (clientWantSearchDevice.hasSsid()) {
                targetWifi = clientWantSearchDevice.getSsid();
                if (clientWantSearchDevice.hasPassword()) {
                    targetPassword = clientWantSearchDevice.getPassword();
                    // The profile is updated before the search starts, so the new credentials stay
                    // saved even if clientWantSearchDevice then fails.
                    mProfileManager.setSsid(clientWantSearchDevice.getSsid());
                    mProfileManager.setSsidPassword(clientWantSearchDevice.getPassword());
                    ClientConnectedSsidResponse clientConnectedSsidResponse = new ClientConnectedSsidResponse();
                    clientConnectedSsidResponse.setName(mProfileManager.getSsid());
                    clientConnectedSsidResponse.setConnected(true);
                    clientConnectedSsidResponse.setRememberedPassword(true);
                    broadcastConnectedSsidToUsers(clientConnectedSsidResponse);
                } else {
                    String currentRememberedSsid = mProfileManager.getSsid();
                    if (!targetWifi.equals(currentRememberedSsid))
                        throw new AddDeviceException(AddDeviceErrorResponse.AddDeviceErrorType.PASSWORD_IS_NULL);
                    targetPassword = mProfileManager.getSsidPassword();
                }
            } else {
                targetWifi = mProfileManager.getSsid();
                targetPassword = mProfileManager.getSsidPassword();
            }
            long deviceId = mHardwareController.clientWantSearchDevice(clientWantSearchDevice.getDeviceTypes(), targetWifi, targetPassword, userObj);
            // A non-positive id sends no reply to the client.
            if (deviceId > 0) {
                DeviceSearchStartedResponse deviceSearchStartedResponse = new DeviceSearchStartedResponse(deviceId);
                mLocalMessageHandler.sendDeviceSearchStarted(deviceSearchStartedResponse, conn);
            }
        } catch (AddDeviceException ex) {
            // Errors raised in this method and errors thrown by clientWantSearchDevice both reach
            // the requester with their error type.
            AddDeviceErrorResponse addDeviceErrorResponse = new AddDeviceErrorResponse();
            addDeviceErrorResponse.setErrorType(ex.getErrorType());
            mLocalMessageHandler.sendAddDeviceError(addDeviceErrorResponse, conn);
        }
    }

    @Override
    public void onLocalClientWantJoinDevice(ClientJoinDeviceRequest clientJoinDeviceRequest, org.java_websocket.WebSocket conn) {
        if (!clientJoinDeviceRequest.isCorrectRequest())
            return;

        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null)
            return;

        if (!userObj.isAuthorize())
            return;
        if (!userObj.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }

        Room room = null;

        // Without a room id, the device is joined with a null room.
        if (clientJoinDeviceRequest.getRoomId() != null) {
            room = mRoomManager.getRoom(clientJoinDeviceRequest.getRoomId());
        }
        mHardwareController.clientWantJoinDevice(clientJoinDeviceRequest.getDeviceId(), room, userObj);
    }

    @Override
    public void onLocalClientWantErrorList(org.java_websocket.WebSocket conn) {
        ListErrorsResponse listErrorsResponse = createErrorListResponse();
        mLocalMessageHandler.sendErrorList(listErrorsResponse, conn);
    }

    @Override
    public void onLocalClientWantAddVirtualRemote(ClientAddRemoteRequest clientAddRemoteRequest, String powerCode, org.java_websocket.WebSocket conn) {
        UserObj userObj = mUserManager.getUserFromMac(String.valueOf(conn.getRemoteSocketAddress()));
        if (userObj == null)
            return;
        if (!userObj.isAuthorize())
            return;

        if (!userObj.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, conn);
            return;
        }

        // The device is looked up among paired devices only, using the request's device MAC as the
        // UUID.
        HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(clientAddRemoteRequest.getDeviceMac());

        if (homeDevice == null)
            return;

        // Only Tuya-platform and websocket devices are handled; other connection types are ignored
        // without a reply.
        if (homeDevice.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
            doClientAddTuyaRemoteCommand(homeDevice, clientAddRemoteRequest, powerCode, userObj);
        } else if (homeDevice.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
            doClientAddPrivifenRemoteCommand(homeDevice, clientAddRemoteRequest, powerCode, userObj);
        }
    }

}
