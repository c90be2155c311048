/*
 * Callbacks for GATT events, one per kind: service discovery, characteristic read, write and
 * change, descriptor write, RSSI and connection state. Each hands over only the data that event
 * carries.
 */
package com.privifen.tvboxhub.core.hardware.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface BluetoothGattListener {
    void onServicesDiscovered(List<BluetoothGattService> list);
    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);
    /**
     * status and newState carry the platform's GATT status and connection-state codes.
     */
    void onBleConnectionChanged(int status, int newState);
    void onCharacteristicRead(BluetoothGattCharacteristic characteristic);
    void onRemoteRssiChanged(int rssi);
    void onBleDescriptionWrite(BluetoothGattDescriptor bluetoothGattDescriptor);
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
}
