/*
 * Defines the callbacks through which incoming local-socket client requests are handed to a
 * handler, with one method per kind of request. A method receives the parsed request object when
 * the request carries data, along with the WebSocket connection the request arrived on, so the
 * implementer can answer that same client. Methods that take only a connection stand for requests
 * with no body, such as list queries, pongs and closes.
 */
package com.privifen.tvboxhub.communication.localSocket;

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
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientRegisterRequest;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;

import org.java_websocket.WebSocket;

public interface LocalMessageListener {
    void onLocalClientIndicateDevice(ClientIndicateDeviceRequest request, WebSocket webSocket);

    void onLocalClientWantSearchDevice(ClientStartSearchDeviceRequest request, WebSocket webSocket);

    void onLocalClientWantJoinDevice(ClientJoinDeviceRequest request, WebSocket webSocket);

    void onLocalClientWantAddRoom(NewRoomRequest request, WebSocket webSocket);

    /**
     * The remote type comes as a separate argument rather than inside the request, so the handler
     * must use it to decide what kind of virtual remote to add.
     */
    void onLocalClientWantAddVirtualRemote(ClientAddRemoteRequest request, String remoteType, WebSocket webSocket);

    void onLocalClientGetAudioData(AudioStorageRequest request, WebSocket webSocket);

    void onLocalClientChangeRoomOrder(ChangeRoomOrderRequest request, WebSocket webSocket);

    void onLocalClientChangeRoom(ChangeRoomRequest request, WebSocket webSocket);

    void onLocalClientGetConnectedSsid(ConnectedSsidRequest request, WebSocket webSocket);

    /**
     * Carries only the connection that sent the pong; no payload is passed.
     */
    void onLocalClientPongReceived(WebSocket webSocket);

    void onLocalClientGetRoomList(WebSocket webSocket);

    /**
     * Uses the same ScenarioObject type as onLocalNewScenario, so the method that is called tells
     * whether a scenario is edited or created.
     */
    void onLocalClientEditScenario(ScenarioObject scenario, WebSocket webSocket);

    void onLocalClientRemoveRoom(RemoveRoomRequest request, WebSocket webSocket);

    void onLocalClientSetTrackList(SetTrackListRequest request, WebSocket webSocket);

    void onLocalClientWantErrorList(WebSocket webSocket);

    void onLocalClientRemoveDevice(ClientRemoveDeviceRequest request, WebSocket webSocket);

    /**
     * Receives only the connection of the client that closed.
     */
    void onLocalClientClose(WebSocket webSocket);

    void onLocalClientChangeUserManagement(ClientChangeUserRequest request, WebSocket webSocket);

    void onLocalClientRemoveUser(RemoveUserRequest request, WebSocket webSocket);

    void onLocalClientAcceptUser(AcceptUserRequest request, WebSocket webSocket);

    void onLocalClientRejectUser(RejectUserRequest request, WebSocket webSocket);

    void onLocalClientChangeDeviceName(ClientChangeDeviceNameRequest request, WebSocket conn);

    /**
     * The message type comes as a separate string because the request object is the generic
     * BasicChangeStateRequest.
     */
    void onLocalChangeStateReceived(BasicChangeStateRequest request, String messageType, WebSocket webSocket);

    void onLocalNewScenario(ScenarioObject scenarioObject, WebSocket webSocket);

    /**
     * New and edited binds both arrive as an Automation, so the method chosen is the only sign of
     * which action is wanted.
     */
    void onLocalNewBindReceived(Automation automation, WebSocket webSocket);

    void onLocalEditBindReceived(Automation automation, WebSocket webSocket);

    /**
     * Bind, scenario, push-id, authentication, registration, profile and log requests use DTOs
     * from the server-socket package rather than the client-request package.
     */
    void onLocalRemoveBindReceived(ClientRemoveBindRequest clientRemoveBindRequest, WebSocket webSocket);

    /**
     * List queries such as this one take no request object, only the connection to answer on.
     */
    void onLocalGetBindListReceived(WebSocket webSocket);

    void onLocalEnableBindReceived(ClientEnableBindRequest request, WebSocket webSocket);

    void onLocalGetScenarioList(WebSocket webSocket);

    /**
     * Removing and running a scenario share the ClientRemoveRunScenario type, so the callback, not
     * the request, selects the action.
     */
    void onLocalRemoveScenario(ClientRemoveRunScenario request, WebSocket webSocket);

    void onLocalRunScenario(ClientRemoveRunScenario request, WebSocket webSocket);

    void onLocalGetDeviceListReceived(WebSocket webSocket);

    void onLocalRegisterPushId(ClientRegisterPushId clientRegisterPushId, WebSocket webSocket);

    void onLocalAuthenticateReceived(ClientAuthenticateRequest clientAuthenticateRequest, WebSocket webSocket);

    void onLocalRegisterClient(ClientRegisterRequest clientRegisterRequest, WebSocket webSocket);

    void onLocalChangeProfileReceived(ClientChangeProfileRequest clientChangeProfileRequest, WebSocket webSocket);

    void onLocalGatewayProfileReceived(WebSocket webSocket);

    void onLocalGetLogListReceived(ClientLogListRequest clientLogListRequest, WebSocket webSocket);

    void onLocalHandShake(ClientHandShakeRequest request, WebSocket conn);

    void onLocalGetUserListReceived(WebSocket conn);

    /**
     * The request exposes mac, deviceId and otaId, each of which is null when its key was missing
     * from the message.
     */
    void onLocalClientStartOta(ClientStartOtaRequest request, WebSocket webSocket);

    /**
     * Unlike the device OTA start, the hub OTA start receives only a bare id string, with no
     * request object.
     */
    void onLocalClientStartHubOTA(String hubOtaId, WebSocket conn);

    void onClientGetPower(ClientGetPowerRequest request, WebSocket webSocket);

    /**
     * The command's sentence list may be empty when the message had no sentences array or failed
     * to parse.
     */
    void onClientVoiceCommand(ClientVoiceCommand request, WebSocket webSocket);

}
