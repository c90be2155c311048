/*
 * Tracks Tuya devices through search, pairing and removal, keeping the Tuya SDK home, the local
 * database and the server in step. Saved paired devices are loaded in the constructor.
 * initializeTuyaDevices binds them to the SDK's device instances once the user manager reports the
 * home is ready, and runs again after every pairing or new virtual remote. A search runs the SDK's
 * EZ-mode activator after an asynchronous token fetch, and any IR remote it finds waits in
 * availableDevices until it is paired. Every server request goes through sendToPrivifenServer into
 * sentMessagesHashMap, keyed by request id, until responseReceivedFromServer routes its reply or
 * clearBufferMessage expires it.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaDeviceAddedRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaDeviceRemovedRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaUserRegisterRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.VirtualTuyaRemoteRemoved;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.TuyaAckResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.TuyaResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaDeviceType;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps Tuya devices that are found during a search, paired or virtual, in step with the local
 * database and the Privifen server. Each request sent to the server is kept until a reply arrives or
 * it expires.
 */
public class TuyaDeviceManager implements ITuyaSmartActivatorListener, TuyaUserManager.TuyaUserListener, TuyaDevice.TuyaDeviceListener, TuyaIrRemoteDevice.TuyaIRRemoteCommandListener {
    private static final String TAG = "TuyaDeviceManager";
    /**
     * Singleton created by the first getInstance call.
     */
    private static TuyaDeviceManager instance;
    private Context mContext;
    private TuyaListener tuyaListener;
    /**
     * SDK activator of the latest search; it is only created once a token has been fetched.
     */
    private ITuyaActivator activator;
    /**
     * Tuya types the current search accepts; onActiveSuccess ignores any device whose category
     * maps to another type.
     */
    private List<TuyaDeviceType> searchingDeviceTypeList;
    /**
     * Devices found by the current search and not yet paired, keyed by uuid; emptied by
     * startSearch and stopSearch.
     */
    private HashMap<String, TuyaDevice> availableDevices = new HashMap<>();
    /**
     * Requests awaiting a server reply, keyed by request id; filled by sendToPrivifenServer and
     * emptied by replies or by clearBufferMessage expiry.
     */
    private ConcurrentHashMap<Integer, TuyaRequest> sentMessagesHashMap = new ConcurrentHashMap<>();
    private TuyaUserManager tuyaUserManager;
    private HashMap<String, DeviceBean> tuyaDevices = new HashMap<>();
    /**
     * Paired physical devices keyed by Tuya device id, which is the key initializeTuyaDevices and
     * getPairedDevice look up by; virtual remotes are held inside their parent TuyaIrRemoteDevice
     * instead.
     */
    private HashMap<String, TuyaDevice> pairedTuyaDevices;
    /**
     * Set at construction, so the first expiry sweep cannot run until five minutes later.
     */
    private long lastClearBufferTime = System.currentTimeMillis();
    private DatabaseHandler mDbHandler;
    /**
     * Builder of the running search, or null after stopSearch; token callbacks compare it with the
     * builder they were created for, to drop stale results.
     */
    private ActivatorBuilder activatorBuilder;


    /**
     * Restores paired devices from the database and makes this manager their listener before the
     * user manager is created, so pairedTuyaDevices is already filled when onHomeInitialized leads
     * to initializeTuyaDevices.
     */
    public TuyaDeviceManager(DatabaseHandler dbHandler, TuyaListener tuyaListener, SmartHomeConfiguration context) {
        searchingDeviceTypeList = new ArrayList<>();
        this.tuyaListener = tuyaListener;
        mContext = context;
        mDbHandler = dbHandler;
        //Get saved paired devices:
        pairedTuyaDevices = dbHandler.getPhysicalTuyaDevices(new ArrayList<TuyaDevice.TuyaDeviceState>() {{
            add(TuyaDevice.TuyaDeviceState.ADDED);
            add(TuyaDevice.TuyaDeviceState.ADDED_AND_SYNC);
        }});

        for (TuyaDevice device : pairedTuyaDevices.values()) {
            device.setDeviceListener(this);
            // IR remotes also get their virtual remotes from the database, looked up by the
            // remote's Tuya id, and each virtual remote is given this listener so its events reach
            // this manager too.
            if (device.getDeviceType() == HomeDeviceType.TUYA_REMOTE) {
                ((TuyaIrRemoteDevice)device).setCommandListener(this);
                ((TuyaIrRemoteDevice)device).setVirtualDevices(dbHandler.getVirtualTuyaDevices(device.getTuyaDeviceId()));
                for (TuyaVirtualRemote remote : ((TuyaIrRemoteDevice)device).getVirtualDeviceList())
                remote.setDeviceListener(this);
            }
        }

        // Passing this makes the manager the receiver of onTuyaCredentialsGenerated and
        // onHomeInitialized.
        tuyaUserManager = TuyaUserManager.getInstance(context, this);
    }

    /**
     * Creates the instance on the first call; the arguments of any later call are ignored.
     */
    public static TuyaDeviceManager getInstance(DatabaseHandler mDbHandler, TuyaListener tuyaListener, SmartHomeConfiguration context) {
        if (instance == null) {
            instance = new TuyaDeviceManager(mDbHandler, tuyaListener, context);
        }
        return instance;
    }

    /*Binds the devices of the Tuya home to the paired devices and removes the ones that are not paired*/
    public void initializeTuyaDevices() {
        // Each call makes a fresh ITuyaDevice for every device in the Tuya home, so re-binding
        // after a pairing replaces the instances bound earlier and registers the listeners again.
        Log.d(TAG, "initializeTuyaDevices: ");
        for (DeviceBean deviceBean : tuyaUserManager.getHomeBean().getDeviceList()) {
            ITuyaDevice tuyaDeviceInstance = TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId());
            // A device with a parent is a child, handled by its paired parent, which is cast to
            // TuyaIrRemoteDevice; a child whose parent is not paired is removed from the Tuya
            // home.
            if (deviceBean.getParentDevId() != null) {
                TuyaDevice physicalDevice = pairedTuyaDevices.get(deviceBean.getParentDevId());
                if (physicalDevice!=null) {
                    ((TuyaIrRemoteDevice)physicalDevice).initializeVirtualDevice(deviceBean, tuyaDeviceInstance);
                } else {
                    Log.d(TAG, "initializeTuyaDevices: removeDevice");
                    // With a null callback, the outcome of the removal is not observed here.
                    tuyaDeviceInstance.removeDevice(null);
                }
            } else {
                TuyaDevice physicalDevice = pairedTuyaDevices.get(deviceBean.getDevId());
                if (physicalDevice != null) {
                    // The bean, the SDK instance and the listener registration are set together,
                    // so SDK events for this id reach the paired TuyaDevice.
                    physicalDevice.setDeviceBean(deviceBean);
                    physicalDevice.setITuyaDevice(tuyaDeviceInstance);
                    tuyaDeviceInstance.registerDevListener(physicalDevice);

                } else {
                    Log.d(TAG, "initializeTuyaDevices: removeDevice");
                    tuyaDeviceInstance.removeDevice(null);
                }
            }
        }
    }

    /**
     * Resets the previous search's results and types, then starts an asynchronous token fetch.
     * Pairing mode only starts in the token callback, so the method returns true before anything
     * is known about the search.
     */
    public boolean startSearch(List<TuyaDeviceType> deviceTypeList, String ssid,String password, SmartHomeConfiguration context, int searchTime) {
        Log.d(TAG, String.format("startSearch: time:%s  , ssid:%s", searchTime, ssid));
        availableDevices.clear();
        searchingDeviceTypeList.clear();
        searchingDeviceTypeList.addAll(deviceTypeList);

        // 初始化 ActivatorBuilder
        activatorBuilder = new ActivatorBuilder()
                .setSsid(ssid)
                .setContext(context)
                .setPassword(password)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(searchTime)
                .setListener(this);
        // Captured so callbacks can tell whether this search is still current, since a later
        // startSearch or a stopSearch replaces or clears activatorBuilder.
        final ActivatorBuilder searchBuilder = activatorBuilder;
        // searchTime is treated as seconds: for searchTime 60 started at t ms, the deadline is t +
        // 60000.
        final long searchDeadline = System.currentTimeMillis() + searchTime * 1000L;
        ITuyaActivatorGetToken mTuyaActivatorGetToken = new ITuyaActivatorGetToken() {
            /**
             * Obtain the success callback information of the configuration token.
             * @param token getActivatorToken Obtain token.
             */
            @Override
            public void onSuccess(String token) {
                Log.d(TAG, "onSuccess: fetched token from tuya");
                // A token from a stopped or replaced search is dropped rather than used to start
                // an activator.
                if (activatorBuilder != searchBuilder) return;
                activatorBuilder.setToken(token);
                // The token is set on the builder before the activator is built from it.
                activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(activatorBuilder);
                activator.start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "onFailure: Failed to fetch token from tuya "+errorCode +" "+errorMsg);
                // On failure, the same callback is reused, so a token fetch is retried every 10
                // seconds on the main looper until the search is stopped or its time runs out.
                if (activatorBuilder != searchBuilder) return;
                // Retries only if another attempt 10 seconds from now still fits before the
                // deadline. With searchTime 30, failures at 1 s and at 11 s retry at 11 s and at
                // 21 s. A failure at 21 s gives 31 s, which is past 30 s, so a timeout is reported
                // instead.
                if (System.currentTimeMillis() + 10000 > searchDeadline) {
                    tuyaListener.onTuyaAddDeviceTimeOut();
                    return;
                }
                // Kept in a local because inside the Runnable this would mean the Runnable, not
                // the token callback.
                ITuyaActivatorGetToken tuyaActivatorGetToken = this;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the Runnable runs, since the search may have been
                        // stopped during the 10-second wait.
                        if (activatorBuilder != searchBuilder) return;
                        TuyaHomeSdk.getActivatorInstance().getActivatorToken(tuyaUserManager.getHomeId(),tuyaActivatorGetToken);
                    }
                },10000);

            }
        };
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(tuyaUserManager.getHomeId(),mTuyaActivatorGetToken);
        return true;
    }

    /**
     * Clearing activatorBuilder makes any pending token callback or scheduled retry return without
     * effect.
     */
    public void stopSearch() {
        Log.d(TAG, "stopSearch: ");
        availableDevices.clear();
        activatorBuilder = null;
        if (activator != null) {
            activator.stop();
            activator.onDestroy();
        }
    }

    /**
     * Matches by uuid, not by Tuya id. Physical devices are checked first; only if none matches
     * are the virtual remotes of every paired IR remote searched, and null means neither had a
     * match.
     */
    public TuyaDevice getPairedDevice(String deviceId) {
        List<String> tuyaRemoteList = new ArrayList<>();
        for (TuyaDevice device : pairedTuyaDevices.values()) {
            if (device.getUuid().equals(deviceId)) return device;
            else if (device.getDeviceType() == HomeDeviceType.TUYA_REMOTE) {
                tuyaRemoteList.add(device.getTuyaDeviceId());
            }
        }
        for (int i = 0; i < tuyaRemoteList.size(); i++) {
            // The stored Tuya id is used as the key back into pairedTuyaDevices to reach the
            // remote.
            TuyaDevice virtualDevice = ((TuyaIrRemoteDevice) pairedTuyaDevices.get(tuyaRemoteList.get(i))).getVirtualDevice(deviceId);
            if (virtualDevice != null) return virtualDevice;
        }
        return null;
    }

    /**
     * Returns the live map, so changes made by a caller change this manager's state.
     */
    public HashMap<String, TuyaDevice> getPairedTuyaDevices() {
        return pairedTuyaDevices;
    }

    /**
     * Removing the entry by the reply's request id means each request is handled at most once, and
     * a reply with an unknown or expired id is dropped. A request tied to a device goes back to
     * that device; the rest are dispatched by event type.
     */
    public void responseReceivedFromServer(String response) {
        TuyaResponse tuyaResponse = new TuyaResponse(response);
        TuyaRequest tuyaRequest = sentMessagesHashMap.remove(tuyaResponse.getRequestId());
        if (tuyaRequest != null) {
            if (tuyaRequest.getDevice() != null) {
                tuyaRequest.getDevice().dataReceivedFromServer(tuyaRequest, response);
            } else {
                if (tuyaRequest.getEvent().equals(TuyaApiMethod.USER_REGISTERED)) {
                    parseUserRegisterResponse(response);
                } else if (tuyaRequest.getEvent().equals(TuyaApiMethod.DEVICE_ADDED)) {
                    deviceAddedResponseReceived(response, tuyaRequest);
                } else if (tuyaRequest.getEvent().equals(TuyaApiMethod.DEVICE_REMOVED)) {
                    deviceRemovedResponseReceived(response, tuyaRequest);
                } else if (tuyaRequest.getEvent().equals(TuyaApiMethod.VIRTUAL_DEVICE_REMOVED)) {
                    virtualDeviceRemovedResponseReceived(response, tuyaRequest);
                }
            }
        }
        // The expiry sweep runs only from here, so expired requests stay pending until some reply
        // arrives.
        clearBufferMessage();
    }

    private void parseUserRegisterResponse(String response) {
        // A failed acknowledgement is ignored.
        TuyaAckResponse tuyaAckResponse = new TuyaAckResponse(response);
        if (tuyaAckResponse.isSuccess()) tuyaUserManager.onTuyaCredentialsAcceptedByServer();
    }

    private void deviceRemovedResponseReceived(String response, TuyaRequest tuyaRequest) {
        TuyaAckResponse tuyaAckResponse = new TuyaAckResponse(response);
        // The device already left pairedTuyaDevices in onDeviceRemoved; here only the stored state
        // moves on to REMOVED_AND_SYNC.
        if (tuyaAckResponse.isSuccess()) {
            TuyaDeviceRemovedRequest deviceRemovedRequest = (TuyaDeviceRemovedRequest) tuyaRequest;
            mDbHandler.changeStateTuyaDeviceWithTuyaId(deviceRemovedRequest.getDeviceId(), TuyaDevice.TuyaDeviceState.REMOVED_AND_SYNC);
        }
    }

    private void virtualDeviceRemovedResponseReceived(String response, TuyaRequest tuyaRequest) {
        TuyaAckResponse tuyaAckResponse = new TuyaAckResponse(response);
        // Same as a physical removal, with the id taken from the virtual-remote request.
        if (tuyaAckResponse.isSuccess()) {
            VirtualTuyaRemoteRemoved virtualTuyaRemoteRemoved = (VirtualTuyaRemoteRemoved) tuyaRequest;
            mDbHandler.changeStateTuyaDeviceWithTuyaId(virtualTuyaRemoteRemoved.getRemoteId(), TuyaDevice.TuyaDeviceState.REMOVED_AND_SYNC);
        }
    }

    private void deviceAddedResponseReceived(String response, TuyaRequest tuyaRequest) {
        TuyaAckResponse tuyaAckResponse = new TuyaAckResponse(response);
        if (tuyaAckResponse.isSuccess()) {
            TuyaDeviceAddedRequest deviceAddedRequest = (TuyaDeviceAddedRequest) tuyaRequest;
            String deviceId = deviceAddedRequest.getDeviceId();
            // Skipped if the device has left pairedTuyaDevices before the
            // server's acknowledgement arrives. The in-memory state is updated before the
            // database.
            TuyaDevice addedDevice = pairedTuyaDevices.get(deviceId);
            if (addedDevice == null) return;
            addedDevice.setPrivifenServerStatus(TuyaDevice.TuyaDeviceState.ADDED_AND_SYNC);
            mDbHandler.changeStateTuyaDeviceWithTuyaId(deviceId, TuyaDevice.TuyaDeviceState.ADDED_AND_SYNC);

        }
    }


    /**
     * Runs at most once per five minutes (1000 * 60 * 5 = 300000 ms). For example, a request sent
     * at 1000 ms with timeout 30000 counts as expired once the current time exceeds 31000.
     */
    private synchronized void clearBufferMessage() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < lastClearBufferTime + 1000 * 60 * 5)
            return; // if it took less than 5 minutes to check request queue then return
        Iterator<Map.Entry<Integer, TuyaRequest>> iterator = sentMessagesHashMap.entrySet().iterator();
        // Ids are collected first and removed in a second pass, so the map is not changed while it
        // is being iterated.
        List<Integer> messageIdListToRemove = new ArrayList<>();
        while (iterator.hasNext()) {
            TuyaRequest tuyaRequest = iterator.next().getValue();
            if (currentTime > (tuyaRequest.getTime() + tuyaRequest.getTimeout())) {
                messageIdListToRemove.add(tuyaRequest.getRequestId());
            }
        }

        for (int i = 0; i < messageIdListToRemove.size(); i++) {
            // A null result means a reply removed the request after it was collected; in that case
            // no timeout is reported.
            TuyaRequest tuyaRequest = sentMessagesHashMap.remove(messageIdListToRemove.get(i));
            if (tuyaRequest != null) {
                if (tuyaRequest.getDevice() != null) {
                    tuyaRequest.getDevice().requestTimedOut(tuyaRequest);
                }
                // Frees the id so TuyaRequestIdGenerator may hand it out again.
                TuyaRequestIdGenerator.removeId(messageIdListToRemove.get(i));
            }
        }

        // Reset after the sweep, so the next one waits another five minutes.
        lastClearBufferTime = System.currentTimeMillis();
    }

    /**
     * Activator error callback: only code "1006" is passed on, through onTuyaAddDeviceTimeOut; any
     * other code is only logged.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        Log.d(TAG, "onError: " + errorCode + " " + errorMsg);
        if (errorCode.equals("1006")) {
            tuyaListener.onTuyaAddDeviceTimeOut();
        }
    }

    /**
     * Called by the activator for each activated device. Only IR remotes of a requested type
     * become available devices; a device of any other requested type is logged and dropped.
     */
    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        Log.d(TAG, "onActiveSuccess: ");
        TuyaDeviceType deviceType = TuyaDeviceType.fromTuyaCategory(devResp.getDeviceCategory());
        if (searchingDeviceTypeList.contains(deviceType)) {
            Log.d(TAG, "onActiveSuccess: device is what we search for");
            if (deviceType == TuyaDeviceType.TUYA_REMOTE) {
                Log.d(TAG, "onActiveSuccess: IR Remote");
                TuyaIrRemoteDevice tuyaIrRemoteDevice = new TuyaIrRemoteDevice(devResp, TuyaDevice.TuyaDeviceState.AVAILABLE, this, null);
                tuyaIrRemoteDevice.setDeviceBean(devResp);
                tuyaIrRemoteDevice.setDeviceListener(this);
                // Kept by uuid so getAvailableDevice can find it when pairing is requested.
                availableDevices.put(tuyaIrRemoteDevice.getUuid(), tuyaIrRemoteDevice);
                tuyaListener.onNewTuyaDeviceFound(tuyaIrRemoteDevice);
            }
        }

    }

    @Override
    public void onStep(String step, Object data) {
        Log.d(TAG, "onStep: " + step);
    }

    /**
     * The server's acknowledgement comes back through responseReceivedFromServer to
     * parseUserRegisterResponse.
     */
    @Override
    public void onTuyaCredentialsGenerated(String userName, String token, String password) {
        Log.d(TAG, "onTuyaCredentialsGenerated: " + userName);
        sendToPrivifenServer(new TuyaUserRegisterRequest(userName, password,token));
    }

    /**
     * The home is ready, so its devices can now be bound to the paired ones.
     */
    @Override
    public void onHomeInitialized() {
        initializeTuyaDevices();
    }

    @Override
    public void onConnectionChanged(TuyaDevice tuyaDevice, ConnectionState connectionState) {
        if (tuyaListener != null)
            tuyaListener.onTuyaDeviceConnectionChange(tuyaDevice, connectionState);
    }

    /**
     * Moves the device from the search results to the paired map with state ADDED. It becomes
     * ADDED_AND_SYNC only when deviceAddedResponseReceived sees a successful acknowledgement.
     */
    @Override
    public void onPairDevice(TuyaDevice tuyaDevice) {
        //Add to paired devices
        availableDevices.remove(tuyaDevice.getUuid());
        tuyaDevice.setPrivifenServerStatus(TuyaDevice.TuyaDeviceState.ADDED);
        pairedTuyaDevices.put(tuyaDevice.getTuyaDeviceId(), tuyaDevice);
        mDbHandler.addPhysicalTuyaDevice(tuyaDevice);
        // The type sent is always TUYA_REMOTE.
        sendToPrivifenServer(new TuyaDeviceAddedRequest(tuyaDevice.getTuyaDeviceId(), HomeDeviceType.TUYA_REMOTE, tuyaDevice.getUuid()));
        if (tuyaListener != null) {
            tuyaListener.onTuyaDevicePaired(tuyaDevice);
        }
        // Re-binding gives the new device, once it is in the Tuya home, its SDK instance and
        // listener.
        initializeTuyaDevices();

    }

    /**
     * Marks the device REMOVED in memory, and by uuid in the database, before the server is told.
     * The acknowledgement then sets REMOVED_AND_SYNC by Tuya id.
     */
    @Override
    public void onDeviceRemoved(TuyaDevice tuyaDevice, UserObj user) {
        Log.d(TAG, "onDeviceRemoved: " + tuyaDevice.getUuid());
        tuyaDevice.setPrivifenServerStatus(TuyaDevice.TuyaDeviceState.REMOVED);
        pairedTuyaDevices.remove(tuyaDevice.getTuyaDeviceId());
        mDbHandler.changeStateTuyaDevice(tuyaDevice.getUuid(), TuyaDevice.TuyaDeviceState.REMOVED);

        if (tuyaListener != null) {
            tuyaListener.onTuyaDeviceRemoved(tuyaDevice, user);
        }
        // A virtual remote is reported together with its parent's Tuya id.
        if (tuyaDevice.isVirtual()) {
            sendToPrivifenServer(new VirtualTuyaRemoteRemoved(tuyaDevice.getTuyaDeviceId(), ((TuyaVirtualRemote) tuyaDevice).getParentDevice().getTuyaDeviceId()));
        } else {
            sendToPrivifenServer(new TuyaDeviceRemovedRequest(tuyaDevice.getTuyaDeviceId()));
        }
    }

    @Override
    public void onDeviceRenamed(TuyaDevice tuyaDevice, String newName) {
        mDbHandler.editTUYADeviceName(tuyaDevice, tuyaDevice.getAliasName());
        if (tuyaListener != null) {
            tuyaListener.onTuyaDeviceRenamed(tuyaDevice, newName);
        }
    }

    /**
     * Routed through sendToPrivifenServer so the request is tracked and its reply is dispatched
     * like any other.
     */
    @Override
    public void onGetVirtualRemoteDataFromServer(TuyaIrRemoteDevice parentDevice, TuyaRequest virtualTuyaRemote) {
        Log.d(TAG, "onGetVirtualRemoteDataFromServer: getData");
        sendToPrivifenServer(virtualTuyaRemote);
    }

    /**
     * Persisted and given this listener before re-binding, so initializeTuyaDevices attaches the
     * new child in the Tuya home through its parent.
     */
    @Override
    public void onVirtualDeviceAdded(TuyaVirtualRemote tuyaVirtualRemote) {
        mDbHandler.addVirtualTuyaDevice(tuyaVirtualRemote);
        tuyaVirtualRemote.setDeviceListener(this);
        if (tuyaListener != null) {
            tuyaListener.onVirtualTuyaDeviceAdded(tuyaVirtualRemote);
        }
        initializeTuyaDevices();
    }

    /**
     * The four split callbacks only forward to tuyaListener, and do nothing when none is set.
     */
    @Override
    public void onTuyaSplitModeChanged(TuyaACRemote tuyaVirtualRemote, TuyaACRemote.TuyaAcMode previousMode, TuyaACRemote.TuyaAcMode newMode) {
        if (tuyaListener != null) {
            tuyaListener.onTuyaSplitModeChanged(tuyaVirtualRemote,previousMode, newMode);
        }
    }

    @Override
    public void onTuyaSplitFanChanged(TuyaACRemote tuyaVirtualRemote, TuyaACRemote.TuyaAcFan previousFan, TuyaACRemote.TuyaAcFan newFan) {
        if (tuyaListener != null) {
            tuyaListener.onTuyaSplitFanChanged(tuyaVirtualRemote,previousFan, newFan);
        }
    }

    @Override
    public void onTuyaSplitSetPointChanged(TuyaACRemote tuyaVirtualRemote, int previousTemperature, int newTemperature) {
        if (tuyaListener != null) {
            tuyaListener.onTuyaSplitSetPointChanged(tuyaVirtualRemote,previousTemperature, newTemperature);
        }
    }

    @Override
    public void onTuyaSplitPowerChanged(TuyaACRemote tuyaVirtualRemote, boolean newPowerState) {
        if (tuyaListener != null) {
            tuyaListener.onTuyaSplitPowerChanged(tuyaVirtualRemote,newPowerState);
        }
    }

    /**
     * The error code is wrapped in a COMMAND_FAILED debug notification.
     */
    @Override
    public void onRemoteCommandFailed(TuyaVirtualRemote tuyaVirtualRemote, String errorCode) {
        DebugLogNotification notification = new DebugLogNotification(DebugLogNotification.DebugLogCode.COMMAND_FAILED, errorCode);
        if (tuyaListener != null)
            tuyaListener.onTuyaErrorOccurred(notification);
    }

    /**
     * Only finds devices from the current search. It returns null after stopSearch, after a new
     * startSearch, or once the device has been paired.
     */
    public TuyaDevice getAvailableDevice(String uuid) {
        return availableDevices.get(uuid);
    }


    /**
     * Re-sends the added request for each paired device still in ADDED state, that is, one whose
     * addition was never acknowledged.
     */
    private void sendNotSyncedDevicesToPrivifenServer() {
        //Send Added devices
        for (TuyaDevice tuyaDevice : pairedTuyaDevices.values()) {
            if (tuyaDevice.getPrivifenServerStatus() == TuyaDevice.TuyaDeviceState.ADDED)
                sendToPrivifenServer(new TuyaDeviceAddedRequest(tuyaDevice.getTuyaDeviceId(), HomeDeviceType.TUYA_REMOTE, tuyaDevice.getUuid()));
        }

        mDbHandler.getPhysicalTuyaDevices(new ArrayList<TuyaDevice.TuyaDeviceState>() {{
            add(TuyaDevice.TuyaDeviceState.REMOVED);
        }});
    }

    /**
     * On connection the user manager is told first, then unacknowledged devices are re-sent. The
     * connection state, connected or not, is passed to every paired IR remote.
     */
    public void privifenServerConnectionChanged(boolean connected) {
        if (connected) {
            tuyaUserManager.privifenServerConnectionEstablished();
            sendNotSyncedDevicesToPrivifenServer();
        }
        for (TuyaDevice tuyaDevice : pairedTuyaDevices.values()) {
            if (tuyaDevice.getDeviceType() == HomeDeviceType.TUYA_REMOTE) {
                ((TuyaIrRemoteDevice) tuyaDevice).setPrivifenServerConnection(connected);
            }
        }
    }

    public void removeTuyaDevice(TuyaDevice tuyaDevice, UserObj user) {
        Log.d(TAG, "removeTuyaDevice: removeDevice");
        tuyaDevice.removeDevice(user);
    }

    /**
     * The request is stored and time-stamped before it is handed over, so its expiry counts from
     * sending and a reply that arrives during onSendTuyaRequest still finds it.
     */
    private void sendToPrivifenServer(TuyaRequest tuyaRequest) {
        sentMessagesHashMap.put(tuyaRequest.getRequestId(), tuyaRequest);
        tuyaRequest.setTime(System.currentTimeMillis());
        tuyaListener.onSendTuyaRequest(tuyaRequest);
    }

    /**
     * Receives every outward event of the manager and carries its server requests through
     * onSendTuyaRequest.
     */
    public interface TuyaListener {
        void onTuyaDeviceConnectionChange(TuyaDevice tuyaDevice, ConnectionState state);

        void onNewTuyaDeviceFound(TuyaDevice tuyaDevice);

        void onTuyaAddDeviceTimeOut();

        void onSendTuyaRequest(TuyaRequest tuyaRequest);

        void onVirtualTuyaDeviceAdded(TuyaVirtualRemote tuyaVirtualRemote);

        void onTuyaDevicePaired(TuyaDevice tuyaDevice);

        void onTuyaDeviceRemoved(TuyaDevice tuyaDevice, UserObj user);

        void onTuyaDeviceRenamed(TuyaDevice tuyaDevice, String newName);

        void onTuyaSplitModeChanged(TuyaACRemote tuyaVirtualRemote,TuyaACRemote.TuyaAcMode previousMode, TuyaACRemote.TuyaAcMode newMode);

        void onTuyaSplitFanChanged(TuyaACRemote tuyaVirtualRemote,TuyaACRemote.TuyaAcFan previousFan, TuyaACRemote.TuyaAcFan newFan);

        void onTuyaSplitSetPointChanged(TuyaACRemote tuyaVirtualRemote,int previousTemperature, int newTemperature);

        void onTuyaSplitPowerChanged(TuyaACRemote tuyaVirtualRemote,boolean newPowerState);
        void onTuyaErrorOccurred(DebugLogNotification error);
    }

    public void renameDevice(TuyaDevice tuyaDevice, String alias) {
        tuyaDevice.rename((alias));
    }
}
