package com.privifen.tvboxhub.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.speech.RecognitionListener;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientAuthResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientGetPowerResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DoorChangeStateNotification;
import com.privifen.tvboxhub.communication.localSocket.ClientGetPowerRequest;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.UserSyncState;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientClose;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SendEmailPacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.CallRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PushListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PushRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SmsRequest;
import com.privifen.tvboxhub.communication.serverCommunication.types.ClientAuthResponseStatus;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationCondition;
import com.privifen.tvboxhub.core.automation.AutomationConditionType;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserBindNotificationStatus;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.udp.UdpDiscovery;
import com.privifen.tvboxhub.utility.Utilities;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Central service that receives events from the server, local sockets, hardware, users,
 * automations and scenarios. It forwards them to the log, the automation manager, local clients
 * and the server.
 */
public class SmartHomeCoreService extends Service

        implements

        ServerMessageListener,
        LocalMessageListener,
        HardwareListener,

        UserManager.UserManagerListener,

        AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener,
        
        RecognitionListener,
        CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener,
        NetworkConnectionMonitor.NetworkListener,

        DefaultUpgradeDownloadStateListener.MessageSender,
        RoomManager.RoomManagerListener
{
    
    private LocalMessageHandler mLocalMessageHandler;
    ServerCommunicationManager mServerManager;
    HardwareController mHardwareController;
    
    public UserManager mUserManager;
    ProfileManager mProfileManager;
    AutomationManager automationManager;
    ScenarioManager mScenarioManager;
    
    private LogManager mLogManager;
    
    private UdpDiscovery udpDiscovery;
    
    private boolean isConnectServer = false;

    @Override
    public void onWifiDoorSensorStateChanged(WifiDoorSensor wifiDoorSensor, DoorState doorState, BatteryChargingState batteryChargingState, Integer batteryLevel, boolean isCharging, boolean isDoorStateChanged, boolean isBatteryStatusChanged, boolean isBatteryLevelChanged, boolean isPluggedStateChanged) {
        // Only a door state change is logged as a door event and passed to automations. Battery
        // and power changes go through their own flags.
        if (isDoorStateChanged)
        {
            mLogManager.doorChanged(wifiDoorSensor, doorState, false);
            
            automationManager.doorChanged(wifiDoorSensor.getUuid(), wifiDoorSensor.getAliasName(), doorState);
        }
        
        if (isBatteryLevelChanged)
            mLogManager.deviceBatteryLevelChanged(wifiDoorSensor, batteryLevel);
    
        if (isPluggedStateChanged || isBatteryStatusChanged)
            mLogManager.deviceBatteryStatusOrPowerChanged(wifiDoorSensor, isCharging, batteryChargingState, isPluggedStateChanged, isBatteryStatusChanged);
        
        // Automations react only to plug state changes, with isCharging as the new value.
        if (isPluggedStateChanged)
            automationManager.sensorPowerChanged(wifiDoorSensor.getUuid(), wifiDoorSensor.getAliasName(), isCharging);

        // Every optional field starts as null and only the fields whose flag is set get filled in.
        // Receivers can therefore tell what changed: a battery-only change carries the uuid and
        // battery and leaves door state null.
        DoorChangeStateNotification doorChangeStateNotification = new DoorChangeStateNotification(wifiDoorSensor.getUuid(), null, null, null, null, null);
        
        if (isDoorStateChanged)
            doorChangeStateNotification.setDoorState(doorState);
        
        if (isBatteryLevelChanged)
            doorChangeStateNotification.setBattery(batteryLevel);
        
        if (isBatteryStatusChanged)
            doorChangeStateNotification.setChargingState(batteryChargingState);
        
        // The plugged-in field is filled from isCharging. No separate plugged value reaches this
        // method.
        if (isPluggedStateChanged)
            doorChangeStateNotification.setPluggedIn(isCharging);
        
        // Local clients and the server are notified independently. A missing local handler or user
        // manager skips only the local broadcast.
        if (mLocalMessageHandler != null && mUserManager != null) mLocalMessageHandler.broadcastNewChangeState(doorChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager   != null) mServerManager  .broadcastNewChangeState(doorChangeStateNotification);
    }

    @Override
    public void onWifiDoorSensorBatteryCrossedCriticalValue(WifiDoorSensor wifiDoorSensor, int batteryLevel) {
        mLogManager.deviceBatteryCrossedCriticalValue(wifiDoorSensor);
    
        automationManager.doorSensorBatteryCrossedCriticalValue(wifiDoorSensor.getUuid(), wifiDoorSensor.getAliasName(), batteryLevel);
    }

    @Override
    public void onDoorSensorCriticalBatteryLevelChanged(WifiDoorSensor wifiDoorSensor, int batteryLevel, String subjectTag) {
        
        // The subject tag is resolved so the log records who changed the critical battery
        // threshold.
        Pair<SubjectType, Object> cachedSubject = findSubject(subjectTag);
        
        mLogManager.deviceCriticalBatteryValueChanged(wifiDoorSensor, batteryLevel, cachedSubject.second);
        
        // Every other field is null, so this notification reports only the new critical battery
        // value.
        DoorChangeStateNotification doorChangeStateNotification = new DoorChangeStateNotification(wifiDoorSensor.getUuid(), null, null, null, null, batteryLevel);
        
        if (mLocalMessageHandler != null && mUserManager != null) mLocalMessageHandler.broadcastNewChangeState(doorChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager   != null) mServerManager  .broadcastNewChangeState(doorChangeStateNotification);
    }

    @Override
    public void onUserRemoved(UserObj userObj, UserObj actionByUser) {
        
        // Server-connected users have their token closed on the server. Local users get no close
        // message here.
        if (userObj.getUserConnectionType() == UserConnectionType.FROM_SERVER)
        {
            ClientClose clientClose = new ClientClose();
            clientClose.setToken(userObj.getServerToken());
            mServerManager.sendCloseClient(clientClose);
        }
        
        // A null actionByUser means the gateway itself acted, so the gateway profile is logged as
        // the actor. The accept and reject handlers follow the same rule.
        mLogManager.userRemoved(userObj, actionByUser == null ? mProfileManager : actionByUser);
    
        broadcastUserList();
    }

    @Override
    public void onUserAccepted(UserObj userObj, UserObj actionByUser) {
        /* sending authenticate response to user */
        ClientAuthResponse clientAuthResponse = new ClientAuthResponse();
        clientAuthResponse.setStatus(ClientAuthResponseStatus.OK);
        mLogManager.userJoinRequestAccepted(userObj, actionByUser == null? mProfileManager : actionByUser);
        
        // The client receives its numeric user id as a string in the uuid field.
        clientAuthResponse.setUuid(String.valueOf(userObj.getId()));
        if (userObj.getUserConnectionType() == UserConnectionType.FROM_SERVER)
        {
            mServerManager.sendMessageToClient(clientAuthResponse, userObj.getServerToken(), ClientMessageEvent.AUTHENTICATE_EVENT);
        }
        else if (userObj.getUserConnectionType() == UserConnectionType.FROM_LOCAL)
        {
            // The reply uses the socket of the user object held by the user manager, looked up by
            // id, not the socket of the object passed in.
            UserObj user = mUserManager.getUserObject(userObj.getId());
            if (user.getSocket() != null)
                mLocalMessageHandler.sendAuthenticateResponse(clientAuthResponse, user.getSocket());
            
            // The online state goes to the server only when the passed user still has an open
            // local socket.
            if (userObj.getSocket() != null && userObj.getSocket().isOpen())
                sendSyncUserStateToServer(userObj);
        }
        
        broadcastUserList();
        broadcastToUiUserAccepted();
    }

    @Override
    public void onUserRejected(UserObj userObj, UserObj actionByUser) {
        /* reject response */
        ClientAuthResponse clientAuthResponse = new ClientAuthResponse();
        clientAuthResponse.setStatus(ClientAuthResponseStatus.UNAUTHORIZED);
        
        mLogManager.userJoinRequestRejected(userObj, actionByUser == null? mProfileManager : actionByUser);
        
        if (userObj.getUserConnectionType() == UserConnectionType.FROM_SERVER)
        {
            // The UNAUTHORIZED response is sent before the close request, so the client gets the
            // result while its token is still open.
            mServerManager.sendMessageToClient(clientAuthResponse, userObj.getServerToken(), ClientMessageEvent.AUTHENTICATE_EVENT);
    
            ClientClose clientClose = new ClientClose();
            clientClose.setToken(userObj.getServerToken());
            mServerManager.sendCloseClient(clientClose);
        }
        else if (userObj.getUserConnectionType() == UserConnectionType.FROM_LOCAL)
        {
            if (userObj.getSocket() != null)
                mLocalMessageHandler.sendAuthenticateResponse(clientAuthResponse, userObj.getSocket());
    
            mLocalMessageHandler.sendAuthenticateResponse(clientAuthResponse, userObj.getSocket());
    
            // The local socket is closed only after the response has been written to it.
            if (userObj.getSocket() != null && userObj.getSocket().isOpen())
                userObj.getSocket().close();
            
        }
        
        broadcastUserList();
        broadcastToUiUserRejected();
    }

    @Override
    public void onUserProfileNameChanged(UserObj userObj, String oldName, String newName) {
        mLogManager.userNameChanged(userObj, newName);
        
        // The notification is built from the user's current fields, not from the old or new values
        // passed in. The other user-change handlers follow the same pattern.
        UserChangedNotification userChanged = new UserChangedNotification(String.valueOf(userObj.getId()),
                                                                          userObj.getAvatarId(),
                                                                          userObj.getName(),
                                                                          userObj.getLanguage(),
                                                                          userObj.getPermissions());
        mLocalMessageHandler.broadcastUserChanged(userChanged, mUserManager.getAllLocalUser());
        mServerManager.broadcastUserChanged(userChanged);
    }

    @Override
    public void onUserProfileAvatarChanged(UserObj userObj, int oldAvatarId) {
        UserChangedNotification userChanged = new UserChangedNotification(String.valueOf(userObj.getId()),
                                                                          userObj.getAvatarId(),
                                                                          userObj.getName(),
                                                                          userObj.getLanguage(),
                                                                          userObj.getPermissions());
        mLocalMessageHandler.broadcastUserChanged(userChanged, mUserManager.getAllLocalUser());
        mServerManager.broadcastUserChanged(userChanged);
    }

    @Override
    public void onUserProfileLanguageChanged(UserObj userObj, LanguageManager.LANGUAGE oldLanguage, LanguageManager.LANGUAGE newLanguage) {
        mLogManager.userLanguageChanged(userObj);
        
        UserChangedNotification userChanged = new UserChangedNotification(String.valueOf(userObj.getId()),
                                                                          userObj.getAvatarId(),
                                                                          userObj.getName(),
                                                                          userObj.getLanguage(),
                                                                          userObj.getPermissions());
        mLocalMessageHandler.broadcastUserChanged(userChanged, mUserManager.getAllLocalUser());
        mServerManager.broadcastUserChanged(userChanged);
    }

    @Override
    public void onGatewayNameChanged(String newName) {
        broadcastGatewayProfile();
    }
    
    @Override
    public void onUserConnectionChanged(UserObj user) {
        mLogManager.userConnectionChanged(user, user.getUserConnectionType(), user.isOnline());
        broadcastToUiUserProfileChanged();
        
        // Every connection change, local or server, pushes the user's online flag to the server.
        sendSyncUserStateToServer(user);
    }

    @Override
    public void onUserProfileChanged(UserObj userObj, String oldName, String newName, int oldAvatarId, int newAvatarId, LanguageManager.LANGUAGE oldLanguage, LanguageManager.LANGUAGE newLanguage) {
        broadcastUserList();
        
        UserChangedNotification userChanged = new UserChangedNotification(String.valueOf(userObj.getId()),
                                                                          userObj.getAvatarId(),
                                                                          userObj.getName(),
                                                                          userObj.getLanguage(),
                                                                          userObj.getPermissions());
        mLocalMessageHandler.broadcastUserChanged(userChanged, mUserManager.getAllLocalUser());
        mServerManager.broadcastUserChanged(userChanged);
        
        broadcastToUiUserProfileChanged();
    }

    @Override
    public void onUserPermissionsChanged(UserObj userObj, UserObj actionByUser) {
        UserChangedNotification userChanged = new UserChangedNotification(String.valueOf(userObj.getId()),
                                                                          userObj.getAvatarId(),
                                                                          userObj.getName(),
                                                                          userObj.getLanguage(),
                                                                          userObj.getPermissions());
        mLocalMessageHandler.broadcastUserChanged(userChanged, mUserManager.getAllLocalUser());
        mServerManager.broadcastUserChanged(userChanged);
    
        broadcastToUiUserChanged();
    }

    @Override
    public void onUserReceivingBindNotificationChanged(UserObj userObj, UserBindNotificationStatus bindNotificationStatus, UserObj actionByUser) {
    
        mLogManager.userReceivingNotificationChanged(userObj, bindNotificationStatus == UserBindNotificationStatus.ON);
        
        UserChangedNotification userChanged = new UserChangedNotification(String.valueOf(userObj.getId()),
                                                                          userObj.getAvatarId(),
                                                                          userObj.getName(),
                                                                          userObj.getLanguage(),
                                                                          userObj.getPermissions());
        mLocalMessageHandler.broadcastUserChanged(userChanged, mUserManager.getAllLocalUser());
        mServerManager.broadcastUserChanged(userChanged);
    
        broadcastToUiUserChanged();
    }
    
    
    
    /**
     * The uuid sent is the user's numeric id as a string, and the state is true while the user is
     * online.
     */
    private void sendSyncUserStateToServer(UserObj user)
    {
        UserSyncState userSyncState = new UserSyncState();
        userSyncState.setState(user.isOnline());
        userSyncState.setUuid(String.valueOf(user.getId()));
        mServerManager.sendSyncUserState(userSyncState);
    }
    
    public AutomationManager getAutomationManager() {
        return automationManager;
    }
    
    public HardwareController getHardwareManager()
    {
        return mHardwareController;
    }

    public ScenarioManager getScenarioManager() {
        return mScenarioManager;
    }

    public boolean isConnectServer() {
        
        return isConnectServer;
    }

    private ClientGetPowerResponse getDevicePowerUsage(ClientGetPowerRequest clientGetPowerRequest)
    {
        ClientGetPowerResponse clientGetPowerResponse = new ClientGetPowerResponse();
        // The response reuses the request id so the client can match it to its request. The step
        // is cast to int minutes before the log lookup.
        clientGetPowerResponse.setId(clientGetPowerRequest.getId());
        
        clientGetPowerResponse.setData(mLogManager.getPowerUsage(clientGetPowerRequest.getDeviceUuid(),
                                                                 clientGetPowerRequest.getFromDate(),
                                                                 clientGetPowerRequest.getEndDate(),
                                                                 (int)clientGetPowerRequest.getStep()
        ));
        return clientGetPowerResponse;
    }
    
    
    /**
     * Returns made-up readings, one per step from the start time to the end time inclusive. Both
     * times are parsed as "yyyy-MM-dd HH:mm" in the default time zone. For example, 10:00 to 11:00
     * with a step of 15 gives five values, for 10:00, 10:15, 10:30, 10:45 and 11:00.
     */
    public List<Double> getRandomPowerUsage(ClientGetPowerRequest clientGetPowerRequest)
    {
        Date from = null;
        
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        
        try {
            from = df.parse(clientGetPowerRequest.getFromDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    
        Date end = null;
        
        try {
            end = df.parse(clientGetPowerRequest.getEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        
        List<Double> powerList = new ArrayList<>();
        Random rand = new Random();
    
        while (end.getTime() >= calendar.getTime().getTime())
        {
            // Draws a value from 0 to 3999. The 899 draws above 3100 become -1, so roughly 22% of
            // the readings come out as -1.
            int value = rand.nextInt(4000);
            
            if (value > 3100)
                value = -1;
            
            powerList.add((double)value);
            calendar.add(Calendar.MINUTE, (int) clientGetPowerRequest.getStep());
        }
       
        return powerList;
    }
    

    /**
     * Sends the stored push token of every ordinary user to the server again. Gateway and
     * sync-server entries, and users without a token, are skipped.
     */
    public void sendNotSendUserPushToken() {
        List<UserObj> userObjs = mUserManager.getAllUser();
    
        for (int i = 0 ; i < userObjs.size() ; i++)
        {
            if (!userObjs.get(i).isGateway() && !userObjs.get(i).isSyncServer() && userObjs.get(i).getPushToken() != null)
                sendUserPushTokenToServer(userObjs.get(i).getPushToken(), userObjs.get(i).getId(), userObjs.get(i).getDeviceOs());
        }
    }

    public void sendPushNotification(PushListRequest pushNotification) {
        // An empty recipient list sends nothing to the server.
        if (pushNotification.getUsers().isEmpty()) {
            return;
        }
        
        mServerManager.sendPushNotification(pushNotification);
    }

    public UserManager getUserManager() {
        return mUserManager;
    }

    public LogManager getLogManager() {
        return mLogManager;
    }
    
    private void SetupUDP() {
        
        // A trial profile never starts UDP discovery.
        if (mProfileManager.isTrial())
            return;
        
        try
        {
            // If getInstance throws, udpDiscovery keeps its previous value and the null check
            // below skips the start.
            udpDiscovery = UdpDiscovery.getInstance(getApplicationContext());
        }
        catch (UnknownHostException e) {
            e.printStackTrace();
        }
    
        // The discovery thread is started only when it is not already running.
        if (udpDiscovery != null && !udpDiscovery.isAlive())
            udpDiscovery.start();
    }
    
    public void sendEmail(SendEmailPacket sendEmailPacket, String email) {
        
        List<String> emailList = new ArrayList<>();
        emailList.add(email);
    
        sendEmailPacket.setEmailList(emailList);
        
        if (emailList.size() > 0)
            mServerManager.sendEmail(sendEmailPacket);
    }
    
    @Override
    public void onAutomationAdded(Automation automation, UserObj user) {
        mLogManager.automationCreated(automation, user);
    
        broadcastAutomationList();
        
        // After the new list is broadcast, a "newBind" intent tells local receivers that an
        // automation was added.
        Intent intent = new Intent("newBind");
        sendBroadcast(intent);
    }

    @Override
    public void onAutomationTriggered(Automation automation, AutomationCondition condition) {
        
        String name = null;
        
        // A device name is looked up only for device conditions. Other condition types are logged
        // with a null name.
        if (condition.getType() == AutomationConditionType.DEVICE)
        {
            DeviceAutomationCondition deviceAutomationCondition = (DeviceAutomationCondition) condition;
            
            name = mHardwareController.getDevice(deviceAutomationCondition.getUuid()).getAliasName();
        }
        
        mLogManager.automationTriggered(automation, condition, name);
    }

    @Override
    public void onAutomationRemoved(Automation automation, UserObj user) {
        
        // Order of steps: log the deletion, send the local "removedBind" intent, notify clients,
        // then let the scenario manager drop the automation.
        mLogManager.automationDeleted(automation, user);
        
    
        Intent intent = new Intent("removedBind");
        sendBroadcast(intent);
        
        broadcastAutomationRemoved(automation);
        
        mScenarioManager.automationRemoved(automation);
    }

    @Override
    public void onAutomationEnabled(Automation automation, boolean enabled, SubjectType subjectType, UserObj user, long scenarioId) {
        
        // Resolves who toggled the automation: the user, the scenario found by scenarioId, or null
        // for any other subject type.
        Object type = null;
        
        if (subjectType == SubjectType.USER)
            type = user;
        else if (subjectType == SubjectType.SCENARIO)
            type = mScenarioManager.getScenario(scenarioId);
        
        mLogManager.automationEnableChanged(automation, type, enabled);
         
        mScenarioManager.automationEnableChanged(automation);
    
        broadcastAutomationEnableChanged(automation);
        broadcastToUiAutomationChanged(automation);
    }

    @Override
    public void onAutomationCallFromServer(Automation automation, String number, String calName) {
        
        CallRequest callRequest = new CallRequest(number, calName);
        
        mServerManager.sendCallRequest(callRequest);
    }

    @Override
    public void onAutomationCall(Automation automation, String number) {
        // Places the call directly on this device, unlike onAutomationCallFromServer.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
    
        // here, check that user gave permission for calling
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
            return;
        }
    
        // A Service context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);
    
    }
    
    @Override
    public void onAutomationSendMessageFromServer(Automation automation, String number, String message) {
    
        SmsRequest smsRequest = new SmsRequest(number, message);
    
        mServerManager.sendSmsRequest(smsRequest);
    }
    
    @Override
    public void onAutomationSendPushNotification(Automation automation, String messageFa, String messageEn, String titleFa, String titleEn) {
    
        // Tokens are sent to the server first, so that users listed in this push are known there.
        sendNotSendUserPushToken();
    
        PushListRequest pushNotification = new PushListRequest();
    
        /*
        * get all user
        * get all user permission
        * send push to selected user
        * */
        for (int i = 0; i < getUserManager().getAllUser().size(); i++) {
            UserObj userObj = getUserManager().getAllUser().get(i);
        
            // Only users with bind notifications ON and a stored push token receive the push. The
            // token field carries the user id, not the push token.
            if (userObj.getPermissions().getBindNotification() == UserBindNotificationStatus.ON && userObj.getPushToken() != null) {
                PushRequest user = new PushRequest();
                user.setDeviceOS(userObj.getDeviceOs());
                user.setToken(String.valueOf(userObj.getId()));
                user.setLanguage(userObj.getLanguage());
            
                pushNotification.addUser(user);
            }
        }
        pushNotification.setTextEn(messageEn);
        pushNotification.setTextFa(messageFa);
        pushNotification.setTitleEn(titleEn);
        pushNotification.setTitleFa(titleFa);
    
        // If no user qualified, sendPushNotification drops the request.
        sendPushNotification(pushNotification);
    }
    
    @Override
    public void onAutomationChangeSinglePoleDevice(Automation automation, LampAutomationAction action) {
        
        // The device stored under this uuid is cast to SinglePoleSwitchDevice. An unknown uuid or
        // a null first state does nothing.
        SinglePoleSwitchDevice foundDevice = (SinglePoleSwitchDevice) mHardwareController.getDevice(action.getUuid());
        if (foundDevice == null)
            return;
        
        if (action.getState1() == null)
            return;
        
        // The subject tag records this automation as the cause of the switch change.
        String subjectTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);
        
        switch (action.getState1())
        {
            case ON:
                foundDevice.turnOn(subjectTag);
                break;
            
            case OFF:
                foundDevice.turnOff(subjectTag);
                break;
            
            case TOGGLE:
                foundDevice.toggleState(subjectTag);
                break;
        }
    }
    
    /**
     * Each pole defaults to DONTCARE, so a null state leaves that pole as it is. Both poles go to
     * the device in a single changeStates call.
     */
    @Override
    public void onAutomationChangeDpstDevice(Automation automation, LampAutomationAction action) {
        
        DpstWifiDevice foundDevice = (DpstWifiDevice) mHardwareController.getDevice(action.getUuid());
        if (foundDevice == null)
            return;
        
        PoleSwitchState poleSwitchState1 = PoleSwitchState.DONTCARE;
        PoleSwitchState poleSwitchState2 = PoleSwitchState.DONTCARE;
        
        if (action.getState1() != null)
        {
            if (action.getState1() == LampAutomationEventType.ON)
                poleSwitchState1 = PoleSwitchState.ON;
            
            else if (action.getState1() == LampAutomationEventType.OFF)
                poleSwitchState1 = PoleSwitchState.OFF;
            
            else if (action.getState1() == LampAutomationEventType.TOGGLE)
                poleSwitchState1 = foundDevice.getFirstPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
        }
        
        if (action.getState2() != null)
        {
            if (action.getState2() == LampAutomationEventType.ON)
                poleSwitchState2 = PoleSwitchState.ON;
        
            else if (action.getState2() == LampAutomationEventType.OFF)
                poleSwitchState2 = PoleSwitchState.OFF;
        
            else if (action.getState2() == LampAutomationEventType.TOGGLE)
                poleSwitchState2 = foundDevice.getSecondPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
        }
        
        String subjectTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);
        
        foundDevice.changeStates(poleSwitchState1, poleSwitchState2, subjectTag);
    }

}
