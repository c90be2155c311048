package com.privifen.tvboxhub.service;

import android.app.Service;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.util.Log;
import android.util.Pair;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomChangedNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomOrderChangedNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomRemovedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.HubOTAProgressNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ListErrorsResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.WifiError;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogAck;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.ble.devices.HomeBleDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.Room;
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
import com.privifen.tvboxhub.utility.PermissionHelper;
import com.privifen.tvboxhub.utility.Utilities;

import io.sentry.Sentry;
import io.sentry.SentryEvent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Central service for the hub. It receives events from the room, user, hardware and other
 * managers, and fans them out to local socket clients and to the server connection.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener,
        HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener, DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {

    /**
     * Binder for in-process clients. getService hands back this running service instance.
     */
    public class LocalBinder extends Binder {
        public SmartHomeCoreService getService() {
            return SmartHomeCoreService.this;
        }
    }

    private LocalMessageHandler mLocalMessageHandler;
    private LogManager mLogManager;

    ServerCommunicationManager mServerManager;
    HardwareController mHardwareController;
    public UserManager mUserManager;
    AutomationManager automationManager;
    ScenarioManager mScenarioManager;
    ProfileManager mProfileManager;
    RoomManager mRoomManager;
    NetworkConnectionMonitor wifiConnectionMonitor;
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
            Pair<SubjectType, Object> pair = Utilities.getSubjectFromTag(subjectTag);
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
