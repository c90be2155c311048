package com.privifen.tvboxhub.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.speech.RecognitionListener;
import android.util.Log;
import android.util.Pair;
import androidx.core.content.ContextCompat;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientJoinDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientRemoveDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientStartSearchDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AddDeviceErrorResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientGetPowerResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceSearchStartedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfo;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ListErrorsResponse;
import com.privifen.tvboxhub.communication.localSocket.ClientChangeDeviceNameRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientGetPowerRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientIndicateDeviceRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientStartOtaRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientVoiceCommand;
import com.privifen.tvboxhub.communication.localSocket.ConnectedSsidRequest;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.VoiceCommandRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.CreditAccountResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.VoiceCommandResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerAck;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.AddDeviceException;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.sharedMem.SharedPreferencesManager;
import com.privifen.tvboxhub.utility.Utilities;
import java.util.HashMap;
import java.util.Map;

public class SmartHomeCoreService extends Service implements
        ServerMessageListener, LocalMessageListener, HardwareListener,
        UserManager.UserManagerListener, AutomationManager.AutomationListener, ScenarioManager.ScenarioManagerListener,
        RecognitionListener, CreditManager.CreditListener, HubVersionController.HubVersionControllerListener,
        NetworkConnectionMonitor.NetworkListener, DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    ServerCommunicationManager mServerManager;

    DatabaseHandler dbHandler;
    ProfileManager mProfileManager;
    public UserManager mUserManager;
    HardwareController mHardwareController;
    ScenarioManager mScenarioManager;
    CreditManager mCreditManager;
    RoomManager mRoomManager;

    MediaPlayer mPlayer;


    @Override
    public void onServerVoiceRespReceived(VoiceCommandResponse response, int voiceStatus) {
        if (voiceStatus == VoiceCommandResponse.VoiceStatus.NOT_DEVICE_IN_LIST.getValue()) {
            mPlayer.start();
            return;
        }

        if (response.getFunction() == VoiceCommandResponse.VoiceFunction.CHANGE_STATE) {
            HomeDevice actualDevice = mHardwareController.getDevice(response.getUuid());
            if (actualDevice == null) {
                return;
            }

            String voiceSubject = Utilities.createSubjectTag(SubjectType.VOICE, null);
            switch (actualDevice.getDeviceType()) {
                case SINGLE_POLE_SWITCH:
                    // the requested state is read but no action is taken for single pole switches
                    PoleSwitchState pwd = PoleSwitchState.DONTCARE;
                    if (response.isHasState1()) {
                        if (response.isState1()) {
                            pwd = PoleSwitchState.ON;
                        } else {
                            pwd = PoleSwitchState.OFF;
                        }
                    }
                    break;
                case DPST:
                    PoleSwitchState pwd1 = PoleSwitchState.UNKNOWN;
                    PoleSwitchState pwd2 = PoleSwitchState.UNKNOWN;

                    if (response.isHasState1()) {
                        if (response.isState1()) {
                            pwd1 = PoleSwitchState.ON;
                        } else {
                            pwd1 = PoleSwitchState.OFF;
                        }
                    }
                    if (response.isHasState2()) {
                        if (response.isState2()) {
                            pwd2 = PoleSwitchState.ON;
                        } else {
                            pwd2 = PoleSwitchState.OFF;
                        }
                    }


                    DpstWifiDevice dpstWifiDevice = (DpstWifiDevice) actualDevice;

                    if (pwd1 == PoleSwitchState.ON) {
                        if (pwd2 == PoleSwitchState.ON) {
                            dpstWifiDevice.turnOnBothPole(voiceSubject);
                        } else if (pwd2 == PoleSwitchState.OFF) {
                            dpstWifiDevice.turnOnFirstPoleAndOffSecond(voiceSubject);
                        } else {
                            dpstWifiDevice.turnOnFirstPole(voiceSubject);
                        }
                    } else if (pwd1 == PoleSwitchState.OFF) {
                        if (pwd2 == PoleSwitchState.ON) {
                            dpstWifiDevice.turnOffFirstPoleAndOnSecond(voiceSubject);
                        } else if (pwd2 == PoleSwitchState.OFF) {
                            dpstWifiDevice.turnOffBothPole(voiceSubject);
                        } else {
                            dpstWifiDevice.turnOffFirstPole(voiceSubject);
                        }
                    } else {
                        if (pwd2 == PoleSwitchState.ON) {
                            dpstWifiDevice.turnOnSecondPole(voiceSubject);
                        } else if (pwd2 == PoleSwitchState.OFF) {
                            dpstWifiDevice.turnOffSecondPole(voiceSubject);
                        }
                    }
                    break;
                case PLUG:
                    PlugState ps = PlugState.UNKNOWN;

                    if (response.isHasState()) {
                        if (response.isState()) {
                            ps = PlugState.ON;
                        } else {
                            ps = PlugState.OFF;
                        }
                    }


                    PlugWifiDevice plugWifiDevice = (PlugWifiDevice) actualDevice;
                    if (ps == PlugState.ON) {
                        plugWifiDevice.turnOn();
                    } else if (ps == PlugState.OFF) {
                        plugWifiDevice.turnOff();
                    }
                    break;
                case SIREN:
                    SirenAlarmingState sas = SirenAlarmingState.UNKNOWN;

                    if (response.isHasState()) {
                        if (response.isState()) {
                            sas = SirenAlarmingState.ON;
                        } else{
                            sas = SirenAlarmingState.OFF;
                        }
                    }

                    WifiSirenDevice wifiSirenDevice = (WifiSirenDevice)actualDevice;

                    if (sas == SirenAlarmingState.ON) {
                        wifiSirenDevice.turnOn(voiceSubject);
                    } else if (sas == SirenAlarmingState.OFF) {
                        wifiSirenDevice.turnOff(voiceSubject);
                    }
                    break;
            }
        } else if (response.getFunction() == VoiceCommandResponse.VoiceFunction.RUN_SCENARIO) {
            if (mScenarioManager.getScenario((int) response.getScenarioId()) == null) {
                return;
            }

            mScenarioManager.activateScenario((int) response.getScenarioId(), SubjectType.GATEWAY, null);
        }
    }

    @Override
    public void onServerPowerSyncReceived(SyncPowerAck syncPowerAck) {
        WifiDevice actualDevice = null;
        try {
            actualDevice = (WifiDevice) mHardwareController.getDevice(syncPowerAck.getUuid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (actualDevice == null) {
            return;
        }

        //update device sync log in database
        dbHandler.setSyncPower(syncPowerAck.getUuid(), actualDevice.getLastPowerLogSyncId(), syncPowerAck.getId());

        //update hub device object sync log id
        actualDevice.setLastPowerLogSyncId(syncPowerAck.getId());

        //update stored device sync power log id
        dbHandler.updateDeviceSyncPowerLogId(actualDevice.getUuid(), syncPowerAck.getId());

        //start other sync if exists
        sendPowerLogsToServer(syncPowerAck.getUuid());
    }

    @Override
    public void onServerGetPower(ClientGetPowerRequest request, String requestSender) {
        ClientGetPowerResponse response = getDevicePowerUsage(request);
        mServerManager.sendMessageToClient(response, requestSender, ClientMessageEvent.GET_POWER_EVENT);
    }

    @Override
    public void onServerVoiceCommandReceived(ClientVoiceCommand mVoiceCommand, String voiceCommandSenderPackage) {
        VoiceCommandRequest voiceRequest = new VoiceCommandRequest();
        voiceRequest.setScentences(mVoiceCommand.getSentences());
        mServerManager.sendVoiceCommand(voiceRequest);
    }

    @Override
    public void onServerAccountCreditReceived(CreditAccountResponse response) {
        mCreditManager.serverResponseReceived(response);
    }

    @Override
    public void onServerChangeDeviceNameReceived(ClientChangeDeviceNameRequest request, String senderPackage) {
        if (!request.isCorrectRequest()) {
            return;
        }

        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification mNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(mNotification, senderPackage, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        HomeDevice actualDevice = mHardwareController.getDevice(request.getMac());
        if (actualDevice == null) {
            return;
        }

        mHardwareController.editDeviceAliasName(actualDevice, request.getNew_name(), senderUser);
    }

    @Override
    public void onServerGetConnectedSsidRequest(ConnectedSsidRequest request, String senderPackage) {
        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ClientConnectedSsidResponse response = new ClientConnectedSsidResponse();
            response.setError(ClientConnectedSsidResponse.ConnectedSSIDError.LOCATION_NOT_GRANTED);
            broadcastConnectedSsidToUsers(response);
        } else {
            mHardwareController.getAvailableSsid(senderUser, request.getShowPassword());
        }
    }

    @Override
    public void onServerIndicateDeviceRequest(ClientIndicateDeviceRequest request, String senderPackage) {
        if (!request.isCorrectRequest()) {
            return;
        }

        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (!senderUser.getPermissions().hasDevicePermission()) {
            DebugLogNotification mNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(mNotification, senderPackage, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        mHardwareController.indicateDevice(request);
    }

    @Override
    public void onServerStartOtaRequest(ClientStartOtaRequest request, String senderPackage) {
        if (!request.isCorrectRequest()) {
            return;
        }

        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification mNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(mNotification, senderPackage, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        mHardwareController.startOta(request);
    }

    @Override
    public void onServerRemoveDeviceRequest(ClientRemoveDeviceRequest request, String senderPackage) {
        if (!request.isCorrectRequest()) {
            return;
        }

        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification mNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(mNotification, senderPackage, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        HomeDevice actualDevice = mHardwareController.getDevice(request.getMac());
        if (actualDevice == null) {
            return;
        }

        mHardwareController.removeDeviceFromBounded(actualDevice, senderUser);
    }

    @Override
    public void onServerClientWantSearchDevice(final ClientStartSearchDeviceRequest request, final String senderPackage) {
        if (!request.isCorrectRequest()) {
            return;
        }

        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification mNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(mNotification, senderPackage, ClientMessageEvent.DEBUG_LOG);
            return;
        }


        long actionTimestamp = 0;

        try {
            String ssid = null;
            String ssidPassword = null;

            if (request.hasSsid()) {
                ssid = request.getSsid();
                if (request.hasPassword()) {
                    ssidPassword = request.getPassword();
                    mProfileManager.setSsid(request.getSsid());
                    mProfileManager.setSsidPassword(request.getPassword());

                    ClientConnectedSsidResponse ssidResponse = new ClientConnectedSsidResponse();
                    ssidResponse.setName(mProfileManager.getSsid());
                    ssidResponse.setConnected(true);
                    ssidResponse.setRememberedPassword(true);
                    broadcastConnectedSsidToUsers(ssidResponse);
                } else if (ssid.equals(mProfileManager.getSsid())) {
                    ssidPassword = mProfileManager.getSsidPassword();
                } else {
                    Log.e(".SmartHomeCoreService", "onServerClientWantSearchDevice: PASSWORD_IS_NULL");
                }
            } else {
                ssid = mProfileManager.getSsid();
                ssidPassword = mProfileManager.getSsidPassword();
            }


            actionTimestamp = mHardwareController.clientWantSearchDevice(request.getDeviceTypes(), ssid, ssidPassword, senderUser);
            if (actionTimestamp > 0) {
                DeviceSearchStartedResponse response = new DeviceSearchStartedResponse(actionTimestamp);
                mServerManager.sendMessageToClient(response, senderPackage, ClientMessageEvent.ADD_DEVICE_EVENT);
            }


        } catch (AddDeviceException e) {
            AddDeviceErrorResponse response = new AddDeviceErrorResponse();
            response.setErrorType(e.getErrorType());
            mServerManager.sendMessageToClient(response, senderPackage, ClientMessageEvent.ADD_DEVICE_EVENT);
        }
    }

    @Override
    public void onServerClientWantJoinDevice(ClientJoinDeviceRequest request, String senderPackage) {
        if (!request.isCorrectRequest()) {
            return;
        }

        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification mNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(mNotification, senderPackage, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        if (request.getConfig() != null) {
            SharedPreferencesManager.getInstance(getBaseContext()).putStringValue("config", request.getConfig().toJSON().toString());
        }

        Room room = null;
        if (request.getRoomId() != null) {
            room = mRoomManager.getRoom(request.getRoomId());
        }
        mHardwareController.clientWantJoinDevice(request.getDeviceId(), room, senderUser);
    }

    @Override
    public void onServerDeviceUpdateInfoReceived(DeviceUpdateInfoResponse response) {
        Map<String, Pair<Integer, Boolean>> uuidsAndVersionMap = new HashMap<>();
        Map<String, Pair<String, String>> uuidsAndUrlMap = new HashMap<>();
        for (DeviceUpdateInfo updateInfo : response.getDevices()) {
            if (updateInfo.hasNewVersion()) {
                String key = String.format("%1$d-%2$s-%3$s",
                        updateInfo.getDevice_type(),
                        updateInfo.getDevice_model(),
                        updateInfo.getBrand()
                );
                Log.d(".SmartHomeCoreService", "onServerDeviceUpdateInfoReceived: hasNew " + key);
                uuidsAndVersionMap.put(key, new Pair(updateInfo.getNewestVersion(), updateInfo.isUpdateForced()));
                uuidsAndUrlMap.put(key, new Pair(updateInfo.getUrl(), updateInfo.getHttpsUrl()));
            }
        }

        for (HomeDevice pairedDevice : mHardwareController.getPairedDeviceList()) {
            String key = String.format("%1$d-%2$s-%3$s",
                    pairedDevice.getDeviceType().getValue(),
                    pairedDevice.getModel(),
                    pairedDevice.getBrand()
            );
            Pair<Integer, Boolean> myObject = uuidsAndVersionMap.get(key);
            Pair<String, String> myUrlObject = uuidsAndUrlMap.get(key);
            if (myObject != null) {
                pairedDevice.setNewestVersion(myObject.first);
                pairedDevice.setUpdateForced(myObject.second);
                pairedDevice.setFirmwareUrl(myUrlObject.first);
                pairedDevice.setHttpsFirmwareUrl(myUrlObject.second);
                Intent deviceStatus = new Intent("new_firmware");
                deviceStatus.putExtra("uuid", pairedDevice.getUuid());
                sendBroadcast(deviceStatus);
            }
        }
    }

    @Override
    public void onServerGetErrorList(String senderPackage) {
        ListErrorsResponse response = createErrorListResponse();
        mServerManager.sendMessageToClient(response, senderPackage, ClientMessageEvent.ERROR_LIST_EVENT);
    }

    @Override
    public void onServerTuyaResponseReceived(String message) {
        mHardwareController.tuyaResponseReceived(message);
    }

    @Override
    public void onServerClientWantAddRemote(final ClientAddRemoteRequest remoteRequest, final String remoteKey, String senderPackage) {
        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification mNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(mNotification, senderPackage, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        HomeDevice actualDevice = mHardwareController.getFromPairedDeviceWithUuid(remoteRequest.getDeviceMac());
        if (actualDevice == null) {
            return;
        }

        if (actualDevice.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
            doClientAddTuyaRemoteCommand(actualDevice, remoteRequest, remoteKey, senderUser);
        } else if (actualDevice.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
            doClientAddPrivifenRemoteCommand(actualDevice, remoteRequest, remoteKey, senderUser);
        }
    }

    @Override
    public void onServerClientWantAddRoom(NewRoomRequest request, String senderPackage) {
        if (!request.isCorrectRequest()) {
            return;
        }

        UserObj senderUser = mUserManager.getUserFromServerToken(senderPackage);
        if (senderUser == null) {
            return;
        }

        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification mNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(mNotification, senderPackage, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        clientWantAddRoom(request, senderUser);
    }

    @Override
    public void onServerClientGetRoomListRequest(String senderPackage) {
        RoomListResponse response = new RoomListResponse(mRoomManager.getRoomListWithOrder());
        mServerManager.sendMessageToClient(response, senderPackage, ClientMessageEvent.ROOM_LIST);
    }

}
