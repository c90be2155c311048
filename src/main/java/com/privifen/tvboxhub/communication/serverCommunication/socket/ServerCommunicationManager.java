/*
 * Keeps one gateway connection to a remote server and sits between the socket handler and the rest
 * of the hub. The socket handler calls back into the ServerSocketMessageListener methods here.
 * Connection events move a state field through DISCONNECTED, CONNECTED, HANDSHAKED and
 * AUTHENTICATED, and doActionAccordingToState sends the next step for whichever state was just
 * entered. Client requests relayed by the server go to the ServerMessageListener, either unchanged
 * or, for registration, as a newly built UserObj. Outbound calls go the other way and reach the
 * socket only while the state is AUTHENTICATED. A static one-minute timer restarts itself and
 * reconnects whenever the state is DISCONNECTED.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.privifen.tvboxhub.communication.dto.clientRequest.AcceptUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.AudioStorageRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientChangeUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientJoinDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientRemoveDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientStartSearchDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RejectUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RemoveUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.SetTrackListRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomOrderRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RemoveRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomChangedNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomOrderChangedNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomRemovedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationEditedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationEnableChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationRemovedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BindListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ChangePowerResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ChangeStateResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ListErrorsResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.OtaProgressResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioEditedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangePoleNameNotification;
import com.privifen.tvboxhub.communication.localSocket.ClientChangeDeviceNameRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientGetPowerRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientIndicateDeviceRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientStartOtaRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientVoiceCommand;
import com.privifen.tvboxhub.communication.localSocket.ConnectedSsidRequest;
import com.privifen.tvboxhub.communication.serverCommunication.GatewayPushNotificationToken;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientClose;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SendEmailPacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogAck;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogListObject;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientRegisterRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.GatewayAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ServerHandshakeRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.VoiceCommandRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.CreditAccountResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.GatewayAuthenticationResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.ServerHandshakeResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.VoiceCommandResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.AdminStatePacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.CallRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.ClientHandshakeFromServer;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PowerLogList;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PushListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SmsRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerAck;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.UserPushTokenRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.interfaces.ServerSocketMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.types.AuthenticateStatus;
import com.privifen.tvboxhub.communication.serverCommunication.types.ServerConnectionState;
import com.privifen.tvboxhub.core.SmartHomeConstant;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest;
import com.privifen.tvboxhub.core.network.NetworkUsageObject;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserRequestState;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.utility.TimeManager;

import org.json.JSONObject;

/**
 * Used as a process-wide singleton. The only cross-call state is connectionState and the two
 * static timers, and every inbound callback and outbound send reads or writes connectionState.
 */
public class ServerCommunicationManager implements ServerSocketMessageListener {


    private final static String TAG = ".ServerCommunicationManager";

    /**
     * Created on the first getInstance call and never replaced afterwards, so every later caller
     * shares the same socket handler, listener and state.
     */
    private static ServerCommunicationManager instance;
    /**
     * Obtained from the handler's own getInstance with this object as its message listener, so
     * every socket callback in this class arrives through that handler.
     */
    ServerCommunicateSocketHandler serverSocket;
    private final ServerMessageListener mServerMessageListener;
    private final Context mContext;
    private final ProfileManager profileManager;
    /**
     * Package-private and not final. It starts as DISCONNECTED and is changed only by the
     * connection callbacks, the handshake and authentication responses, the pong callback and the
     * ping timer's onFinish. Every outbound method compares it with AUTHENTICATED before touching
     * the socket.
     */
    ServerConnectionState connectionState;

    private final int PING_TIME_PERIOD = 5000;
    private boolean isConnectToNetwork;
    private final int appVersion;

    /**
     * The constructor never calls connectToServer itself. The first connection attempt made from
     * this class comes when the retry timer finishes, 60 s after construction, unless a socket
     * callback arrives first.
     */
    private ServerCommunicationManager(Context context, ServerMessageListener serverMessageListener, int version , boolean isSecure) {
        appVersion = version;
        mContext = context;
        isConnectToNetwork = false;
        connectionState = ServerConnectionState.DISCONNECTED;
        // isSecure is passed only to the socket handler, which owns the actual connection. This
        // class just reacts to the handler's events.
        serverSocket = ServerCommunicateSocketHandler.getInstance(this, context, isSecure);
        mServerMessageListener = serverMessageListener;
        // The profile manager supplies the auth token that is read during the HANDSHAKED step of
        // doActionAccordingToState.
        profileManager = ProfileManager.getInstance(context);

        // Retries the server connection every minute while disconnected
        testTimer = new CountDownTimer(60000, 1000) {
            // The timer runs for 60000 ms with 1000 ms ticks. The ticks are ignored, and only
            // onFinish does any work.
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // It reconnects only from DISCONNECTED, so a connection that is already up, or
                // part way through handshake or authentication, is not restarted by the periodic
                // timer.
                if (connectionState == ServerConnectionState.DISCONNECTED)
                    serverSocket.connectToServer();
                // Restarting the timer inside its own onFinish makes this check repeat every 60 s.
                // Nothing in this class cancels testTimer.
                testTimer.start();
            }
        }.start();
        // Forces a reconnect when it runs out before being cancelled
        serverPingTimer = new CountDownTimer(60000, 1000) {
            // Like the retry timer, its ticks are empty and only onFinish acts.
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The state is reset before reconnecting because onConnectionChanged(true)
                // promotes only from DISCONNECTED. Without this reset, the connect event for the
                // new socket would be ignored and no handshake would be sent.
                connectionState = ServerConnectionState.DISCONNECTED;
                serverSocket.connectToServer();
                serverPingTimer.cancel();
                Log.e(TAG, "onFinish: piiiiiing timer finish");
            }
        };
    }

    /**
     * Both timers are static, so they belong to the class rather than to one instance. That
     * matches the single instance getInstance keeps.
     */
    private static CountDownTimer testTimer;
    private static CountDownTimer serverPingTimer;

    /**
     * Only the first call's arguments are used. Later calls return the existing object and ignore
     * their context, listener, version and isSecure, so a second call with isSecure false still
     * gets a manager built with whatever the first call passed.
     */
    public static ServerCommunicationManager getInstance(Context context, ServerMessageListener serverMessageListener, int appVersion   , boolean isSecure) {
        if (instance == null)
            instance = new ServerCommunicationManager(context, serverMessageListener, appVersion , isSecure);
        return instance;
    }

    public boolean isConnectToNetwork() {
        return isConnectToNetwork;
    }

    /**
     * Each callback sets the new state and then calls this method to send the matching next step.
     * DISCONNECTED connects; CONNECTED sends the handshake; HANDSHAKED sends gateway
     * authentication; AUTHENTICATED reports the link as up. For example, a connect event moves
     * DISCONNECTED to CONNECTED and a handshake goes out. An OK handshake reply then moves the
     * state to HANDSHAKED and an authenticate request goes out.
     */
    private void doActionAccordingToState() {
        if (connectionState == ServerConnectionState.DISCONNECTED)
            serverSocket.connectToServer();
        else if (connectionState == ServerConnectionState.CONNECTED) {
            ServerHandshakeRequest serverHandshakeRequest = new ServerHandshakeRequest();
            // The gateway protocol number is fixed here. The supported protocols come from a
            // shared constant, and the app version is the one given to the first getInstance call.
            serverHandshakeRequest.setGatewayProtocol(2);
            serverHandshakeRequest.setSupportedProtocols(SmartHomeConstant.CLIENT_GATEWAY_PROTOCOL_VERSION);
            serverHandshakeRequest.setGatewayAppVersion(appVersion);
            serverSocket.sendHandShakeRequest(serverHandshakeRequest);
        } else if (connectionState == ServerConnectionState.HANDSHAKED) {
            GatewayAuthenticateRequest gatewayAuthenticateRequest = new GatewayAuthenticateRequest();
            // The token is read from ProfileManager at each authentication attempt, so a token
            // stored later is used on the next attempt without recreating this object.
            gatewayAuthenticateRequest.setAuth_token(profileManager.getAuthToken());
            serverSocket.sendGatewayAuthenticate(gatewayAuthenticateRequest);
        } else if (connectionState == ServerConnectionState.AUTHENTICATED){
            // The ping timer is cancelled, and the listener hears true only here. That means only
            // after the full handshake and authentication, never on a bare socket connect.
            serverPingTimer.cancel();
             mServerMessageListener.onServerConnectionChanged(true);
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if(!isConnected) {
            mServerMessageListener.onServerConnectionChanged(isConnected);
        }
        if (isConnected) {
            // Only a connect seen while DISCONNECTED starts the sequence. A repeated connect event
            // in CONNECTED, HANDSHAKED or AUTHENTICATED changes nothing, so the handshake is not
            // sent twice.
            if (connectionState == ServerConnectionState.DISCONNECTED) {
                connectionState = ServerConnectionState.CONNECTED;
                doActionAccordingToState();
            }
        } else
            connectionState = ServerConnectionState.DISCONNECTED;
    }

    @Override
    public void onServerHandshakeResponseReceived(ServerHandshakeResponse response) {
        // A status other than OK drops the state to DISCONNECTED so the retry timer reconnects
        // later.
        if (response.getStatus() == ServerHandshakeResponse.StatusType.OK) {
            // An OK handshake moves straight on to gateway authentication inside the same call.
            connectionState = ServerConnectionState.HANDSHAKED;
            doActionAccordingToState();
        } else
            connectionState = ServerConnectionState.DISCONNECTED;
    }

    @Override
    public void onServerAuthenticateReceived(GatewayAuthenticationResponse gatewayAuthenticationResponse) {
        // An OK status sets AUTHENTICATED before any listener hears about it, so sends made from
        // inside the listener callbacks already pass the AUTHENTICATED gate.
        if (gatewayAuthenticationResponse.getStatus() == AuthenticateStatus.OK) {
            connectionState = ServerConnectionState.AUTHENTICATED;
            // The order of notifications is fixed: onServerConnectionAuthenticated first, then
            // onServerConnectionChanged(true) from inside doActionAccordingToState.
            mServerMessageListener.onServerConnectionAuthenticated();
            doActionAccordingToState();
        } else {
            // On a rejected authentication the state stays HANDSHAKED, so the retry timer does not
            // authenticate again; the listener is told the gateway is not registered.
            if (mServerMessageListener != null) {
                mServerMessageListener.onGatewayNotRegister();
            }

        }
    }

    @Override
    public void onClientRegisterRequestReceived(ClientRegisterRequest clientRegisterRequest, String serverToken) {
        UserObj userObj = new UserObj();
        userObj.setMobileBrand(clientRegisterRequest.getMobile_brand());
        userObj.setMobileModel(clientRegisterRequest.getMobile_model());
        userObj.setToken(clientRegisterRequest.getClientToken());
        userObj.setServerToken(serverToken);
        // Every registration arriving this way starts as SUSPENDED. Separate accept, reject and
        // remove requests are forwarded further down.
        userObj.setRequestState(UserRequestState.SUSPENDED);
        userObj.setAvatarId(clientRegisterRequest.getAvatar());
        userObj.setName(clientRegisterRequest.getName());

        userObj.setOsVersion(clientRegisterRequest.getOs_version());
        // The last-access time is the gateway's current time at receipt, not any time taken from
        // the request.
        userObj.setLastAccessDate(TimeManager.getInstance().getCurrentTime());
        // This marks the user as having arrived over the server connection rather than another
        // path.
        userObj.setUserConnectionType(UserConnectionType.FROM_SERVER);
        userObj.setLanguage(clientRegisterRequest.getLanguage());

        if (mServerMessageListener != null)
            mServerMessageListener.onServerRegisterClient(userObj);

    }

    @Override
    public void onClientAuthenticateRequestReceived(ClientAuthenticateRequest clientAuthenticateRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerAuthenticateClient(clientAuthenticateRequest, serverToken);
    }

    @Override
    public void onClientGetLogListReceived(ClientLogListRequest clientLogListRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGetLogListReceived(clientLogListRequest, serverToken);
    }

    @Override
    public void onClientGetUserListReceived(String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGetUserListReceived(serverToken);
    }

    @Override
    public void onClientGetBindListReceived(String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGetBindListReceived(serverToken);
    }

    @Override
    public void onClientGetDeviceListReceived(String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGetDeviceListReceived(serverToken);
    }

    @Override
    public void onClientChangeStateReceived(BasicChangeStateRequest basicChangeStateRequest, String serverToken, String pin) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerChangeStateReceived(basicChangeStateRequest, serverToken, pin);
    }

    @Override
    public void onClientNewBindReceived(Automation automation, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerNewBindReceived(automation, serverToken);
    }

    @Override
    public void onClientEnableBindReceived(ClientEnableBindRequest clientEnableBindRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerEnableBindReceived(clientEnableBindRequest, serverToken);
    }

    @Override
    public void onClientRemoveBindReceived(ClientRemoveBindRequest clientRemoveBindRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerRemoveBindReceived(clientRemoveBindRequest, serverToken);
    }

    @Override
    public void onClientChangeProfileReceived(ClientChangeProfileRequest clientChangeProfileRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerChangeProfileReceived(clientChangeProfileRequest, serverToken);
    }

    @Override
    public void onClientGatewayProfileReceived(String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGatewayProfileReceived(serverToken);
    }

    @Override
    public void onClientRegisterPushId(ClientRegisterPushId clientRegisterPushId, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerRegisterPushId(clientRegisterPushId, serverToken);
    }

    @Override
    public void onServerRegisterPushIdAckReceived(String pushAck) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerPushAckReceived(pushAck);
    }

    @Override
    public void onServerAdminStateChanged(AdminStatePacket adminStatePacket) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerAdminPacketReceived(adminStatePacket);
    }

    @Override
    public void onPongReceived() {
        serverPingTimer.cancel();
        // If the state was reset to DISCONNECTED but a pong still arrives, the link is treated as
        // alive. The state becomes CONNECTED and the handshake is resent without waiting for the
        // 60 s retry.
        if (connectionState == ServerConnectionState.DISCONNECTED) {
            connectionState = ServerConnectionState.CONNECTED;
            doActionAccordingToState();
        }
    }

    @Override
    public void onClientClose(ClientClose clientClose) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientClose(clientClose);
    }

    @Override
    public void onServerGatewayPushTokenAckReceived() {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGatewayPushTokenAckReceived();
    }

    @Override
    public void onServerSyncLogAckReceived(SyncLogAck syncLogAck) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerSyncLogAckReceived(syncLogAck);
    }

    @Override
    public void onClientGetScenarioList(String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGetScenarioList(serverToken);
    }

    @Override
    public void onClientNewScenario(ScenarioObject scenarioObject, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerNewScenario(scenarioObject, serverToken);
    }

    @Override
    public void onClientRemoveScenario(ClientRemoveRunScenario removeRunScenario, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerRemoveScenario(removeRunScenario, serverToken);
    }

    @Override
    public void onClientRunScenario(ClientRemoveRunScenario removeRunScenario, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerRunScenario(removeRunScenario, serverToken);
    }

    @Override
    public void onServerVoiceResponseReceived(VoiceCommandResponse voiceCommandResponse, int responseCode) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerVoiceRespReceived(voiceCommandResponse, responseCode);
    }

    @Override
    public void onServerSyncPowerAckReceived(SyncPowerAck syncPowerAck) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerPowerSyncReceived(syncPowerAck);
    }

    @Override
    public void onClientGetPower(ClientGetPowerRequest clientGetPowerRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGetPower(clientGetPowerRequest, serverToken);
    }

    @Override
    public void onServerAccountCreditReceived(CreditAccountResponse creditAccountResponse) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerAccountCreditReceived(creditAccountResponse);
    }

    @Override
    public void onClientChangeDeviceName(ClientChangeDeviceNameRequest clientChangeDeviceNameRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerChangeDeviceNameReceived(clientChangeDeviceNameRequest, serverToken);
    }

    @Override
    public void onClientGetConnectedSsidRequest(ConnectedSsidRequest connectedSsidRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGetConnectedSsidRequest(connectedSsidRequest, serverToken);
    }

    @Override
    public void onClientIndicateDeviceRequest(ClientIndicateDeviceRequest clientIndicateDeviceRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerIndicateDeviceRequest(clientIndicateDeviceRequest, serverToken);
    }

    @Override
    public void onClientStartOtaRequest(ClientStartOtaRequest clientStartOtaRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerStartOtaRequest(clientStartOtaRequest, serverToken);
    }

    @Override
    public void onClientRemoveDevice(ClientRemoveDeviceRequest removeDeviceRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerRemoveDeviceRequest(removeDeviceRequest, serverToken);
    }

    @Override
    public void onClientWantJoinDevice(ClientJoinDeviceRequest clientJoinDeviceRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientWantJoinDevice(clientJoinDeviceRequest, serverToken);
    }

    @Override
    public void onClientWantSearchDevice(ClientStartSearchDeviceRequest clientStartSearchDeviceRequest, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientWantSearchDevice(clientStartSearchDeviceRequest, serverToken);
    }

    @Override
    public void onDeviceUpdateInfoReceived(DeviceUpdateInfoResponse response) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerDeviceUpdateInfoReceived(response);
    }

    @Override
    public void onClientGetErrorList(String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerGetErrorList(serverToken);

    }

    @Override
    public void onTuyaResponseReceived(String tuyaResponse) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerTuyaResponseReceived(tuyaResponse);
    }

    @Override
    public void onClientAddVirtualRemote(ClientAddRemoteRequest addRemoteRequest, String deviceType, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientWantAddRemote(addRemoteRequest, deviceType, serverToken);
    }

    @Override
    public void onClientAddNewRoom(NewRoomRequest request, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientWantAddRoom(request, serverToken);
    }

    @Override
    public void onClientGetRoomList(String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientGetRoomListRequest(serverToken);
    }

    @Override
    public void onClientChangeRoomOrder(ChangeRoomOrderRequest changeRoomOrderRequest, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientChangeRoomOrderRequest(changeRoomOrderRequest, token);
    }

    @Override
    public void onClientChangeRoom(ChangeRoomRequest changeRoomRequest, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientChangeRoomRequest(changeRoomRequest, token);
    }

    @Override
    public void onClientRemoveRoom(RemoveRoomRequest removeRoomRequest, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientRemoveRoomRequest(removeRoomRequest, token);
    }

    @Override
    public void onClientStartsHubOTA(String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientWantStartHubOTA(token);
    }

    @Override
    public void onClientRemoveUser(RemoveUserRequest request, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientRemoveUser(request, token);
    }

    @Override
    public void onClientRejectUser(RejectUserRequest request, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientRejectUser(request, token);

    }

    @Override
    public void onClientAcceptUser(AcceptUserRequest request, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientAcceptUser(request, token);

    }

    @Override
    public void onClientChangeUserManagement(ClientChangeUserRequest request, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientChangeUserManagement(request, token);

    }

    @Override
    public void onClientGetAudioData(AudioStorageRequest request, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientGetAudioData(request, token);

    }

    @Override
    public void onClientSetTrackList(SetTrackListRequest setTrackListRequest, String token) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerClientSetTrackList(setTrackListRequest, token);

    }

    @Override
    public void onRemoteResponseReceived(String remoteResponse) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerRemoteResponseReceived(remoteResponse);
    }

    @Override
    public void onClientEditBindReceived(Automation automation, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerEditBindReceived(automation, serverToken);
    }

    @Override
    public void onClientEditScenarioReceived(ScenarioObject scenarioObject, String serverToken) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerEditScenarioReceived(scenarioObject, serverToken);
    }

    @Override
    public void onServerHandshakeOfClient(ClientHandshakeFromServer clientHandshakeFromServer) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerHandshakeOfClient(clientHandshakeFromServer);
    }

    @Override
    public void onClientVoiceCommandRequest(ClientVoiceCommand clientVoiceCommand, String from) {
        if (mServerMessageListener != null)
            mServerMessageListener.onServerVoiceCommandReceived(clientVoiceCommand, from);
    }

    public void broadcastChangeState(ChangeStateResponse changeStateRequest) {
        // Every outbound method from here on checks for AUTHENTICATED. In any other state, for
        // example HANDSHAKED while authentication is pending, the message is not sent and the
        // caller is not told. Nothing is queued for later.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(changeStateRequest, ClientMessageEvent.CHANGE_STATE_EVENT);
    }

    public void broadcastOtaProgress(OtaProgressResponse otaProgressResponse) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(otaProgressResponse, ClientMessageEvent.OTA_PROGRESS_EVENT);
    }

    public void broadcastNewChangeState(BasicChangeStateNotification changeStateNotification) {
        // This uses the same CHANGE_STATE_EVENT as broadcastChangeState and
        // broadcastLampPoleNameChanged. Those events differ only in the payload object passed.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(changeStateNotification, ClientMessageEvent.CHANGE_STATE_EVENT);
    }

    public void broadcastDeviceList(DeviceListResponse response) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(response, ClientMessageEvent.GET_DEVICE_LIST_EVENT);
    }

    public void broadcastBindList(BindListResponse response) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(response, ClientMessageEvent.GET_BIND_LIST_EVENT);
    }

    public void broadcastUserList(UserListResponse response) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(response, ClientMessageEvent.GET_USER_LIST_EVENT);
    }

    public void broadcastScenarioList(ScenarioListResponse scenarioListResponse) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(scenarioListResponse, ClientMessageEvent.GET_SCENARIO_LIST_EVENT);
    }

    public void broadcastAvailableSsidToUsers(ClientConnectedSsidResponse clientConnectedSsidResponse) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(clientConnectedSsidResponse, ClientMessageEvent.CONNECTED_SSID_EVENT);
    }

    public void sendCloseClient(ClientClose clientClose) {
        // This goes through a dedicated socket method rather than broadcastMessageToClient, so it
        // carries no ClientMessageEvent here.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendCloseClient(clientClose);
    }

    public void broadcastGatewayProfile(GatewayProfileResponse gatewayProfileResponse) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(gatewayProfileResponse, ClientMessageEvent.GATEWAY_PROFILE_EVENT);
    }

    public void broadcastChangePower(ChangePowerResponse changePowerResponse) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(changePowerResponse, ClientMessageEvent.CHANGE_POWER_EVENT);
    }

    public void sendUserPushToken(UserPushTokenRequest userPushTokenRequest) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendUserPushToken(userPushTokenRequest);
    }

    public void sendPushNotification(PushListRequest pushListRequest) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendPushNotification(pushListRequest);

    }

    public void sendAdminPacketAck() {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendAdminPacketAck();

    }

    public void sendGatewayPushId(GatewayPushNotificationToken gatewayPushNotificationToken) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendGatewayPushId(gatewayPushNotificationToken);
    }

    public void sendSyncLog(SyncLogListObject syncLogListObject) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendSyncLog(syncLogListObject);
    }

    public void sendBufferdPushNotification(String pack) {
        // The payload is an already-built string handed straight to the socket.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendBufferedPushNotif(pack);
    }

    public void sendEmail(SendEmailPacket sendEmailPacket) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendEmail(sendEmailPacket);
    }

    public void sendUpdateInfo(DeviceUpdateInfoRequest updateInfoRequest) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendUpdateForDevice(updateInfoRequest);
    }

    public void broadcastListErrorsResponse(ListErrorsResponse listErrorsResponse) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(listErrorsResponse, ClientMessageEvent.ERROR_LIST_EVENT);
    }

    public void sendVoiceCommand(VoiceCommandRequest voiceCommandRequest) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendVoiceCommand(voiceCommandRequest);
    }

    public void sendNetworkUsage(NetworkUsageObject networkUsageObject) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendNetworkUse(networkUsageObject);
    }

    public void sendSyncUserState(UserSyncState userSyncState) {
        // UserSyncState is used without an import, so it resolves from this class's own package.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendSynUserState(userSyncState);
    }

    public void sendSyncPowerLog(PowerLogList powerLogList) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendSyncPowerLog(powerLogList);
    }

    public void broadcastDeviceChangeState(JSONObject sensor) {
        // A raw JSONObject takes its own socket method instead of the typed broadcast with an
        // event tag.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastDeviceChangeState(sensor);
    }

    public void sendRequestRemoteToken() {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendRequestRemoteToken();
    }

    public void sendCallRequest(CallRequest callRequest) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendCallRequest(callRequest);
    }

    public void sendSmsRequest(SmsRequest smsRequest) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendSmsRequest(smsRequest);
    }

    public void sendCreditRequest() {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendCreditRequest();
    }

    public void sendMessageToClient(GatewayResponse gatewayResponse, String clientToken, ClientMessageEvent clientMessageEvent) {
        // This addresses one client by its token, unlike the broadcast methods, which pass no
        // recipient.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendClientResponse(gatewayResponse, clientToken, clientMessageEvent);
    }

    public void sendTuyaRequest(TuyaRequest tuyaRequest) {
        // This is one of two senders that log when the message is dropped while not authenticated;
        // most of the others return silently.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendTuyaRequest(tuyaRequest);
        else
            Log.e(TAG, "Not Connected To Lumora");
    }


    public void broadcastLampPoleNameChanged(LampChangePoleNameNotification lampChangePoleNameNotification) {
        // A pole name change is sent under CHANGE_STATE_EVENT rather than an event of its own.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(lampChangePoleNameNotification, ClientMessageEvent.CHANGE_STATE_EVENT);
    }

    public void broadcastDebugLog(DebugLogNotification debugLogNotification) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(debugLogNotification, ClientMessageEvent.DEBUG_LOG);
    }

    public void broadcastUserChanged(UserChangedNotification userChangedNotification) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(userChangedNotification, ClientMessageEvent.CHANGE_USER);
    }

    public void broadcastNewRoomNotification(NewRoomNotification newRoomNotification) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(newRoomNotification, ClientMessageEvent.NEW_ROOM);
    }

    public void broadcastRoomRemoved(RoomRemovedNotification roomRemovedNotification) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(roomRemovedNotification, ClientMessageEvent.REMOVE_ROOM);
    }

    public void broadcastRoomOrderChangedNotification(RoomOrderChangedNotification roomOrderChangedNotification) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(roomOrderChangedNotification, ClientMessageEvent.CHANGE_ROOM_ORDER);
    }

    public void broadcastRoomChangedNotification(RoomChangedNotification roomChangedNotification) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(roomChangedNotification, ClientMessageEvent.CHANGE_ROOM);
    }


    public void sendRemoteRequest(RemoteRequest remoteRequest) {
        // Like sendTuyaRequest, it logs an error when it drops the request outside AUTHENTICATED.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.sendRemoteRequest(remoteRequest);
        else
            Log.e(TAG, "Not Connected To Lumora");
    }

    public boolean isServerConnectionEstablished() {
        // Callers can test this before sending, because the send methods otherwise drop messages
        // without returning any result.
        return connectionState == ServerConnectionState.AUTHENTICATED;
    }

    public void broadcastAutomationEnableChanged(AutomationEnableChangedNotification automationEnableChangedNotification) {
        // The automation broadcasts use the bind event names, so automations and binds share one
        // set of client events.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(automationEnableChangedNotification, ClientMessageEvent.ENABLE_BIND_EVENT);
    }

    public void broadcastAutomationRemoved(AutomationRemovedNotification automationRemovedNotification) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(automationRemovedNotification, ClientMessageEvent.REMOVE_BIND_EVENT);
    }

    public void broadcastAutomationEdited(AutomationEditedResponse automationEditedResponse) {
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(automationEditedResponse, ClientMessageEvent.EDIT_BIND_EVENT);
    }

    public void broadcastScenarioEdited(ScenarioEditedResponse scenarioEditedResponse) {
        // Edited scenarios go to every client under EDIT_SCENARIO_EVENT, with the same
        // AUTHENTICATED gate as the other broadcasts.
        if (connectionState == ServerConnectionState.AUTHENTICATED)
            serverSocket.broadcastMessageToClient(scenarioEditedResponse, ClientMessageEvent.EDIT_SCENARIO_EVENT);
    }
}
