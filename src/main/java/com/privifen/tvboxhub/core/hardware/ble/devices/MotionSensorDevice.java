/*
 * Tracks a BLE motion sensor's state and reports changes to a listener. Setup runs as a chain of
 * GATT callbacks. After the battery-level notification descriptor is written, motion notifications
 * are enabled. After that descriptor write, battery is read. The battery read result triggers
 * readInitialState, which reads the motion characteristic. The initial read (manuallyRead true)
 * and later notifications (manuallyRead false) both pass through parseMotionStateMessage, which
 * stores the new state and calls the listener only when it differs from the previous one. A
 * disconnect resets the state to UNKNOWN.
 */
package com.privifen.tvboxhub.core.hardware.ble.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import java.util.UUID;

import org.json.JSONObject;

public class MotionSensorDevice extends HomeBleDevice {

    private static final transient String MOTION_STATE_SERVICE_UUID = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private static final transient String MOTION_STATE_SERVICE_CHARACTERISTIC_UUID = "0000FFF4-0000-1000-8000-00805F9B34FB";
    private static final transient String MOTION_STATE_JSON_KEY = "state";

    /**
     * Starts as UNKNOWN, so the first "00" or "FF" reading always counts as a change and reaches
     * the listener.
     */
    MotionState motionState = MotionState.UNKNOWN;
    /**
     * Being transient, the listener is excluded from Java serialization and is null in a
     * deserialized instance.
     */
    transient NewMotionSensorListener motionListener;

    public MotionSensorDevice(String model, String macAddress, BluetoothAdapter adapter, NewMotionSensorListener newMotionSensorListener, NewHomeBleDeviceListener newHomeBleDeviceListener, Integer roomId) {
        // Passes null for the factory and device UUIDs that the other constructor accepts.
        super(macAddress, model, null, null, adapter, newHomeBleDeviceListener, "Privifen", "classic", 0, roomId);
        deviceType = HomeDeviceType.MOTION;
        motionListener = newMotionSensorListener;
    }


    public MotionSensorDevice(String model, String macAddress, String factoryUUID, String deviceUUID, BluetoothAdapter bleAdapter, NewMotionSensorListener newMotionSensorListener, NewHomeBleDeviceListener newHomeBleDeviceListener, Integer roomId) {

        super(macAddress, model, factoryUUID, deviceUUID, bleAdapter, newHomeBleDeviceListener, "Privifen", "classic", 0, roomId);
        deviceType = HomeDeviceType.MOTION;
        motionListener = newMotionSensorListener;
    }

    /**
     * The payload is rendered as space-separated two-digit hex and matched as a whole. For
     * example, {0x00} gives "00" and IMMOBILE, and {0xFF} gives "FF" and MOTION. An empty array
     * gives "", {0x00, 0x00} gives "00 00", and any other byte also gives UNKNOWN.
     */
    private void parseMotionStateMessage(byte[] message, boolean manuallyRead) {

        StringBuilder stringBuilder = new StringBuilder(message.length);
        for (byte byteChar : message)
            stringBuilder.append(String.format("%02X ", byteChar));

        // The previous state is kept so the listener receives both the old and new values and is
        // skipped when they are equal, so a repeated "FF" notification produces no callback.
        MotionState tempMotionState = motionState;


        if (stringBuilder.toString().trim().equals("00")) {
            motionState = MotionState.IMMOBILE;
        } else if (stringBuilder.toString().trim().equals("FF")) {
            motionState = MotionState.MOTION;
        } else {
            motionState = MotionState.UNKNOWN;
        }

        if (tempMotionState != motionState) {
            motionListener.onMotionStateChange(this, motionState, tempMotionState, manuallyRead);
        }


    }


    @Override
    synchronized public void onBleConnectionChanged(int connectionState, int connectionStatus) {
        super.onBleConnectionChanged(connectionState, connectionStatus);

        // This reset does not notify the listener, but it makes the first reading after
        // reconnecting differ from the stored value, so that reading is reported.
        if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            motionState = MotionState.UNKNOWN;
        }

    }

    @Override
    public void onBleDescriptionWrite(BluetoothGattDescriptor descriptor) {
        super.onBleDescriptionWrite(descriptor);

        // Battery level notification enabled: enable motion notifications next
        if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB"))) {
            setNotifyCharacteristic(MOTION_STATE_SERVICE_UUID, MOTION_STATE_SERVICE_CHARACTERISTIC_UUID, true);
        } else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(MOTION_STATE_SERVICE_CHARACTERISTIC_UUID))) {
            // Once the motion characteristic's notification descriptor is written, this battery
            // read starts the initial-state chain that onCharacteristicRead completes.
            readBatteryState();
        }
    }


    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(characteristic);
        if (characteristic.getUuid().equals(UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB"))) {
            // The battery value is the first byte read as unsigned 8-bit, so 0x64 is passed on as
            // the string "100".
            parseBatteryLevel(String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)), true);
            // Only after the battery value arrives is the motion characteristic read, through
            // readInitialState.
            readInitialState();
        }

        if (characteristic.getUuid().equals(UUID.fromString(MOTION_STATE_SERVICE_CHARACTERISTIC_UUID))) {
            parseMotionStateMessage(characteristic.getValue(), true);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // Only motion characteristic notifications are handled here, flagged with manuallyRead
        // false to tell them apart from the initial read.
        if (characteristic.getUuid().equals(UUID.fromString(MOTION_STATE_SERVICE_CHARACTERISTIC_UUID))) {
            parseMotionStateMessage(characteristic.getValue(), false);
        }
    }

    @Override
    protected void readInitialState() {
        super.readInitialState();
        // The result arrives in onCharacteristicRead, which parses it with manuallyRead true.
        readCharacteristic(MOTION_STATE_SERVICE_UUID, MOTION_STATE_SERVICE_CHARACTERISTIC_UUID);
    }


    public MotionState getMotionState() {
        return motionState;
    }

    @Override
    public JSONObject toDeviceListJson() {
        JSONObject deviceJson = super.toDeviceListJson();

        try {
            // Written as a boolean that is true only for MOTION, so IMMOBILE and UNKNOWN both
            // appear as false. accumulate turns the entry into an array if the base JSON already
            // holds "state".
            deviceJson.accumulate(MOTION_STATE_JSON_KEY, motionState == MotionState.MOTION);

        } catch (Exception err) {
            // On failure the stack trace is printed and the object is returned without the state
            // key.
            err.printStackTrace();
        }

        return deviceJson;
    }


    /**
     * Called from parseMotionStateMessage only when the stored state actually changes.
     */
    public interface NewMotionSensorListener {

        void onMotionStateChange(MotionSensorDevice motionSensorDevice, MotionState newState, MotionState oldState, boolean manuallyRead);

    }

    /**
     * Pairs the two event types with integer codes 0 and 1.
     */
    public enum MotionSourceEventType {

        MOTION_SENSED(0),
        NO_MOTION_SENSED(1);


        private final int value;

        MotionSourceEventType(int value) {
            this.value = value;

        }

        /**
         * Any code other than 0 or 1, such as 7, falls back to MOTION_SENSED.
         */
        public static MotionSourceEventType fromValue(int value) {
            switch (value) {
                case 0:
                    return MOTION_SENSED;
                case 1:
                    return NO_MOTION_SENSED;

            }
            return MOTION_SENSED;
        }

        public int getValue() {
            return value;
        }


    }
}
