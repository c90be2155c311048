/*
 * Finds, pairs and tracks BLE motion and door sensors, and passes their events to one
 * BleDeviceManagerListener. Scanning runs in an endless cycle driven by two static timers. Each
 * scan result goes through scanProcessFindDevice, which reconnects a known device or, during a
 * search, offers a matching new one. A device moves through three maps keyed by address:
 * availableDevice when found, suspendDevices once a GATT connection is requested, and
 * pairedDevices when it first reports CONNECTED, at which point it is saved to the database.
 * Bluetooth on and off broadcasts restart or stop the cycle.
 */
package com.privifen.tvboxhub.core.hardware.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.ArraySet;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AddDeviceErrorResponse;
import com.privifen.tvboxhub.core.hardware.AddDeviceException;
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.HomeBleDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.database.dto.PairedBleDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BleDeviceManager implements HomeBleDevice.NewHomeBleDeviceListener, MotionSensorDevice.NewMotionSensorListener, DoorSensorDevice.NewDoorSensorDeviceListener {
    private static final String TAG = "BleDeviceManager";

    private final DatabaseHandler dbHandler;
    private final Context mContext;

    /**
     * Pause in milliseconds between two scan windows; together with SCAN_TIME the radio scans for
     * 30 s, rests for 2 s, then repeats.
     */
    private final static long NO_SCAN_TIME = 2000;
    private final static long SCAN_TIME = 30000;

    /**
     * Single shared instance created by getInstance; arguments passed on later calls are ignored.
     */
    private static BleDeviceManager instance;

    private final BleDeviceManagerListener listener;

    /**
     * One GATT callback shared by every device; devices are registered in it by address so each
     * event reaches its own device.
     */
    private final CustomBluetoothGatt bleGattCallBack;
    /**
     * Devices that finished pairing, including those restored from the database at start-up.
     */
    private final HashMap<String, HomeBleDevice> pairedDevices;
    /**
     * Unpaired devices seen during the current search; cleared by startSearch and by stopSearch.
     */
    private final HashMap<String, HomeBleDevice> availableDevice;
    /**
     * Devices whose GATT connection was requested by pairToDevice but which have not yet reported
     * CONNECTED.
     */
    private final HashMap<String, HomeBleDevice> suspendDevices;

    /**
     * True between startSearch and stopSearch; while false, scan results for unpaired devices are
     * dropped.
     */
    private boolean scanning = false;

    /**
     * Static because the static timers use it; reassigned when Bluetooth turns back on.
     */
    private static BluetoothAdapter mBleAdapter;
    /**
     * Advertised names accepted during a search, built from the requested types' toString values;
     * null after stopSearch.
     */
    private Set<String> nameScanning = new ArraySet<>();
    /**
     * Replaced by createCallBack; the timers start and stop whatever callback this holds at that
     * moment, so a running scan must be stopped before it is replaced.
     */
    private static ScanCallback leScanCallBack;

    /**
     * When the 2 s pause ends, this starts a scan and restarts scanTimer, whose end starts this
     * timer again, so the two alternate without end; the one-second ticks do nothing.
     */
    private final static CountDownTimer notScanTimer = new CountDownTimer(NO_SCAN_TIME, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            mBleAdapter.getBluetoothLeScanner().startScan(leScanCallBack);
            scanTimer.cancel();
            scanTimer.start();
        }
    };

    private final static CountDownTimer scanTimer = new CountDownTimer(SCAN_TIME, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            mBleAdapter.getBluetoothLeScanner().stopScan(leScanCallBack);

            notScanTimer.cancel();
            notScanTimer.start();
        }
    };
    /**
     * Only STATE_OFF and STATE_ON act; the TURNING states and the -1 fallback for a missing extra
     * are ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if(state == BluetoothAdapter.STATE_OFF) {
                    bluetoothTurnedOff();
                } else if(state == BluetoothAdapter.STATE_ON) {
                    bluetoothTurnedOn();
                }
            }
        }
    };
    LocationManager locationManager;

    /**
     * The adapter is fetched before createCallBack and the first scan need it, and no scan starts
     * here when Bluetooth is off (bluetoothTurnedOn starts one later). locationManager is set
     * last, so isLocationEnabled works only after construction.
     */
    private BleDeviceManager(DatabaseHandler dbHandler, Context context, BleDeviceManagerListener listener) {
        this.dbHandler = dbHandler;
        pairedDevices = new HashMap<>();
        availableDevice = new HashMap<>();
        suspendDevices = new HashMap<>();
        this.listener = listener;
        bleGattCallBack = new CustomBluetoothGatt();
        this.mContext = context;
        final BluetoothManager mBleManger =
                (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBleManger != null) {
            mBleAdapter = mBleManger.getAdapter();
        }
        createCallBack();

        if(isBluetoothEnable()) {
            mBleAdapter.getBluetoothLeScanner().startScan(leScanCallBack);
            scanTimer.cancel();
            scanTimer.start();
        }

        fetchDevicesFromDatabase();

        context.registerReceiver(receiver,  new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static BleDeviceManager getInstance(DatabaseHandler dbHandler, Context context, BleDeviceManagerListener listener) {
        if(instance == null) {
            instance = new BleDeviceManager(dbHandler, context, listener);
        }
        return instance;
    }

    /**
     * Falls back to the default adapter when the system service gave none; returns false when
     * there is no Bluetooth adapter at all.
     */
    private boolean isBluetoothEnable() {
        if(mBleAdapter != null) return mBleAdapter.isEnabled();
        BluetoothAdapter temp = BluetoothAdapter.getDefaultAdapter();
        if(temp == null) return false;

        return temp.isEnabled();
    }

    /**
     * Sets up the name filter first, then checks Bluetooth permission, fine location permission
     * and the location switch, throwing AddDeviceException with the matching error type. Last it
     * restarts the running scan with a fresh callback and a full 30 s window.
     */
    public void startSearch(List<HomeDeviceType> types) throws AddDeviceException {
        Log.d("ble device search", "startSearch: ");
        availableDevice.clear();
        scanning = true;
        nameScanning = new ArraySet<>();
        for (HomeDeviceType device: types) {
            nameScanning.add(device.toString());
        }

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED) {
            throw new AddDeviceException(AddDeviceErrorResponse.AddDeviceErrorType.BLE_PERMISSION_NOT_GRANTED);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new AddDeviceException(AddDeviceErrorResponse.AddDeviceErrorType.LOCATION_PERMISSION_NOT_GRANTED);
        }

        if(!isLocationEnabled()) {
            throw new AddDeviceException(AddDeviceErrorResponse.AddDeviceErrorType.LOCATION_DISABLED);
        }
        Log.d("ble device search", "startSearch: ");
        if(isBluetoothEnable()) {
            // The scan is stopped with the old callback before it is replaced, because stopScan
            // only stops the scan registered with that same callback object.
            mBleAdapter.getBluetoothLeScanner().stopScan(leScanCallBack);
            createCallBack();
            mBleAdapter.getBluetoothLeScanner().startScan(leScanCallBack);
            scanTimer.cancel();
            scanTimer.start();
        }
    }

    /**
     * API 28 and above read the system location switch directly; older versions count location as
     * on when either the GPS or the network provider is enabled.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 28) {
            return locationManager.isLocationEnabled();

        } else {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }


    }

    /**
     * Requests a GATT connection with autoConnect false and moves the device from availableDevice
     * to suspendDevices; it becomes paired only when onConnectionChanged later sees CONNECTED.
     * Returns without doing anything if there is no address, adapter or remote device.
     */
    private void pairToDevice(HomeBleDevice device) {
        if(device.getAddress() == null) return;
        if(mBleAdapter == null) return;
        BluetoothDevice tempDevice = mBleAdapter.getRemoteDevice(device.getAddress());
        if(tempDevice == null) return;
        BluetoothGatt bluetoothGatt = tempDevice.connectGatt(mContext, false, bleGattCallBack);
        device.setBluetoothGatt(bluetoothGatt);

        bleGattCallBack.addNewListener(device.getAddress(), device);
        suspendDevices.put(device.getAddress(), device);
        availableDevice.remove(device.getAddress());
    }

    /**
     * Ends a search; paired devices keep reconnecting from scan results because that path does not
     * check scanning.
     */
    public void stopSearch() {
        scanning = false;
        nameScanning = null;
        if(availableDevice != null) availableDevice.clear();
    }

    /**
     * Only single results are handled; batch results and scan failures just go to the base class.
     */
    private void createCallBack() {
        leScanCallBack = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                scanProcessFindDevice(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }
        };
    }

    /**
     * Rebuilds the paired devices from the database. Only MOTION and DOOR rows become objects;
     * other types are skipped. Each one is registered with the shared GATT callback so its events
     * arrive once it reconnects.
     */
    private void fetchDevicesFromDatabase() {
        List<PairedBleDevice> _devices = dbHandler.getPairedDevices();
        for(int i=0; i<_devices.size(); i++) {
            HomeBleDevice tmp = null;
            switch (_devices.get(i).getType()) {
                case MOTION:
                    tmp = new MotionSensorDevice(_devices.get(i).getAddress(), _devices.get(i).getName(),
                            _devices.get(i).getAliasName(), _devices.get(i).getUuid(), mBleAdapter, this, this,
                            _devices.get(i).getRoomId());
                    break;
                case DOOR:
                    tmp = new DoorSensorDevice(_devices.get(i).getAddress(), _devices.get(i).getName(),
                            _devices.get(i).getAliasName(), _devices.get(i).getUuid(), mBleAdapter, this, this,
                            _devices.get(i).getRoomId());
                    break;
            }

            if(tmp != null) {
                bleGattCallBack.addNewListener(tmp.getAddress(), tmp);
                pairedDevices.put(tmp.getAddress(), tmp);
            }
        }
    }

    /**
     * Builds a motion sensor with fixed values; this method does not add it to any map.
     */
    private HomeBleDevice createSimulationDevice() {
        String address = "23:43:43:43:43:43";
        return new MotionSensorDevice(address, "123Edf", "Motion 1", "qwqwklhrwqioh", mBleAdapter, this, this, null);
    }

    /**
     * Synchronized on the manager so map updates from separate scan results run one at a time.
     */
    private synchronized void scanProcessFindDevice(ScanResult result) {
        // A paired device is reconnected on each advertisement seen, by closing its old GATT and
        // connecting again, whether or not a search is running.
        if(pairedDevices.containsKey(result.getDevice().getAddress())) { //Device is paired
           HomeBleDevice device =  pairedDevices.get(result.getDevice().getAddress());
           device.closeGatt();
           device.connect();
           return;
        }

        // An unpaired device is reported once per search, and only if a search is running, its
        // advertised name was requested, and its address is neither already offered nor in the
        // middle of pairing.
        if(!scanning) return;
        if(nameScanning == null) return;
        if(!nameScanning.contains(result.getDevice().getName())) return;
        if(availableDevice.containsKey(result.getDevice().getAddress())) return;
        if(suspendDevices.containsKey(result.getDevice().getAddress())) return;

        HomeBleDevice device = createNewHomeBleDevice(result);
        if(device == null) return;
        availableDevice.put(device.getAddress(), device);
        listener.newBleDeviceFound(device);


    }

    /**
     * Maps the advertised name to a sensor class; any other name gives null, which
     * scanProcessFindDevice drops.
     */
    private HomeBleDevice createNewHomeBleDevice(ScanResult result) {
        switch (result.getDevice().getName()) {
            case "MotionSensor":
                return new MotionSensorDevice(result.getDevice().getAddress(), result.getDevice().getName(), mBleAdapter,
                        this, this, null);
            case "DoorSensor":
                return new DoorSensorDevice(result.getDevice().getAddress(), result.getDevice().getName(), mBleAdapter,
                        this, this, null);
        }

        return null;
    }

    @Override
    public void onTryToConnect(HomeBleDevice device) {
        if(device.getAddress() == null) return;
        if(mBleAdapter == null) return;
        BluetoothDevice tempDevice = mBleAdapter.getRemoteDevice(device.getAddress());
        if(tempDevice == null) return;
        BluetoothGatt bluetoothGatt = tempDevice.connectGatt(mContext, false, bleGattCallBack);
        device.setBluetoothGatt(bluetoothGatt);
    }

    @Override
    public void onConnectionChanged(HomeBleDevice device, ConnectionState connectionState) {
        // If a removal is pending, this disconnect finishes it; no user is known here, so null is
        // passed, and the listener still gets the DISCONNECTED change below.
        if(connectionState == ConnectionState.DISCONNECTED) { //when device is removing
            if(device.isRemoving()) {
                removeDeviceFromMemory(device, null);
            }
        }

        if(connectionState == ConnectionState.CONNECTED) {
            // On the first connection after pairToDevice, the device is saved and reported through
            // bleDevicePaired instead of as a connection change. Later connections skip this
            // because the device has left suspendDevices.
            if(suspendDevices.containsKey(device.getAddress())) { //First Pair
                if(!pairedDevices.containsKey(device.getAddress())) {
                    pairedDevices.put(device.getAddress(), device);
                    suspendDevices.remove(device.getAddress());
                    dbHandler.addPairedBleDevice(new PairedBleDevice(device.getName(), device.getAddress(),
                            device.getDeviceType(), device.getAliasName(), device.getUuid()));
                    listener.bleDevicePaired(device);
                    return;
                }
            }
        }

        listener.onBleDeviceConnectionChanged(device, connectionState);
    }

    @Override
    public void onBatteryLevelChanged(HomeBleDevice device, int batteryLevel, boolean doFire) {
        listener.onBleDeviceBatteryChanged(device, batteryLevel, doFire);
    }

    @Override
    public void onRssiChanged(HomeBleDevice device) {
        listener.onBleRssiChanged(device);
    }

    @Override
    public void onTryToPair(HomeBleDevice device) {
        pairToDevice(device);
    }

    @Override
    public void onRoomChanged(HomeBleDevice device) {
        // The room change is saved to the database before the listener is told.
        dbHandler.editBleDeviceRoomId(device.getAddress(), device.getRoomId());
        listener.onBleDeviceRoomChanged(device);
    }

    @Override
    public void onDoorStateChanged(DoorSensorDevice sensor, DoorState currentState, DoorState previousState, boolean doFire) {
        listener.onBleDoorStateChanged(sensor, currentState, doFire);
    }

    @Override
    public void onMotionStateChange(MotionSensorDevice sensor, MotionState currentState, MotionState previousState, boolean doFire) {
        listener.onBleMotionStateChanged(sensor, currentState, doFire);
    }

    public int getPairedDeviceCount() {
        return pairedDevices.size();
    }

    /**
     * Linear search by uuid among devices found in the current search; returns null when none
     * matches.
     */
    public HomeBleDevice getAvailableDevices(String deviceUuid) {
        for (String address: availableDevice.keySet()) {
            if(availableDevice.get(address).getUuid().equals(deviceUuid)) {
                return availableDevice.get(address);
            }
        }

        return null;
    }

    public HomeBleDevice getAvailableDevicesWithId(String id) {
        for (String address: availableDevice.keySet()) {
            if(availableDevice.get(address).getDeviceId().equals(id)) {
                return availableDevice.get(address);
            }
        }

        return null;
    }

    public String getAliasDeviceName(String uuid) {
        for (String address: pairedDevices.keySet()) {
            if(pairedDevices.get(address).getUuid().equals(uuid)) {
                return pairedDevices.get(address).getAliasName();
            }
        }
        return null;
    }

    /**
     * Matches on uuid, not on getDeviceId.
     */
    public HomeDevice getPairedDevice(String deviceId) {
        for (String address: pairedDevices.keySet()) {
            if(pairedDevices.get(address).getUuid().equals(deviceId)) {
                return pairedDevices.get(address);
            }
        }

        return null;
    }

    /**
     * Returns a new list, so callers can change it without touching the map; the order follows
     * HashMap iteration.
     */
    public List<HomeDevice> getPairedDeviceList() {
        List<HomeDevice> tempList = new ArrayList<>();
        for (String address: pairedDevices.keySet()) {
            tempList.add(pairedDevices.get(address));
        }
        return tempList;
    }

    /**
     * Returns if the address is not paired. A connected device is only flagged and disconnected
     * here; its removal finishes in onConnectionChanged when DISCONNECTED arrives.
     */
    public void removeDeviceFromPaired(HomeDevice device, UserObj user) {
        if(!pairedDevices.containsKey(((HomeBleDevice)device).getAddress())) return;

        if(((HomeBleDevice)device).getConnectionState() == ConnectionState.CONNECTED) {
            ((HomeBleDevice)device).setRemoving(true);
            ((HomeBleDevice)device).disconnect();
        } else {
            removeDeviceFromMemory((HomeBleDevice) device, user);
        }

    }

    /**
     * The database removal comes first; if it reports failure, the maps, the GATT callback and the
     * listener are left unchanged.
     */
    private void removeDeviceFromMemory(HomeBleDevice device, UserObj user) {
        boolean isRemoved = dbHandler.removeDevice(device.getAddress());
        if(!isRemoved) return;
        pairedDevices.remove(device.getAddress());
        availableDevice.remove(device.getAddress());
        suspendDevices.remove(device.getAddress());
        bleGattCallBack.removeListener(device.getAddress());
        listener.onDeviceRemoved(device, user);
    }

    /**
     * The adapter and callback are fetched again before the scan cycle restarts with a full
     * window.
     */
    private void bluetoothTurnedOn() {
        final BluetoothManager mBleManger =
                (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBleManger != null) {
            mBleAdapter = mBleManger.getAdapter();
        }
        createCallBack();
        mBleAdapter.getBluetoothLeScanner().startScan(leScanCallBack);
        scanTimer.cancel();
        scanTimer.start();
    }

    /**
     * Cancelling both timers stops the scan and pause loop; each paired device is then told so it
     * can update its own state.
     */
    private void bluetoothTurnedOff() {
        scanTimer.cancel();
        notScanTimer.cancel();
        for(String key : pairedDevices.keySet()) {
            pairedDevices.get(key).bluetoothTurnedOff();
        }
    }

    /**
     * Adds a door sensor with fixed values straight to pairedDevices as CONNECTED, without
     * touching the database or the GATT callback.
     */
    private void createSimulateDoorSensor() {
        DoorSensorDevice device = new DoorSensorDevice("aldskfjdsa", "my Door sensor", "Door Sensor", "uudisadsa", mBleAdapter, this, this, null);
        device.setConnectionState(ConnectionState.CONNECTED);
        pairedDevices.put(device.getAddress(), device);
    }

    private void createSimulateMotionSensor() {

        MotionSensorDevice device = new MotionSensorDevice("aldskfj", "my motion sensor", "Motion Sensor", "uudi", mBleAdapter, this, this, null);
        device.setConnectionState(ConnectionState.CONNECTED);
        pairedDevices.put(device.getAddress(), device);
    }

    /**
     * Receives every event the manager passes on; battery, RSSI, room, door and motion events come
     * straight through from the devices.
     */
    public interface BleDeviceManagerListener {
        void newBleDeviceFound(HomeBleDevice device);
        void bleDevicePaired(HomeBleDevice device);
        void onBleDeviceConnectionChanged(HomeBleDevice device, ConnectionState connectionState);
        void onBleDeviceBatteryChanged(HomeBleDevice device, int batteryLevel, boolean doFire);
        void onBleRssiChanged(HomeBleDevice device);
        void onBleDeviceRoomChanged(HomeBleDevice device);
        void onBleMotionStateChanged(MotionSensorDevice sensor, MotionState state, boolean doFire);
        void onBleDoorStateChanged(DoorSensorDevice sensor, DoorState state, boolean doFire);
        void onDeviceRemoved(HomeBleDevice device, UserObj user);
    }
}
