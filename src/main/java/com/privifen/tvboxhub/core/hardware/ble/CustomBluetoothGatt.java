/*
 * Routes the callbacks of one BluetoothGattCallback to per-device BluetoothGattListener objects,
 * using the remote device's address string as the key. Each callback first looks up
 * gatt.getDevice().getAddress() and returns without doing anything when no listener is registered,
 * so events for unknown addresses are dropped. A listener must be added with addNewListener before
 * its device's events arrive, and removeListener stops delivery for that address. A connection
 * change also starts service discovery, whose result comes back later through
 * onServicesDiscovered.
 */
package com.privifen.tvboxhub.core.hardware.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import java.util.HashMap;

public class CustomBluetoothGatt extends BluetoothGattCallback {
    private final String TAG = getClass().getName();

    /**
     * Holds one listener per address; adding again under the same address replaces the earlier
     * listener.
     */
    HashMap<String, BluetoothGattListener> listenerHashMap = new HashMap<>();

    public void addNewListener(String address, BluetoothGattListener listener) {
        listenerHashMap.put(address, listener);
    }

    public void removeListener(String address){
        listenerHashMap.remove(address);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (!listenerHashMap.containsKey(gatt.getDevice().getAddress()))
        {
            return;
        }
        // Discovery is requested on every connection change of a registered device, whatever
        // newState or status is, before the listener hears about the change.
        gatt.discoverServices();
        listenerHashMap.get(gatt.getDevice().getAddress()).onBleConnectionChanged(newState,status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (!listenerHashMap.containsKey(gatt.getDevice().getAddress()))
        {
            return;
        }
        listenerHashMap.get(gatt.getDevice().getAddress()).onServicesDiscovered(gatt.getServices());
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (!listenerHashMap.containsKey(gatt.getDevice().getAddress()))
        {
            return;
        }
        // Only successful reads reach the listener; a failed read is not reported at all.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            listenerHashMap.get(gatt.getDevice().getAddress()).onCharacteristicRead(characteristic);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
        super.onCharacteristicChanged(gatt,characteristic);
        if (!listenerHashMap.containsKey(gatt.getDevice().getAddress()))
        {
            return;
        }
        listenerHashMap.get(gatt.getDevice().getAddress()).onCharacteristicChanged(characteristic);

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status){
        super.onDescriptorWrite(gatt, descriptor, status);
        if (!listenerHashMap.containsKey(gatt.getDevice().getAddress()))
        {
            return;
        }
        // Unlike reads, descriptor and characteristic writes are forwarded whatever their status
        // is.
        listenerHashMap.get(gatt.getDevice().getAddress()).onBleDescriptionWrite(descriptor);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (!listenerHashMap.containsKey(gatt.getDevice().getAddress()))
        {
            return;
        }
        listenerHashMap.get(gatt.getDevice().getAddress()).onCharacteristicWrite(characteristic);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        // RSSI values are forwarded only on success, and only for registered addresses; each one
        // is logged before it is delivered.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (!listenerHashMap.containsKey(gatt.getDevice().getAddress()))
            {
                return;
            }
            Log.d(TAG, "onReadRemoteRssi: "+ gatt.getDevice().getAddress()+ " Rssi: " +rssi);
            listenerHashMap.get(gatt.getDevice().getAddress()).onRemoteRssiChanged(rssi);
        }
    }
}
