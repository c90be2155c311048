/*
 * Keeps the gateway's Wi-Fi devices in one shared instance. Paired devices load from
 * DatabaseHandler, and new ones are found by repeated UDP broadcasts during a search. A chosen
 * device is sent a join command and becomes paired when its OK reply arrives, and device
 * websockets are admitted by the auth callbacks. Device objects call back into the
 * command-listener methods: requests go out through HardwareMessageHandler on the device's socket,
 * and events are saved to the database where settings change, then passed to the one
 * WifiDeviceManagerListener. Found, awaiting-OK and paired devices sit in three concurrent maps,
 * and a self-restarting 20-second timer marks silent devices disconnected.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.TouchNetUtil;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.AddDeviceException;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SwitchConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.TwoWaySingleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitListener;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenPowerState;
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.AuthJsonRpcResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.AuthenticateError;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetInformationRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.IndicateJsonRpcNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.IndicateJsonRpcRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaProgressNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController.AudioControllerChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain.CurtainChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp.CurtainLampChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell.DoorBellChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch.ElevatorChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler.CoolerChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.DpstUpdateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor.MultiPurposeSensorChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.pairProcess.SearchDeviceRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.GetPowerRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.PlugUpdateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay.RelayChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.remote.RemoteSendRawNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchActionResultNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen.ThermostatChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.MarsusChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.MarsusGetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.SednaChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.SednaGetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch.ToiletChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor.MotionSensorChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren.WifiSirenChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.core.musicPlayer.MusicManagerListener;
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType;
import com.privifen.tvboxhub.core.musicPlayer.TrackItem;
import com.privifen.tvboxhub.core.network.NetUtils;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.database.RemoteDatabaseHandler;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.sharedMem.SharedPreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.WebSocket;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiDeviceManager implements WifiUdpCommunicationHandler.WifiHandlerListener, WifiDevice.WifiDeviceCommandListener,
        HardwareMessageHandler.ManagerListener, IEsptouchListener, SplitListener, TvRemote.TvRemoteListener {
    private final static String TAG = ".WifiDeviceManager";

    /**
     * Only one smart-config run is kept here at a time: startEspConfig cancels the old task before
     * storing a new one. The static nested task clears this field from onPostExecute, and a static
     * nested class can reach only static fields of its outer class, which is why this one is
     * static.
     */
    static EsptouchAsyncTask4 esptouchAsyncTask;
    /**
     * Created by the first getInstance call; the arguments of every later call are ignored.
     */
    private static WifiDeviceManager instance;
    /**
     * Static so that the static getCurrentSsid can reach system services; it is set by the
     * constructor, so getCurrentSsid must not run before the first getInstance call.
     */
    private static Context mContext;
    private EsptouchTask mEsptouchTask;
    /**
     * The single receiver of search, pairing and device events, fixed at construction.
     */
    private final WifiDeviceManagerListener listener;
    /**
     * Users waiting for SSID details; checkConnectedSSID creates it on demand, hands it to the
     * listener and then resets it to null.
     */
    private List<UserObj> usersWantSsid;
    /**
     * WebSocket side of device traffic. It is assigned near the end of the constructor, after the
     * loaded devices already have this manager as their command listener.
     */
    private final HardwareMessageHandler messageHandler;
    /**
     * Store of IR remote data shared by virtual remotes; read through getRemoteDataHandler, which
     * recreates it when null.
     */
    private RemoteDatabaseHandler remoteDataHandler;

    /**
     * UDP side: search broadcasts, join commands, and notifications to devices that have no
     * authenticated socket.
     */
    private final WifiUdpCommunicationHandler communicationHandler;
    private final WifiManager mWifiManager;

    /**
     * Devices that answered during the current search. Old-protocol finds are keyed by uuid and
     * new-protocol finds by IP address. Both startSearch and stopSearch clear it.
     */
    private final ConcurrentHashMap<String, WifiDevice> availableWifiDevices;
    /**
     * Devices that were sent a join command and still await an OK, keyed by IP address. okReceived
     * looks them up here, and addPairedDevice removes the entry once the device is paired.
     */
    private final ConcurrentHashMap<String, WifiDevice> suspendWifiDeviceHashMap = new ConcurrentHashMap<>();
    /**
     * Paired devices by uuid, as loaded from the database and later added by addPairedDevice. The
     * same map object is kept for the manager's life, because updateWifiDeviceList refills it in
     * place and getPairedWifiDevices hands it out directly.
     */
    private final ConcurrentHashMap<String, HomeDevice> pairedWifiDevices;
    private final DatabaseHandler mDbHandler;
    /**
     * Read once from the profile at construction; used as the subscriber number when a device
     * itself asks to pair.
     */
    private final String gwPhoneNumber;

    private final AtomicBoolean isSubscriberConnect = new AtomicBoolean(false);
    private final String remoteApiToken = null;
    private final List<SuspendTask> suspendTaskList = new ArrayList<>();
    /**
     * Built on the main looper by each startSearch. Each tick repeats the search broadcasts, and
     * its finish calls stopSearch. pairDevice and stopSearch cancel it.
     */
    CountDownTimer searchBroadcastTimer;

    /**
     * Types accepted by the found-device callbacks. startSearch replaces the list; stopSearch
     * reports it but leaves it in place.
     */
    List<HomeDeviceType> searchingDeviceTypes = new ArrayList<>();

    /**
     * Loads the paired devices and wires each real-hardware device to this manager. It then
     * resumes the background work the loaded devices need and attaches stored virtual remotes to
     * IR remote devices. Only after that are the message handler, the phone number and the ping
     * timer set up. The ping timer is a field initializer, which Java runs before this body, so
     * starting it at the end is valid.
     */
    private WifiDeviceManager(Context context, WifiDeviceManagerListener listener, DatabaseHandler dbHandler) {
        isSubscriberConnect.set(false);
        WifiDeviceManager.mContext = context;
        this.listener = listener;
        mDbHandler = dbHandler;
        availableWifiDevices = new ConcurrentHashMap<>();
        // The map returned by the database becomes the live paired map; later reloads refill this
        // same object rather than replacing it.
        pairedWifiDevices = dbHandler.getWifiDevices(context);
        // requireNonNull makes a null context fail here with a NullPointerException rather than
        // later. The WifiManager comes from the application context.
        mWifiManager = (WifiManager) Objects.requireNonNull(mContext).getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        communicationHandler = new WifiUdpCommunicationHandler(context, this);
        remoteDataHandler = RemoteDatabaseHandler.getInstance(context);
        if (pairedWifiDevices.size() > 0) {
            for (String uuid : pairedWifiDevices.keySet()) {
                // Only real hardware gets this manager as command listener, so that its requests
                // and events route through the callbacks below; virtual device types are skipped.
                if (pairedWifiDevices.get(uuid).getDeviceType().isRealHardware()) {
                    ((WifiDevice) Objects.requireNonNull(pairedWifiDevices.get(uuid))).setCommandListener(this);
                }
                if (pairedWifiDevices.get(uuid).getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                    WifiDevice device = ((WifiDevice) Objects.requireNonNull(pairedWifiDevices.get(uuid)));
                }
                // A three-speed fan-coil thermostat polls its own state. Loading it from the
                // database restarts that polling, just as addPairedDevice starts it for a newly
                // paired unit. The cast assumes that a device of this type is stored as the
                // thermostat subclass.
                if (pairedWifiDevices.get(uuid).getDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT) {
                    MarsusThermostatDevice device = ((MarsusThermostatDevice) ((WifiDevice) Objects.requireNonNull(pairedWifiDevices.get(uuid))));
                    if(device.getThermostatType() == MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL) {
                        ((FanCoilMarsusDevice) device).startPollState();
                    }
                }
                // IR remotes get their virtual remotes from the database. TV and split remotes
                // then report to this manager, so their events reach onTvSendData and the split
                // callbacks that save their state.
                if (pairedWifiDevices.get(uuid).getDeviceType() == HomeDeviceType.IR_REMOTE) {
                    PrivifenRemoteDevice device = ((PrivifenRemoteDevice) Objects.requireNonNull(pairedWifiDevices.get(uuid)));
                    HashMap<String, VirtualPrivifenRemote> remotes = dbHandler.getPrivifenVirtualRemotes(device, remoteDataHandler);
                    device.setVirtualRemotes(remotes);
                    for (VirtualPrivifenRemote remote : remotes.values()) {
                        if (remote.getDeviceType() == HomeDeviceType.TV_IR_REMOTE)
                            ((TvRemote) remote).setListener(this);
                        if (remote.getDeviceType() == HomeDeviceType.SPLIT_IR_REMOTE)
                            ((SplitRemote) remote).setListener(this);
                    }
                }

            }
        }
        // HardwareMessageHandler receives this manager as its ManagerListener, so websocket logins
        // come back to onAuthReceived and onNewAuthReceived.
        messageHandler = HardwareMessageHandler.getInstance(context, this);

        gwPhoneNumber = ProfileManager.getInstance(context).getPhoneNumber();
        // The first liveness check fires after 20 seconds; onFinish restarts the timer, so the
        // check repeats.
        devicePingTimer.start();
    }

    /**
     * Checks top-level paired uuids only. A virtual remote's uuid is held inside its IR remote
     * device and gives false here, unlike getPairDevice.
     */
    public boolean containsDevice(String uuid) {
        return pairedWifiDevices.containsKey(uuid);
    }

    /**
     * ConcurrentHashMap.replace changes the entry only when the uuid is already present. No
     * listener wiring and no database write is done.
     */
    public void updateExistingDevice(String uuid, HomeDevice device) {
        pairedWifiDevices.replace(uuid, device);
    }

    /**
     * Lazy singleton: the first call builds the manager with its arguments, and later calls return
     * it unchanged. Android's CountDownTimer binds to the Looper of the thread that creates it,
     * and the manager builds one as a field, so the first call needs a thread with a Looper.
     */
    public static WifiDeviceManager getInstance(Context context, WifiDeviceManagerListener listener, DatabaseHandler dbHandler) {
        if (instance == null) instance = new WifiDeviceManager(context, listener, dbHandler);

        return instance;
    }

    /**
     * Reloads paired devices from the database into the existing map with clear and then putAll,
     * so references handed out by getPairedWifiDevices stay valid. Command listeners and virtual
     * remotes are wired again for the fresh objects.
     */
    public void updateWifiDeviceList() {
        pairedWifiDevices.clear();
        pairedWifiDevices.putAll(mDbHandler.getWifiDevices(mContext));
        for (HomeDevice device : pairedWifiDevices.values()) {
            if (device.getDeviceType().isRealHardware()) ((WifiDevice) device).setCommandListener(this);
            if (device.getDeviceType() == HomeDeviceType.IR_REMOTE) {
                HashMap<String, VirtualPrivifenRemote> remotes = mDbHandler.getPrivifenVirtualRemotes((PrivifenRemoteDevice) device, getRemoteDataHandler());
                ((PrivifenRemoteDevice) device).setVirtualRemotes(remotes);
                for (VirtualPrivifenRemote remote : remotes.values()) {
                    if (remote.getDeviceType() == HomeDeviceType.TV_IR_REMOTE)
                        ((TvRemote) remote).setListener(this);
                    if (remote.getDeviceType() == HomeDeviceType.SPLIT_IR_REMOTE)
                        ((SplitRemote) remote).setListener(this);
                }
            }
        }
    }

    /**
     * Returns the SSID Android reports for the current Wi-Fi link, or null when Wi-Fi is not
     * connected or the name is empty. Android wraps a UTF-8 SSID in double quotes, so callers cut
     * the first and last characters: a reported "Home" becomes Home. requireNonNull throws if the
     * system gives no Wi-Fi NetworkInfo.
     */
    private static String getCurrentSsid() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = Objects.requireNonNull(connManager).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (Objects.requireNonNull(networkInfo).isConnected()) {
            final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = Objects.requireNonNull(wifiManager).getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                return connectionInfo.getSSID();
            }
        }
        return null;
    }

    public ConcurrentHashMap<String, WifiDevice> getAvailableWifiDevices() {
        return availableWifiDevices;
    }

    /**
     * Starts a device search for the given types; its only result is true. The SSID and password
     * feed only the smart-config step. A null ssid falls back to the connected network, and a null
     * password falls back to the remembered one only when the profile's SSID equals that ssid.
     * Example: ssid null while connected to "Home", profile SSID Home, password null, and the
     * stored password is used. With profile SSID Office instead, smart config is skipped, but the
     * UDP search still runs for mills milliseconds.
     */
    public boolean startSearch(List<WifiDeviceType> searchList, long mills, String ssid, String password, String bssid, SmartHomeConfiguration context) throws AddDeviceException {
        boolean isConnect = true;

        if (ssid == null) {
            final String connectedSSid = getCurrentSsid();
            if (connectedSSid == null) {
                Log.e(TAG, "startSearch: EspConfig failed because of INVALID_SSId");
                isConnect = false;
            }
            else {
                // Strips the quotes Android puts around the SSID so it compares with the profile's
                // plain SSID.
                ssid = connectedSSid.substring(1, connectedSSid.length() - 1);
            }
        }

        ProfileManager profileManager = ProfileManager.getInstance(mContext);
        if (password == null) {
            // The remembered password belongs to the profile's SSID, so it is used only for that
            // same network.
            if (profileManager.getSsid() == null || ssid == null || !ssid.equals(profileManager.getSsid())) {
                Log.e(TAG, "startSearch: EspConfig failed because of PASSWORD_IS_NULL");
                isConnect = false;
            }
            else {
                password = profileManager.getSsidPassword();
                if (password == null) {
                    Log.e(TAG, "startSearch: EspConfig failed because of PASSWORD_IS_NULL");
                    isConnect = false;
                }
            }

        }

        // A search for types without ESP config passes no context and starts no smart config.
        if (isConnect && context != null) {
            startEspConfig(ssid, password, bssid, context);
        }

        // A new list is created rather than clearing the old one, which the listener received from
        // the previous stopSearch. Emptying the found map drops results of the earlier search.
        searchingDeviceTypes = new ArrayList<>();
        availableWifiDevices.clear();
        List<String> broadcastMessage = new ArrayList<>();
        // A set, so a search name shared by several types is sent once in the request.
        Set<String> devices = new ArraySet<>();
        // Each type contributes three things: its matching HomeDeviceType for the found-device
        // filter, its new-protocol search names for the JSON-RPC request, and, when it has one, an
        // old-protocol name broadcast as a raw string.
        for (int i = 0; i < searchList.size(); i++) {
            searchingDeviceTypes.add(HomeDeviceType.fromInt(searchList.get(i).getValue()));
            Log.d(TAG, "startSearch: " + searchList.get(i).toString());
            if (!searchList.get(i).getSearchName().isEmpty())
                devices.addAll(searchList.get(i).getSearchName());
            if (searchList.get(i).getOldSearchName() != null)
                broadcastMessage.add((searchList.get(i).getOldSearchName()));
        }

        // One request addressed to "*" is built once and reused on every tick.
        final SearchDeviceRequest request = new SearchDeviceRequest("*", devices);
        // CountDownTimer binds to the Looper of the thread that builds it, so the timer is created
        // inside a post to the main looper. As a result, searchBroadcastTimer may still be unset,
        // or still the previous timer, when startSearch returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Ticks every 3 seconds until mills runs out. CountDownTimer also ticks right at
            // start, so mills of 30000 gives about ten broadcast rounds before onFinish.
            searchBroadcastTimer = new CountDownTimer(mills, 3_000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    communicationHandler.broadcastJsonRpcPacket(request);
                    for (int i = 0; i < broadcastMessage.size(); i++)
                        communicationHandler.broadcastUdpPacket(broadcastMessage.get(i));
                }

                @Override
                public void onFinish() {
                    // A search that runs to its end stops itself: found devices are cleared and
                    // the listener is notified.
                    stopSearch();
                }
            };
            searchBroadcastTimer.start();
        });

        // The listener hears of the search before the posted timer has started.
        if (listener != null) listener.onWifiSearchStarted(searchList);

        return true;
    }

    /**
     * Runs ESP smart config only when the phone is already on the target SSID; otherwise it
     * returns silently. The values become byte arrays in the fixed order that doInBackground reads
     * by index: SSID, BSSID, password, device count, broadcast flag.
     */
    private void startEspConfig(String ssid, String password, String bssid, SmartHomeConfiguration context) {
        final WifiInfo info = mWifiManager.getConnectionInfo();
        if (!NetUtils.getSsidString(info).equals(ssid)) return;
        // Without an explicit BSSID, the BSSID of the access point currently in use is sent.
        bssid = (bssid == null) ? info.getBSSID() : bssid;

        byte[] ssidB = ByteUtil.getBytesByString(ssid);
        byte[] passwordB = ByteUtil.getBytesByString(password);
        byte[] bssidB = TouchNetUtil.parseBssid2bytes(bssid);
        // The count travels as the text "10"; doInBackground parses it back to 10 and passes it to
        // executeForResults.
        byte[] deviceCountB = "10".toString().getBytes();
        // One byte holding 1; doInBackground turns broadcastData[0] == 1 into
        // setPackageBroadcast(true).
        byte[] broadCastB = {(byte) (true ? 1 : 0)};

        // A smart-config run still in progress is cancelled, so only the new run continues.
        if (esptouchAsyncTask != null) esptouchAsyncTask.cancelEsptouch();

        Log.d(TAG, "startEspConfig: start esp ");
        esptouchAsyncTask = new EsptouchAsyncTask4(context);
        esptouchAsyncTask.execute(ssidB, bssidB, passwordB, deviceCountB, broadCastB);
    }

    /**
     * Answers an SSID query. It adds the user to the waiting list, builds one response, hands the
     * response and the list to the listener, then drops the list. The response says whether Wi-Fi
     * is connected and gives the network name. When that name equals the profile's SSID, it also
     * says whether a password is stored, and includes the password itself only when showPassword
     * is set and a password exists. On an unrelated network, only the connection flag and the name
     * are filled.
     */
    public void checkConnectedSSID(UserObj user, boolean showPassword) {
        if (usersWantSsid == null) usersWantSsid = new ArrayList<>();

        usersWantSsid.add(user);
        if (usersWantSsid != null && !usersWantSsid.isEmpty()) {
            ClientConnectedSsidResponse clientResponse = new ClientConnectedSsidResponse();
            ProfileManager profileManager = ProfileManager.getInstance(mContext);

            String connectedSsid = getCurrentSsid();
            String ssid = profileManager.getSsid();
            String ssidPassword = profileManager.getSsidPassword();

            clientResponse.setConnected(connectedSsid != null);

            if (connectedSsid != null) {
                // Same quote stripping as in startSearch, so the name compares with the stored
                // SSID.
                connectedSsid = connectedSsid.substring(1, connectedSsid.length() - 1);
                clientResponse.setName(connectedSsid);

                if (connectedSsid.equals(ssid)) {
                    clientResponse.setRememberedPassword(ssidPassword != null);
                    if (showPassword && ssidPassword != null) {
                        clientResponse.setPassword(ssidPassword);
                    }

                }
            }
            listener.onAvailableSsidPrepared(clientResponse, usersWantSsid);
            // Reset after each answer, so the next query starts a new list.
            usersWantSsid = null;
        }
    }

    /**
     * Lists SSIDs from WifiManager scan results. startScan only requests a scan, so the names
     * returned are those of the last completed scan. Each ScanResult is one access point, so an
     * SSID served by several access points appears several times.
     */
    public List<String> getAvailableSSIDList() {
        List<String> list = new ArrayList<>();
        mWifiManager.startScan();
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            list.add(scanResult.SSID);
        }
        return list;
    }

    /**
     * EspTouch results reported to this manager go straight to the listener.
     */
    @Override
    public void onEsptouchResultAdded(IEsptouchResult result) {
        listener.onEsptouchResult(result);
    }

    /**
     * Ends a search. It clears found devices, interrupts smart config, reports the searched types
     * to the listener and cancels the broadcast timer. searchingDeviceTypes and the awaiting-OK
     * map are left as they are, so a join already sent can still complete.
     */
    public void stopSearch() {
        if (availableWifiDevices != null) availableWifiDevices.clear();
        if (mEsptouchTask != null) mEsptouchTask.interrupt();
        if (esptouchAsyncTask != null) esptouchAsyncTask.cancelEsptouch();

        if (listener != null) {
            listener.onWifiSearchStopped(searchingDeviceTypes);
        }

        if (searchBroadcastTimer != null) searchBroadcastTimer.cancel();
    }

    /**
     * Starts pairing. The device is parked under its IP address so that its OK reply can find it.
     * The search broadcasts stop without stopSearch being called, so the found list and the
     * listener are untouched. The join command is sent three times because UDP can drop datagrams.
     * Repeated OKs are harmless: addPairedDevice removes the parked entry, and okReceived then
     * finds nothing.
     */
    public void pairDevice(WifiDevice device, String subscriberNumber) {
        suspendWifiDeviceHashMap.put(device.getIpAddress(), device);
        if (searchBroadcastTimer != null) searchBroadcastTimer.cancel();

        Log.e(TAG, "pairDevice: " + device.getFirmwareVersion());

        // Firmware version zero or below with this brand string gets the legacy text join command;
        // anything else gets the JSON-RPC join. getBrand must not return null here, since equals
        // is called on it.
        if (device.getFirmwareVersion() <= 0 && device.getBrand().equals("privifen")) {
            String joinCommand = device.getJoinCommand(subscriberNumber);
            communicationHandler.sendUdpPacket(joinCommand, device.getIpAddress());
            communicationHandler.sendUdpPacket(joinCommand, device.getIpAddress());
            communicationHandler.sendUdpPacket(joinCommand, device.getIpAddress());
        }
        else {
            try {
                JsonRpcRequest jsonRpcRequest = device.getNewJoinCommand(subscriberNumber);
                communicationHandler.sendRpcRequestPacket(jsonRpcRequest, device.getIpAddress());
                communicationHandler.sendRpcRequestPacket(jsonRpcRequest, device.getIpAddress());
                communicationHandler.sendRpcRequestPacket(jsonRpcRequest, device.getIpAddress());
            } catch (JSONException e) {
                // A join command that cannot be built as JSON is logged and nothing is sent; the
                // device stays parked in the awaiting map.
                e.printStackTrace();
            }

        }
    }

    /**
     * Turns a device that answered OK into a paired one. It fills in an alias, wraps the base
     * WifiDevice in the class for its type and assigns its room. It then wires listeners, stores
     * the wrapper under its uuid, saves the base device to the database, notifies the listener and
     * removes the awaiting-OK entry. okReceived runs this under its lock.
     */
    private void addPairedDevice(WifiDevice device) {
        // Alias fallback: the device name when it has one, otherwise brand and model joined by a
        // dash, so brand acme and model x1 give acme-x1.
        if (device.getAliasName() == null || device.getAliasName().isEmpty()) {
            if (device.getName() == null || device.getName().isEmpty()) {
                device.setAliasName(device.getBrand() + "-" + device.getModel());
            }
            else {
                device.setAliasName(device.getName());
            }
        }

        WifiDevice pairDevice = null;
        // Each type is rebuilt as its own subclass from the base device; the extra constructor
        // arguments are defaults or null.
        switch (device.getDeviceType()) {
            case SIREN:
                pairDevice = new WifiSirenDevice(device);
                break;
            case DPST:
                pairDevice = new DpstWifiDevice(device, false, null, null, false, null);
                break;
            case IR_REMOTE:
                PrivifenRemoteDevice deviceX = new PrivifenRemoteDevice(device, getRemoteDataHandler());
                pairDevice = deviceX;
                break;
            case LAMP_X1_2WAY:
                pairDevice = new TwoWaySingleSwitchDevice(device, false, null, false, null);
                break;
            case PLUG:
                pairDevice = new PlugWifiDevice(device);
                break;
            case SEDNA_THERMOSTAT:
                VolkanThermostatDevice volkanThermostatDevice = new VolkanThermostatDevice(device);
                pairDevice = volkanThermostatDevice;
                break;
            case THREE_POLE_SWITCH:
                pairDevice = new ThreePoleSwitchDevice(device, false, null, null, null, false, null);
                break;
            case SINGLE_POLE_SWITCH:
                pairDevice = new SinglePoleSwitchDevice(device, false, null, false, null);
                break;
            case FOUR_POLE_SWITCH:
                pairDevice = new FourPoleSwitchDevice(device, false, null, null, null, null, false, null);
                break;
            case MARSUS_THERMOSTAT:
                MarsusThermostatDevice thermostatDevice = null;
                // The model string selects a thermostat model, and that model's type picks the
                // subclass. A fan-coil unit starts polling its state at once.
                MarsusThermostatDevice.Model model = MarsusThermostatDevice.Model.fromValue(device.getModel());
                switch (model.getMarsusType()) {
                    case EVAPORATIVE_COOLER:
                        thermostatDevice = new EvaporativeCoolerMarsusDevice(device);
                        break;
                    case THREE_SPEED_FAN_COIL:
                        FanCoilMarsusDevice fanCoilMarsusDevice = new FanCoilMarsusDevice(device);
                        thermostatDevice = fanCoilMarsusDevice;
                        ((FanCoilMarsusDevice) thermostatDevice).startPollState();
                        break;
                    case WARM_WATER_PACKAGE:
                        thermostatDevice = new WarmWaterPackageDevice(device);
                        break;
                }
                pairDevice = thermostatDevice;
                break;
            case SCENARIO_SWITCH:
                pairDevice = new ScenarioSwitchDevice(device);

                // A scenario switch takes its config from the JSON string stored under the
                // shared-preference key config. Bad JSON is logged, and the switch keeps no
                // config.
                String config = SharedPreferencesManager.getInstance(mContext).getStringValue("config", null);
                if (config != null) {
                    try {
                        JSONObject configObject = new JSONObject(config);
                        pairDevice.setDeviceConfig(new ScenarioSwitchConfig(configObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case CURTAIN:
                pairDevice = new CurtainDevice(device);

                // A curtain reads num_channels and the rest of its config from the same
                // preference. A missing num_channels throws JSONException, which is logged and
                // leaves both the channel count and the config unset.
                String config1 = SharedPreferencesManager.getInstance(mContext).getStringValue("config", null);
                if (config1 != null) {
                    try {
                        JSONObject configObject = new JSONObject(config1);
                        ((CurtainDevice) pairDevice).setChannelsNum(configObject.getInt("num_channels"));
                        pairDevice.setDeviceConfig(new CurtainDeviceConfig(configObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case RELAY4:
                pairDevice = new RelayWifiDevice(device, false, null, null, null, null);
                break;
            case AUDIO_CONTROLLER:
                pairDevice = new AudioControllerDevice(device, null, mContext);
                break;
            case EVAPORATE_COOLER:
                pairDevice = new EvaporateCoolerDevice(device, false, TitanSwitchColor.COLOR_0);
                break;
            case WIFI_DOOR_SENSOR:
                pairDevice = new WifiDoorSensor(device, null);
                break;
            case PRIVIFEN_THERMOSTAT:
                pairDevice = new PrivifenThermostatDevice(device, null);
                break;
            case WIFI_MOTION_SENSOR:
                pairDevice = new WifiMotionSensor(device, null);
                break;
            case MULTI_PURPOSE_SENSOR:
                pairDevice = new MultiPurposeSensorDevice(device, null);
                break;
            case TOILET_SWITCH:
                pairDevice = new ToiletSwitchDevice(device, null);
                break;
            case DOOR_BELL:
                pairDevice = new DoorBellDevice(device, null);
                break;
            case ELEVATOR_SWITCH:
                pairDevice = new ElevatorSwitchDevice(device, null);
                break;
            case CURTAIN_LAMP:
                pairDevice = new CurtainLampDevice(device, null);
                break;
        }

        // A room id on the base device is resolved to its Room object through RoomManager.
        if (device.getRoomId() != null) {
            pairDevice.setRoom(RoomManager.Companion.getInstance(mContext).getRoom(device.getRoomId()));
        }

        // Both objects get this manager as listener. The wrapper is the one kept in the paired
        // map, while the base device is what the database and the listener receive.
        device.setCommandListener(this);
        pairDevice.setCommandListener(this);
        pairedWifiDevices.put(device.getUuid(), pairDevice);

        mDbHandler.addWifiDevice(device);
        if (listener != null) listener.onWifiDevicePaired(device);
        // Removed last; later OKs from this IP find no entry and do nothing.
        suspendWifiDeviceHashMap.remove(device.getIpAddress());
    }

    /**
     * Old-protocol discovery reply. A reply whose type is not being searched for, or whose uuid is
     * already listed, is ignored. Otherwise a base WifiDevice with a fixed brand, a fixed model
     * string and firmware version 0 is listed and reported. It gets this manager as command
     * listener, so its callbacks reach the methods below.
     */
    @Override
    public void onNewDeviceFound(WifiDeviceType type, SednaThermostatDevice.SednaThermostatType sednaType,
                                 String ipAddress, String model, String uuid) {
        if (!searchingDeviceTypes.contains(HomeDeviceType.fromInt(type.getValue()))) {
            return;
        }
        boolean isExist = availableWifiDevices.get(uuid) != null;
        if (isExist) {
            return;
        }
        WifiDevice newDevice = new WifiDevice(type, ipAddress, model, uuid, null, "Privifen", "classic", 0, null);
        newDevice.setCommandListener(this);
        availableWifiDevices.put(uuid, newDevice);
        if (listener != null) listener.onWifiDeviceFound(newDevice);
    }

    /**
     * New-protocol discovery reply. It uses the same type filter, but entries are keyed by the
     * sender's IP address, so a device that answers every broadcast round from one address is
     * reported once per search.
     */
    @Override
    public void onNewDeviceFound(WifiDeviceType type, String brand, String model, long version, String ipAddress) {
        Log.d(TAG, String.format("newDeviceFound: New protocol %s %s %s %s", type, brand, model, version));
        if (!searchingDeviceTypes.contains(HomeDeviceType.fromInt(type.getValue()))) {
            return;
        }
        boolean isExist = availableWifiDevices.get(ipAddress) != null;
        if (isExist) {
            return;
        }
        Log.d(TAG, String.format("newDeviceFound: New protocol not in available %s %s %s %s", type, brand, model, version));

        WifiDevice newDevice = new WifiDevice(type, null, null, ipAddress, null, brand, model, version, null);
        newDevice.setCommandListener(this);
        availableWifiDevices.put(ipAddress, newDevice);
        if (listener != null) listener.onWifiDeviceFound(newDevice);
    }

    private void addSuspendTask(SuspendTask task) {
        suspendTaskList.add(task);
    }

    /**
     * Copies inputStream into the app's external files directory under path/fileName, creating the
     * directory first, and returns true on success. It reads 4096 bytes at a time, so a 10000-byte
     * body is written as 4096, 4096 and 1808 bytes before read returns -1. contentLength is only
     * logged. The input stream is closed here. A return inside finally replaces the try's result,
     * so a failed close turns true into false.
     */
    private boolean writeResponseBodyToDisk(InputStream inputStream, long contentLength, String path, String fileName) {
        File file = new File(mContext.getExternalFilesDir(null) + File.separator + path + File.separator + fileName);

        File dir = new File(mContext.getExternalFilesDir(null) + File.separator + path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        byte[] fileReader = new byte[4096];

        long fileSizeDownloaded = 0;

        OutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + contentLength);
            }

            outputStream.flush();

            return true;
        }
        catch (IOException e) {
            e.printStackTrace();

            return false;
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
    }

    /**
     * Completes pairing when a device at deviceIp sends OK; an IP not parked by pairDevice is
     * ignored. synchronized makes the lookup and addPairedDevice one step, so two OKs for one IP
     * cannot pair the device twice.
     */
    @Override
    public synchronized void okReceived(String deviceIp) {
        Log.d(TAG, "okReceived: ");
        if (suspendWifiDeviceHashMap.containsKey(deviceIp)) {
            WifiDevice device = suspendWifiDeviceHashMap.get(deviceIp);
            addPairedDevice(device);
        }
    }

    /**
     * OTA progress is matched by OTA id rather than by sender IP; every paired device carrying
     * that id receives the notification.
     */
    @Override
    public void onOtaNotificationReceived(OtaProgressNotification notification, String ipAddress) {
        for (String uuId : pairedWifiDevices.keySet()) {
            WifiDevice device = (WifiDevice) pairedWifiDevices.get(uuId);
            if (device.getOtaId() != null && device.getOtaId().equals(notification.getOtaId())) {
                device.otaProgressNotificationReceived(notification, ipAddress);
            }
        }
    }

    /**
     * Requests built by device objects go out on that device's websocket. messageHandler is final
     * and set once in the constructor, so the null check can drop a request only while
     * construction is still running.
     */
    @Override
    public void onDpstUpdateCommand(WifiDevice device, DpstUpdateRequest request) {
        if (messageHandler != null) messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onDeviceGetStateCommand(WifiDevice device, GetStateRequest request) {
        if (messageHandler != null) messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onGetPowerCommand(WifiDevice device, GetPowerRequest request) {
        if (messageHandler != null) messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onPlugUpdateCommand(WifiDevice device, PlugUpdateRequest request) {
        if (messageHandler != null) messageHandler.sendRequest(device.getSocket(), request);
    }

    /**
     * Replies to a device's indicate message, echoing its request id.
     */
    @Override
    public void onIndicateReceived(WifiDevice device, int id) {
        IndicateJsonRpcRequest request = new IndicateJsonRpcRequest(id);
        if (messageHandler != null) messageHandler.sendRequest(device.getSocket(), request);
    }

    /**
     * A paired device in the CONNECTED state is answered on its websocket. Any other device, such
     * as one found during a search, is answered by UDP at its IP address.
     */
    @Override
    public void onIndicateReceived(WifiDevice device) {
        IndicateJsonRpcNotification notification = new IndicateJsonRpcNotification();
        boolean isConnectedAndAuth = pairedWifiDevices.containsKey(device.getUuid()) && device.getConnectionState() == ConnectionState.CONNECTED;
        if (isConnectedAndAuth) {
            if (messageHandler != null) messageHandler.sendNotification(device.getSocket(), notification);
        }
        else {
            communicationHandler.sendRpcNotificationPacket(notification, device.getIpAddress());
        }
    }

    /**
     * A device asking to pair itself is paired with the gateway's own phone number as subscriber.
     */
    @Override
    public void onPairCommandReceived(WifiDevice device) {
        pairDevice(device, gwPhoneNumber);
    }

    /**
     * Most state callbacks from here on pass the device's values to the listener unchanged and
     * skip when no listener is set.
     */
    @Override
    public void onDpstInitialized(DpstWifiDevice device, PoleSwitchState dpstState1, PoleSwitchState dpstState2, TitanSwitchColor currentColor) {
        if (listener != null) {
            listener.onWifiDpstInitialized(device, dpstState1, dpstState2, currentColor);
        }
    }

    @Override
    public void onDpstChanged(DpstWifiDevice device, PoleSwitchState dpstState1, PoleSwitchState dpstState2, boolean isChanged1, boolean isChanged2, String data) {
        if (listener != null) {
            listener.onWifiDpstChanged(device, dpstState1, dpstState2, isChanged1, isChanged2, data);
        }
    }

    /**
     * Plug state and both change flags reach the listener unchanged.
     */
    @Override
    public void onPlugChanged(PlugWifiDevice device, PlugState state, boolean isPlugStateChanged, boolean isSocketStateChanged) {
        if (listener != null) {
            listener.onWifiPlugChanged(device, state, isPlugStateChanged, isSocketStateChanged);
        }
    }

    /**
     * Siren changes carry one flag per field that changed, with power as the current value.
     */
    @Override
    public void onWifiSirenChanged(WifiSirenDevice device, boolean isPowerChanged, int power, boolean isGensetChanged, boolean isBuzzerChange,
                                   boolean isRepeatChange, boolean isNetworkChange, boolean isBatteryLevelChanged, boolean isAlarmChanged,
                                   String data) {
        if (listener != null) {
            listener.onWifiSirenChanged(device, isPowerChanged, power, isGensetChanged, isBuzzerChange, isRepeatChange,
                    isNetworkChange, isBatteryLevelChanged, isAlarmChanged, data);
        }
    }

    /**
     * The power value is forwarded unchanged; the listener interface names it wattage.
     */
    @Override
    public void onPowerChanged(WifiDevice device, int power) {
        if (listener != null) {
            listener.onWifiPowerChanged(device, power);
        }
    }

    @Override
    public void onOtaProgressReceived(WifiDevice device, OtaProgressNotification response) {
        if (listener != null) {
            listener.onWifiOtaProgressReceived(device, response);
        }
    }

    @Override
    public void onFirmwareUpdatedSuccessfully(WifiDevice device) {
        if (listener != null) {
            listener.onWifiDeviceFirmwareUpdatedSuccessfully(device);
        }
    }

    /**
     * Connection-state changes reported by a device go to the listener.
     */
    @Override
    public void onConnectionChanged(WifiDevice device, WifiDeviceConnectionState newState) {
        if (listener != null) {
            listener.onWifiDeviceConnectionChanged(device, newState);
        }
    }

    /**
     * Initialization and change events of the one-, three- and four-pole switches carry their pole
     * states to the listener; only the listener method names differ from these.
     */
    @Override
    public void onSinglePoleSwitchInitialized(SinglePoleSwitchDevice device, PoleSwitchState state, TitanSwitchColor currentColor) {
        if (listener != null) {
            listener.onSinglePoleSwitchInitialized(device, state, currentColor);
        }
    }

    @Override
    public void onSinglePoleSwitchChanged(SinglePoleSwitchDevice device, PoleSwitchState state, boolean isChanged, String data) {
        if (listener != null) {
            listener.onWifiSinglePoleSwitchChanged(device, state, isChanged, data);
        }
    }

    @Override
    public void onThreePoleSwitchInitialized(ThreePoleSwitchDevice device, PoleSwitchState state1, PoleSwitchState state2, PoleSwitchState state3, TitanSwitchColor currentColor) {
        if (listener != null) {
            listener.onThreePoleSwitchInitialized(device, state1, state2, state3, currentColor);
        }
    }

    @Override
    public void onThreePoleSwitchChanged(ThreePoleSwitchDevice device, PoleSwitchState state1, PoleSwitchState state2, PoleSwitchState state3,
                                         boolean isChanged1, boolean isChanged2, boolean isChanged3, String data) {
        if (listener != null) {
            listener.onWifiThreePoleSwitchChanged(device, state1, state2, state3, isChanged1, isChanged2, isChanged3, data);
        }
    }

    @Override
    public void onFourPoleSwitchInitialized(FourPoleSwitchDevice device, PoleSwitchState state1, PoleSwitchState state2, PoleSwitchState state3, PoleSwitchState state4,
                                            TitanSwitchColor currentColor) {
        if (listener != null) {
            listener.onWifiFourPoleSwitchInitialized(device, state1, state2, state3, state4, currentColor);
        }
    }

    @Override
    public void onFourPoleSwitchChanged(FourPoleSwitchDevice device, PoleSwitchState state1, PoleSwitchState state2, PoleSwitchState state3, PoleSwitchState state4,
                                        boolean isChange1, boolean isChange2, boolean isChange3, boolean isChange4, String data) {
        if (listener != null) {
            listener.onWifiFourPoleSwitchChanged(device, state1, state2, state3, state4, isChange1, isChange2, isChange3, isChange4, data);
        }
    }

    /**
     * Both curtain channels' states and levels, with a change flag for each, are forwarded.
     */
    @Override
    public void onCurtain2DeviceChanged(CurtainDevice device, CurtainState firstState, CurtainState secondState, int firstLevel, int secondLevel,
                                        boolean isFirstLevelChange, boolean isSecondLevelChange, boolean isFirstStateChange, boolean isSecondStateCange,
                                        boolean isStartAtChanged, String data) {
        if (listener != null) {
            listener.onCurtain2DeviceChanged(device, firstState, secondState, firstLevel, secondLevel, isFirstLevelChange, isSecondLevelChange,
                    isFirstStateChange, isSecondStateCange, isStartAtChanged, data);
        }
    }

    /**
     * The device's whole current config is saved before the listener hears of the new colour.
     */
    @Override
    public void onDeviceLedColorChanged(WifiDevice device, TitanSwitchColor color, boolean byGateway, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onWifiDeviceLedColorChanged(device, color, byGateway, data);
    }

    /**
     * Curtain requests of either kind go out the same way, on the device's socket.
     */
    @Override
    public void onCurtainUpdateCommand(WifiDevice device, CurtainChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onCurtain2UpdateCommand(WifiDevice device, CurtainChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    /**
     * Lamp switch change requests use the same websocket path.
     */
    @Override
    public void onSwitchNewUpdateCommand(WifiDevice device, LampSwitchChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    /**
     * Scenario switch change requests use the same websocket path.
     */
    @Override
    public void onScenarioSwitchUpdateCommand(WifiDevice device, ScenarioSwitchChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    /**
     * Starting OTA: a Wi-Fi request goes as raw text on the device's websocket; otherwise it goes
     * as raw UDP to ipAddress, and a null ipAddress drops it.
     */
    @Override
    public void onStartDeviceOta(WifiDevice device, String request, boolean isWifiRequest, String ipAddress) {
        if (isWifiRequest) {
            if (messageHandler == null) return;
            messageHandler.sendRawMessage(device.getSocket(), request);
        }
        else {
            if (ipAddress == null) return;
            communicationHandler.sendRawMessage(request, ipAddress);
        }
    }

    @Override
    public void onOtaStateChanged(WifiDevice device, WifiDevice.OtaState newState) {
        if (listener != null) listener.onWifiDeviceOtaChanged(device, newState);
    }

    /**
     * Information requests use the same websocket path as state requests.
     */
    @Override
    public void onGetDeviceInformation(WifiDevice device, GetInformationRequest request) {
        if (messageHandler != null) messageHandler.sendRequest(device.getSocket(), request);
    }


    /**
     * Saves the current config, then notifies the listener.
     */
    @Override
    public void onSwitchColorChanged(WifiDevice device, TitanSwitchColor color, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        listener.onLampSwitchColorChanged(device, color, data);
    }

    /**
     * Siren alarm requests go out on the device's socket.
     */
    @Override
    public void onWifiSirenAlarmingChanged(WifiDevice device, WifiSirenChangeStateRequest request) {
        if (messageHandler != null) messageHandler.sendRequest(device.getSocket(), request);
    }

    /**
     * Fan-coil, warm-water and evaporative-cooler thermostat events are forwarded with their
     * values unchanged.
     */
    @Override
    public void onFanCoilMarsusInitialized(FanCoilMarsusDevice device, boolean isOn, int setPoint, int temperature,
                                           FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed) {
        if (listener != null)
            listener.onFanCoilMarsusInitialized(device, isOn, setPoint, temperature, mode, fanSpeed);
    }

    @Override
    public void onFanCoilMarsusStateChanged(FanCoilMarsusDevice device, boolean isOn, FanCoilMarsusDevice.Mode mode,
                                            FanCoilMarsusDevice.FanSpeed fanSpeed, boolean powerChanged,
                                            boolean modChanged, boolean fanChanged) {
        if (listener != null)
            listener.onFanCoilMarsusStateChanged(device, isOn, mode, fanSpeed, powerChanged, modChanged, fanChanged);
    }

    @Override
    public void onFanCoilMarsusSetPointChanged(FanCoilMarsusDevice device, int setPoint, int lastSetPoint) {
        if (listener != null) listener.onFanCoilMarsusSetPointChanged(device, setPoint, lastSetPoint);
    }

    @Override
    public void onFanCoilMarsusTemperatureChanged(FanCoilMarsusDevice device, int temperature, int lastTemperature) {
        if (listener != null)
            listener.onFanCoilMarsusTemperatureChanged(device, temperature, lastTemperature);
    }

    @Override
    public void onWarmWaterPackageMarsusInitialized(WarmWaterPackageDevice device, boolean isOn, int setPoint, int temperature, WarmWaterPackageDevice.Mode mode) {
        if (listener != null)
            listener.onWarmWaterPackageMarsusInitialized(device, isOn, setPoint, temperature, mode);
    }

    @Override
    public void onWarmWaterPackageMarsusStateChanged(WarmWaterPackageDevice device, boolean isOn, int setPoint, int currentTemperature, WarmWaterPackageDevice.Mode mode,
                                                     boolean powerChanged, boolean modChanged, boolean tempChanged, boolean pointChanged) {
        if (listener != null)
            listener.onWarmWaterPackageMarsusStateChanged(device, isOn, setPoint, currentTemperature, mode, powerChanged, modChanged, tempChanged, pointChanged);

    }

    @Override
    public void onEvaporativeCoolerMarsusInitialized(EvaporativeCoolerMarsusDevice device, boolean isOn, int setPoint,
                                                     int temperature, EvaporativeCoolerMarsusDevice.Mode mode,
                                                     EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump) {
        if (listener != null)
            listener.onEvaporativeCoolerMarsusInitialized(device, isOn, setPoint, temperature, mode, fanSpeed, pump);
    }

    @Override
    public void onEvaporativeCoolerMarsusStateChanged(EvaporativeCoolerMarsusDevice device, boolean isOn, int setPoint, int temperature,
                                                      EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed,
                                                      EvaporativeCoolerMarsusDevice.Pump pump, boolean powerChanged, boolean modChanged,
                                                      boolean fanSpeedChange, boolean pumpChanged, boolean setPointChanged, boolean tempChanged) {
        if (listener != null)
            listener.onEvaporativeCoolerMarsusStateChanged(device, isOn, setPoint, temperature, mode, fanSpeed, pump, powerChanged, modChanged,
                    fanSpeedChange, pumpChanged, setPointChanged, tempChanged);
    }

    /**
     * Initialization passes float set point and temperature, while later changes pass double
     * values; both are forwarded unchanged.
     */
    @Override
    public void onVolkanInitialized(VolkanThermostatDevice device, boolean isOn, float setPoint, float currentTemperature,
                                    VolkanThermostatDevice.VolkanScenario scenario, VolkanThermostatDevice.VolkanModeSetting modeSetting,
                                    VolkanThermostatDevice.VolkanFanSetting volkanFanSetting) {
        if (listener != null)
            listener.onVolkanInitialized(device, isOn, setPoint, currentTemperature, scenario, modeSetting, volkanFanSetting);
    }

    @Override
    public void onVolkanStateChanged(VolkanThermostatDevice device, boolean isOn, VolkanThermostatDevice.VolkanScenario scenario,
                                     VolkanThermostatDevice.VolkanModeSetting modeSetting, VolkanThermostatDevice.VolkanFanSetting volkanFanSetting,
                                     boolean powerChange, boolean scenarioChange, boolean modeChange, boolean fanChange) {
        if (listener != null)
            listener.onVolkanStateChanged(device, isOn, scenario, modeSetting, volkanFanSetting, powerChange, scenarioChange, modeChange, fanChange);
    }

    @Override
    public void onVolkanSetPointChanged(VolkanThermostatDevice device, double newSetPoint, double lastSetPoint) {
        if (listener != null) listener.onVolkanSetPointChanged(device, newSetPoint, lastSetPoint);
    }

    /**
     * Logs the previous temperature, then forwards.
     */
    @Override
    public void onVolkanTemperatureChanged(VolkanThermostatDevice device, double newTemp, double lastTemp) {
        Log.d(TAG, "onVolkanTemperatureChanged: volkanDama " + lastTemp);
        if (listener != null) listener.onVolkanTemperatureChanged(device, newTemp, lastTemp);
    }

    /**
     * Thermostat change-state and get-state requests share the websocket path used by other
     * devices.
     */
    @Override
    public void onMarsusThermostatChangeState(MarsusThermostatDevice device, MarsusChangeStateRequest request) {
        if (messageHandler == null) return;

        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onMarsusThermostatGetState(MarsusThermostatDevice device, MarsusGetStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onSednaThermostatChangeState(SednaThermostatDevice device, SednaChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onSednaThermostatGetState(SednaThermostatDevice device, SednaGetStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    /**
     * Unlike the handlers that save device.getDeviceConfig(), this builds a new SwitchConfig from
     * the event's naming flag and four names and saves that. pole1HasName and the change flags go
     * only to the listener.
     */
    @Override
    public void onFourPoleSwitchNameChanged(FourPoleSwitchDevice device, boolean pole1HasName, Boolean isEnabled, String pole1Name, String pole2Name,
                                            String pole3Name, String pole4Name, boolean isEnableChange, boolean pole1NameChange,
                                            boolean pole2NameChange, boolean pole3NameChange, String data) {
        /// Saving changes into database
        SwitchConfig config = new SwitchConfig();
        config.setSwitchPoleNamingEnable(isEnabled);
        config.setSwitchPoleName1(pole1Name);
        config.setSwitchPoleName2(pole2Name);
        config.setSwitchPoleName3(pole3Name);
        config.setSwitchPoleName4(pole4Name);

        mDbHandler.editWifiDeviceConfig(device, config);

        if (listener != null)
            listener.onFourPoleSwitchNameChanged(device, pole1HasName, isEnabled,
                    pole1Name, pole2Name, pole3Name, pole4Name, isEnableChange,
                    pole1NameChange, pole2NameChange, pole3NameChange, data);
    }

    /**
     * Two-pole form of the same step: only the naming flag and two names are saved.
     */
    @Override
    public void onDoublePoleSwitchNameChanged(DpstWifiDevice device, boolean pole1HasName, Boolean isEnabled, String pole1Name, String pole2Name,
                                              boolean isEnableChange, boolean pole1NameChange, String data) {
        /// Saving changes into database
        SwitchConfig config = new SwitchConfig();
        config.setSwitchPoleNamingEnable(isEnabled);
        config.setSwitchPoleName1(pole1Name);
        config.setSwitchPoleName2(pole2Name);

        mDbHandler.editWifiDeviceConfig(device, config);

        if (listener != null)
            listener.onDoublePoleSwitchNameChanged(device, pole1HasName, isEnabled, pole1Name, pole2Name, isEnableChange, pole1NameChange, data);
    }

    /**
     * Single-pole form: the naming flag and one name are saved.
     */
    @Override
    public void onSinglePoleSwitchNameChanged(SinglePoleSwitchDevice device, boolean pole1HasName, Boolean isEnable, String pole1Name,
                                              boolean isEnableChange, String data) {
        /// Saving changes into database
        SwitchConfig config = new SwitchConfig();
        config.setSwitchPoleNamingEnable(isEnable);
        config.setSwitchPoleName1(pole1Name);

        mDbHandler.editWifiDeviceConfig(device, config);

        if (listener != null)
            listener.onSinglePoleSwitchNameChanged(device, pole1HasName, isEnable, pole1Name, isEnableChange, data);
    }

    @Override
    public void onScenarioSwitchChanged(ScenarioSwitchDevice device, TitanSwitchColor[] color, boolean isEnablingChanged,
                                        boolean[] isColorSetChanged, boolean isTimeValuesChange, String data) {
        if (listener != null)
            listener.onScenarioSwitchChanged(device, color, isEnablingChanged, isColorSetChanged, isTimeValuesChange, data);
    }

    /**
     * A scenario switch's action result goes back to it as a websocket notification, not as a
     * request.
     */
    @Override
    public void onScenarioSwitchSendResult(ScenarioSwitchDevice device, ScenarioSwitchActionResultNotification notification) {
        if (messageHandler == null) return;
        messageHandler.sendNotification(device.getSocket(), notification);
    }

    @Override
    public void onScenarioSwitchActivated(ScenarioSwitchDevice device, int actionIndex, long activationTime, ScenarioObject scenario) {
        if (listener != null) listener.onScenarioSwitchActionActivated(device, actionIndex, activationTime, scenario);
    }

    /**
     * The device's current config is saved, then the enable list is forwarded.
     */
    @Override
    public void onScenarioSwitchActionChanged(ScenarioSwitchDevice device, ArrayList<Boolean> enableList) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onScenarioSwitchActionChanged(device, enableList);
    }

    @Override
    public void onRelayDeviceInitialized(RelayWifiDevice device) {
        if (listener != null) listener.onRelayDeviceInitialized(device);
    }

    @Override
    public void onRelayDeviceChanged(RelayWifiDevice device, PoleSwitchState state1, PoleSwitchState state2,
                                     PoleSwitchState state3, PoleSwitchState state4, boolean isChange1, boolean isChange2,
                                     boolean isChange3, boolean isChange4, String data) {
        if (listener != null)
            listener.onRelayDeviceChanged(device, state1, state2, state3, state4, isChange1, isChange2, isChange3, isChange4, data);
    }

    /**
     * A relay lock setting change is forwarded only; no config is saved.
     */
    @Override
    public void onRelayDeviceSettingChanged(RelayWifiDevice device, Boolean isLocked, String data) {
        if (listener != null) listener.onRelayDeviceSettingChanged(device, isLocked, data);
    }

    @Override
    public void onRelayUpdateCommand(RelayWifiDevice device, RelayChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    /**
     * Relay channel names are saved the same way as pole names, in a fresh SwitchConfig holding
     * the custom-name flag and four names.
     */
    @Override
    public void onRelayChannelNameChanged(RelayWifiDevice device, boolean useCustomNameChanged, boolean useCustomName,
                                          String ch1Name, String ch2Name, String ch3Name, String ch4Name,
                                          boolean ch1NameChange, boolean ch2NameChange, boolean ch3NameChange, boolean ch4NameChange, String data) {
        /// Saving changes into database
        SwitchConfig config = new SwitchConfig();
        config.setSwitchPoleNamingEnable(useCustomName);
        config.setSwitchPoleName1(ch1Name);
        config.setSwitchPoleName2(ch2Name);
        config.setSwitchPoleName3(ch3Name);
        config.setSwitchPoleName4(ch4Name);

        mDbHandler.editWifiDeviceConfig(device, config);

        if (listener != null)
            listener.onRelayChannelNameChanged(device, useCustomNameChanged, useCustomName, ch1Name, ch2Name, ch3Name, ch4Name, ch1NameChange, ch2NameChange, ch3NameChange, ch4NameChange, data);
    }

    /**
     * Room moves are saved with editWifiDeviceRoom, not as config.
     */
    @Override
    public void onRoomOfDeviceChanged(WifiDevice device, Room newRoom) {
        mDbHandler.editWifiDeviceRoom(device, newRoom);
        if (listener != null) listener.onRoomOfDeviceChanged(device, newRoom);
    }

    /**
     * Use-room-color changes for the single-pole, two-pole and four-pole switches save the
     * device's current config, then notify.
     */
    @Override
    public void onSinglePoleSwitchUseRoomColorChanged(SinglePoleSwitchDevice device, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onSinglePoleSwitchUseRoomColorChanged(device, data);
    }

    @Override
    public void onDpstUseRoomColorChanged(DpstWifiDevice device, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onDpstUseRoomColorChanged(device, data);
    }

    @Override
    public void onFourPoleSwitchUseRoomColorChanged(FourPoleSwitchDevice device, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onFourPoleSwitchUseRoomColorChanged(device, data);
    }

    /**
     * The saved curtain config is rebuilt from the device's use-room-color flag, channel count and
     * colour rather than taken from getDeviceConfig.
     */
    @Override
    public void onCurtainUseRoomColorChanged(CurtainDevice device, String data) {
        CurtainDeviceConfig config = new CurtainDeviceConfig();
        config.setUseRoomColor(device.isUseRoomColor());
        config.setChannelsNum(device.getChannelsNum());
        config.setLedColor(device.getColor());

        mDbHandler.editWifiDeviceConfig(device, config);
        if (listener != null) listener.onCurtainUseRoomColorChanged(device, data);
    }

    /**
     * For the audio controller, zone names, repeat, shuffle, volume, mute and play list save the
     * device config before forwarding. Power, mode, zones and playback events are only forwarded.
     */
    @Override
    public void onAudioControllerStateInitialized(AudioControllerDevice device) {
        listener.onAudioControllerStateInitialized(device);
    }

    @Override
    public void onAudioControllerPowerChanged(AudioControllerDevice device, boolean isPos, String data) {
        listener.onAudioControllerPowerChanged(device, isPos, data);
    }

    @Override
    public void onAudioControllerModeChanged(AudioControllerDevice device, AudioControllerMode mode, String data) {
        listener.onAudioControllerModeChanged(device, mode, data);
    }

    @Override
    public void onAudioControllerZoneChanged(AudioControllerDevice device, Boolean[] newZoneList,
                                             Boolean[] zoneSetChange, String data) {
        listener.onAudioControllerZoneChanged(device, newZoneList, zoneSetChange, data);
    }

    @Override
    public void onAudioControllerUpdateCommand(AudioControllerDevice device, AudioControllerChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onAudioControllerZoneNameChanged(AudioControllerDevice device, String[] newNames, String[] names, Boolean[] nameChanges, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onAudioControllerZoneNameChanged(device, newNames, names, nameChanges, data);
    }

    @Override
    public void onAudioControllerRepeatTypeChanged(AudioControllerDevice device, PlayerRepeatType repeatType, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onAudioControllerRepeatTypeChanged(device, repeatType, data);
    }

    @Override
    public void onAudioControllerShuffleChanged(AudioControllerDevice device, boolean isShuffle, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onAudioControllerShuffleChanged(device, isShuffle, data);
    }

    @Override
    public void onAudioControllerVolumeChanged(AudioControllerDevice device, int volume, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onAudioControllerVolumeChanged(device, volume, data);
    }

    @Override
    public void onAudioControllerMuteChanged(AudioControllerDevice device, boolean isMute, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onAudioControllerMuteChanged(device, isMute, data);
    }

    @Override
    public void onAudioControllerPlayingMusicChanged(AudioControllerDevice device, int musicListIndex, String data) {
        if (listener != null)
            listener.onAudioControllerMusicListPointerChanged(device, musicListIndex, data);
    }

    /**
     * The device's MusicManagerListener is passed on with the request for a player resource.
     */
    @Override
    public void onAudioControllerRequireResource(AudioControllerDevice device, MusicManagerListener musicManagerListener) {
        if (listener != null) listener.onAudioControllerRequireResource(device, musicManagerListener);
    }

    @Override
    public void onAudioControllerPlayListChanged(AudioControllerDevice device, List<TrackItem> newPlayList, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null)
            listener.onAudioControllerPlayListChanged(device, newPlayList, data);
    }

    @Override
    public void onAudioControllerPlayingStateChanged(AudioControllerDevice device, boolean isPlay, String data) {
        if (listener != null)
            listener.onAudioControllerPlayingStateChanged(device, isPlay, data);
    }

    @Override
    public void onAudioControllerTrackPassedTimeChanged(AudioControllerDevice device) {
        if (listener != null)
            listener.onAudioControllerTrackPassedTimeChanged(device);
    }

    @Override
    public void onAudioControllerErrorOccurred(AudioControllerDevice device, String data) {
        if (listener != null)
            listener.onAudioControllerErrorOccurred(device, data);
    }

    /**
     * Raw IR data goes to the physical remote as a websocket notification.
     */
    @Override
    public void onRemoteSendRaw(PrivifenRemoteDevice device, RemoteSendRawNotification request) {
        if (messageHandler == null) return;
        messageHandler.sendNotification(device.getSocket(), request);
    }

    /**
     * Only the request reaches the listener; the device argument is not passed on.
     */
    @Override
    public void onRemoteGetDataFromServer(PrivifenRemoteDevice device, RemoteRequest request) {
        if (listener != null) listener.onRemoteGetDataFromServer(request);
    }

    /**
     * A new TV remote is saved as a virtual remote before the listener hears of it.
     */
    @Override
    public void onTvRemoteAdded(TvRemote remote, PrivifenRemoteDevice parentRemoteDevice, UserObj user) {
        mDbHandler.addPrivifenVirtualRemote(remote);

        if (listener != null)
            listener.onVirtualRemoteAdded(remote, user);
    }

    /**
     * A new split remote gets this manager as listener first, so its later state changes reach the
     * split callbacks that save its config.
     */
    @Override
    public void onSplitRemoteAdded(SplitRemote remote, PrivifenRemoteDevice aliasParent, UserObj user) {
        remote.setListener(this);

        mDbHandler.addPrivifenVirtualRemote(remote);
        if (listener != null)
            listener.onVirtualRemoteAdded(remote, user);
    }

    /**
     * Tells whether any IR remote still holds a virtual remote with this type, brand and model.
     * removeVirtualRemote detaches the removed remote before asking, so only others count. For
     * example, with two TV remotes of brand B and model M on different IR devices, removing one
     * returns true, and the shared data stays.
     */
    private boolean existSameRemote(HomeDeviceType deviceType, String brand, String model) {
        for (HomeDevice device : pairedWifiDevices.values()) {
            if (device.getDeviceType() == HomeDeviceType.IR_REMOTE) {
                PrivifenRemoteDevice remoteDevice = (PrivifenRemoteDevice) device;
                for (VirtualPrivifenRemote virtualRemote : remoteDevice.getVirtualRemoteList()) {
                    if (deviceType == virtualRemote.getDeviceType() && virtualRemote.getBrand().equals(brand) &&
                            virtualRemote.getModel().equals(model))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Evaporate cooler events are forwarded; colour and use-room-color changes save the device
     * config first.
     */
    @Override
    public void onEvaporateCoolerInitialized(EvaporateCoolerDevice device) {
        if (listener != null) listener.onEvaporateCoolerStateInitialized(device);
    }

    @Override
    public void onEvaporateCoolerStateChanged(EvaporateCoolerDevice device, PowerState state, Boolean isOn, Boolean isMinimumSpeed,
                                              Boolean isPump, boolean powerStateChanged, boolean onOffChange, boolean speedChange, boolean pumpChange, String data) {
        if (listener != null)
            listener.onEvaporateCoolerStateChanged(device, state, isOn, isMinimumSpeed, isPump, powerStateChanged,
                    onOffChange, speedChange, pumpChange, data);
    }

    @Override
    public void onEvaporateCoolerSettingChanged(EvaporateCoolerDevice device, int setting1, boolean setting1Changed, int setting2,
                                                boolean setting2Changed, boolean setting3Changed, boolean setting4Changed,
                                                boolean setting5Changed, boolean setting6Changed, String data) {
        if (listener != null)
            listener.onEvaporateCoolerSettingChanged(device, setting1, setting1Changed, setting2, setting2Changed,
                    setting3Changed, setting4Changed, setting5Changed, setting6Changed, data);
    }

    /**
     * Cooler state requests go out on the device's socket.
     */
    @Override
    public void onEvaporateCoolerUpdateState(EvaporateCoolerDevice device, CoolerChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onEvaporateCoolerColorChanged(EvaporateCoolerDevice device, TitanSwitchColor color, boolean byGateway, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onEvaporateCoolerColorChanged(device, color, byGateway, data);
    }

    @Override
    public void onEvaporateCoolerUseRoomColorChanged(EvaporateCoolerDevice device, String data) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onEvaporateCoolerUseRoomColorChanged(device, data);
    }

    @Override
    public void onFirmwareVersionInformationUpdated(WifiDevice device) {
        if (listener != null) listener.onFirmwareVersionInformationUpdated(device);
    }

    /**
     * For the door sensor, only a new critical battery level saves config; state and
     * threshold-crossing events are forwarded.
     */
    @Override
    public void onDoorSensorInitialized(WifiDoorSensor sensor) {
        if (listener != null) listener.onWifiDoorSensorInitialized(sensor);
    }

    @Override
    public void onDoorSensorStateChanged(WifiDoorSensor sensor, DoorState doorState, BatteryChargingState batteryState,
                                         Integer battery, Boolean isLowBattery, boolean isDoorStateChange, boolean isLowBatteryChange, boolean isBatteryStateChanged, boolean isBatteryChange) {
        if (listener != null)
            listener.onWifiDoorSensorStateChanged(sensor, doorState, batteryState, battery, isLowBattery,
                    isDoorStateChange, isLowBatteryChange, isBatteryStateChanged, isBatteryChange);
    }

    @Override
    public void onDoorSensorBatteryCrossedCriticalValue(WifiDoorSensor sensor, int battery) {
        if (listener != null) listener.onWifiDoorSensorBatteryCrossedCriticalValue(sensor, battery);
    }

    @Override
    public void onDoorSensorCriticalBatteryLevelChanged(WifiDoorSensor sensor, int newCriticalBattery, String source) {
        mDbHandler.editWifiDeviceConfig(sensor, sensor.getDeviceConfig());
        if (listener != null)
            listener.onWifiDoorSensorBatteryCriticalLevelChanged(sensor, newCriticalBattery, source);
    }

    /**
     * Returns the live map itself; callers that change it change the manager's paired set.
     */
    public ConcurrentHashMap<String, HomeDevice> getPairedWifiDevices() {
        return pairedWifiDevices;
    }

    /**
     * The config is saved only on the thermostat's first initialization; later initializations
     * just notify.
     */
    @Override
    public void onThermostatInitialized(PrivifenThermostatDevice device, boolean firstInitialize) {
        if (firstInitialize)
            mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());

        if (listener != null) listener.onThermostatInitialized(device);
    }

    /**
     * LED colour changes are forwarded without saving config, unlike the use-room-color change.
     */
    @Override
    public void onThermostatLedColorChanged(PrivifenThermostatDevice device, TitanSwitchColor newColor, boolean isNewState, String source) {
        if (listener != null)
            listener.onThermostatLedColorChanged(device, newColor, isNewState, source);
    }

    @Override
    public void onThermostatStateChanged(PrivifenThermostatDevice device, Boolean isPowerOn,
                                         Mode systemMode, FanSetting fanSetting, FanStatus fanStatus,
                                         Boolean isPanelEnabled, Double newSetPoint, Boolean isSetPointDisabled,
                                         boolean powerStateChange, boolean modeChange, boolean fanSettingChange,
                                         boolean fanStatusChange, boolean panalStateChange, boolean setPointStateChange,
                                         boolean newSetPointChange,
                                         String data) {
        if (listener != null)
            listener.onThermostatStateChanged(device, isPowerOn, systemMode, fanSetting, fanStatus,
                    isPanelEnabled, newSetPoint, isSetPointDisabled, powerStateChange,
                    modeChange, fanSettingChange, fanStatusChange, panalStateChange,
                    setPointStateChange, newSetPointChange, data);
    }

    @Override
    public void onThermostatTemperatureChanged(PrivifenThermostatDevice device, Double newAirTemp, Double newFloorTemp) {
        if (listener != null) listener.onThermostatTemperatureChanged(device, newAirTemp, newFloorTemp);
    }

    @Override
    public void onThermostatTemperatureCalibrationOffsetChanged(PrivifenThermostatDevice device, Double newOffset, String source) {
        if (listener != null)
            listener.onThermostatTemperatureCalibrationOffsetChanged(device, newOffset, source);
    }

    @Override
    public void onThermostatTurboTimerChanged(PrivifenThermostatDevice device, Integer newTimer, String source) {
        if (listener != null)
            listener.onThermostatTurboTimerChanged(device, newTimer, source);
    }

    @Override
    public void onThermostatTurboSetpointOffsetChanged(PrivifenThermostatDevice device, Integer newTurboOffset, String source) {
        if (listener != null)
            listener.onThermostatTurboOffsetChanged(device, newTurboOffset, source);
    }

    @Override
    public void onThermostatUpdateCommand(PrivifenThermostatDevice device, ThermostatChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onThermostatUseRoomColorChanged(PrivifenThermostatDevice device, String request) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null) listener.onThermostatUseRoomColorChanged(device, request);
    }

    /**
     * Keep-on-after-reboot, show-temperature and hysteresis changes are forwarded without a
     * database write.
     */
    @Override
    public void onThermostatKeepOnAfterRebootChanged(PrivifenThermostatDevice device, Boolean newMode, String source) {
        if (listener != null)
            listener.onThermostatKeepOnAfterRebootChanged(device, newMode, source);
    }

    @Override
    public void onThermostatShowTemperatureChanged(PrivifenThermostatDevice device, Boolean newShowAirTempEnabled, String source) {
        if (listener != null)
            listener.onThermostatShowTemperatureChanged(device, newShowAirTempEnabled, source);
    }

    @Override
    public void onThermostatHysteresisChanged(PrivifenThermostatDevice device, Double newHysteresis, String source) {
        if (listener != null) listener.onThermostatHysteresisChanged(device, newHysteresis, source);
    }

    /**
     * For the motion sensor, use-room-color and critical battery level save the config; state,
     * battery and sensitivity changes are only forwarded.
     */
    @Override
    public void onMotionSensorInitialized(WifiMotionSensor sensor) {
        if (listener != null)
            listener.onWifiMotionSensorInitialized(sensor);
    }

    @Override
    public void onMotionSensorBatteryCrossedCriticalValue(WifiMotionSensor sensor, int crossedBatteryLevel) {
        if (listener != null)
            listener.onWifiMotionSensorBatteryCrossedCriticalValue(sensor, crossedBatteryLevel);
    }

    @Override
    public void onMotionSensorUpdateCommand(WifiMotionSensor sensor, MotionSensorChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(sensor.getSocket(), request);
    }

    @Override
    public void onMotionSensorUseRoomColorChanged(WifiMotionSensor sensor, boolean isUseRoomColor, String source) {
        mDbHandler.editWifiDeviceConfig(sensor, sensor.getDeviceConfig());
        if (listener != null)
            listener.onWifiMotionSensorUseRoomColorChanged(sensor, isUseRoomColor, source);
    }

    @Override
    public void onWifiMotionSensorStateChanged(WifiMotionSensor sensor, MotionState state) {
        if (listener != null) listener.onWifiMotionSensorStateChanged(sensor, state);
    }

    @Override
    public void onMotionSensorBatteryChanged(WifiMotionSensor sensor, int newBattery) {
        if (listener != null) listener.onWifiMotionSensorBatteryChanged(sensor, newBattery);
    }

    @Override
    public void onMotionSensorBatteryStateChanged(WifiMotionSensor sensor, BatteryChargingState state) {
        if (listener != null)
            listener.onWifiMotionSensorBatteryStateChanged(sensor, state);
    }

    @Override
    public void onMotionSensorPluggedInChanged(WifiMotionSensor sensor, boolean isPluggedIn) {
        if (listener != null)
            listener.onWifiMotionSensorPluggedInChanged(sensor, isPluggedIn);
    }

    @Override
    public void onMotionSensorCriticalBatteryLevelChanged(WifiMotionSensor sensor, int critBatteryVal, String source) {
        mDbHandler.editWifiDeviceConfig(sensor, sensor.getDeviceConfig());
        if (listener != null)
            listener.onWifiMotionSensorBatteryCriticalLevelChanged(sensor, critBatteryVal, source);
    }

    /**
     * The int named critBatteryVal here is passed as the listener's sensitivity value.
     */
    @Override
    public void onMotionSensorSensitivityChanged(WifiMotionSensor sensor, int critBatteryVal, String source) {
        if (listener != null)
            listener.onWifiMotionSensorSensitivityChanged(sensor, critBatteryVal, source);
    }

    /**
     * Saves the sensor config only when the second-to-last flag, named isPir2CountChanged here, is
     * set; the listener interface names that position isPir1CountChanged. All values keep their
     * positions when forwarded, so the listener gets the same flags in the same slots.
     */
    @Override
    public void onMultiPurposeStateChanged(MultiPurposeSensorDevice sensor, LightLevel lightLevel, LightLevel secondLightLevel, MotionState motionState,
                                           Boolean lowBattery, Double airTemp, Double humidity, Integer pir1Count, Integer pir2Count,
                                           BatteryChargingState batteryChargingState, Integer batteryLevel,
                                           Boolean isPluggedIn, boolean isTempChanged, boolean isHumidityChanged, boolean isLightLevelChanged, boolean isAlarmChanged,
                                           boolean isBatteryLevelChanged, boolean isChargingStateChanged, boolean isFirstInitialize,
                                           boolean isPir2CountChanged, boolean isPir1CountChanged) {
        if (isPir2CountChanged)
            mDbHandler.editWifiDeviceConfig(sensor, sensor.getDeviceConfig());

        if (listener != null)
            listener.onMultiPurposeStateChanged(sensor, lightLevel, secondLightLevel, motionState,
                    lowBattery, airTemp, humidity, pir1Count, pir2Count,
                    batteryChargingState, batteryLevel, isPluggedIn, isTempChanged, isHumidityChanged,
                    isLightLevelChanged, isAlarmChanged, isBatteryLevelChanged, isChargingStateChanged,
                    isFirstInitialize, isPir2CountChanged, isPir1CountChanged);
    }

    @Override
    public void onMultiPurposeTemperatureCalibChanged(MultiPurposeSensorDevice sensor, Double newCalib, String source) {
        if (listener != null)
            listener.onMultiPurposeSensorTemperatureCalibChanged(sensor, newCalib, source);
    }

    @Override
    public void onMultiPurposeInitialized(MultiPurposeSensorDevice sensor, boolean isDeviceInitialized) {
        if (listener != null)
            listener.onMultiPurposeSensorInitialized(sensor, isDeviceInitialized);
    }

    /**
     * A new critical battery level is saved before the listener hears of it.
     */
    @Override
    public void onMultiPurposeSensorCriticalBatteryLevelChanged(MultiPurposeSensorDevice sensor, int newCritLevel, String source) {
        mDbHandler.editWifiDeviceConfig(sensor, sensor.getDeviceConfig());
        if (listener != null)
            listener.onMultiSensorCriticalBatteryLevelChanged(sensor, newCritLevel, source);
    }

    @Override
    public void onMultiSensorUseRoomColorChanged(MultiPurposeSensorDevice sensor, boolean isUseRoomColor, String source) {
        mDbHandler.editWifiDeviceConfig(sensor, sensor.getDeviceConfig());
        if (listener != null)
            listener.onMultiSensorUseRoomColorChanged(sensor, isUseRoomColor, source);
    }

    @Override
    public void onMultiSensorUpdateCommand(MultiPurposeSensorDevice sensor, MultiPurposeSensorChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(sensor.getSocket(), request);
    }

    @Override
    public void onThreePoleSwitchUseRoomColorChanged(ThreePoleSwitchDevice device, boolean isUseRoomColor, String source) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null)
            listener.onThreePoleUseRoomColorChanged(device, isUseRoomColor, source);
    }

    /**
     * Unlike the four-pole handler, three-pole names are saved from device.getDeviceConfig().
     */
    @Override
    public void onThreeSwitchNameChanged(ThreePoleSwitchDevice device, boolean isNewNameEnable, Boolean oldNameEnable, String name1, String name2,
                                         String name3, boolean isNameEnableChange, boolean isName1Ch, boolean isName2Ch, String source) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null)
            listener.onThreePoleSwitchNameChanged(device, isNewNameEnable, oldNameEnable, name1, name2,
                    name3, isNameEnableChange, isName1Ch, isName2Ch, source);
    }

    @Override
    public void onWifiSirenInitialized(WifiSirenDevice sirenDevice) {
        if (listener != null) listener.onWifiSirenInitialized(sirenDevice);
    }

    @Override
    public void onScenarioSwitchInitialized(ScenarioSwitchDevice device, TitanSwitchColor[] colorList, boolean isActionEnable) {
        if (listener != null) listener.onScenarioSwitchInitialized(device, colorList, isActionEnable);
    }

    /**
     * For the toilet switch, only use-room-color saves config; state and settings are forwarded,
     * and commands go out on the socket without using source.
     */
    @Override
    public void onToiletSwitchUseRoomColorChanged(ToiletSwitchDevice device, boolean isUseRoomColor, String source) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null)
            listener.onToiletSwitchUseRoomColorChanged(device, isUseRoomColor, source);
    }

    @Override
    public void onToiletSwitchUpdateCommand(ToiletSwitchDevice device, ToiletChangeStateRequest request, String source) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onToiletSwitchInitialized(ToiletSwitchDevice device) {
        if (listener != null) listener.onToiletSwitchInitialized(device);
    }

    @Override
    public void onToiletSwitchStateChanged(ToiletSwitchDevice device, Boolean isLampPlugged,
                                           Boolean isLampDetected, Boolean isLampOn, Boolean isEnable,
                                           ToiletScenarioState state, boolean isPlugChanged, boolean isLampDetectChanged,
                                           boolean isLampPowerChanged, boolean isEnableChanged, boolean isStateChanged, String source) {
        if (listener != null)
            listener.onToiletSwitchStateChanged(device, isLampPlugged, isLampDetected, isLampOn, isEnable,
                    state, isPlugChanged, isLampDetectChanged, isLampPowerChanged,
                    isEnableChanged, isStateChanged, source);
    }

    @Override
    public void onToiletSwitchSettingChanged(ToiletSwitchDevice device, ToiletLampKeyFunction lampKeyFunction,
                                             Integer remindType,
                                             Boolean intelligentModeEnable, Integer autoCloseTimer,
                                             boolean isKeyFunctionChanged, boolean isRemindTypeChanged,
                                             boolean isInteliModeChagned, boolean isAutoCloseTimerChanged, String source) {

        if (listener != null)
            listener.onToiletSwitchSettingChanged(device, lampKeyFunction, remindType, intelligentModeEnable, autoCloseTimer,
                    isKeyFunctionChanged, isRemindTypeChanged, isInteliModeChagned, isAutoCloseTimerChanged, source);
    }

    /**
     * Door bell events are forwarded; use-room-color saves config first, and commands use the
     * socket.
     */
    @Override
    public void onDoorBellInitialized(DoorBellDevice device) {
        if (listener != null)
            listener.onDoorBellInitialized(device);
    }

    @Override
    public void onDoorBellStateChanged(DoorBellDevice device, Boolean isEnable, String source) {
        if (listener != null)
            listener.onDoorBellStateChanged(device, isEnable, source);
    }

    @Override
    public void onDoorBellSettingChanged(DoorBellDevice device, Integer keyFunction, String source) {
        if (listener != null)
            listener.onDoorBellSettingChanged(device, keyFunction, source);
    }

    @Override
    public void onDoorBellUseRoomColorChanged(DoorBellDevice device, boolean isUseRoomColor, String source) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null)
            listener.onDoorBellUseRoomColorChanged(device, isUseRoomColor, source);
    }

    @Override
    public void onDoorBellUpdateCommand(DoorBellDevice device, DoorBellChangeStateRequest request, String source) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onElevatorSwitchUseRoomColorChanged(ElevatorSwitchDevice device, boolean isUseRoomColor, String source) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null)
            listener.onElevatorSwitchUseRoomColorChanged(device, isUseRoomColor, source);
    }

    @Override
    public void onElevatorSwitchUpdateState(ElevatorSwitchDevice device, ElevatorChangeStateRequest request) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onElevatorSwitchInitialized(ElevatorSwitchDevice device) {
        if (listener != null)
            listener.onElevatorSwitchInitialized(device);
    }

    @Override
    public void onElevatorSwitchStateChanged(ElevatorSwitchDevice device, ElevatorState upState, ElevatorState downState, Integer keyFunction,
                                             boolean upStateChanged, boolean downStateChanged, boolean keyFuncChanged, String source) {
        if (listener != null)
            listener.onElevatorSwitchStateChanged(device, upState, downState, keyFunction, upStateChanged,
                    downStateChanged, keyFuncChanged, source);
    }

    /**
     * For the curtain lamp, use-room-color and pole names save the device config; the other events
     * are forwarded or sent.
     */
    @Override
    public void onCurtainLampInitialized(CurtainLampDevice device) {
        if (listener != null)
            listener.onCurtainLampInitialized(device);
    }

    @Override
    public void onCurtainLampStateChanged(CurtainLampDevice device, CurtainState curtain, Integer curtainLevel, PoleSwitchState lamp1, PoleSwitchState lamp2,
                                          boolean curtainStateChanged, boolean lamp1StateChanged, boolean lamp2StateChanged,
                                          boolean curtainLevelChanged, String source) {
        if (listener != null)
            listener.onCurtainLampStateChanged(device, curtain, curtainLevel, lamp1, lamp2, curtainStateChanged,
                    lamp1StateChanged, lamp2StateChanged, curtainLevelChanged, source);
    }

    @Override
    public void onCurtainLampUseRoomColorChanged(CurtainLampDevice device, boolean isUseRoomColor, String source) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null)
            listener.onCurtainLampUseRoomColorChanged(device, isUseRoomColor, source);
    }

    @Override
    public void onCurtainLampUpdateCommand(CurtainLampDevice device, CurtainLampChangeStateRequest request, String source) {
        if (messageHandler == null) return;
        messageHandler.sendRequest(device.getSocket(), request);
    }

    @Override
    public void onCurtainLampPolesNameChanged(CurtainLampDevice device, boolean isNameEnable,
                                              String curtainName, String lampName, boolean isNameEnableChanged,
                                              boolean curtainNameChanged, boolean isLampNameChanged, String source) {
        mDbHandler.editWifiDeviceConfig(device, device.getDeviceConfig());
        if (listener != null)
            listener.onCurtainLampPolesNameChanged(device, isNameEnable, curtainName, lampName,
                    isNameEnableChanged, curtainNameChanged, isLampNameChanged, source);
    }

    /**
     * Removes a paired device or a virtual remote by uuid, and returns false when neither is
     * found. A virtual remote only goes through removeVirtualRemote. A physical device is deleted
     * from the database, and an IR remote's virtual remotes are removed one by one. An audio
     * controller releases its player, real hardware loses its socket listener and open socket, and
     * the entry leaves the paired map. The listener is told in both cases.
     */
    public boolean removeDevice(String uuid, UserObj user) {
        boolean isFound = true;
        HomeDevice device = pairedWifiDevices.get(uuid);
        if (device == null) {
            // Not a top-level uuid, so each IR remote is searched for a virtual remote with that
            // uuid.
            for (HomeDevice iDevice : pairedWifiDevices.values()) {
                if (iDevice.getDeviceType() == HomeDeviceType.IR_REMOTE) {
                    device = ((PrivifenRemoteDevice) iDevice).getRemote(uuid);
                    if (device != null) break;
                }
            }
        }

        if (device == null) isFound = false;

        if (!isFound) {
            return false;
        }

        if (device.getDeviceType().isVirtual()) {
            removeVirtualRemote(device);
        }
        else {
            // The database row is deleted first, keyed by the device's own uuid.
            mDbHandler.removeWifiDevice(device.getUuid());
            if (device.getDeviceType() == HomeDeviceType.IR_REMOTE) {
                for (VirtualPrivifenRemote virtualPrivifenRemote : ((PrivifenRemoteDevice) device).getVirtualRemoteList()) {
                    removeVirtualRemote(virtualPrivifenRemote);
                }
            }
            else if (device.getDeviceType() == HomeDeviceType.AUDIO_CONTROLLER) {
                ((AudioControllerDevice) device).releasePlayerResource();
            }

            if (device.getDeviceType().isRealHardware()) {
                // The socket is detached from the message handler before it is closed.
                messageHandler.removeDeviceListener(((WifiDevice) device).getSocket());

                if (((WifiDevice) device).getSocket() != null && ((WifiDevice) device).getSocket().isOpen())
                    ((WifiDevice) device).getSocket().close();
            }
            // Removed by the uuid argument, which for a top-level device is its map key.
            pairedWifiDevices.remove(uuid);
        }


        if (listener != null) listener.onWifiDeviceRemoved(device);
        return true;
    }

    /**
     * Deletes one virtual remote: its database row, its link in the parent IR device, and, when no
     * other virtual remote shares its type, brand and model, the shared remote data. The listener
     * is told with a null user.
     */
    private void removeVirtualRemote(HomeDevice device) {

        mDbHandler.removePrivifenVirtualRemote(device.getUuid());
        VirtualPrivifenRemote virtualPrivifenRemote = (VirtualPrivifenRemote) device;
        virtualPrivifenRemote.getParentRemote().virtualRemoteRemoved(virtualPrivifenRemote);

        // Checked after detaching from the parent, so this remote does not count itself.
        if (!existSameRemote(
                virtualPrivifenRemote.getDeviceType(),
                virtualPrivifenRemote.getBrand(),
                virtualPrivifenRemote.getModel()
        )) {
            remoteDataHandler.deleteRemoteData(
                    virtualPrivifenRemote.getDeviceType(),
                    virtualPrivifenRemote.getBrand(),
                    virtualPrivifenRemote.getModel()
            );
        }

        listener.onVirtualRemoteRemoved(virtualPrivifenRemote, virtualPrivifenRemote.getParentRemote(), null);

    }

    /**
     * Finds a virtual remote by uid in each IR remote's map; the first match wins, and null means
     * none was found.
     */
    public VirtualPrivifenRemote getPairRemote(String remoteUID) {
        for (HomeDevice device : pairedWifiDevices.values()) {
            if (device.getDeviceType() == HomeDeviceType.IR_REMOTE) {
                VirtualPrivifenRemote remote = ((PrivifenRemoteDevice) device).getVirtualRemotes().get(remoteUID);
                if (remote != null) return remote;
            }
        }

        return null;
    }

    /**
     * Uses the same two-step lookup as removeDevice: the top-level key first, then the virtual
     * remotes inside IR remotes. Returns null when neither has it.
     */
    public HomeDevice getPairDevice(String macAddress) {
        HomeDevice device = pairedWifiDevices.get(macAddress);
        if (device == null) {
            for (HomeDevice iDevice : pairedWifiDevices.values()) {
                if (iDevice.getDeviceType() == HomeDeviceType.IR_REMOTE) {
                    VirtualPrivifenRemote virtualPrivifenRemote = ((PrivifenRemoteDevice) iDevice).getRemote(macAddress);
                    if (virtualPrivifenRemote != null) {
                        device = virtualPrivifenRemote;
                        break;
                    }
                }
            }
        }

        return device;
    }

    /**
     * Creates the remote data store on first need when the field is null.
     */
    private RemoteDatabaseHandler getRemoteDataHandler() {
        if (remoteDataHandler == null) {
            remoteDataHandler = RemoteDatabaseHandler.getInstance(mContext);
        }
        return remoteDataHandler;
    }

    /**
     * Old-protocol device login. A serial number in the paired map is OK, one still in the
     * database but not paired is REMOVED, and anything else is UN_AUTHORIZE. The status is sent
     * first in every case. On OK, after a 100 ms pause, the socket is bound to the device, the
     * device is told it is authenticated, and the handler routes that socket to it. Any other
     * status closes the socket.
     */
    @Override
    public void onAuthReceived(WebSocket socket, String serialNumber, String randomNumber, int messageId) {
        AuthJsonRpcResponse.DeviceAuthStatus authStatus = AuthJsonRpcResponse.DeviceAuthStatus.UN_AUTHORIZE;
        if (pairedWifiDevices.containsKey(serialNumber)) {
            authStatus = AuthJsonRpcResponse.DeviceAuthStatus.OK;
        }
        else if (mDbHandler.isExistDevice(serialNumber)) {
            authStatus = AuthJsonRpcResponse.DeviceAuthStatus.REMOVED;
        }

        AuthJsonRpcResponse response = new AuthJsonRpcResponse();
        response.setId(messageId);
        response.setStatus(authStatus);

        messageHandler.sendResponse(socket, response.toJson().toString());

        if (authStatus == AuthJsonRpcResponse.DeviceAuthStatus.OK) {
            // Blocks this thread for 100 ms between sending the OK and binding the socket.
            SystemClock.sleep(100);
            WifiDevice device = (WifiDevice) pairedWifiDevices.get(serialNumber);
            device.setSocket(socket);
            device.authReceived();
            messageHandler.addDeviceListener(socket, device);
        }
        else {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * New-protocol login. A paired serial number gets an OK response and the same socket binding
     * as the old protocol, plus the negotiated protocol number. Otherwise an AuthenticateError is
     * sent: REMOVED_IN_NEW_PROTOCOl when the serial is still in the database, UN_AUTHORIZE when it
     * is not. The socket is left open on this path.
     */
    @Override
    public void onNewAuthReceived(WebSocket socket, String serialNumber, int negotiateProtocol, long messageId) {
        if (pairedWifiDevices.containsKey(serialNumber)) {
            AuthJsonRpcResponse response = new AuthJsonRpcResponse();
            response.setId(messageId);
            response.setStatus(AuthJsonRpcResponse.DeviceAuthStatus.OK);

            messageHandler.sendResponse(socket, response.toJson().toString());

            SystemClock.sleep(100);
            WifiDevice device = (WifiDevice) pairedWifiDevices.get(serialNumber);
            device.setSocket(socket);
            device.authReceived();
            device.setNegotiateProtocol(negotiateProtocol);
            messageHandler.addDeviceListener(socket, device);
        }
        else {
            if (mDbHandler.isExistDevice(serialNumber)) {
                AuthenticateError error = new AuthenticateError(messageId, AuthJsonRpcResponse.DeviceAuthStatus.REMOVED_IN_NEW_PROTOCOl);
                messageHandler.sendResponse(socket, error.toJson().toString());
            }
            else {
                AuthenticateError error = new AuthenticateError(messageId, AuthJsonRpcResponse.DeviceAuthStatus.UN_AUTHORIZE);
                messageHandler.sendResponse(socket, error.toJson().toString());
            }
        }

    }

    /**
     * Restarts both the websocket server and the UDP side.
     */
    public void resetServers() {
        messageHandler.resetServer(mContext);
        communicationHandler.resetServer();
    }

    /**
     * Every scenario switch is told about the removed scenario.
     */
    public void scenarioRemoved(ScenarioObject scenarioId) {
        for (HomeDevice device : pairedWifiDevices.values()) {
            if (device.getDeviceType() == HomeDeviceType.SCENARIO_SWITCH) {
                ((ScenarioSwitchDevice) device).scenarioRemoved(scenarioId);
            }
        }
    }

    /**
     * Each scenario switch receives the full scenario map.
     */
    public void initializeScenarioSwitches(Map<Long, ScenarioObject> scenarioObjectList) {
        for (HomeDevice device : pairedWifiDevices.values()) {
            if (device.getDeviceType() == HomeDeviceType.SCENARIO_SWITCH) {
                ((ScenarioSwitchDevice) device).initializeScenarioObject(scenarioObjectList);
            }
        }
    }

    /**
     * Offers the IR data answer to each IR remote in turn and stops at the first that accepts it,
     * so at most one remote consumes a given answer.
     */
    public void remoteResponseReceived(String iDataString) {
        for (HomeDevice remoteDevice : pairedWifiDevices.values()) {
            if (remoteDevice.getDeviceType() == HomeDeviceType.IR_REMOTE) {
                if (((PrivifenRemoteDevice) remoteDevice).serverResponseReceived(iDataString))
                    break;
            }
        }
    }

    /**
     * Split remote changes save the virtual remote's config with editPrivifenVirtualDeviceConfig
     * before forwarding.
     */
    @Override
    public void onSplitPowerChanged(SplitRemote remote, boolean isNewPowerStatePos, String source) {
        mDbHandler.editPrivifenVirtualDeviceConfig(remote, remote.getDeviceConfig());
        if (listener != null) listener.onSplitPowerChanged(remote, isNewPowerStatePos, source);
    }

    @Override
    public void onSplitSetPointChanged(SplitRemote remote, int setPoint, String source) {
        mDbHandler.editPrivifenVirtualDeviceConfig(remote, remote.getDeviceConfig());
        if (listener != null) listener.onSplitSetPointChanged(remote, setPoint, source);
    }

    @Override
    public void onSplitFanChanged(SplitRemote remote, SplitFan fan, String source) {
        mDbHandler.editPrivifenVirtualDeviceConfig(remote, remote.getDeviceConfig());
        if (listener != null) listener.onSplitFanChanged(remote, fan, source);
    }

    @Override
    public void onSplitModeChanged(SplitRemote remote, SplitMode mode, String source) {
        mDbHandler.editPrivifenVirtualDeviceConfig(remote, remote.getDeviceConfig());
        if (listener != null) listener.onSplitModeChanged(remote, mode, source);
    }

    @Override
    public void onSplitStateChange(SplitRemote remote, SplitMode mode, SplitFan fan, Integer setPoint, String source) {
        mDbHandler.editPrivifenVirtualDeviceConfig(remote, remote.getDeviceConfig());
        if (listener != null) listener.onSplitStateChange(remote, mode, fan, setPoint, source);
    }

    /**
     * Only a top-level IR remote uuid is acted on; any other uuid or device type is ignored.
     */
    public void discardTestRemote(HomeDeviceType deviceType, String deviceUId, UserObj user) {
        HomeDevice iDevice = pairedWifiDevices.get(deviceUId);
        if (iDevice == null) return;

        if (iDevice.getDeviceType() != HomeDeviceType.IR_REMOTE) return;

        ((PrivifenRemoteDevice) iDevice).discardTestRemote(deviceType, user);
    }

    /**
     * The in-memory alias changes only after the database edit succeeds, so a failed write leaves
     * both unchanged and returns false.
     */
    public boolean editVirtualDeviceAliasName(VirtualPrivifenRemote virtualRemote, String aliasName) {
        if (mDbHandler.editPrivifenVirtualDeviceName(virtualRemote, aliasName)) {
            virtualRemote.setAliasName(aliasName);
            return true;
        }

        return false;
    }

    /**
     * TV remote send requests go to the listener with the command and the IR data.
     */
    @Override
    public void onTvSendData(TvRemote remote, TvRemoteCommand command, String iDataString, String source) {
        if (listener != null) listener.onTvRemoteSendData(remote, command, iDataString, source);
    }

    /**
     * Receives everything the manager reports: search start and stop, found, paired and removed
     * devices, per-type state and settings changes, SSID answers and virtual remote events. Most
     * calls come from the forwarding callbacks above with their arguments unchanged.
     */
    public interface WifiDeviceManagerListener {
        void onWifiSearchStarted(List<WifiDeviceType> searchType);

        /**
         * Receives searchingDeviceTypes itself, not a copy.
         */
        void onWifiSearchStopped(List<HomeDeviceType> searchList);

        void onWifiDeviceRemoved(HomeDevice device);

        void onWifiDeviceFound(WifiDevice device);

        /**
         * Gets the base device that was saved to the database, not the type-specific wrapper kept
         * in the paired map.
         */
        void onWifiDevicePaired(WifiDevice device);

        void onWifiDpstInitialized(DpstWifiDevice device, PoleSwitchState pole1State, PoleSwitchState pole2State, TitanSwitchColor currentColor);

        void onWifiPlugChanged(PlugWifiDevice device, PlugState powerState, boolean isPowerStateChanged, boolean isSocketStateChanged);

        void onWifiSirenChanged(WifiSirenDevice device,
                                boolean isPowerChanged, int power,
                                boolean isGensetChanged,
                                boolean isBuzzerChange,
                                boolean isRepeatChange,
                                boolean isNetworkChange,
                                boolean isBatteryLevelChanged,
                                boolean isAlarmChanged,
                                String data);

        void onWifiDpstChanged(DpstWifiDevice device, PoleSwitchState pole1State, PoleSwitchState pole2State, boolean isPole1StateChanged, boolean isPole2StateChanged, String data);

        void onWifiPowerChanged(WifiDevice device, int wattage);

        void onWifiOtaProgressReceived(WifiDevice device, OtaProgressNotification response);

        void onWifiDeviceFirmwareUpdatedSuccessfully(WifiDevice device);

        void onWifiDeviceConnectionChanged(WifiDevice device, WifiDeviceConnectionState connectionState);

        void onEsptouchResult(IEsptouchResult result);

        void onSinglePoleSwitchInitialized(SinglePoleSwitchDevice device, PoleSwitchState state, TitanSwitchColor currentColor);

        void onWifiSinglePoleSwitchChanged(SinglePoleSwitchDevice device, PoleSwitchState state, boolean isChanged, String data);

        void onThreePoleSwitchInitialized(ThreePoleSwitchDevice device, PoleSwitchState pole1State, PoleSwitchState pole2State, PoleSwitchState pole3State, TitanSwitchColor currentColor);

        void onWifiThreePoleSwitchChanged(ThreePoleSwitchDevice device,
                                          PoleSwitchState pole1State, PoleSwitchState pole2State, PoleSwitchState pole3State,
                                          boolean isPole1StateChanged, boolean isPole2StateChanged, boolean isPole3StateChanged,
                                          String data);

        void onWifiFourPoleSwitchInitialized(FourPoleSwitchDevice device, PoleSwitchState pole1State, PoleSwitchState pole2State, PoleSwitchState pole3State, PoleSwitchState pole4State, TitanSwitchColor currentColor);

        void onWifiFourPoleSwitchChanged(FourPoleSwitchDevice device, PoleSwitchState pole1State, PoleSwitchState pole2State, PoleSwitchState pole3State, PoleSwitchState pole4State,
                                         boolean isPole1Changed, boolean isPole2Changed, boolean isPole3Changed, boolean isPole4Changed, String data);

        void onCurtain2DeviceChanged(CurtainDevice device,
                                     CurtainState firstState, CurtainState secondState,
                                     int firstLevel, int secondLevel,
                                     boolean isFirstLevelChange,
                                     boolean isSecondLevelChange,
                                     boolean isFirstStateChange,
                                     boolean isSecondStateCange,
                                     boolean isStartAtChanged,
                                     String data);

        void onLampSwitchColorChanged(WifiDevice device, TitanSwitchColor newColor, String data);

        void onWifiDeviceLedColorChanged(WifiDevice device, TitanSwitchColor newColor, boolean fromGateway, String data);

        void onCurtainColorChanged(WifiDevice device, TitanSwitchColor newColor, boolean fromGateway, String data);

        void onWifiDeviceOtaChanged(WifiDevice device, WifiDevice.OtaState state);

        void onFanCoilMarsusInitialized(FanCoilMarsusDevice device, boolean isOn, int setPoint, int currentTemperature,
                                        FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed);

        void onFanCoilMarsusStateChanged(FanCoilMarsusDevice device, boolean isOn,
                                         FanCoilMarsusDevice.Mode mode, FanCoilMarsusDevice.FanSpeed fanSpeed,
                                         boolean powerStateChanged, boolean modChanged, boolean fanChanged);

        void onFanCoilMarsusSetPointChanged(FanCoilMarsusDevice device, int setPoint, int lastSetPoint);

        void onFanCoilMarsusTemperatureChanged(FanCoilMarsusDevice device, int currentTemperature, int lastCurrentTemperature);

        void onWarmWaterPackageMarsusInitialized(WarmWaterPackageDevice device, boolean isOn, int setPoint, int temperature, WarmWaterPackageDevice.Mode mode);

        void onWarmWaterPackageMarsusStateChanged(WarmWaterPackageDevice device, boolean isOn,
                                                  int setPoint, int currentTemperature, WarmWaterPackageDevice.Mode mode,
                                                  boolean powerStateChanged, boolean modChanged, boolean tempChanged, boolean pointChanged);

        void onEvaporativeCoolerMarsusInitialized(EvaporativeCoolerMarsusDevice device, boolean isOn, int setPoint, int temperature,
                                                  EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed,
                                                  EvaporativeCoolerMarsusDevice.Pump pump);

        void onEvaporativeCoolerMarsusStateChanged(EvaporativeCoolerMarsusDevice device, boolean isOn, int setPoint, int temperature,
                                                   EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed,
                                                   EvaporativeCoolerMarsusDevice.Pump pump, boolean powerStateChanged,
                                                   boolean modChanged, boolean fanChanged, boolean pumpChanged,
                                                   boolean setPointChanged, boolean tempChanged);

        void onVolkanInitialized(VolkanThermostatDevice device, boolean isOn, float setPoint, float currentTemperature, VolkanThermostatDevice.VolkanScenario scenario,
                                 VolkanThermostatDevice.VolkanModeSetting modeSetting, VolkanThermostatDevice.VolkanFanSetting volkanFanSetting);

        void onVolkanStateChanged(VolkanThermostatDevice device, boolean isOn, VolkanThermostatDevice.VolkanScenario scenario,
                                  VolkanThermostatDevice.VolkanModeSetting modeSetting,
                                  VolkanThermostatDevice.VolkanFanSetting volkanFanSetting,
                                  boolean powerStateChanged, boolean scenarioChange, boolean modeChanged, boolean fanChanged);

        void onVolkanSetPointChanged(VolkanThermostatDevice device, double newSetPoint, double lastSetPoint);

        void onVolkanTemperatureChanged(VolkanThermostatDevice device, double currentTemperature, double lastCurrentTemperature);

        void onFourPoleSwitchNameChanged(FourPoleSwitchDevice device, boolean pole1HasName, Boolean poleNEnable, String pole1Name, String pole2Name,
                                         String pole3Name, String pole4Name, boolean isEnableChange, boolean pole1NameChange,
                                         boolean pole2NameChange, boolean pole3NameChange, String data);

        void onDoublePoleSwitchNameChanged(DpstWifiDevice device, boolean pole1HasName,
                                           Boolean poleNEnable, String pole1Name, String pole2Name, boolean isEnableChange, boolean pole1NameChange,
                                           String data);

        void onSinglePoleSwitchNameChanged(SinglePoleSwitchDevice device, boolean pole1HasName,
                                           Boolean isEnable, String pole1Name, boolean isEnableChange, String data);

        void onScenarioSwitchChanged(ScenarioSwitchDevice device, TitanSwitchColor[] color,
                                     boolean isEnablingChanged, boolean[] isColorSetChanged,
                                     boolean isTimeValuesChange, String data);

        void onScenarioSwitchActionActivated(ScenarioSwitchDevice device, int actionIndex, long time, ScenarioObject scenario);

        void onScenarioSwitchActionChanged(ScenarioSwitchDevice device, ArrayList<Boolean> enableList);

        void onRelayDeviceInitialized(RelayWifiDevice device);

        void onRelayDeviceChanged(RelayWifiDevice device, PoleSwitchState pole1State, PoleSwitchState pole2State, PoleSwitchState pole3State, PoleSwitchState pole4State, boolean isPole1StateChanged, boolean isPole2StateChanged, boolean isPole3StateChanged, boolean isPole4StateChanged, String data);

        void onRelayDeviceSettingChanged(RelayWifiDevice device, Boolean isLockGpio, String data);

        void onRelayChannelNameChanged(RelayWifiDevice device,
                                       boolean useCustomNameChanged, boolean useCustomName,
                                       String ch1Name, String ch2Name, String ch3Name, String ch4Name,
                                       boolean ch1NameChange, boolean ch2NameChange, boolean ch3NameChange, boolean ch4NameChange,
                                       String data);

        void onRoomOfDeviceChanged(WifiDevice device, Room newRoom);

        void onSinglePoleSwitchUseRoomColorChanged(SinglePoleSwitchDevice device, String data);

        void onDpstUseRoomColorChanged(DpstWifiDevice device, String data);

        void onFourPoleSwitchUseRoomColorChanged(FourPoleSwitchDevice device, String data);

        void onCurtainUseRoomColorChanged(CurtainDevice device, String data);

        /**
         * Gets the response together with every user who was waiting for it.
         */
        void onAvailableSsidPrepared(ClientConnectedSsidResponse clientResponse, List<UserObj> usersWantToScan);

        void onAudioControllerStateInitialized(AudioControllerDevice device);

        void onAudioControllerPowerChanged(AudioControllerDevice device, boolean isPos, String data);

        void onAudioControllerModeChanged(AudioControllerDevice device, AudioControllerMode mode, String data);

        void onAudioControllerZoneChanged(AudioControllerDevice device, Boolean[] newZoneList, Boolean[] zoneSetChange, String data);

        void onAudioControllerZoneNameChanged(AudioControllerDevice device, String[] newNames, String[] oldNames, Boolean[] isChanges, String data);

        void onAudioControllerRepeatTypeChanged(AudioControllerDevice device, PlayerRepeatType repeatType, String data);

        void onAudioControllerShuffleChanged(AudioControllerDevice device, boolean isOn, String data);

        void onAudioControllerVolumeChanged(AudioControllerDevice device, int newVolume, String data);

        void onAudioControllerMuteChanged(AudioControllerDevice device, boolean isChanged, String data);

        void onAudioControllerMusicListPointerChanged(AudioControllerDevice device, int musicListIndex, String data);

        void onAudioControllerRequireResource(AudioControllerDevice device, MusicManagerListener listener);

        void onAudioControllerPlayListChanged(AudioControllerDevice device, List<TrackItem> newMusicList, String data);

        void onAudioControllerPlayingStateChanged(AudioControllerDevice device, boolean isPlaying, String data);

        void onAudioControllerTrackPassedTimeChanged(AudioControllerDevice device);

        void onAudioControllerErrorOccurred(AudioControllerDevice device, String data);

        void onVirtualRemoteAdded(VirtualPrivifenRemote virtualPrivifenRemote,
                                  UserObj user);

        void onRemoteGetDataFromServer(RemoteRequest request);

        void onSplitPowerChanged(SplitRemote remote, boolean isNewPowerStatePos, String source);

        void onSplitSetPointChanged(SplitRemote remote, int setPoint, String source);

        void onSplitFanChanged(SplitRemote remote, SplitFan fan, String source);

        void onSplitModeChanged(SplitRemote remote, SplitMode mode, String source);

        void onSplitStateChange(SplitRemote remote, SplitMode mode, SplitFan fan, Integer setPoint, String source);

        void onTvRemoteSendData(TvRemote remote, TvRemoteCommand command, String iDataString, String source);

        void onEvaporateCoolerColorChanged(EvaporateCoolerDevice device, TitanSwitchColor newColor, boolean isByGateway, String source);

        void onEvaporateCoolerStateChanged(EvaporateCoolerDevice device, PowerState newOnOffState, Boolean isOn,
                                           Boolean isMinimum, Boolean isPump, boolean powerStateChanged,
                                           boolean onOffStateChanged, boolean minimumSateChanged,
                                           boolean pumpStateChanged, String source);

        void onEvaporateCoolerStateInitialized(EvaporateCoolerDevice device);

        /**
         * removeVirtualRemote passes a null user.
         */
        void onVirtualRemoteRemoved(VirtualPrivifenRemote virtualPrivifenRemote, PrivifenRemoteDevice parentRemote,
                                    UserObj userObj);

        void onEvaporateCoolerUseRoomColorChanged(EvaporateCoolerDevice device, String source);

        void onFirmwareVersionInformationUpdated(WifiDevice device);

        void onEvaporateCoolerSettingChanged(EvaporateCoolerDevice device, int setting1, boolean isSetting1Changed,
                                             int setting2, boolean isSetting2Changed, boolean isSetting3Changed,
                                             boolean isSetting4Changed, boolean isSetting5Changed,
                                             boolean isSetting6Changed, String source);

        void onWifiDoorSensorInitialized(WifiDoorSensor sensor);

        void onWifiDoorSensorStateChanged(WifiDoorSensor sensor, DoorState doorState, BatteryChargingState batteryState,
                                          Integer battery, Boolean isLowBattery, boolean isDoorStateChange,
                                          boolean isLowBatteryChange, boolean isBatteryStateChanged, boolean isBatteryChange);

        void onWifiDoorSensorBatteryCrossedCriticalValue(WifiDoorSensor sensor, int battery);

        void onWifiDoorSensorBatteryCriticalLevelChanged(WifiDoorSensor sensor, int newCritLevel, String source);

        void onThermostatInitialized(PrivifenThermostatDevice device);

        void onThermostatLedColorChanged(PrivifenThermostatDevice device, TitanSwitchColor newColor, boolean isNewState, String source);

        void onThermostatStateChanged(PrivifenThermostatDevice device, Boolean isPowerOn, Mode systemMode, FanSetting fanSetting,
                                      FanStatus fanStatus, Boolean isPanelEnabled, Double newSetPoint, Boolean isSetPointDisabled,
                                      boolean powerStateChange, boolean modeChange, boolean fanSettingChange, boolean fanStatusChange,
                                      boolean panalStateChange, boolean setPointStateChange, boolean setPointChange, String source);

        void onThermostatTemperatureChanged(PrivifenThermostatDevice device, Double newAirTemp, Double newFloorTemp);

        void onThermostatTemperatureCalibrationOffsetChanged(PrivifenThermostatDevice device, Double newOffset, String source);

        void onThermostatTurboTimerChanged(PrivifenThermostatDevice device, Integer newTimer, String source);

        void onThermostatTurboOffsetChanged(PrivifenThermostatDevice device, Integer newTurboOffset, String source);

        void onThermostatUseRoomColorChanged(PrivifenThermostatDevice device, String source);

        void onThermostatKeepOnAfterRebootChanged(PrivifenThermostatDevice device, Boolean newMode, String source);

        void onThermostatShowTemperatureChanged(PrivifenThermostatDevice device, Boolean newShowAirTempEnabled, String source);

        void onThermostatHysteresisChanged(PrivifenThermostatDevice device, Double newHysteresis, String source);

        void onWifiMotionSensorInitialized(WifiMotionSensor sensor);

        void onWifiMotionSensorBatteryCrossedCriticalValue(WifiMotionSensor sensor, int critBatteryLevel);

        void onWifiMotionSensorUseRoomColorChanged(WifiMotionSensor sensor, boolean isUseRoomColor, String source);

        void onWifiMotionSensorStateChanged(WifiMotionSensor sensor, MotionState state);

        void onWifiMotionSensorBatteryChanged(WifiMotionSensor sensor, int newBatteryLevel);

        void onWifiMotionSensorBatteryStateChanged(WifiMotionSensor sensor, BatteryChargingState state);

        void onWifiMotionSensorPluggedInChanged(WifiMotionSensor sensor, boolean isPluggedIn);

        void onWifiMotionSensorBatteryCriticalLevelChanged(WifiMotionSensor sensor, int newCritLevel, String source);

        void onWifiMotionSensorSensitivityChanged(WifiMotionSensor sensor, int newSensitivity, String source);

        void onMultiPurposeStateChanged(MultiPurposeSensorDevice sensor, LightLevel lightLevel, LightLevel secondLightLevel, MotionState motionState,
                                        Boolean isLowBattery, Double airTemp, Double humidity,
                                        Integer pir1Count, Integer pir2Count, BatteryChargingState batteryChargingState, Integer batteryLevel,
                                        Boolean isPluggedIn,
                                        boolean isTempChanged, boolean isHumidityChanged, boolean isLightLevelChanged,
                                        boolean isAlarmChanged, boolean isBatteryLevelChanged, boolean isChargingStateChanged,
                                        boolean isFirstInitialize, boolean isPir1CountChanged, boolean isPir2CountChanged);

        void onMultiSensorUseRoomColorChanged(MultiPurposeSensorDevice sensor, boolean isUseRoomColor, String source);

        void onMultiSensorCriticalBatteryLevelChanged(MultiPurposeSensorDevice sensor, int oldCritLevel, String source);

        void onMultiPurposeSensorTemperatureCalibChanged(MultiPurposeSensorDevice sensor, Double newCalib, String source);

        void onMultiPurposeSensorInitialized(MultiPurposeSensorDevice sensor, boolean isDeviceInitialized);

        void onThreePoleUseRoomColorChanged(ThreePoleSwitchDevice device, boolean isUseRoomColor, String source);

        void onThreePoleSwitchNameChanged(ThreePoleSwitchDevice device, boolean isNewNameEnable,
                                          Boolean oldNameEnable, String name1, String name2, String name3,
                                          boolean isNameEnableChange, boolean isName1Ch, boolean isName2Ch, String source);

        void onWifiSirenInitialized(WifiSirenDevice device);

        void onScenarioSwitchInitialized(ScenarioSwitchDevice device, TitanSwitchColor[] colorList, boolean isActionEnable);

        void onToiletSwitchUseRoomColorChanged(ToiletSwitchDevice device, boolean isUseRoomColor, String source);

        void onToiletSwitchInitialized(ToiletSwitchDevice device);

        void onToiletSwitchStateChanged(ToiletSwitchDevice device,
                                        Boolean isLampPlugged, Boolean isLampDetected, Boolean isLampOn,
                                        Boolean isEnable, ToiletScenarioState state,
                                        boolean isPlugChanged, boolean isLampDetectChanged,
                                        boolean isLampPowerChanged,
                                        boolean isEnableChanged, boolean isStateChanged, String source);

        void onToiletSwitchSettingChanged(ToiletSwitchDevice device, ToiletLampKeyFunction lampKeyFunction,
                                          Integer remindType,
                                          Boolean intelligentModeEnable, Integer autoCloseTimer,
                                          boolean isKeyFunctionChanged, boolean isRemindTypeChanged,
                                          boolean isInteliModeChagned, boolean isAutoCloseTimerChanged, String source);

        void onDoorBellInitialized(DoorBellDevice device);

        void onDoorBellStateChanged(DoorBellDevice device, Boolean isEnable, String source);

        void onDoorBellSettingChanged(DoorBellDevice device, Integer keyFunction, String source);

        void onDoorBellUseRoomColorChanged(DoorBellDevice device, boolean isUseRoomColor, String source);

        void onElevatorSwitchUseRoomColorChanged(ElevatorSwitchDevice device, boolean isUseRoomColor, String source);

        void onElevatorSwitchInitialized(ElevatorSwitchDevice device);

        void onElevatorSwitchStateChanged(ElevatorSwitchDevice device, ElevatorState upState, ElevatorState downState, Integer keyFunction,
                                          boolean upStateChanged, boolean downStateChanged, boolean keyFuncChanged, String source);

        void onCurtainLampInitialized(CurtainLampDevice device);

        void onCurtainLampStateChanged(CurtainLampDevice device, CurtainState curtain, Integer curtainLevel, PoleSwitchState lamp1, PoleSwitchState lamp2,
                                       boolean curtainStateChanged, boolean lamp1StateChanged, boolean lamp2StateChanged,
                                       boolean curtainLevelChanged, String source);

        void onCurtainLampUseRoomColorChanged(CurtainLampDevice device, boolean isUseRoomColor, String source);

        void onCurtainLampPolesNameChanged(CurtainLampDevice device, boolean isNameEnable,
                                           String curtainName, String lampName, boolean isNameEnableChanged,
                                           boolean curtainNameChanged, boolean isLampNameChanged, String source);

        void onGetRemoteToken();
    }

    /**
     * Runs one EspTouch smart-config session off the main thread. Its parameters are five byte
     * arrays, each progress value is one device result, and the final value is the result list.
     * The constructor stores the SmartHomeConfiguration in a Context field, which compiles only
     * because it is a Context subtype.
     */
    private static class EsptouchAsyncTask4 extends AsyncTask<byte[], IEsptouchResult, List<IEsptouchResult>> {
        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;
        private final Context appContext;

        EsptouchAsyncTask4(SmartHomeConfiguration context) {
            super();
            this.appContext = context;
        }

        /**
         * cancel(true) marks the AsyncTask cancelled and interrupts its worker thread; the
         * EspTouch task, if one was created, is interrupted as well.
         */
        public void cancelEsptouch() {
            cancel(true);
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * publishProgress is called with one result at a time, so values[0] is the newly found
         * device; here it is only logged.
         */
        @Override
        protected void onProgressUpdate(IEsptouchResult... values) {
            IEsptouchResult result = values[0];
            Log.i(TAG, "EspTouchResult: " + result);
            final String message = result.getBssid() + " is connected to the wifi";
            Log.d(TAG, "onProgressUpdate: " + message);
        }

        /**
         * Reads the five arrays in the order startEspConfig packed them. An empty count array
         * gives -1, and "10" gives 10. The broadcast byte 1 turns package broadcast on. The
         * listener is publishProgress, so each device found is delivered to onProgressUpdate on
         * the main thread. The lock covers only the setup; executeForResults blocks outside it
         * until the task ends.
         */
        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            int taskResultCount;
            synchronized (mLock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                byte[] broadcastData = params[4];
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, appContext);
                mEsptouchTask.setPackageBroadcast(broadcastData[0] == 1);
                mEsptouchTask.setEsptouchListener(this::publishProgress);
            }
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        /**
         * Clears the shared task reference, then stops on a null result, a cancelled first result
         * or a failed first result; otherwise it logs each device's BSSID and address. After
         * cancel(), AsyncTask calls onCancelled instead of this method, so a cancelled task leaves
         * esptouchAsyncTask set until the next startEspConfig replaces it.
         */
        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            esptouchAsyncTask = null;
            if(result == null) {
                Log.d(TAG, "onPostExecute: result is null");
                return;
            }

            IEsptouchResult firstResult = result.get(0);
            // stop if the task was cancelled

            if (firstResult.isCancelled()) {
                return;
            }
            else {
                if(!firstResult.isSuc()) {
                    Log.d(TAG, "onPostExecute: result not succ");
                    return;
                }
            }

            for (IEsptouchResult resultInList : result) {
                Log.d(TAG, "onPostExecute: " + String.format("BSSID = %1$s, InetAddress = %2$s", resultInList.getBssid(), resultInList.getInetAddress().getHostAddress()));
            }

        }
    }

    /**
     * Checks connection liveness every 20 seconds; onTick does nothing, and all the work happens
     * in onFinish. As a field initializer it runs before the constructor body, so the constructor
     * can start it.
     */
    private final CountDownTimer devicePingTimer = new CountDownTimer(20_000, 2_000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Only CONNECTED real-hardware devices are counted. Each check reads and increments
            // the device's ping counter and marks the device DISCONNECTED once the value read
            // reaches the limit. With the default limit of 3 and no reset in between, checks at
            // 20, 40 and 60 seconds read 0, 1 and 2, and the check at 80 seconds reads 3 and
            // disconnects.
            for (String macAddress : pairedWifiDevices.keySet()) {
                HomeDevice device = pairedWifiDevices.get(macAddress);
                if (device.getDeviceType().isRealHardware()) {
                    WifiDevice wifiDevice = (WifiDevice) device;
                    if (wifiDevice.getConnectionState() == ConnectionState.CONNECTED) {
                        // An unplugged siren or a Wi-Fi door sensor gets a limit of 12, so with no
                        // reset in between it is marked at the 13th check, 260 seconds in.
                        int offlineTimerMaxCount = 3;

                        if (((WifiDevice) device).getDeviceType() == HomeDeviceType.SIREN) {
                            WifiSirenDevice sirenDevice = ((WifiSirenDevice) wifiDevice);
                            if (sirenDevice.getPowerState() == SirenPowerState.PLUG_OUT)
                                offlineTimerMaxCount = 12;
                        }
                        else {
                            if (((WifiDevice) device).getDeviceType() == HomeDeviceType.WIFI_DOOR_SENSOR) {
                                offlineTimerMaxCount = 12;
                            }
                        }

                        if (wifiDevice.getPingNumber().getAndIncrement() >= offlineTimerMaxCount) {
                            wifiDevice.setWifiConnectionState(WifiDeviceConnectionState.DISCONNECTED);
                        }
                    }
                }
            }
            // Restarting from onFinish makes the check repeat.
            devicePingTimer.start();
        }
    };
}
