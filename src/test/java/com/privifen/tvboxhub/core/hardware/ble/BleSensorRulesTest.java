/*
 * Exercises a BLE motion sensor's life cycle with Robolectric's Bluetooth shadows. A paired sensor
 * is written to the database before the service starts, so the hardware controller loads it and
 * scans for it. A scan result plus a GATT connection drive it to CONNECTED, and a characteristic
 * change sets its motion state. Removal followed by a disconnect drops it from both the controller
 * and the database. No Bluetooth permission is granted, so a new search is expected to throw.
 */
package com.privifen.tvboxhub.core.hardware.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AddDeviceErrorResponse;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.AddDeviceException;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.database.dto.PairedBleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

/**
 * Rules of the BLE sensors: a search without the Bluetooth permission is refused; a paired motion sensor kept in
 * the database reconnects when a scan sees it, reports motion, and removing it while connected disconnects it and
 * drops it from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class BleSensorRulesTest {
    /**
     * One address is shared by the stored record and the shadow remote device, so the scan result
     * matches the paired entry.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:02";

    @Test
    public void pairedMotionSensorReconnectsReportsAndIsRemoved() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000")) {
            String uuid = UUID.randomUUID().toString();
            // The record is written before startService so the hub finds the paired sensor when it
            // starts.
            DatabaseHandler db = DatabaseHandler.getInstance(run.app, -1);
            db.addPairedBleDevice(new PairedBleDevice("MotionSensor", ADDRESS, HomeDeviceType.MOTION, "Hall", uuid));
            BluetoothAdapter adapter = ((BluetoothManager) run.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // The adapter is enabled so the hub can start its scanner.
            shadowOf(adapter).setEnabled(true);
            HardwareController hardware = run.startService().getHardwareManager();
            try {
                // No permissions are granted here, so the search must throw
                // BLE_PERMISSION_NOT_GRANTED; fail() catches a normal return.
                hardware.startSearchDevice(List.of(HomeDeviceType.MOTION), null, null, null, (SmartHomeConfiguration) run.app, null);
                fail();
            } catch (AddDeviceException e) {
                assertEquals(AddDeviceErrorResponse.AddDeviceErrorType.BLE_PERMISSION_NOT_GRANTED, e.getErrorType());
            }

            BluetoothDevice sensor = adapter.getRemoteDevice(ADDRESS);
            // Every registered scan callback receives the result, since the test does not pick
            // which one the hub uses for reconnecting.
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(sensor, null, -60, 0));
            // The shadow holds the GATT the hub opened after seeing the scan result. The
            // connection change below is what makes the device CONNECTED.
            BluetoothGatt gatt = shadowOf(sensor).getBluetoothGatts().get(0);
            shadowOf(sensor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            MotionSensorDevice motion = (MotionSensorDevice) hardware.getDevice(uuid);
            assertEquals(ConnectionState.CONNECTED, motion.getConnectionState());

            BluetoothGattCharacteristic state = new BluetoothGattCharacteristic(
                    UUID.fromString("0000FFF4-0000-1000-8000-00805F9B34FB"), 0, 0);
            // The characteristic is built locally with the UUID the hub reads, and its single byte
            // is pushed through the hub's own GATT callback.
            state.setValue(new byte[]{(byte) 0xFF});
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, state);
            assertEquals(MotionState.MOTION, motion.getMotionState());

            hardware.removeDeviceFromBounded(motion, null);
            // The disconnect is simulated after the removal call, and both absence checks follow
            // it.
            shadowOf(sensor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            assertNull(hardware.getDevice(uuid));
            assertTrue(db.getPairedDevices().isEmpty());
        }
    }
}
