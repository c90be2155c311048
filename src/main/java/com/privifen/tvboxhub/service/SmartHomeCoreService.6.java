package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BindListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientAuthResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientChangeProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.EmptyMessageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.LogListResponseV2;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.AudioControllerChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.CurtainChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.CurtainLampChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.DoorBellChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.DoorSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ElevatorSwitchChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.EvaporateCoolerChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.LampChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.MotionSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.MultiSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.PlugChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.RelayChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ScenarioSwitchChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.SirenChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.SplitChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ThermostatChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ToiletSwitchChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.TvChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.VolkanChangeStateRequest;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientRegisterRequest;
import com.privifen.tvboxhub.communication.serverCommunication.types.ClientAuthResponseStatus;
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
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserPermissionException;
import com.privifen.tvboxhub.core.user.UserRequestState;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.utility.TimeManager;

import org.java_websocket.WebSocket;

/**
 * Android service that handles requests from local WebSocket clients. Every handler identifies a
 * client by String.valueOf of its remote socket address, which UserManager keys users by and
 * stores as the user's "mac".
 */
public class SmartHomeCoreService extends Service implements
        ServerMessageListener
        , LocalMessageListener
        , HardwareListener
        , UserManager.UserManagerListener
        , AutomationManager.AutomationListener
        , ScenarioManager.ScenarioManagerListener
        , RecognitionListener
        , CreditManager.CreditListener
        , HubVersionController.HubVersionControllerListener
        , NetworkConnectionMonitor.NetworkListener
        , DefaultUpgradeDownloadStateListener.MessageSender
        , RoomManager.RoomManagerListener
{
    ProfileManager mProfileManager;

    public UserManager mUserManager;

    HardwareController mHardwareController;


    private LogManager mLogManager;



    AutomationManager automationManager;





    private LocalMessageHandler mLocalMessageHandler;


    @Override
    public void onLocalRegisterClient(ClientRegisterRequest clientRegisterRequest, WebSocket session) {
        //need to handshake
        if (!this.mUserManager.isHandshaked(String.valueOf(session.getRemoteSocketAddress()))) {
            session.close();
            return;
        }


        //check token length
        String clientToken = clientRegisterRequest.getClientToken();
        // Tokens that are null or shorter than 5 characters are refused by closing the socket. For
        // example, "abcd" (4 characters) is refused and "abcde" is accepted.
        if (clientToken == null || clientToken.length() < 5) {
            session.close();
            return;
        }


        // A newly registered user starts SUSPENDED. Its "mac" is the remote socket address string,
        // not a hardware address.
        UserObj userObj = new UserObj();

        userObj.setRequestState(UserRequestState.SUSPENDED);
        userObj.setSocket(session);
        userObj.setMac(String.valueOf(session.getRemoteSocketAddress()));
        userObj.setUserConnectionType(UserConnectionType.FROM_LOCAL);
        userObj.setDoneHandshake(true);

        userObj.setOsVersion(clientRegisterRequest.getOs_version());
        userObj.setMobileBrand(clientRegisterRequest.getMobile_brand());
        userObj.setMobileModel(clientRegisterRequest.getMobile_model());
        userObj.setName(clientRegisterRequest.getName());
        userObj.setAvatarId(clientRegisterRequest.getAvatar());
        userObj.setToken(clientRegisterRequest.getClientToken());
        userObj.setLanguage(clientRegisterRequest.getLanguage());



        EmptyMessageResponse emptyMessageResponse = new EmptyMessageResponse();


        // The empty register response is sent before the token is checked, so every client that
        // passes the handshake and length checks gets this acknowledgement, whether it is new or
        // already known.
        mLocalMessageHandler.sendClientRegisterResponse(emptyMessageResponse, userObj.getSocket());

        // Looked up by remote address as an Integer, so it may be null; it is passed unchanged
        // into the token check.
        Integer negotiateProtocolVersion = mUserManager.getNegotiateProtocolVersion(String.valueOf(session.getRemoteSocketAddress()));
        //is already registered
        ClientAuthResponseStatus clientAuthResponseStatus = this.mUserManager.isAuthenticatedUserToken(userObj.getToken(), userObj.getSocket(), null, negotiateProtocolVersion);


        // Only NOT_REGISTER creates a user. Any other status is answered as an authentication
        // attempt, so re-registering a known token logs the client in rather than adding a
        // duplicate.
        if (clientAuthResponseStatus == ClientAuthResponseStatus.NOT_REGISTER) {



            // The registration time is stored as text in the "yyyy-MM-dd HH:mm:ss" pattern and is
            // set only for new users.
            userObj.setRegisterDateTime(TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(),"yyyy-MM-dd HH:mm:ss"));
            newRegisterClient(userObj);


        } else {
            ClientAuthResponse response = new ClientAuthResponse();
            ClientAuthResponseStatus status = this.mUserManager.isAuthenticatedUserToken(userObj.getToken(), userObj.getSocket(), null, negotiateProtocolVersion);
            response.setStatus(status);
            // The uuid is filled in and the user marked online only on OK. Other statuses are sent
            // back with no uuid.
            if (status == ClientAuthResponseStatus.OK) {
                response.setUuid(String.valueOf(this.mUserManager.getUserFromToken(clientRegisterRequest.getClientToken()).getId()));
                mUserManager.setLocalUserOnline(userObj.getToken(), true);
            }

            mLocalMessageHandler.sendAuthenticateResponse(response, userObj.getSocket());
        }



    }


    @Override
    public void onLocalAuthenticateReceived(ClientAuthenticateRequest authRequest, WebSocket socket) {
        // The same handshake rule as registration applies: a socket without a handshake is closed
        // before any token check.
        if (!this.mUserManager.isHandshaked(String.valueOf(socket.getRemoteSocketAddress()))) {
            socket.close();
            return;
        }
        ClientAuthResponse response = new ClientAuthResponse();
        ClientAuthResponseStatus clientAuthResponseStatus = this.mUserManager.isAuthenticatedUserToken(authRequest.getToken(), socket, null, this.mUserManager.getNegotiateProtocolVersion(String.valueOf(socket.getRemoteSocketAddress())));
        response.setStatus(clientAuthResponseStatus);

        if (clientAuthResponseStatus == ClientAuthResponseStatus.OK) {
            response.setUuid(String.valueOf(mUserManager.getUserFromToken(authRequest.getToken()).getId()));
            mUserManager.setLocalUserOnline(authRequest.getToken(), true);



            // The UI is told about profile changes only after a successful login. A failed attempt
            // still gets a response, but no broadcast.
            broadcastToUiUserProfileChanged();
        }
        mLocalMessageHandler.sendAuthenticateResponse(response, socket);



    }

    @Override
    public void onLocalGetLogListReceived(ClientLogListRequest clientLogListRequest, WebSocket socket) {
        UserObj user = this.mUserManager.getUserFromMac(String.valueOf(socket.getRemoteSocketAddress()));

        // Requests from an address with no known user are dropped without any reply.
        if(user==null)
        {
            return;
        }


        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }

        // Only clients that negotiated protocol version 35 or higher receive a log list. For
        // example, a client on version 34 gets no response at all.
        if (user.getNegotiatedProtocolVersion() >= 35) {
            LogListResponseV2 logListResponseV2 = new LogListResponseV2(clientLogListRequest.getLanguage());

            logListResponseV2.setLogs(mLogManager.requestLog(clientLogListRequest.getId(),
                    clientLogListRequest.getDevices(),
                    clientLogListRequest.getUsers(),
                    clientLogListRequest.getAutomations(),
                    clientLogListRequest.getScenarios(),
                    clientLogListRequest.getRooms(),
                    clientLogListRequest.getStartTime(),
                    clientLogListRequest.getEndTime()));
            // The original request is echoed back so the client can match the logs to the filters
            // it sent.
            logListResponseV2.setClientRequest(clientLogListRequest);


            mLocalMessageHandler.sendLogListV2(logListResponseV2, socket);



        }
    }

    @Override
    public void onLocalGetUserListReceived(WebSocket socket) {
        // An unauthorized local request is silently ignored. The socket stays open and no error is
        // sent.
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }


        UserListResponse usersList = mUserManager.getUsersList();
        mLocalMessageHandler.sendUserList(usersList, socket);
    }

    @Override
    public void onLocalGetBindListReceived(WebSocket socket) {
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }




        BindListResponse response = new BindListResponse();
        response.setBinds(automationManager.getAutomationList());
        mLocalMessageHandler.sendBindList(response, socket);
    }

    @Override
    public void onLocalGetDeviceListReceived(WebSocket socket) {
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }

        DeviceListResponse response = new DeviceListResponse();
        response.setDevices(mHardwareController.getPairedDeviceList());
        mLocalMessageHandler.sendDeviceList(response, socket);

    }

    @Override
    public void onLocalChangeStateReceived(BasicChangeStateRequest basicChangeStateRequest, String message, WebSocket socket) {
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }


        // A change for an unknown device mac is dropped without a reply.
        HomeDevice device = mHardwareController.getDevice(basicChangeStateRequest.getMac());

        if(device==null)
        {
            return;
        }

        UserObj userFromMac = mUserManager.getUserFromMac(String.valueOf(socket.getRemoteSocketAddress()));
        if(userFromMac==null)
        {
            return;
        }

        // Device permission is checked here, before parsing. changeState may still refuse the
        // change through UserPermissionException, and that case is reported separately as a
        // setting permission error.
        if (!userFromMac.getPermissions().hasDevicePermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED,"device permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, socket);
            return;
        }

        // May be null when the device type has no case in parseChangeStateMessage.
        Object obj = parseChangeStateMessage(message,device);


        try {
            changeState(device, obj, userFromMac);
        } catch (UserPermissionException e) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED,"setting permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, socket);
            return;
        }


    }

    /**
     * Maps the target device's type to the request class that parses the raw message. All
     * switch-like types share LampChangeStateRequest, and the two thermostat types use different
     * classes. Any type not listed returns null.
     */
    private Object parseChangeStateMessage(String message,HomeDevice device)
    {
        Object obj = null;


        switch (device.getDeviceType()) {
            case LAMP_X1_2WAY:
            case SINGLE_POLE_SWITCH:
            case THREE_POLE_SWITCH:
            case FOUR_POLE_SWITCH:
            case DPST:
                obj = new LampChangeStateRequest(message);
                break;
            case PLUG:
                obj = new PlugChangeStateRequest(message);
                break;
            case SIREN:
                obj = new SirenChangeStateRequest(message);
                break;
            case SEDNA_THERMOSTAT:
                obj = new VolkanChangeStateRequest(message);
                break;
            case TV_IR_REMOTE:
                obj = new TvChangeStateRequest(message);
                break;
            case SPLIT_IR_REMOTE:
                obj = new SplitChangeStateRequest(message);
                break;
            case CURTAIN:
                obj = new CurtainChangeStateRequest(message);
                break;
            case SCENARIO_SWITCH:
                obj = new ScenarioSwitchChangeStateRequest(message);
                break;
            case RELAY4:
                obj = new RelayChangeStateRequest(message);
                break;
            case AUDIO_CONTROLLER:
                obj = new AudioControllerChangeStateRequest(message);
                break;
            case EVAPORATE_COOLER:
                obj = new EvaporateCoolerChangeStateRequest(message);
                break;
            case WIFI_DOOR_SENSOR:
                obj = new DoorSensorChangeRequest(message);
                break;
            case PRIVIFEN_THERMOSTAT:
                obj = new ThermostatChangeStateRequest(message);
                break;
            case WIFI_MOTION_SENSOR:
                obj = new MotionSensorChangeRequest(message);
                break;
            case MULTI_PURPOSE_SENSOR:
                obj = new MultiSensorChangeRequest(message);
                break;
            case TOILET_SWITCH:
                obj = new ToiletSwitchChangeRequest(message);
                break;
            case DOOR_BELL:
                obj = new DoorBellChangeStateRequest(message);
                break;
            case ELEVATOR_SWITCH:
                obj = new ElevatorSwitchChangeStateRequest(message);
                break;
            case CURTAIN_LAMP:
                obj = new CurtainLampChangeStateRequest(message);
                break;
        }

        return obj;
    }


    @Override
    public void onLocalNewBindReceived(Automation automation, WebSocket socket) {
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }

        UserObj userFromMac = mUserManager.getUserFromMac(String.valueOf(socket.getRemoteSocketAddress()));
        if(userFromMac==null)
        {
            return;
        }

        if (!userFromMac.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED,"permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, socket);
            return;
        }


        // The structure is validated before any device lookup, so a malformed automation never
        // reaches the paired-device checks.
        if (!automation.isCorrectMessage()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE,"Message is incorrect");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, socket);
            return;
        }



        // Every DEVICE condition must name a paired device by uuid. Its device type is then
        // overwritten with the paired device's type, so the type the client sent is not used. One
        // unknown uuid rejects the whole automation.
        for (AutomationCondition condition : automation.getConditionList()) {
            if (condition.getType() == AutomationConditionType.DEVICE) {
                DeviceAutomationCondition deviceAutomationCondition = (DeviceAutomationCondition) condition;
                HomeDevice deviceWithUuid = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationCondition.getUuid());
                if (deviceWithUuid == null) {
                    DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE,"Message is incorrect");
                    mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, socket);
                    return;
                }

                deviceAutomationCondition.setDeviceType(deviceWithUuid.getDeviceType());

            }
        }


        // Actions follow the same rule as conditions. Because conditions are checked first, an
        // automation rejected here has already had its condition device types rewritten.
        for (AutomationAction action : automation.getActionList()) {
            if (action.getType() == AutomationActionType.DEVICE) {
                DeviceAutomationAction deviceAutomationAction = (DeviceAutomationAction) action;
                HomeDevice deviceWithUuid = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationAction.getUuid());
                if (deviceWithUuid == null) {
                    DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE,"Message is incorrect");
                    mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, socket);
                    return;
                }

                deviceAutomationAction.setDeviceType(deviceWithUuid.getDeviceType());

            }
        }



        // A duplicate automation is dropped silently, and only after all validation has passed.
        if (automationManager.existAutomation(automation))
            return;


        // The text is built from this service's context before the automation is stored, so the
        // stored automation already carries it.
        automation.setupText(this);


        automationManager.addAutomation(automation, mUserManager.getUserFromMac(String.valueOf(socket.getRemoteSocketAddress())));
    }

    @Override
    public void onLocalEnableBindReceived(ClientEnableBindRequest clientEnableBindRequest, WebSocket socket) {
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }


        UserObj userFromMac = mUserManager.getUserFromMac(String.valueOf(socket.getRemoteSocketAddress()));
        if(userFromMac==null)
        {
            return;
        }

        if (!userFromMac.getPermissions().hasEnableBindPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED,"permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, socket);
            return;
        }



        // The change is attributed to this user, with SubjectType.USER as the source.
        automationManager.setEnableAutomation(clientEnableBindRequest.getId(), clientEnableBindRequest.isEnable(), SubjectType.USER, userFromMac, -1L);
    }


    @Override
    public void onLocalRemoveBindReceived(ClientRemoveBindRequest clientRemoveBindRequest, WebSocket socket) {
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }


        UserObj userFromMac = mUserManager.getUserFromMac(String.valueOf(socket.getRemoteSocketAddress()));
        if(userFromMac==null)
        {
            return;
        }


        // Removing a bind requires the create-bind permission, the same permission as adding one.
        // The enable-bind permission is not enough.
        if (!userFromMac.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification debugLogNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED,"permission denied");
            mLocalMessageHandler.sendDebugLogMessage(debugLogNotification, socket);
            return;
        }


        automationManager.removeBind(clientRemoveBindRequest.getId(), mUserManager.getUserFromMac(String.valueOf(socket.getRemoteSocketAddress())));
    }

    @Override
    public void onLocalChangeProfileReceived(ClientChangeProfileRequest clientChangeProfileRequest, WebSocket socket) {
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }



        UserObj userFromMac = mUserManager.getUserFromMac(String.valueOf(socket.getRemoteSocketAddress()));
        if(userFromMac==null)
        {
            return;
        }

        // Only the fields present in the request are changed. An absent name or language is passed
        // as null and an absent avatar as -1. If no field is present, nothing is edited and no
        // acknowledgement is sent.
        boolean isNeedToChanging = false;
        String name= null;
        int avatarCode = -1;
        LanguageManager.LANGUAGE language=null;

        if (clientChangeProfileRequest.hasName()) {
            name = clientChangeProfileRequest.getName();
            isNeedToChanging = true;
        }

        if (clientChangeProfileRequest.hasLanguage()) {
            language = clientChangeProfileRequest.getLanguage();
            isNeedToChanging = true;
        }

        if (clientChangeProfileRequest.hasAvatar()) {
            avatarCode = clientChangeProfileRequest.getAvatar();
            isNeedToChanging = true;
        }



        if (isNeedToChanging) {
            mUserManager.editUserProfile(name, avatarCode,language , userFromMac);


            ClientChangeProfileResponse clientChangeProfileResponse = new ClientChangeProfileResponse();
            clientChangeProfileResponse.setPhoneNumber(mProfileManager.getPhoneNumber());
            // The acknowledgement carries the hub's phone number. It goes to the socket stored on
            // the user, which was found by this socket's address.
            mLocalMessageHandler.sendProfileChangedAck(clientChangeProfileResponse,userFromMac.getSocket());


        }
    }

    @Override
    public void onLocalGatewayProfileReceived(WebSocket socket) {
        if (!this.mUserManager.isAuthorizedLocalUser(String.valueOf(socket.getRemoteSocketAddress()))) {
            return;
        }


        // Any authorized local user may read the gateway profile. No extra permission is checked
        // here.
        GatewayProfileResponse gatewayProfileResponse = createGatewayProfile();
        mLocalMessageHandler.sendGatewayProfile(gatewayProfileResponse,socket);
    }



}
