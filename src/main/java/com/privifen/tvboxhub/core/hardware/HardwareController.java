/*
 * Acts as one front for three device managers (BLE, Wi-Fi over websocket, and tuyaManager). It
 * receives their callbacks and passes each one to the HardwareListener. For most events it also
 * sends an Android broadcast that carries only the device uuid. Lookups ask the managers in a
 * fixed order (BLE, then Wi-Fi, then tuyaManager) and return the first match. Device search runs
 * in a window: startSearchDevice gathers types and the users who asked, then arms a five-minute
 * timer whose onFinish stops searches, reports the searchers and clears that state. Pair requests
 * record the requesting user by device id until a paired callback or a 30-second timeout takes it.
 */
package com.privifen.tvboxhub.core.hardware;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.ArraySet;
import android.util.Log;

import com.espressif.iot.esptouch.IEsptouchResult;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.localSocket.ClientIndicateDeviceRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientStartOtaRequest;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.ble.BleDeviceManager;
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.HomeBleDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaDeviceManager;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.WifiDeviceManager;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDeviceConfig;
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanStatus;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaProgressNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.core.musicPlayer.MusicManagerListener;
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType;
import com.privifen.tvboxhub.core.musicPlayer.TrackItem;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

/**
 * The constructor hands this same object to all three managers as their listener, so every
 * hardware event reaches the overrides below. Each override either forwards its arguments or first
 * trims them, for example masking unchanged channels, before calling mListener.
 */
public class HardwareController implements BleDeviceManager.BleDeviceManagerListener, WifiDeviceManager.WifiDeviceManagerListener, TuyaDeviceManager.TuyaListener{
    private static final String TAG = "HardwareController";
    /**
     * Used to persist alias names and device configs. The edit methods change the in-memory device
     * only after the database call returns true, so memory and storage stay in step when a write
     * fails.
     */
    DatabaseHandler mDbHandler;
    /**
     * Receives every forwarded event and the search and pairing outcomes. Many overrides check it
     * for null before calling it; some call it directly.
     */
    HardwareListener mListener;
    Context mContext;
    /**
     * All three managers come from their own getInstance calls in the constructor, each given this
     * controller as its listener.
     */
    WifiDeviceManager wifiDeviceManager;
    BleDeviceManager bleDeviceManager;
    TuyaDeviceManager tuyaManager;
    /**
     * Every startSearchDevice call adds to this set, and it is cleared when the search timer finishes.
     * Every check against it here therefore also matches types from earlier searches in the same window.
     */
    Set<HomeDeviceType> searchDeviceType = new ArraySet<>();
    /**
     * Maps each searched device type to the users who asked for it. storeWhoIsSearching creates it
     * lazily, and the timer's onFinish sets it back to null. Every reader must therefore allow for
     * null, as the found-device callbacks do.
     */
    HashMap<HomeDeviceType, Set<UserObj>> whoSearchDevice;
    /**
     * Maps a device id to the user who asked to pair it. Whichever comes first, a paired callback
     * or the 30-second timeout in saveDevicePairRequest, removes the entry and claims the user;
     * the other then sees null.
     */
    HashMap<String, UserObj> whoPairDevice;
    /**
     * True while a search window is open. newBleDeviceFound ignores BLE discoveries while it is
     * false. The Wi-Fi and tuya found callbacks check searchDeviceType instead of this flag.
     */
    AtomicBoolean broadcastFoundDevice = new AtomicBoolean(false);

    /**
     * A 300000 ms (five-minute) window with one-second ticks that do nothing; only onFinish
     * matters. startSearchDevice cancels and restarts the timer, so each new request pushes the
     * end of the window to five minutes after the latest call.
     */
    CountDownTimer broadcastFoundDeviceTimer = new CountDownTimer(300000L, 1000L) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Closes the window first, so BLE discoveries that arrive while the cleanup below runs
            // are no longer reported.
            broadcastFoundDevice.set(false);
            // Gathers the users of every searched type into one set. ArraySet keeps one entry for
            // a user who searched several types, so the listener gets each searcher once.
            Set<UserObj> whoSearch = new ArraySet<>();
            if (whoSearchDevice != null) {
                for (HomeDeviceType type : whoSearchDevice.keySet()) {
                    // requireNonNull holds for entries written here, because storeWhoIsSearching
                    // only stores non-null sets.
                    whoSearch.addAll(Objects.requireNonNull(whoSearchDevice.get(type)));
                }
            }
            // The set is empty when no request in this window came with a user, or when the map
            // was never created.
            mListener.onSearchDeviceFinished(whoSearch);
            // Dropping the map means the next storeWhoIsSearching starts with no searchers left
            // over from this window.
            whoSearchDevice = null;
            // Both stop checks read searchDeviceType, so they must run before the set is cleared
            // at the end of onFinish. Otherwise neither search would be stopped.
            if (hasBleDeviceTypeInSearching())
                bleDeviceManager.stopSearch();

            if (hasTuyaDeviceTypeInSearching())
                tuyaManager.stopSearch();

            // Must run after the stops above. It sends one broadcast for every type searched in
            // this window, not only the types of the last search.
            broadcastSearchFinished();
            // Clearing last ends the window. The next startSearchDevice starts from an empty type
            // set and a fresh timer.
            searchDeviceType.clear();
        }
    };
    DeviceNameManager deviceNameManager;

    /**
     * Private, so instances come only from getInstance.
     */
    private HardwareController(Context context, DatabaseHandler dbHandler, HardwareListener listener) {
        mDbHandler = dbHandler;
        mListener = listener;
        mContext = context;
        wifiDeviceManager = WifiDeviceManager.getInstance(context, this, dbHandler);
        bleDeviceManager = BleDeviceManager.getInstance(dbHandler, context, this);
        // The application context must be the SmartHomeConfiguration application class, or this
        // cast throws during construction.
        tuyaManager = TuyaDeviceManager.getInstance(dbHandler, this, (SmartHomeConfiguration) context.getApplicationContext());
        // Must come after the three managers are assigned, because getPairedDeviceList queries all
        // of them. It passes a null type, while the paired and removed callbacks pass the affected
        // device's type.
        DeviceNameManager.INSTANCE.refreshNextNames(null, getPairedDeviceList());
    }

    private static HardwareController instance = null;

    /**
     * Lazily creates the single instance on the first call. Later calls return it and ignore their
     * context, database and listener arguments.
     */
    public static HardwareController getInstance(Context context, DatabaseHandler dbHandler, HardwareListener listener) {
        if (instance == null) {
            instance = new HardwareController(context, dbHandler, listener);
        }
        return instance;
    }


    /**
     * The intent carries only the uuid, so receivers have to fetch the new signal strength from
     * the device themselves.
     */
    private void broadcastDeviceRssiChange(HomeBleDevice device) {
        Intent intent = new Intent("deviceRssiChange");
        intent.putExtra("deviceUuid", device.getUuid());
        mContext.sendBroadcast(intent);
    }

    /**
     * The general change broadcast used by most callbacks. It carries only the uuid, so receivers
     * re-read the device's state rather than getting the changed values.
     */
    private void deviceChangeBroadcast(String uuid) {
        Intent intent = new Intent("deviceChange");
        intent.putExtra("deviceChangeUuid", uuid);
        mContext.sendBroadcast(intent);
    }

    /**
     * Uses the same deviceChangeUuid key as the change broadcast and adds the connection state as
     * its integer value.
     */
    private void deviceConnectionChangeBroadcast(String uuid, ConnectionState connectionState) {
        Intent intent = new Intent("deviceConnectionChange");
        intent.putExtra("deviceChangeUuid", uuid);
        intent.putExtra("deviceChangeConnectionState", connectionState.getValue());
        mContext.sendBroadcast(intent);
    }

    /**
     * Sent by removeDeviceFromBounded and by the manager removal callbacks, so a single removal
     * can produce this broadcast more than once.
     */
    private void deviceRemovedSuccessfullyBroadcast(String uuid) {
        Intent intent = new Intent("deviceRemovedSuccessfully");
        intent.putExtra("deviceRemovedUuid", uuid);
        mContext.sendBroadcast(intent);
    }


    /**
     * Routes a rename to the path for the device's connection type. It broadcasts and notifies the
     * listener with old and new names only when that path reports success. A null userObj is
     * reported as a change made by the gateway rather than by a user.
     */
    public void editDeviceAliasName(HomeDevice device, String newName, UserObj userObj) {
        if (device == null) return;
        String oldName = device.getAliasName();
        // Returns early when the name is unchanged, with no write or notification. The current
        // alias must be non-null for this comparison.
        if (oldName.equals(newName)) return;
        // Stays false for any connection type not handled below, and then nothing is broadcast or
        // reported.
        boolean[] changed = new boolean[]{false};
        // A successful BLE rename broadcasts deviceChange inside editBleDeviceAliasName and again
        // at the end of this method.
        if (device.getConnectionType() == HardwareConnectionType.BLE) {
            changed[0] = editBleDeviceAliasName((HomeBleDevice) device, newName);
        } else if (device.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
            // Every virtual device on the WEBSOCKET connection must be a VirtualPrivifenRemote, or
            // the cast throws.
            if (device.getDeviceType().isVirtual()) {
                changed[0] = wifiDeviceManager.editVirtualDeviceAliasName((VirtualPrivifenRemote) device, newName);
            } else {
                changed[0] = editWifiDeviceAliasName((WifiDevice) device, newName);
            }
        } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
            // This call returns nothing here, so changed stays false on this path. The rename
            // notification for these devices comes from onTuyaDeviceRenamed instead.
            tuyaManager.renameDevice((TuyaDevice) device, newName);
        }
        if (changed[0]) {
            deviceChangeBroadcast(device.getUuid());
            mListener.onDeviceAliasNameChanged(device, oldName, newName, userObj == null ? SubjectType.GATEWAY : SubjectType.USER, userObj);
        }
    }

    /**
     * Writes to the database first and sets the in-memory config only on success, so a failed
     * write leaves the device untouched. The cast means the device must be a WifiDevice. Unlike
     * editCurtainDeviceChannelsNum, it does not tell the caller whether the write succeeded.
     */
    public void editDeviceConfiguration(HomeDevice device, BaseDeviceConfig configObj) {
        if (!mDbHandler.editWifiDeviceConfig((WifiDevice) device, configObj)) return;
        device.setDeviceConfig(configObj);
        deviceChangeBroadcast(device.getUuid());
    }

    /**
     * Asks the Wi-Fi manager to rebuild its device list. No broadcast or listener call is made
     * here.
     */
    public void updatePairedWifiDevices() {
        wifiDeviceManager.updateWifiDeviceList();
    }

    /**
     * Returns false and keeps the old alias when the database write fails. Unlike the BLE variant,
     * it sends no broadcast itself and leaves that to editDeviceAliasName.
     */
    public boolean editWifiDeviceAliasName(WifiDevice device, String newName) {
        if (!mDbHandler.editWifiDeviceName(device, newName)) {
            return false;
        }
        device.setAliasName(newName);
        return true;
    }

    /**
     * Same write-then-apply order as editDeviceConfiguration, but it returns whether the database
     * accepted the config so callers can react to a failed write.
     */
    public boolean editCurtainDeviceChannelsNum(HomeDevice device, BaseDeviceConfig configObj) {
        if (!mDbHandler.editWifiDeviceConfig((WifiDevice) device, configObj)) {
            return false;
        }
        device.setDeviceConfig(configObj);
        deviceChangeBroadcast(device.getUuid());
        return true;
    }

    /**
     * Keys the database update by the BLE address, not the uuid, and broadcasts deviceChange
     * itself after updating the alias in memory.
     */
    public boolean editBleDeviceAliasName(HomeBleDevice device, String newName) {

        if (!mDbHandler.editBleDeviceName(device.getAddress(), newName)) return false;
        device.getAliasName();
        device.setAliasName(newName);
        deviceChangeBroadcast(device.getUuid());
        return true;
    }


    /**
     * Asks the matching manager to remove the device, then broadcasts the removal at once without
     * waiting for a manager callback. Unknown connection types return before broadcasting. The BLE
     * and tuya removal callbacks below also broadcast removal whenever the managers invoke them.
     */
    public void removeDeviceFromBounded(HomeDevice device, UserObj user) {
        if (device.getConnectionType() == HardwareConnectionType.BLE) {
            bleDeviceManager.removeDeviceFromPaired(device, user);
        } else if (device.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
            wifiDeviceManager.removeDevice(device.getUuid(), user);
        } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
            tuyaManager.removeTuyaDevice((TuyaDevice) device, user);
        } else return;
        deviceRemovedSuccessfullyBroadcast(device.getUuid());
    }

    public VirtualPrivifenRemote getPairedRemote(String uuid) {
        return wifiDeviceManager.getPairRemote(uuid);
    }

    /**
     * Tries BLE, then Wi-Fi, then tuyaManager and returns the first non-null result, or null from
     * the last lookup. The same string goes to all three lookups, so it must be the key each
     * manager expects. getFromPairedDeviceWithUuid follows the same order.
     */
    public HomeDevice getDevice(String address) {
        HomeDevice device;

        device = bleDeviceManager.getPairedDevice(address);
        if (device != null) return device;

        device = wifiDeviceManager.getPairDevice(address);
        if (device != null) return device;

        return tuyaManager.getPairedDevice(address);
    }

    /**
     * Opens or extends a search window and starts each platform's search for its share of the
     * requested types. Returns 300, the window length in seconds, matching the 300000 ms timer.
     * Synchronized on the controller, so overlapping calls do not interleave their updates to
     * searchDeviceType and whoSearchDevice.
     */
    public synchronized long startSearchDevice(List<HomeDeviceType> deviceTypeList, String ssid, String password, String bssid, SmartHomeConfiguration config, UserObj userObj) throws AddDeviceException {
        // Cancelling before start resets the countdown, so a second request two minutes into a
        // window leaves a full five minutes from that second request.
        if (broadcastFoundDeviceTimer != null) broadcastFoundDeviceTimer.cancel();
        // Types build up across calls in one window. For example, a search for PLUG followed by
        // one for DOOR leaves both in the set until onFinish clears it.
        searchDeviceType.addAll(deviceTypeList);
        if (!broadcastFoundDevice.get())
            broadcastFoundDevice.set(true);

        broadcastFoundDeviceTimer.start();
        // Searchers are stored before any platform search starts, so found callbacks that arrive
        // at once can already look up who asked.
        storeWhoIsSearching(deviceTypeList, userObj);
        // The has-checks read the whole accumulated set, but each list below is built only from
        // this call's deviceTypeList. If an earlier call added DOOR and this call asks only for
        // PLUG, this branch still runs, with an empty BLE list.
        if (hasBleDeviceTypeInSearching()) {
            List<HomeDeviceType> bleDeviceType = new ArrayList<>();
            for (int i = 0; i < deviceTypeList.size(); i++) {
                if (deviceTypeList.get(i).isBle())
                    bleDeviceType.add(deviceTypeList.get(i));
            }
            // Rethrows unchanged. A failure here skips the Wi-Fi and tuya searches but leaves the
            // timer running and the types and searchers recorded.
            try {
                bleDeviceManager.startSearch(bleDeviceType);
            } catch (AddDeviceException e) {
                throw e;
            }
        }

        if (hasWifiDeviceTypeInSearching()) {
            // Converts by the shared integer value, so every HomeDeviceType that passes
            // isWifiPlatform needs a WifiDeviceType with the same value.
            List<WifiDeviceType> wifiDeviceList = new ArrayList<>();
            for (int i = 0; i < deviceTypeList.size(); i++) {
                if (deviceTypeList.get(i).isWifiPlatform())
                    wifiDeviceList.add(WifiDeviceType.fromInt(deviceTypeList.get(i).getValue()));
            }
            try {
                // The Wi-Fi search takes the window length in milliseconds; the tuya search below
                // takes it in seconds (300).
                wifiDeviceManager.startSearch(wifiDeviceList, 300000L, ssid, password, bssid, config);
            } catch (AddDeviceException e) {
                throw e;
            }
        }

        if (hasTuyaDeviceTypeInSearching()) {
            // Converted by integer value like the Wi-Fi types. Only TUYA_REMOTE makes
            // hasTuyaDeviceTypeInSearching true, but this list keeps every type flagged
            // isTuyaPlatform.
            List<TuyaDeviceType> tuyaTypes = new ArrayList<>();
            for (int i = 0; i < deviceTypeList.size(); i++) {
                if (deviceTypeList.get(i).isTuyaPlatform())
                    tuyaTypes.add(TuyaDeviceType.fromInt(deviceTypeList.get(i).getValue()));
            }
            tuyaManager.startSearch(tuyaTypes, ssid, password, config, 300);
        }
        return 300L;
    }

    /**
     * Creates the map even when userObj is null, so a search without a user still leaves a
     * non-null, possibly empty map for onFinish. With a user, each requested type's set gains that
     * user; a repeat search by the same user adds no duplicate.
     */
    private void storeWhoIsSearching(List<HomeDeviceType> deviceTypeList, UserObj userObj) {
        if (whoSearchDevice == null)
            whoSearchDevice = new HashMap<>();

        if (userObj != null) {
            for (HomeDeviceType type : deviceTypeList) {
                Set<UserObj> userSet = whoSearchDevice.get(type);
                if (userSet == null)
                    userSet = new ArraySet<>();
                userSet.add(userObj);
                // The put matters for a newly created set; for an existing set it stores the same
                // object again.
                whoSearchDevice.put(type, userSet);
            }
        }
    }


    /**
     * Only MOTION and DOOR count as BLE here. The type lists in startSearchDevice use isBle, so
     * the two must agree for the BLE search to receive types.
     */
    private boolean hasBleDeviceTypeInSearching() {
        return searchDeviceType.contains(HomeDeviceType.MOTION) ||
                searchDeviceType.contains(HomeDeviceType.DOOR);
    }

    /**
     * Any listed type starts the Wi-Fi search. A new Wi-Fi device type must be added here as well
     * as pass isWifiPlatform, or startSearchDevice skips the Wi-Fi branch for it.
     */
    private boolean hasWifiDeviceTypeInSearching() {
        return searchDeviceType.contains(HomeDeviceType.PLUG) ||
                searchDeviceType.contains(HomeDeviceType.SINGLE_POLE_SWITCH) ||
                searchDeviceType.contains(HomeDeviceType.THREE_POLE_SWITCH) ||
                searchDeviceType.contains(HomeDeviceType.FOUR_POLE_SWITCH) ||
                searchDeviceType.contains(HomeDeviceType.DPST) ||
                searchDeviceType.contains(HomeDeviceType.IR_REMOTE) ||
                searchDeviceType.contains(HomeDeviceType.SEDNA_THERMOSTAT) ||
                searchDeviceType.contains(HomeDeviceType.SIREN) ||
                searchDeviceType.contains(HomeDeviceType.MARSUS_THERMOSTAT) ||
                searchDeviceType.contains(HomeDeviceType.SCENARIO_SWITCH) ||
                searchDeviceType.contains(HomeDeviceType.CURTAIN) ||
                searchDeviceType.contains(HomeDeviceType.RELAY4) ||
                searchDeviceType.contains(HomeDeviceType.AUDIO_CONTROLLER) ||
                searchDeviceType.contains(HomeDeviceType.EVAPORATE_COOLER) ||
                searchDeviceType.contains(HomeDeviceType.WIFI_DOOR_SENSOR) ||
                searchDeviceType.contains(HomeDeviceType.WIFI_MOTION_SENSOR) ||
                searchDeviceType.contains(HomeDeviceType.MULTI_PURPOSE_SENSOR) ||
                searchDeviceType.contains(HomeDeviceType.TOILET_SWITCH) ||
                searchDeviceType.contains(HomeDeviceType.DOOR_BELL) ||
                searchDeviceType.contains(HomeDeviceType.ELEVATOR_SWITCH) ||
                searchDeviceType.contains(HomeDeviceType.CURTAIN_LAMP) ||
                searchDeviceType.contains(HomeDeviceType.PRIVIFEN_THERMOSTAT);
    }

    /**
     * TUYA_REMOTE is the only type checked here. It decides whether the tuya search starts and
     * whether onFinish stops it.
     */
    private boolean hasTuyaDeviceTypeInSearching() {
        return searchDeviceType.contains(HomeDeviceType.TUYA_REMOTE);
    }

    /**
     * Sends one searchFinished intent per type in the window, each with that type's integer value.
     * Three searched types give three intents.
     */
    private void broadcastSearchFinished() {
        for (HomeDeviceType homeDeviceType : searchDeviceType) {
            Intent intent = new Intent("searchFinished");
            intent.putExtra("deviceType", homeDeviceType.getValue());
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Looks in BLE, then the Wi-Fi paired map, then the tuya paired map. Null means no manager
     * knows the uuid. The Wi-Fi step walks the keys for one equal to uuid, so its cost grows with
     * the number of paired Wi-Fi devices.
     */
    public String getDeviceAliasName(String uuid) {
        String aliasName = bleDeviceManager.getAliasDeviceName(uuid);
        if (aliasName != null) return aliasName;
        ConcurrentHashMap<String, HomeDevice> wifiDevices = wifiDeviceManager.getPairedWifiDevices();
        for (String wifiUuid : wifiDevices.keySet()) {
            if (wifiUuid.equals(uuid)) {
                return wifiDevices.get(wifiUuid).getAliasName();
            }
        }
        HashMap<String, TuyaDevice> tuyaDevices = tuyaManager.getPairedTuyaDevices();
        TuyaDevice tuyaDevice = tuyaDevices.get(uuid);
        if (tuyaDevice != null)
            return tuyaDevice.getAliasName();
        return null;
    }

    /**
     * Passes the ESP smart-config outcome on as a NewEspTouchConfig broadcast with bssid, address,
     * cancel and success values. Nothing goes to the listener.
     */
    @Override
    public void onEsptouchResult(IEsptouchResult result) {
        Intent intent = new Intent("NewEspTouchConfig");
        intent.putExtra("bssid", result.getBssid());
        intent.putExtra("ip", result.getInetAddress());
        intent.putExtra("isCancel", result.isCancelled());
        intent.putExtra("success", result.isSuc());
        mContext.sendBroadcast(intent);
    }

    /**
     * Refreshes the next suggested names for this type from the updated paired list, then hands
     * the listener the user who asked to pair. Removing the entry also means the 30-second timeout
     * later finds nothing and stays silent.
     */
    @Override
    public void onWifiDevicePaired(WifiDevice device) {
        DeviceNameManager.INSTANCE.refreshNextNames(device.getDeviceType(), getPairedDeviceList());
        UserObj whoPair = whoPairDevice != null ? whoPairDevice.remove(device.getDeviceId()) : null;
        if (mListener != null) {
            mListener.onWifiDevicePaired(device, whoPair);
        }
    }

    /**
     * Every found device gets a display name for searching, but the listener hears of it only if
     * its type is in the current window's set. Searchers come from whoSearchDevice and may be
     * null.
     */
    @Override
    public void onWifiDeviceFound(WifiDevice device) {
        Set<UserObj> searchUserList = whoSearchDevice != null ? whoSearchDevice.get(device.getDeviceType()) : null;
        // The name is the brand, a hyphen and the hash code of the IP address string, so a device
        // keeps the same search name for as long as its address stays the same.
        device.setNameWhenSearching(generateNameForSearching(device, device.getIpAddress()));
        // With no braces this if guards the whole nested if below, so found devices of types
        // outside the window are named but never reported.
        if(searchDeviceType.contains(device.getDeviceType()))
        if (mListener != null) {
            mListener.onWifiDeviceFound(device, searchUserList);
        }
    }

    /**
     * Broadcasts first, then gives the listener the initial states of both channels and the LED
     * color exactly as reported.
     */
    @Override
    public void onWifiDpstInitialized(DpstWifiDevice device, PoleSwitchState state1, PoleSwitchState state2, TitanSwitchColor switchColor) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) {
            mListener.onWifiDpstInitialized(device, state1, state2, switchColor);
        }
    }

    /**
     * Reports only changed channels and marks an unchanged one DONTCARE. For example,
     * channel1Changed true and channel2Changed false gives (newState1, DONTCARE). When neither
     * changed, the listener is skipped but the broadcast below still goes out.
     */
    @Override
    public void onWifiDpstChanged(DpstWifiDevice device, PoleSwitchState newState1, PoleSwitchState newState2, boolean channel1Changed, boolean channel2Changed, String who) {
        if (mListener != null) {
            if (channel1Changed && channel2Changed) {
                mListener.onWifiDpstDeviceChanged(device, newState1, newState2, who);
            } else {
                if (channel1Changed && !channel2Changed) {
                    mListener.onWifiDpstDeviceChanged(device, newState1, PoleSwitchState.DONTCARE, who);
                } else if (!channel1Changed && channel2Changed) {
                    mListener.onWifiDpstDeviceChanged(device, PoleSwitchState.DONTCARE, newState2, who);
                }
            }
        }
        deviceChangeBroadcast(device.getUuid());
    }

    /**
     * changedByUser is not passed on; the listener gets the state and isConnectionRequest only.
     * The broadcast follows the listener call.
     */
    @Override
    public void onWifiPlugChanged(PlugWifiDevice device, PlugState plugState, boolean changedByUser, boolean isConnectionRequest) {
        if (mListener != null) {
            mListener.onWifiPlugChanged(device, plugState, isConnectionRequest);
        }
        deviceChangeBroadcast(device.getUuid());
    }

    @Override
    public void onWifiSirenChanged(WifiSirenDevice device, boolean power, int mode, boolean flash, boolean voice, boolean vibration, boolean alarmDuration, boolean delay, boolean light, String who) {
        if (mListener != null) {
            mListener.onWifiSirenChanged(device, power, mode, flash, voice, vibration, alarmDuration, delay, light, who);
        }
        deviceChangeBroadcast(device.getUuid());
    }

    /**
     * Converts the Wi-Fi connection enum to the shared ConnectionState by integer value, so both
     * enums must use the same values for each state. The listener and the broadcast get the same
     * converted state.
     */
    @Override
    public void onWifiDeviceConnectionChanged(WifiDevice device, WifiDeviceConnectionState connectionState) {
        if (mListener != null) {
            mListener.onDeviceConnectionStateChange(device, ConnectionState.fromValue(connectionState.getValue()));
        }
        deviceConnectionChangeBroadcast(device.getUuid(), ConnectionState.fromValue(connectionState.getValue()));
    }

    /**
     * Refreshes the suggested names from the list left after removal. It passes null as the
     * remover because this callback carries no user, and it sends no removal broadcast here.
     */
    @Override
    public void onWifiDeviceRemoved(HomeDevice device) {
        DeviceNameManager.INSTANCE.refreshNextNames(device.getDeviceType(), getPairedDeviceList());
        if (mListener != null) {
            mListener.onWifiDeviceRemoved(device, null);
        }
    }

    /**
     * Battery or power percentage goes only to the listener; no change broadcast is sent.
     */
    @Override
    public void onWifiPowerChanged(WifiDevice device, int percent) {
        if (mListener != null)
            mListener.onWifiDevicePowerChanged(device, percent);

    }

    /**
     * Broadcasts the device's current OTA state before forwarding the progress notification, so
     * the UI and the listener both learn of the same step.
     */
    @Override
    public void onWifiOtaProgressReceived(WifiDevice device, OtaProgressNotification notification) {
        broadcastOtaStateChanged(device, device.getOtaState());
        if (mListener != null)
            mListener.onWifiDeviceOtaProgressReceived(device, notification);
    }

    @Override
    public void onWifiDeviceFirmwareUpdatedSuccessfully(WifiDevice device) {
        if (mListener != null) {
            mListener.onWifiDeviceFirmwareUpdatedSuccessfully(device);
        }
    }

    /**
     * Passes on the Wi-Fi manager's request for a remote token with no arguments.
     */
    @Override
    public void onGetRemoteToken() {
        mListener.onWifiRemoteNeedToken();
    }

    @Override
    public void onSinglePoleSwitchInitialized(SinglePoleSwitchDevice device, PoleSwitchState newState, TitanSwitchColor switchColor) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) {
            mListener.onWifiSinglePoleSwitchInitialized(device, newState, switchColor);
        }
    }

    /**
     * Forwards only changes flagged byUser, while the broadcast goes out for every change. A
     * change from the device itself therefore updates the UI but is not reported to the listener.
     */
    @Override
    public void onWifiSinglePoleSwitchChanged(SinglePoleSwitchDevice device, PoleSwitchState newState, boolean byUser, String who) {
        if (mListener != null && byUser) {
            mListener.onWifiSinglePoleSwitchChanged(device, newState, who);
        }
        deviceChangeBroadcast(device.getUuid());
    }

    @Override
    public void onThreePoleSwitchInitialized(ThreePoleSwitchDevice device, PoleSwitchState newState1, PoleSwitchState newState2, PoleSwitchState newState3, TitanSwitchColor switchColor) {
        deviceChangeBroadcast(device.getUuid());
        mListener.onWifiThreePoleSwitchInitialized(device, newState1, newState2, newState3, switchColor);
    }

    /**
     * Each pole not changed by the user becomes DONTCARE. For example, byUser1 true with the
     * others false yields (newState1, DONTCARE, DONTCARE). The listener is called even when no
     * flag is set and then gets three DONTCARE values.
     */
    @Override
    public void onWifiThreePoleSwitchChanged(ThreePoleSwitchDevice device, PoleSwitchState newState1, PoleSwitchState newState2, PoleSwitchState newState3, boolean byUser1, boolean byUser2, boolean byUser3, String who) {
        deviceChangeBroadcast(device.getUuid());
        PoleSwitchState state1 = PoleSwitchState.DONTCARE, state2 = PoleSwitchState.DONTCARE, state3 = PoleSwitchState.DONTCARE;
        if (mListener != null) {
            state1 = byUser1 ? newState1 : PoleSwitchState.DONTCARE;
            state2 = byUser2 ? newState2 : PoleSwitchState.DONTCARE;
            state3 = byUser3 ? newState3 : PoleSwitchState.DONTCARE;
        }
        mListener.onWifiThreePoleSwitchChanged(device, state1, state2, state3, who);
    }

    @Override
    public void onWifiFourPoleSwitchInitialized(FourPoleSwitchDevice device, PoleSwitchState poleSwitchState1, PoleSwitchState poleSwitchState2, PoleSwitchState poleSwitchState3, PoleSwitchState poleSwitchState4, TitanSwitchColor switchColor) {
        deviceChangeBroadcast(device.getUuid());
        mListener.onWifiFourPoleSwitchInitialized(device, poleSwitchState1, poleSwitchState2, poleSwitchState3, poleSwitchState4, switchColor);
    }

    /**
     * The same masking for four poles. For example, byUser3 alone yields (DONTCARE, DONTCARE,
     * newState3, DONTCARE). The broadcast is sent after the listener call.
     */
    @Override
    public void onWifiFourPoleSwitchChanged(FourPoleSwitchDevice device, PoleSwitchState newState1, PoleSwitchState newState2, PoleSwitchState newState3, PoleSwitchState newState4, boolean byUser1, boolean byUser2, boolean byUser3, boolean byUser4, String who) {
        PoleSwitchState state1 = PoleSwitchState.DONTCARE, state2 = PoleSwitchState.DONTCARE, state3 = PoleSwitchState.DONTCARE, state4 = PoleSwitchState.DONTCARE;
        if (mListener != null) {
            state1 = byUser1 ? newState1 : PoleSwitchState.DONTCARE;
            state2 = byUser2 ? newState2 : PoleSwitchState.DONTCARE;
            state3 = byUser3 ? newState3 : PoleSwitchState.DONTCARE;
            state4 = byUser4 ? newState4 : PoleSwitchState.DONTCARE;
            mListener.onWifiFourPoleSwitchChanged(device, state1, state2, state3, state4, who);
        }
        deviceChangeBroadcast(device.getUuid());
    }

    /**
     * Masks unchanged fields: states become DONTCARE and percentages -1. For example, only
     * percent2Changed with percent2 40 gives (DONTCARE, DONTCARE, -1, 40). calibrationChanged is
     * passed through without masking.
     */
    @Override
    public void onCurtain2DeviceChanged(CurtainDevice device, CurtainState state1, CurtainState state2, int percent1, int percent2, boolean state1Changed, boolean state2Changed, boolean percent1Changed, boolean percent2Changed, boolean calibrationChanged, String who) {
        CurtainState newState1 = CurtainState.DONTCARE, newState2 = CurtainState.DONTCARE;
        int curtainPercent1 = -1, curtainPercent2 = -1;
        if (state1Changed)
            newState1 = state1;
        if (state2Changed)
            newState2 = state2;
        if (percent1Changed)
            curtainPercent1 = percent1;
        if (percent2Changed)
            curtainPercent2 = percent2;
        if (mListener != null)
            mListener.onCurtain2Changed(device, newState1, newState2, curtainPercent1, curtainPercent2, calibrationChanged, who);
        deviceChangeBroadcast(device.getUuid());
    }

    /**
     * Passes broadcastToClient and clientId on untouched and sends the change broadcast after the
     * listener call.
     */
    @Override
    public void onCurtainColorChanged(WifiDevice who, TitanSwitchColor switchColor, boolean broadcastToClient, String clientId) {
        mListener.onCurtainColorChanged(who, switchColor, broadcastToClient, clientId);
        deviceChangeBroadcast(who.getUuid());
    }

    /**
     * Only broadcasts the new OTA state; the listener is not called for OTA state changes, only
     * for progress and success.
     */
    @Override
    public void onWifiDeviceOtaChanged(WifiDevice device, WifiDevice.OtaState state) {
        broadcastOtaStateChanged(device, state);
    }

    /**
     * Uses the keys device-uuid and ota-state, not the deviceChangeUuid key of the other
     * broadcasts.
     */
    private void broadcastOtaStateChanged(WifiDevice device, WifiDevice.OtaState state) {
        Intent intent = new Intent("DeviceOtaStateChanged");
        intent.putExtra("device-uuid", device.getUuid());
        intent.putExtra("ota-state", state.getValue());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onLampSwitchColorChanged(WifiDevice who, TitanSwitchColor switchColor, String clientId) {
        mListener.onLampSwitchColorChanged(who, switchColor, clientId);
        deviceChangeBroadcast(who.getUuid());
    }

    /**
     * Passes the prepared SSID response and the requesting users on to the listener unchanged.
     * getAvailableSsid starts this round trip.
     */
    @Override
    public void onAvailableSsidPrepared(ClientConnectedSsidResponse dto, List<UserObj> userObjList) {
        mListener.onAvailableWifiSsidPrepared(dto, userObjList);
    }

    /**
     * The fan-coil, warm-water and evaporative-cooler callbacks from here to the fan-coil
     * temperature callback all broadcast deviceChange first and then forward their arguments
     * unchanged. Unlike the pole switches, their changed flags go to the listener unmasked.
     */
    @Override
    public void onFanCoilMarsusInitialized(FanCoilMarsusDevice device, boolean power, int temperature, int setPoint, FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onFanCoilMarsusInitialized(device, power, temperature, setPoint, mode, fanSpeed);
    }

    @Override
    public void onFanCoilMarsusStateChanged(FanCoilMarsusDevice device, boolean power, FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed, boolean powerChanged, boolean modeChanged, boolean fanSpeedChanged) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onFanCoilMarsusStateChanged(device, power, mode, fanSpeed, powerChanged, modeChanged, fanSpeedChanged);
    }

    @Override
    public void onWarmWaterPackageMarsusInitialized(WarmWaterPackageDevice device, boolean power, int temperature, int setPoint, WarmWaterPackageDevice.Mode mode) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onWarmWaterPackageMarsusInitialized(device, power, temperature, setPoint, mode);
    }

    @Override
    public void onWarmWaterPackageMarsusStateChanged(WarmWaterPackageDevice device, boolean power, int temperature, int setPoint, WarmWaterPackageDevice.Mode mode, boolean powerChanged, boolean temperatureChanged, boolean setPointChanged, boolean modeChanged) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)
            mListener.onWarmWaterPackageMarsusStateChanged(device, power, temperature, setPoint, mode, powerChanged, temperatureChanged, setPointChanged, modeChanged);
    }

    @Override
    public void onEvaporativeCoolerMarsusInitialized(EvaporativeCoolerMarsusDevice device, boolean power, int temperature, int setPoint, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onEvaporativeCoolerMarsusInitialized(device, power, temperature, setPoint, mode, fanSpeed, pump);
    }

    @Override
    public void onEvaporativeCoolerMarsusStateChanged(EvaporativeCoolerMarsusDevice device, boolean power, int temperature, int setPoint, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump, boolean powerChanged, boolean temperatureChanged, boolean setPointChanged, boolean modeChanged, boolean fanSpeedChanged, boolean pumpChanged) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)
            mListener.onEvaporativeCoolerMarsusStateChanged(device, power, temperature, setPoint, mode, fanSpeed, pump, powerChanged, temperatureChanged, setPointChanged, modeChanged, fanSpeedChanged, pumpChanged);
    }

    /**
     * Old and new values are both passed on, so the listener can work out the direction of the
     * set-point change.
     */
    @Override
    public void onFanCoilMarsusSetPointChanged(FanCoilMarsusDevice device, int oldValue, int newValue) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onFanCoilMarsusSetPointChanged(device, oldValue, newValue);
    }

    @Override
    public void onFanCoilMarsusTemperatureChanged(FanCoilMarsusDevice device, int oldValue, int newValue) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onFanCoilMarsusTemperatureChanged(device, oldValue, newValue);
    }

    /**
     * The listener methods for this thermostat have names that differ from these callbacks.
     * Initial temperatures arrive as float here, while the change callbacks below carry double
     * values.
     */
    @Override
    public void onVolkanInitialized(VolkanThermostatDevice device, boolean power, float temperature, float setPoint, VolkanThermostatDevice.VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting mode, VolkanThermostatDevice.VolkanFanSetting fan) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onVolkanSednaInitialized(device, power, temperature, setPoint, scenario, mode, fan);
    }

    @Override
    public void onVolkanStateChanged(VolkanThermostatDevice device, boolean power, VolkanThermostatDevice.VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting mode, VolkanThermostatDevice.VolkanFanSetting fan, boolean powerChanged, boolean scenarioChanged, boolean modeChanged, boolean fanChanged) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onVolkanSednaStateChanged(device, power, scenario, mode, fan, powerChanged, scenarioChanged, modeChanged, fanChanged);
    }

    @Override
    public void onVolkanSetPointChanged(VolkanThermostatDevice device, double oldValue, double newValue) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) {
            mListener.onVolkanSetPointChanged(device, oldValue, newValue);
        }
    }

    @Override
    public void onVolkanTemperatureChanged(VolkanThermostatDevice device, double oldValue, double newValue) {
        deviceChangeBroadcast(device.getUuid());
        // Logs the new temperature at debug level before forwarding it.
        Log.d(TAG, "onVolkanTemperatureChanged: volkanDama " + newValue);
        if (mListener != null) mListener.onVolkanTemperatureChanged(device, oldValue, newValue);
    }

    /**
     * The name-change callbacks for four-, two- and single-pole switches broadcast first and
     * forward the per-pole names and changed flags, plus the result and clientId, unchanged.
     */
    @Override
    public void onFourPoleSwitchNameChanged(FourPoleSwitchDevice device, boolean pole1NameChanged, Boolean result, String pole1, String pole2, String pole3, String pole4, boolean pole1Changed, boolean pole2Changed, boolean pole3Changed, boolean pole4Changed, String clientId) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onFourPoleSwitchNameChanged(device, pole1NameChanged, result, pole1, pole2, pole3, pole4, pole1Changed, pole2Changed, pole3Changed, pole4Changed, clientId);
    }

    @Override
    public void onDoublePoleSwitchNameChanged(DpstWifiDevice device, boolean channel1NameChanged, Boolean result, String channel1, String channel2, boolean channel1Changed, boolean channel2Changed, String clientId) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onDoublePoleSwitchNameChanged(device, channel1NameChanged, result, channel1, channel2, channel1Changed, channel2Changed, clientId);
    }

    @Override
    public void onSinglePoleSwitchNameChanged(SinglePoleSwitchDevice device, boolean channel1NameChanged, Boolean result, String channel1, boolean channel1Changed, String clientId) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)mListener.onSinglePoleSwitchNameChanged(device, channel1NameChanged, result, channel1, channel1Changed, clientId);
    }

    /**
     * Forwards the colors, the per-switch changed flags and the room-color flag as received, after
     * the change broadcast.
     */
    @Override
    public void onScenarioSwitchChanged(ScenarioSwitchDevice dto, TitanSwitchColor[] colors, boolean useRoomColor, boolean[] switchStateChanged, boolean colorChanged, String clientId) {
        deviceChangeBroadcast(dto.getUuid());
        if (mListener != null) mListener.onScenarioSwitchChanged(dto, colors, useRoomColor, switchStateChanged, colorChanged, clientId);
    }

    /**
     * Sends no broadcast. It only forwards the action mode, the delay in milliseconds and the
     * scenario that the switch activated.
     */
    @Override
    public void onScenarioSwitchActionActivated(ScenarioSwitchDevice device, int actionMode, long timeToDelayInMillis, ScenarioObject scenarioObject) {
        if (mListener != null) mListener.onScenarioSwitchActionActivated(device, actionMode, timeToDelayInMillis, scenarioObject);
    }

    @Override
    public void onScenarioSwitchActionChanged(ScenarioSwitchDevice device, ArrayList<Boolean> changedSwitches) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onScenarioSwitchActionChanged(device, changedSwitches);
    }

    @Override
    public void onRelayDeviceInitialized(RelayWifiDevice device) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)mListener.onRelayDeviceInitialized(device);
    }

    /**
     * Broadcasts first, then masks unchanged poles to DONTCARE as the switch callbacks do. For
     * example, only pole4Changed yields (DONTCARE, DONTCARE, DONTCARE, pole4State).
     */
    @Override
    public void onRelayDeviceChanged(RelayWifiDevice device, PoleSwitchState pole1State, PoleSwitchState pole2State, PoleSwitchState pole3State, PoleSwitchState pole4State, boolean pole1Changed, boolean pole2Changed, boolean pole3Changed, boolean pole4Changed, String clientId) {
        deviceChangeBroadcast(device.getUuid());
        PoleSwitchState pole1Result = PoleSwitchState.DONTCARE, pole2Result = PoleSwitchState.DONTCARE, pole3Result = PoleSwitchState.DONTCARE, pole4Result = PoleSwitchState.DONTCARE;
        if (mListener != null) {
            pole1Result = pole1Changed ? pole1State : PoleSwitchState.DONTCARE;
            pole2Result = pole2Changed ? pole2State : PoleSwitchState.DONTCARE;
            pole3Result = pole3Changed ? pole3State : PoleSwitchState.DONTCARE;
            pole4Result = pole4Changed ? pole4State : PoleSwitchState.DONTCARE;
            mListener.onWifiRelayStateChanged(device, pole1Result, pole2Result, pole3Result, pole4Result, clientId);
        }
    }

    /**
     * isInterlockEnabled is a boxed Boolean and is forwarded as received, null included.
     */
    @Override
    public void onRelayDeviceSettingChanged(RelayWifiDevice who, Boolean isInterlockEnabled, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onRelayDeviceSettingChanged(who, isInterlockEnabled, clientId);
    }

    @Override
    public void onRelayChannelNameChanged(RelayWifiDevice device, boolean useCustomNameChanged, boolean useCustomName, String pole1Name, String pole2Name, String pole3Name, String pole4Name, boolean pole1NameChanged, boolean pole2NameChanged, boolean pole3NameChanged, boolean pole4NameChanged, String clientId) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onRelayChannelNameChanged(device, useCustomNameChanged, useCustomName, pole1Name, pole2Name, pole3Name, pole4Name, pole1NameChanged, pole2NameChanged, pole3NameChanged, pole4NameChanged, clientId);
    }

    /**
     * This callback and the next two receive no flag; they read isUseRoomColor back from the
     * device. The device must already hold the new value when the callback fires.
     */
    @Override
    public void onSinglePoleSwitchUseRoomColorChanged(SinglePoleSwitchDevice who, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onLampUseRoomColorChanged(who, who.isUseRoomColor(), clientId);
    }

    @Override
    public void onDpstUseRoomColorChanged(DpstWifiDevice who, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onLampUseRoomColorChanged(who, who.isUseRoomColor(), clientId);
    }

    @Override
    public void onFourPoleSwitchUseRoomColorChanged(FourPoleSwitchDevice who, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onLampUseRoomColorChanged(who, who.isUseRoomColor(), clientId);
    }

    @Override
    public void onCurtainUseRoomColorChanged(CurtainDevice who, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onCurtainUseRoomColorChanged(who, clientId);
    }

    /**
     * Only broadcasts. The listener is not told when a Wi-Fi device's room changes.
     */
    @Override
    public void onRoomOfDeviceChanged(WifiDevice who, Room room) {
        deviceChangeBroadcast(who.getUuid());
    }

    /**
     * The audio-controller callbacks below broadcast deviceChange before forwarding, except the
     * resource request and the error callback, which only forward.
     */
    @Override
    public void onAudioControllerZoneNameChanged(AudioControllerDevice who, String[] jointedZoneNames, String[] booleanStringListOfZonesMustToShow, Boolean[] isZoneJointedToRoomList, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onAudioControllerZoneNameChanged(who, jointedZoneNames, booleanStringListOfZonesMustToShow, isZoneJointedToRoomList, clientId);
    }

    @Override
    public void onAudioControllerStateInitialized(AudioControllerDevice who) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onAudioControllerStateInitialized(who);
    }

    @Override
    public void onAudioControllerPowerChanged(AudioControllerDevice who, boolean power, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) {
            mListener.onAudioControllerPowerChanged(who, power, clientId);
        }
    }

    @Override
    public void onAudioControllerModeChanged(AudioControllerDevice who, AudioControllerMode mode, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)
            mListener.onAudioControllerModeChanged(who, mode, clientId);
    }

    @Override
    public void onAudioControllerZoneChanged(AudioControllerDevice who, Boolean[] connectedZoneToRoom, Boolean[] connectList, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onAudioControllerZoneChanged(who, connectedZoneToRoom, connectList, clientId);
    }

    @Override
    public void onAudioControllerRepeatTypeChanged(AudioControllerDevice who, PlayerRepeatType repeatType, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onAudioControllerRepeatTypeChanged(who, repeatType, clientId);
    }

    @Override
    public void onAudioControllerShuffleChanged(AudioControllerDevice who, boolean isShuffle, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onAudioControllerShuffleChanged(who, isShuffle, clientId);
    }

    @Override
    public void onAudioControllerVolumeChanged(AudioControllerDevice who, int volume, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onAudioControllerVolumeChanged(who, volume, clientId);
    }

    @Override
    public void onAudioControllerMuteChanged(AudioControllerDevice who, boolean mute, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onAudioControllerMuteChanged(who, mute, clientId);
    }

    @Override
    public void onAudioControllerMusicListPointerChanged(AudioControllerDevice who, int newPointer, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onAudioControllerMusicListPointerChanged(who, newPointer, clientId);
    }

    /**
     * Hands the device's MusicManagerListener to the listener unchanged and sends no broadcast.
     */
    @Override
    public void onAudioControllerRequireResource(AudioControllerDevice who, MusicManagerListener listener) {
        if (mListener != null) {
            mListener.onAudioControllerRequireResource(who, listener);
        }
    }

    @Override
    public void onAudioControllerPlayListChanged(AudioControllerDevice who, List<TrackItem> trackItemList, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onAudioControllerPlayListChanged(who, trackItemList, clientId);
    }

    @Override
    public void onAudioControllerPlayingStateChanged(AudioControllerDevice who, boolean isPlaying, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onAudioControllerPlayingStateChanged(who, isPlaying, clientId);
    }

    @Override
    public void onAudioControllerTrackPassedTimeChanged(AudioControllerDevice who) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onAudioControllerTrackPassedTimeChanged(who);
    }

    @Override
    public void onAudioControllerErrorOccurred(AudioControllerDevice audioDevice, String error) {
        if (mListener != null)mListener.onAudioControllerErrorOccurred(audioDevice, error);
    }

    /**
     * Passes the remote request to the listener with no broadcast.
     */
    @Override
    public void onRemoteGetDataFromServer(RemoteRequest remoteRequest) {
        if (mListener != null) {
            mListener.onRemoteGetDataFromServer(remoteRequest);
        }
    }

    /**
     * Announces the new virtual remote as a paired device and also marks its parent remote as
     * changed. requireNonNull throws for a virtual remote that has no parent, and that stops the
     * listener call.
     */
    @Override
    public void onVirtualRemoteAdded(VirtualPrivifenRemote remote, UserObj user) {
        broadcastToUiDevicePaired(remote);
        deviceChangeBroadcast(Objects.requireNonNull(remote.getParentRemote()).getUuid());
        if (mListener != null) {
            mListener.onVirtualRemoteAdded(remote, user);
        }
    }

    /**
     * Only the removed remote's uuid is broadcast. The updated parent goes to the listener but
     * gets no change broadcast of its own.
     */
    @Override
    public void onVirtualRemoteRemoved(VirtualPrivifenRemote removedDevice, PrivifenRemoteDevice updatedParent, UserObj userObj) {
        deviceRemovedSuccessfullyBroadcast(removedDevice.getUuid());
        if (mListener != null) {
            mListener.onVirtualRemoteRemoved(removedDevice, updatedParent, userObj);
        }
    }

    /**
     * The split-remote callbacks through onSplitStateChange each broadcast the remote's uuid first
     * and then forward the new values with the originating clientId.
     */
    @Override
    public void onSplitPowerChanged(SplitRemote who, boolean power, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) {
            mListener.onSplitPowerChanged(who, power, clientId);
        }
    }

    @Override
    public void onSplitSetPointChanged(SplitRemote who, int setPoint, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) {
            mListener.onSplitSetPointChanged(who, setPoint, clientId);
        }
    }

    @Override
    public void onSplitFanChanged(SplitRemote who, SplitFan splitFan, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onSplitFanChanged(who, splitFan, clientId);
    }

    @Override
    public void onSplitModeChanged(SplitRemote who, SplitMode mode, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) {
            mListener.onSplitModeChanged(who, mode, clientId);
        }
    }

    @Override
    public void onSplitStateChange(SplitRemote who, SplitMode mode, SplitFan fan, Integer setPoint, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) {
            mListener.onSplitStateChange(who, mode, fan, setPoint, clientId);
        }
    }

    /**
     * Sends the uuid and the connection type's integer value. In this class only
     * onVirtualRemoteAdded calls it.
     */
    private void broadcastToUiDevicePaired(HomeDevice device) {
        Intent intent = new Intent("PairedWifiDeviceIntent");
        intent.putExtra("WifiDevicePairedUuidKey", device.getUuid());
        intent.putExtra("WifiDevicePairedConnectionKey", device.getConnectionType().getValue());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onEvaporateCoolerStateInitialized(EvaporateCoolerDevice who) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onEvaporateCoolerStateInitialized(who);
    }

    /**
     * The boxed values and the plain changed flags are forwarded in the order received, after the
     * broadcast.
     */
    @Override
    public void onEvaporateCoolerStateChanged(EvaporateCoolerDevice who, PowerState state, Boolean isFrailMode, Boolean isWaterPump, Boolean isKnownPump, boolean powerState, boolean frailModeState, boolean waterPumpState, boolean knownPump, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onEvaporateCoolerStateChanged(who, state, isFrailMode, isWaterPump, isKnownPump, powerState, frailModeState, waterPumpState, knownPump, clientId);
    }

    @Override
    public void onEvaporateCoolerSettingChanged(EvaporateCoolerDevice who, int fanTime, boolean autoEnabled, int outsideTemp, boolean fasMaxTimeChanged, boolean autoEnabledChanged, boolean autoTempChanged, boolean insideTempChanged, boolean needToSendInfo, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onEvaporateCoolerSettingChanged(who, fanTime, autoEnabled, outsideTemp, fasMaxTimeChanged, autoEnabledChanged, autoTempChanged, insideTempChanged, needToSendInfo, clientId);
    }

    @Override
    public void onEvaporateCoolerUseRoomColorChanged(EvaporateCoolerDevice who, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onEvaporateCoolerUseRoomColorChanged(who, clientId);
    }

    @Override
    public void onEvaporateCoolerColorChanged(EvaporateCoolerDevice who, TitanSwitchColor switchColor, boolean broadcastToServer, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onEvaporateCoolerColorChanged(who, switchColor, broadcastToServer, clientId);
    }

    /**
     * Uses its own new_firmware action with the key uuid instead of the general change broadcast,
     * then notifies the listener.
     */
    @Override
    public void onFirmwareVersionInformationUpdated(WifiDevice who) {
        Intent intent = new Intent("new_firmware");
        intent.putExtra("uuid", who.getUuid());
        mContext.sendBroadcast(intent);
        if (mListener != null) mListener.onFirmwareVersionInformationUpdated(who);
    }

    @Override
    public void onWifiDoorSensorInitialized(WifiDoorSensor who) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onWifiDoorSensorInitialized(who);
    }

    @Override
    public void onWifiDoorSensorStateChanged(WifiDoorSensor who, DoorState doorState, BatteryChargingState chargingState, Integer criticalBatteryValue, Boolean isSilent, boolean doorStateChanged, boolean chargingStateChanged, boolean criticalBatteryValueChanged, boolean isSilentChanged) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onWifiDoorSensorStateChanged(who, doorState, chargingState, criticalBatteryValue, isSilent, doorStateChanged, chargingStateChanged, criticalBatteryValueChanged, isSilentChanged);
    }


    /**
     * No broadcast when the battery crosses its critical level; only the level reaches the
     * listener.
     */
    @Override
    public void onWifiDoorSensorBatteryCrossedCriticalValue(WifiDoorSensor who, int batteryLevel) {
        if (mListener != null) mListener.onWifiDoorSensorBatteryCrossedCriticalValue(who, batteryLevel);
    }

    /**
     * Forwarded to a listener method with a different name, together with the new level and the
     * clientId.
     */
    @Override
    public void onWifiDoorSensorBatteryCriticalLevelChanged(WifiDoorSensor who, int newLevel, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onDoorSensorCriticalBatteryLevelChanged(who, newLevel, clientId);
    }

    /**
     * The thermostat callbacks through the hysteresis change each broadcast deviceChange and then
     * forward their arguments unchanged, boxed nulls included.
     */
    @Override
    public void onThermostatInitialized(PrivifenThermostatDevice who) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onThermostatInitialized(who);
    }

    @Override
    public void onThermostatLedColorChanged(PrivifenThermostatDevice who, TitanSwitchColor newColor, boolean change, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onThermostatLedColorChanged(who, newColor, change, clientId);
    }

    /**
     * Each changed flag matches the new value at the same position, for example powerStateChanged
     * with newPowerState. Both lists go through in the same order.
     */
    @Override
    public void onThermostatStateChanged(PrivifenThermostatDevice privifenThermostatDevice, Boolean newPowerState, Mode newMode, FanSetting newFanSetting, FanStatus newFanStatus, Boolean newTurboModeState, Double newTurboModeSetPoint, Boolean newTurboModeTimer, boolean powerStateChanged, boolean modeChanged, boolean fanSetting, boolean fanStatus, boolean turboModeState, boolean turboModeSetPoint, boolean turboModeTimer, String clientId) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatStateChanged(privifenThermostatDevice, newPowerState, newMode, newFanSetting, newFanStatus, newTurboModeState, newTurboModeSetPoint, newTurboModeTimer, powerStateChanged, modeChanged, fanSetting, fanStatus, turboModeState, turboModeSetPoint, turboModeTimer, clientId);
    }

    @Override
    public void onThermostatTemperatureChanged(PrivifenThermostatDevice privifenThermostatDevice, Double oldTemperature, Double newTemperature) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatTemperatureChanged(privifenThermostatDevice, oldTemperature, newTemperature);
    }

    @Override
    public void onThermostatTemperatureCalibrationOffsetChanged(PrivifenThermostatDevice privifenThermostatDevice, Double temperatureSetPoint, String clientId) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatTemperatureCalibrationOffsetChanged(privifenThermostatDevice, temperatureSetPoint, clientId);
    }

    @Override
    public void onThermostatTurboTimerChanged(PrivifenThermostatDevice privifenThermostatDevice, Integer turboModeTimer, String clientId) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatTurboTimerChanged(privifenThermostatDevice, turboModeTimer, clientId);
    }

    @Override
    public void onThermostatTurboOffsetChanged(PrivifenThermostatDevice privifenThermostatDevice, Integer turboModeOffset, String clientId) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatTurboOffsetChanged(privifenThermostatDevice, turboModeOffset, clientId);
    }

    @Override
    public void onThermostatUseRoomColorChanged(PrivifenThermostatDevice privifenThermostatDevice, String clientId) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatUseRoomColorChanged(privifenThermostatDevice, clientId);
    }

    @Override
    public void onThermostatKeepOnAfterRebootChanged(PrivifenThermostatDevice privifenThermostatDevice, Boolean isKeepOnAfterReboot, String clientId) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatKeepOnAfterRebootChanged(privifenThermostatDevice, isKeepOnAfterReboot, clientId);
    }

    @Override
    public void onThermostatShowTemperatureChanged(PrivifenThermostatDevice privifenThermostatDevice, Boolean showTemperature, String clientId) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatShowTemperatureChanged(privifenThermostatDevice, showTemperature, clientId);
    }

    @Override
    public void onThermostatHysteresisChanged(PrivifenThermostatDevice privifenThermostatDevice, Double hysteresisValue, String clientId) {
        deviceChangeBroadcast(privifenThermostatDevice.getUuid());
        if (mListener != null)mListener.onThermostatHysteresisChanged(privifenThermostatDevice, hysteresisValue, clientId);
    }

    /**
     * The Wi-Fi motion sensor callbacks broadcast before forwarding, except the critical-value
     * crossing, which only forwards the battery level.
     */
    @Override
    public void onWifiMotionSensorInitialized(WifiMotionSensor sensor) {
        deviceChangeBroadcast(sensor.getUuid());
        if (mListener != null)mListener.onWifiMotionSensorInitialized(sensor);
    }

    @Override
    public void onWifiMotionSensorBatteryCrossedCriticalValue(WifiMotionSensor sensor, int batteryLevel) {
        if (mListener != null) {
            mListener.onWifiMotionSensorBatteryCrossedCriticalValue(sensor, batteryLevel);
        }
    }

    @Override
    public void onWifiMotionSensorUseRoomColorChanged(WifiMotionSensor who, boolean isUseRoomColor, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) {
            mListener.onWifiMotionSensorUseRoomColorChanged(who, isUseRoomColor, clientId);
        }
    }

    @Override
    public void onWifiMotionSensorStateChanged(WifiMotionSensor who, MotionState motionState) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onWifiMotionSensorStateChanged(who, motionState);
    }

    @Override
    public void onWifiMotionSensorBatteryChanged(WifiMotionSensor who, int batteryLevel) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onWifiMotionSensorBatteryChanged(who, batteryLevel);
    }

    @Override
    public void onWifiMotionSensorBatteryStateChanged(WifiMotionSensor who, BatteryChargingState batteryChargingState) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onWifiMotionSensorBatteryStateChanged(who, batteryChargingState);
    }

    @Override
    public void onWifiMotionSensorPluggedInChanged(WifiMotionSensor who, boolean isPluggedIn) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onWifiMotionSensorPluggedInChanged(who, isPluggedIn);
    }

    @Override
    public void onWifiMotionSensorBatteryCriticalLevelChanged(WifiMotionSensor who, int newLevel, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onWifiMotionSensorCriticalBatteryLevelChanged(who, newLevel, clientId);
    }

    @Override
    public void onWifiMotionSensorSensitivityChanged(WifiMotionSensor who, int newSensitivity, String clientId) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onWifiMotionSensorSensitivityChanged(who, newSensitivity, clientId);
    }

    /**
     * The second string is the originating client and is forwarded as is, with changedByUser.
     */
    @Override
    public void onWifiDeviceLedColorChanged(WifiDevice who, TitanSwitchColor newColor, boolean changedByUser, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onWifiDeviceLedColorChanged(who, newColor, changedByUser, who1);
    }

    /**
     * All new values and their changed flags go to the listener in the order received. Old and new
     * light levels are both passed, so the listener can compare them.
     */
    @Override
    public void onMultiPurposeStateChanged(MultiPurposeSensorDevice device, LightLevel oldLightLevel, LightLevel newLightLevel, MotionState newMotionState, Boolean newPlainWaterState, Double newHumidity, Double newTemperature, Integer newCriticalBatteryValue, Integer newBatteryState, BatteryChargingState newChargingState, Integer newSensitivity, Boolean isUseTestRoomColor, boolean changedLightLevel, boolean changedMotionState, boolean changedBatteryWaterState, boolean changedHumidity, boolean changedTemperature, boolean changedCriticalBatteryValue, boolean changedBatteryState, boolean changedChargingState, boolean changedMotionSensitivity) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onMultiSensorStateChanged(device, oldLightLevel, newLightLevel, newMotionState, newPlainWaterState, newHumidity, newTemperature, newCriticalBatteryValue, newBatteryState, newChargingState, newSensitivity, isUseTestRoomColor, changedLightLevel, changedMotionState, changedBatteryWaterState, changedHumidity, changedTemperature, changedCriticalBatteryValue, changedBatteryState, changedChargingState, changedMotionSensitivity);
    }

    @Override
    public void onMultiPurposeSensorInitialized(MultiPurposeSensorDevice sensor, boolean useRoomColor) {
        deviceChangeBroadcast(sensor.getUuid());
        if (mListener != null)mListener.onMultiSensorInitialized(sensor, useRoomColor);
    }

    @Override
    public void onMultiPurposeSensorTemperatureCalibChanged(MultiPurposeSensorDevice who, Double newCalibValue, String newClient) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onMultiSensorTemperatureCalibChanged(who, newCalibValue, newClient);
    }

    @Override
    public void onMultiSensorCriticalBatteryLevelChanged(MultiPurposeSensorDevice who, int newLevel, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onMultiSensorCriticalBatteryChanged(who, newLevel, who1);
    }

    @Override
    public void onMultiSensorUseRoomColorChanged(MultiPurposeSensorDevice who, boolean colorIsUseRoomColor, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onMultiSensorUseRoomColorChanged(who, colorIsUseRoomColor, who1);
    }

    /**
     * Forwards the flag from its argument, unlike the lamp callbacks earlier that read it back
     * from the device.
     */
    @Override
    public void onThreePoleUseRoomColorChanged(ThreePoleSwitchDevice who, boolean state1IsUseRoomColor, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onLampUseRoomColorChanged(who, state1IsUseRoomColor, who1);
    }

    @Override
    public void onThreePoleSwitchNameChanged(ThreePoleSwitchDevice device, boolean pole1NameChanged, Boolean result, String pole1, String pole2, String pole3, boolean pole1Changed, boolean pole2Changed, boolean pole3Changed, String who) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)mListener.onThreePoleSwitchNameChanged(device, pole1NameChanged, result, pole1, pole2, pole3, pole1Changed, pole2Changed, pole3Changed, who);
    }

    @Override
    public void onWifiSirenInitialized(WifiSirenDevice sirenDevice) {
        deviceChangeBroadcast(sirenDevice.getUuid());
        if (mListener != null)mListener.onWifiSirenInitialized(sirenDevice);
    }

    /**
     * Sends no broadcast. It only forwards the TV command, the url and the originating client.
     */
    @Override
    public void onTvRemoteSendData(TvRemote who, TvRemoteCommand command, String url, String who1) {
        if (mListener != null)mListener.onTvRemoteSendData(who, command, url, who1);
    }

    @Override
    public void onScenarioSwitchInitialized(ScenarioSwitchDevice dto, TitanSwitchColor[] colors, boolean isUseRoomColor) {
        deviceChangeBroadcast(dto.getUuid());
        if (mListener != null)mListener.onScenarioSwitchInitialized(dto, colors, isUseRoomColor);
    }

    /**
     * Forwards the device's current isUseRoomColor rather than the state1IsUseRoomColor argument.
     */
    @Override
    public void onToiletSwitchUseRoomColorChanged(ToiletSwitchDevice who, boolean state1IsUseRoomColor, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onToiletSwitchUseRoomColorChanged(who, who.isUseRoomColor(), who1);
    }

    @Override
    public void onToiletSwitchInitialized(ToiletSwitchDevice who) {
        // Logs at debug level on each initialization before the broadcast and the listener call.
        Log.d(TAG, "onToiletSwitchInitialized: ");
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onToiletSwitchInitialized(who);
    }

    @Override
    public void onToiletSwitchStateChanged(ToiletSwitchDevice who, Boolean newPower, Boolean newLock, Boolean newPirEnable, Boolean newMirrorLampState, ToiletScenarioState newScenarioState, boolean powerStateChanged, boolean lockStateChanged, boolean pirEnabledChanged, boolean mirrorLampStateChanged, boolean scenarioChanged, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onToiletSwitchStateChanged(who, newPower, newLock, newPirEnable, newMirrorLampState, newScenarioState, powerStateChanged, lockStateChanged, pirEnabledChanged, mirrorLampStateChanged, scenarioChanged, who1);
    }

    @Override
    public void onToiletSwitchSettingChanged(ToiletSwitchDevice who, ToiletLampKeyFunction newLampKeyFunction, Integer newSetting, Boolean newFanState, Integer newFanLevel, boolean lampKeyFunctionChanged, boolean smellSettingsChanged, boolean fanStateChanged, boolean fanLevelChanged, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onToiletSwitchSettingChanged(who, newLampKeyFunction, newSetting, newFanState, newFanLevel, lampKeyFunctionChanged, smellSettingsChanged, fanStateChanged, fanLevelChanged, who1);
    }

    /**
     * The door-bell and elevator-switch callbacks below broadcast first and then forward their
     * values and the originating client unchanged.
     */
    @Override
    public void onDoorBellInitialized(DoorBellDevice doorBellDevice) {
        deviceChangeBroadcast(doorBellDevice.getUuid());
        if (mListener != null)mListener.onDoorBellInitialized(doorBellDevice);
    }

    @Override
    public void onDoorBellStateChanged(DoorBellDevice device, Boolean newPowerState, String who) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)mListener.onDoorBellStateChanged(device, newPowerState, who);
    }

    @Override
    public void onDoorBellSettingChanged(DoorBellDevice device, Integer newSong, String who) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)mListener.onDoorBellSettingChanged(device, newSong, who);
    }

    @Override
    public void onDoorBellUseRoomColorChanged(DoorBellDevice device, boolean newIsUseRoomColor, String who) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)mListener.onDoorBellUseRoomColorChanged(device, newIsUseRoomColor, who);
    }

    @Override
    public void onElevatorSwitchUseRoomColorChanged(ElevatorSwitchDevice who, boolean isUseRoomColor, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onElevatorSwitchUseRoomColorChanged(who, isUseRoomColor, who1);
    }

    @Override
    public void onElevatorSwitchInitialized(ElevatorSwitchDevice who) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onElevatorSwitchInitialized(who);
    }

    @Override
    public void onElevatorSwitchStateChanged(ElevatorSwitchDevice who, ElevatorState newState, ElevatorState newIntendedState, Integer newFan, boolean stateChanged, boolean intendedStateChanged, boolean fanChanged, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null)mListener.onElevatorSwitchStateChanged(who, newState, newIntendedState, newFan, stateChanged, intendedStateChanged, fanChanged, who1);
    }

    /**
     * The curtain-lamp callbacks broadcast first. The use-room-color one forwards the device's
     * current flag rather than its newUseRoomColorState argument.
     */
    @Override
    public void onCurtainLampInitialized(CurtainLampDevice device) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null) mListener.onCurtainLampInitialized(device);
    }

    @Override
    public void onCurtainLampStateChanged(CurtainLampDevice who, CurtainState newCurtainState, Integer newCurtainValue, PoleSwitchState newPole1State, PoleSwitchState newPole2State, boolean curtainStateChanged, boolean curtainValueChanged, boolean pole1Changed, boolean pole2Changed, String who1) {
        deviceChangeBroadcast(who.getUuid());
       if (mListener != null) mListener.onCurtainLampStateChanged(who, newCurtainState, newCurtainValue, newPole1State, newPole2State, curtainStateChanged, curtainValueChanged, pole1Changed, pole2Changed, who1);
    }

    @Override
    public void onCurtainLampUseRoomColorChanged(CurtainLampDevice who, boolean newUseRoomColorState, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onCurtainLampUseRoomColorChanged(who, who.isUseRoomColor(), who1);
    }

    @Override
    public void onCurtainLampPolesNameChanged(CurtainLampDevice who, boolean curtainName, String newCurtainName, String newPole1Name, boolean curtainNameChanged, boolean pole1ChangedName, boolean pole2ChangedName, String who1) {
        deviceChangeBroadcast(who.getUuid());
        if (mListener != null) mListener.onCurtainLampPolesNameChanged(who, curtainName, newCurtainName, newPole1Name, curtainNameChanged, pole1ChangedName, pole2ChangedName, who1);
    }

    /**
     * Searches devices that are found but not yet paired: BLE by uuid, then every available Wi-Fi
     * device compared by getUuid, then tuyaManager. Returns the first match or null. The Wi-Fi
     * step is a linear scan over the available map.
     */
    public HomeDevice getFromAvailableDeviceWithUuid(String uuid) {
        HomeBleDevice bleDevice;
        bleDevice = bleDeviceManager.getAvailableDevices(uuid);
        if (bleDevice != null) return bleDevice;
        WifiDevice wifiDevice;
        ConcurrentHashMap<String, WifiDevice> availableWifiDeviceList = wifiDeviceManager.getAvailableWifiDevices();
        for (String idInList : availableWifiDeviceList.keySet()) {
            if (Objects.requireNonNull(availableWifiDeviceList.get(idInList)).getUuid().equals(uuid)) {
                wifiDevice = availableWifiDeviceList.get(idInList);
                return wifiDevice;
            }
        }
      TuyaDevice device;
        device = tuyaManager.getAvailableDevice(uuid);
        if (device != null)
            return device;

        return null;
    }

    /**
     * The same search by device id. The tuya step uses the same getAvailableDevice lookup as the
     * uuid variant, so it receives a device id here rather than a uuid.
     */
    public HomeDevice getFromAvailableDeviceWithId(String deviceId) {
        HomeBleDevice bleDevice;
        bleDevice = bleDeviceManager.getAvailableDevicesWithId(deviceId);
        if (bleDevice != null) return bleDevice;
        WifiDevice wifiDevice;
        ConcurrentHashMap<String, WifiDevice> availableWifiDeviceList = wifiDeviceManager.getAvailableWifiDevices();
        for (String idInList : availableWifiDeviceList.keySet()) {
            if (availableWifiDeviceList.get(idInList).getDeviceId().equals(deviceId)) {
                wifiDevice = availableWifiDeviceList.get(idInList);
                return wifiDevice;
            }
        }

        TuyaDevice device;
        device = tuyaManager.getAvailableDevice(deviceId);
        if (device != null)
            return device;

        return null;
    }

    /**
     * Same order and the same three lookups as getDevice, so both methods return the same device
     * for the same key.
     */
    public HomeDevice getFromPairedDeviceWithUuid(String uuid) {
        HomeDevice homeDevice;
        homeDevice = bleDeviceManager.getPairedDevice(uuid);
        if (homeDevice != null) return homeDevice;

        homeDevice = wifiDeviceManager.getPairDevice(uuid);
        if (homeDevice != null) return homeDevice;

        return tuyaManager.getPairedDevice(uuid);
    }

    /**
     * Does nothing for ids the Wi-Fi manager does not hold, which covers BLE and tuya devices.
     */
    public void updatePairedDevice(String deviceId, HomeDevice device) {
        if (wifiDeviceManager.containsDevice(deviceId)) {
            wifiDeviceManager.updateExistingDevice(deviceId, device);
        }
    }

    /**
     * Starts from the list the BLE manager returns, appends Wi-Fi devices whose type
     * isClientMustKnow and every tuya device, then sorts that list in place. DeviceNameManager
     * also receives this list.
     */
    public List<HomeDevice> getPairedDeviceList() {
        List<HomeDevice> list = bleDeviceManager.getPairedDeviceList();

        ConcurrentHashMap<String, HomeDevice> map = wifiDeviceManager.getPairedWifiDevices();
        for (String uuid : map.keySet()) {
            HomeDevice device = map.get(uuid);
            // Wi-Fi devices of types not flagged isClientMustKnow are left out here but appear in
            // getPairedDeviceListForServer.
            if (device.getDeviceType().isClientMustKnow())
                list.add(device);
        }
        HashMap<String, TuyaDevice> tuyaDevices = tuyaManager.getPairedTuyaDevices();
        for (String key : tuyaDevices.keySet()) {
            list.add(tuyaDevices.get(key));
        }
        return sortDeviceList(list);
    }

    /**
     * Takes every paired Wi-Fi device, with no type filter, but leaves out tuya devices, unlike
     * getPairedDeviceList.
     */
    public List<HomeDevice> getPairedDeviceListForServer() {
        List<HomeDevice> list = bleDeviceManager.getPairedDeviceList();

        ConcurrentHashMap<String, HomeDevice> map = wifiDeviceManager.getPairedWifiDevices();
        for (String uuid : map.keySet()) {
            list.add(map.get(uuid));
        }
        return sortDeviceList(list);
    }

    /**
     * Sorts the given list in place with HomeDeviceComparator and returns the same object.
     */
    private List<HomeDevice> sortDeviceList(List<HomeDevice> list) {
        Collections.sort(list, new HomeDeviceComparator());
        return list;
    }

    /**
     * A BLE discovery is reported only while the window is open, the device has a name, the
     * listener is set and the device's type is in the window's set.
     */
    @Override
    public void newBleDeviceFound(HomeBleDevice device) {
        if (broadcastFoundDevice.get()) {
            if (searchDeviceType == null || device.getName() == null) return;
            if (mListener == null) return;

            if (searchDeviceType.contains(device.getDeviceType())) {
                // Searchers are looked up by the type parsed from the device's name, while the
                // filter above uses getDeviceType. The two must map to the same type for the right
                // users to be attached.
                Set<UserObj> whoSearch = whoSearchDevice != null ? whoSearchDevice.get(HomeDeviceType.fromString(device.getName())) : null;
                // Names the device from its brand and the hash of its BLE address, the same scheme
                // Wi-Fi devices use with their IP.
                device.setNameWhenSearching(generateNameForSearching(device, device.getAddress()));
                mListener.onBleNewDeviceFound(device, whoSearch);
            }
        }
    }

    /**
     * Claims the pair requester like the Wi-Fi path, but does not refresh the suggested names in
     * DeviceNameManager.
     */
    @Override
    public void bleDevicePaired(HomeBleDevice device) {
        UserObj whoPair = whoPairDevice != null ? whoPairDevice.remove(device.getDeviceId()) : null;
        mListener.onBleNewDeviceAdded(device, whoPair);
    }

    /**
     * Broadcasts the new state first and then tells the listener, the same shared callback the
     * Wi-Fi and tuya paths use.
     */
    @Override
    public void onBleDeviceConnectionChanged(HomeBleDevice device, ConnectionState state) {
        deviceConnectionChangeBroadcast(device.getUuid(), state);
        mListener.onDeviceConnectionStateChange(device, state);
    }

    /**
     * Only the listener hears of battery changes, with the critical flag; no broadcast is sent.
     */
    @Override
    public void onBleDeviceBatteryChanged(HomeBleDevice device, int batteryLevel, boolean isCriticalChanged) {
        mListener.onBleBatteryLevelChange(device, batteryLevel, isCriticalChanged);
    }

    @Override
    public void onBleDoorStateChanged(DoorSensorDevice device, DoorState doorState, boolean isSilent) {
        deviceChangeBroadcast(device.getUuid());
        mListener.onBleDoorStateChange(device, doorState, isSilent);
    }

    @Override
    public void onBleMotionStateChanged(MotionSensorDevice device, MotionState motionState, boolean isSilent) {
        deviceChangeBroadcast(device.getUuid());
        mListener.onBleMotionStateChange(device, motionState, isSilent);
    }

    /**
     * The listener is notified before the removal broadcast. A removal started by
     * removeDeviceFromBounded has already broadcast once.
     */
    @Override
    public void onDeviceRemoved(HomeBleDevice device, UserObj who) {
        mListener.onDeviceRemoved(device, who);
        deviceRemovedSuccessfullyBroadcast(device.getUuid());
    }

    @Override
    public void onBleRssiChanged(HomeBleDevice device) {
        broadcastDeviceRssiChange(device);
    }

    @Override
    public void onBleDeviceRoomChanged(HomeBleDevice device) {
        deviceChangeBroadcast(device.getUuid());
    }

    /**
     * The suffix is String.hashCode of the address, so two addresses with the same hash get the
     * same name. A negative hash gives a double hyphen, as in "Brand--123".
     */
    private String generateNameForSearching(HomeDevice device, String address) {
        return device.getBrand() + "-" + address.hashCode();
    }


    public void stopTuyaSearch() {
        tuyaManager.stopSearch();
    }

    /**
     * Starts an SSID check in the Wi-Fi manager. Its result returns through
     * onAvailableSsidPrepared.
     */
    public void getAvailableSsid(UserObj who, boolean isAlsoAddDevice) {
        wifiDeviceManager.checkConnectedSSID(who, isAlsoAddDevice);
    }

    /**
     * Copies the requested set into a list. Network credentials and the application configuration
     * are passed only when at least one type needs ESP provisioning; otherwise all are null. bssid
     * is null in both cases. Returns the window length from startSearchDevice.
     */
    public long clientWantSearchDevice(Set<HomeDeviceType> deviceTypeList, String ssidName, String password, UserObj who) throws AddDeviceException {
        List<HomeDeviceType> toSearch = new ArrayList<>();
        boolean isThereDeviceNeedToSendingSsidAndPassword = false;
        for (HomeDeviceType type : deviceTypeList) {
            if (type.hasNeedEspConfig())
                isThereDeviceNeedToSendingSsidAndPassword = true;
            toSearch.add(type);
        }
        if (isThereDeviceNeedToSendingSsidAndPassword)
            return startSearchDevice(toSearch, ssidName, password, null, (SmartHomeConfiguration) mContext.getApplicationContext(), who);
        else
            return startSearchDevice(toSearch, null, null, null, null, who);
    }

    /**
     * SneakyThrows lets checked exceptions from the calls below propagate without a throws clause.
     */
    @SneakyThrows
    public void clientWantJoinDevice(String uuid, Room room, UserObj who) {
        // The uuid argument is looked up as a device id among available devices. An unknown id
        // returns silently with no timeout or notification.
        HomeDevice device = getFromAvailableDeviceWithId(uuid);
        if (device == null) return;

        if (device.getDeviceType() == HomeDeviceType.CURTAIN) {
            // Curtains get their channel config from shared preferences under the key config. When
            // that key is absent the default string sets two channels.
            device.setDeviceConfig(new CurtainDeviceConfig(SharedPreferencesManager.getInstance(mContext).getStringValue("config", "{\"num_channels\":2}")));
        }
        // The requester is recorded before pair(), so a paired callback that fires during or right
        // after pairing can find it.
        saveDevicePairRequest(uuid, who);
        device.pair();
        if (room != null) {
            // The room is assigned right after the pair request is made, not after pairing
            // succeeds or times out.
            room.addNewDevice(device, who);
        }
    }

    /**
     * Records the requester and schedules a timeout on the main looper. A repeated request for the
     * same id replaces the stored user and schedules another timeout.
     */
    private synchronized void saveDevicePairRequest(final String deviceId, final UserObj userObj) {
        if (whoPairDevice == null) whoPairDevice = new HashMap<>();
        whoPairDevice.put(deviceId, userObj);
        Handler handler = new Handler(Looper.getMainLooper());
        // report a timeout if the device has not been paired within 30 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When a paired callback already took the entry, remove returns null and no
                // timeout is reported.
                try {
                    if (whoPairDevice != null) {
                        UserObj userInMap = whoPairDevice.remove(deviceId);
                        if (userInMap != null) {
                            mListener.onDevicePairingTimeout(deviceId, userInMap);
                        }
                    }
                } catch (Exception e) {
                // Any exception from the listener is only printed, so it does not escape the
                // main-looper callback.
                e.printStackTrace();
                }
            }
        }, 30 * 1000);
    }

    public boolean isLocationEnabled() {
        return bleDeviceManager.isLocationEnabled();
    }

    /**
     * Uses the MAC to look up a paired device when it is given; otherwise looks up the device id
     * among available devices. An unmatched request does nothing. The value 10 is passed to
     * indicate unchanged.
     */
    public void indicateDevice(ClientIndicateDeviceRequest request) {
        HomeDevice device = null;
        if (request.getMac() != null) {
            device = getDevice(request.getMac());
        } else if (request.getDeviceId() != null) {
            device = getFromAvailableDeviceWithId(request.getDeviceId());
        }
        if (device != null) device.indicate(10);
    }

    /**
     * Same lookup as indicateDevice. OTA starts only when a device is found and an OTA id is
     * given.
     */
    public void startOta(ClientStartOtaRequest request) {
        HomeDevice device = null;
        if (request.getMac() != null) {
            device = getDevice(request.getMac());
        } else if (request.getDeviceId() != null) {
            device = getFromAvailableDeviceWithId(request.getDeviceId());
        }
        if (device != null && request.getOtaId() != null) {
            device.startOta(request.getOtaId());
        }
    }

    /**
     * Asks the Wi-Fi manager to reset its servers once the hub has joined Wi-Fi.
     */
    public void hubConnectedToWifi() {
        wifiDeviceManager.resetServers();
    }

    /**
     * Hands each outgoing tuya request to the listener.
     */
    @Override
    public void onSendTuyaRequest(TuyaRequest request) {
        mListener.onSendTuyaRequest(request);
    }

    /**
     * Does nothing, so an add timeout from tuyaManager produces no notification here.
     */
    @Override
    public void onTuyaAddDeviceTimeOut() {

    }

    /**
     * Claims the pair requester by device id like the other paired callbacks, which also silences
     * its pending timeout.
     */
    @Override
    public void onTuyaDevicePaired(TuyaDevice device) {
        UserObj whoPair = whoPairDevice != null ? whoPairDevice.remove(device.getDeviceId()) : null;
        if (mListener != null) {
            mListener.onTuyaDevicePaired(device, whoPair);
        }
    }

    /**
     * Sets the search name from the MAC only when a device bean is present. As in the Wi-Fi path,
     * the listener hears only of types in the current window.
     */
    @Override
    public void onNewTuyaDeviceFound(TuyaDevice device) {
        Set<UserObj> searchUserList = whoSearchDevice != null ? whoSearchDevice.get(device.getDeviceType()) : null;
        if (device.getDeviceBean() != null)
            device.setNameWhenSearching(generateNameForSearching(device, device.getDeviceBean().getMac()));
        if(searchDeviceType.contains(device.getDeviceType()))
            if (mListener != null) {
                mListener.onTuyaDeviceFound(device, searchUserList);
            }
    }

    @Override
    public void onTuyaDeviceConnectionChange(TuyaDevice device, ConnectionState connectionState) {
        deviceConnectionChangeBroadcast(device.getUuid(), connectionState);
        if (mListener != null) {
            mListener.onDeviceConnectionStateChange(device, connectionState);
        }
    }

    /**
     * Empty. The search window is tracked by the timer, not by this callback or the stop callback
     * below.
     */
    @Override
    public void onWifiSearchStarted(List<WifiDeviceType> searchType) {

    }

    @Override
    public void onWifiSearchStopped(List<HomeDeviceType> deviceTypes) {

    }

    /**
     * The listener is notified before the removal broadcast, as in the BLE path.
     */
    @Override
    public void onTuyaDeviceRemoved(TuyaDevice device, UserObj who) {
        mListener.onDeviceRemoved(device, who);
        deviceRemovedSuccessfullyBroadcast(device.getUuid());
    }

    /**
     * Reports the rename with the gateway as subject and no user, then broadcasts the change.
     * editDeviceAliasName relies on this callback for tuya renames.
     */
    @Override
    public void onTuyaDeviceRenamed(TuyaDevice device, String newName) {
        mListener.onDeviceAliasNameChanged(device, newName, device.getAliasName(), SubjectType.GATEWAY, null);
        deviceChangeBroadcast(device.getUuid());
    }

    /**
     * Virtual tuya remotes are reported through the same paired callback as real tuya devices and
     * claim the pair requester by device id.
     */
    @Override
    public void onVirtualTuyaDeviceAdded(TuyaVirtualRemote remote) {
        UserObj whoPair = whoPairDevice != null ? whoPairDevice.remove(remote.getDeviceId()) : null;
        if (mListener != null) {
            mListener.onTuyaDevicePaired(remote, whoPair);
        }
    }

    /**
     * The split callbacks of the tuya AC remote broadcast first and then forward the new and
     * previous values.
     */
    @Override
    public void onTuyaSplitModeChanged(TuyaACRemote device, TuyaACRemote.TuyaAcMode intendedMode, TuyaACRemote.TuyaAcMode currentMode) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)
            mListener.onTuyaSplitModeChanged(device, intendedMode, currentMode);
    }

    @Override
    public void onTuyaSplitFanChanged(TuyaACRemote device, TuyaACRemote.TuyaAcFan newFan, TuyaACRemote.TuyaAcFan previousFan) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)mListener.onTuyaSplitFanChanged(device, newFan, previousFan);
    }

    @Override
    public void onTuyaSplitSetPointChanged(TuyaACRemote device, int newSetPoint, int previousSetPoint) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)
            mListener.onTuyaSplitSetPointChanged(device, newSetPoint, previousSetPoint);
    }

    @Override
    public void onTuyaSplitPowerChanged(TuyaACRemote device, boolean power) {
        deviceChangeBroadcast(device.getUuid());
        if (mListener != null)
            mListener.onTuyaSplitPowerChanged(device, power);
    }

    @Override
    public void onTuyaErrorOccurred(DebugLogNotification debugLogNotification) {
        if (mListener != null)
            mListener.onTuyaErrorOccurred(debugLogNotification);
    }

    /**
     * The remaining public methods pass server responses, connection state and scenario data
     * straight to the manager that owns them.
     */
    public void tuyaResponseReceived(String responseString) {
        tuyaManager.responseReceivedFromServer(responseString);
    }

    public void privifenServerConnectionChanged(boolean connected) {
        tuyaManager.privifenServerConnectionChanged(connected);
    }

    public void scenarioRemoved(ScenarioObject scenario) {
        wifiDeviceManager.scenarioRemoved(scenario);
    }

    public void initializeScenarioSwitches(Map<Long, ScenarioObject> scenarioList) {
        wifiDeviceManager.initializeScenarioSwitches(scenarioList);
    }

    public void remoteResponseReceived(String clientResponse) {
        wifiDeviceManager.remoteResponseReceived(clientResponse);
    }

    public void discardTestRemote(HomeDeviceType type, String uuid, UserObj who) {
        wifiDeviceManager.discardTestRemote(type, uuid, who);
    }
}
