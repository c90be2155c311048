/*
 * Declares the callbacks through which the socket layer hands parsed server traffic to the rest of
 * the hub. Methods named onClient... receive a request relayed from a client, usually as a typed
 * payload object plus the packetId string of the packet it arrived in. Methods named onServer...
 * receive the server's own responses and acknowledgements, with no packetId. onConnectionChanged
 * and onPongReceived report the state of the link rather than a message. Every method is abstract,
 * so a message type added here must be handled by each implementing class before it compiles.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.interfaces;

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
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientRegisterRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.CreditAccountResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.GatewayAuthenticationResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.ServerHandshakeResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.VoiceCommandResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.AdminStatePacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.ClientHandshakeFromServer;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerAck;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;

public interface ServerSocketMessageListener {

    /**
     * Client callbacks put the parsed payload first and the packetId string second, and this order
     * is kept throughout the interface.
     */
    void onClientAuthenticateRequestReceived(ClientAuthenticateRequest clientAuthenticateRequest, String packetId);

    void onServerAuthenticateReceived(GatewayAuthenticationResponse gatewayAuthenticationResponse);

    /**
     * The device state is passed as a raw String, so the implementer has to parse it.
     */
    void onTuyaResponseReceived(String deviceState );

    void onRemoteResponseReceived(String clientId);

    void onDeviceUpdateInfoReceived(DeviceUpdateInfoResponse updateInfoResponse);

    /**
     * The duration is passed as a separate int next to the parsed response, not read from it.
     */
    void onServerVoiceResponseReceived(VoiceCommandResponse voiceCommandResponse, int duration);

    /**
     * The argument is a plain flag, true when connected and false when not, not a
     * ServerConnectionState value.
     */
    void onConnectionChanged(boolean isConnected);

    void onClientChangeProfileReceived(ClientChangeProfileRequest clientChangeProfileRequest, String packetId);

    /**
     * Requests with no body, such as the gateway profile and the device, scenario, room, bind,
     * user and error lists, receive only the packetId.
     */
    void onClientGatewayProfileReceived(String packetId);

    void onClientGetDeviceListReceived(String packetId);

    /**
     * Takes two String identifiers, sourceId and id, instead of a single packetId. Both are
     * Strings, so swapping them at a call site still compiles.
     */
    void onClientChangeStateReceived(BasicChangeStateRequest changeStateRequest, String sourceId , String id);

    /**
     * New and edited scenarios share the ScenarioObject type (see onClientEditScenarioReceived),
     * so only the method called tells a create from an edit.
     */
    void onClientNewScenario(ScenarioObject scenarioObject, String packetId);

    /**
     * Run and remove share ClientRemoveRunScenario as their payload, so the method chosen decides
     * which action is taken.
     */
    void onClientRunScenario(ClientRemoveRunScenario clientRemoveRunScenario, String packetId);

    void onClientRemoveScenario(ClientRemoveRunScenario clientRemoveRunScenario, String packetId);

    void onClientGetScenarioList(String packetId);

    void onClientGetRoomList(String packetId);

    /**
     * New and edited binds both arrive as an Automation (see onClientEditBindReceived), and again
     * only the method distinguishes them.
     */
    void onClientNewBindReceived(Automation automation, String packetId);

    void onClientRemoveBindReceived(ClientRemoveBindRequest clientRemoveBindRequest, String packetId);

    void onClientEnableBindReceived(ClientEnableBindRequest clientEnableBindRequest, String packetId);

    void onClientGetBindListReceived(String packetId);

    void onClientGetUserListReceived(String packetId);

    void onClientIndicateDeviceRequest(ClientIndicateDeviceRequest clientIndicateDeviceRequest, String packetId);

    void onClientWantJoinDevice(ClientJoinDeviceRequest clientJoinDeviceRequest, String packetId);

    void onClientStartsHubOTA(String packetId);

    void onClientVoiceCommandRequest(ClientVoiceCommand clientVoiceCommand, String packetId);

    void onClientGetLogListReceived(ClientLogListRequest clientLogListRequest, String packetId);

    void onClientAcceptUser(AcceptUserRequest acceptUserRequest, String packetId);

    void onClientRejectUser(RejectUserRequest rejectUserRequest, String packetId);

    void onClientRemoveUser(RemoveUserRequest removeUserRequest, String packetId);

    void onClientChangeUserManagement(ClientChangeUserRequest clientChangeUserRequest, String packetId);

    void onClientAddNewRoom(NewRoomRequest newRoomRequest, String packetId);

    void onClientChangeRoom(ChangeRoomRequest changeRoomRequest, String packetId);

    void onClientChangeRoomOrder(ChangeRoomOrderRequest changeRoomOrderRequest, String packetId);

    void onClientRemoveRoom(RemoveRoomRequest removeRoomRequest, String packetId);

    void onClientChangeDeviceName(ClientChangeDeviceNameRequest clientChangeDeviceNameRequest, String packetId);

    void onClientWantSearchDevice(ClientStartSearchDeviceRequest clientStartSearchDeviceRequest, String packetId);

    void onClientRemoveDevice(ClientRemoveDeviceRequest clientRemoveDeviceRequest, String packetId);

    void onClientEditScenarioReceived(ScenarioObject scenarioObject, String packetId);

    void onClientEditBindReceived(Automation automation, String packetId);

    void onClientGetConnectedSsidRequest(ConnectedSsidRequest connectedSsidRequest, String packetId);

    void onClientGetAudioData(AudioStorageRequest audioStorageRequest, String packetId);

    void onClientStartOtaRequest(ClientStartOtaRequest clientStartOtaRequest, String packetId);

    /**
     * Server-originated replies such as the handshake, admin state and sync acknowledgements take
     * only their response object.
     */
    void onServerHandshakeResponseReceived(ServerHandshakeResponse serverHandshakeResponse);

    /**
     * A client close notice carries just its ClientClose payload, with no packetId.
     */
    void onClientClose(ClientClose clientClose);

    void onClientGetPower(ClientGetPowerRequest clientGetPowerRequest, String packetId);

    void onServerAdminStateChanged(AdminStatePacket adminStatePacket);

    void onServerSyncPowerAckReceived(SyncPowerAck syncPowerAck);

    void onServerSyncLogAckReceived(SyncLogAck syncLogAck);

    void onServerHandshakeOfClient(ClientHandshakeFromServer clientHandshakeFromServer);

    /**
     * Takes clientId and replyId as two separate Strings in place of packetId, so callers must
     * pass them in that order.
     */
    void onClientAddVirtualRemote(ClientAddRemoteRequest clientAddRemoteRequest, String clientId, String replyId);

    void onClientRegisterRequestReceived(ClientRegisterRequest clientRegisterRequest, String packetId);

    /**
     * Called with no arguments: the implementer learns only that a pong arrived.
     */
    void onPongReceived();

    void onClientRegisterPushId(ClientRegisterPushId clientRegisterPushId, String packetId);

    void onClientGetErrorList(String packetId);

    /**
     * The acknowledged registration id arrives as a bare String, not a DTO.
     */
    void onServerRegisterPushIdAckReceived(String regId);

    /**
     * Takes no arguments, so the acknowledgement carries no token value.
     */
    void onServerGatewayPushTokenAckReceived();

    void onServerAccountCreditReceived(CreditAccountResponse creditAccountResponse);

    void onClientSetTrackList(SetTrackListRequest setTrackListRequest, String packetId);
}
