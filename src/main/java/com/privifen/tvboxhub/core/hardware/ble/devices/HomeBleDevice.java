/*
 * Base class for BLE home devices. It uses a BluetoothGatt handle supplied through
 * setBluetoothGatt and receives GATT events as a BluetoothGattListener, for example from
 * CustomBluetoothGatt. connect and pair only ask the listener to connect. After a connection,
 * service discovery sends an authentication token, and when that write is acknowledged, battery
 * notifications are enabled; subclasses carry the chain on from the descriptor write. Three
 * CountDownTimers run alongside: a 10-second guard against repeated connect attempts, an optional
 * RSSI poll about every second, and a ping every 90 seconds while connected. Connection, battery,
 * RSSI and room changes are reported to NewHomeBleDeviceListener.
 */
package com.privifen.tvboxhub.core.hardware.ble.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.CountDownTimer;
import android.util.Log;

import com.privifen.tvboxhub.core.hardware.ble.BluetoothGattListener;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.room.Room;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBleDevice extends HomeDevice implements BluetoothGattListener, Serializable {

    private final transient String TAG = getClass().getName();
    private static final transient String INDICATE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final transient String INDICATE_SERVICE_CHARACTERISTIC_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final transient String AUTHENTICATE_SERVICE_CHARACTERISTIC_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final transient String PING_SERVICE_CHARACTERISTIC_UUID = "0000fff3-0000-1000-8000-00805f9b34fb";
    private static final transient String BATTERY_SERVICE_UUID = "0000180F-0000-1000-8000-00805F9B34FB";
    /**
     * Package-private so that subclasses such as the door sensor can recognise battery descriptor
     * writes and reads.
     */
    static final transient String BATTERY_SERVICE_CHARACTERISTIC_UUID = "00002A19-0000-1000-8000-00805F9B34FB";
    private static final transient String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private static final transient String BATTERY_LEVEL_JSON_KEY = "battery_level";

    protected static final transient String GENERIC_ACCESS_SERVICE_UUID = "00001800-0000-1000-8000-00805F9B34FB";
    protected static final transient String GENERIC_ACCESS_DEVICE_NAME_CHARACTERISTIC_UUID = "00002A00-0000-1000-8000-00805F9B34FB";

    /**
     * Increments after each ping and, being a Java byte, wraps from 127 to -128. It is written as
     * UINT8, which keeps the same 8 bits.
     */
    byte pingByte = 0;
    protected String name;
    protected String address;
    private int batteryLevel;
    private int rssi = 0;
    private boolean isRemoving;
    private boolean readingRssi = false;
    private transient final BluetoothAdapter mBleAdapter;
    private transient BluetoothGatt mBluetoothGatt;
    private transient final NewHomeBleDeviceListener listener;

    /**
     * Set by connect or pair. In this class it is cleared only when connectingTimer finishes, so
     * for 10 seconds further connect, pair and closeGatt calls do nothing.
     */
    private final AtomicBoolean isConnecting = new AtomicBoolean(false);
    /**
     * Set when the token write is acknowledged, and cleared on a disconnect or any other state
     * that is neither connected nor disconnected.
     */
    private final AtomicBoolean isAuth = new AtomicBoolean(false);

    private final transient CountDownTimer connectingTimer = new CountDownTimer(10000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            isConnecting.set(false);
        }
    };

    /**
     * A one-shot 1-second timer that restarts itself from onFinish while readingRssi is true,
     * which gives a poll about once a second. The result comes back through onRemoteRssiChanged.
     */
    private final transient CountDownTimer readRssiTimer = new CountDownTimer(1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (getConnectionState() == ConnectionState.CONNECTED && mBluetoothGatt != null){
                mBluetoothGatt.readRemoteRssi();
            }
            if (readingRssi){
                readRssiTimer.start();
            }
        }
    };


    /**
     * Restarts itself unconditionally, so it keeps firing every 90 seconds until
     * onBleConnectionChanged cancels it. It writes only while the device is connected.
     */
    private final transient CountDownTimer writePingTimer = new CountDownTimer(90000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (getConnectionState() == ConnectionState.CONNECTED){
                writeCharacteristic(INDICATE_SERVICE_UUID,PING_SERVICE_CHARACTERISTIC_UUID, pingByte);
                pingByte++;
            }
            writePingTimer.start();
        }

    };

    /**
     * The device ID is the address. A non-null factoryUuid overrides the inherited uuid. The alias
     * is the serial when one is given, and otherwise the name.
     */
    public HomeBleDevice(String name, String address, String serial,String factoryUuid, BluetoothAdapter mBleAdapter,
                         NewHomeBleDeviceListener listener, String manifactureName, String model,long batteryLevel, Integer rssi) {
        super(manifactureName,model,batteryLevel,address,rssi);
        connectionType = HardwareConnectionType.BLE;
        this.mBleAdapter = mBleAdapter;
        this.listener = listener;
        this.name = name;
        this.address = address;
        setDeviceId(address);
        if (factoryUuid != null){
            this.uuid = factoryUuid;
        }
        if (serial == null){
            this.aliasName = name;
        }else {
            this.aliasName = serial;
        }
    }

    /**
     * Returns silently if the adapter, the GATT handle, the service or the characteristic is
     * missing. It enables notifications locally and then writes the client configuration
     * descriptor, which must exist on the characteristic because its lookup is used unchecked.
     * Completion arrives through onBleDescriptionWrite.
     */
    void setNotifyCharacteristic(String serviceUUIDStr, String characteristicUUIDStr, boolean enabled) {
        if (mBleAdapter == null) return;
        if (mBluetoothGatt == null) {
            return;
        }
        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(serviceUUIDStr));
        // test if the service is present
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic mBluetooth_GattChar = service.getCharacteristic(UUID.fromString(characteristicUUIDStr));
        // test if the characteristic is present
        if (mBluetooth_GattChar == null) {
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(mBluetooth_GattChar, enabled);
        //Get the descriptor that enables notification on the server
        BluetoothGattDescriptor mBluetooth_GattDescriptor = mBluetooth_GattChar.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
        mBluetooth_GattDescriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(mBluetooth_GattDescriptor);
    }

    void sendAuthenticateToken() {
        // getUuid() must be at least 20 characters long, or substring throws
        // StringIndexOutOfBoundsException.
        String token = this.getUuid().substring(0,20);
        writeCharacteristic(INDICATE_SERVICE_UUID,AUTHENTICATE_SERVICE_CHARACTERISTIC_UUID,token.getBytes());
    }

    /**
     * Runs when the authentication write is acknowledged. Enabling battery notifications here
     * leads to onBleDescriptionWrite, where subclasses continue their setup.
     */
    private void authenticateTokenWrote() {
        isAuth.set(true);
        setNotifyCharacteristic(BATTERY_SERVICE_UUID,BATTERY_SERVICE_CHARACTERISTIC_UUID,true);
    }

    void readBatteryState() {
        /**
         * ask initial Battery state.
         */
        readCharacteristic(BATTERY_SERVICE_UUID,BATTERY_SERVICE_CHARACTERISTIC_UUID);
    }

    /**
     * Returns silently on any missing piece. The value arrives later through onCharacteristicRead.
     */
    void readCharacteristic(String serviceUUIDStr, String characteristicUUIDStr) {
        if (mBleAdapter == null) return;
        if (mBluetoothGatt == null) {
            return;
        }
        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(serviceUUIDStr));
        // test if the service is present
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic mBluetooth_GattChar = service.getCharacteristic(UUID.fromString(characteristicUUIDStr));
        // test if the characteristic is present
        if (mBluetooth_GattChar == null) {
            return;
        }
        mBluetoothGatt.readCharacteristic(mBluetooth_GattChar);
    }

    /**
     * The acknowledgement arrives through onCharacteristicWrite. For the authentication
     * characteristic, that acknowledgement continues the setup chain.
     */
    void writeCharacteristic(String serviceUUIDStr, String characteristicUUIDStr, byte[] data) {
        if (mBleAdapter == null) return;
        if (mBluetoothGatt == null) {
            return;
        }
        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(serviceUUIDStr));
        // test if the service is present
        if (service == null) {
            // A missing service triggers rediscovery. That rediscovery leads back to
            // onServicesDiscovered, which re-sends the token if the service is then found.
            mBluetoothGatt.discoverServices();
            return;
        }
        BluetoothGattCharacteristic mBluetooth_GattChar = service.getCharacteristic(UUID.fromString(characteristicUUIDStr));
        // test if the characteristic is present
        if (mBluetooth_GattChar == null) {
            return;
        }
        mBluetooth_GattChar.setValue(data);
        mBluetoothGatt.writeCharacteristic(mBluetooth_GattChar);

    }

    /**
     * Sends one byte as UINT8 at offset 0. It is used by the ping timer and by indicate.
     */
    void writeCharacteristic(String serviceUUIDStr, String characteristicUUIDStr, byte data) {
        if (mBleAdapter == null) return;
        if (mBluetoothGatt == null) {
            return;
        }
        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(serviceUUIDStr));
        // test if the service is present
        if (service == null) {
            mBluetoothGatt.discoverServices();
            return;
        }
        BluetoothGattCharacteristic mBluetooth_GattChar = service.getCharacteristic(UUID.fromString(characteristicUUIDStr));
        // test if the characteristic is present
        if (mBluetooth_GattChar == null) {
            return;
        }
        Log.d(TAG, "writeCharacteristic: " + this.address + "#: " + String.valueOf(data));
        mBluetooth_GattChar.setValue(data,BluetoothGattCharacteristic.FORMAT_UINT8,0);
        mBluetoothGatt.writeCharacteristic(mBluetooth_GattChar);

    }

    /**
     * Expects a decimal string, as built by callers from an unsigned 8-bit value, so the result is
     * 0 to 255; for example, "87" gives 87. A non-numeric string throws NumberFormatException.
     */
    void parseBatteryLevel(String data, boolean isFromRead) {
        byte[] arr = data.getBytes();
        String level = "";
        for (byte b : arr) {
            level += (char) b;
        }
        batteryLevel = Integer.parseInt(level);
        Log.d(TAG, "parseBatteryLevel: "+batteryLevel);
        if (listener != null)
            listener.onBatteryLevelChanged(this,batteryLevel,isFromRead);
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public synchronized void connect() {
        // Does not open a GATT connection itself; it only asks the listener to, at most once per
        // 10-second window.
        if (isConnecting.get()) return;
        isConnecting.set(true);
        connectingTimer.start();
        listener.onTryToConnect(this);
    }

    @Override
    public void pair() {
        if (isConnecting.get()) return;
        isConnecting.set(true);
        connectingTimer.start();
        listener.onTryToPair(this);
    }

    @Override
    public void indicate(int times) {
        // Only the low 8 bits are kept; for example, 300 becomes 44.
        byte timeByte = (byte) times;
        writeCharacteristic(INDICATE_SERVICE_UUID,INDICATE_SERVICE_CHARACTERISTIC_UUID,timeByte);
    }

    @Override
    public boolean hasPower() {
        return false;
    }

    @Override
    public boolean isActuator() {
        return false;
    }

    @Override
    public JSONObject toDeviceListJson() {

        JSONObject responseObj = new JSONObject();
        try {
            responseObj.put("name",aliasName);
            responseObj.put("type",deviceType.getValue());
            // "mac" carries getUuid() and "factory_uuid" carries the BLE address.
            responseObj.put("mac",getUuid());
            responseObj.put("factory_uuid",getAddress());
            responseObj.put(BATTERY_LEVEL_JSON_KEY,batteryLevel);
            responseObj.put("active",getConnectionState() == ConnectionState.CONNECTED);
            if (roomObj != null)
            {
                responseObj.put("room_id",roomObj.getId());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return responseObj;
    }

    @Override
    protected void updatePower(String s) {}

    @Override
    public synchronized void onBleConnectionChanged(int newState, int status) {

        /**
         * Status 133 is a generic GATT error, so the gatt is closed.
         */
        if (status == 133){
            if (mBluetoothGatt != null)
                mBluetoothGatt.close();
        }

        // Repeated reports of the current state are ignored, so the ping timer is not restarted
        // and the listener is not told twice. The close for status 133 runs before this check.
        if (newState == BluetoothProfile.STATE_CONNECTED && getConnectionState() == ConnectionState.CONNECTED) return;
        if (newState == BluetoothProfile.STATE_DISCONNECTED && getConnectionState() == ConnectionState.DISCONNECTED) return;

        if (newState == BluetoothProfile.STATE_CONNECTED) {

            setConnectionState(ConnectionState.CONNECTED);
            writePingTimer.start();
            listener.onConnectionChanged(this, ConnectionState.CONNECTED);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

            setConnectionState(ConnectionState.DISCONNECTED);
            // mBluetoothGatt must already be set before a disconnect reaches this point, because
            // it is closed without a null check.
            mBluetoothGatt.close();
            listener.onConnectionChanged(this, ConnectionState.DISCONNECTED);
            writePingTimer.cancel();
            isAuth.set(false);

        }else{
            // Intermediate states stop the ping and clear authentication, but they do not change
            // the stored connection state or tell the listener.
            writePingTimer.cancel();
            isAuth.set(false);
        }
    }

    @Override
    public void onBleDescriptionWrite(BluetoothGattDescriptor descriptor) {}

    @Override
    protected void updateState(String messagestr, boolean isNotification, boolean isSensorState) {}

    public void startToReadRssi() {
        readingRssi = true;
        readRssiTimer.start();
    }

    public void stopToReadRssi() {
        readingRssi = false;
        readRssiTimer.cancel();
    }

    @Override
    public void startOta(final String file_url) {
    }
    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        // Every discovery that finds the indicate service, including reruns started by
        // writeCharacteristic, sends the token again.
        if (mBluetoothGatt == null || mBluetoothGatt.getService(UUID.fromString(INDICATE_SERVICE_UUID)) == null) return;
        sendAuthenticateToken();
    }

    /**
     * An empty hook that subclasses extend; the door sensor calls it through super.
     */
    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(UUID.fromString(AUTHENTICATE_SERVICE_CHARACTERISTIC_UUID))){
            authenticateTokenWrote();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // The battery value is read as unsigned 8-bit at offset 0, the same way as a battery read.
        if (characteristic.getUuid().equals(UUID.fromString(BATTERY_SERVICE_CHARACTERISTIC_UUID))){
            parseBatteryLevel(String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)),false);
        }
    }

    /**
     * Called by subclasses after the battery read; it does nothing here.
     */
    protected void readInitialState(){

    }


    @Override
    public void onRemoteRssiChanged(int rssi) {
        this.rssi = rssi;
        if (listener != null){
            listener.onRssiChanged(this);
        }
    }

    public boolean isRemoving() {
        return isRemoving;
    }

    public void setRemoving(boolean removing) {
        isRemoving = removing;
    }

    /**
     * Only requests the disconnect. The state change arrives later through onBleConnectionChanged,
     * which closes the GATT handle.
     */
    public void disconnect() {
        if (mBleAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getName() { return name; }

    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.mBluetoothGatt = bluetoothGatt;
    }

    public void bluetoothTurnedOff() {
        // Drives the normal disconnect path with a success status. It updates the state, closes
        // the GATT handle, tells the listener and stops the ping, unless the device is already
        // disconnected.
        onBleConnectionChanged(BluetoothGatt.STATE_DISCONNECTED,BluetoothGatt.GATT_SUCCESS);
    }

    public void closeGatt() {
        // Skipped during a connect or pair window. Otherwise it disconnects and then closes,
        // printing any exception instead of throwing it.
        if (isConnecting.get()) return;
        try {
            disconnect();
            if (mBluetoothGatt != null)
                mBluetoothGatt.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void roomChanged(Room newRoom) {
        // The listener is told only after the superclass has updated the room.
        super.roomChanged(newRoom);
        if (listener != null){
            listener.onRoomChanged(this);
        }
    }

    public interface NewHomeBleDeviceListener {
        void onConnectionChanged(HomeBleDevice device, ConnectionState connectionState);
        void onRoomChanged(HomeBleDevice device);
        void onBatteryLevelChanged(HomeBleDevice device, int batteryLevel, boolean isFromRead);
        void onTryToConnect(HomeBleDevice device);
        void onTryToPair(HomeBleDevice bluetoothDevice);
        void onRssiChanged(HomeBleDevice device);
    }
}
