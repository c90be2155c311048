/*
 * Adds door open/closed tracking to HomeBleDevice by chaining GATT operations after the base class
 * enables battery notifications. When the battery notification descriptor write completes,
 * door-state notifications are enabled. When that write completes, the battery level is read. When
 * the battery result arrives, readInitialState reads the door-state characteristic. Reads and
 * notifications are parsed into CLOSE, OPEN or UNKNOWN, and the door listener is told only when
 * the value changes. A disconnect resets the state to UNKNOWN without telling the listener.
 */
package com.privifen.tvboxhub.core.hardware.ble.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import java.util.UUID;

import org.json.JSONObject;

public class DoorSensorDevice extends HomeBleDevice {

    /**
     * UUID.fromString ignores case, so this names the same service as the base class's indicate
     * service.
     */
    private static final String DOOR_STATE_SERVICE_UUID = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private static final String DOOR_STATE_SERVICE_CHARACTERISTIC_UUID = "0000FFF4-0000-1000-8000-00805F9B34FB";

    private static final String DOOR_STATE_JSON_KEY = "state";

    /**
     * Must be non-null by the time a state change is parsed, because parseDoorStateMessage calls
     * it directly.
     */
    transient NewDoorSensorDeviceListener doorListener;
    private DoorState doorState = DoorState.UNKNOWN;

    /**
     * Takes address before name but passes name first to the superclass. Serial and factory UUID
     * are passed as null, so the alias falls back to the name.
     */
    public DoorSensorDevice(String address, String name, BluetoothAdapter mBleAdapter, NewHomeBleDeviceListener listener, NewDoorSensorDeviceListener doorListener, Integer lastRssi) {
        super(name,address, null,null, mBleAdapter,listener,"Privifen", "classic", 0, lastRssi);
        deviceType = HomeDeviceType.DOOR;
        this.doorListener = doorListener;
    }

    /**
     * The alias is passed as the serial, so a non-null alias replaces the name as the alias. The
     * two listener parameters come in the opposite order from the other constructor.
     */
    public DoorSensorDevice(String address,String name, String aliasName,String uuid, BluetoothAdapter mBleAdapter, NewDoorSensorDeviceListener doorListener, NewHomeBleDeviceListener listener, Integer lastRssi) {
        super(name,address,aliasName,uuid, mBleAdapter,listener,"Privifen", "classic", 0, lastRssi);
        deviceType = HomeDeviceType.DOOR;
        this.doorListener = doorListener;
    }

    /**
     * Each byte becomes two uppercase hex digits plus a space, and the result is trimmed. For
     * example, {0x00} gives "00" and becomes CLOSE, and {0xFF} gives "FF" and becomes OPEN. Any
     * other byte, an empty array, or more than one byte, such as {0x00, 0x00} giving "00 00",
     * becomes UNKNOWN.
     */
    private void parseDoorStateMessage(byte[] value, boolean isFromRead) {
        StringBuilder data = new StringBuilder(value.length);
        for (byte byteChar : value)
            data.append(String.format("%02X ", byteChar));
        DoorState oldState = this.doorState;
        if (data.toString().trim().equals("00")){
            this.doorState = DoorState.CLOSE;
        }else if (data.toString().trim().equals("FF")){
            this.doorState = DoorState.OPEN;
        }
        else{
            this.doorState = DoorState.UNKNOWN;
        }
        // The same value arriving again is silent. isFromRead tells the listener whether the value
        // came from a read (true) or a notification (false).
        if (oldState != this.doorState){
            doorListener.onDoorStateChanged(this, this.doorState, oldState, isFromRead);
        }
    }

    @Override
    public synchronized void onBleConnectionChanged(int newState, int status) {
        super.onBleConnectionChanged(newState, status);
        // Because of this reset, the first OPEN or CLOSE read after reconnecting always counts as
        // a change and fires the listener.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            doorState = DoorState.UNKNOWN;
        }
    }

    @Override
    public void onBleDescriptionWrite(BluetoothGattDescriptor descriptor) {
        super.onBleDescriptionWrite(descriptor);
        // The descriptor write for battery notifications continues the chain by enabling door
        // notifications. The door descriptor write then triggers the battery read.
        if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(BATTERY_SERVICE_CHARACTERISTIC_UUID))){
            setNotifyCharacteristic(DOOR_STATE_SERVICE_UUID,DOOR_STATE_SERVICE_CHARACTERISTIC_UUID,true);
        }else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(DOOR_STATE_SERVICE_CHARACTERISTIC_UUID))){
            readBatteryState();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(characteristic);
        if (characteristic.getUuid().equals(UUID.fromString(BATTERY_SERVICE_CHARACTERISTIC_UUID))){
            // The byte is read as unsigned 8-bit at offset 0, turned into a decimal string, and
            // parsed back by parseBatteryLevel; for example, 0x64 becomes "100" and then 100. The
            // door-state read is started only after this.
            parseBatteryLevel(String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)),true);
            readInitialState();
        }
        if (characteristic.getUuid().equals(UUID.fromString(DOOR_STATE_SERVICE_CHARACTERISTIC_UUID))){
            parseDoorStateMessage(characteristic.getValue(),true);
        }

    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // Does not call super, so only door-state notifications are handled for this device.
        if (characteristic.getUuid().equals(UUID.fromString(DOOR_STATE_SERVICE_CHARACTERISTIC_UUID))){
            parseDoorStateMessage(characteristic.getValue(),false);
        }
    }
    protected void readInitialState(){
        super.readInitialState();
        readCharacteristic(DOOR_STATE_SERVICE_UUID,DOOR_STATE_SERVICE_CHARACTERISTIC_UUID);
    }

    public DoorState getDoorState() {
        return doorState;
    }

    @Override
    public JSONObject toDeviceListJson() {
        JSONObject responseObj = super.toDeviceListJson();
        try {
            // "state" is true for both OPEN and UNKNOWN and false only for CLOSE. The base JSON
            // has no "state" key, so accumulate stores a plain value here.
            responseObj.accumulate(DOOR_STATE_JSON_KEY,this.doorState != DoorState.CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    public enum DoorSourceEventType {
        OPEN(0),  // 0
        CLOSE(1), // 1
        TOGGLE(2);// 2
        private final int value;

        DoorSourceEventType(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any value outside 0 to 2 falls back to OPEN; for example, fromValue(7) returns OPEN.
         */
        public static DoorSourceEventType fromValue(int value) {
            switch (value){
                case 0:
                    return OPEN;
                case 1:
                    return CLOSE;
                case 2:
                    return TOGGLE;
                default:
                    return OPEN;
            }
        }
    }

    public interface NewDoorSensorDeviceListener {
        void onDoorStateChanged(DoorSensorDevice sensorDevice, DoorState doorState, DoorState oldDoorState, boolean isFromRead);
    }

}
