package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import android.util.Pair;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.AudioControllerChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.CurtainChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.DeviceLedColorChangeNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.RelayChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.RelayChannelNameChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.SplitChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.RemoteJoinedNotification;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.musicPlayer.MusicManagerListener;
import com.privifen.tvboxhub.core.musicPlayer.MusicPlayerManager;
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType;
import com.privifen.tvboxhub.core.musicPlayer.TrackItem;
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
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import java.util.List;

/**
 * Android service at the centre of the hub. It receives hardware, user, automation, scenario and
 * network callbacks and passes each device change on to the log, to scenarios and automations, to
 * local socket clients and to the server connection.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener,
        HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    private LocalMessageHandler mLocalMessageHandler;
    public UserManager mUserManager;
    ServerCommunicationManager mServerManager;
    private LogManager mLogManager;
    private MusicPlayerManager musicPlayer;
    AutomationManager automationManager;
    ScenarioManager mScenarioManager;
    ProfileManager mProfileManager;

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
    public void onRelayChannelNameChanged(RelayWifiDevice device, boolean channel1ChangeName, boolean channel2ChangeName,
                                          String channel1Name, String channel2Name, String channel3Name, String channel4Name,
                                          boolean channel1NameChanged, boolean channel2NameChanged, boolean channel3NameChanged,
                                          boolean channel4NameChanged, String subjectUuid) {
        Pair<SubjectType, Object> subjectPair = findSubject(subjectUuid);
        mLogManager.relayChannelNamesChanged(device, channel2ChangeName, channel1ChangeName, channel1Name, channel2Name,
                channel3Name, channel4Name, channel1NameChanged, channel2NameChanged, channel3NameChanged, channel4NameChanged, subjectPair.second);
        RelayChannelNameChangedNotification notification;
        // A channel whose name did not change is sent as null. For example, if only channel 3 was
        // renamed, the names are null, null, name3, null.
        notification = new RelayChannelNameChangedNotification(device.getUuid(), channel1ChangeName, channel2ChangeName,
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


}
