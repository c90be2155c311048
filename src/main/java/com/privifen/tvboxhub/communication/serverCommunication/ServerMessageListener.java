/*
 * Declares the callbacks through which decoded server-socket traffic reaches the hub, one method
 * per kind of message. Requests that come from a client carry the parsed payload plus a connId
 * string, and some also carry a type or state id. Acknowledgements and other gateway-level
 * messages carry only the payload or a raw string. The interface itself sets no call order.
 */
package com.privifen.tvboxhub.communication.serverCommunication;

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
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RemoveRoomRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoResponse;
import com.privifen.tvboxhub.communication.localSocket.ClientChangeDeviceNameRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientGetPowerRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientIndicateDeviceRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientStartOtaRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientVoiceCommand;
import com.privifen.tvboxhub.communication.localSocket.ConnectedSsidRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientClose;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogAck;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.CreditAccountResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.VoiceCommandResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.AdminStatePacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.ClientHandshakeFromServer;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerAck;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserObj;

/**
 * No method has a default body, so every implementation must define all of them, even ones it
 * leaves empty.
 */
public interface ServerMessageListener {

    //gateway register
    void onServerRegisterClient(UserObj userObj);
    /**
     * Carries both the authentication payload and the connId, so the implementation can tell which
     * connection the attempt belongs to.
     */
    void onServerAuthenticateClient(ClientAuthenticateRequest clientAuthenticateRequest, String connId);
    /**
     * Takes no arguments, so it only signals that authentication finished; details must come from
     * state the implementation already holds.
     */
    void onServerConnectionAuthenticated();
    /**
     * Also takes no arguments; the only information it gives is that the call happened.
     */
    void onGatewayNotRegister();

    //Client requests
    void onServerChangeDeviceNameReceived(ClientChangeDeviceNameRequest clientChangeDeviceNameRequest, String connId);

    //Basic change state
    void onServerChangeStateReceived(BasicChangeStateRequest basicChangeStateRequest, String connId, String stateId);

    //Remotes
    //from Client
    void onServerClientWantAddRemote(ClientAddRemoteRequest addDeviceRequest, String connId, String type);
    //from Gateway
    void onServerRemoteResponseReceived(String response);

    //Tuya handle respond
    void onServerTuyaResponseReceived(String response);

    //DeviceList
    void onServerClientWantSearchDevice(ClientStartSearchDeviceRequest clientStartSearchDeviceRequest, String connId);

    //join device
    void onServerClientWantJoinDevice(ClientJoinDeviceRequest clientJoinDeviceRequest, String connId);

    //remove device
    void onServerRemoveDeviceRequest(ClientRemoveDeviceRequest clientRemoveDeviceRequest, String connId);

    //get wifi ssid
    void onServerGetConnectedSsidRequest(ConnectedSsidRequest connectedSsidRequest, String connId);

    //Users connectionmanagement
    void onServerClientAcceptUser(AcceptUserRequest clientAcceptUserRequest, String connId);
    /**
     * Each client-request callback from here down to the room callbacks pairs its request object
     * with the connId it arrived on.
     */
    void onServerClientGetAudioData(AudioStorageRequest audioStorageRequest, String connId);
    /**
     * Only the connId arrives, because listing rooms needs no further input from the client.
     */
    void onServerClientGetRoomListRequest(String connId);
    /**
     * Receives the track list that the client sent in SetTrackListRequest, together with the
     * connId.
     */
    void onServerClientSetTrackList(SetTrackListRequest clientSetTrackListRequest, String connId);
    /**
     * Mirrors onServerClientAcceptUser: the same connId pairing, with a reject payload instead of
     * an accept payload.
     */
    void onServerClientRejectUser(RejectUserRequest clientRejectUserRequest, String connId);
    /**
     * Creating, changing, reordering and removing rooms each use their own request type from the
     * room DTO package.
     */
    void onServerClientWantAddRoom(NewRoomRequest clientNewRoomRequest, String connId);
    /**
     * Carries a ChangeRoomRequest, which is separate from the room-order request handled by the
     * next callback.
     */
    void onServerClientChangeRoomRequest(ChangeRoomRequest clientChangeRoomRequest, String connId);
    /**
     * Only the order of rooms is in scope here; other room edits arrive through
     * onServerClientChangeRoomRequest.
     */
    void onServerClientChangeRoomOrderRequest(ChangeRoomOrderRequest clientChangeRoomOrderRequest, String connId);
    /**
     * Removing a room arrives as its own RemoveRoomRequest with the connId.
     */
    void onServerClientRemoveRoomRequest(RemoveRoomRequest clientRemoveRoomRequest, String connId);

    //user management
    void onServerGetUserListReceived(String connId);
    /**
     * Removal and change requests for users each carry their own request object plus the connId.
     */
    void onServerClientRemoveUser(RemoveUserRequest clientRemoveUserRequest, String connId);
    /**
     * Receives a ClientChangeUserRequest with the connId of the sending client.
     */
    void onServerClientChangeUserManagement(ClientChangeUserRequest clientChangeUserRequest, String connId);

    //device List
    void onServerGetDeviceListReceived(String connId);

    //Identify device light
    void onServerIndicateDeviceRequest(ClientIndicateDeviceRequest clientIndicateDeviceRequest, String connId);


    /**
     * Takes no connId: this acknowledgement is tied to the gateway rather than to a client
     * connection.
     */
    void onServerPowerSyncReceived(SyncPowerAck syncPowerAck);
    /**
     * Like the power acknowledgement, this one arrives without a connId.
     */
    void onServerSyncLogAckReceived(SyncLogAck syncLogAck);
    /**
     * Registers a client's push id; the connId identifies which client it came from.
     */
    void onServerRegisterPushId(ClientRegisterPushId clientRegisterPushId, String connId);
    /**
     * Has no arguments, so it only marks that the gateway's own push token was acknowledged.
     */
    void onServerGatewayPushTokenAckReceived();
    /**
     * The acknowledgement comes as a raw string, not a parsed object.
     */
    void onServerPushAckReceived(String msgAck);
    /**
     * Power queries from a client arrive as ClientGetPowerRequest with the connId.
     */
    void onServerGetPower(ClientGetPowerRequest clientGetPowerRequest, String connId);
    /**
     * Carries a ClientChangeProfileRequest from a client together with its connId.
     */
    void onServerChangeProfileReceived(ClientChangeProfileRequest changeProfileRequest, String connId);

    /**
     * The gateway profile arrives as an unparsed string.
     */
    void onServerGatewayProfileReceived(String profile);


    //OTA
    void onServerStartOtaRequest(ClientStartOtaRequest clientStartOtaRequest, String connId);

    //automations
    void onServerGetBindListReceived(String connId);
    /**
     * Scenario callbacks use ScenarioObject and bind callbacks use Automation, so the two kinds of
     * automation never share a payload type.
     */
    void onServerGetScenarioList(String connId);
    /**
     * A new scenario arrives as a full ScenarioObject with the connId.
     */
    void onServerNewScenario(ScenarioObject scenarioObject, String connId);
    /**
     * A new bind arrives as a full Automation with the connId.
     */
    void onServerNewBindReceived(Automation automation, String connId);
    /**
     * Edits send the whole ScenarioObject rather than a delta.
     */
    void onServerEditScenarioReceived(ScenarioObject scenarioObject, String connId);
    /**
     * Edits send the whole Automation, the same way scenario edits do.
     */
    void onServerEditBindReceived(Automation automation, String connId);
    /**
     * Enabling a bind uses a separate request type, ClientEnableBindRequest, instead of a full
     * Automation.
     */
    void onServerEnableBindReceived(ClientEnableBindRequest request, String connId);
    /**
     * Removing a bind uses ClientRemoveBindRequest plus the connId.
     */
    void onServerRemoveBindReceived(ClientRemoveBindRequest removeBindRequest, String connId);
    /**
     * Running a scenario and removing one share the payload type ClientRemoveRunScenario, so only
     * the method called tells the two actions apart.
     */
    void onServerRunScenario(ClientRemoveRunScenario removeRunScenario, String connId);
    /**
     * Uses the same payload type as onServerRunScenario.
     */
    void onServerRemoveScenario(ClientRemoveRunScenario runScenario, String connId);

    //logs
    void onServerGetLogListReceived(ClientLogListRequest clientLogListRequestRequest, String connId);

    //voice
    void onServerVoiceCommandReceived(ClientVoiceCommand voiceCommand, String connId);
    /**
     * Receives the voice response object together with an int result code that is passed alongside
     * it.
     */
    void onServerVoiceRespReceived(VoiceCommandResponse voiceCommandRespRequest, int resultCode);

    //errors
    void onServerGetErrorList(String device);


    /**
     * Starting a hub OTA needs only the connId, unlike onServerStartOtaRequest, which carries a
     * request object.
     */
    void onServerClientWantStartHubOTA(String connId);

    /**
     * Admin state packets come without a connId.
     */
    void onServerAdminPacketReceived(AdminStatePacket adminStatePacket);
    /**
     * Device update info arrives as a DeviceUpdateInfoResponse with no connection id.
     */
    void onServerDeviceUpdateInfoReceived(DeviceUpdateInfoResponse deviceUpdateInfoRequest);

    //conn
    void onServerConnectionChanged(boolean connected);

    //handshake
    void onServerHandshakeOfClient(ClientHandshakeFromServer clientHandshakeFromClient);

    //user close
    void onServerClientClose(ClientClose clientClose);

    /**
     * Account credit information arrives with no connId.
     */
    void onServerAccountCreditReceived(CreditAccountResponse accountCreditRequest);


}
