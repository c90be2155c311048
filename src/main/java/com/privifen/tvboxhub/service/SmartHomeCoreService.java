package com.privifen.tvboxhub.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.Pair;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.communication.dto.clientRequest.AcceptUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.AudioStorageRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientChangeUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientJoinDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientRemoveDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientStartSearchDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RejectUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RemoveUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.SetTrackListRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.TrackListRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientDiscardTempRemoteRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientGetRemoteBrandsRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientGetRemoteIndicesRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientJoinRemoteCommandRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientTestCommandRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomOrderRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RemoveRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomChangedNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomListResponse;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomOrderChangedNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomRemovedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AddDeviceErrorResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationEditedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationEnableChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationRemovedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BindListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ChangeStateResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientAuthResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientChangeProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientGetPowerResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientHandShakeResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientPushIdResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceFoundNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceJoinedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceSearchStartedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfo;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoRequestBody;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.EmptyMessageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.HubOTAProgressNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ListErrorsResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.LogListResponseV2;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.OtaProgressResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioEditedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.SearchDeviceFinishedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.WifiError;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AlbumListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AudioStorageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.FolderListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.TrackListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.AudioControllerChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.CurtainChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.CurtainLampChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceConnectionChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceLedColorChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceNameChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DoorBellChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DoorChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.ElevatorSwitchChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.EvaporateCoolerChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangePoleNameNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.MotionSensorChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.MultiSensorChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.OtaChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.PlugChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.PrivifenThermostatChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.RelayChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.RelayChannelNameChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.ScenarioSwitchChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.SingleLampChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.SirenChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.SplitChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.ToiletSwitchChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.TuyaAcChangeStateNotification;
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
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.AddRemoteError;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.ClientCategoriesResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.ClientRemoteBrandsResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.ClientRemoteIndicesResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.RemoteJoinedNotification;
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
import com.privifen.tvboxhub.communication.serverCommunication.GatewayPushNotificationToken;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.UserSyncState;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientClose;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SendEmailPacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogAck;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogObject;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientRegisterRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.VoiceCommandRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.CreditAccountResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.VoiceCommandResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.AdminStatePacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.CallRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.ClientHandshakeFromServer;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PowerLogList;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PushListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PushRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SmsRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerAck;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerLog;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.UserPushTokenRequest;
import com.privifen.tvboxhub.communication.serverCommunication.types.ClientAuthResponseStatus;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.SmartHomeConstant;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationAction;
import com.privifen.tvboxhub.core.automation.AutomationActionType;
import com.privifen.tvboxhub.core.automation.AutomationCondition;
import com.privifen.tvboxhub.core.automation.AutomationConditionType;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction;
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition;
import com.privifen.tvboxhub.core.automation.ScenarioAutomationAction;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationAction;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationAction;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType;
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationAction;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationAction;
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationAction;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationEventType;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationAction;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationAction;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationEventType;
import com.privifen.tvboxhub.core.automation.split.SplitAutomationAction;
import com.privifen.tvboxhub.core.automation.split.TuyaSplitAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.PrivifenThermostatAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.volkan.VolkanAutomationAction;
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationAction;
import com.privifen.tvboxhub.core.automation.tv.TvAutomationAction;
import com.privifen.tvboxhub.core.hardware.AddDeviceException;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.HomeBleDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.AddVirtualDeviceCallBack;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteBrandsCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteCategoriesCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteIndexCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.TestCommandCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaTvRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.TwoWaySingleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteBrandsCallback;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteIndexCallback;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFunction;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanStatus;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaProgressNotification;
import com.privifen.tvboxhub.core.musicPlayer.MusicManagerListener;
import com.privifen.tvboxhub.core.musicPlayer.MusicPlayerManager;
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType;
import com.privifen.tvboxhub.core.musicPlayer.TrackItem;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.network.NetworkUsageObject;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.scenario.models.BasicDeviceActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.BindStateInScenario;
import com.privifen.tvboxhub.core.scenario.models.CoolerActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.CurtainActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.CurtainLampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.DoorBellActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ElevatorActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.LampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.PlugActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.PrivifenThermostatActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.RelayActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.scenario.models.SirenActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.SplitActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ToiletActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.TvActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.VolkanActionOfScenario;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserBindNotificationStatus;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserPermissionException;
import com.privifen.tvboxhub.core.user.UserPermissions.PermissionCommand;
import com.privifen.tvboxhub.core.user.UserRequestState;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.core.versionController.UpdateLevel;
import com.privifen.tvboxhub.core.versionController.dto.HubVersionResponse;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.LogObj;
import com.privifen.tvboxhub.log.modernLog.enums.ModernLogType;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.sharedMem.SharedPreferencesManager;
import com.privifen.tvboxhub.udp.UdpDiscovery;
import com.privifen.tvboxhub.utility.NetworkUtil;
import com.privifen.tvboxhub.utility.PermissionHelper;
import com.privifen.tvboxhub.utility.TimeManager;
import com.privifen.tvboxhub.utility.Utilities;
import org.java_websocket.WebSocket;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Hub service that receives client requests over the server link and over the local socket, and
 * answers each one on the channel it came in on.
 */
/**
 * Android service that handles requests from local WebSocket clients. Every handler identifies a
 * client by String.valueOf of its remote socket address, which UserManager keys users by and
 * stores as the user's "mac".
 */
/**
 * Handlers for local socket requests identify the caller by
 * String.valueOf(conn.getRemoteSocketAddress()). The handshake uses the same string as the key
 * when it registers a user. Most handlers check authorization by that key first, then check the
 * user's permission. A denied permission is answered with a PERMISSION_DENIED
 * DebugLogNotification; other rejections return without a reply.
 */
/**
 * Android service that implements every listener interface named here, so a single instance
 * receives callbacks from the server and local sockets, the hardware layer, users, automations,
 * scenarios, speech recognition, credit, hub version, network and rooms. changeState below applies
 * decoded device change requests on behalf of a user.
 */
/**
 * The service turns hardware, automation, scenario, user and network callbacks into log entries,
 * manager updates and notifications. Notifications go both to local socket users and through the
 * server connection.
 */
/**
 * Central service that receives device, user, automation and network callbacks and fans each
 * device change out to the log, scenarios, automations, local socket clients and the server
 * connection.
 */
/**
 * Android service that receives callbacks from the hardware, user, automation, scenario, room and
 * network managers. It logs each device event and passes it on to local socket clients and to the
 * server connection.
 */
/**
 * Android service at the centre of the hub. It receives hardware, user, automation, scenario and
 * network callbacks and passes each device change on to the log, to scenarios and automations, to
 * local socket clients and to the server connection.
 */
/**
 * Central service that receives device events through its listener interfaces and fans each one
 * out to local clients, the server, logging, and in some cases scenarios and automation. Either
 * transport may be null, and each broadcast is skipped on its own when its handler is null, so one
 * path can deliver while the other is down.
 */
/**
 * The core service receives events from hardware, users, automation, scenarios, rooms, credit,
 * versioning and network. For device events it writes a log entry, informs automation where
 * relevant, and sends a change-state notification to local users and the server.
 */
/**
 * Android service that turns hardware callbacks into change-state notifications. Each one goes to
 * local clients through the local message handler and to the server through the server manager.
 * The *Initialized callbacks send a full snapshot of the device. The *Changed callbacks fill in
 * only the fields whose flag is set and leave the rest unset.
 */
/**
 * Central service that receives events from the server, local sockets, hardware, users,
 * automations and scenarios. It forwards them to the log, the automation manager, local clients
 * and the server.
 */
/**
 * Android service that links server and local messaging, hardware, users, automations, scenarios,
 * credit, version checks, network state and rooms. Its automation callbacks turn an automation's
 * action into a command on the device named by the action's uuid.
 */
/**
 * Android service that takes callbacks from the server, local socket, hardware, automation and
 * scenario managers and turns scenario and automation actions into device commands.
 */
/**
 * Central service that takes callbacks from the server link, local socket, hardware, users,
 * automations, scenarios, speech recognition, credit, hub version, network and rooms. It turns
 * them into device commands, server messages and UI broadcasts. Receivers match on the action
 * names and extra keys used below, so renaming any of them breaks the receiving side.
 */
/**
 * Central service for the hub. It receives events from the room, user, hardware and other
 * managers, and fans them out to local socket clients and to the server connection.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener, HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener, ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener, HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener, DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {
    private static final String TAG = ".SmartHomeCoreService";
    private static SmartHomeCoreService instance;
    private final IBinder mBinder = new SmartHomeCoreService.LocalBinder();
    SpeechRecognizer speech;
    boolean plugState;
    DatabaseHandler dbHandler;
    HardwareController mHardwareController;
    /**
     * automationManager and mLogManager are used without null checks in the hardware callbacks, so
     * both must be set before any device event arrives. The three messaging fields are checked in
     * most callbacks, and a missing one only skips its own broadcast.
     */
    AutomationManager automationManager;
    CountDownTimer liveTimer;
    public UserManager mUserManager;
    CreditManager mCreditManager;
    /**
     * Used only by the scenario switch case to resolve scenario ids. It must be assigned before
     * such a request arrives.
     */
    ScenarioManager mScenarioManager;
    RoomManager mRoomManager;
    ServerCommunicationManager mServerManager;
    CountDownTimer powerLogTimer;
    CountDownTimer pingLocalClientTimer;
    CountDownTimer netTimer;
    NetworkConnectionMonitor wifiConnectionMonitor;
    ProfileManager mProfileManager;
    private LogManager mLogManager;
    boolean is_running = false;
    HubVersionController.UpgradeDownloadStatusListener upgradeDownloadStatusListener;
    HubVersionController versionController;
    /**
     * mLogManager, mScenarioManager and automationManager are dereferenced in the callbacks below
     * without a null check, so they must be assigned before any hardware callback arrives. The
     * local handler, user manager and server manager are null-checked before each broadcast.
     */
    private LocalMessageHandler mLocalMessageHandler;
    BroadcastReceiver coreServiceReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("localAlarm")) {
                if (intent.getAction().equals("expireTrial")) {
                    Log.d(".SmartHomeCoreService", "onReceive: onFinish");
                    SmartHomeCoreService.this.trialVersionExpired();
                } else if (intent.getAction().equals("HinaVoice")) {
                    ListenToVoice();
                } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED) || intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                    if (musicPlayer != null) musicPlayer.usbEventOccurred();
                }
            }
        }
    };
    MediaPlayer mPlayer;
    private MusicPlayerManager musicPlayer;
    private UdpDiscovery udpDiscovery;

    public void ListenToVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 500);
        speech.startListening(intent);
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        Log.d(".SmartHomeCoreService", "onCreate: service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(".SmartHomeCoreService", "onStartCommand: service");
        setupRootAccess();
        enableWifiAsRoot(getApplicationContext());
        if (!is_running) {
            mPlayer = MediaPlayer.create(this, R.raw.voice_error);
            speech = SpeechRecognizer.createSpeechRecognizer(this);
            speech.setRecognitionListener(this);
            mProfileManager = ProfileManager.getInstance(this);
            Sentry.setExtra("phoneNumber", mProfileManager.getPhoneNumber());
            mCreditManager = CreditManager.getInstance(mProfileManager, this);
            dbHandler = DatabaseHandler.getInstance(this, -1);
            mLogManager = LogManager.getInstance(this, dbHandler);
            mLocalMessageHandler = LocalMessageHandler.getInstance(this, mProfileManager.isTrial());
            mLocalMessageHandler.registerMessageListener(this);

            PackageManager pm = getPackageManager();
            int appVersion = 0;
            try {
                appVersion = pm.getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            mUserManager = UserManager.getInstance(this, dbHandler, this);
            mHardwareController = HardwareController.getInstance(this, dbHandler, this);
            mScenarioManager = ScenarioManager.getInstance(dbHandler, this, mHardwareController.getPairedDeviceList());
            Date lastLiveTime = null;
            if (mProfileManager.getLastLiveTime() != null && mProfileManager.getLastLiveTime().length() > 10) {
                lastLiveTime = TimeManager.convertStringToDate(mProfileManager.getLastLiveTime(), "yyyy-MM-dd HH:mm:ss");
            }
            automationManager = AutomationManager.getInstance(dbHandler, this, this, this, mCreditManager, mProfileManager, lastLiveTime);

            mRoomManager = RoomManager.Companion.getInstance(this);
            mRoomManager.setListener(this);
            versionController = new HubVersionController(this, this);
            musicPlayer = MusicPlayerManager.Companion.getInstance(this);

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = this.registerReceiver(null, ifilter);
            int chargePlug = -10;
            if (batteryStatus != null) {
                chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            }
            plugState = chargePlug == BatteryManager.BATTERY_PLUGGED_USB || chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            IntentFilter filter2 = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(null, filter2);


            mServerManager = ServerCommunicationManager.getInstance(this, this, appVersion, mProfileManager.isTrial());
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            mProfileManager.setPushNotificationId(token);
                        }
                    });

            SetupUDP();
            is_running = true;
            SmartHomeConfiguration.appIsRunning = true;
            broadcastToUiNetworkConnection(NetworkUtil.getConnectivityStatusString(this) != 0);
            setupPingLocalUser();
            setupPowerSyncTimer();

            IntentFilter intentFilter = new IntentFilter("localAlarm");
            intentFilter.addAction("HinaVoice");
            intentFilter.addAction("expireTrial");
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            registerReceiver(coreServiceReceiver, intentFilter);

            updateUnboundedPowerLog();
            String savedVersion = mProfileManager.getHubApplicationVersion();
            try {
                String hubCurrentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                if (savedVersion != null) {
                    if (!hubCurrentVersion.equals(savedVersion)) {
                        mLogManager.hubVersionChanged(hubCurrentVersion);
                        mProfileManager.setHubApplicationVersion(hubCurrentVersion);
                    }
                } else {
                    mProfileManager.setHubApplicationVersion(hubCurrentVersion);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            liveTimer = new CountDownTimer(25000, 2500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mProfileManager.setLastLiveTime(TimeManager.getInstance().getCurrentTime());
                    Date today = new Date();
                    long currentDate = today.getTime();
                    Date userRegDate = mProfileManager.getStartTrialDate();
                    long regDate = userRegDate.getTime();
                    for (int i = 0; i < 720; i++) {
                        regDate += (3600 * 1000);
                    }

                    if (mProfileManager.isTrial() && currentDate > regDate) {
                        Intent i = new Intent("expireTrial");
                        instance.sendBroadcast(i);
                    } else {
                        liveTimer.start();
                    }
                }
            };
            liveTimer.start();
        }

        Intent intentSetupEnd = new Intent("serviceSetup");
        sendBroadcast(intentSetupEnd);
        if (!mProfileManager.isTrial()) {
            netTimer = new CountDownTimer(21600000, 4320000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    NetworkUsageObject obj = new NetworkUsageObject();
                    obj.setDate(new Date());
                    obj.setRx((double) TrafficStats.getTotalRxBytes() / 1024);
                    obj.setTx((double) TrafficStats.getTotalTxBytes() / 1024);
                    obj.setUidRx((double) TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);
                    obj.setUidTx((double) TrafficStats.getUidTxBytes(getApplicationInfo().uid) / 1024);
                    mServerManager.sendNetworkUsage(obj);
                    netTimer.start();
                }
            };
        }


        if (wifiConnectionMonitor == null) wifiConnectionMonitor = new NetworkConnectionMonitor(this, this);
        checkPeriodicDeviceFirmwareVersion();
        mHardwareController.initializeScenarioSwitches(mScenarioManager.getAllScenario());
        getApplicationContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, volumeContentObserver);

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicPlayer != null) musicPlayer.destroy();
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeContentObserver);
        if (wifiConnectionMonitor != null) unregisterReceiver(wifiConnectionMonitor.getReceiver());
        wifiConnectionMonitor = null;
    }

    public void checkPeriodicDeviceFirmwareVersion() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (HomeDevice dev : mHardwareController.getPairedDeviceList()) {
                    if (dev instanceof WifiDevice) {
                        sendUpdateDeviceRequest(dev);

                    } else break;

                }
                handler.postDelayed(this, 1000 * 60 * 60 * 24);
            }
        }, 60000);
    }

    private void trialVersionExpired() {
        ProfileManager.getInstance(instance).clearData();
        ProfileManager.getInstance(instance).setRegistered(false);
        dbHandler.resetDatabase();
        Intent restartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        restartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        instance.startActivity(restartActivity);
        instance.stopSelf();
        instance.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    private void updateUnboundedPowerLog() {
        List<HomeDevice> devices = mHardwareController.getPairedDeviceList();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).hasPower()) {
                Date lastDate = null;
                if (mProfileManager.getLastLiveTime() != null && mProfileManager.getLastLiveTime().length() > 10) {
                    lastDate = TimeManager.convertStringToDate(mProfileManager.getLastLiveTime(), "yyyy-MM-dd HH:mm:ss");
                }
                if (lastDate == null) {
                    lastDate = new Date();
                }
                Date newDate = new Date(lastDate.getTime() + 25000);
                mLogManager.updatePowerToDate((WifiDevice) devices.get(i), TimeManager.convertDateToString(newDate, "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    private void setupPowerSyncTimer() {
        powerLogTimer = new CountDownTimer(300000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                sendPowerLogsToServer(null);
                powerLogTimer.start();
            }
        };
        powerLogTimer.start();
    }

    private void setupPingLocalUser() {
        pingLocalClientTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                List<UserObj> users = mUserManager.getOnlineLocalUser();
                for (int i = 0; i < users.size(); i++) {
                    int counter = users.get(i).incrementPingPongCounter();
                    if (counter > 2) {
                        users.get(i).closeLocalConnection();
                    }
                }
                mLocalMessageHandler.sendPingToUsers(users);
                pingLocalClientTimer.start();
            }
        };
        pingLocalClientTimer.start();
    }

    /**
     * Cached server-link flag. Only the Tuya remote flow reads it; the Privifen flow asks
     * mServerManager directly.
     */
    private boolean isConnectServer = false;

    @Override
    public void onServerConnectionChanged(boolean isConnected) {
        if (isConnectServer != isConnected) {
            mLogManager.serverConnectionChangeLog(isConnected);
            isConnectServer = isConnected;
            broadcastToUiServerConnection(isConnected);
        }
        mHardwareController.privifenServerConnectionChanged(isConnected);
    }

    @Override
    public void onGatewayNotRegister() {
        ProfileManager.getInstance(this).clearData();

        ProfileManager.getInstance(this).setRegistered(false);
        dbHandler.resetDatabase();
        Intent intent = getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        onDestroy();
        stopSelf();
    }

    @Override
    public void onServerRegisterClient(UserObj user) {
        if (user.getToken().length() < 5) return;
        EmptyMessageResponse response = new EmptyMessageResponse();
        mServerManager.sendMessageToClient(response, user.getServerToken(), ClientMessageEvent.REGISTER_REQUEST_EVENT);
        Integer protocolVersion = mUserManager.getNegotiateProtocolVersion(user.getServerToken());
        if (mUserManager.isAuthenticatedUserToken(user.getToken(), null, user.getServerToken(), protocolVersion) == ClientAuthResponseStatus.NOT_REGISTER) {
            user.setRegisterDateTime(TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss"));
            newRegisterClient(user);
        } else {
            ClientAuthResponseStatus status = mUserManager.isAuthenticatedUserToken(user.getToken(), null, user.getServerToken(), protocolVersion);
            ClientAuthResponse authResponse = new ClientAuthResponse();
            authResponse.setStatus(status);
            if (status.getValue() == ClientAuthResponseStatus.OK.getValue()) {
                mUserManager.setServerUseronline(user.getServerToken(), true);
                authResponse.setUuid(String.valueOf(user.getId()));
            }
            mServerManager.sendMessageToClient(authResponse, user.getServerToken(), ClientMessageEvent.AUTHENTICATE_EVENT);
        }
    }

    private void newRegisterClient(UserObj user) {

        mUserManager.addNewUser(user);
        UserObj newCreator = mUserManager.getUserFromToken(user.getToken());
        mLogManager.userWantToJoinHome(newCreator);
        Intent intent = new Intent();
        intent.setAction("REGISTER_USER");
        sendBroadcast(intent);
        broadcastUserList();
    }

    @Override
    public void onServerAuthenticateClient(ClientAuthenticateRequest msg, String serverToken) {
        ClientAuthResponse response = new ClientAuthResponse();
        Integer protocolVersion = mUserManager.getNegotiateProtocolVersion(serverToken);
        ClientAuthResponseStatus status = mUserManager.isAuthenticatedUserToken(msg.getToken(), null, serverToken, protocolVersion);
        response.setStatus(status);
        if (status == ClientAuthResponseStatus.OK) {
            response.setUuid(String.valueOf(mUserManager.getUserFromServerToken(serverToken).getId()));
        }
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.AUTHENTICATE_EVENT);
        if (status == ClientAuthResponseStatus.OK) {
            mUserManager.setServerUseronline(serverToken, true);
            broadcastToUiUserProfileChanged();
        }
    }

    @Override
    public void onServerGetLogListReceived(ClientLogListRequest msg, String serverToken) {
        UserObj user = mUserManager.getUserFromServerToken(serverToken);
        if (user == null) return;
        if (user.getNegotiatedProtocolVersion() < 35) return;
        LogListResponseV2 response = new LogListResponseV2(msg.getLanguage());
        response.setLogs(mLogManager.requestLog(
                msg.getId(),
                msg.getDevices(),
                msg.getUsers(),
                msg.getAutomations(),
                msg.getScenarios(),
                msg.getRooms(),
                msg.getStartTime(),
                msg.getEndTime()));
        response.setClientRequest(msg);
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.GET_LOG_LIST_EVENT);
    }

    @Override
    public void onServerGetUserListReceived(String serverToken) {
        UserListResponse response = mUserManager.getUsersList();
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.GET_USER_LIST_EVENT);
    }

    @Override
    public void onServerGetBindListReceived(String serverToken) {
        BindListResponse response = new BindListResponse();
        response.setBinds(automationManager.getAutomationList());
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.GET_BIND_LIST_EVENT);
    }

    @Override
    public void onServerGetDeviceListReceived(String serverToken) {
        sendDeviceList(serverToken);
    }

    ContentObserver volumeContentObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (musicPlayer != null) musicPlayer.volumeOfAndroidChanged();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    };

    @Override
    public void onServerChangeStateReceived(BasicChangeStateRequest changeStateRequest, String jsonPacket, String serverToken) {
        HomeDevice device = mHardwareController.getDevice(changeStateRequest.getMac());
        if (device == null) {
            return;
        }
        UserObj userObj = mUserManager.getUserFromServerToken(serverToken);
        if (userObj == null) {
            return;
        }
        if (!userObj.getPermissions().hasDevicePermission()) {
            DebugLogNotification debugLogResponse = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "device permission denied");
            mServerManager.sendMessageToClient(debugLogResponse, serverToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        Object packet = parseChangeStateMessage(jsonPacket, device);
        try {
            changeState(device, packet, userObj);
        } catch (UserPermissionException userPermissionException) {
            DebugLogNotification debugLogResponse = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "setting permission denied");
            mServerManager.sendMessageToClient(debugLogResponse, serverToken, ClientMessageEvent.DEBUG_LOG);
        }
    }

    @Override
    public void onServerNewBindReceived(Automation automation, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (!automation.isCorrectMessage()) {
            DebugLogNotification message = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
            mServerManager.sendMessageToClient(message, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        for (AutomationCondition condition : automation.getConditionList()) {
            if (condition.getType() != AutomationConditionType.DEVICE) {
                continue;
            }
            DeviceAutomationCondition deviceAutomationCondition = (DeviceAutomationCondition) condition;
            HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationCondition.getUuid());
            if (homeDevice == null) {
                DebugLogNotification message = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                mServerManager.sendMessageToClient(message, token, ClientMessageEvent.DEBUG_LOG);
                return;
            }
            deviceAutomationCondition.setDeviceType(homeDevice.getDeviceType());
        }
        for (AutomationAction action : automation.getActionList()) {
            if (action.getType() != AutomationActionType.DEVICE) {
                continue;
            }
            DeviceAutomationAction deviceAutomationAction = (DeviceAutomationAction) action;
            HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationAction.getUuid());
            if (homeDevice == null) {
                DebugLogNotification message = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                mServerManager.sendMessageToClient(message, token, ClientMessageEvent.DEBUG_LOG);
                return;
            }
            deviceAutomationAction.setDeviceType(homeDevice.getDeviceType());
        }
        Log.d(".SmartHomeCoreService", "onServerNewBindReceived: befrore condition");
        if (automationManager.existAutomation(automation)) {
            return;
        }
        automation.setupText(this);
        automationManager.addAutomation(automation, mUserManager.getUserFromServerToken(token));
    }

    @Override
    public void onServerEnableBindReceived(ClientEnableBindRequest s, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasEnableBindPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        automationManager.setEnableAutomation(s.getId(), s.isEnable(), SubjectType.USER, mUserManager.getUserFromServerToken(token), -1L);
    }

    @Override
    public void onServerRemoveBindReceived(ClientRemoveBindRequest clientMessageObj, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        automationManager.removeBind(clientMessageObj.getId(), mUserManager.getUserFromServerToken(token));
    }

    @Override
    public void onServerChangeProfileReceived(ClientChangeProfileRequest s, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        boolean shouldSend = false;
        String name = null;
        int avatarId = -1;
        LanguageManager.LANGUAGE language = null;
        if (s.hasName()) {
            shouldSend = true;
            name = s.getName();
        }
        if (s.hasLanguage()) {
            shouldSend = true;
            language = s.getLanguage();
        }
        if (s.hasAvatar()) {
            shouldSend = true;
            avatarId = s.getAvatar();
        }

        if (shouldSend) {
            ClientChangeProfileResponse responseObj = new ClientChangeProfileResponse();
            responseObj.setPhoneNumber(mProfileManager.getPhoneNumber());
            mServerManager.sendMessageToClient(responseObj, token, ClientMessageEvent.CHANGE_USER_PROFILE_EVENT);
            mUserManager.editUserProfile(name, avatarId, language, user);
        }

    }

    @Override
    public void onServerGatewayProfileReceived(String token) {
        GatewayProfileResponse responsePacket = createGatewayProfile();
        mServerManager.sendMessageToClient(responsePacket, token, ClientMessageEvent.GATEWAY_PROFILE_EVENT);
    }

    private GatewayProfileResponse createGatewayProfile() {
        boolean isNewVersionAvailable = false;
        UpdateLevel severityLevel = UpdateLevel.UNKNOWN;
        if (versionController != null) {
            isNewVersionAvailable = versionController.isNewVersionAvailable();
            if (isNewVersionAvailable) {
                if (versionController.getSeveritylevel() != null) {
                    severityLevel = versionController.getSeveritylevel();
                }
            }
        }
        ProfileManager profileManager = ProfileManager.getInstance(this);
        return new GatewayProfileResponse(profileManager.getPhoneNumber(), profileManager.getFamilyName(), profileManager.getAvatarId(), "Production-2.3.0", 95, false, isNewVersionAvailable, severityLevel);
    }

    @Override
    public void onServerRegisterPushId(ClientRegisterPushId registerPushId, String token) {
        if (registerPushId.getToken() == null) {
            return;
        }
        if (registerPushId.getToken().isEmpty()) {
            return;
        }
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user != null) {
            ClientPushIdResponse responseObj = new ClientPushIdResponse();
            responseObj.setPhoneNumber(mProfileManager.getPhoneNumber());
            mServerManager.sendMessageToClient(responseObj, token, ClientMessageEvent.REGISTER_PUSH_NOTIFICATION_ID);
            mUserManager.addUserPushId(user, registerPushId.getToken(), registerPushId.getDeviceOs());
            sendUserPushTokenToServer(registerPushId.getToken(), user.getId(), registerPushId.getDeviceOs());
        }
    }

    @Override
    public void onServerPushAckReceived(String token) {
        Log.d(".SmartHomeCoreService", "onServerPushAckReceived: token: " + token);
        UserObj user = mUserManager.getUserFromId(token);
        if (user != null) {
            Log.d(".SmartHomeCoreService", "onServerPushAckReceived: user Not null");
            mUserManager.setSyncUser(user, true);
        } else {
            Log.d(".SmartHomeCoreService", "onServerPushAckReceived: user is null");
        }
    }

    @Override
    public void onServerConnectionAuthenticated() {
        sendNotSendUserPushToken();
        sendGatewayPushNotificationToken();

        broadcastDeviceListToServer();
        broadcastUserList();
        broadcastAutomationList();
        broadcastScenarioList();
        versionController.checkVersion();
    }

    private void sendGatewayPushNotificationToken() {
        if (mProfileManager.isSyncPushToken()) {
            return;
        }
        if (mProfileManager.getPushNotificationId() == null) {
            return;
        }
        if (!(mProfileManager.getPushNotificationId().length() > 1)) {
            return;
        }

        GatewayPushNotificationToken pushId = new GatewayPushNotificationToken();
        pushId.setDeviceOs("android");
        pushId.setToken(mProfileManager.getPushNotificationId());
        mServerManager.sendGatewayPushId(pushId);

    }

    @Override
    public void onServerAdminPacketReceived(AdminStatePacket adminStatePacket) {
        mUserManager.setAdminPanelOnline(adminStatePacket.isOnline());
        mServerManager.sendAdminPacketAck();
        if (adminStatePacket.isOnline()) {
            DeviceListResponse deviceListResponse = new DeviceListResponse();
            deviceListResponse.setDevices(mHardwareController.getPairedDeviceList());
            mServerManager.broadcastDeviceList(deviceListResponse);

            UserListResponse userList = mUserManager.getUsersList();
            mServerManager.broadcastUserList(userList);

            BindListResponse bindListResponse = new BindListResponse();
            bindListResponse.setBinds(automationManager.getAutomationList());
            mServerManager.broadcastBindList(bindListResponse);

        }
    }

    @Override
    public void onServerClientClose(ClientClose clientClose) {
        mUserManager.clientFromServerClosed(clientClose.getToken());
        broadcastToUiUserProfileChanged();
    }

    @Override
    public void onServerGatewayPushTokenAckReceived() {
        ProfileManager.getInstance(this).setSyncPushToken(true);
    }

    @Override
    public void onServerRunScenario(ClientRemoveRunScenario clientRemoveRunScenario, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasRunScenarioPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        mScenarioManager.activateScenario(clientRemoveRunScenario.getId(), SubjectType.USER, user);
    }

    @Override
    public void onServerRemoveScenario(ClientRemoveRunScenario clientRemoveRunScenario, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasCreateScenarioPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        mScenarioManager.removeScenario(clientRemoveRunScenario.getId(), SubjectType.USER, user);
    }

    @Override
    public void onServerNewScenario(ScenarioObject scenarioObject, String token) {
        UserObj user = mUserManager.getUserFromServerToken(token);
        if (user == null) {
            return;
        }
        if (!user.getPermissions().hasCreateScenarioPermission()) {
            DebugLogNotification logNotification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(logNotification, token, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (scenarioObject.getDeviceActions().isEmpty() && scenarioObject.getBindsStateHashMap().isEmpty()) {
            return;
        }
        for (BasicDeviceActionOfScenario deviceAction : scenarioObject.getDeviceActions().values()) {
            if (!deviceAction.isCorrectMessage()) {
                return;
            }
            String uuid = deviceAction.getUuid();
            HomeDevice device = getHardwareManager().getDevice(uuid);
            if (device == null) {
                return;
            }
            deviceAction.setName(getHardwareManager().getDeviceAliasName(uuid));
        }
        for (BindStateInScenario bindState : scenarioObject.getBindsStateHashMap().values()) {
            if (!bindState.isCorrectMessage) {
                return;
            }
            Automation automation = automationManager.getAutomationWithId(bindState.getBindId());
            if (automation != null) {
                bindState.setBindId(automation.getId());
                bindState.setBindPersianText(automation.getName());
                bindState.setBindEnglishText(automation.getName());
            } else {
                return;
            }
        }

        for (ScenarioObject scenario : mScenarioManager.getAllScenario().values()) {
            if (scenario.isEquals(scenarioObject)) {
                return;
            }
        }

        mScenarioManager.addNewScenario(scenarioObject, SubjectType.USER, user, mHardwareController.getPairedDeviceList());
    }

    @Override
    public void onServerGetScenarioList(String token) {
        ScenarioListResponse scenarios = new ScenarioListResponse();
        scenarios.setScenarioList(mScenarioManager.getScenarioListResponse());
        mServerManager.sendMessageToClient(scenarios, token, ClientMessageEvent.GET_SCENARIO_LIST_EVENT);
    }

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
                    PoleSwitchState pwd = PoleSwitchState.DONTCARE;
                    if (response.isHasState1()) {
                        if (response.isState1()) {
                            pwd = PoleSwitchState.ON;
                        } else {
                            pwd = PoleSwitchState.OFF;
                        }
                    }

                    SinglePoleSwitchDevice singlePoleSwitchDevice = (SinglePoleSwitchDevice) actualDevice;
                    if (pwd == PoleSwitchState.ON) {
                        singlePoleSwitchDevice.turnOn(voiceSubject);
                    } else if (pwd == PoleSwitchState.OFF) {
                        singlePoleSwitchDevice.turnOff(voiceSubject);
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

    @Override
    public void onServerClientChangeRoomOrderRequest(ChangeRoomOrderRequest changeRoomOrderRequest, String serverClientToken) {
        if (!changeRoomOrderRequest.isCorrectRequest()) {
            return;
        }
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        mRoomManager.changeRoomOrder(changeRoomOrderRequest.getRoomIds());
    }

    @Override
    public void onServerClientChangeRoomRequest(ChangeRoomRequest changeRoomRequest, String serverClientToken) {
        if (!changeRoomRequest.isCorrectRequest()) {
            return;
        }
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        clientWantChangeRoom(changeRoomRequest, senderUser);
    }

    @Override
    public void onServerClientRemoveRoomRequest(RemoveRoomRequest removeRoomRequest, String serverClientToken) {
        if (!removeRoomRequest.isCorrectRequest()) {
            return;
        }
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        mRoomManager.removeRoom(removeRoomRequest.getRoomId(), senderUser);
    }

    @Override
    public void onServerClientWantStartHubOTA(String serverClientToken) {
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        sendHubUpdateMessage(new HubOTAProgressNotification(HubVersionController.UpgradePhase.DOWNLOADING,
                HubVersionController.DownloadProgressState.FAILED, null, HubVersionController.UpgradeFailureReason.GENERAL), senderUser);
    }

    @Override
    public void onServerClientRemoveUser(RemoveUserRequest removeUserRequest, String serverClientToken) {
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (removeUserRequest.getUserId() == null)
            return;
        UserObj targetUser = mUserManager.getUserFromId(removeUserRequest.getUserId());
        if (targetUser == null)
            return;
        targetUser.remove(senderUser);
    }

    @Override
    public void onServerClientRejectUser(RejectUserRequest rejectUserRequest, String serverClientToken) {
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (rejectUserRequest.getUserId() == null)
            return;
        UserObj targetUser = mUserManager.getUserFromId(rejectUserRequest.getUserId());
        if (targetUser == null)
            return;
        targetUser.reject(senderUser);
    }

    @Override
    public void onServerClientAcceptUser(AcceptUserRequest acceptUserRequest, String serverClientToken) {
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        if (acceptUserRequest.getUserId() == null)
            return;
        UserObj targetUser = mUserManager.getUserFromId(acceptUserRequest.getUserId());
        if (targetUser == null)
            return;
        targetUser.accept(senderUser);
    }

    @Override
    public void onServerClientChangeUserManagement(ClientChangeUserRequest clientChangeUserRequest, String serverClientToken) {
        if (!clientChangeUserRequest.isCorrectRequest()) {
            return;
        }
        UserObj senderUser = mUserManager.getUserFromServerToken(serverClientToken);
        if (senderUser == null)
            return;
        if (!senderUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, serverClientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        changeUserManagement(senderUser, clientChangeUserRequest);
    }

    @Override
    public void onServerRemoteResponseReceived(String mac) {
        mHardwareController.remoteResponseReceived(mac);
    }

    @Override
    public void onServerEditBindReceived(Automation automation, String clientToken) {
        if (!automationManager.existAutomationId(automation.getId())) {
            return;
        }
        UserObj user = mUserManager.getUserFromServerToken(clientToken);
        if (user == null) {
            return;
        }
        if (!user.isAuthorize()) {
            return;
        }
        if (!user.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        if (!automation.isCorrectMessage()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
            mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }
        for (AutomationCondition condition : automation.getConditionList()) {
            if (condition.getType() == AutomationConditionType.DEVICE) {
                DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(deviceCondition.getUuid());
                if (homeDevice == null) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                    mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
                    return;
                }
                deviceCondition.setDeviceType(homeDevice.getDeviceType());
            }
        }
        for (AutomationAction action : automation.getActionList()) {
            if (action.getType() == AutomationActionType.DEVICE) {
                DeviceAutomationAction deviceAction = (DeviceAutomationAction) action;
                HomeDevice homeDevice = mHardwareController.getFromPairedDeviceWithUuid(deviceAction.getUuid());
                if (homeDevice == null) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                    mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
                    return;
                }
                deviceAction.setDeviceType(homeDevice.getDeviceType());
            }
        }
        automation.setupText(this);
        automationManager.editAutomation(automation, user);
    }

    @Override
    public void onServerEditScenarioReceived(ScenarioObject scenarioObject, String clientToken) {
        if (!mScenarioManager.isExistScenario(scenarioObject.getId())) {
            return;
        }
        UserObj user = mUserManager.getUserFromServerToken(clientToken);
        if (user == null) {
            return;
        }
        if (!user.isAuthorize()) {
            return;
        }
        if (!user.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
            return;
        }

        for (BasicDeviceActionOfScenario action : scenarioObject.getDeviceActions().values()) {
            if (!action.isCorrectMessage()) {
                return;
            }
            String uuid = action.getUuid();
            HomeDevice device = getHardwareManager().getDevice(uuid);
            if (device == null) {
                return;
            }
            action.setName(device.getAliasName());
        }
        for (BindStateInScenario bindState : scenarioObject.getBindsStateHashMap().values()) {
            if (!bindState.isCorrectMessage) {
                return;
            }
            Automation automation = automationManager.getAutomationWithId(bindState.getBindId());
            if (automation == null) {
                return;
            }
            bindState.setBindId(automation.getId());
            bindState.setBindPersianText(automation.getName());
            bindState.setBindEnglishText(automation.getName());
        }

        mScenarioManager.editScenario(scenarioObject, user);
    }

    @Override
    public void onServerHandshakeOfClient(ClientHandshakeFromServer clientHandshake) {
        UserObj tempUser = new UserObj();
        tempUser.setRequestState(UserRequestState.SUSPENDED);
        tempUser.setUserConnectionType(UserConnectionType.FROM_SERVER);
        tempUser.setDoneHandshake(true);
        tempUser.setNegotiatedProtocolVersion(clientHandshake.getNegotiatedProtocol());
        mUserManager.addNewUserNoHandShake(clientHandshake.getClientToken(), tempUser);
    }

    @Override
    public void onServerClientGetAudioData(AudioStorageRequest audioStorageRequest, String clientToken) {
        if (!audioStorageRequest.isCorrectRequest())
            return;

        AudioStorageResponse data = null;
        if (audioStorageRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.FOLDER_LIST) {
            data = new FolderListResponse(musicPlayer.getFolderList());
        } else if (audioStorageRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.ALBUM_LIST) {
            data = new AlbumListResponse(musicPlayer.getAlbumList());
        } else if (audioStorageRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.TRACK_LIST) {
            TrackListRequest items = new TrackListRequest(audioStorageRequest.getMessage());
            if (!items.isCorrectRequest())
                return;
            data = new TrackListResponse(items.getParentType(), items.getParentParameter(), musicPlayer.getTrackList(items.getParentType(), items.getParentParameter()));
        }

        mServerManager.sendMessageToClient(data, clientToken, ClientMessageEvent.AUDIO_FILES);
    }

    @Override
    public void onServerClientSetTrackList(SetTrackListRequest setTrackListRequest, String clientToken) {
        if (!setTrackListRequest.isCorrectRequest())
            return;
        HomeDevice audioDevice = mHardwareController.getFromPairedDeviceWithUuid(setTrackListRequest.getMac());
        if (audioDevice == null)
            return;
        if (audioDevice.getDeviceType() == HomeDeviceType.AUDIO_CONTROLLER) {
            UserObj user = mUserManager.getUserFromServerToken(clientToken);
            if (user == null) {
                return;
            }

            if (!user.getPermissions().hasDevicePermission()) {
                DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
                mServerManager.sendMessageToClient(notification, clientToken, ClientMessageEvent.DEBUG_LOG);
                return;
            }

            AudioControllerDevice audioControllerDevice = (AudioControllerDevice) audioDevice;
            audioControllerDevice.playNewPlayList(setTrackListRequest.getPlayListType(), setTrackListRequest.getPlayListParameter(), null, Utilities.createSubjectTag(SubjectType.USER, user));
        }
    }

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

        if (clientJoinDeviceRequest.getConfig() != null) {
            SharedPreferencesManager.getInstance(getBaseContext()).putStringValue("config", clientJoinDeviceRequest.getConfig().toJSON().toString());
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

    @Override
    public void onLocalClientStartHubOTA(String extra, WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null || !mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }
        HubOTAProgressNotification o = new HubOTAProgressNotification(HubVersionController.UpgradePhase.DOWNLOADING, HubVersionController.DownloadProgressState.FAILED, null, HubVersionController.UpgradeFailureReason.GENERAL);
        sendHubUpdateMessage(o, mUser);

    }

    @Override
    public void onLocalClientAcceptUser(AcceptUserRequest mRequest, WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        if (mRequest.getUserId() == null) {
            return;
        }
        UserObj target = mUserManager.getUserFromId(mRequest.getUserId());
        if (target == null) {
            return;
        }
        target.accept(mUser);
    }

    @Override
    public void onLocalClientRejectUser(RejectUserRequest mRequest, WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        if (mRequest.getUserId() == null) {
            return;
        }

        UserObj target = mUserManager.getUserFromId(mRequest.getUserId());
        if (target == null) {
            return;
        }
        target.reject(mUser);
    }

    @Override
    public void onLocalClientRemoveUser(RemoveUserRequest mRequest, WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        if (mRequest.getUserId() == null) {
            return;
        }

        UserObj target = mUserManager.getUserFromId(mRequest.getUserId());
        if (target == null) {
            return;
        }
        target.remove(mUser);
    }

    @Override
    public void onLocalClientChangeUserManagement(ClientChangeUserRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        changeUserManagement(mUser, mRequest);
    }

    @Override
    public void onLocalClientWantAddRoom(NewRoomRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        clientWantAddRoom(mRequest, mUser);


    }

    @Override
    public void onLocalClientGetRoomList(WebSocket mWebSocket) {
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());

        if (!mUserManager.isAuthorizedLocalUser(mac)) {
            return;
        }

        RoomListResponse mResponse = new RoomListResponse(mRoomManager.getRoomListWithOrder());
        mLocalMessageHandler.sendRoomList(mResponse, mWebSocket);

    }

    @Override
    public void onLocalClientChangeRoomOrder(ChangeRoomOrderRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        mRoomManager.changeRoomOrder(mRequest.getRoomIds());
    }

    @Override
    public void onLocalClientChangeRoom(ChangeRoomRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        clientWantChangeRoom(mRequest, mUser);
    }

    @Override
    public void onLocalClientRemoveRoom(RemoveRoomRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasChangeSettingPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
            return;
        }

        mRoomManager.removeRoom(mRequest.getRoomId(), mUser);
    }

    @Override
    public void onLocalClientGetAudioData(AudioStorageRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        AudioStorageResponse response = null;
        if (mRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.FOLDER_LIST) {
            response = new FolderListResponse(musicPlayer.getFolderList());
        } else if (mRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.ALBUM_LIST) {
            response = new AlbumListResponse(musicPlayer.getAlbumList());
        } else if (mRequest.getSubEvent() == AudioStorageResponse.AudioStorageEvent.TRACK_LIST) {
            TrackListRequest mTrackListRequest = new TrackListRequest(mRequest.getMessage());
            if (!mTrackListRequest.isCorrectRequest())
                return;
            response = new TrackListResponse(
                    mTrackListRequest.getParentType(),
                    mTrackListRequest.getParentParameter(),
                    musicPlayer.getTrackList(mTrackListRequest.getParentType(),
                            mTrackListRequest.getParentParameter())
            );
        }
        mLocalMessageHandler.sendAudioStorageResponse(response, mWebSocket);
    }

    @Override
    public void onLocalClientSetTrackList(SetTrackListRequest mRequest, WebSocket mWebSocket) {
        if (!mRequest.isCorrectRequest()) {
            return;
        }
        String mac = String.valueOf(mWebSocket.getRemoteSocketAddress());
        UserObj mUser = mUserManager.getUserFromMac(mac);
        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        HomeDevice mHomeDevice = mHardwareController.getFromPairedDeviceWithUuid(mRequest.getMac());
        if (mHomeDevice != null) {
            if (mHomeDevice.getDeviceType() == HomeDeviceType.AUDIO_CONTROLLER) {
                if (!mUser.getPermissions().hasDevicePermission()) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
                    mLocalMessageHandler.sendDebugLogMessage(notification, mWebSocket);
                    return;
                }
                ((AudioControllerDevice) mHomeDevice).playNewPlayList(
                        mRequest.getPlayListType(),
                        mRequest.getPlayListParameter(),
                        null,
                        Utilities.createSubjectTag(SubjectType.USER, mUser)
                );
            }
        }
    }

    @Override
    public void onLocalEditBindReceived(Automation automation, WebSocket clientWebSocket) {
        if (!automationManager.existAutomationId(automation.getId())) {
            return;
        }
        String socketTerminal = String.valueOf(clientWebSocket.getRemoteSocketAddress());

        UserObj userObj = mUserManager.getUserFromMac(socketTerminal);
        if (userObj == null) {
            return;
        }
        if (!userObj.isAuthorize()) {
            return;
        }
        if (!userObj.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, clientWebSocket);
            return;
        }
        if (!automation.isCorrectMessage()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
            mLocalMessageHandler.sendDebugLogMessage(notification, clientWebSocket);
            return;
        }

        for (AutomationCondition automationCondition : automation.getConditionList()) {
            if (automationCondition.getType() == AutomationConditionType.DEVICE) {
                DeviceAutomationCondition deviceAutomationCondition = (DeviceAutomationCondition) automationCondition;
                HomeDevice device = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationCondition.getUuid());
                if (device == null) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                    mLocalMessageHandler.sendDebugLogMessage(notification, clientWebSocket);
                    return;
                }
                deviceAutomationCondition.setDeviceType(device.getDeviceType());
            }
        }

        for (AutomationAction automationAction : automation.getActionList()) {
            if (automationAction.getType() == AutomationActionType.DEVICE) {
                DeviceAutomationAction deviceAutomationAction = (DeviceAutomationAction) automationAction;
                HomeDevice device = mHardwareController.getFromPairedDeviceWithUuid(deviceAutomationAction.getUuid());
                if (device == null) {
                    DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.INCORRECT_MESSAGE, "Message is incorrect");
                    mLocalMessageHandler.sendDebugLogMessage(notification, clientWebSocket);
                    return;
                }
                deviceAutomationAction.setDeviceType(device.getDeviceType());
            }
        }
        automation.setupText(this);
        automationManager.editAutomation(automation, mUserManager.getUserFromMac(String.valueOf(clientWebSocket.getRemoteSocketAddress())));

    }

    @Override
    public void onLocalClientEditScenario(ScenarioObject scenarioObject, WebSocket clientWebsocket) {

        if (!mScenarioManager.isExistScenario(scenarioObject.getId())) {
            return;
        }
        String mac = String.valueOf(clientWebsocket.getRemoteSocketAddress());

        UserObj mUser = mUserManager.getUserFromMac(mac);

        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasCreateBindPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, clientWebsocket);
            return;
        }

        for (BasicDeviceActionOfScenario item : scenarioObject.getDeviceActions().values()) {
            if (!item.isCorrectMessage()) {
                return;
            }
            String deviceUUid = item.getUuid();
            HomeDevice mDevice = getHardwareManager().getDevice(deviceUUid);
            if (mDevice == null) {
                return;
            }
            item.setName(mDevice.getAliasName());
        }
        for (BindStateInScenario item : scenarioObject.getBindsStateHashMap().values()) {
            if (item.isCorrectMessage) {
                Automation mAutomation = automationManager.getAutomationWithId(item.getBindId());
                if (mAutomation == null) {
                    return;
                }
                item.setBindId(mAutomation.getId());
                item.setBindPersianText(mAutomation.getName());
                item.setBindEnglishText(mAutomation.getName());
            } else
                return;
        }
        mScenarioManager.editScenario(scenarioObject, mUser);
    }

    @Override
    public void onLocalRunScenario(ClientRemoveRunScenario run, WebSocket clientWebsocket) {
        String mac = String.valueOf(clientWebsocket.getRemoteSocketAddress());

        UserObj mUser = mUserManager.getUserFromMac(mac);

        if (mUser == null) {
            return;
        }

        if (!mUser.isAuthorize())
            return;

        if (!mUser.getPermissions().hasRunScenarioPermission()) {
            DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.PERMISSION_DENIED, "permission denied");
            mLocalMessageHandler.sendDebugLogMessage(notification, clientWebsocket);
            return;
        }

        mScenarioManager.activateScenario(run.getId(), SubjectType.USER, mUser);


    }

    private List<LogObj> convertSyncLogToLogObj(List<SyncLogObject> syncLogObjects) {
        List<LogObj> mLogObjs = new ArrayList<>(syncLogObjects.size());

        for (int i = 0; i < syncLogObjects.size(); i++) {
            try {
                LogObj log = new LogObj();
                log.setId(syncLogObjects.get(i).getLogId());
                log.setType(syncLogObjects.get(i).getLogType());
                log.setDate(syncLogObjects.get(i).getDate());
                log.setEnText(syncLogObjects.get(i).getEnText());
                log.setFaText(syncLogObjects.get(i).getFaText());
                if (log.getType().getValue() == ModernLogType.DEVICE.getValue()) {
                    log.setDeviceUuid(syncLogObjects.get(i).getDeviceLog().getUuid());
                    log.setDeviceType(syncLogObjects.get(i).getDeviceLog().getDeviceType());
                } else if (log.getType().getValue() == ModernLogType.GATEWAY.getValue()) {
                    // gateway logs carry no extra fields
                } else if (log.getType().getValue() == ModernLogType.AUTOMATION.getValue()) {
                    log.setBindId((int) syncLogObjects.get(i).getBindLog().getBindId());
                } else if (log.getType().getValue() == ModernLogType.USER.getValue()) {
                    log.setUserUuid(String.valueOf(syncLogObjects.get(i).getUserLog().getUserId()));
                }

                mLogObjs.add(log);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mLogObjs;
    }




    private void sendUserPushTokenToServer(String tokenId, int userId, String type) {
        UserPushTokenRequest mRequest = new UserPushTokenRequest();
        mRequest.setPushToken(tokenId);
        mRequest.setDeviceOS(type);
        mRequest.setUserId(String.valueOf(userId));
        mServerManager.sendUserPushToken(mRequest);
    }


    /*
     * Change setting about user that include permission and bind notification
     * */
    private void changeUserManagement(UserObj commandUser, ClientChangeUserRequest request) {
        UserObj mUser = mUserManager.getUserFromId(request.getUserId());
        if (mUser == null) {
            return;
        }


        if (request.getHasBindNotification()) {
            mUser.getPermissions().setBindNotification(request.getBindNotification(), commandUser);
        }

        if (request.hasChangePermission()) {
            mUser.getPermissions().changePermissions(request.getHasSettingPermission() ? request.getSettingPermission() : PermissionCommand.DONT_CARE,
                    request.getHasDevicePermission() ? request.getDevicePermission() : PermissionCommand.DONT_CARE,
                    request.getHasCreateBindPermission() ? request.getCreateBindPermission() : PermissionCommand.DONT_CARE,
                    request.getHasEnableBindPermission() ? request.getEnableBindPermission() : PermissionCommand.DONT_CARE,
                    request.getHasCreateScenarioPermission() ? request.getCreateScenarioPermission() : PermissionCommand.DONT_CARE,
                    request.getHasRunScenarioPermission() ? request.getRunScenarioPermission() : PermissionCommand.DONT_CARE,
                    commandUser
            );
        }

    }

    // Applies a requested state change to a device; settings changes need the change-setting permission.
    private void changeState(HomeDevice device, Object data, UserObj userObj) throws UserPermissionException {
        // userObj must not be null. The permission is read once, and the same source tag goes with
        // every device change so each change is attributed to this user.
        boolean changeSettingPermission = userObj.getPermissions().hasChangeSettingPermission();
        String source = Utilities.createSubjectTag(SubjectType.USER, userObj);
        LampChangeStateRequest lampChangeStateRequest;
        // Each case casts both the device and the data to the concrete types for that device type.
        // The caller must pass a request object that matches device.getDeviceType(), or the case
        // ends in a ClassCastException.
        switch (device.getDeviceType()) {
            case DPST:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                DpstWifiDevice dpstWifiDevice = (DpstWifiDevice) device;
                dpstWifiDevice.changeToCustomState(lampChangeStateRequest.getPole1(), lampChangeStateRequest.getPole2(), source);
                // The pole state has already been sent above, so a user without the change-setting
                // permission still switches the poles. The exception only stops the colour, naming
                // and room-colour steps below. It is thrown even when the request carries none of
                // those settings, so a caller cannot read the exception as "nothing changed".
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (lampChangeStateRequest.getLedColor() != null) {
                    // An explicit LED colour also turns room colour off. The use-room-colour flag
                    // is applied later in this case, so when a request carries both, the flag
                    // decides the final value.
                    dpstWifiDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    dpstWifiDevice.changeUseRoomColor(false, source);
                }
                // Naming runs when the naming key or any single pole-name key is present. For
                // example, a request with only pole 2 name "Hall" gives changePolesName(true,
                // null, "Hall"). A naming key set to false with names gives (false, null, null),
                // so the names are dropped.
                Boolean nameFlag = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                        || lampChangeStateRequest.hasSwitchPoleName1Key()
                        || lampChangeStateRequest.hasSwitchPoleName2Key());
                if (nameFlag) {
                    // Defaults to true, so sending only a pole name implies custom naming.
                    Boolean useCustomName = true;
                    String pole1Name = null;
                    String pole2Name = null;
                    if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                        useCustomName = lampChangeStateRequest.getUseCustomName();
                    }
                    // getUseCustomName() is only evaluated when the naming key is present, because
                    // of the short-circuit. A pole name is passed on only while custom naming
                    // stays on. Absent name keys stay null.
                    if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                        if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                            pole1Name = lampChangeStateRequest.getPole1Name();
                        }
                        if (lampChangeStateRequest.hasSwitchPoleName2Key()) {
                            pole2Name = lampChangeStateRequest.getPole2Name();
                        }
                    }
                    dpstWifiDevice.changePolesName(useCustomName, pole1Name, pole2Name, source);
                }
                // Runs after the LED colour step so that an explicit room-colour flag overrides
                // the implicit false set there.
                if (lampChangeStateRequest.hasUseRoomColor()) {
                    dpstWifiDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case THREE_POLE_SWITCH:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                ThreePoleSwitchDevice threePoleSwitchDevice = (ThreePoleSwitchDevice) device;
                threePoleSwitchDevice.changeToCustomState(lampChangeStateRequest.getPole1(), lampChangeStateRequest.getPole2(),
                        lampChangeStateRequest.getPole3(), source);
                // Unlike the other switch cases, a missing change-setting permission does not
                // throw here. The settings are skipped and the method returns normally after the
                // pole state change.
                if (changeSettingPermission) {
                    if (lampChangeStateRequest.getLedColor() != null) {
                        threePoleSwitchDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    }
                    Boolean a = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                            || lampChangeStateRequest.hasSwitchPoleName1Key()
                            || lampChangeStateRequest.hasSwitchPoleName2Key()
                            || lampChangeStateRequest.hasSwitchPoleName3Key());
                    if (a) {
                        Boolean useCustomName = true;
                        String pole1Name = null;
                        String pole2Name = null;
                        String pole3Name = null;
                        if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                            useCustomName = lampChangeStateRequest.getUseCustomName();
                        }
                        // Same naming rule as the DPST case, extended to three poles. Absent keys
                        // stay null and are passed through as null.
                        if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                            if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                                pole1Name = lampChangeStateRequest.getPole1Name();
                            }
                            if (lampChangeStateRequest.hasSwitchPoleName2Key()) {
                                pole2Name = lampChangeStateRequest.getPole2Name();
                            }
                            if (lampChangeStateRequest.hasSwitchPoleName3Key()) {
                                pole3Name = lampChangeStateRequest.getPole3Name();
                            }
                        }
                        threePoleSwitchDevice.changePolesName(useCustomName, pole1Name, pole2Name, pole3Name, source);
                    }
                    if (lampChangeStateRequest.hasUseRoomColor()) {
                        threePoleSwitchDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                    }
                }
                break;

            case FOUR_POLE_SWITCH:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                FourPoleSwitchDevice fourPoleSwitchDevice = (FourPoleSwitchDevice) device;
                fourPoleSwitchDevice.changeToCustomState(lampChangeStateRequest.getPole1(), lampChangeStateRequest.getPole2(),
                        lampChangeStateRequest.getPole3(), lampChangeStateRequest.getPole4(), source);
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (lampChangeStateRequest.getLedColor() != null) {
                    fourPoleSwitchDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    // Same order as the DPST case: an explicit colour forces room colour off, and
                    // the flag applied at the end of the case can switch it back on.
                    fourPoleSwitchDevice.changeUseRoomColor(false, source);
                }

                Boolean a = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                        || lampChangeStateRequest.hasSwitchPoleName1Key()
                        || lampChangeStateRequest.hasSwitchPoleName2Key()
                        || lampChangeStateRequest.hasSwitchPoleName3Key()
                        || lampChangeStateRequest.hasSwitchPoleName4Key()
                );
                if (a) {
                    Boolean useCustomName = true;
                    String pole1Name = null;
                    String pole2Name = null;
                    String pole3Name = null;
                    String pole4Name = null;
                    if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                        useCustomName = lampChangeStateRequest.getUseCustomName();
                    }
                    // Names are taken only when custom naming is not explicitly turned off. For
                    // example, naming key true with only name 4 gives (true, null, null, null,
                    // name4).
                    if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                        if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                            pole1Name = lampChangeStateRequest.getPole1Name();
                        }
                        if (lampChangeStateRequest.hasSwitchPoleName2Key()) {
                            pole2Name = lampChangeStateRequest.getPole2Name();
                        }
                        if (lampChangeStateRequest.hasSwitchPoleName3Key()) {
                            pole3Name = lampChangeStateRequest.getPole3Name();
                        }
                        if (lampChangeStateRequest.hasSwitchPoleName4Key()) {
                            pole4Name = lampChangeStateRequest.getPole4Name();
                        }
                    }
                    fourPoleSwitchDevice.changePolesName(useCustomName, pole1Name, pole2Name, pole3Name, pole4Name, source);
                }
                if (lampChangeStateRequest.hasUseRoomColor()) {
                    fourPoleSwitchDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case WIFI_DOOR_SENSOR:
                DoorSensorChangeRequest doorSensorChangeRequest = (DoorSensorChangeRequest) data;
                WifiDoorSensor wifiDoorSensor = (WifiDoorSensor) device;
                // A door sensor request carries only settings. Without the permission nothing
                // changes, and no exception is raised.
                if (changeSettingPermission) {
                    if (doorSensorChangeRequest.getCriticalBatteryLevel() != null) {
                        wifiDoorSensor.changeCriticalBatteryLevel(doorSensorChangeRequest.getCriticalBatteryLevel(), source);
                    }
                }

                break;
            case WIFI_MOTION_SENSOR:
                MotionSensorChangeRequest motionSensorChangeRequest = (MotionSensorChangeRequest) data;
                WifiMotionSensor wifiMotionSensor = (WifiMotionSensor) device;
                // As with the door sensor, missing permission skips every motion-sensor setting
                // without an exception.
                if (changeSettingPermission) {
                    if (motionSensorChangeRequest.getLedColor() != null) {
                        wifiMotionSensor.changeColor(motionSensorChangeRequest.getLedColor(), false, source);
                    }
                    if (motionSensorChangeRequest.getUseRoomColor() != null) {
                        wifiMotionSensor.changeUseRoomColor(motionSensorChangeRequest.getUseRoomColor(), source);
                    }
                    if (motionSensorChangeRequest.getCriticalBatteryLevel() != null) {
                        wifiMotionSensor.changeCriticalBatteryLevel(motionSensorChangeRequest.getCriticalBatteryLevel(), source);
                    }
                    if (motionSensorChangeRequest.getMotionDetectionDuration() != null) {
                        wifiMotionSensor.changeMotionDetectionDuration(motionSensorChangeRequest.getMotionDetectionDuration(), source);
                    }
                }
                break;
            case LAMP_X1_2WAY:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                TwoWaySingleSwitchDevice twoWaySingleSwitchDevice = (TwoWaySingleSwitchDevice) device;
                // The single pole state is applied for every user before the permission check that
                // follows.
                twoWaySingleSwitchDevice.changeToCustomState(lampChangeStateRequest.getPole1(), source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (lampChangeStateRequest.getLedColor() != null) {
                    twoWaySingleSwitchDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    twoWaySingleSwitchDevice.changeUseRoomColor(false, source);
                }
                Boolean b2 = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                        || lampChangeStateRequest.hasSwitchPoleName1Key());
                if (b2) {
                    Boolean useCustomName = true;
                    String pole1Name = null;
                    if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                        useCustomName = lampChangeStateRequest.getUseCustomName();
                    }
                    // One-pole version of the naming rule: pole1Name stays null unless its key is
                    // present and custom naming is not turned off.
                    if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                        if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                            pole1Name = lampChangeStateRequest.getPole1Name();
                        }
                    }
                    twoWaySingleSwitchDevice.changePolesName(useCustomName, pole1Name, source);
                }
                if (lampChangeStateRequest.hasUseRoomColor()) {
                    twoWaySingleSwitchDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case SINGLE_POLE_SWITCH:
                lampChangeStateRequest = (LampChangeStateRequest) data;
                SinglePoleSwitchDevice singlePoleSwitchDevice = (SinglePoleSwitchDevice) device;
                singlePoleSwitchDevice.changeToCustomState(lampChangeStateRequest.getPole1(), source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (lampChangeStateRequest.getLedColor() != null) {
                    singlePoleSwitchDevice.changeColor(lampChangeStateRequest.getLedColor(), false, source);
                    singlePoleSwitchDevice.changeUseRoomColor(false, source);
                }
                Boolean b = (lampChangeStateRequest.hasSwitchPoleNamingKey()
                        || lampChangeStateRequest.hasSwitchPoleName1Key());
                if (b) {
                    Boolean useCustomName = true;
                    String pole1Name = null;
                    if (lampChangeStateRequest.hasSwitchPoleNamingKey()) {
                        useCustomName = lampChangeStateRequest.getUseCustomName();
                    }
                    if (!lampChangeStateRequest.hasSwitchPoleNamingKey() || lampChangeStateRequest.getUseCustomName()) {
                        if (lampChangeStateRequest.hasSwitchPoleName1Key()) {
                            pole1Name = lampChangeStateRequest.getPole1Name();
                        }
                    }
                    singlePoleSwitchDevice.changePolesName(useCustomName, pole1Name, source);
                }
                if (lampChangeStateRequest.hasUseRoomColor()) {
                    singlePoleSwitchDevice.changeUseRoomColor(lampChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case SIREN:
                SirenChangeStateRequest sirenChangeStateRequest = (SirenChangeStateRequest) data;
                if (sirenChangeStateRequest.getState() != null) {
                    // A null state leaves the siren as it is. Siren, plug, split and TV requests
                    // are applied without any change-setting permission check.
                    if (sirenChangeStateRequest.getState()) {
                        ((WifiSirenDevice) device).turnOn(source);
                    } else {
                        ((WifiSirenDevice) device).turnOff(source);
                    }
                }
                break;
            case PLUG:
                PlugChangeStateRequest plugChangeStateRequest = (PlugChangeStateRequest) data;
                if (plugChangeStateRequest.getState() != null) {
                    // Plug turnOn/turnOff take no source tag, unlike the other devices here.
                    if (plugChangeStateRequest.getState()) {
                        ((PlugWifiDevice) device).turnOn();
                    } else {
                        ((PlugWifiDevice) device).turnOff();
                    }
                }
                break;
            case RELAY4:
                RelayChangeStateRequest relayChangeStateRequest = (RelayChangeStateRequest) data;
                RelayWifiDevice relayWifiDevice = (RelayWifiDevice) device;
                // Channel state is sent only when the request marks a state change. A
                // settings-only relay request therefore leaves the channels untouched.
                if (relayChangeStateRequest.hasChangeState()) {
                    relayWifiDevice.changeToCustomState(relayChangeStateRequest.getChannel1(), relayChangeStateRequest.getChannel2(),
                            relayChangeStateRequest.getChannel3(), relayChangeStateRequest.getChannel4(), source);
                }

                // Reached after any channel change. Without the permission, channel names and
                // keep-state-after-reboot are never applied and the exception is raised.
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (relayChangeStateRequest.hasCustomChannelNamingKey() || relayChangeStateRequest.hasChannelName1Key() || relayChangeStateRequest.hasChannelName2Key() ||
                        relayChangeStateRequest.hasChannelName4Key() || relayChangeStateRequest.hasChannelName3Key()) {
                    Boolean useCustomName = true;
                    String channel1Name = null;
                    String channel2Name = null;
                    String channel3Name = null;
                    String channel4Name = null;
                    if (relayChangeStateRequest.hasCustomChannelNamingKey()) {
                        useCustomName = relayChangeStateRequest.getUseCustomName();
                    }
                    // Same naming rule as the switches: a channel name is used only when its key
                    // is present and custom naming is not explicitly off. Otherwise it is passed
                    // as null.
                    if (!relayChangeStateRequest.hasCustomChannelNamingKey() || relayChangeStateRequest.getUseCustomName()) {
                        if (relayChangeStateRequest.hasChannelName1Key()) {
                            channel1Name = relayChangeStateRequest.getCh1Name();
                        }
                        if (relayChangeStateRequest.hasChannelName2Key()) {
                            channel2Name = relayChangeStateRequest.getCh2Name();
                        }
                        if (relayChangeStateRequest.hasChannelName3Key()) {
                            channel3Name = relayChangeStateRequest.getCh3Name();
                        }
                        if (relayChangeStateRequest.hasChannelName4Key()) {
                            channel4Name = relayChangeStateRequest.getCh4Name();
                        }
                    }
                    relayWifiDevice.changeChannelsName(useCustomName, channel1Name,
                            channel2Name, channel3Name, channel4Name, source);
                }
                // A null value means the request does not touch keep-state-after-reboot.
                if (relayChangeStateRequest.getKeepStateAfterReboot() != null) {
                    relayWifiDevice.changeKeepStateAfterReboot(relayChangeStateRequest.getKeepStateAfterReboot(), source);
                }
                break;
            case PRIVIFEN_THERMOSTAT:
                ThermostatChangeStateRequest thermostatChangeStateRequest = (ThermostatChangeStateRequest) data;
                PrivifenThermostatDevice privifenThermostatDevice = (PrivifenThermostatDevice) device;
                // The operating state is always forwarded, with whatever the request holds in each
                // field, before the permission check.
                privifenThermostatDevice.changeState(thermostatChangeStateRequest.isOn(), thermostatChangeStateRequest.getMode(),
                        thermostatChangeStateRequest.getFan(), thermostatChangeStateRequest.getSetpoint(),
                        thermostatChangeStateRequest.getTurbo(), source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                // Every thermostat setting below is optional: a null field leaves that setting
                // unchanged.
                if (thermostatChangeStateRequest.getLedColor() != null) {
                    privifenThermostatDevice.changeColor(thermostatChangeStateRequest.getLedColor(), false, source);
                }
                if (thermostatChangeStateRequest.getUseRoomColor() != null) {
                    privifenThermostatDevice.changeUseRoomColor(thermostatChangeStateRequest.getUseRoomColor(), source);
                }
                if (thermostatChangeStateRequest.getTemperatureCalibrationOffset() != null) {
                    privifenThermostatDevice.changeTemperatureCalibrationOffset(thermostatChangeStateRequest.getTemperatureCalibrationOffset(), source);
                }
                if (thermostatChangeStateRequest.getHysteresis() != null) {
                    privifenThermostatDevice.changeHysteresis(thermostatChangeStateRequest.getHysteresis(), source);
                }
                if (thermostatChangeStateRequest.getTurboSetpointOffset() != null) {
                    privifenThermostatDevice.changeTurboOffset(thermostatChangeStateRequest.getTurboSetpointOffset(), source);
                }
                if (thermostatChangeStateRequest.getUseOutSourceTemperature() != null) {
                    privifenThermostatDevice.changeUseOutSourceTemperature(thermostatChangeStateRequest.getUseOutSourceTemperature(), source);
                }
                if (thermostatChangeStateRequest.getTurboTimer() != null) {
                    privifenThermostatDevice.changeTurboTimer(thermostatChangeStateRequest.getTurboTimer(), source);
                }
                if (thermostatChangeStateRequest.getKeepOnAfterReboot() != null) {
                    privifenThermostatDevice.changeKeepOnAfterReboot(thermostatChangeStateRequest.getKeepOnAfterReboot(), source);
                }
                if (thermostatChangeStateRequest.getShowTemperatureWhenOff() != null) {
                    privifenThermostatDevice.changeShowTemperatureWhenOff(thermostatChangeStateRequest.getShowTemperatureWhenOff(), source);
                }
                break;
            case SEDNA_THERMOSTAT:
                SednaThermostatDevice sednaThermostatDevice = (SednaThermostatDevice) device;

                // Only the VOLKAN thermostat type is handled. Any other type changes nothing, and
                // this branch has no change-setting permission check at all, including for
                // scenario changes.
                switch (sednaThermostatDevice.getThermostatType()) {
                    case VOLKAN:
                        VolkanChangeStateRequest volkanChangeStateRequest = (VolkanChangeStateRequest) data;
                        VolkanThermostatDevice volkanThermostatDevice = (VolkanThermostatDevice) sednaThermostatDevice;
                        if (volkanChangeStateRequest.isOn() != null) {
                            // isOn is expressed as a scenario, MANUAL or OFF. An explicit scenario
                            // is applied further down, so it overrides the one derived from isOn.
                            // For example, isOn=true plus a scenario S sends MANUAL and then S.
                            volkanThermostatDevice.changeScenario(volkanChangeStateRequest.isOn() ? VolkanThermostatDevice.VolkanScenario.MANUAL
                                    : VolkanThermostatDevice.VolkanScenario.OFF);
                        }
                        if (volkanChangeStateRequest.getMode() != null) {
                            volkanThermostatDevice.changeMode(volkanChangeStateRequest.getMode());
                        }
                        if (volkanChangeStateRequest.getFan() != null) {
                            volkanThermostatDevice.changeFanState(volkanChangeStateRequest.getFan());
                        }
                        if (volkanChangeStateRequest.getScenario() != null) {
                            volkanThermostatDevice.changeScenario(volkanChangeStateRequest.getScenario());
                        }
                        if (volkanChangeStateRequest.getSetpoint() != null) {
                            // The setpoint is converted to float before it is sent.
                            volkanThermostatDevice.changeSetPoint(volkanChangeStateRequest.getSetpoint().floatValue());
                        }
                        break;
                    default:
                        break;
                }
                break;
            case TOILET_SWITCH:
                ToiletSwitchChangeRequest toiletSwitchChangeRequest = (ToiletSwitchChangeRequest) data;
                ToiletSwitchDevice toiletSwitchDevice = (ToiletSwitchDevice) device;
                // The whole request goes to the device for the state change. The settings part is
                // applied only below the permission check, and only when the request carries a
                // change-setting command.
                toiletSwitchDevice.changeToCustomState(toiletSwitchChangeRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (toiletSwitchChangeRequest.getLedColor() != null) {
                    toiletSwitchDevice.changeColor(toiletSwitchChangeRequest.getLedColor(), false, source);
                    toiletSwitchDevice.changeUseRoomColor(false, source);
                }
                if (toiletSwitchChangeRequest.getUseRoomColor() != null) {
                    toiletSwitchDevice.changeUseRoomColor(toiletSwitchChangeRequest.getUseRoomColor(), source);
                }
                if (toiletSwitchChangeRequest.hasChangeSettingCommand()) {
                    toiletSwitchDevice.changeSetting(toiletSwitchChangeRequest, source);
                }
                break;
            case DOOR_BELL:
                DoorBellChangeStateRequest doorBellChangeStateRequest = (DoorBellChangeStateRequest) data;
                DoorBellDevice doorBellDevice = (DoorBellDevice) device;
                // The state change is applied for every user. The bell duration further down is
                // read only when the request holds a change-setting command.
                doorBellDevice.changeToCustomState(doorBellChangeStateRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (doorBellChangeStateRequest.getLedColor() != null) {
                    doorBellDevice.changeColor(doorBellChangeStateRequest.getLedColor(), false, source);
                    doorBellDevice.changeUseRoomColor(false, source);
                }
                if (doorBellChangeStateRequest.getUseRoomColor() != null) {
                    doorBellDevice.changeUseRoomColor(doorBellChangeStateRequest.getUseRoomColor(), source);
                }
                if (doorBellChangeStateRequest.hasChangeSettingCommand()) {
                    doorBellDevice.changeDuration(doorBellChangeStateRequest.getDuration(), source);
                }
                break;
            case ELEVATOR_SWITCH:
                ElevatorSwitchChangeStateRequest elevatorSwitchChangeStateRequest = (ElevatorSwitchChangeStateRequest) data;
                ElevatorSwitchDevice elevatorSwitchDevice = (ElevatorSwitchDevice) device;
                elevatorSwitchDevice.changeState(elevatorSwitchChangeStateRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (elevatorSwitchChangeStateRequest.getLedColor() != null) {
                    elevatorSwitchDevice.changeColor(elevatorSwitchChangeStateRequest.getLedColor(), false, source);
                    elevatorSwitchDevice.changeUseRoomColor(false, source);
                }
                if (elevatorSwitchChangeStateRequest.getUseRoomColor() != null) {
                    elevatorSwitchDevice.changeUseRoomColor(elevatorSwitchChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case CURTAIN_LAMP:
                CurtainLampChangeStateRequest curtainLampChangeStateRequest = (CurtainLampChangeStateRequest) data;
                CurtainLampDevice curtainLampDevice = (CurtainLampDevice) device;
                curtainLampDevice.changeToCustomState(curtainLampChangeStateRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (curtainLampChangeStateRequest.getLedColor() != null) {
                    curtainLampDevice.changeColor(curtainLampChangeStateRequest.getLedColor(), false, source);
                    curtainLampDevice.changeUseRoomColor(false, source);
                }
                if (curtainLampChangeStateRequest.getUseRoomColor() != null) {
                    curtainLampDevice.changeUseRoomColor(curtainLampChangeStateRequest.getUseRoomColor(), source);
                }
                // Unlike the switch cases, names are passed exactly as given, with no defaulting
                // of the custom-naming flag or filtering of absent names.
                if (curtainLampChangeStateRequest.hasChangeNameCommand()) {
                    curtainLampDevice.changePolesName(curtainLampChangeStateRequest.getUseCustomName(), curtainLampChangeStateRequest.getPole1Name(),
                            curtainLampChangeStateRequest.getPole2Name(), source);
                }
                break;
            case AUDIO_CONTROLLER:
                AudioControllerChangeStateRequest audioControllerChangeStateRequest = (AudioControllerChangeStateRequest) data;
                AudioControllerDevice audioControllerDevice = (AudioControllerDevice) device;
                // The state change happens before the permission check.
                audioControllerDevice.changeState(audioControllerChangeStateRequest, source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                // Zone names are sent on every permitted request, even when all four are null.
                audioControllerDevice.changeZonesName(audioControllerChangeStateRequest.getZone1Name(), audioControllerChangeStateRequest.getZone2Name(),
                        audioControllerChangeStateRequest.getZone3Name(), audioControllerChangeStateRequest.getZone4Name(), source);
                break;
            case EVAPORATE_COOLER:
                EvaporateCoolerChangeStateRequest evaporateCoolerChangeStateRequest = (EvaporateCoolerChangeStateRequest) data;
                EvaporateCoolerDevice evaporateCoolerDevice = (EvaporateCoolerDevice) device;
                // The power, pump and fan values are forwarded as given, before the permission
                // check.
                evaporateCoolerDevice.changeToCustomState(evaporateCoolerChangeStateRequest.getPowerState(),
                        evaporateCoolerChangeStateRequest.getPump(), evaporateCoolerChangeStateRequest.getSlowFan(),
                        evaporateCoolerChangeStateRequest.getFastFan(), source);

                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                if (evaporateCoolerChangeStateRequest.getLedColor() != null) {
                    evaporateCoolerDevice.changeColor(evaporateCoolerChangeStateRequest.getLedColor(), false, source);
                    evaporateCoolerDevice.changeUseRoomColor(false, source);
                }
                if (evaporateCoolerChangeStateRequest.getUseRoomColor() != null) {
                    evaporateCoolerDevice.changeUseRoomColor(evaporateCoolerChangeStateRequest.getUseRoomColor(), source);
                }
                // Each cooler setting is optional: null leaves it unchanged.
                if (evaporateCoolerChangeStateRequest.getPumpOnlyDuration() != null) {
                    evaporateCoolerDevice.changeOnlyPumpDuration(evaporateCoolerChangeStateRequest.getPumpOnlyDuration(), source);
                }
                if (evaporateCoolerChangeStateRequest.getKeepFastMode() != null) {
                    evaporateCoolerDevice.changeKeepFast(evaporateCoolerChangeStateRequest.getKeepFastMode(), source);
                }
                if (evaporateCoolerChangeStateRequest.getStartWithFastMode() != null) {
                    evaporateCoolerDevice.changeStartFast(evaporateCoolerChangeStateRequest.getStartWithFastMode(), source);
                }
                break;
            case CURTAIN:
                CurtainDevice curtainDevice = (CurtainDevice) device;
                CurtainChangeStateRequest curtainChangeStateRequest = (CurtainChangeStateRequest) data;

                // Curtain movement is sent when either channel is given. The other channel may be
                // null and is passed through as null.
                if (curtainChangeStateRequest.getChannel1() != null || curtainChangeStateRequest.getChannel2() != null) {
                    curtainDevice.changeCurtainState(curtainChangeStateRequest.getChannel1(), curtainChangeStateRequest.getChannel2(), source);
                }
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                // This request type names its LED colour getColor(), not getLedColor(). As in the
                // other cases, an explicit colour turns room colour off, and the flag at the end
                // of the case can override that.
                if (curtainChangeStateRequest.getColor() != null) {
                    curtainDevice.changeColor(curtainChangeStateRequest.getColor(), false, source);
                    curtainDevice.changeUseRoomColor(false, source);
                }
                if (curtainChangeStateRequest.getChannelCount() != null) {
                    // The channel count is set without a source tag.
                    curtainDevice.setChannelsNum(curtainChangeStateRequest.getChannelCount());
                }
                // Channel times are sent when either one is given. The missing one is passed as
                // null.
                if (curtainChangeStateRequest.getChannel1Time() != null || curtainChangeStateRequest.getChannel2Time() != null) {
                    curtainDevice.changeChannelsTime(curtainChangeStateRequest.getChannel1Time(), curtainChangeStateRequest.getChannel2Time(), source);
                }
                if (curtainChangeStateRequest.hasUseRoomColor()) {
                    curtainDevice.changeUseRoomColor(curtainChangeStateRequest.getUseRoomColor(), source);
                }
                break;
            case SPLIT_IR_REMOTE:
                SplitChangeStateRequest splitChangeStateRequest = (SplitChangeStateRequest) data;
                // A null function leaves the split unchanged. The integer function code is
                // converted by the enum of the matching device family.
                if (splitChangeStateRequest.getFunction() != null) {
                    // Dispatch depends on the connection type. Any connection type other than
                    // WEBSOCKET or TUYA_PLATFORM leaves the device unchanged.
                    if (device.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
                        ((SplitRemote) device).change(SplitFunction.Companion.fromInt(splitChangeStateRequest.getFunction()), source);
                    } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
                        // TuyaACRemote.Function.fromInt turns an unknown code into TOGGLE_POWER,
                        // so a code outside the client table is dropped here.
                        if (SplitFunction.Companion.fromInt(splitChangeStateRequest.getFunction()) != null)
                            ((TuyaACRemote) device).commandReceived(TuyaACRemote.Function.fromInt(splitChangeStateRequest.getFunction()));
                    }
                }
                break;
            case TV_IR_REMOTE:
                TvChangeStateRequest tvChangeStateRequest = (TvChangeStateRequest) data;
                // Same dispatch by connection type as the split case, but there is no null check
                // on the function here.
                if (device.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
                    ((TvRemote) device).doCommand(tvChangeStateRequest.getFunction(), null, source);
                } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
                    ((TuyaTvRemote) device).commandReceived(tvChangeStateRequest.getFunction());
                }
                break;
            case SCENARIO_SWITCH:
                // Checked before anything else, so a user without the permission changes nothing
                // on a scenario switch and gets the exception.
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                ScenarioSwitchChangeStateRequest scenarioSwitchChangeStateRequest = (ScenarioSwitchChangeStateRequest) data;
                ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) device;
                // All four colour slots are filled with UNKNOWN first. changeColorFlags, not the
                // placeholder value, tells which slots the request actually supplied.
                ArrayList<TitanSwitchColor> colors = new ArrayList<TitanSwitchColor>() {{
                    add(TitanSwitchColor.UNKNOWN);
                    add(TitanSwitchColor.UNKNOWN);
                    add(TitanSwitchColor.UNKNOWN);
                    add(TitanSwitchColor.UNKNOWN);
                }};
                ArrayList<Boolean> changeColorFlags = new ArrayList<Boolean>() {{
                    add(scenarioSwitchChangeStateRequest.getColor1() != null);
                    add(scenarioSwitchChangeStateRequest.getColor2() != null);
                    add(scenarioSwitchChangeStateRequest.getColor3() != null);
                    add(scenarioSwitchChangeStateRequest.getColor4() != null);
                }};
                if (scenarioSwitchChangeStateRequest.getColor1() != null) {
                    colors.set(0, scenarioSwitchChangeStateRequest.getColor1());
                }
                if (scenarioSwitchChangeStateRequest.getColor2() != null) {
                    colors.set(1, scenarioSwitchChangeStateRequest.getColor2());
                }
                if (scenarioSwitchChangeStateRequest.getColor3() != null) {
                    colors.set(2, scenarioSwitchChangeStateRequest.getColor3());
                }
                if (scenarioSwitchChangeStateRequest.getColor4() != null) {
                    colors.set(3, scenarioSwitchChangeStateRequest.getColor4());
                }
                // Colours and the result sound are applied in one call before the scenario
                // bindings.
                scenarioSwitchDevice.changeSetting(colors, changeColorFlags, scenarioSwitchChangeStateRequest.getResultSound(), source);

                // A flag is true only for slots whose scenario id was sent.
                Boolean[] changeScenarioFlags = {
                        scenarioSwitchChangeStateRequest.getScenarioId1() != null,
                        scenarioSwitchChangeStateRequest.getScenarioId2() != null,
                        scenarioSwitchChangeStateRequest.getScenarioId3() != null,
                        scenarioSwitchChangeStateRequest.getScenarioId4() != null,
                };
                // Slots without an id keep a null scenario and id -1. For example, only scenario
                // id 2 = 7 gives flags {false, true, false, false} and ids {-1, 7, -1, -1}.
                ScenarioObject[] scenarios = {null, null, null, null};
                long[] scenariosId = {-1, -1, -1, -1};

                if (changeScenarioFlags[0]) {
                    // The id is narrowed with intValue() for both the lookup and the stored id.
                    // The lookup result is passed on as it comes back.
                    scenarios[0] = mScenarioManager.getScenario(scenarioSwitchChangeStateRequest.getScenarioId1().intValue());
                    scenariosId[0] = scenarioSwitchChangeStateRequest.getScenarioId1().intValue();
                }
                if (changeScenarioFlags[1]) {
                    scenarios[1] = mScenarioManager.getScenario(scenarioSwitchChangeStateRequest.getScenarioId2().intValue());
                    scenariosId[1] = scenarioSwitchChangeStateRequest.getScenarioId2().intValue();
                }
                if (changeScenarioFlags[2]) {
                    scenarios[2] = mScenarioManager.getScenario(scenarioSwitchChangeStateRequest.getScenarioId3().intValue());
                    scenariosId[2] = scenarioSwitchChangeStateRequest.getScenarioId3().intValue();
                }
                if (changeScenarioFlags[3]) {
                    scenarios[3] = mScenarioManager.getScenario(scenarioSwitchChangeStateRequest.getScenarioId4().intValue());
                    scenariosId[3] = scenarioSwitchChangeStateRequest.getScenarioId4().intValue();
                }
                scenarioSwitchDevice.changePolesScenario(scenarios, changeScenarioFlags, scenariosId);
                break;
            // default sits before MULTI_SENSOR, but Java matches cases by value, not by position,
            // so MULTI_SENSOR is still reached. default only catches device types with no case,
            // and changes nothing.
            default:
                break;

            case MULTI_PURPOSE_SENSOR:
                MultiSensorChangeRequest multiSensorChangeRequest = (MultiSensorChangeRequest) data;
                MultiPurposeSensorDevice multiPurposeSensorDevice = (MultiPurposeSensorDevice) device;
                // A multi sensor request holds only settings, so the permission is checked before
                // any change and an unprivileged request changes nothing.
                if (!changeSettingPermission) {
                    throw new UserPermissionException("permission deny");
                }
                // Same colour order as the switches: an explicit LED colour forces room colour
                // off, then an explicit room-colour flag decides the final value.
                if (multiSensorChangeRequest.getLedColor() != null) {
                    multiPurposeSensorDevice.changeColor(multiSensorChangeRequest.getLedColor(), false, source);
                    multiPurposeSensorDevice.changeUseRoomColor(false, source);
                }
                if (multiSensorChangeRequest.getUseRoomColor() != null) {
                    multiPurposeSensorDevice.changeUseRoomColor(multiSensorChangeRequest.getUseRoomColor(), source);
                }
                if (multiSensorChangeRequest.getTemperatureCalibrationOffset() != null) {
                    multiPurposeSensorDevice.changeTemperatureCalibrationOffset(multiSensorChangeRequest.getTemperatureCalibrationOffset(), source);
                }
                if (multiSensorChangeRequest.getCriticalBatteryLevel() != null) {
                    multiPurposeSensorDevice.changeCriticalBatteryLevel(multiSensorChangeRequest.getCriticalBatteryLevel(), null);
                }
                break;
        }
    }

    /**
     * One profile response is built and sent to every local user and to the server.
     */
    private void broadcastGatewayProfile(){
        GatewayProfileResponse response = createGatewayProfile();
        mLocalMessageHandler.broadcastGatewayProfile(response, mUserManager.getAllLocalUser());
        mServerManager.broadcastGatewayProfile(response);
    }

    private void broadcastUserList(){
        UserListResponse response = mUserManager.getUsersList();
        mLocalMessageHandler.broadcastUserList(response, mUserManager.getAllLocalUser());
        mServerManager.broadcastUserList(response);
    }

    /**
     * This replies to a single remote client, identified by its server token, under
     * GET_DEVICE_LIST_EVENT, instead of broadcasting.
     */
    private void sendDeviceList(String serverToken) {
        DeviceListResponse response = new DeviceListResponse();
        response.setDevices(mHardwareController.getPairedDeviceList());
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.GET_DEVICE_LIST_EVENT );
    }

    private void broadcastDeviceList(){
        // Local users are sent the list before the server.
        broadcastDeviceListToLocalUser();
        broadcastDeviceListToServer();
    }

    private void broadcastDeviceListToServer(){
        DeviceListResponse response = new DeviceListResponse();
        // If the hardware controller is null, a response without a device list is still broadcast.
        if (mHardwareController != null)
            response.setDevices(mHardwareController.getPairedDeviceList());
        if (mServerManager != null)
            mServerManager.broadcastDeviceList(response);
    }

    private void broadcastDeviceListToLocalUser(){
        DeviceListResponse response = new DeviceListResponse();
        // Without a hardware controller the response is sent with no devices set. The local
        // handler and user manager are used without a null check here.
        if (mHardwareController != null)
            response.setDevices(mHardwareController.getPairedDeviceList());
        mLocalMessageHandler.broadcastDeviceList(response, mUserManager.getAllLocalUser());
    }

    private void broadcastScenarioList(){
        ScenarioListResponse response = new ScenarioListResponse();
        // Nothing is sent, locally or to the server, while the scenario manager is null.
        if (mScenarioManager != null) {
            response.setScenarioList(mScenarioManager.getScenarioListResponse());
            mLocalMessageHandler.broadcastScenarioList(response, mUserManager.getAllLocalUser());
            mServerManager.broadcastScenarioList(response);
        }
    }
    public void broadcastAutomationList(){
        BindListResponse response = new BindListResponse();
        response.setBinds(automationManager.getAutomationList());
        // Automation broadcasts go to the server first and then to local users, the reverse of the
        // device list order.
        mServerManager.broadcastBindList(response);
        mLocalMessageHandler.broadcastBindList(response, mUserManager.getAllLocalUser());
    }

    public void broadcastAutomationRemoved(Automation automation) {
        AutomationRemovedNotification notification = new AutomationRemovedNotification(automation.getId());
        // The notification carries only the automation id.
        mServerManager.broadcastAutomationRemoved(notification);
        mLocalMessageHandler.broadcastAutomationRemoved(notification, mUserManager.getAllLocalUser());
    }

    public void broadcastAutomationEnableChanged(Automation automation) {
        // The notification carries the id and the new enable flag.
        AutomationEnableChangedNotification notification = new AutomationEnableChangedNotification(automation.getId(), automation.getEnable());
        mServerManager.broadcastAutomationEnableChanged(notification);
        mLocalMessageHandler.broadcastAutomationEnableChanged(notification, mUserManager.getAllLocalUser());
    }

    private void sendDeviceJoinedNotification(HomeDevice homeDevice, UserObj userObj){
        // There is no recipient without a user. A local user is reached through its socket, any
        // other user through the server with its server token.
        if (userObj == null)
            return;
        DeviceJoinedNotification notification = new DeviceJoinedNotification(homeDevice.getDeviceId(), homeDevice.getDeviceType(), homeDevice.getUuid());
        if (userObj.getUserConnectionType() == UserConnectionType.FROM_LOCAL)
            mLocalMessageHandler.sendDeviceJoinedNotification(notification, userObj.getSocket());
        else
            mServerManager.sendMessageToClient(notification, userObj.getServerToken(), ClientMessageEvent.ADD_DEVICE_EVENT);
    }

    @Override
    public void onBleDoorStateChange(DoorSensorDevice doorBleDevice, DoorState doorState, boolean isConnected) {
        mLogManager.doorChanged(doorBleDevice, doorState, isConnected);

        if (!isConnected)
            automationManager.doorChanged(doorBleDevice.getUuid(), doorBleDevice.getAliasName(), doorState);
        // Only the uuid and door state are filled. The other four fields are passed as null.
        DoorChangeStateNotification notification = new DoorChangeStateNotification(doorBleDevice.getUuid(), doorState, null, null, null, null);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification        );
    }

    @Override
    public void onDeviceConnectionStateChange(HomeDevice homeDevice, ConnectionState connectionState) {
        if (connectionState == ConnectionState.DISCONNECTED)
            mLogManager.deviceDisconnected(homeDevice);
        // On a plug disconnect, the open power log entry is closed with the current time formatted
        // as "yyyy-MM-dd HH:mm:ss" and stored in the database. The id is reset to -1 only after
        // both calls, so they still see the previous log id.
        if (homeDevice.getDeviceType() == HomeDeviceType.PLUG && connectionState == ConnectionState.DISCONNECTED){
            mLogManager.updatePowerToDate(((WifiDevice)homeDevice), TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss"));
            dbHandler.updateDevicePowerLogId((WifiDevice) homeDevice);
            ((WifiDevice)homeDevice).setLastPowerLogId(-1L);
        }
        // The notification reads the connection state from the device, not from the
        // connectionState argument, so it carries whatever state the device holds at this point.
        DeviceConnectionChangedNotification deviceConnectionChangedNotification = new DeviceConnectionChangedNotification(homeDevice.getUuid(), homeDevice.getDeviceType(), homeDevice.getConnectionState());
        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(deviceConnectionChangedNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(deviceConnectionChangedNotification);
    }

    @Override
    public void onDeviceAliasNameChanged(HomeDevice homeDevice, String newName, String lastName, SubjectType userType, UserObj user){
        // A change made by the gateway is attributed to the profile manager in the log; any other
        // change is attributed to the given user.
        mLogManager.deviceNameChanged(homeDevice, newName, userType == SubjectType.GATEWAY ? mProfileManager: user);
        automationManager.deviceNameChanged(homeDevice, mHardwareController.getPairedDeviceList());
        mScenarioManager.deviceNameChanged(homeDevice);
        // The notification carries lastName, the name before the change, together with the uuid
        // and type, rather than newName.
        DeviceNameChangedNotification notification = new DeviceNameChangedNotification(homeDevice.getUuid(), homeDevice.getDeviceType(), lastName);
        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    private void broadcastToUiBatteryWarning(String name, int level){
        // Any receiver has to register for this action string and read these two extra keys, with
        // the level as an int.
        Intent intent = new Intent("BatteryWarningIntent");
        intent.putExtra("BatteryWarningNameDevice", name);
        intent.putExtra("BatteryWarningLevel", level);
        sendBroadcast(intent);
    }

    public void broadcastListErrorsResponse(ListErrorsResponse response){
        // This logs on every call, before the null checks.
        Log.d(".SmartHomeCoreService", "broadcastListErrorsResponse: ");
        if (mUserManager != null && mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastListErrorsResponse(response, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastListErrorsResponse(response);
    }
    @Override
    public void onBleMotionStateChange(MotionSensorDevice motionSensorDevice, MotionState motionState, boolean isConnected) {
        mLogManager.motionChanged(motionSensorDevice, motionState, isConnected);
        automationManager.motionChanged(motionSensorDevice, motionState);
        MotionSensorChangeStateNotification motionSensorChangeStateNotification = new MotionSensorChangeStateNotification(motionSensorDevice.getUuid(), motionSensorDevice.getDeviceType(), motionState);
        // Each delivery path is skipped on its own when its handler is null, so one missing path
        // does not block the other.
        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onBleNewDeviceAdded(HomeBleDevice homeBleDevice, UserObj userManager) {
        // A null user is logged as the profile manager. The joined notification below is skipped
        // for a null user, but the UI and device list broadcasts still run.
        mLogManager.deviceAdded(homeBleDevice, userManager == null ? mProfileManager : userManager);

        sendDeviceJoinedNotification(homeBleDevice, userManager);

        broadcastToUiDevicePaired(homeBleDevice);
        // The device list goes to everyone after the joined notification and the UI broadcast.
        broadcastDeviceList();
    }

    @Override
    public void onDeviceRemoved(HomeDevice homeDevice, UserObj user) {
        // A null user is attributed to the profile manager. Automations, scenarios and rooms are
        // updated before the new device list is broadcast.
        mLogManager.deviceRemoved(homeDevice, user == null ? mProfileManager : user);
        automationManager.deviceRemoved(homeDevice.getUuid());
        // The scenario manager gets the device looked up again by uuid from the hardware
        // controller, not the homeDevice argument.
        mScenarioManager.deviceRemoved(mHardwareController.getDevice(homeDevice.getUuid()));
        mRoomManager.deviceRemoved(homeDevice.getUuid());
        broadcastDeviceList();
    }

    @Override
    public void onVolkanSednaInitialized(VolkanThermostatDevice volkanDevice, boolean isOn, float setPoint, float
            temperature, VolkanThermostatDevice.VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting mode,
                                         VolkanThermostatDevice.VolkanFanSetting fanSetting) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(volkanDevice.getUuid());
        changeStateResponse.setVolkanIsOn(isOn);

        changeStateResponse.setVolkanSetPoint(setPoint);

        // Mode and scenario are sent as their client values, while the fan setting is passed as
        // the enum itself.
        changeStateResponse.setVolkanMode(mode.getClientValue());

        changeStateResponse.setVolkanScenario(scenario.getClientValue());

        changeStateResponse.setVolkanFanState(fanSetting);

        // The temperature is truncated by the int cast, so 21.7 is sent as 21.
        // onVolkanTemperatureChanged passes its double unchanged.
        changeStateResponse.setVolkanTemperature((int)temperature);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastChangeState(changeStateResponse);

        // Besides the initial state, initialization also pushes the device firmware version to
        // clients.
        broadcastFirmwareVersionUpdated(volkanDevice);
    }

    @Override
    public void onVolkanSednaStateChanged(VolkanThermostatDevice volkanDevice, boolean isOn, VolkanThermostatDevice
            .VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting mode, VolkanThermostatDevice
            .VolkanFanSetting fanSetting, boolean isOnChanged, boolean scenarioChanged, boolean modeChanged, boolean
            fanStateChanged) {
        // Scenarios are updated before the change is broadcast.
        mScenarioManager.volkanChanged(volkanDevice);

        // Each field is set only when its flag is true. With all four flags false, a response
        // holding just the uuid is still broadcast.
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(volkanDevice.getUuid());
        // only the values that actually changed are sent
        if (isOnChanged)
            changeStateResponse.setVolkanIsOn(isOn);
        if (modeChanged)
            changeStateResponse.setVolkanMode(mode.getClientValue());
        if (fanStateChanged)
            changeStateResponse.setVolkanFanState(fanSetting);
        if (scenarioChanged)
            changeStateResponse.setVolkanScenario(scenario.getClientValue());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onVolkanSetPointChanged(VolkanThermostatDevice volkanDevice, double lastSetPoint, double setPoint) {
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(volkanDevice.getUuid());
        changeStateResponse.setVolkanSetPoint(setPoint);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastChangeState(changeStateResponse);
    }

    @Override
    public void onVolkanTemperatureChanged(VolkanThermostatDevice volkanDevice, double lastTemperature, double temperature) {
        Log.d(".SmartHomeCoreService", "onVolkanTemperatureChanged: volkanDama " + temperature);
        // Automations receive both the new and the previous temperature along with the alias name.
        automationManager.thermostatTemperatureChanged(volkanDevice.getUuid(), volkanDevice.getAliasName(), temperature, lastTemperature);
        ChangeStateResponse changeStateResponse = new ChangeStateResponse();
        changeStateResponse.setUuid(volkanDevice.getUuid());
        changeStateResponse.setVolkanTemperature(temperature);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastChangeState(changeStateResponse, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastChangeState(changeStateResponse);

    }

    @Override
    public void onWifiRemoteNeedToken() {
        // A remote that needs a token triggers a token request.
        sendRequestRemoteToken();
    }

    @Override
    public void onWifiSinglePoleSwitchInitialized(SinglePoleSwitchDevice singlePoleSwitchDevice, PoleSwitchState switchState01, TitanSwitchColor ledColor) {
        mLogManager.lampX1Connected(singlePoleSwitchDevice, switchState01);
        SingleLampChangeStateNotification singleLampChangeStateNotification = new SingleLampChangeStateNotification(singlePoleSwitchDevice.getUuid(), switchState01);
        // The initial notification also carries firmware version, update availability and LED
        // colour read from the device. The change notification below carries only the state.
        singleLampChangeStateNotification.setFirmwareVersion(singlePoleSwitchDevice.getFirmwareVersion());
        singleLampChangeStateNotification.setNewUpdateExist(singlePoleSwitchDevice.firmwareUpdateNeeded());
        singleLampChangeStateNotification.setColor(singlePoleSwitchDevice.getLedColor());
        if (mLocalMessageHandler != null & mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(singleLampChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(singleLampChangeStateNotification);
    }

    @Override
    public void onWifiSinglePoleSwitchChanged(SinglePoleSwitchDevice singlePoleSwitchDevice, PoleSwitchState singlePoleSwitchState, String subject) {
        // Only the second element of the subject pair is used, as the subject of the log entry.
        Pair<SubjectType, Object> pair = findSubject(subject);
        mLogManager.lampX1Changed(singlePoleSwitchDevice, singlePoleSwitchState, pair.second);
        SingleLampChangeStateNotification singleLampChangeStateNotification = new SingleLampChangeStateNotification(singlePoleSwitchDevice.getUuid(), singlePoleSwitchState);
        if (mLocalMessageHandler != null & mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(singleLampChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(singleLampChangeStateNotification);
        // Scenarios and automations are updated after clients have been sent the new state.
        mScenarioManager.singlePoleStateChanged(singlePoleSwitchDevice);
        automationManager.singlePoleStateChanged(singlePoleSwitchDevice, singlePoleSwitchState);
     }

    @Override
    public void onWifiThreePoleSwitchInitialized(ThreePoleSwitchDevice threePoleSwitchDevice, PoleSwitchState state1,
                                                 PoleSwitchState state2, PoleSwitchState state3, TitanSwitchColor color) {
        mLogManager.lampX3Connected(threePoleSwitchDevice, state1, state2, state3);

        // The fourth state slot is null and the type is fixed to THREE_POLE_SWITCH.
        LampChangeStateNotification lampChangeStateNotification = new LampChangeStateNotification(threePoleSwitchDevice.getUuid(), state1, state2, state3, null, HomeDeviceType.THREE_POLE_SWITCH);
        lampChangeStateNotification.setFirmwareVersion(threePoleSwitchDevice.getFirmwareVersion());
        lampChangeStateNotification.setNewUpdateExist(threePoleSwitchDevice.firmwareUpdateNeeded());
        // Firmware version, update flag and LED colour are read from the device object.
        lampChangeStateNotification.setColor(threePoleSwitchDevice.getLedColor());
        if (mLocalMessageHandler != null & mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(lampChangeStateNotification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(lampChangeStateNotification);
    }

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

    @Override
    public void onTuyaSplitPowerChanged(TuyaACRemote dev, boolean power) {

        // The AC notification carries only the power flag.
        TuyaAcChangeStateNotification notification = new TuyaAcChangeStateNotification(dev.getUuid());
        notification.setPower(power);

        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);


    }

    @Override
    public void onFourPoleSwitchNameChanged(FourPoleSwitchDevice device, boolean changedPole12Name, Boolean poleState, String pole1Name, String pole2Name, String pole3Name, String pole4Name,
                                            boolean changedPole1Name, boolean changedPole2Name, boolean changedPole3Name, boolean changedPole4Name, String conId) {

        // Only the second element of the pair is used, as the actor recorded in the log.
        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.lampX4PoleNamesChanged(device, changedPole12Name, poleState, pole1Name, pole2Name, pole3Name, pole4Name,
                changedPole1Name, changedPole2Name, changedPole3Name, changedPole4Name, subject.second);

        // Each field is filled only when its changed flag is set and is null otherwise. For
        // example, if only changedPole2Name is true, the result is (uuid, null, null, pole2Name,
        // null, null, FOUR_POLE_SWITCH). The pole state is sent only when changedPole12Name is
        // set.
        LampChangePoleNameNotification notification = new LampChangePoleNameNotification(
                device.getUuid(),
                changedPole12Name ? poleState : null,
                changedPole1Name ? pole1Name : null,
                changedPole2Name ? pole2Name : null,
                changedPole3Name ? pole3Name : null,
                changedPole4Name ? pole4Name : null,
                HomeDeviceType.FOUR_POLE_SWITCH
        );

        mLocalMessageHandler.broadcastLampPoleNameChanged(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastLampPoleNameChanged(notification);

    }

    @Override
    public void onDoublePoleSwitchNameChanged(DpstWifiDevice device, boolean changedPole12Name, Boolean poleState, String pole1Name, String pole2Name, boolean changedPole1Name, boolean changedPole2Name, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.lampX2PoleNamesChanged(device, poleState, changedPole12Name, pole1Name, pole2Name, changedPole1Name, changedPole2Name, subject.second);

        // A DPST has two poles, so the third and fourth name slots are always null.
        LampChangePoleNameNotification notification = new LampChangePoleNameNotification(
                device.getUuid(),
                changedPole12Name ? poleState : null,
                changedPole1Name ? pole1Name : null,
                changedPole2Name ? pole2Name : null,
                null,
                null,
                HomeDeviceType.DPST
        );

        mLocalMessageHandler.broadcastLampPoleNameChanged(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastLampPoleNameChanged(notification);

    }

    @Override
    public void onSinglePoleSwitchNameChanged(SinglePoleSwitchDevice device, boolean changedPole12Name, Boolean poleState, String pole1Name, boolean changedPole1Name, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.lampX1PoleNamesChanged(device, poleState, changedPole12Name, pole1Name, changedPole1Name, subject.second);

        // A single pole switch only ever fills the pole state and the first name.
        LampChangePoleNameNotification notification = new LampChangePoleNameNotification(
                device.getUuid(),
                changedPole12Name ? poleState : null,
                changedPole1Name ? pole1Name : null,
                null,
                null,
                null,
                HomeDeviceType.SINGLE_POLE_SWITCH
        );

        mLocalMessageHandler.broadcastLampPoleNameChanged(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastLampPoleNameChanged(notification);

    }

    @Override
    public void onTuyaErrorOccurred(DebugLogNotification notification) {
        if (mLocalMessageHandler != null && mServerManager != null) {
            mLocalMessageHandler.broadcastDebugLog(notification, mUserManager.getAllLocalUser());
        }
        // The server broadcast does not depend on the local handler being present.
        if (mServerManager != null) {
            mServerManager.broadcastDebugLog(notification);
        }
    }

    @Override
    public void onBleNewDeviceFound(HomeBleDevice device, Set<UserObj> allApps) {

        broadcastToUiDeviceFound(device);
        DeviceFoundNotification data = new DeviceFoundNotification(device.getBrand(), device.getModel(), device.getFirmwareVersion(), device.getDeviceId(), device.getDeviceType(), device.getNameWhenSearching());

        // The UI broadcast above still runs when allApps is null. Only the per-app messages are
        // skipped.
        if (allApps == null) return;
        for (UserObj app : allApps) {
            // Local apps are reached through their socket and server apps through their server
            // token. Apps with any other connection type get nothing.
            if (app.getUserConnectionType() == UserConnectionType.FROM_LOCAL) {
                mLocalMessageHandler.sendNewDeviceFound(data, app.getSocket());
            } else if (app.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                mServerManager.sendMessageToClient(data, app.getServerToken(), ClientMessageEvent.ADD_DEVICE_EVENT);
            }
        }

    }

    @Override
    public void onWifiDeviceFound(WifiDevice device, Set<UserObj> allApps) {

        broadcastToUiDeviceFound(device);
        DeviceFoundNotification data = new DeviceFoundNotification(device.getBrand(), device.getModel(), device.getFirmwareVersion(), device.getDeviceId(), device.getDeviceType(), device.getNameWhenSearching());

        if (allApps == null) return;
        for (UserObj app : allApps) {
            if (app.getUserConnectionType() == UserConnectionType.FROM_LOCAL) {
                mLocalMessageHandler.sendNewDeviceFound(data, app.getSocket());
            } else if (app.getUserConnectionType() == UserConnectionType.FROM_SERVER) {
                mServerManager.sendMessageToClient(data, app.getServerToken(), ClientMessageEvent.ADD_DEVICE_EVENT);
            }
        }

    }

    @Override
    public void onWifiDevicePaired(WifiDevice device, UserObj conId){

        //add activity log and broadcast response to clients
        mLogManager.deviceAdded(device, conId == null ? mProfileManager : conId);
        sendDeviceJoinedNotification(device, conId);
        broadcastToUiDevicePaired(device);

        // The full device list is broadcast after the single joined notification, and the update
        // request is sent last.
        broadcastDeviceList();

        sendUpdateDeviceRequest(device);

    }

    @Override
    public void onWifiDpstInitialized(DpstWifiDevice device, PoleSwitchState state1, PoleSwitchState state2, TitanSwitchColor ledColor) {

        mLogManager.lampX2Connected(device, state1, state2);

        //notify all clients about the current state of the connected device
        LampChangeStateNotification notification = new LampChangeStateNotification(device.getUuid(), state1, state2, null, null, HomeDeviceType.DPST);
        // The initialization notification also carries firmware version, update availability and
        // LED colour. Later change notifications carry only the pole states.
        notification.setFirmwareVersion(device.getFirmwareVersion());
        notification.setNewUpdateExist(device.firmwareUpdateNeeded());
        notification.setColor(device.getLedColor());
        if (mLocalMessageHandler != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    @Override
    public void onWifiDpstDeviceChanged(DpstWifiDevice device, PoleSwitchState lastState1, PoleSwitchState lastState2, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.lampX2Changed(device, lastState1, lastState2, subject.second);
        // Scenarios and automation are evaluated before clients are told about the change.
        mScenarioManager.dpstChanged(device);
        automationManager.dpstChanged(device, lastState1, lastState2);

        //share with clients
        LampChangeStateNotification notification = new LampChangeStateNotification(device.getUuid(), lastState1, lastState2, null, null, HomeDeviceType.DPST);
        if (mLocalMessageHandler != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }


    }

    @Override
    public void onWifiPlugChanged(PlugWifiDevice device, PlugState lastPlugState, boolean requestedFromClient) {

        mLogManager.plugChanged(device, lastPlugState, null, requestedFromClient);
        // Scenario and automation triggers run only for changes that did not come from a client
        // request. Client-requested changes are still logged (the flag is passed on) and
        // broadcast.
        if (!requestedFromClient) {
            mScenarioManager.plugChanged(device);
            automationManager.plugChanged(device, lastPlugState);
        }

        // Clients get the device's current state from getState(). lastPlugState goes only to the
        // log and to automation.
        PlugChangeStateNotification notification = new PlugChangeStateNotification(device.getUuid(), device.getState());
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);

    }

    @Override
    public void onWifiSirenChanged(WifiSirenDevice device, boolean lastValue, int lastBatteryLevel, boolean lastDeviceIsPluggedIn,
                                   boolean lastDeviceIsCharging, boolean alarmingChanged, boolean batteryLevelChanged,
                                   boolean pluggedInChanged, boolean chargingChanged, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        // Each change flag gates its own work, so one call can produce several log entries. The
        // power-state automation runs when only pluggedInChanged is set; charging changes are only
        // logged.
        if (alarmingChanged) {
            mLogManager.sirenStateChange(device, lastValue, subject.second);
            mScenarioManager.sirenStateChanged(device);
            // Automation receives the enum converted from the raw alarming value, not the raw int.
            automationManager.sirenStateChanged(device, SirenAlarmingState.fromValue(device.getAlarming()));
        }
        if (pluggedInChanged) {
            automationManager.sirenPowerStateChange(device, device.getPowerState());
        }

        if (pluggedInChanged || chargingChanged) {
            mLogManager.sirenBatteryAndPowerChange(device, lastDeviceIsPluggedIn, lastDeviceIsCharging, pluggedInChanged, chargingChanged);
        }

        if (batteryLevelChanged) {
            mLogManager.deviceBatteryLevelChanged(device, lastBatteryLevel);
        }

        // Only the changed fields are non-null. If only batteryLevelChanged is set, the result is
        // (uuid, null, null, null, batteryLevel). Alarming is true only when the raw value equals
        // SirenAlarmingState.ON's value; any other value is sent as false.
        SirenChangeStateNotification notification = new SirenChangeStateNotification(
                device.getUuid(),
                alarmingChanged ? (device.getAlarming() == SirenAlarmingState.ON.getValue()) : null,
                chargingChanged ? device.isCharging() : null,
                pluggedInChanged ? device.isPluggedIn() : null,
                batteryLevelChanged ? device.getBatteryLevel() : null
        );

        // Each side is broadcast only when its handler exists, so either side can be skipped
        // without blocking the other.
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    @Override
    public void onWifiDeviceRemoved(HomeDevice device, UserObj conId){

        // The removal is logged first. Automation, scenarios and rooms then drop the device by
        // uuid before the new device list is broadcast.
        mLogManager.deviceRemoved(device, conId == null ? mProfileManager : conId);
        automationManager.deviceRemoved(device.getUuid());
        mScenarioManager.deviceRemoved(device);
        mRoomManager.deviceRemoved(device.getUuid());

        broadcastDeviceList();

    }

    @Override
    public void onWifiDevicePowerChanged(WifiDevice device, int powerChange){
        // The log id returned by addWifiPowerChanged is stored on the device before the database
        // update, which writes it from the device. Reversing these two lines would persist the
        // previous id.
        device.setLastPowerLogId(mLogManager.addWifiPowerChanged(device, powerChange));
        dbHandler.updateDevicePowerLogId(device);
    }

    @Override
    public void onWifiDeviceOtaProgressReceived(WifiDevice device, OtaProgressNotification progress) {

        // The device uuid is sent as the MAC, next to the device id. Every progress field is
        // copied unchanged from the device notification.
        OtaProgressResponse from = new OtaProgressResponse();

        from.setMac(device.getUuid());
        from.setDeviceId(device.getDeviceId());

        from.setOtaId(progress.getOtaId());
        from.setPhase(progress.getPhase());
        from.setProgress(progress.getProgress());
        from.setProgressValue(progress.getProgressValue());
        from.setFailureReason(progress.getFailureReason());
        from.setFailureMessage(progress.getFailureMessage());

        mLocalMessageHandler.broadcastOtaProgress(from, mUserManager.getAllLocalUser());
        mServerManager.broadcastOtaProgress(from);

    }

    @Override
    public void onWifiDeviceFirmwareUpdatedSuccessfully(WifiDevice device) {

        // Built from the device after the update, so it reports the current firmware version and
        // whether a further update is still needed.
        OtaChangeNotification notification = new OtaChangeNotification(device.getUuid(), device.getDeviceType(), device.firmwareUpdateNeeded(), device.getFirmwareVersion());
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

        // A device update request follows the OTA notification, as after pairing.
        sendUpdateDeviceRequest(device);

    }

    @Override
    public void onScenarioSwitchInitialized(ScenarioSwitchDevice device, TitanSwitchColor[] colors, boolean state) {

        mLogManager.scenarioSwitchConnected(device, state, colors);
        // On initialization only the firmware version is broadcast; the switch state and colours
        // go to the log.
        broadcastFirmwareVersionUpdated(device);

    }

    @Override
    public void onScenarioSwitchChanged(ScenarioSwitchDevice device, TitanSwitchColor[] colors, boolean lastState, boolean[] changed, boolean stateChanged, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.scenarioSwitchStateChanged(device, colors, lastState, changed, stateChanged, subject.second);

        //share with clients
        ScenarioSwitchChangeStateNotification notification = new ScenarioSwitchChangeStateNotification(
                device.getUuid(),
                changed[0] ? colors[0] : null,
                changed[1] ? colors[1] : null,
                changed[2] ? colors[2] : null,
                changed[3] ? colors[3] : null,
                stateChanged ? lastState : null,
                null,
                null,
                null,
                null
        );
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    @Override
    public void onScenarioSwitchActionActivated(ScenarioSwitchDevice device, int btnNo, long deviceId, ScenarioObject scenarioObj) {

        // Activation is handed to the scenario object, with the switch and pressed button number
        // recorded as the subject.
        scenarioObj.activate(SubjectType.SCENARIO_SWITCH, device, btnNo);

    }

    @Override
    public void onScenarioSwitchActionChanged(ScenarioSwitchDevice device, ArrayList<Boolean> changed) {

        // changed must hold at least four elements. Each element is unboxed, so a null element
        // throws NullPointerException. Only the scenario id slots are filled, and colours and
        // state stay null.
        ScenarioSwitchChangeStateNotification notification = new ScenarioSwitchChangeStateNotification(
                device.getUuid(),
                null,
                null,
                null,
                null,
                null,
                changed.get(0) ? device.getScenarioId1() : null,
                changed.get(1) ? device.getScenarioId2() : null,
                changed.get(2) ? device.getScenarioId3() : null,
                changed.get(3) ? device.getScenarioId4() : null
        );
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    @Override
    public void onRelayDeviceInitialized(RelayWifiDevice device) {

        mLogManager.relayConnected(device);

        //notify clients
        RelayChangeStateNotification notification = new RelayChangeStateNotification(device.getUuid(), device.getChannel1(), device.getChannel2(), device.getChannel3(), device.getChannel4(), device.getKeepStateAfterBoot());
        notification.setFirmwareVersion(device.getFirmwareVersion());
        notification.setNewUpdateExist(device.firmwareUpdateNeeded());
        if (mLocalMessageHandler != null & mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

        broadcastFirmwareVersionUpdated(device);

    }

    @Override
    public void onRelayDeviceSettingChanged(RelayWifiDevice device, Boolean setting, String conId) {

        Pair<SubjectType, Object> subject = findSubject(conId);
        mLogManager.relaySettingChanged(device, setting, subject.second);

        // A setting change sends only keepStateAfterBoot. The channels are null so they are not
        // reported as changed.
        RelayChangeStateNotification notification = new RelayChangeStateNotification(device.getUuid(), null, null, null, null, device.getKeepStateAfterBoot());
        if (mLocalMessageHandler != null & mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

    }

    //Hardware  -----------------------------------------------------------------------------------
    @Override
    public void onWifiRelayStateChanged(RelayWifiDevice device, PoleSwitchState channel1State, PoleSwitchState channel2State,
                                        PoleSwitchState channel3State, PoleSwitchState channel4State, String subjectUuid) {
        // The uuid names whoever caused the change. Only the second element of the pair, the actor
        // object, is passed to the log.
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.relayChanged(device, channel1State, channel2State, channel3State, channel4State, subjectPair.second);
        // Scenarios and automations are told about the new relay state before any client hears of
        // it. The log entry comes first of all.
        mScenarioManager.relayStateChanged(device);
        automationManager.relayStateChanged(device, channel1State, channel2State, channel3State, channel4State);

        RelayChangeStateNotification notification = new RelayChangeStateNotification(device.getUuid(), channel1State, channel2State,
                channel3State, channel4State, null);

        // Local clients are reached only when both the handler and the user manager exist. The
        // server broadcast is checked on its own, so the server still gets the change when the
        // local side is absent.
        boolean isReady = mLocalMessageHandler != null & mUserManager != null;
        if (isReady)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onRelayChannelNameChanged(RelayWifiDevice device, boolean useCustomNameChanged, boolean useCustomName,
                                          String channel1Name, String channel2Name, String channel3Name, String channel4Name,
                                          boolean channel1NameChanged, boolean channel2NameChanged, boolean channel3NameChanged,
                                          boolean channel4NameChanged, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.relayChannelNamesChanged(device, useCustomName, useCustomNameChanged, channel1Name, channel2Name,
                channel3Name, channel4Name, channel1NameChanged, channel2NameChanged, channel3NameChanged, channel4NameChanged, subjectPair.second);
        RelayChannelNameChangedNotification notification;
        // A channel whose name did not change is sent as null. For example, if only channel 3 was
        // renamed, the names are null, null, name3, null.
        notification = new RelayChannelNameChangedNotification(device.getUuid(), useCustomNameChanged, useCustomName,
                channel1NameChanged ? channel1Name : null,
                channel2NameChanged ? channel2Name : null,
                channel3NameChanged ? channel3Name : null,
                channel4NameChanged ? channel4Name : null);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onLampUseRoomColorChanged(WifiDevice device, boolean useRoomColor, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.deviceUseRoomColorChanged(device, useRoomColor, subjectPair.second);
        DeviceLedColorChangeNotification notification;
        // No colour is sent here. Only the device type and the use-room-colour flag travel in this
        // notification.
        notification = new DeviceLedColorChangeNotification(device.getUuid(), null, device.getDeviceType(), useRoomColor);
        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onCurtainUseRoomColorChanged(CurtainDevice device, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        // The flag is read back from the device, so the device must already hold the new value
        // when this callback runs.
        mLogManager.deviceUseRoomColorChanged(device, device.isUseRoomColor(), subjectPair.second);
        CurtainChangeStateNotification notification;
        notification = new CurtainChangeStateNotification(device.getUuid(), device.isUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }


    //Audio Controller----------------------------------------------------------------------------
    @Override
    public void onAudioControllerStateInitialized(AudioControllerDevice device) {
        // Initialization sends a full snapshot of the controller. The other audio callbacks set
        // only the one field that changed.
        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setMode(device.getMode());
        notification.setMute(device.isMute());
        notification.setOn(device.isOn());
        notification.setPlaying(device.isPlaying());
        notification.setRepeat(device.getRepeat());
        notification.setPlayList(device.getPlayList());
        notification.setShuffle(device.getShuffle());
        // Duration is left unset when no track is loaded.
        if (device.getCurrentTrack() != null)
            notification.setTrackDuration(device.getCurrentTrack().getDuration());
        notification.setZone1(device.getZone1());
        notification.setZone2(device.getZone2());
        notification.setZone3(device.getZone3());
        notification.setZone4(device.getZone4());
        notification.setZone1Name(device.getZoneName1());
        notification.setZone2Name(device.getZoneName2());
        notification.setZone3Name(device.getZoneName3());
        notification.setZone4Name(device.getZoneName4());

        // The list pointer needs a playlist. Passed time needs both a playlist and a current
        // track. Otherwise both are left unset.
        if (device.getPlayList() != null)
            notification.setTrackListPointer(device.getTrackListPointer());
        if (device.getPlayList() != null && device.getCurrentTrack() != null)
            notification.setTrackPassedTime(device.getTrackPassedTime());

        // Only the handler is checked before the local broadcast.
        if (mLocalMessageHandler != null) {
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        }

        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(notification);
        }

        // The firmware version and the connect log entry follow the state broadcast, so clients
        // get the state first.
        broadcastFirmwareVersionUpdated(device);
        mLogManager.audioControllerConnected(device);
    }

    @Override
    public void onAudioControllerPowerChanged(AudioControllerDevice device, boolean isOn, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerPowerChanged(device, isOn, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setOn(isOn);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerModeChanged(AudioControllerDevice device, AudioControllerMode mode, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerModeChanged(device, mode, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setMode(mode);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerZoneChanged(AudioControllerDevice device, Boolean[] zoneStates, Boolean[] zoneChanged, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerZoneChanged(device, zoneStates, zoneChanged, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        // Indexes 0 to 3 map to zones 1 to 4, so both arrays need at least four entries. Only
        // zones flagged as changed are set. For example, zoneChanged {false, true, false, false}
        // with zoneStates {x, true, x, x} sends only zone2 = true.
        if (zoneChanged[0])
            notification.setZone1(zoneStates[0]);
        if (zoneChanged[1])
            notification.setZone2(zoneStates[1]);
        if (zoneChanged[2])
            notification.setZone3(zoneStates[2]);
        if (zoneChanged[3])
            notification.setZone4(zoneStates[3]);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerZoneNameChanged(AudioControllerDevice device, String[] newNames, String[] oldNames, Boolean[] changed, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        // The log method takes the old names before the new ones, the reverse of this method's
        // parameters.
        mLogManager.audioControllerZoneNamesChanged(device, oldNames, newNames, changed, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        // Same rule as zone states: index 0 to 3 is zone 1 to 4, and only changed names are sent.
        if (changed[0])
            notification.setZone1Name(newNames[0]);
        if (changed[1])
            notification.setZone2Name(newNames[1]);
        if (changed[2])
            notification.setZone3Name(newNames[2]);
        if (changed[3])
            notification.setZone4Name(newNames[3]);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerRepeatTypeChanged(AudioControllerDevice device, PlayerRepeatType repeat, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerRepeatTypeChanged(device, repeat, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setRepeat(repeat);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerShuffleChanged(AudioControllerDevice device, boolean isShuffle, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerShuffleChanged(device, isShuffle, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setShuffle(isShuffle);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerVolumeChanged(AudioControllerDevice device, int volume, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerVolumeChanged(device, volume, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setVolume(volume);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerMuteChanged(AudioControllerDevice device, boolean isMute, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerMuteChanged(device, isMute, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setMute(isMute);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerMusicListPointerChanged(AudioControllerDevice device, int musicListPointer, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerMusicListPointerChanged(device, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        // A pointer change also carries the playing flag and passed time read from the device,
        // because moving to another track affects both.
        notification.setTrackListPointer(musicListPointer);
        notification.setPlaying(device.isPlaying());
        notification.setTrackPassedTime(device.getTrackPassedTime());
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerRequireResource(AudioControllerDevice device, MusicManagerListener listener) {
        // Nothing is logged or broadcast here. The music player resource is handed to the given
        // listener for this device.
        musicPlayer.allocateTo(listener, device);
    }


    @Override
    public void onAudioControllerPlayListChanged(AudioControllerDevice device, List<TrackItem> newList, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.audioControllerPlayListChanged(device, subjectPair.second);

        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setPlayList(newList);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerPlayingStateChanged(AudioControllerDevice device, boolean isPlaying, String subjectUuid) {
        // Playing state changes are not logged, and subjectUuid is not used.
        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        notification.setPlaying(isPlaying);
        notification.setTrackPassedTime(device.getTrackPassedTime());
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerTrackPassedTimeChanged(AudioControllerDevice device) {
        AudioControllerChangeStateNotification notification;
        notification = new AudioControllerChangeStateNotification(device.getUuid());
        // Passed-time updates are broadcast without a log entry.
        notification.setTrackPassedTime(device.getTrackPassedTime());
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onAudioControllerErrorOccurred(AudioControllerDevice device, String text) {
        // Player errors go out as debug log notifications, not as change-state notifications.
        DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.MEDIA_PLAYER_ERROR, text);
        mLocalMessageHandler.broadcastDebugLog(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastDebugLog(notification);
    }


    //IR Devices ----------------------------------------------------------------------------------
    @Override
    public void onRemoteGetDataFromServer(RemoteRequest packet) {
        // Without a server connection the request is dropped with no reply.
        if (mServerManager == null) return;
        mServerManager.sendRemoteRequest(packet);
    }

    @Override
    public void onVirtualRemoteAdded(VirtualPrivifenRemote remote, UserObj currentUser) {
        // The log needs an actor. Without a user, the change is attributed to the profile manager.
        Object object = currentUser ;

        // without a user the change is attributed to the profile
        if(currentUser==null)
            object=mProfileManager;


        mLogManager.virtualDeviceAdded(remote, object);
        RemoteJoinedNotification notification;
        // The notification names both the parent remote and the new virtual remote.
        notification = new RemoteJoinedNotification(remote.getParentRemote().getUuid(),
                remote.getDeviceType(),remote.getBrandId(), remote.getUuid(), remote.getModel());
        // The direct reply goes only to the user who added the remote. Server users are reached
        // through their server token and other users through their socket. With no user there is
        // no direct reply. Everyone still gets the refreshed device list below.
        if (currentUser != null) {
            if (currentUser.getUserConnectionType() == UserConnectionType.FROM_SERVER)
                mServerManager.sendMessageToClient(notification, currentUser.getServerToken(), ClientMessageEvent.ADD_VIRTUAL_REMOTE);
            else
                mLocalMessageHandler.sendAddRemoteMessage(notification, currentUser.getSocket());
        }

        broadcastDeviceList();
    }

    @Override
    public void onVirtualRemoteRemoved(VirtualPrivifenRemote deletedVirtual, PrivifenRemoteDevice parentRemote, UserObj currentUser) {

        Object object = currentUser ;

        // without a user the change is attributed to the profile
        if(currentUser==null)
            object=mProfileManager;

        // Automations and scenarios drop their references to the removed remote before the new
        // device list goes out. parentRemote is not used.
        mLogManager.deviceRemoved(deletedVirtual, object);
        automationManager.deviceRemoved(deletedVirtual.getUuid());
        mScenarioManager.deviceRemoved(deletedVirtual);
        broadcastDeviceList();
    }

    @Override
    public void onSplitPowerChanged(SplitRemote remote, boolean power, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        // Only power is logged here. Mode, fan and set point are passed as null.
        mLogManager.splitStateChanged(remote, power, null, null, null, subjectPair.second);

        SplitChangeStateNotification notification;
        notification = new SplitChangeStateNotification(remote.getUuid());
        notification.setPower(power);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }


    @Override
    public void onSplitSetPointChanged(SplitRemote remote, int setPoint, String subjectUuid) {
        // Set point changes are not logged. There are no null checks on the handlers here.
        SplitChangeStateNotification notification;
        notification = new SplitChangeStateNotification(remote.getUuid());
        notification.setSetPoint(setPoint);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onSplitFanChanged(SplitRemote remote, SplitFan newMode, String subjectUuid) {
        // Fan changes are not logged.
        SplitChangeStateNotification notification;
        notification = new SplitChangeStateNotification(remote.getUuid());
        notification.setFan(newMode);
        mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onSplitModeChanged(SplitRemote remote, SplitMode mode, String subjectUuid) {
        SplitChangeStateNotification notification;
        notification = new SplitChangeStateNotification(remote.getUuid());
        notification.setMode(mode);

        // Each side is broadcast only if its handler exists. The user manager is not checked.
        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);

    }

    @Override
    public void onSplitStateChange(SplitRemote remote, SplitMode mode, SplitFan fan, Integer setPoint, String subjectUuid) {
        // The notification is built from the remote's current state, not from the mode, fan and
        // setPoint parameters, so the remote must already hold the new values.
        SplitChangeStateNotification notification;
        notification = new SplitChangeStateNotification(remote.getUuid());
        notification.setPower(remote.getPower());
        notification.setMode(remote.getMode());
        notification.setFan(remote.getFan());
        notification.setSetPoint(remote.getSetPoint());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());
        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onEvaporateCoolerStateInitialized(EvaporateCoolerDevice device) {
        mLogManager.coolerConnected(device);

        // Full cooler snapshot, including firmware version and whether an update is needed, sent
        // when the device first reports its state.
        EvaporateCoolerChangeStateNotification coolerStateNotification = new EvaporateCoolerChangeStateNotification(device.getUuid());
        coolerStateNotification.setLedColor(device.getLedColor());
        coolerStateNotification.setPower(device.getPowerState());
        coolerStateNotification.setPump(device.getPump());
        coolerStateNotification.setSlowFan(device.getSlowFan());
        coolerStateNotification.setFastFan(device.getFastFan());
        coolerStateNotification.setPumpOnlyDuration(device.getPumpOnlyDuration());
        coolerStateNotification.setStartWithFastMode(device.getStartWithFastMode());
        coolerStateNotification.setStartFastDuration(device.getFastModeDuration());
        coolerStateNotification.setKeepFastMode(device.getKeepFastMode());
        coolerStateNotification.setFirmwareVersion(device.getFirmwareVersion());
        coolerStateNotification.setNewUpdateExist(device.firmwareUpdateNeeded());

        // Local delivery is addressed to every local user known to mUserManager. The server
        // broadcast below takes no recipient list.
        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(coolerStateNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(coolerStateNotification);

        // A second, separate LED notification follows the full cooler snapshot, tagged
        // EVAPORATE_COOLER and including the use-room-color flag. Clients therefore receive the
        // LED color in two messages for one initialization.
        DeviceLedColorChangeNotification ledColorChangeNotification = new DeviceLedColorChangeNotification(device.getUuid(),
                device.getLedColor(), HomeDeviceType.EVAPORATE_COOLER, device.getUseRoomColor());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(ledColorChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(ledColorChangeNotification);

        // Firmware information is broadcast after both state notifications, even though the
        // snapshot above already set the firmware version and the update flag.
        broadcastFirmwareVersionUpdated(device);

    }

    @Override
    public void onEvaporateCoolerStateChanged(EvaporateCoolerDevice device, PowerState state, Boolean pump, Boolean slowFan, Boolean fastFan,
                                              boolean powerChanged,
                                              boolean pumpChanged,
                                              boolean slowFanChanged,
                                              boolean fastFanChanged,
                                              String uuidOfTheRequester) {

        // Only the second element of the resolved pair is used, as the actor recorded in the log.
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        mLogManager.coolerStateChanged(device, state, pump, slowFan, fastFan,
                powerChanged, pumpChanged, slowFanChanged, fastFanChanged, subjectPair.second);

        // Scenarios and automation are told before clients. If either call throws, no notification
        // is broadcast for this change.
        mScenarioManager.evaporateCoolerChanged(device);
        automationManager.evaporateCoolerChanged(device, state, pump, slowFan, fastFan,
                powerChanged, pumpChanged, slowFanChanged, fastFanChanged);

        // Same partial pattern as the thermostat: only flagged fields are set. A call with all
        // four flags false still sends a uuid-only notification.
        EvaporateCoolerChangeStateNotification coolerStateNotification = new EvaporateCoolerChangeStateNotification(device.getUuid());

        if (powerChanged)
            coolerStateNotification.setPower(state);

        if (pumpChanged)
            coolerStateNotification.setPump(pump);

        if (slowFanChanged)
            coolerStateNotification.setSlowFan(slowFan);

        if (fastFanChanged)
            coolerStateNotification.setFastFan(fastFan);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(coolerStateNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(coolerStateNotification);

    }

    @Override
    public void onEvaporateCoolerUseRoomColorChanged(EvaporateCoolerDevice device, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.deviceUseRoomColorChanged(device, device.getUseRoomColor(), subjectPair.second);

        // Color is null here on purpose for this event: only the use-room-color flag changed.
        // Clients get the flag without a color value.
        DeviceLedColorChangeNotification notification = new DeviceLedColorChangeNotification(device.getUuid(),
                null, device.getDeviceType(), device.getUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onEvaporateCoolerColorChanged(EvaporateCoolerDevice device, TitanSwitchColor nextColor
            , boolean fromController, String uuidOfTheRequester) {

        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.deviceLedColorChanged(device, nextColor, subjectPair.second);

        // The notification carries the device's current LED color, while the log above records
        // nextColor. The two agree only if the device already holds nextColor when this callback
        // runs.
        DeviceLedColorChangeNotification notification = new DeviceLedColorChangeNotification(device.getUuid(),
                device.getLedColor(), device.getDeviceType(), device.getUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);

    }

    @Override
    public void onEvaporateCoolerSettingChanged(EvaporateCoolerDevice device,
                                                int pumpOnlyDuration,
                                                boolean startWithFastMode,
                                                int fastModeDuration,
                                                boolean keepFastMode,
                                                boolean pumpOnlyDurationChanged,
                                                boolean startWithFastModeChanged,
                                                boolean startFastDurationChanged,
                                                boolean keepFastModeChanged,
                                                String uuidOfTheRequester) {

        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.coolerSettingChanged(device, pumpOnlyDuration,
                startWithFastMode, fastModeDuration, keepFastMode,
                pumpOnlyDurationChanged, startWithFastModeChanged, startFastDurationChanged, keepFastModeChanged,
                subjectPair.second);

        // Settings changes follow the same partial rule: only the durations and flags marked
        // changed are set.
        EvaporateCoolerChangeStateNotification coolerStateNotification = new EvaporateCoolerChangeStateNotification(device.getUuid());

        if (pumpOnlyDurationChanged)
            coolerStateNotification.setPumpOnlyDuration(pumpOnlyDuration);

        if (startWithFastModeChanged)
            coolerStateNotification.setStartWithFastMode(startWithFastMode);

        if (startFastDurationChanged)
            coolerStateNotification.setStartFastDuration(fastModeDuration);

        if (keepFastModeChanged)
            coolerStateNotification.setKeepFastMode(keepFastMode);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(coolerStateNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(coolerStateNotification);
    }

    @Override
    public void onThermostatInitialized(PrivifenThermostatDevice thermostatDevice) {
        // The subject is null because initialization has no requester, unlike the change
        // callbacks, which resolve one through findSubject.
        mLogManager.thermostatConnected(thermostatDevice, thermostatDevice.isOn(), thermostatDevice.getMode(),
                thermostatDevice.getFanSetting(),
                thermostatDevice.isTurbo(),
                thermostatDevice.getTemperature(),
                thermostatDevice.getSetpoint(),
                null);

        // Full snapshot: every field is set, so clients can replace any cached state for this uuid
        // instead of merging it.
        PrivifenThermostatChangeNotification privifenThermostatChangeNotification = new PrivifenThermostatChangeNotification(thermostatDevice.getUuid());

        privifenThermostatChangeNotification.setColor(thermostatDevice.getLedColor());
        privifenThermostatChangeNotification.setOn(thermostatDevice.isOn());
        privifenThermostatChangeNotification.setMode(thermostatDevice.getMode());
        privifenThermostatChangeNotification.setFanSetting(thermostatDevice.getFanSetting());
        privifenThermostatChangeNotification.setFanState(thermostatDevice.getFanState());
        privifenThermostatChangeNotification.setTurbo(thermostatDevice.isTurbo());
        privifenThermostatChangeNotification.setTurboSetpointOffset(thermostatDevice.getTurboSetpointOffset());
        privifenThermostatChangeNotification.setTurboTimer(thermostatDevice.getTurboTimer());
        privifenThermostatChangeNotification.setTemperature(thermostatDevice.getTemperature());
        privifenThermostatChangeNotification.setTemperatureCalibrationOffset(thermostatDevice.getTemperatureCalibrationOffset());
        privifenThermostatChangeNotification.setSetpoint(thermostatDevice.getSetpoint());
        privifenThermostatChangeNotification.setOutSourceTemperature(thermostatDevice.getOutsourceTemperature());
        privifenThermostatChangeNotification.setHvAcStatus(thermostatDevice.getHvAcStatus());
        privifenThermostatChangeNotification.setUseOutSourceTemperature(thermostatDevice.getUseOutSourceTemperature());
        privifenThermostatChangeNotification.setEconomy(thermostatDevice.isEconomy());
        privifenThermostatChangeNotification.setShowTemperatureWhenIsOff(thermostatDevice.isShowTemperatureWhenOff());
        privifenThermostatChangeNotification.setKeepOnAfterReboot(thermostatDevice.getKeepOnAfterReboot());
        privifenThermostatChangeNotification.setFirmwareVersion(thermostatDevice.getFirmwareVersion());
        privifenThermostatChangeNotification.setNewUpdateExist(thermostatDevice.firmwareUpdateNeeded());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(privifenThermostatChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(privifenThermostatChangeNotification);
    }

    @Override
    public void onThermostatLedColorChanged(PrivifenThermostatDevice thermostatDevice, TitanSwitchColor nextColor, boolean fromController,
                                            String uuidOfTheRequester) {
        // Changes reported with fromController set are broadcast but not logged, so findSubject is
        // only consulted for requests that did not come from the controller.
        if (!fromController) {
            Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
            mLogManager.deviceLedColorChanged(thermostatDevice, nextColor, subjectPair.second);
        }

        // useRoomColor is passed as null, so this notification carries only the color. The
        // use-room-color flag is sent separately by onThermostatUseRoomColorChanged.
        DeviceLedColorChangeNotification deviceLedColorChangeNotification = new DeviceLedColorChangeNotification(thermostatDevice.getUuid(),
                nextColor, thermostatDevice.getDeviceType(), null);

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(deviceLedColorChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(deviceLedColorChangeNotification);
    }

    @Override
    public void onThermostatTemperatureChanged(PrivifenThermostatDevice device, Double lastTemperature, Double nextTemperature) {

        PrivifenThermostatChangeNotification thermostatChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        // The value sent is device.getTemperature(), not nextTemperature. No log entry is written
        // for temperature changes.
        thermostatChangeNotification.setTemperature(device.getTemperature());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(thermostatChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(thermostatChangeNotification);

        // Automation runs after clients are notified and receives both the old and new readings.
        // For example, 23.5 to 24.0 arrives as lastTemperature 23.5 and nextTemperature 24.0.
        automationManager.thermostatTemperatureChanged(device.getUuid(), device.getAliasName(), lastTemperature, nextTemperature);
    }

    @Override
    public void onThermostatStateChanged(PrivifenThermostatDevice device, Boolean isOn, Mode mode, FanSetting fanSetting, FanStatus fanStatus,
                                         Boolean turbo, Double setpoint, Boolean economy,
                                         boolean stateChanged, boolean modeChanged, boolean fanSettingChanged, boolean fanStatusChanged,
                                         boolean turboChanged, boolean setpointChanged, boolean economyChanged,
                                         String uuidOfTheRequester) {

        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        // fanStatus and fanStatusChanged are not passed to the log entry. A fan status change
        // still reaches clients through the notification below.
        mLogManager.thermostatStateChanged(device, isOn, mode, fanSetting, turbo, setpoint, economy,
                stateChanged,
                modeChanged,
                fanSettingChanged,
                turboChanged,
                setpointChanged,
                economyChanged,
                subjectPair.second);

        // Partial update: only fields whose changed flag is true are set. If every flag is false,
        // a notification carrying just the uuid is still broadcast to both transports.
        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());

        // On and mode are read back from the device, not taken from the isOn and mode arguments.
        // The other fields below use the arguments as passed in.
        if (stateChanged)
            stateChangeNotification.setOn(device.isOn());

        if (modeChanged)
            stateChangeNotification.setMode(device.getMode());

        if (fanSettingChanged)
            stateChangeNotification.setFanSetting(fanSetting);

        if (fanStatusChanged)
            stateChangeNotification.setFanState(fanStatus);

        if (turboChanged)
            stateChangeNotification.setTurbo(turbo);

        if (setpointChanged)
            stateChangeNotification.setSetpoint(setpoint);

        if (economyChanged)
            stateChangeNotification.setEconomy(economy);

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatTemperatureCalibrationOffsetChanged(PrivifenThermostatDevice device, Double lastValue, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        // The log receives lastValue, while clients below get the value the device reports now.
        // For example, if the offset moved from 0.5 to 1.0 and the device already holds 1.0, the
        // log gets 0.5 and clients get 1.0.
        mLogManager.thermostatCalibrationChanged(device, lastValue, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        stateChangeNotification.setTemperatureCalibrationOffset(device.getTemperatureCalibrationOffset());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatTurboTimerChanged(PrivifenThermostatDevice device, Integer lastValue, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        // lastValue goes only to the log. The notification carries the device's current turbo
        // timer.
        mLogManager.thermostatTurboTimerChanged(device, lastValue, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        stateChangeNotification.setTurboTimer(device.getTurboTimer());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatTurboOffsetChanged(PrivifenThermostatDevice device, Integer lastValue, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);

        // lastValue goes only to the log. The notification carries the device's current turbo
        // setpoint offset.
        mLogManager.thermostatTurboSetpointOffsetChanged(device, lastValue, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        stateChangeNotification.setTurboSetpointOffset(device.getTurboSetpointOffset());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatUseRoomColorChanged(PrivifenThermostatDevice device, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.deviceUseRoomColorChanged(device, device.getUseRoomColor(), subjectPair.second);

        // Same shape as the cooler variant, with color null and only the use-room-color flag
        // carried.
        DeviceLedColorChangeNotification notification = new DeviceLedColorChangeNotification(device.getUuid(),
                null, device.getDeviceType(), device.getUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null)
            mLocalMessageHandler.broadcastNewChangeState(notification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(notification);
    }

    @Override
    public void onThermostatKeepOnAfterRebootChanged(PrivifenThermostatDevice device, Boolean keepOnAfterReboot, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.thermostatKeepOnAfterRebootChanged(device, keepOnAfterReboot, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        // Taken from the argument, not read back from the device, unlike the calibration, timer
        // and offset callbacks.
        stateChangeNotification.setKeepOnAfterReboot(keepOnAfterReboot);

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatShowTemperatureChanged(PrivifenThermostatDevice device, Boolean showTemperature, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.thermostatShowingTemperatureChanged(device, showTemperature, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        // Taken from the argument, not read back from the device.
        stateChangeNotification.setShowTemperatureWhenIsOff(showTemperature);

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onThermostatHysteresisChanged(PrivifenThermostatDevice device, Double hysteresis, String uuidOfTheRequester) {
        Pair<SubjectType, Object> subjectPair = findSubject(uuidOfTheRequester);
        mLogManager.thermostatHysteresisChanged(device, hysteresis, subjectPair.second);

        PrivifenThermostatChangeNotification stateChangeNotification = new PrivifenThermostatChangeNotification(device.getUuid());
        // Taken from the argument, not read back from the device.
        stateChangeNotification.setHysteresis(hysteresis);

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(stateChangeNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(stateChangeNotification);
    }

    @Override
    public void onWifiMotionSensorInitialized(WifiMotionSensor wifiMotionSensor) {

        mLogManager.wifiMotionSensorConnected(wifiMotionSensor);

        // Full sensor snapshot, including battery level, charging state, plug state and the
        // critical level, so a newly connected sensor shows complete state.
        MotionSensorChangeStateNotification wifiMotionSensorStateNotification =
                new MotionSensorChangeStateNotification(wifiMotionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,
                        wifiMotionSensor.getState(), wifiMotionSensor.getColor(), wifiMotionSensor.getBattery(),
                        wifiMotionSensor.getBatteryChargingState(),
                        wifiMotionSensor.isPluggedIn(), wifiMotionSensor.getCriticalBatteryLevel());

        wifiMotionSensorStateNotification.setFirmwareVersion(wifiMotionSensor.getFirmwareVersion());
        // The update flag comes from the sensor's own firmwareUpdateNeeded check at initialization
        // time.
        wifiMotionSensorStateNotification.setNewUpdateExist(wifiMotionSensor.firmwareUpdateNeeded());

        if (mLocalMessageHandler != null)
            mLocalMessageHandler.broadcastNewChangeState(wifiMotionSensorStateNotification, mUserManager.getAllLocalUser());

        if (mServerManager != null)
            mServerManager.broadcastNewChangeState(wifiMotionSensorStateNotification);
    }

    @Override
    public void onWifiMotionSensorBatteryCrossedCriticalValue(WifiMotionSensor wifiMotionSensor, int batteryLevel) {
        // Crossing the critical battery level is logged and passed to automation only. No
        // notification is sent to local clients or the server here.
        mLogManager.deviceBatteryCrossedCriticalValue(wifiMotionSensor);
        automationManager.motionSensorBatteryCrossedCriticalValue(wifiMotionSensor.getUuid(), wifiMotionSensor.getAliasName(), batteryLevel);
    }

    @Override
    public void onWifiMotionSensorUseRoomColorChanged(WifiMotionSensor motionSensor, boolean useRoomColor, String modifier) {
        // Only the second element of the subject pair is used, as the actor recorded in the log.
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.deviceUseRoomColorChanged(motionSensor,useRoomColor,subject.second);

        // The flag sent is read back from the sensor, not taken from the useRoomColor argument, so
        // the sensor must already hold the new value when this callback fires. The color slot is
        // null because only the room-color flag changed.
        DeviceLedColorChangeNotification deviceLedColorChangeNotification = new DeviceLedColorChangeNotification(motionSensor.getUuid(),null,
                motionSensor.getDeviceType(),motionSensor.getUseRoomColor());

        // Local delivery needs both the handler and the user manager, since recipients come from
        // getAllLocalUser(). Server delivery is independent of both.
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(deviceLedColorChangeNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(deviceLedColorChangeNotification);
    }

    // motion sensor
    @Override
    public void onWifiMotionSensorStateChanged(WifiMotionSensor motionSensor, MotionState motionState) {
        //log the motion state
        mLogManager.motionChanged(motionSensor,motionState,false);

        // Automation is notified before clients, so rules react to motion even when no messaging
        // component is available.
        automationManager.motionChanged(motionSensor,motionState);

        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,motionState);

        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);

    }

    @Override
    public void onWifiMotionSensorBatteryChanged(WifiMotionSensor motionSensor, int batteryValue) {
        mLogManager.deviceBatteryLevelChanged(motionSensor,batteryValue);
        // The constructor overload is picked by argument type: an int here carries the battery
        // level, while a BatteryChargingState or a boolean selects the charging-state or
        // plugged-in forms below.
        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,batteryValue);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    /**
     * A charging-state change is only broadcast. Neither the log nor automation sees it.
     */
    @Override
    public void onWifiMotionSensorBatteryStateChanged(WifiMotionSensor motionSensor, BatteryChargingState batteryChargingState) {
        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,batteryChargingState);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onWifiMotionSensorPluggedInChanged(WifiMotionSensor motionSensor, boolean newValue) {
        // A plugged-in change goes to automation and clients, but it is not logged here.
        automationManager.sensorPowerChanged(motionSensor.getUuid(),motionSensor.getAliasName(),newValue);

        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,newValue);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onWifiMotionSensorCriticalBatteryLevelChanged(WifiMotionSensor motionSensor, int newValue,String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.deviceCriticalBatteryValueChanged(motionSensor,newValue,subject.second);

        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,null,null,null,null,null,newValue);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onWifiMotionSensorSensitivityChanged(WifiMotionSensor motionSensor, int newValue, String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.motionSensorSensitivityChanged(motionSensor,newValue,subject.second);

        MotionSensorChangeStateNotification motionSensorChangeStateNotification =
                new MotionSensorChangeStateNotification(motionSensor.getUuid(), HomeDeviceType.WIFI_MOTION_SENSOR,null,null,null,null,null,null);
        motionSensorChangeStateNotification.setSensitivity(newValue);
        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(motionSensorChangeStateNotification,mUserManager.getAllLocalUser());
        }

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(motionSensorChangeStateNotification);
    }

    @Override
    public void onWifiDeviceLedColorChanged(WifiDevice device, TitanSwitchColor newColor, boolean isInitialChange, String modifier) {
        // The first color report after startup is not logged as a user change, but it is still
        // broadcast so clients learn the current color.
        if (!isInitialChange) {
            Pair<SubjectType,Object> subject = findSubject(modifier);
            mLogManager.deviceLedColorChanged(device,newColor,subject.second);
        }

        // The use-room-color slot is null because only the color is reported.
        DeviceLedColorChangeNotification deviceLedColorChangeNotification = new DeviceLedColorChangeNotification(device.getUuid(),newColor,
                device.getDeviceType(),null);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(deviceLedColorChangeNotification, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(deviceLedColorChangeNotification);
    }

    /**
     * Only the log and automation hear about a critical-battery crossing here. No client
     * notification is built.
     */
    @Override
    public void onMultiSensorBatteryCrossedCriticalValue(MultiPurposeSensorDevice sensor, int newValue) {
        mLogManager.deviceBatteryCrossedCriticalValue(sensor);

        automationManager.multiSensorBatteryCrossedCriticalValue(sensor.getUuid(),sensor.getAliasName(),newValue);
    }

    @Override
    public void onMultiSensorStateChanged(MultiPurposeSensorDevice sensor, LightLevel newLightLevel,LightLevel previousLightLevel, MotionState newMotionState,
                                          Boolean newSoundState, Double newTemperatureValue,Double previousTemperature ,
                                          Integer newHumidityValue, Integer previousHumidityValue,
                                          BatteryChargingState newBatteryChargingState, Integer newBatteryValue, Boolean newPluggedState,
                                          boolean batteryCrossedCriticalValue, boolean lightLevelChanged, boolean motionChanged, boolean soundChanged,
                                          boolean temperatureChanged, boolean humidityChanged,
                                          boolean batteryChargingStateChanged, boolean batteryValueChanged, boolean pluggedChanged) {

        // Every *Changed flag gates both its log entry and its field in the notification. Fields
        // left unset mean "no change", so clients receive only the deltas of this event.
        if(batteryCrossedCriticalValue)
            mLogManager.deviceBatteryCrossedCriticalValue(sensor);

        if(lightLevelChanged || soundChanged || humidityChanged || temperatureChanged || motionChanged) {
            mLogManager.multiPurposeSensorStateChanged(sensor,newLightLevel,newSoundState,newHumidityValue,
                    newTemperatureValue,newMotionState,lightLevelChanged,soundChanged,humidityChanged,temperatureChanged,motionChanged);
        }

        if(batteryValueChanged)
            mLogManager.deviceBatteryLevelChanged(sensor,newBatteryValue);

        if(batteryChargingStateChanged || pluggedChanged)
            mLogManager.deviceBatteryStatusOrPowerChanged(sensor,newPluggedState,newBatteryChargingState,pluggedChanged, batteryChargingStateChanged);

        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());

        if(lightLevelChanged)
            multiNotif.setLightLevel(newLightLevel);

        if(motionChanged)
            multiNotif.setMotionState(newMotionState);

        if(soundChanged)
            multiNotif.setSound(newSoundState);

        if(temperatureChanged)
            multiNotif.setTemperature(newTemperatureValue);

        if(humidityChanged)
            multiNotif.setHumidity(newHumidityValue);

        if(batteryChargingStateChanged)
            multiNotif.setBatteryChargingState(newBatteryChargingState);

        if(batteryValueChanged)
            multiNotif.setBattery(newBatteryValue);

        if(pluggedChanged)
            multiNotif.setPluggedIn(newPluggedState);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);

        // report the state changes to the automation manager

        automationManager.multiSensorStateChanged(sensor,newLightLevel,previousLightLevel,newMotionState,newSoundState,
                newTemperatureValue,previousTemperature,newHumidityValue,previousHumidityValue,newBatteryValue,batteryCrossedCriticalValue,
                newPluggedState,lightLevelChanged,motionChanged,soundChanged,temperatureChanged,humidityChanged,pluggedChanged);

    }

    @Override
    public void onMultiSensorInitialized(MultiPurposeSensorDevice sensor, boolean isBatteryCritical) {

        mLogManager.multiPurposeSensorConnected(sensor);

        // A critical battery at startup is logged and forwarded to automation only when the sensor
        // already reports a battery value. With a null battery nothing is raised here.
        if(isBatteryCritical){
            if(sensor.getBattery()!=null){
                mLogManager.deviceBatteryCrossedCriticalValue(sensor);

                automationManager.multiSensorBatteryCrossedCriticalValue(sensor.getUuid(),sensor.getAliasName(),sensor.getBattery());
            }
        }

        // Initialization sends a full snapshot, including color, calibration, critical level,
        // firmware version and update flag. The change callbacks send only the fields that moved.
        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());
        multiNotif.setLightLevel(sensor.getLightLevel());
        multiNotif.setMotionState(sensor.getMotionState());
        multiNotif.setSound(sensor.isSound());
        multiNotif.setTemperature(sensor.getTemperature());
        multiNotif.setHumidity(sensor.getHumidity());

        multiNotif.setUseRoomColor(sensor.getUseRoomColor());
        multiNotif.setColor(sensor.getColor());
        multiNotif.setBattery(sensor.getBattery());
        multiNotif.setBatteryChargingState(sensor.getBatteryChargingState());
        multiNotif.setPluggedIn(sensor.isPluggedIn());
        multiNotif.setTemperatureCalibrationOffset(sensor.getTemperatureCalibrationOffset());
        multiNotif.setCriticalBatteryLevel(sensor.getCriticalBatteryLevel());
        multiNotif.setFirmwareVersion(sensor.getFirmwareVersion());
        multiNotif.setNewUpdateExist(sensor.firmwareUpdateNeeded());

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);

    }

    @Override
    public void onMultiSensorTemperatureCalibChanged(MultiPurposeSensorDevice sensor, Double newOffset,String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);
        mLogManager.multiPurposeSensorTemperationCalibrationChanged(sensor,newOffset,subject.second);

        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());
        // Only the calibration offset is set, so clients leave all other sensor fields as they
        // are.
        multiNotif.setTemperatureCalibrationOffset(newOffset);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);

    }

    @Override
    public void onMultiSensorCriticalBatteryChanged(MultiPurposeSensorDevice sensor, int newCriticalBatteryLevel, String modifier) {

        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.deviceCriticalBatteryValueChanged(sensor,newCriticalBatteryLevel,subject.second);

        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());
        multiNotif.setCriticalBatteryLevel(newCriticalBatteryLevel);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);

    }

    @Override
    public void onMultiSensorUseRoomColorChanged(MultiPurposeSensorDevice sensor, boolean useRoomColor, String modifier) {

        Pair<SubjectType,Object> subject = findSubject(modifier);
        mLogManager.deviceUseRoomColorChanged(sensor,useRoomColor,subject.second);

        MultiSensorChangedNotification multiNotif = new MultiSensorChangedNotification(sensor.getUuid());
        multiNotif.setUseRoomColor(useRoomColor);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(multiNotif, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(multiNotif);
    }

    @Override
    public void onThreePoleSwitchNameChanged(ThreePoleSwitchDevice lamp, boolean isFirstPoleIsForPoleChanged, Boolean firstPoleIsForPole, String firstPoleName,
                                             String secondPoleName, String thirdPoleName, boolean isFirstPoleNameValueChanged,
                                             boolean isSecondPoleNameValueChanged, boolean isThirdPoleNameValueChanged, String modifier) {

        Pair<SubjectType,Object> subject = findSubject(modifier);
        mLogManager.lampX3PoleNamesChanged(lamp,firstPoleIsForPole,isFirstPoleIsForPoleChanged,firstPoleName,secondPoleName,thirdPoleName,isFirstPoleNameValueChanged,
                isSecondPoleNameValueChanged,isThirdPoleNameValueChanged,subject.second);

        // A value is sent only when its matching flag is set, and null otherwise. Unchanged names
        // therefore reach clients as null, not as their current value. For example, a change of
        // only the second pole name yields (uuid, null, null, name2, null, null,
        // THREE_POLE_SWITCH).
        LampChangePoleNameNotification lampNameChanged =  new LampChangePoleNameNotification(lamp.getUuid(), isFirstPoleIsForPoleChanged?firstPoleIsForPole:null,
                isFirstPoleNameValueChanged?firstPoleName:null,
                isSecondPoleNameValueChanged?secondPoleName:null, isThirdPoleNameValueChanged?thirdPoleName:null, null, HomeDeviceType.THREE_POLE_SWITCH);

        // Unlike the other callbacks, the pole-name path calls mLocalMessageHandler, mUserManager
        // and mServerManager without checks, so all three must be set before this fires. It uses
        // the dedicated pole-name broadcast rather than broadcastNewChangeState.
        mLocalMessageHandler.broadcastLampPoleNameChanged(lampNameChanged, mUserManager.getAllLocalUser());

        mServerManager.broadcastLampPoleNameChanged(lampNameChanged);

    }

//sirena
    @Override
    public void onWifiSirenInitialized(WifiSirenDevice sirenDevice) {

        mLogManager.sirenConnected(sirenDevice);

        // The siren's alarm flag is true only for SirenAlarmingState.ON; every other state is sent
        // as false.
        SirenChangeStateNotification sirenNotification = new SirenChangeStateNotification(sirenDevice.getUuid(),sirenDevice.getState()==SirenAlarmingState.ON,
                sirenDevice.isCharging(), sirenDevice.isPluggedIn(),sirenDevice.getBatteryLevel());

        sirenNotification.setFirmwareVersion(sirenDevice.getFirmwareVersion());
        sirenNotification.setNewUpdateExist(sirenDevice.firmwareUpdateNeeded());

        if(mLocalMessageHandler!=null && mUserManager!=null){
            mLocalMessageHandler.broadcastNewChangeState(sirenNotification,mUserManager.getAllLocalUser());
        }


        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(sirenNotification);

    }


    /**
     * TV remote commands are only logged; no state notification is sent for them.
     */
    @Override
    public void onTvRemoteSendData(TvRemote tvRemote, TvRemoteCommand command, String data, String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.tvSendData(tvRemote,command,data,subject.second);
    }

    @Override
    public void onToiletSwitchUseRoomColorChanged(ToiletSwitchDevice device, boolean useRoomColor, String modifier) {
        Pair<SubjectType,Object> subject = findSubject(modifier);

        mLogManager.deviceUseRoomColorChanged(device,useRoomColor,subject.second);

        // The device type is fixed to TOILET_SWITCH, and the flag is taken from the argument
        // rather than read back from the device.
        DeviceLedColorChangeNotification deviceLedColorChangeNotification = new DeviceLedColorChangeNotification(device.getUuid(),null,
                HomeDeviceType.TOILET_SWITCH,useRoomColor);

        if(mLocalMessageHandler!=null & mUserManager!=null)
            mLocalMessageHandler.broadcastNewChangeState(deviceLedColorChangeNotification, mUserManager.getAllLocalUser());

        if(mServerManager!=null)
            mServerManager.broadcastNewChangeState(deviceLedColorChangeNotification);

    }

    /**
     * Sends every toiletswitch field, including firmware version and update flag, so a client can
     * build its whole view from this one message.
     */
    @Override
    public void onToiletSwitchInitialized(ToiletSwitchDevice device) {
        mLogManager.toiletSwitchConnected(device);
        ToiletSwitchChangedNotification changeState = new ToiletSwitchChangedNotification(device.getUuid());
        changeState.setLamp(device.getLamp());
        changeState.setFan(device.getFan());
        changeState.setMusic(device.getMusic());
        changeState.setSpray(device.getSpray());
        changeState.setScenario(device.getScenario());
        changeState.setExitScenarioDuration(device.getExitScenarioDuration());
        changeState.setLampKeyFunction(device.getLampKeyFunction());
        changeState.setMusicInScenario(device.getMusicInScenario());
        changeState.setAutoRefreshTimeout(device.getAutoRefreshTimeout());
        changeState.setColor(device.getLedColor());

        changeState.setFirmwareVersion(device.getFirmwareVersion());
        changeState.setNewUpdateExist(device.firmwareUpdateNeeded());

        // The local broadcast needs both objects, because the recipient list comes from the user
        // manager. If either is missing, only the server copy is sent.
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * Scenario and automation managers are informed before any notification is built. If either
     * throws, no client or server broadcast happens for this change.
     */
    @Override
    public void onToiletSwitchStateChanged(ToiletSwitchDevice device, Boolean currentLamp, Boolean currentFan, Boolean currentScenario, Boolean currentMusic, ToiletScenarioState currentHour, boolean isLampChanged, boolean isFanChanged, boolean isSprayChanged, boolean isMusicChanged, boolean isScenarioChange, String subject) {
        Log.d(".SmartHomeCoreService", "ToiletWc onToiletSwitchStateChanged: " + isScenarioChange + " " + currentHour);
        // Only the second element of the pair is used here, as the subject passed to the log.
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.toiletSwitchStateChanged(device, currentLamp, currentFan, isSprayChanged, currentMusic,
                currentHour, isLampChanged, isFanChanged, isSprayChanged, isMusicChanged, isScenarioChange, subjectPair.second);

        // The scenario manager gets only the current scenario flag; automation gets the full set
        // of current values and change flags.
        mScenarioManager.toiletSwitchChanged(device, currentScenario);
        automationManager.toiletSwitchChanged(device, currentLamp, currentFan, currentScenario, currentMusic, currentHour, isLampChanged, isFanChanged, isSprayChanged, isMusicChanged, isScenarioChange);
        // Values are read back from the device rather than from the parameters. Fields whose flag
        // is false stay unset, so receivers can tell "unchanged" from a real value.
        ToiletSwitchChangedNotification changeState = new ToiletSwitchChangedNotification(device.getUuid());
        if (isLampChanged)
            changeState.setLamp(device.getLamp());
        if (isFanChanged)
            changeState.setFan(device.getFan());
        if (isMusicChanged)
            changeState.setMusic(device.getMusic());
        if (isSprayChanged)
            changeState.setSpray(device.getSpray());
        if (isScenarioChange)
            changeState.setScenario(device.getScenario());


        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * The change flags decide which settings enter the notification. Setting values are taken from
     * the device getters, not from the arguments.
     */
    @Override
    public void onToiletSwitchSettingChanged(ToiletSwitchDevice device, ToiletLampKeyFunction lampKeyFunction, Integer scenarioDuration, Boolean musicInScenario, Integer autoRefreshTimeout, Boolean isLampKeyFunctionChanged, boolean isScenarioDurationChanged, boolean isMusicInScenarioChanged, boolean isAutoRefreshChanged, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.toiletSwitchSettingChanged(device, lampKeyFunction, scenarioDuration,
                musicInScenario, autoRefreshTimeout, isLampKeyFunctionChanged,
                isScenarioDurationChanged, isMusicInScenarioChanged, isAutoRefreshChanged, subjectPair.second);
        ToiletSwitchChangedNotification changeState = new ToiletSwitchChangedNotification(device.getUuid());
        if (isLampKeyFunctionChanged)
            changeState.setLampKeyFunction(device.getLampKeyFunction());
        if (isScenarioDurationChanged)
            changeState.setExitScenarioDuration(device.getExitScenarioDuration());
        if (isMusicInScenarioChanged)
            changeState.setMusicInScenario(device.getMusicInScenario());
        if (isAutoRefreshChanged)
            changeState.setAutoRefreshTimeout(device.getAutoRefreshTimeout());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }


    @Override
    public void onDoorBellInitialized(DoorBellDevice device) {
        mLogManager.doorBellConnected(device);
        DoorBellChangeNotification changeState = new DoorBellChangeNotification(device.getUuid());
        changeState.setColor(device.getLedColor());
        changeState.setState(device.getState());
        changeState.setDuration(device.getOnDuration());
        changeState.setUseRoomColor(device.getUseRoomColor());
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * Unlike the toiletswitch, clients and server are told first, and the scenario and automation
     * managers react afterwards. An exception there cannot block the broadcast.
     */
    @Override
    public void onDoorBellStateChanged(DoorBellDevice device, Boolean state, String subject) {

        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.doorBellStateChanged(device, state, subjectPair.second);
        DoorBellChangeNotification changeState = new DoorBellChangeNotification(device.getUuid());
        // The state comes from device.getState(), not from the state argument. That argument is
        // only passed to the log and to the scenario and automation managers.
        changeState.setState(device.getState());
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
        mScenarioManager.doorBellChanged(device, state);
        automationManager.doorBellChanged(device, state);
    }

    @Override
    public void onDoorBellSettingChanged(DoorBellDevice device, Integer duration, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.doorBellSettingChanged(device, duration, subjectPair.second);
        DoorBellChangeNotification changeState = new DoorBellChangeNotification(device.getUuid());
        changeState.setDuration(device.getOnDuration());
        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onDoorBellUseRoomColorChanged(DoorBellDevice device, boolean useRoomColor, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.deviceUseRoomColorChanged(device, useRoomColor, subjectPair.second);

        // Color is passed as null. This notification reports only the useRoomColor flag, not a new
        // color. The same shape is used for elevator switch and curtain lamp.
        DeviceLedColorChangeNotification changeState = new DeviceLedColorChangeNotification(device.getUuid(), null,
                device.getDeviceType(), useRoomColor);

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * state1 is unboxed without a check, so the device must have a first state by the time it
     * reports initialized. state2 may be null, and then the field is left unset.
     */
    @Override
    public void onElevatorSwitchInitialized(ElevatorSwitchDevice device) {
        mLogManager.elevatorSwitchConnected(device);
        ElevatorSwitchChangeNotification changeState = new ElevatorSwitchChangeNotification(device.getUuid());

        changeState.setColor(device.getLedColor());
        changeState.setState1(device.getState1().booleanValue());
        changeState.setLedDuration(device.getLedDuration());
        if (device.getState2() != null) {
            changeState.setState2(device.getState2().booleanValue());
        }
        changeState.setUseRoomColor(device.getUseRoomColor());
        changeState.setColor(device.getLedColor());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onElevatorSwitchUseRoomColorChanged(ElevatorSwitchDevice device, boolean useRoomColor, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.deviceUseRoomColorChanged(device, useRoomColor, subjectPair.second);

        DeviceLedColorChangeNotification changeState = new DeviceLedColorChangeNotification(device.getUuid(), null,
                device.getDeviceType(), useRoomColor);

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    /**
     * The notification uses the passed-in values, not device getters. When isFirstChanged or
     * isSecondChanged is true, the matching state must be non-null, or booleanValue() throws.
     */
    @Override
    public void onElevatorSwitchStateChanged(ElevatorSwitchDevice device, ElevatorState firstState, ElevatorState secondState, Integer ledDuration, boolean isFirstChanged, boolean isSecondChanged, boolean
            isDurationChanged, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.elevatorSwitchStateChanged(device, firstState, secondState, ledDuration,
                isFirstChanged, isSecondChanged, isDurationChanged, subjectPair.second);

        ElevatorSwitchChangeNotification changeState = new ElevatorSwitchChangeNotification(device.getUuid());
        if (isFirstChanged)
            changeState.setState1(firstState.booleanValue());

        if (isSecondChanged)
            changeState.setState2(secondState.booleanValue());

        if (isDurationChanged)
            changeState.setLedDuration(ledDuration);

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
        // Automation receives only the first state and its flag. The scenario manager receives
        // only the device.
        automationManager.elevatorSwitchChanged(device, firstState, isFirstChanged);
        mScenarioManager.elevatorSwitchChanged(device);

    }

    /**
     * The full snapshot carries both light poles, curtain state, curtain duration, LED color and
     * the room-color flag. It has no firmware fields.
     */
    @Override
    public void onCurtainLampInitialized(CurtainLampDevice device) {
        mLogManager.curtainLampConnected(device);
        CurtainLampChangeStateNotification changeState = new CurtainLampChangeStateNotification(device.getUuid());

        changeState.setFirstLightPole(device.getFirstLightPole());
        changeState.setSecondLightPole(device.getSecondLightPole());
        changeState.setCurtainState(device.getCurtainState());
        changeState.setCurtainDuration(device.getCurtainDuration());
        changeState.setColor(device.getLedColor());
        changeState.setUseRoomColor(device.getUseRoomColor());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onCurtainLampStateChanged(CurtainLampDevice device, CurtainState curtainState, Integer curtainDuration, PoleSwitchState firstPole, PoleSwitchState secondPole, boolean isCurtainStateChanged, boolean isCurtainDurationChanged, boolean isFirstPoleChanged, boolean isSecondPoleChanged, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.curtainLampChanged(device, curtainState, curtainDuration, firstPole, secondPole,
                isCurtainStateChanged, isCurtainDurationChanged, isFirstPoleChanged,
                isSecondPoleChanged, subjectPair.second);

        // Logs the pole argument next to the device's stored pole, because the notification below
        // uses the device value.
        Log.d(".SmartHomeCoreService", "onCurtainLampStateChanged: firstPoleChange: " + isFirstPoleChanged + "  firstPole: " + firstPole + "   dev.firstPole: " + device.getFirstLightPole());
        CurtainLampChangeStateNotification changeState = new CurtainLampChangeStateNotification(device.getUuid());

        // Fields are copied from the device, while the log above and automation below use the
        // arguments. Each field is sent only when its flag is set.
        if (isCurtainStateChanged)
            changeState.setCurtainState(device.getCurtainState());
        if (isCurtainDurationChanged)
            changeState.setCurtainDuration(device.getCurtainDuration());
        if (isFirstPoleChanged)
            changeState.setFirstLightPole(device.getFirstLightPole());
        if (isSecondPoleChanged)
            changeState.setSecondLightPole(device.getSecondLightPole());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
        // Scenario and automation react after the broadcast. Automation gets the curtain and pole
        // states with their flags, but not the duration.
        mScenarioManager.curtainLampSwitchChanged(device);
        automationManager.curtainLampChanged(device, curtainState, firstPole, secondPole
                , isCurtainStateChanged, isFirstPoleChanged, isSecondPoleChanged);
    }

    @Override
    public void onCurtainLampUseRoomColorChanged(CurtainLampDevice device, boolean useRoomColor, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.deviceUseRoomColorChanged(device, useRoomColor, subjectPair.second);

        DeviceLedColorChangeNotification changeState = new DeviceLedColorChangeNotification(device.getUuid(), null,
                device.getDeviceType(), useRoomColor);

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onCurtainLampPolesNameChanged(CurtainLampDevice device, boolean isFirstPole, String currentFirstPoleName, String currentSecondPoleName, boolean isFirstPoleValueChanged, boolean isFirstPoleNameChanged, boolean isSecondPoleNameChanged, String subject) {
        Pair<SubjectType, Object> subjectPair = findSubject(subject);
        mLogManager.curtainLampPoleNamesChanged(device, isFirstPole, currentFirstPoleName, currentSecondPoleName,
                isFirstPoleValueChanged, isFirstPoleNameChanged, isSecondPoleNameChanged, subjectPair.second);
        LampChangePoleNameNotification changeState;
        // Each field is null unless its change flag is set. For example, if only the second pole
        // name changed, the value and the first name are null and only currentSecondPoleName is
        // sent. The device type is fixed to CURTAIN_LAMP.
        changeState = new LampChangePoleNameNotification(device.getUuid(),
                isFirstPoleValueChanged ? Boolean.valueOf(isFirstPole) : null
                , isFirstPoleNameChanged ? currentFirstPoleName : null,
                isSecondPoleNameChanged ? currentSecondPoleName : null
                , null, null, HomeDeviceType.CURTAIN_LAMP);
        // Pole-name changes go through the dedicated broadcastLampPoleNameChanged calls, not
        // broadcastNewChangeState.
        mLocalMessageHandler.broadcastLampPoleNameChanged(changeState, mUserManager.getAllLocalUser());
        mServerManager.broadcastLampPoleNameChanged(changeState);
    }

    @Override
    public void onFirmwareVersionInformationUpdated(WifiDevice device) {
        broadcastFirmwareVersionUpdated(device);
    }

    /**
     * Shared by any WifiDevice. It sends the update-needed flag and the newest available version,
     * so clients can show whether an update is needed.
     */
    private void broadcastFirmwareVersionUpdated(WifiDevice device) {
        OtaChangeNotification changeState = new OtaChangeNotification(device.getUuid(), device.getDeviceType()
                , device.firmwareUpdateNeeded(), device.getNewestVersion());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

    @Override
    public void onWifiDoorSensorInitialized(WifiDoorSensor device) {
        mLogManager.wifiDoorSensorConnected(device);
        // The door sensor snapshot carries state and battery details through the constructor.
        // Firmware version and update flag are set separately after it.
        DoorChangeStateNotification changeState = new DoorChangeStateNotification(device.getUuid(),
                device.getState(), device.getBattery(), device.getBatteryChargingState(), device.isPluggedIn(),
                device.getCriticalBatteryLevel());
        changeState.setFirmwareVersion(device.getFirmwareVersion());
        changeState.setNewUpdateExist(device.firmwareUpdateNeeded());

        if (mLocalMessageHandler != null && mUserManager != null) {
            mLocalMessageHandler.broadcastNewChangeState(changeState, mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastNewChangeState(changeState);
        }
    }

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

    @Override
    public void onAutomationChangeThreePoleDevice(Automation automation, LampAutomationAction lampAction) {

        // The cast assumes the uuid names a three-pole switch. A device of another type throws
        // ClassCastException here, while an unknown uuid gives null and is caught below.
        ThreePoleSwitchDevice device = (ThreePoleSwitchDevice) mHardwareController.getDevice(lampAction.getUuid());
        if(device == null){
            return;
        }

        // DONTCARE means that pole is not part of this command. A pole with a null state in the
        // action is left as it is on the device.
        PoleSwitchState firstPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState secondPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState thirdPoleState = PoleSwitchState.DONTCARE;

        if(lampAction.getState1() != null){
            if(lampAction.getState1() == LampAutomationEventType.ON){
                firstPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState1() == LampAutomationEventType.OFF){
                firstPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState1() == LampAutomationEventType.TOGGLE){
                // TOGGLE is worked out from the state the device object holds now, not from a
                // fresh read. Any state other than ON counts as off, so an unknown pole toggles to
                // ON.
                firstPoleState = device.getFirstPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState2() != null){
            if(lampAction.getState2() == LampAutomationEventType.ON){
                secondPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState2() == LampAutomationEventType.OFF){
                secondPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState2() == LampAutomationEventType.TOGGLE){
                secondPoleState = device.getSecondPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState3() != null){
            if(lampAction.getState3() == LampAutomationEventType.ON){
                thirdPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState3() == LampAutomationEventType.OFF){
                thirdPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState3() == LampAutomationEventType.TOGGLE){
                thirdPoleState = device.getThirdPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }

        // All three poles go out in one call, each one ON, OFF or DONTCARE.
        device.changeStates(firstPoleState, secondPoleState, thirdPoleState, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));

    }

    @Override
    public void onAutomationChangeFourPoleDevice(Automation automation, LampAutomationAction lampAction) {
        // Same rules as the three-pole handler: the cast fails on a different device type, and
        // null means the uuid is unknown.
        FourPoleSwitchDevice device = (FourPoleSwitchDevice) mHardwareController.getDevice(lampAction.getUuid());
        if(device == null){
            return;
        }

        PoleSwitchState firstPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState secondPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState thirdPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState forthPoleState = PoleSwitchState.DONTCARE;

        if(lampAction.getState1() != null){
            if(lampAction.getState1() == LampAutomationEventType.ON){
                firstPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState1() == LampAutomationEventType.OFF){
                firstPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState1() == LampAutomationEventType.TOGGLE){
                // Toggle uses the cached pole state. Anything but ON becomes ON.
                firstPoleState = device.getFirstPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState2() != null){
            if(lampAction.getState2() == LampAutomationEventType.ON){
                secondPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState2() == LampAutomationEventType.OFF){
                secondPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState2() == LampAutomationEventType.TOGGLE){
                secondPoleState = device.getSecondPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState3() != null){
            if(lampAction.getState3() == LampAutomationEventType.ON){
                thirdPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState3() == LampAutomationEventType.OFF){
                thirdPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState3() == LampAutomationEventType.TOGGLE){
                thirdPoleState = device.getThirdPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState4() != null){
            if(lampAction.getState4() == LampAutomationEventType.ON){
                forthPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState4() == LampAutomationEventType.OFF){
                forthPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState4() == LampAutomationEventType.TOGGLE){
                forthPoleState = device.getForthPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }

        // Poles whose action state is null stay DONTCARE and are not changed.
        device.changeToCustomState(firstPoleState, secondPoleState, thirdPoleState, forthPoleState, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangePlugDevice(Automation automation, PlugAutomationAction plugAction) {
        // The cast assumes the uuid names a plug. A null device or a null event ends the call
        // without sending anything.
        PlugWifiDevice device = (PlugWifiDevice) mHardwareController.getDevice(plugAction.getUuid());

        if(device == null){
            return;
        }

        if(plugAction.getPlugEvent() == null){
            return;
        }

        PlugState newState = null;
        if(plugAction.getPlugEvent() != null){
            if(plugAction.getPlugEvent() == PlugAutomationEventType.OFF){
                newState = PlugState.OFF;
                device.turnOff();
            }else if(plugAction.getPlugEvent() == PlugAutomationEventType.ON){
                newState = PlugState.ON;
                device.turnOn();
            }else if(plugAction.getPlugEvent() == PlugAutomationEventType.TOGGLE){
                newState = device.getState() == PlugState.ON ? PlugState.OFF : PlugState.ON;
                // The device does the toggle itself, unlike the pole switches, where the new state
                // is computed here.
                device.toggleDevice();
            }
        }
    }

    @Override
    public void onAutomationChangeSirenDevice(Automation automation, SirenAutomationAction sirenAction) {
        // The cast assumes the uuid names a siren.
        WifiSirenDevice sirenDevice = (WifiSirenDevice) mHardwareController.getDevice(sirenAction.getUuid());
        if(sirenDevice == null){
            return;
        }
        if(sirenAction.getAlarmingEvent() == null){
            return;
        }
        if(sirenAction.getAlarmingEvent() != null){

            // The tag records that this automation caused the change.
            String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);
            // Only ON and OFF are handled. Any other event value sends nothing.
            if(sirenAction.getAlarmingEvent() == SirenAutomationEventType.OFF){
                sirenDevice.turnOff(automationTag);
            }else if(sirenAction.getAlarmingEvent() == SirenAutomationEventType.ON){
                sirenDevice.turnOn(automationTag);
            }
        }

    }

    @Override
    public void onAutomationChangeVolkan(Automation automation, VolkanAutomationAction volkanAction) {
        // The cast assumes the uuid names a Volkan thermostat.
        VolkanThermostatDevice volkanDevice = (VolkanThermostatDevice) mHardwareController.getDevice(volkanAction.getUuid());
        if(volkanDevice == null){
            return;
        }

        VolkanThermostatDevice.VolkanScenario scenario = VolkanThermostatDevice.VolkanScenario.UNKNOWN;
        // An explicit false for on forces the OFF scenario and overrides any scenario in the
        // action. With null or true, the action's scenario is used, or UNKNOWN if there is none.
        if(volkanAction.isOn() != null && !volkanAction.isOn()){
            scenario = VolkanThermostatDevice.VolkanScenario.OFF;
        }else{
           if(volkanAction.getScenario() != null){
               scenario = volkanAction.getScenario();
           }
        }

        // Fields missing from the action go out as -1.0 for the setpoint and UNKNOWN for mode and
        // fan. For example, an action with only setpoint 24 sends (24.0, UNKNOWN, UNKNOWN,
        // scenario).
        volkanDevice.changeToCustomState(
                volkanAction.getSetpoint() == null ? -1.0 : volkanAction.getSetpoint().doubleValue(),
                volkanAction.getMode() == null ? VolkanThermostatDevice.VolkanModeSetting.UNKNOWN : volkanAction.getMode(),
                volkanAction.getMotorSpeed() == null ? VolkanThermostatDevice.VolkanFanSetting.UNKNOWN : volkanAction.getMotorSpeed(),
                scenario);
    }

    @Override
    public void onAutomationChangeSplitRemote(Automation automation, DeviceAutomationAction splitAction) {
        // The connection type below picks the remote class, so the device is not cast until then.
        HomeDevice device = mHardwareController.getDevice((splitAction.getUuid()));

        if(device == null ) {
            return;
        }

        String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);

        // A WEBSOCKET device must be a SplitRemote and the action a SplitAutomationAction. isOn is
        // unboxed with booleanValue, so a null on value throws NullPointerException. Connection
        // types other than WEBSOCKET and TUYA_PLATFORM are ignored.
        if (device.getConnectionType() == HardwareConnectionType.WEBSOCKET){
            ((SplitRemote) device).changeToCustomState(
                    ((SplitAutomationAction) splitAction).isOn().booleanValue(),
                    ((SplitAutomationAction) splitAction).getMode(),
                    ((SplitAutomationAction) splitAction).getFan(),
                    ((SplitAutomationAction) splitAction).getSetpoint(),
                    automationTag);
        } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM){
            ((TuyaACRemote) device).changeToCustomState(
                    ((TuyaSplitAutomationAction) splitAction).isOn(),
                    ((TuyaSplitAutomationAction) splitAction).getMode(),
                    ((TuyaSplitAutomationAction) splitAction).getFan(),
                    ((TuyaSplitAutomationAction) splitAction).getSetpoint());
        }

    }

    @Override
    public void onAutomationChangeTVRemote(Automation automation, TvAutomationAction tvAction) {
        HomeDevice device = mHardwareController.getDevice(tvAction.getUuid());

        if(device == null){
            return;
        }

        String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);

        // WEBSOCKET remotes get power, mute and channel plus the tag. Tuya remotes get the action
        // type and a channel, with -1 when the channel is null.
        if(device.getConnectionType() == HardwareConnectionType.WEBSOCKET){
            ((TvRemote) device).doAutomationAction(tvAction.getPower(), tvAction.getMute(), tvAction.getChannel(), automationTag);
        } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM){
            ((TuyaTvRemote) device).doBindAction(tvAction.getActionType(),
                    tvAction.getChannel() == null ? -1 : tvAction.getChannel().intValue());
        }
    }

    @Override
    public void onAutomationChangeCurtain(Automation automation, CurtainAutomationAction curtainAction) {
        HomeDevice device = mHardwareController.getDevice(curtainAction.getUuid());
        if(device == null){
            return;
        }

        // The cast assumes the uuid names a curtain device.
        CurtainDevice curtainDevice = (CurtainDevice) device;

        CurtainState firstCurtainState = CurtainState.DONTCARE;
        CurtainState secondCurtainState = CurtainState.DONTCARE;

        // Only OPEN and CLOSE are mapped. A null or any other value leaves that channel as
        // DONTCARE.
        if(curtainAction.getChannel1() != null){
            if(curtainAction.getChannel1() == CurtainAutomationEventType.OPEN){
                firstCurtainState = CurtainState.OPEN;
            }else if(curtainAction.getChannel1() == CurtainAutomationEventType.CLOSE){
                firstCurtainState = CurtainState.CLOSE;
            }
        }

        if(curtainAction.getChannel2() != null){
            if(curtainAction.getChannel2() == CurtainAutomationEventType.OPEN){
                secondCurtainState = CurtainState.OPEN;
            }else if(curtainAction.getChannel2() == CurtainAutomationEventType.CLOSE){
                secondCurtainState = CurtainState.CLOSE;
            }
        }

        // Both channels go out in one call.
        curtainDevice.changeCurtainState(firstCurtainState, secondCurtainState, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationSendEmail(SendEmailPacket email, String emailSubject) {
        sendEmail(email, emailSubject);
    }

    @Override
    public void onAutomationChangeRelay(Automation automation, RelayAutomationAction relayAction) {
        HomeDevice device = mHardwareController.getDevice(relayAction.getUuid());
        if(device == null){
            return;
        }

        // The cast assumes the uuid names a relay.
        RelayWifiDevice relayWifiDevice = (RelayWifiDevice) device;

        PoleSwitchState state1 = PoleSwitchState.DONTCARE;
        PoleSwitchState state2 = PoleSwitchState.DONTCARE;
        PoleSwitchState state3 = PoleSwitchState.DONTCARE;
        PoleSwitchState state4 = PoleSwitchState.DONTCARE;

        if(relayAction.getChannel1() != null){
            if(relayAction.getChannel1() == RelayAutomationEventType.ON){
                state1 = PoleSwitchState.ON;
            }else if(relayAction.getChannel1() == RelayAutomationEventType.OFF){
                state1 = PoleSwitchState.OFF;
            }else if(relayAction.getChannel1() == RelayAutomationEventType.TOGGLE){
                // Toggle reads the relay's cached channel state. Anything but ON becomes ON.
                state1 = relayWifiDevice.getChannel1() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(relayAction.getChannel2() != null){
            if(relayAction.getChannel2() == RelayAutomationEventType.ON){
                state2 = PoleSwitchState.ON;
            }else if(relayAction.getChannel2() == RelayAutomationEventType.OFF){
                state2 = PoleSwitchState.OFF;
            }else if(relayAction.getChannel2() == RelayAutomationEventType.TOGGLE){
                state2 = relayWifiDevice.getChannel2() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(relayAction.getChannel3() != null){
            if(relayAction.getChannel3() == RelayAutomationEventType.ON){
                state3 = PoleSwitchState.ON;
            }else if(relayAction.getChannel3() == RelayAutomationEventType.OFF){
                state3 = PoleSwitchState.OFF;
            }else if(relayAction.getChannel3() == RelayAutomationEventType.TOGGLE){
                state3 = relayWifiDevice.getChannel3() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(relayAction.getChannel4() != null){
            if(relayAction.getChannel4() == RelayAutomationEventType.ON){
                state4 = PoleSwitchState.ON;
            }else if(relayAction.getChannel4() == RelayAutomationEventType.OFF){
                state4 = PoleSwitchState.OFF;
            }else if(relayAction.getChannel4() == RelayAutomationEventType.TOGGLE){
                state4 = relayWifiDevice.getChannel4() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }

        // Channels with a null action value stay DONTCARE.
        relayWifiDevice.changeToCustomState(state1, state2, state3, state4, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangeCooler(Automation automation, CoolerAutomationAction coolerAction) {

        HomeDevice device = mHardwareController.getDevice((coolerAction.getUuid()));

        if(device == null){
            return;
        }

        // The cast assumes the uuid names an evaporative cooler.
        EvaporateCoolerDevice coolerDevice = (EvaporateCoolerDevice) device;

        String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);

        // When power is set, it wins: only turnOn or turnOff is sent, and the pump and fan values
        // are ignored.
        if(coolerAction.getPower() != null){
            if(coolerAction.getPower() == true){
                coolerDevice.turnOn(automationTag);
            }else{
                coolerDevice.turnOff(automationTag);
            }

        }else{
            // Power goes out as null so only the pump and fan settings from the action are
            // applied.
            coolerDevice.changeToCustomState(null, coolerAction.getPump(), coolerAction.isSlowFan(), coolerAction.isFastFan(), automationTag);
        }

    }

    @Override
    public void onAutomationEdited(Automation automation, UserObj userObj) {

        // Logging comes before broadcasting, so it still happens if neither channel is available.
        mLogManager.automationEdited(automation, userObj);

        AutomationEditedResponse droneResponse = new AutomationEditedResponse(automation);

        // Each channel may be null and is skipped on its own. mUserManager is used without a check
        // and must already be set.
        if (mServerManager != null) {
            mServerManager.broadcastAutomationEdited(droneResponse);
        }
        if(mLocalMessageHandler != null){
            mLocalMessageHandler.broadcastAutomationEdited(droneResponse, mUserManager.getAllLocalUser());
        }
    }



    @Override
    public void onAutomationRunScenario(Automation automation, ScenarioAutomationAction scenarioAction) {

        // An action with no scenario id does nothing. The automation is passed on as the
        // activation subject.
        if(scenarioAction.getScenarioId() != null){
            mScenarioManager.activateScenario(scenarioAction.getScenarioId(), SubjectType.AUTOMATION, automation);
        }
    }

    @Override
    public void onAutomationChangeThermostat(Automation automation, PrivifenThermostatAutomationAction thermostatAutomationAction) {
        // The cast assumes the uuid names a Privifen thermostat.
        PrivifenThermostatDevice device = (PrivifenThermostatDevice) mHardwareController.getDevice((thermostatAutomationAction.getUuid()));

        if(device == null){
            return;
        }

        String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);

        // Boolean.FALSE.equals is null-safe. Only an explicit false takes the off path, where
        // mode, fan, setpoint and turbo are sent as null.
        if(Boolean.FALSE.equals(thermostatAutomationAction.isOn())){
            device.changeState(false, null, null, null, null, automationTag);
        }else{
            // For true or null, isOn and the other fields are passed as they are, nulls included.
            device.changeState(thermostatAutomationAction.isOn(),
                    thermostatAutomationAction.getMode(),
                    thermostatAutomationAction.getFan(),
                    thermostatAutomationAction.getSetpoint(),
                    thermostatAutomationAction.isTurbo(),
                    automationTag);
        }
    }

    @Override
    public void onAutomationChangeToiletSwitch(Automation automation, ToiletAutomationAction toiletAutomationAction) {
        // The cast assumes the uuid names a toilet switch. The whole action is handed to the
        // device.
        ToiletSwitchDevice device = (ToiletSwitchDevice) mHardwareController.getDevice((toiletAutomationAction.getUuid()));

        if(device == null){
            return;
        }

        device.changeToCustomState(toiletAutomationAction, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangeDoorBellSwitch(Automation automation, DoorBellAutomationAction doorBellAutomationAction) {
        // The cast assumes the uuid names a door bell. The whole action is handed to the device.
        DoorBellDevice device = (DoorBellDevice) mHardwareController.getDevice((doorBellAutomationAction.getUuid()));

        if(device == null){
            return;
        }

        device.changeToCustomState(doorBellAutomationAction, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangeElevatorSwitch(Automation automation, ElevatorAutomationAction elevatorAutomationAction) {

        // The cast assumes the uuid names an elevator switch. The whole action is handed to the
        // device.
        ElevatorSwitchDevice device = (ElevatorSwitchDevice) mHardwareController.getDevice((elevatorAutomationAction.getUuid()));

        if(device == null){
            return;
        }

        device.changeToAutomationState(elevatorAutomationAction, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangeCurtainLamp(Automation automation, CurtainLampAutomationAction action) {
        // A missing device is ignored. A device of another type under this uuid makes the cast
        // throw ClassCastException.
        CurtainLampDevice device = (CurtainLampDevice) mHardwareController.getDevice(action.getUuid());
        if (device == null) {
            return;
        }
        device.changeToCustomState(action, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onScenarioCreated(ScenarioObject scenario, SubjectType type, UserObj user) {
        // The creation is logged first, then the full list is broadcast, then the single created
        // scenario is sent to the UI.
        mLogManager.scenarioCreated(scenario, user);
        broadcastScenarioList();
        broadcastToUiScenarioCreated(scenario);
    }

    @Override
    public void onScenarioEdited(ScenarioObject scenario, UserObj user) {
        mLogManager.scenarioEdited(scenario, user);
        // Each channel is skipped when its handler is null. Local clients get the event addressed
        // to all local users.
        if (mLocalMessageHandler != null) {
            mLocalMessageHandler.broadcastScenarioEdited(new ScenarioEditedResponse(scenario), mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastScenarioEdited(new ScenarioEditedResponse(scenario));
        }
    }

    @Override
    public void onScenarioRemoved(ScenarioObject scenario, SubjectType type, UserObj user) {
        mLogManager.scenarioDeleted(scenario, user);
        // Automations are updated before the scenario list is broadcast, and the hardware
        // controller is told last.
        automationManager.scenarioRemoved(scenario);
        broadcastScenarioList();
        broadcastToUiScenarioRemoved(scenario);
        mHardwareController.scenarioRemoved(scenario);
    }

    @Override
    public void onScenarioWantChangePlug(ScenarioObject scenario, PlugActionOfScenario plugScenario) {
        // An unknown uuid ends the action silently, without a report to the scenario.
        HomeDevice abstractDevice = mHardwareController.getDevice(plugScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        PlugWifiDevice plug = (PlugWifiDevice) abstractDevice;
        // The first branch is empty on purpose. If any requested state differs from the device,
        // the code falls through to the command below. Only when every non-null requested state
        // already matches and the device is connected is the action reported to the scenario as
        // already satisfied. The command is sent in both cases.
        if ((plugScenario.getState() != null && plugScenario.getState() == PlugState.ON && plug.getState() != PlugState.ON)
                || (plugScenario.getState() != null && plugScenario.getState() == PlugState.OFF && plug.getState() != PlugState.OFF)) {
        } else if (plug.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(plugScenario);
        }
        // A null requested state sends nothing. States are matched by getValue() here, while the
        // check above compares enum identity.
        if (plugScenario.getState() != null) {
            if (plugScenario.getState().getValue() == PlugState.ON.getValue()) {
                plug.turnOn();
            } else if (plugScenario.getState().getValue() == PlugState.OFF.getValue()) {
                plug.turnOff();
            }
        }
    }

    @Override
    public void onScenarioWantChangeDpst(ScenarioObject scenario, LampActionOfScenario lampScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(lampScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        DpstWifiDevice dpst = (DpstWifiDevice) abstractDevice;
        // Same pattern as the plug: any pole mismatch skips the report and a null pole is not
        // checked. changeStates below always runs, with null states passed through.
        if ((lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.ON && dpst.getFirstPole() != PoleSwitchState.ON)
                || (lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.OFF && dpst.getFirstPole() != PoleSwitchState.OFF)
                || (lampScenario.getState2() != null && lampScenario.getState2() == PoleSwitchState.ON && dpst.getSecondPole() != PoleSwitchState.ON)
                || (lampScenario.getState2() != null && lampScenario.getState2() == PoleSwitchState.OFF && dpst.getSecondPole() != PoleSwitchState.OFF)) {
        } else if (dpst.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(lampScenario);
        }
        dpst.changeStates(lampScenario.getState1(), lampScenario.getState2(), Utilities.createSubjectTag(SubjectType.SCENARIO, scenario));
    }

    @Override
    public void onScenarioWantChangeOnePole(ScenarioObject scenario, LampActionOfScenario lampScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(lampScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        SinglePoleSwitchDevice spst = (SinglePoleSwitchDevice) abstractDevice;
        // A single-pole switch only has its first pole checked and driven; the other requested
        // states are ignored.
        if ((lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.ON && spst.getFirstPole() != PoleSwitchState.ON)
                || (lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.OFF && spst.getFirstPole() != PoleSwitchState.OFF)) {
        } else if (spst.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(lampScenario);
        }
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
        // A null first-pole state sends no command.
        if (lampScenario.getState1() != null) {
            if (lampScenario.getState1().getValue() == PoleSwitchState.ON.getValue()) {
                spst.turnOn(tag);
            } else if (lampScenario.getState1().getValue() == PoleSwitchState.OFF.getValue()) {
                spst.turnOff(tag);
            }
        }
    }

    @Override
    public void onScenarioActivated(ScenarioObject object, SubjectType validationType, Object validationValue) {
        mLogManager.scenarioRan(object, validationValue);
        broadcastToUiScenarioRun(object);
    }

    @Override
    public void onScenarioWantBindStateChange(ScenarioObject scenario, long uuid, boolean state, BindStateInScenario bindState) {
        // uuid names the automation to enable or disable. bindState is not used, and the change is
        // attributed to the scenario by its id with no user.
        automationManager.setEnableAutomation(uuid, state, SubjectType.SCENARIO, null, scenario.getId());
    }

    @Override
    public void onScenarioWantChangeSirenState(ScenarioObject scenario, SirenActionOfScenario sirenScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(sirenScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        WifiSirenDevice siren = (WifiSirenDevice) abstractDevice;
        // Same pattern as the plug. A null requested state skips both the check and the command.
        if ((sirenScenario.getState() != null && sirenScenario.getState() == SirenAlarmingState.ON && siren.getState() != SirenAlarmingState.ON)
                || (sirenScenario.getState() != null && sirenScenario.getState() == SirenAlarmingState.OFF && siren.getState() != SirenAlarmingState.OFF)) {
        } else if (siren.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(sirenScenario);
        }
        if (sirenScenario.getState() != null) {
            String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
            if (sirenScenario.getState().getValue() == SirenAlarmingState.ON.getValue()) {
                siren.turnOn(tag);
            } else if (sirenScenario.getState().getValue() == SirenAlarmingState.OFF.getValue()) {
                siren.turnOff(tag);
            }
        }
    }

    @Override
    public void onScenarioWantChangeFourPole(ScenarioObject scenario, LampActionOfScenario lampScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(lampScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        FourPoleSwitchDevice fourPole = (FourPoleSwitchDevice) abstractDevice;
        // All four poles follow the plug rule. A null pole is neither checked nor able to block
        // the report.
        if ((lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.ON && fourPole.getFirstPole() != PoleSwitchState.ON)
                || (lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.OFF && fourPole.getFirstPole() != PoleSwitchState.OFF)
                || (lampScenario.getState2() != null && lampScenario.getState2() == PoleSwitchState.ON && fourPole.getSecondPole() != PoleSwitchState.ON)
                || (lampScenario.getState2() != null && lampScenario.getState2() == PoleSwitchState.OFF && fourPole.getSecondPole() != PoleSwitchState.OFF)
                || (lampScenario.getState3() != null && lampScenario.getState3() == PoleSwitchState.ON && fourPole.getThirdPole() != PoleSwitchState.ON)
                || (lampScenario.getState3() != null && lampScenario.getState3() == PoleSwitchState.OFF && fourPole.getThirdPole() != PoleSwitchState.OFF)
                || (lampScenario.getState4() != null && lampScenario.getState4() == PoleSwitchState.ON && fourPole.getForthPole() != PoleSwitchState.ON)
                || (lampScenario.getState4() != null && lampScenario.getState4() == PoleSwitchState.OFF && fourPole.getForthPole() != PoleSwitchState.OFF)) {
        } else if (fourPole.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(lampScenario);
        }
        // Each pole is encoded as 0xff for ON, 0 for OFF and 0xaa otherwise
        int state1;
        // Null and any state other than ON or OFF both give 0xaa. For example, ON, null, OFF, null
        // becomes 0xff, 0xaa, 0, 0xaa.
        if (lampScenario.getState1() != null) {
            if (lampScenario.getState1() == PoleSwitchState.ON) {
                state1 = 0xff;
            } else if (lampScenario.getState1() == PoleSwitchState.OFF) {
                state1 = 0;
            } else {
                state1 = 0xaa;
            }
        } else {
            state1 = 0xaa;
        }
        int state2;
        if (lampScenario.getState2() != null) {
            if (lampScenario.getState2() == PoleSwitchState.ON) {
                state2 = 0xff;
            } else if (lampScenario.getState2() == PoleSwitchState.OFF) {
                state2 = 0;
            } else {
                state2 = 0xaa;
            }
        } else {
            state2 = 0xaa;
        }
        int state3;
        if (lampScenario.getState3() != null) {
            if (lampScenario.getState3() == PoleSwitchState.ON) {
                state3 = 0xff;
            } else if (lampScenario.getState3() == PoleSwitchState.OFF) {
                state3 = 0;
            } else {
                state3 = 0xaa;
            }
        } else {
            state3 = 0xaa;
        }
        int state4;
        if (lampScenario.getState4() != null) {
            if (lampScenario.getState4() == PoleSwitchState.ON) {
                state4 = 0xff;
            } else if (lampScenario.getState4() == PoleSwitchState.OFF) {
                state4 = 0;
            } else {
                state4 = 0xaa;
            }
        } else {
            state4 = 0xaa;
        }
        fourPole.changeToCustomState(state1, state2, state3, state4, Utilities.createSubjectTag(SubjectType.SCENARIO, scenario));
    }

    @Override
    public void onScenarioWantChangeVolkan(ScenarioObject scenario, VolkanActionOfScenario volkanScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(volkanScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        VolkanThermostatDevice volkan = (VolkanThermostatDevice) abstractDevice;
        // Setpoints are compared as exact floats, so 21.0 against a device value of 20.99 counts
        // as a mismatch and blocks the report.
        if ((volkanScenario.isOn() != null && volkanScenario.isOn().booleanValue() != volkan.isOn())
                || (volkanScenario.getSetPoint() != null && volkanScenario.getSetPoint().floatValue() != volkan.getSetPoint())
                || (volkanScenario.getFan() != null && volkanScenario.getFan() != volkan.getFanState())
                || (volkanScenario.getMode() != null && volkanScenario.getMode() != volkan.getMode())
                || (volkanScenario.getScenario() != null && volkanScenario.getScenario() != volkan.getScenario())) {
        } else if (abstractDevice.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(volkanScenario);
        }
        // When the action turns the thermostat off, the requested scenario is replaced by
        // VolkanScenario.OFF; otherwise the requested scenario is sent. An off action carries no
        // set point, mode or fan, so these go out as -1.0 and UNKNOWN, as in the automation
        // action. The command goes out even if the device already matched.
        volkan.changeToCustomState(volkanScenario.getSetPoint() == null ? -1.0 : volkanScenario.getSetPoint().floatValue(),
                volkanScenario.getMode() == null ? VolkanThermostatDevice.VolkanModeSetting.UNKNOWN : volkanScenario.getMode(),
                volkanScenario.getFan() == null ? VolkanThermostatDevice.VolkanFanSetting.UNKNOWN : volkanScenario.getFan(),
                volkanScenario.isOn().booleanValue() ? volkanScenario.getScenario() : VolkanThermostatDevice.VolkanScenario.OFF);
    }

    @Override
    public void onScenarioWantChangeSplit(ScenarioObject scenario, SplitActionOfScenario splitScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(splitScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
        // Only WEBSOCKET split remotes are driven; any other connection type, Tuya included, gets
        // no command. This action is never reported as already satisfied.
        if (abstractDevice.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
            SplitRemote remote = (SplitRemote) abstractDevice;
            remote.changeToCustomState(splitScenario.isOn().booleanValue(), splitScenario.getMode(),
                    splitScenario.getFan(),
                    splitScenario.getSetpoint(), tag);
        } else if (abstractDevice.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
            // Tuya split remotes are not handled here
        }
    }

    @Override
    public void onScenarioWantTvChange(ScenarioObject scenario, TvActionOfScenario tvScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(tvScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
        // Only WEBSOCKET TV remotes are driven, and the TV action is never reported as already
        // satisfied.
        if (abstractDevice.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
            TvRemote remote = (TvRemote) abstractDevice;
            remote.doScenarioAction(tvScenario, tag);
        } else if (abstractDevice.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
            // Tuya TV remotes are not handled here
        }
    }

    @Override
    public void onScenarioWantCurtainChange(ScenarioObject scenario, CurtainActionOfScenario curtainScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(curtainScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        CurtainDevice curtain = (CurtainDevice) abstractDevice;
        // Curtain channels follow the same rule: a null channel is not checked. Both channels,
        // nulls included, are passed to changeCurtainState.
        if ((curtainScenario.getChannel1() != null && curtainScenario.getChannel1() == CurtainState.OPEN && curtain.getState1() != CurtainState.OPEN)
                || (curtainScenario.getChannel1() != null && curtainScenario.getChannel1() == CurtainState.CLOSE && curtain.getState1() != CurtainState.CLOSE)
                || (curtainScenario.getChannel2() != null && curtainScenario.getChannel2() == CurtainState.OPEN && curtain.getState2() != CurtainState.OPEN)
                || (curtainScenario.getChannel2() != null && curtainScenario.getChannel2() == CurtainState.CLOSE && curtain.getState2() != CurtainState.CLOSE)) {
        } else if (abstractDevice.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(curtainScenario);
        }
        curtain.changeCurtainState(curtainScenario.getChannel1(), curtainScenario.getChannel2(), Utilities.createSubjectTag(SubjectType.SCENARIO, scenario));
    }

    @Override
    public void onScenarioRunningFailed(ScenarioObject object, SubjectType validationType, Object validationValue, int scenarioRunId) {
        // Only scenario-switch triggers are told of the outcome. validationValue is cast to
        // ScenarioSwitchDevice only then, and other trigger types are ignored.
        if (validationType == SubjectType.SCENARIO_SWITCH) {
            ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) validationValue;
            scenarioSwitchDevice.onScenarioFailed(scenarioRunId);
        }
    }

    @Override
    public void onScenarioRunningSucceed(ScenarioObject object, SubjectType validationType, Object validationValue, int scenarioRunId) {
        // Same rule as for failure; scenarioRunId is passed through unchanged to the switch.
        if (validationType == SubjectType.SCENARIO_SWITCH) {
            ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) validationValue;
            scenarioSwitchDevice.onScenarioSucceed(scenarioRunId);
        }
    }

    @Override
    public void onScenarioWantChangeRelay(ScenarioObject scenario, RelayActionOfScenario scenarioAction) {
        HomeDevice device = mHardwareController.getDevice(scenarioAction.getUuid());
        if (device == null) {
            return;
        }
        RelayWifiDevice relay = (RelayWifiDevice) device;
        // Relay channels follow the same rule, and all four, nulls included, are passed to
        // changeToCustomState.
        if ((scenarioAction.getChannel1() != null && scenarioAction.getChannel1() == PoleSwitchState.ON && relay.getChannel1() != PoleSwitchState.ON)
                || (scenarioAction.getChannel1() != null && scenarioAction.getChannel1() == PoleSwitchState.OFF && relay.getChannel1() != PoleSwitchState.OFF)
                || (scenarioAction.getChannel2() != null && scenarioAction.getChannel2() == PoleSwitchState.ON && relay.getChannel2() != PoleSwitchState.ON)
                || (scenarioAction.getChannel2() != null && scenarioAction.getChannel2() == PoleSwitchState.OFF && relay.getChannel2() != PoleSwitchState.OFF)
                || (scenarioAction.getChannel3() != null && scenarioAction.getChannel3() == PoleSwitchState.ON && relay.getChannel3() != PoleSwitchState.ON)
                || (scenarioAction.getChannel3() != null && scenarioAction.getChannel3() == PoleSwitchState.OFF && relay.getChannel3() != PoleSwitchState.OFF)
                || (scenarioAction.getChannel4() != null && scenarioAction.getChannel4() == PoleSwitchState.ON && relay.getChannel4() != PoleSwitchState.ON)
                || (scenarioAction.getChannel4() != null && scenarioAction.getChannel4() == PoleSwitchState.OFF && relay.getChannel4() != PoleSwitchState.OFF)) {
        } else if (relay.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(scenarioAction);
        }
        relay.changeToCustomState(scenarioAction.getChannel1(), scenarioAction.getChannel2(),
                scenarioAction.getChannel3(), scenarioAction.getChannel4(),
                Utilities.createSubjectTag(SubjectType.SCENARIO, scenario));
    }

    @Override
    public void onScenarioWantChangeCooler(ScenarioObject scenario, CoolerActionOfScenario scenarioAction) {
        HomeDevice device = mHardwareController.getDevice(scenarioAction.getUuid());
        if (device == null) {
            return;
        }
        EvaporateCoolerDevice cooler = (EvaporateCoolerDevice) device;
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
        // Unlike the other devices, the cooler gets no command when it already matches. A power
        // request takes precedence over a fan and pump request, so the two are never applied
        // together.
        if (scenarioAction.hasCoolerPower()) {
            // TURNING_ON already counts as on, so a second turn-on is not sent while the cooler
            // starts up. This power check ignores the connection state.
            if ((scenarioAction.getPower() && (cooler.getPowerState() == PowerState.ON || cooler.getPowerState() == PowerState.TURNING_ON))
                    || (!scenarioAction.getPower() && cooler.getPowerState() == PowerState.OFF)) {
                scenario.deviceWasInDesiredState(scenarioAction);
            } else if (scenarioAction.getPower()) {
                cooler.turnOn(tag);
            } else {
                cooler.turnOff(tag);
            }
        } else if (scenarioAction.hasCoolerState()) {
            // The fan and pump path requires a connected device before reporting the action as
            // satisfied. A disconnected cooler is sent the command instead.
            if ((cooler.getSlowFan() == scenarioAction.getSlowFan() && scenarioAction.getFastFan() == cooler.getFastFan()
                    && cooler.getPump() == scenarioAction.getPump())
                    && cooler.getConnectionState() == ConnectionState.CONNECTED) {
                scenario.deviceWasInDesiredState(scenarioAction);
            } else {
                cooler.changeToCustomState(null, scenarioAction.getPump(),
                        scenarioAction.getSlowFan(),
                        scenarioAction.getFastFan(), tag);
            }
        }
    }

    /**
     * Applies a scenario's thermostat action. A null field means that setting is not part of the
     * scenario and is ignored in the comparison, while turbo is always compared. The scenario
     * hears that the device already matched only when it is also connected. The change command is
     * sent in every case.
     */
    @Override
    public void onScenarioWantChangeThermostat(ScenarioObject object, PrivifenThermostatActionOfScenario scenario) {
        HomeDevice panel = mHardwareController.getDevice(scenario.getUuid());
        // An unknown uuid drops the action silently, and the scenario is never told about this
        // device.
        if (panel == null) return;
        // The cast assumes the uuid belongs to a thermostat; any other device type throws
        // ClassCastException.
        PrivifenThermostatDevice device = (PrivifenThermostatDevice) panel;
        boolean alreadyInState = true;
        if ((scenario.isOn() != null && scenario.isOn() != device.isOn()) ||
                (scenario.getSetpoint() != null && scenario.getSetpoint() != device.getSetpoint()) ||
                (scenario.getFan() != null && scenario.getFan() != device.getFanSetting()) ||
                (scenario.getMode() != null && scenario.getMode() != device.getMode()) ||
                (scenario.isTurbo() != device.isTurbo())) {
            alreadyInState = false;
        }
        if (alreadyInState && device.getConnectionState() == ConnectionState.CONNECTED) {
            object.deviceWasInDesiredState(scenario);
        }
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, object);
        device.changeState(scenario.isOn(), scenario.getMode(), scenario.getFan(), scenario.getSetpoint(), scenario.isTurbo(), tag);
    }

    /**
     * Applies a scenario's three-pole lamp action. A pole is compared only when the action gives
     * it ON or OFF; null poles are left out of the comparison.
     */
    @Override
    public void onScenarioWantChangeThreePole(ScenarioObject object, LampActionOfScenario scenario) {
        boolean inRightState = true;
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        ThreePoleSwitchDevice lamp = (ThreePoleSwitchDevice) device;
        if ((scenario.getState1() != null && scenario.getState1() == PoleSwitchState.ON && lamp.getFirstPole() != PoleSwitchState.ON) ||
                (scenario.getState1() != null && scenario.getState1() == PoleSwitchState.OFF && lamp.getFirstPole() != PoleSwitchState.OFF) ||
                (scenario.getState2() != null && scenario.getState2() == PoleSwitchState.ON && lamp.getSecondPole() != PoleSwitchState.ON) ||
                (scenario.getState2() != null && scenario.getState2() == PoleSwitchState.OFF && lamp.getSecondPole() != PoleSwitchState.OFF) ||
                (scenario.getState3() != null && scenario.getState3() == PoleSwitchState.ON && lamp.getThirdPole() != PoleSwitchState.ON) ||
                (scenario.getState3() != null && scenario.getState3() == PoleSwitchState.OFF && lamp.getThirdPole() != PoleSwitchState.OFF)) {
            inRightState = false;
        }

        if (inRightState && lamp.getConnectionState() == ConnectionState.CONNECTED) {
            object.deviceWasInDesiredState(scenario);
        }
        // Each pole maps to 255 for ON, 0 for OFF and 170 when the action leaves it null or gives
        // any other state. For example, ON, null, OFF gives (255, 170, 0).
        int f1 = 170;
        if (scenario.getState1() != null) {
            if (scenario.getState1() == PoleSwitchState.ON) f1 = 255;
            else if (scenario.getState1() == PoleSwitchState.OFF) f1 = 0;
        }

        int f2 = 170;
        if (scenario.getState2() != null) {
            if (scenario.getState2() == PoleSwitchState.ON) f2 = 255;
            else if (scenario.getState2() == PoleSwitchState.OFF) f2 = 0;
        }

        int f3 = 170;
        if (scenario.getState3() != null) {
            if (scenario.getState3() == PoleSwitchState.ON) f3 = 255;
            else if (scenario.getState3() == PoleSwitchState.OFF) f3 = 0;
        }
        // The command is sent even when the lamp already matched, as in the other scenario
        // handlers.
        lamp.changeToCustomState(f1, f2, f3,
                Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    @Override
    public void onScenarioWantChangeToiletSwitch(ScenarioObject object, ToiletActionOfScenario scenario) {
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        ToiletSwitchDevice toilet = (ToiletSwitchDevice) device;
        // The desired-state check runs only when the action carries no nested scenario. Otherwise
        // the scenario is never told the device matched, and only the command below is sent.
        if (scenario.getScenario() == null) {
            if (scenario.isEqualWithState(toilet.getLamp(),
                    toilet.getFan(),
                    toilet.getSpray(),
                    toilet.getMusic())) {
                if (device.getConnectionState() == ConnectionState.CONNECTED) {
                    object.deviceWasInDesiredState(scenario);
                }
            }
        }
        toilet.changeToCustomState(scenario, Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    @Override
    public void onScenarioWantChangeDoorBellSwitch(ScenarioObject object, DoorBellActionOfScenario scenario) {
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        DoorBellDevice bell = (DoorBellDevice) device;
        // A match counts only for a connected device; a disconnected one still gets the command
        // but is not reported as in state.
        if (scenario.isEqualWithState(bell.getState())) {
            if (device.getConnectionState() == ConnectionState.CONNECTED) {
                object.deviceWasInDesiredState(scenario);
            }
        }
        bell.changeToCustomState(scenario, Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    /**
     * This handler never reports the device as already in the desired state; it always sends the
     * scenario state.
     */
    @Override
    public void onScenarioWantChangeElevatorSwitch(ScenarioObject object, ElevatorActionOfScenario scenario) {
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        ElevatorSwitchDevice switchDevice = (ElevatorSwitchDevice) device;
        switchDevice.changeToScenarioState(scenario, Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    @Override
    public void onScenarioWantChangeCurtainLampSwitch(ScenarioObject object, CurtainLampActionOfScenario scenario) {
        HomeDevice device = mHardwareController.getDevice(scenario.getUuid());
        if (device == null) return;
        CurtainLampDevice curtainLampDevice = (CurtainLampDevice) device;
        // The connection is checked before comparing, so a disconnected device's cached state is
        // not compared at all.
        if (curtainLampDevice.getConnectionState() == ConnectionState.CONNECTED) {
            if (scenario.isEqualWithState(curtainLampDevice.getFirstLightPole(), curtainLampDevice.getSecondLightPole(), curtainLampDevice.getCurtainState())) {
                object.deviceWasInDesiredState(scenario);
            }
        }
        curtainLampDevice.changeToCustomState(scenario, Utilities.createSubjectTag(SubjectType.SCENARIO, object));
    }

    /**
     * if input uuid was null send power logs of all paired devices that have power to server,
     * else send power logs of the given device only
     *
     * @param uuid uuid of the device whose power logs are sent, or null for all paired devices
     */
    private void sendPowerLogsToServer(String uuid) {
        List<HomeDevice> powerDevices = new ArrayList<>();
        if (uuid == null) {
            powerDevices = mHardwareController.getPairedDeviceList();
        } else {
            powerDevices.add(mHardwareController.getDevice(uuid));
        }
        for (int i = 0; i < powerDevices.size(); i++) {
            // Only devices reporting power are synced, and each of them is cast to WifiDevice
            // below.
            if (powerDevices.get(i).hasPower()) {
                PowerLogList list = new PowerLogList();
                list.setUuid(powerDevices.get(i).getUuid());
                List<SyncPowerLog> powerLogs = dbHandler.getMomentaryPowerLogForServer(powerDevices.get(i).getUuid(), 30, ((WifiDevice) powerDevices.get(i)).getLastPowerLogSyncId());
                // An empty result skips only this device; devices later in the list are still synced.
                if (powerLogs.size() == 0) continue;
                // The batch is sent with the id of the first returned log and the device's last
                // synced id, both read before sending.
                list.setMinId(powerLogs.get(0).getId());
                list.setLastServerId(((WifiDevice) powerDevices.get(i)).getLastPowerLogSyncId());
                list.setPowerLogs(powerLogs);
                mServerManager.sendSyncPowerLog(list);
            }
        }
    }

    /*send broadcast to ui that informs change in wifi network*/
    private void broadcastToUiChangedWifi(String ssid) {
        // The SSID extra may be null, because onWifiChanged broadcasts before its null check.
        Log.d(".SmartHomeCoreService", "broadcastToUiChangedWifi: ");
        Intent intent = new Intent("WifiChangedIntent");
        intent.putExtra("WifiSsidKey", ssid);
        sendBroadcast(intent);
    }

    private void broadcastToUiNetworkConnection(boolean connected) {
        Intent intent = new Intent("NetworkConnectionChanged");
        intent.putExtra("NetworkConnectionState", connected);
        sendBroadcast(intent);
    }

    private void broadcastToUiServerConnection(boolean state) {
        Intent intent = new Intent("serverConnectionIntent");
        intent.putExtra("serverConnectionState", state);
        sendBroadcast(intent);
    }

    /*send broadcast to ui that inform wifi device has power and power value changed*/
    private void broadcastToUiPowerChanged(WifiDevice wifiDevice, int power) {
        Intent intent = new Intent("device_power_changed");
        intent.putExtra("power_mac", wifiDevice.getUuid());
        intent.putExtra("power_value", power);
        sendBroadcast(intent);
    }

    /*send broadcast to ui that inform new user accepted*/
    private void broadcastToUiUserAccepted() {
        Intent intent = new Intent("newUserAcceptIntent");
        sendBroadcast(intent);
    }

    /*send broadcast to ui that inform user rejected*/
    private void broadcastToUiUserRejected() {
        Intent intent = new Intent("UserRejectIntent");
        sendBroadcast(intent);
    }

    /*send broadcast to ui that inform new wifi devices found*/
    private void broadcastToUiDeviceFound(HomeDevice device) {
        Log.d(".SmartHomeCoreService", "broadcastToUiDeviceFound: " + device.getAliasName());
        Intent intent = new Intent("NewWifiDeviceIntent");
        intent.putExtra("WifiDeviceUuidKey", device.getUuid());
        intent.putExtra("WifiDeviceConnectionKey", device.getConnectionType().getValue());
        sendBroadcast(intent);
    }
    /**
     * This uses different extra keys from the found-device broadcast, so each receiver must read
     * the keys of its own action.
     */
    private void broadcastToUiDevicePaired(HomeDevice device) {
        Log.d(".SmartHomeCoreService", "broadcastToUiDevicePaired: maren temp");
        Intent intent = new Intent("PairedWifiDeviceIntent");
        intent.putExtra("WifiDevicePairedUuidKey", device.getUuid());
        intent.putExtra("WifiDevicePairedConnectionKey", device.getConnectionType().getValue());

        sendBroadcast(intent);
    }



    private void broadcastToUiUserProfileChanged() {
        Intent intent = new Intent("userProfileEditedIntent");
        sendBroadcast(intent);
    }

    /*send broadcast to ui that user list changed*/
    private void broadcastToUiUserChanged() {
        Intent intent = new Intent("UserChangedIntent");
        sendBroadcast(intent);
    }

    /*send broadcast to ui that informs automation (bind) changed*/
    private void broadcastToUiAutomationChanged(Automation automation) {
        Intent intent = new Intent("bindChangeIntent");
        intent.putExtra("chaneBindId", automation.getId());
        sendBroadcast(intent);
    }

    /*send broadcast to ui that informs scenario created*/
    private void broadcastToUiScenarioCreated(ScenarioObject scenario) {
        Intent intent = new Intent("scenarioCreateIntent");
        intent.putExtra("scenarioCreateID", scenario.getId());
        sendBroadcast(intent);
    }

    /*send broadcast to ui that informs scenario removed*/
    private void broadcastToUiScenarioRemoved(ScenarioObject scenario) {
        Intent intent = new Intent("scenarioRemovedIntent");
        intent.putExtra("scenarioRemovedID", scenario.getId());
        sendBroadcast(intent);
    }

    /*send broadcast to ui that informs scenario run*/
    private void broadcastToUiScenarioRun(ScenarioObject scenario) {
        Intent intent = new Intent("scenarioRunIntent");
        intent.putExtra("scenarioRunID", scenario.getId());
        sendBroadcast(intent);
    }


    public void sendVoiceCommand(List<String> voiceResult) {
        VoiceCommandRequest commandRequest = new VoiceCommandRequest();
        for (int i = 0; i < voiceResult.size(); i++) {
            commandRequest.addSentence(voiceResult.get(i));
        }
        mServerManager.sendVoiceCommand(commandRequest);
    }

    /**
     * Only users with notifications enabled and a non-null push token are added, and each request
     * carries the user id as its token value. The user list is fetched again on every loop step.
     */
    public void sendPowerPanelPushNotification(boolean powerState) {
        String textEn, textFa;
        PushListRequest pushRequest = new PushListRequest();
        for (int i = 0; i < getUserManager().getAllUser().size(); i++) {
            UserObj user = getUserManager().getAllUser().get(i);
            if (user.isPushNotificationEnable() && user.getPushToken() != null) {
                PushRequest userRequest = new PushRequest();
                userRequest.setDeviceOS(user.getDeviceOs());
                userRequest.setToken(String.valueOf(user.getId()));
                userRequest.setLanguage(user.getLanguage());
                pushRequest.addUser(userRequest);
            }
        }
        // The English text shows the raw time after "date:", and the Persian text shows the same
        // time with its digits converted.
        if (powerState) {
             textEn = "Central panel connected from ac power." + "\n" + "date:" + TimeManager.getInstance().getCurrentTime();
             textFa = "پنل مرکزی به برق متصل شد." + "\n" + Utilities.convertNumberToPersian(TimeManager.getInstance().getCurrentTime());
        } else {
            textEn = "Central panel disconnected from ac power." + "\n" + "date:" + TimeManager.getInstance().getCurrentTime();
            textFa = "پنل مرکزی از برق قطع شد." + "\n" + Utilities.convertNumberToPersian(TimeManager.getInstance().getCurrentTime());
        }
        pushRequest.setTextEn(textEn);
        pushRequest.setTextFa(textFa);
        pushRequest.setTitleEn("Central Panel Warning");
        pushRequest.setTitleFa("هشدار پنل مرکزی");
        sendPushNotification(pushRequest);
    }

    /**
     * Handler() binds to the looper of the calling thread, so the loop runs later on that same
     * thread, and this must be called from a thread that has a looper. Each Thread.sleep(100)
     * blocks that thread. With n Wi-Fi devices it is held for about n × 100 ms, so 20 devices
     * block it for about 2 seconds.
     */
    public void sendAllUpdateDeviceRequest() {
        Handler handler  = new Handler();
        Runnable sendUpdate = () -> {
            for (HomeDevice device : mHardwareController.getPairedDeviceList()) {
                // Only Wi-Fi devices get an update request and a pause; other paired devices are
                // skipped with no delay.
                if (device instanceof WifiDevice) {
                    Log.d(".SmartHomeCoreService", "sendAllUpdateDeviceRequest: deviceUpdate: " + ((WifiDevice) device).getName());
                    sendUpdateDeviceRequest(device);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        handler.post(sendUpdate);
    }

    /**
     * One request is sent per device, holding a single body with that device's brand, model and
     * type value.
     */
    public void sendUpdateDeviceRequest(HomeDevice device) {
        DeviceUpdateInfoRequestBody body = new DeviceUpdateInfoRequestBody();
        body.setBrand(device.getBrand());
        body.setDevice_model(device.getModel());
        body.setDevice_type(device.getDeviceType().getValue());
        DeviceUpdateInfoRequest updateInfoRequest = new DeviceUpdateInfoRequest();
        updateInfoRequest.add(body);
        mServerManager.sendUpdateInfo(updateInfoRequest);
    }


    /**
     * Recipients are chosen by the same rules as the power-panel notification.
     */
    public void sendBatteryLevelPushNotification(int level) {
        String textEn, textFa;
        PushListRequest pushRequest = new PushListRequest();
        for (int i = 0; i < getUserManager().getAllUser().size(); i++) {
            UserObj user = getUserManager().getAllUser().get(i);
            if (user.isPushNotificationEnable() && user.getPushToken() != null) {
                PushRequest userRequest = new PushRequest();
                userRequest.setDeviceOS(user.getDeviceOs());
                userRequest.setToken(String.valueOf(user.getId()));
                userRequest.setLanguage(user.getLanguage());
                pushRequest.addUser(userRequest);
            }
        }
        textEn = "Central Panel battery level is " + level + "." + "\n" + " date: ";
        textFa = "باطری پنل مرکزی " + Utilities.convertNumberToPersian(String.valueOf(level)) + " می باشد." +
                "\n" + "تاریخ:" + Utilities.convertNumberToPersian(TimeManager.getInstance().getCurrentTime());
        pushRequest.setTextEn(textEn);
        pushRequest.setTextFa(textFa);
        pushRequest.setTitleEn("Central Panel Warning");
        pushRequest.setTitleFa("هشدار پنل مرکزی");
        sendPushNotification(pushRequest);
    }

    public void sendRequestRemoteToken() {
        mServerManager.sendRequestRemoteToken();
    }

    @Override
    public void onEndOfSpeech() {

        Intent intent = new Intent("HinaVoiceStop");
        sendBroadcast(intent);
    }

    @Override
    public void onResults(Bundle results) {
        // "results_recognition" is the key SpeechRecognizer uses for its result list. The
        // sentences are forwarded in the order the recognizer gives them.
        List<String> voiceResult = results.getStringArrayList("results_recognition");
        sendVoiceCommand(voiceResult);
    }

    public CreditManager getmCreditManager() {
        return mCreditManager;
    }

    @Override
    public void onUpdateAccountCredit() {
        mServerManager.sendCreditRequest();
    }

    /**
     * The connected flag is not passed on; the automation manager receives the service itself.
     */
    @Override
    public void onCallSourceChanged(boolean connected) {
        automationManager.callSourceChanged(SmartHomeCoreService.this);
    }

    public void changeProfileAvatar(int newAvatarId) {
        mProfileManager.setAvatarId(newAvatarId);
        broadcastGatewayProfile();
    }

    /**
     * The profile is saved and the gateway user renamed before the profile is broadcast, so the
     * broadcast goes out after both updates.
     */
    public void changeProfileName(String newName) {
        mProfileManager.setFamilyName(newName);

        mUserManager.editGatewayName(newName);
        broadcastGatewayProfile();

    }

    public DatabaseHandler getDatabaseHandler() {
        return dbHandler;
    }

    public HubVersionController getVersionController() {
        return versionController;
    }

    @Override
    public void newVersionInfoAvailable() {
        Intent intent = new Intent("HubVersionInfoUpdated");
        sendBroadcast(intent);
    }

    /**
     * The same intent is sent whether the check succeeded or not, and the result is not attached
     * to it.
     */
    @Override
    public void checkVersionResultReceived(boolean success, HubVersionResponse.VersionInfo message) {
        Intent intent = new Intent("HubVersionInfoUpdated");
        sendBroadcast(intent);
    }

    public ProfileManager getProfileManager() {
        return mProfileManager;
    }

    /**
     * The passed ssid is not used; the current SSID is read from the monitor instead. Nothing
     * happens until the profile manager exists.
     */
    @Override
    public void onWifiChanged(String ssid) {
        if (mProfileManager == null) return;
        String connectedSsid = wifiConnectionMonitor.getCurrentSsid();
        broadcastToUiChangedWifi(connectedSsid);
        // The UI is told even about a null SSID, but users are told only about a known network.
        if (connectedSsid == null) return;
        // Users are told only when a saved SSID exists and differs from the current one. &
        // evaluates both sides, and connectedSsid is non-null past the check above, so equals can
        // be called.
        if (mProfileManager.getSsid() != null & !connectedSsid.equals(mProfileManager.getSsid())) {
            ClientConnectedSsidResponse response = new ClientConnectedSsidResponse();
            response.setName(connectedSsid);
            response.setConnected(true);
            response.setRememberedPassword(false);
            broadcastConnectedSsidToUsers(response);
        }
    }

    /**
     * Binder for in-process clients. getService hands back this running service instance.
     */
    public class LocalBinder extends Binder {
        public SmartHomeCoreService getService() {
            return SmartHomeCoreService.this;
        }
    }

        /**
         * Builds the list of current gateway problems. An empty list means nothing was found. The
         * Wi-Fi check is skipped while the monitor is not yet created.
         */
        private ListErrorsResponse createErrorListResponse() {
        ListErrorsResponse listErrorsResponse = new ListErrorsResponse();
        List<com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.Error> errors = new ArrayList<>();
        if(wifiConnectionMonitor != null){
            String currentSsid = wifiConnectionMonitor.getCurrentSsid();

        // A mismatch is reported only when both SSIDs are known and differ. A null on either side
        // is not treated as an error.
        if(currentSsid != null && mProfileManager.getSsid() != null
                && !currentSsid.equals(mProfileManager.getSsid())){
            WifiError wifiError = new WifiError(currentSsid, mProfileManager.getSsid());
            errors.add(wifiError);
        }
    }
        // Error code 2 is added whenever read-storage permission still has to be requested.
        if (PermissionHelper.hasToAskForReadStoragePermission(this)){
            com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.Error error =
                    new com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.Error(2);
            errors.add(error);
        }
        listErrorsResponse.setErrors(errors);
        return listErrorsResponse;
    }

    /**
     * Returns null until the connection monitor exists.
     */
    public String getCurrentWifiSsid(){
        if(wifiConnectionMonitor != null){
            return wifiConnectionMonitor.getCurrentSsid();
        }
        return null;
    }
    /**
     * Falls back to the ProfileManager singleton when the field has not been set yet.
     */
    public String getDeviceWifiSsid(){
        if (mProfileManager != null)
            return mProfileManager.getSsid();
        return ProfileManager.getInstance(this).getSsid();
    }

    @Override
    public void sendHubUpdateMessage(HubOTAProgressNotification otaProgressResponseDTO, UserObj user) {
        if (user == null)
            return;
        if (user.getUserConnectionType() == UserConnectionType.FROM_LOCAL)
            mLocalMessageHandler.sendHubOTANotification(otaProgressResponseDTO, user.getSocket());
        else
            mServerManager.sendMessageToClient(otaProgressResponseDTO, user.getServerToken(),
                    ClientMessageEvent.UPDATE_HUB_APPLICATION_PROGRESS);
    }

    /**
     * Room creation and removal are logged before being broadcast, so the log already holds the
     * change when clients hear of it.
     */
    @Override
    public void onNewRoomAdded(Room room, UserObj userObj) {
        mLogManager.roomCreated(room, userObj);
        broadcastNewRoomNotification(room);
    }

    @Override
    public void onRoomRemoved(Room room, UserObj userObj) {
        mLogManager.roomRemoved(room, userObj);
        broadcastRoomRemovedNotification(room);
    }

    @Override
    public void onRoomOrderChanged(Integer[] rooms) {
        broadcastRoomOrderNotification();
    }

    @Override
    public void onRoomDevicesChanged(Room room, UserObj userObj) {
        broadcastRoomChangedNotification(room);
    }

    @Override
    public void onRoomSettingChanged(Room room, boolean isAddOrRemove, boolean isColorOrAvatarChange, boolean isNameChange, UserObj userObj) {
        mLogManager.roomSettingChanged(room, isAddOrRemove, isColorOrAvatarChange, isNameChange, userObj);
        broadcastRoomChangedNotification(room);
    }

    /**
     * Each room broadcast goes to every local user and is also sent once to the server.
     */
    private void broadcastRoomRemovedNotification(Room room) {
        RoomRemovedNotification roomRemovedNotification = new RoomRemovedNotification(room.getId());
        mLocalMessageHandler.broadcastRoomRemovedNotification(roomRemovedNotification,
                mUserManager.getAllLocalUser());
        mServerManager.broadcastRoomRemoved(roomRemovedNotification);
    }

    public void broadcastNewRoomNotification(Room room) {
        NewRoomNotification newRoomNotification = new NewRoomNotification(room.getId(), room.getColor(), room.getAvatar(), room.getName(), room.getDevices().values());
        mLocalMessageHandler.broadcastNewRoomNotification(newRoomNotification,
                mUserManager.getAllLocalUser());
        mServerManager.broadcastNewRoomNotification(newRoomNotification);
    }

    public void broadcastRoomOrderNotification() {
        RoomOrderChangedNotification roomOrderChangedNotification = new RoomOrderChangedNotification(mRoomManager.getRoomOrder());
        mLocalMessageHandler.broadcastRoomOrderChangedNotification(roomOrderChangedNotification,
                mUserManager.getAllLocalUser());
        mServerManager.broadcastRoomOrderChangedNotification(roomOrderChangedNotification);
    }

    private void broadcastRoomChangedNotification(Room room) {

        RoomChangedNotification roomChangedNotification = new RoomChangedNotification(room.getId(), room.getColor(), room.getAvatar(), room.getName(), room.getDevices().values());
        mLocalMessageHandler.broadcastRoomChangedNotification(roomChangedNotification,
                mUserManager.getAllLocalUser());
        mServerManager.broadcastRoomChangedNotification(roomChangedNotification);
    }

    /**
     * Unknown MACs are skipped, so a room can be created with fewer devices than requested. A null
     * list gives an empty room. Devices are keyed by UUID, so repeated MACs collapse into one
     * entry.
     */
    private void clientWantAddRoom(NewRoomRequest newRoomRequest, UserObj userObj) {
        List<String> macs = newRoomRequest.getDeviceMacList();
        HashMap<String, HomeDevice> devices = new HashMap<>();
        if (macs != null) {

            for (String mac : macs){
            HomeDevice homeDevice = getHardwareManager().getDevice(mac);
            if (homeDevice != null)
                devices.put(homeDevice.getUuid(), homeDevice);
            }
        }

        mRoomManager.addNewRoom(newRoomRequest.getName(), newRoomRequest.getAvatar(), newRoomRequest.getColor(), devices, userObj);
    }

    private void clientWantChangeRoom(ChangeRoomRequest changeRoomRequest, UserObj userObj) {
        // Stays null when the request carries no device list. An empty map means a list was sent
        // but none of its MACs were found. The two cases reach changeRoom differently.
        HashMap<String, HomeDevice> newDevices = null;
        if (changeRoomRequest.getDevices() != null) {
            newDevices = new HashMap<>();
            for (String mac : changeRoomRequest.getDevices()) {
                HomeDevice homeDevice = mHardwareController.getDevice(mac);
                if (homeDevice != null)
                newDevices.put(homeDevice.getUuid(), homeDevice);
            }
        }
        mRoomManager.changeRoom(changeRoomRequest, newDevices, userObj);
    }

    /**
     * Resolves a log subject tag to its type and the object it refers to. A null tag, or a type
     * not handled below, falls back to MANUAL with no object.
     */
    private Pair<SubjectType, Object> findSubject(String subjectTag) {
        if (subjectTag == null)
            return new Pair<>(SubjectType.MANUAL, null);
        else {
            Pair<SubjectType, ?> pair = Utilities.getSubjectFromTag(subjectTag);
            switch (pair.first) {
                case SCENARIO_SWITCH:
                    return new Pair<>(pair.first, mHardwareController
                            .getFromPairedDeviceWithUuid((String) pair.second));
                case ROOM:
                    // Room ids are parsed as int, scenario and automation ids as long. A
                    // non-numeric id throws NumberFormatException out of this method.
                    return new Pair<>(pair.first, mRoomManager.getRoom(Integer.parseInt((String) pair.second)));
                case SCENARIO:
                    return new Pair<>(pair.first, mScenarioManager.getScenario(Long.parseLong((String) pair.second)));
                case AUTOMATION:
                    return new Pair<>(pair.first, automationManager.getAutomationWithId(Long.parseLong((String) pair.second)));
                case GATEWAY:
                    // The gateway subject is represented by the profile manager itself.
                    return new Pair<>(pair.first, mProfileManager);
                case USER:
                    return new Pair<>(pair.first, mUserManager.getUserFromToken((String) pair.second));
                case MANUAL:
                case VOICE:
                    return new Pair<>(pair.first, null);
                default:
                    return new Pair<>(SubjectType.MANUAL, null);
            }
        }
    }
    /**
     * All commands go to one su shell, so they run with the same root session. "exit" must be
     * written last, or the shell keeps waiting for input. Any failure is only reported to Sentry.
     */
    public void setupRootAccess() {
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            grantPermission(os);
            disableBatteryOptimization(os);
            os.writeBytes("exit\n");
            os.flush();

        } catch (Exception e) {
                e.printStackTrace();
            Sentry.captureException(e, "setupRootAccess");
        }
    }
    /**
     * Grants the listed runtime permissions through the package manager. If a write fails, the
     * remaining grants are skipped and the failure is only logged. The caller still goes on to the
     * battery commands.
     */
    public void grantPermission(DataOutputStream outputStream){
        try {

            Log.d(".SmartHomeCoreService", "grantPermission: ");
            outputStream.writeBytes("pm grant com.privifen.tvboxhub android.permission.ACCESS_FINE_LOCATION\n");
            outputStream.writeBytes("pm grant com.privifen.tvboxhub android.permission.ACCESS_COARSE_LOCATION\n");
            outputStream.writeBytes("pm grant com.privifen.tvboxhub android.permission.ACCESS_BACKGROUND_LOCATION\n");
            outputStream.writeBytes("pm grant com.privifen.tvboxhub android.permission.WRITE_EXTERNAL_STORAGE\n");
            outputStream.writeBytes("pm grant com.privifen.tvboxhub android.permission.READ_EXTERNAL_STORAGE\n");

        } catch (Exception e) {
            Log.d(".SmartHomeCoreService", "grantPermission: Exception occured");
            e.printStackTrace();
        }
    }
    /**
     * Marks the app as active and adds it to the device-idle whitelist, so Doze and app standby
     * should not suspend it.
     */
    private void disableBatteryOptimization(DataOutputStream outputStream) {
        try {
            Log.d(".SmartHomeCoreService", "disableBatteryOptimization: ");
            outputStream.writeBytes("am set-inactive com.privifen.tvboxhub false\n");
            outputStream.writeBytes("dumpsys deviceidle whitelist +com.privifen.tvboxhub\n");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    private void enableWifiAsRoot(Context context) {
        // Runs only when the Wi-Fi system service is available.
        if(context.getSystemService(WIFI_SERVICE) != null) {
            try {
                Log.d(".SmartHomeCoreService", "enableWifiAsRoot: ");
                Process process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                os.writeBytes("svc wifi enable\n");
                os.writeBytes("exit\n");
                os.flush();
                // Waits for the shell to exit, so the Sentry event below is sent only after the
                // commands have been processed.
                process.waitFor();
                SentryEvent event = new SentryEvent();
                event.setLogger("enableWifiAsRoot Done");
                Sentry.captureEvent(event);

            } catch (IOException e) {
                Log.d(".SmartHomeCoreService", "enableWifiAsRoot: io exception");
                Sentry.captureException(e, "enableWifiAsRoot IO Exception");
                e.printStackTrace();
            } catch (InterruptedException e) {
                Log.d(".SmartHomeCoreService", "enableWifiAsRoot: intrupt exception");
                Sentry.captureException(e, "enableWifiAsRoot Interrupted Exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * The callbacks from here on are required by the implemented listener interfaces and do
     * nothing in this service.
     */
    @Override
    public void checkVersionFailed(String reason) {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onBleBatteryLevelChange(HomeBleDevice device, int batteryLevel, boolean isBatteryLow) {

    }

    @Override
    public void onServerSyncLogAckReceived(SyncLogAck syncLogAckMessage) {

    }
}
