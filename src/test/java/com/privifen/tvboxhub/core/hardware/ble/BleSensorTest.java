/*
 * Walks a BLE door sensor from search to state report using Robolectric's Bluetooth shadows. With
 * permissions granted and the adapter enabled, a search for door sensors registers scan callbacks.
 * A scan result for a named device leads the hub to broadcast a NewWifiDeviceIntent carrying the
 * found device's UUID, which found() reads back. Pairing then opens a GATT, and a simulated
 * connection makes the device CONNECTED and stores it in the database. A characteristic change
 * pushed through the GATT callback sets the door state.
 */
package com.privifen.tvboxhub.core.hardware.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

/**
 * J31 BLE door and motion sensors: a door sensor seen by the search scan is found, pairs when its GATT connects
 * (stored in the database) and reports its door state. Robolectric's Bluetooth shadows play the radio.
 */
@RunWith(RobolectricTestRunner.class)
public class BleSensorTest {

    @Test
    public void doorSensorIsFoundPairedAndReportsItsState() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000")) {
            // These two permissions let the search proceed, unlike BleSensorRulesTest, which
            // grants none and expects a refusal.
            shadowOf(run.app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);
            BluetoothAdapter adapter = ((BluetoothManager) run.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            shadowOf(adapter).setEnabled(true);
            HardwareController hardware = run.startService().getHardwareManager();
            hardware.startSearchDevice(List.of(HomeDeviceType.DOOR), null, null, null, (SmartHomeConfiguration) run.app, null);

            BluetoothDevice sensor = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
            // The name is set on the shadow before the scan result is delivered, so the hub sees
            // it while handling the result.
            shadowOf(sensor).setName("DoorSensor");
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(sensor, null, -50, 0));
            // The found broadcast arrives asynchronously, so the test polls for up to one second.
            assertTrue(run.await(() -> found(run) != null, 1000));

            HomeDevice available = hardware.getFromAvailableDeviceWithUuid(found(run));
            available.pair();
            // After pair(), the shadow holds the GATT the hub opened for this device.
            BluetoothGatt gatt = shadowOf(sensor).getBluetoothGatts().get(0);
            shadowOf(sensor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            DoorSensorDevice door = (DoorSensorDevice) hardware.getFromPairedDeviceWithUuid(available.getUuid());
            assertEquals(ConnectionState.CONNECTED, door.getConnectionState());
            // The record is read from the same database singleton the hub writes to, and index 0
            // is the only entry expected.
            assertEquals("AA:BB:CC:DD:EE:01", DatabaseHandler.getInstance(run.app, -1).getPairedDevices().get(0).getAddress());

            BluetoothGattCharacteristic state = new BluetoothGattCharacteristic(
                    UUID.fromString("0000FFF4-0000-1000-8000-00805F9B34FB"), 0, 0);
            state.setValue(new byte[]{(byte) 0xFF});
            // The change is fed straight into the callback the hub registered, so it takes the
            // same path as a real notification.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, state);
            assertEquals(DoorState.OPEN, door.getDoorState());
        }
    }

    /**
     * Scans every broadcast the app sent and returns the UUID extra of the first
     * NewWifiDeviceIntent, or null while none has been sent. BLE finds use the same action as
     * Wi-Fi finds.
     */
    private static String found(HubRun run) {
        for (Intent intent : shadowOf(run.app).getBroadcastIntents())
            if ("NewWifiDeviceIntent".equals(intent.getAction())) return intent.getStringExtra("WifiDeviceUuidKey");
        return null;
    }
}
