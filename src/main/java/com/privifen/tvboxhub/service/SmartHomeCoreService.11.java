package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import android.util.Pair;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AddDeviceErrorResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ChangeStateResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceFoundNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.SearchDeviceFinishedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.CurtainChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceLedColorChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.TuyaAcChangeStateNotification;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import java.util.List;
import java.util.Set;

/**
 * Central service that receives device, user, automation and network callbacks and fans each
 * device change out to the log, scenarios, automations, local socket clients and the server
 * connection.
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
        CreditManager.CreditListener, HubVersionController.HubVersionControllerListener,
        NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender,
        RoomManager.RoomManagerListener {

    public UserManager mUserManager;
    private LocalMessageHandler mLocalMessageHandler;
    ServerCommunicationManager mServerManager;
    ScenarioManager mScenarioManager;
    AutomationManager automationManager;
    private LogManager mLogManager;

    @Override
    public void onWifiThreePoleSwitchChanged(ThreePoleSwitchDevice device, PoleSwitchState state1,
                                             PoleSwitchState state2, PoleSwitchState state3, String userId) {
        // Only the second element of the pair is used, as the acting subject in the log entry.
        Pair<SubjectType, Object> subjectInfo = findSubject(userId);
        mLogManager.lampX3Changed(device, state1, state2, state3, subjectInfo.second);
        // For the three-pole switch, scenarios and automations are notified before the broadcast
        // goes out.
        mScenarioManager.threePoleStateChanged(device);
        automationManager.threePoleStateChanged(device, state1, state2, state3);
        LampChangeStateNotification lampChangeStateNotification =
                new LampChangeStateNotification(device.getUuid(), state1, state2, state3, null, HomeDeviceType.THREE_POLE_SWITCH);
        // Both operands are plain null checks with no side effects, so the non-short-circuit &
        // gives the same result as &&.
        if (mLocalMessageHandler != null & mUserManager != null){
            mLocalMessageHandler.broadcastNewChangeState(lampChangeStateNotification,
                    mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(lampChangeStateNotification);
        }
    }

    @Override
    public void onWifiFourPoleSwitchInitialized(FourPoleSwitchDevice device, PoleSwitchState state1,
                                                PoleSwitchState state2, PoleSwitchState state3, PoleSwitchState state4, TitanSwitchColor color) {
        mLogManager.lampX4Connected(device, state1, state2, state3, state4);
        // Initialization is logged as a connection and is not passed to scenarios or automations.
        // The message additionally carries the firmware version, the update flag and the LED color
        // read from the device.
        LampChangeStateNotification changeStateMessage = new LampChangeStateNotification(device.getUuid(),
                state1, state2, state3, state4, HomeDeviceType.FOUR_POLE_SWITCH);
        changeStateMessage.setFirmwareVersion(device.getFirmwareVersion());
        changeStateMessage.setNewUpdateExist(device.firmwareUpdateNeeded());
        changeStateMessage.setColor(device.getLedColor());
        if ((mLocalMessageHandler != null & mUserManager != null)) {
            mLocalMessageHandler.broadcastNewChangeState(changeStateMessage, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeStateMessage);
        }

    }

    @Override
    public void onWifiFourPoleSwitchChanged(FourPoleSwitchDevice device, PoleSwitchState state1,
                                            PoleSwitchState state2, PoleSwitchState state3, PoleSwitchState state4, String userId) {
        Pair<SubjectType, Object> subjectInfo = findSubject(userId);
        mLogManager.lampX4Changed(device, state1, state2, state3, state4, subjectInfo.second);
        LampChangeStateNotification changeStateMessage = new LampChangeStateNotification(device.getUuid(),
                state1, state2, state3, state4, HomeDeviceType.FOUR_POLE_SWITCH);
        if ((mLocalMessageHandler != null & mUserManager != null)) {
            mLocalMessageHandler.broadcastNewChangeState(changeStateMessage, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeStateMessage);
        }
        // For the four-pole switch, scenarios and automations are notified after clients receive
        // the broadcast. The three-pole handler does this in the opposite order.
        mScenarioManager.fourPoleStateChanged(device);
        automationManager.fourPoleStateChanged(device, state1, state2, state3, state4);
    }



    @Override
    public void onCurtain2Changed(CurtainDevice device, CurtainState state, CurtainState state2, int speed, int position,
                                  boolean firstSync, String userId) {
        // First sync is logged as a connection with no acting user, so findSubject is not called
        // for it.
        if (firstSync){
            mLogManager.curtainConnected(device);
        }
        else {
            Pair<SubjectType, Object> subjectInfo = findSubject(userId);
            // When both halves are DONTCARE, only speed or position changed, so no open or close
            // entry is logged.
            if ( (state != CurtainState.DONTCARE) || (state2 != CurtainState.DONTCARE)) {
                mLogManager.curtainChanged(device, state, state2, subjectInfo.second);
            }
            // A speed or position of -1 means that value was not reported. The settings log entry
            // is written when at least one of them is not -1. For example, speed 3 with position
            // -1 still logs, and the -1 is passed through to the log unchanged.
            if (speed != -1 || position != -1) {
                mLogManager.curtainSettingChanged(device, speed, position, subjectInfo.second);
            }
        }
        // Sent on both first sync and later changes. DONTCARE states and -1 settings are forwarded
        // as they are, so receivers must treat them as "unchanged".
        CurtainChangeStateNotification message = new CurtainChangeStateNotification(
                device.getUuid(),
                state,
                state2,
                speed,
                position
        );
        if ((mLocalMessageHandler != null & mUserManager != null)) {
            mLocalMessageHandler.broadcastNewChangeState(message, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(message);
        }
        // On first sync the firmware version is broadcast instead of notifying scenarios and
        // automations.
        if (firstSync){
            broadcastFirmwareVersionUpdated(device);
        }
        else {
            // Scenarios and automations react only to a real open or close change, never to speed
            // or position alone and never to the first sync. This keeps a reconnecting curtain
            // from firing automations.
            if ((state != CurtainState.DONTCARE || state2 != CurtainState.DONTCARE)) {
                mScenarioManager.curtainChanged(device);
                automationManager.curtainChanged(device, state, state2);
            }
        }
    }

    @Override
    public void onCurtainColorChanged(WifiDevice device, TitanSwitchColor color, boolean firstSync,
                                      String userId) {
        // The initial color on first sync is not logged, but it is still broadcast below so
        // clients get the current color.
        if (!firstSync) {
            Pair<SubjectType, Object> subjectInfo = findSubject(userId);
            mLogManager.deviceLedColorChanged(device, color, subjectInfo.second);
        }
        CurtainChangeStateNotification changeStateNotification = new CurtainChangeStateNotification(
                device.getUuid(),
                color
        );
        if (mLocalMessageHandler != null & mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(
                    changeStateNotification,
                    mUserManager.getAllLocalUser()
            );
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeStateNotification);
        }
    }

    @Override
    public void onSearchDeviceFinished(Set<UserObj> usersInSearch) {
        // A null set means no user is waiting on the search, so nothing is sent.
        if (usersInSearch == null) return;
        for (UserObj user : usersInSearch) {
            // Users whose connection type is neither local nor server are skipped.
            if (user.getUserConnectionType() == UserConnectionType.FROM_LOCAL) {
                mLocalMessageHandler.sendSearchFinished(user.getSocket());
            } else if (user.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                mServerManager.sendMessageToClient(new SearchDeviceFinishedResponse(),
                        user.getServerToken(),
                        ClientMessageEvent.ADD_DEVICE_EVENT);
            }
        }
    }

    @Override
    public void onAvailableWifiSsidPrepared(ClientConnectedSsidResponse wifiResponse,
                                            List<UserObj> requesters) {
        // Unlike the search callbacks, requesters is iterated without a null check and must not be
        // null.
        for (UserObj user : requesters) {
            if (user.getUserConnectionType() == UserConnectionType.FROM_LOCAL) {
                mLocalMessageHandler.sendAvailableSsidResponse(wifiResponse, user.getSocket());
            }
            else if (user.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                mServerManager.sendMessageToClient(wifiResponse,
                        user.getServerToken(),
                        ClientMessageEvent.CONNECTED_SSID_EVENT);
            }
        }
    }

    /**
     * Broadcasts to every local user and to the server. All three members must already be
     * assigned.
     */
    public void broadcastConnectedSsidToUsers(ClientConnectedSsidResponse response) {
        mLocalMessageHandler.broadcastAvailableSsidToUsers(response,
                mUserManager.getAllLocalUser());
        mServerManager.broadcastAvailableSsidToUsers(response);

    }

    @Override
    public void onDevicePairingTimeout(String deviceId, UserObj userObj) {
        // If the requesting user is offline, the pairing timeout error is dropped and is not
        // queued.
        if (!userObj.isOnline()) {
            return;
        }
        AddDeviceErrorResponse addDeviceErrorResponse = new AddDeviceErrorResponse();
        addDeviceErrorResponse.setErrorType(AddDeviceErrorResponse.AddDeviceErrorType.PAIR_TIMEOUT);
        addDeviceErrorResponse.setDeviceId(deviceId);
        if (userObj.getUserConnectionType() == UserConnectionType.FROM_LOCAL) {
            mLocalMessageHandler.sendAddDeviceError(addDeviceErrorResponse, userObj.getSocket());
        } else if (userObj.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
            mServerManager.sendMessageToClient(addDeviceErrorResponse,
                    userObj.getServerToken(),
                    ClientMessageEvent.ADD_DEVICE_EVENT);
        }

    }


    @Override
    public void onLampSwitchColorChanged(WifiDevice device,
                                         TitanSwitchColor color,
                                         String userId) {
        Pair<SubjectType, Object> subjectInfo = findSubject(userId);
        mLogManager.deviceLedColorChanged(device, color, subjectInfo.second);
        DeviceLedColorChangeNotification notification = new DeviceLedColorChangeNotification(device.getUuid(), color, device.getDeviceType(), null);
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }
    }

    @Override
    public void onEvaporativeCoolerMarsusStateChanged(EvaporativeCoolerMarsusDevice device, boolean isOn, int mSetpoint, int temperature, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump, boolean isOnChanged, boolean setpointChanged, boolean modeChanged, boolean fanSpeedChanged, boolean temperatureChanged, boolean pumpChanged) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(device.getUuid());
        // Only fields whose flag is set are filled, so the response is a partial update. Fields
        // left unset keep whatever default ChangeStateResponse has. The Initialized callbacks fill
        // every field.
        if (isOnChanged){ changeStateResponse.setMarsusIsOn(isOn);}
        if (setpointChanged){changeStateResponse.setMarsusSetPoint(mSetpoint);}
        if (modeChanged){changeStateResponse.setMarsusMode(mode.getValue());}
        if (fanSpeedChanged){changeStateResponse.setMarsusFanSpeed(fanSpeed.getValue());}
        if (temperatureChanged){changeStateResponse.setMarsusTemperature(temperature);}
        if (pumpChanged){changeStateResponse.setMarsusPump(pump.getValue());}

        // The Marsus callbacks call the handlers and the user manager without null checks. They
        // must only fire after all three are assigned, or a NullPointerException is thrown.
        mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onEvaporativeCoolerMarsusInitialized(EvaporativeCoolerMarsusDevice device, boolean isOn, int mSetpoint, int temperature, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(device.getUuid());
        changeStateResponse.setMarsusIsOn(isOn);
        changeStateResponse.setMarsusSetPoint(mSetpoint);
        changeStateResponse.setMarsusMode(mode.getValue());
        changeStateResponse.setMarsusFanSpeed(fanSpeed.getValue());
        changeStateResponse.setMarsusTemperature(temperature);
        changeStateResponse.setMarsusPump(pump.getValue());

        mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onWarmWaterPackageMarsusStateChanged(WarmWaterPackageDevice device, boolean isOn, int mSetpoint, int temperature, WarmWaterPackageDevice.Mode mode, boolean isOnChanged, boolean setpointChanged, boolean modeChanged, boolean temperatureChanged) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(device.getUuid());
        if (isOnChanged){ changeStateResponse.setMarsusIsOn(isOn);}
        if (setpointChanged){changeStateResponse.setMarsusSetPoint(mSetpoint);}
        if (modeChanged){changeStateResponse.setMarsusMode(mode.getValue());}
        if (temperatureChanged){changeStateResponse.setMarsusTemperature(temperature);}

        mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onWarmWaterPackageMarsusInitialized(WarmWaterPackageDevice device, boolean isOn, int mSetpoint, int temperature, WarmWaterPackageDevice.Mode mode) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(device.getUuid());
        changeStateResponse.setMarsusIsOn(isOn);
        changeStateResponse.setMarsusSetPoint(mSetpoint);
        changeStateResponse.setMarsusMode(mode.getValue());
        changeStateResponse.setMarsusTemperature(temperature);

        mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        mServerManager.broadcastChangeState(changeStateResponse);
    }

    /**
     * Covers only on/off, mode and fan speed. Setpoint and temperature changes for the fan coil
     * arrive through their own callbacks below.
     */
    @Override
    public void onFanCoilMarsusStateChanged(FanCoilMarsusDevice device, boolean isOn, FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed, boolean isOnChanged, boolean modeChanged, boolean fanSpeedChanged) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(device.getUuid());
        if (isOnChanged){ changeStateResponse.setMarsusIsOn(isOn);}
        if (modeChanged){changeStateResponse.setMarsusMode(mode.getValue());}
        if (fanSpeedChanged){changeStateResponse.setMarsusFanSpeed(fanSpeed.getValue());}

        mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        mServerManager.broadcastChangeState(changeStateResponse);
    }

    /**
     * The initial snapshot includes setpoint and temperature, which later state-change callbacks
     * for this device never carry.
     */
    @Override
    public void onFanCoilMarsusInitialized(FanCoilMarsusDevice device, boolean isOn, int mSetpoint, int temperature, FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(device.getUuid());
        changeStateResponse.setMarsusIsOn(isOn);
        changeStateResponse.setMarsusSetPoint(mSetpoint);
        changeStateResponse.setMarsusMode(mode.getValue());
        changeStateResponse.setMarsusFanSpeed(fanSpeed.getValue());
        changeStateResponse.setMarsusTemperature(temperature);

        mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onFanCoilMarsusSetPointChanged(FanCoilMarsusDevice device, int previousSetPoint, int mSetPoint) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(device.getUuid());
        changeStateResponse.setMarsusSetPoint(mSetPoint);

        mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        mServerManager.broadcastChangeState(changeStateResponse); }

    @Override
    public void onFanCoilMarsusTemperatureChanged(FanCoilMarsusDevice device, int previousTemperature, int mTemperature) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(device.getUuid());
        changeStateResponse.setMarsusTemperature(mTemperature);

        mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onSendTuyaRequest(TuyaRequest request) {
        // Without a server connection the request is silently dropped.
        if (mServerManager != null) {
            mServerManager.sendTuyaRequest(request);
        }
    }

    @Override
    public void onTuyaDeviceFound(TuyaDevice tuyaDevice, Set<UserObj> userObjs) {
        // The UI is told about the device before the null check below, so it sees the device even
        // when no user requested the search.
        broadcastToUiDeviceFound(tuyaDevice);
        DeviceFoundNotification deviceFoundNotification = new DeviceFoundNotification(tuyaDevice.getBrand(),
                tuyaDevice.getModel(),
                tuyaDevice.getFirmwareVersion(),
                tuyaDevice.getDeviceId(), tuyaDevice.getDeviceType(),
                tuyaDevice.getNameWhenSearching());
        // The notification is built first, but with no requesting users it is never sent.
        if (userObjs == null) return;
        for (UserObj user : userObjs) {
            if (user.getUserConnectionType() == UserConnectionType.FROM_LOCAL) {
                mLocalMessageHandler.sendNewDeviceFound(deviceFoundNotification, user.getSocket());
            } else if (user.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                mServerManager.sendMessageToClient(deviceFoundNotification, user.getServerToken(), ClientMessageEvent.ADD_DEVICE_EVENT);
            }
        }
    }

    @Override
    public void onTuyaDevicePaired(TuyaDevice tuyaDevice, UserObj userObj) {
        // The requester gets the join notification first, then the UI, then every client gets the
        // refreshed device list.
        sendDeviceJoinedNotification(tuyaDevice, userObj);
        broadcastToUiDevicePaired(tuyaDevice);
        broadcastDeviceList();
    }

    @Override
    public void onTuyaSplitModeChanged(TuyaACRemote device, TuyaACRemote.TuyaAcMode mode, TuyaACRemote.TuyaAcMode otherMode) {
        // Only the mode is set, so receivers get a partial update for this AC. The fan and
        // setpoint callbacks below likewise each set a single field.
        TuyaAcChangeStateNotification tuyaAcChangeStateNotification = new TuyaAcChangeStateNotification(device.getUuid());
        tuyaAcChangeStateNotification.setMode(mode);
        // The Tuya AC callbacks use both handlers and the user manager without null checks, so
        // these must be assigned before any of them fire.
        mLocalMessageHandler.broadcastNewChangeState(tuyaAcChangeStateNotification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(tuyaAcChangeStateNotification);
    }

    @Override
    public void onTuyaSplitFanChanged(TuyaACRemote device, TuyaACRemote.TuyaAcFan fan, TuyaACRemote.TuyaAcFan otherFan) {
        TuyaAcChangeStateNotification tuyaAcChangeStateNotification = new TuyaAcChangeStateNotification(device.getUuid());
        tuyaAcChangeStateNotification.setFan(fan);
        mLocalMessageHandler.broadcastNewChangeState(tuyaAcChangeStateNotification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(tuyaAcChangeStateNotification);
    }

    @Override
    public void onTuyaSplitSetPointChanged(TuyaACRemote device, int setpoint, int otherSetpoint) {
        TuyaAcChangeStateNotification tuyaAcChangeStateNotification = new TuyaAcChangeStateNotification(device.getUuid());
        tuyaAcChangeStateNotification.setSetpoint(setpoint);
        mLocalMessageHandler.broadcastNewChangeState(tuyaAcChangeStateNotification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(tuyaAcChangeStateNotification);
    }

}
