/*
 * Exercises DeviceDetailsActivity on one single-pole switch that is stored in the database and
 * connected as a WifiDeviceStandIn. First it switches pole 1 and checks both the device state and
 * the screen. It then runs a firmware update to version 2, published through run.update and listed
 * in run.cloud. Next it renames the switch, where an empty name keeps the old one. It then checks
 * that a forced update opens a dialog that survives recreation and whose back key finishes the
 * screen, and finally deletes the device. The forced flag is set and cleared around that one check
 * so the first screen's delete step runs unforced.
 */
package com.privifen.tvboxhub.views.deviceDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.WifiDeviceStandIn;

/**
 * J11 Device detail and control: the details of a paired switch open; from there its pole is switched, its
 * firmware updated, it is renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

    @Test
    public void pairedSwitchIsSwitchedFromItsDetails() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            WifiDevice stored = new WifiDevice(WifiDeviceType.SINGLE_POLE_SWITCH, null, null, "127.0.0.1", "Hall lamp",
                    "privifen", "classic", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(stored);
            // Version 2 is offered and not forced, so the update button should appear; the value
            // publishFirmware returns is what the cloud entry points to.
            run.cloud.addFirmware("privifen", "classic", WifiDeviceType.SINGLE_POLE_SWITCH.getValue(), 2, false,
                    run.update.publishFirmware("lamp1.bin", new byte[10000]));
            run.launch(3000);
            WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp1", "privifen", "classic", 1,
                    new JSONObject().put("p1", 0));
            lamp.connect(stored.getUuid());
            // The device must be authenticated before pole clicks on the screen can reach it.
            assertTrue(lamp.awaitAuthenticated(10000));

            DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class,
                    new Intent(run.app, DeviceDetailsActivity.class).putExtra("UUID", stored.getUuid())).setup().get();
            assertTrue(run.await(() -> details.findViewById(R.id.first_pole_switch_layout) != null, 5000));
            assertEquals("Hall lamp", details.nameEt.getText().toString());
            details.findViewById(R.id.first_pole_switch_layout).performClick();
            // Both sides are checked: the device's p1 becomes 1, then the state text shows the on
            // string.
            assertTrue(run.await(() -> lamp.getState().optInt("p1") == 1, 5000));
            TextView poleState = details.findViewById(R.id.first_pole_switch_state_tv);
            assertTrue(run.await(() -> run.app.getString(R.string.on).contentEquals(poleState.getText()), 5000));

            assertTrue(run.await(() -> details.updateButton.getVisibility() == View.VISIBLE, 5000));
            details.updateButton.performClick();
            // The success text alone is not enough; the device must also report firmware version
            // 2.
            assertTrue(run.await(() -> details.updateSuccessfulString.contentEquals(details.otaStatusTv.getText()), 5000));
            assertEquals(2, lamp.getFirmwareVersion());

            // The first click starts the edit; saving an empty name must leave the stored alias
            // unchanged.
            details.rename.performClick();
            details.nameEt.setText("");
            details.rename.performClick();
            assertEquals("Hall lamp", DatabaseHandler.getInstance(run.app, -1).getWifiDevices(run.app).get(stored.getUuid()).getAliasName());
            details.nameEt.setText("Porch lamp");
            details.rename.performClick();
            assertEquals("Porch lamp", DatabaseHandler.getInstance(run.app, -1).getWifiDevices(run.app).get(stored.getUuid()).getAliasName());

            // the screen asks the cloud for the device's update info on opening; the cloud now reports it forced
            run.cloud.addFirmware("privifen", "classic", WifiDeviceType.SINGLE_POLE_SWITCH.getValue(), 2, true, "");
            // The in-memory device is marked forced as well as the cloud entry.
            run.service.get().getHardwareManager().getDevice(stored.getUuid()).setUpdateForced(true);
            ActivityController<DeviceDetailsActivity> forced = Robolectric.buildActivity(DeviceDetailsActivity.class,
                    new Intent(run.app, DeviceDetailsActivity.class).putExtra("UUID", stored.getUuid())).setup();
            assertTrue(run.await(() -> forced.get().getSupportFragmentManager().findFragmentByTag("firmware_update") != null, 5000));
            // recreate checks that the update dialog comes back under the same fragment tag after
            // a configuration change.
            forced.recreate();
            run.pump(0);
            Dialog update = ((DialogFragment) forced.get().getSupportFragmentManager().findFragmentByTag("firmware_update")).getDialog();
            // A full back press, down then up, on the forced dialog must finish the whole screen
            // rather than just close the dialog.
            update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(forced.get().isFinishing());
            // The forced screen is torn down and both flags are reset before the first screen
            // deletes the device.
            forced.pause().stop().destroy();
            run.cloud.addFirmware("privifen", "classic", WifiDeviceType.SINGLE_POLE_SWITCH.getValue(), 2, false, "");
            run.service.get().getHardwareManager().getDevice(stored.getUuid()).setUpdateForced(false);

            // Delete asks for confirmation in a dialog; afterwards the device must be gone from
            // both the hardware manager and the database.
            details.deleteBtn.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.delete_device_btn).performClick();
            run.pump(300);
            assertTrue(details.isFinishing());
            assertNull(run.service.get().getHardwareManager().getDevice(stored.getUuid()));
            assertFalse(DatabaseHandler.getInstance(run.app, -1).getWifiDevices(run.app).containsKey(stored.getUuid()));
            lamp.close();
        }
    }
}
