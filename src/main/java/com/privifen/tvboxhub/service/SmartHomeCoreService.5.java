package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientDiscardTempRemoteRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientGetRemoteBrandsRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientGetRemoteIndicesRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientJoinRemoteCommandRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientTestCommandRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.AddRemoteError;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.ClientCategoriesResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.ClientRemoteBrandsResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.ClientRemoteIndicesResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.RemoteJoinedNotification;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.AddVirtualDeviceCallBack;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteBrandsCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteCategoriesCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteIndexCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.TestCommandCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteBrandsCallback;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteIndexCallback;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.WebSocket;

/**
 * Hub service that receives client requests over the server link and over the local socket, and
 * answers each one on the channel it came in on.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener,
        HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener{

    public UserManager mUserManager;
    ServerCommunicationManager mServerManager;
    private LocalMessageHandler mLocalMessageHandler;
    /**
     * Cached server-link flag. Only the Tuya remote flow reads it; the Privifen flow asks
     * mServerManager directly.
     */
    private boolean isConnectServer = false;

    /**
     * Handles one step of adding a virtual remote through a Tuya IR blaster. The step is chosen by
     * request.getSubEvent(), and packetData is parsed again into the matching request type for
     * that step. If the device is null or is not TUYA_REMOTE, the method returns without sending
     * any reply.
     */
    private void doClientAddTuyaRemoteCommand(HomeDevice device, ClientAddRemoteRequest request,
                                                String packetData, UserObj clientUser) {
        if (device != null && device.getDeviceType() == HomeDeviceType.TUYA_REMOTE){
            // The device must be connected before the server link is checked. A disconnected
            // blaster is reported as DEVICE_IS_DISCONNECT even when the server is also down.
            if (device.getConnectionState() != ConnectionState.CONNECTED){
                AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.DEVICE_IS_DISCONNECT);
                // Every reply in both flows is routed by connection type. Server-side users are
                // answered through their server token under ADD_VIRTUAL_REMOTE, and everyone else
                // through their local WebSocket.
                if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                    mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                } else {
                    mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                }
                return;
            }
            if (!isConnectServer){
                AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.GATEWAY_NOT_CONNECT_TO_SERVER);
                if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                    mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                } else {
                    mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                }
                return;
            }
            // This cast is only reached after the TUYA_REMOTE type check above, so the device is
            // expected to be a TuyaIrRemoteDevice.
            TuyaIrRemoteDevice remoteDevice = (TuyaIrRemoteDevice) device;
            switch (request.getSubEvent()){
                case GET_SUB_TYPES:
                    // The callbacks capture request and clientUser, so a late answer still goes to
                    // the user who asked and carries the original device MAC.
                    remoteDevice.getTuyaRemoteCategories(new GetRemoteCategoriesCallback() {
                        @Override
                        public void onRemoteCategoriesReceived(List<RemoteCategoryResponse.RemoteCategory> items) {
                            List<HomeDeviceType> categories = new ArrayList<>();
                            for (RemoteCategoryResponse.RemoteCategory item: items) {
                                // Each category name is mapped to a HomeDeviceType. Names that map
                                // to UNKNOWN are dropped, so the client may get an empty list when
                                // no category is recognised.
                                TuyaVirtualRemoteType type = TuyaVirtualRemoteType.fromString(item.getCategoryName());
                                HomeDeviceType remoteType = type.getHomeDeviceType();
                                if (remoteType != HomeDeviceType.UNKNOWN){
                                    categories.add(remoteType);
                                }
                            }
                            ClientCategoriesResponse response = new ClientCategoriesResponse(request.getDeviceMac(), categories);
                            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                mServerManager.sendMessageToClient(response, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                            } else {
                                mLocalMessageHandler.sendAddRemoteMessage(response, clientUser.getSocket());
                            }
                        }

                        @Override
                        public void onGetRemoteCategoryTimeout() {
                            // A timeout reaches the client only as UNDEFINED_ERROR. No more
                            // specific error type is used in any callback.
                            AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.UNDEFINED_ERROR);
                            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                            } else {
                                mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                            }
                        }
                    });
                    break;
                case TEST_COMMAND:
                    ClientTestCommandRequest testCommandRequest = new ClientTestCommandRequest(packetData);
                    // The client sends a HomeDeviceType, which is turned into the Tuya remote type
                    // here. clientUser is passed on with the command.
                    remoteDevice.testFunction(TuyaVirtualRemoteType.fromHomeDeviceType(testCommandRequest.getDeviceType()), testCommandRequest.getIndex(),
                            testCommandRequest.getFunction(), clientUser, new TestCommandCallback() {
                                @Override
                                public void onTestCommandResultReceived(boolean result) {
                                }

                                @Override
                                public void onTestCommandTimeout() {
                                    AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.UNDEFINED_ERROR);
                                    if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                        mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                                    } else {
                                        mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                                    }
                                }
                            });
                    break;
                case GET_REMOTE_BRANDS:
                    ClientGetRemoteBrandsRequest getRemoteBrandsRequest = new ClientGetRemoteBrandsRequest(packetData);
                    // The Tuya call takes the remote type value, while the response below echoes
                    // the client's own HomeDeviceType so the client can match it to its request.
                    remoteDevice.getTuyaRemoteBrands(TuyaVirtualRemoteType.fromHomeDeviceType(getRemoteBrandsRequest.getDeviceType()).getValue(),
                            new GetRemoteBrandsCallback() {
                        @Override
                        public void onRemoteBrandsReceived(List<BrandItem> brands) {
                            ClientRemoteBrandsResponse clientRemoteBrandsResponse =
                                    new ClientRemoteBrandsResponse(request.getDeviceMac(), getRemoteBrandsRequest.getDeviceType(), brands);
                            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                mServerManager.sendMessageToClient(clientRemoteBrandsResponse, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                            } else {
                                mLocalMessageHandler.sendAddRemoteMessage(clientRemoteBrandsResponse, clientUser.getSocket());
                            }
                        }

                        @Override
                        public void onGetRemoteBrandsTimeout() {
                            AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.UNDEFINED_ERROR);
                            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                            } else {
                                mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                            }
                        }
                    });
                    break;
                case GET_REMOTE_INDICES:
                    ClientGetRemoteIndicesRequest getRemoteIndicesRequest = new ClientGetRemoteIndicesRequest(packetData);
                    // Indices are looked up per remote type and brand. Both are echoed back in the
                    // response together with the device MAC.
                    remoteDevice.getTuyaRemoteIndexes(TuyaVirtualRemoteType.fromHomeDeviceType(getRemoteIndicesRequest.getDeviceType()).getValue(),
                            getRemoteIndicesRequest.getBrandId(), new GetRemoteIndexCallback() {
                        @Override
                        public void onRemoteIndexReceived(List<String> indexes) {
                            ClientRemoteIndicesResponse clientRemoteIndicesResponse =
                                    new ClientRemoteIndicesResponse(request.getDeviceMac(), getRemoteIndicesRequest.getDeviceType(), getRemoteIndicesRequest.getBrandId(), indexes);
                            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                mServerManager.sendMessageToClient(clientRemoteIndicesResponse, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                            } else {
                                mLocalMessageHandler.sendAddRemoteMessage(clientRemoteIndicesResponse, clientUser.getSocket());
                            }
                        }

                        @Override
                        public void onGetRemoteIndexTimeout() {
                            AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.UNDEFINED_ERROR);
                            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                            } else {
                                mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                            }
                        }
                    });

                    break;
                case JOIN_VIRTUAL_REMOTE:
                    ClientJoinRemoteCommandRequest clientJoinRemoteCommandRequest = new ClientJoinRemoteCommandRequest(packetData);
                    // Creates the virtual remote from the type, brand and index the client chose
                    // earlier in the flow.
                    remoteDevice.addVirtualDevice(TuyaVirtualRemoteType.fromHomeDeviceType(clientJoinRemoteCommandRequest.getDeviceType()).getValue(),
                            clientJoinRemoteCommandRequest.getBrandId(), clientJoinRemoteCommandRequest.getIndex(),
                            null, null, new AddVirtualDeviceCallBack() {
                        @Override
                        public void onVirtualDeviceAddedSuccessfully(TuyaVirtualRemote remote) {
                            // The notification carries the new remote's UUID from the callback
                            // along with the type, brand and index from the join request.
                            RemoteJoinedNotification remoteJoinedNotification = new RemoteJoinedNotification(request.getDeviceMac(),
                                    clientJoinRemoteCommandRequest.getDeviceType(), clientJoinRemoteCommandRequest.getBrandId(),
                                    remote.getUuid(), clientJoinRemoteCommandRequest.getIndex());
                            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                mServerManager.sendMessageToClient(remoteJoinedNotification, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                            } else {
                                mLocalMessageHandler.sendAddRemoteMessage(remoteJoinedNotification, clientUser.getSocket());
                            }
                        }

                        @Override
                        public void onVirtualDeviceAddedFailed(String errmsg) {
                            // errmsg is not forwarded; the client receives only UNDEFINED_ERROR.
                            AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.UNDEFINED_ERROR);
                            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                            } else {
                                mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                            }
                        }
                    });
                    break;
                case DISCARD_TEMP_REMOTE:
                    ClientDiscardTempRemoteRequest discardTempRemoteRequest = new ClientDiscardTempRemoteRequest(packetData);
                    // The whole discard request and the user are handed to the device. Nothing is
                    // sent back from this method.
                    remoteDevice.discardTestDevice(clientUser, discardTempRemoteRequest);
                    break;
            }
        }
    }

    /**
     * Handles one step of adding a virtual remote through a Privifen Wi-Fi remote. Unlike the Tuya
     * flow, there is no null, type or connection-state check on the device here. The only gate is
     * the live server connection, and the cast below relies on the caller passing a
     * PrivifenRemoteDevice.
     */
    private void doClientAddPrivifenRemoteCommand(HomeDevice device, ClientAddRemoteRequest request,
                                                String packetData, UserObj clientUser){
        // This asks the server manager directly instead of reading isConnectServer.
        if (!mServerManager.isServerConnectionEstablished()){
            AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.GATEWAY_NOT_CONNECT_TO_SERVER);
            if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
            } else {
                mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
            }
            return;
        }

        PrivifenRemoteDevice remoteDevice = (PrivifenRemoteDevice) device;
        switch (request.getSubEvent()){
            case GET_SUB_TYPES:
                // Answered at once from the device's own supported list, with no round trip to the
                // device.
                ClientCategoriesResponse response = new ClientCategoriesResponse(request.getDeviceMac(), remoteDevice.getSupportedVirtualRemote());
                if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                    mServerManager.sendMessageToClient(response, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                } else {
                    mLocalMessageHandler.sendAddRemoteMessage(response, clientUser.getSocket());
                }
                break;
            case TEST_COMMAND:
                ClientTestCommandRequest testCommandRequest = new ClientTestCommandRequest(packetData);
                // No reply is built here. clientUser is passed so the device can answer the client
                // itself.
                remoteDevice.testCommand(testCommandRequest.getDeviceType(), testCommandRequest.getIndex(),
                        testCommandRequest.getFunction(), clientUser);
                break;
            case GET_REMOTE_BRANDS:
                ClientGetRemoteBrandsRequest getRemoteBrandsRequest = new ClientGetRemoteBrandsRequest(packetData);
                remoteDevice.getBrandList(getRemoteBrandsRequest.getDeviceType(), new RemoteBrandsCallback() {
                    @Override
                    public void onRemoteBrandsReceived(List<RemoteBrandsResponse.BrandData> brandList) {
                        // A null brand list is sent as an empty list rather than as an error.
                        List<BrandItem> brands = new ArrayList<>();
                        if (brandList != null){
                            for (RemoteBrandsResponse.BrandData item: brandList) {
                                // Numeric ids are turned into strings so that both remote flows
                                // send the same BrandItem shape. For example, id 12 becomes "12".
                                BrandItem brand = new BrandItem(String.valueOf(item.getId()), item.getName());
                                brands.add(brand);
                            }
                        }
                        ClientRemoteBrandsResponse clientRemoteBrandsResponse =
                                new ClientRemoteBrandsResponse(request.getDeviceMac(), getRemoteBrandsRequest.getDeviceType(), brands);
                        if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                            mServerManager.sendMessageToClient(clientRemoteBrandsResponse, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                        } else {
                            mLocalMessageHandler.sendAddRemoteMessage(clientRemoteBrandsResponse, clientUser.getSocket());
                        }
                    }

                    @Override
                    public void onRemoteRequestTimedOut() {
                        AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.UNDEFINED_ERROR);
                        if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                            mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                        } else {
                            mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                        }
                    }
                });
                break;
            case GET_REMOTE_INDICES:
                ClientGetRemoteIndicesRequest getRemoteIndicesRequest = new ClientGetRemoteIndicesRequest(packetData);
                remoteDevice.getModelList(getRemoteIndicesRequest.getDeviceType(), getRemoteIndicesRequest.getBrandId(),
                        new RemoteIndexCallback() {
                            @Override
                            public void onRemoteIndicesReceived(List<Integer> indexItems) {
                                // Integer indices become strings to match the Tuya response shape.
                                // For example, [3, 17] becomes ["3", "17"], and a null list
                                // becomes an empty one.
                                List<String> models = new ArrayList<>();
                                if (indexItems != null){
                                    for (Integer item: indexItems) {
                                        models.add(String.valueOf(item));
                                    }
                                }
                                ClientRemoteIndicesResponse clientRemoteIndicesResponse = new ClientRemoteIndicesResponse(request.getDeviceMac(),
                                        getRemoteIndicesRequest.getDeviceType(), getRemoteIndicesRequest.getBrandId(), models);
                                if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                    mServerManager.sendMessageToClient(clientRemoteIndicesResponse, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                                } else {
                                    mLocalMessageHandler.sendAddRemoteMessage(clientRemoteIndicesResponse, clientUser.getSocket());
                                }

                            }

                            @Override
                            public void onRemoteRequestTimedOut() {
                                AddRemoteError error = new AddRemoteError(request.getDeviceMac(), AddRemoteError.AddRemoteErrorType.UNDEFINED_ERROR);
                                if (clientUser.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                                    mServerManager.sendMessageToClient(error, clientUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
                                } else {
                                    mLocalMessageHandler.sendAddRemoteMessage(error, clientUser.getSocket());
                                }
                            }
                        });
                break;
            case JOIN_VIRTUAL_REMOTE:
                ClientJoinRemoteCommandRequest clientJoinRemoteCommandRequest = new ClientJoinRemoteCommandRequest(packetData);
                // As with the test command, the device is given clientUser and sends any result
                // itself.
                remoteDevice.joinRemote(clientJoinRemoteCommandRequest.getDeviceType(), clientJoinRemoteCommandRequest.getBrandId(),
                        clientJoinRemoteCommandRequest.getIndex(), clientUser);
                break;
            case DISCARD_TEMP_REMOTE:
                ClientDiscardTempRemoteRequest discardTempRemoteRequest = new ClientDiscardTempRemoteRequest(packetData);
                // Only the device type and user are passed here, whereas the Tuya flow passes the
                // whole request.
                remoteDevice.discardTestRemote(discardTempRemoteRequest.getDeviceType(), clientUser);
                break;
        }
    }

    /**
     * Called when a local WebSocket closes. A known user keeps its entry and only its local
     * connection is closed. A socket with no user yet is treated as an unfinished handshake.
     */
    @Override
    public void onLocalClientClose(WebSocket conn) {
        UserObj user = mUserManager.getUserFromWebsocket(conn);
        if (user != null){
            user.closeLocalConnection();
        }else {
            // The handshake entry is keyed by the string form of the remote address. That key must
            // be built the same way when the entry is added, or it will not be removed. A null
            // address becomes the key "null".
            String portAddress = String.valueOf(conn.getRemoteSocketAddress());
            mUserManager.removeHandshakeUser(portAddress);
        }
    }
}
