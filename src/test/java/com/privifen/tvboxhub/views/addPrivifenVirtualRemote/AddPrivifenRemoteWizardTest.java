/*
 * Stores an IR remote in the database and loads three cloud IR keys under one type and brand:
 * index 11 with a power key, and index 12 with power and mute. A WifiDeviceStandIn then connects
 * as that stored device. The test opens DeviceDetailsActivity and follows the intent its add
 * button starts into AddPrivifenRemoteActivity. There it picks the first type and the only brand,
 * steps to the second index, and checks that the power key sent to the device carries index 12's
 * code. After select, the service's remote holds one virtual remote of model "12", and opening it
 * from the details fragment sends index 12's mute code.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailsActivity;
import com.privifen.tvboxhub.views.deviceDetails.privifenRemote.PrivifenRemoteDetailFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.WifiDeviceStandIn;

/**
 * J13 Add Privifen virtual remote wizard: from a paired IR remote's details, a TV remote of the cloud's IR
 * library is chosen by type, brand and index, its power key sent through the device, and joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class AddPrivifenRemoteWizardTest {

    @Test
    public void tvRemoteIsChosenTestedAndJoined() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            // The device is built with null ids; stored.getUuid() is what ties together the
            // connecting device, the details intent and the service lookup.
            WifiDevice stored = new WifiDevice(WifiDeviceType.IR_REMOTE, null, null, "127.0.0.1", "IR", "privifen",
                    "everymote", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(stored);
            // Index 11 has only a power code AAAA, while index 12 has power BBBB and mute CCCC, so
            // each code sent shows which index is active.
            run.cloud.addIrKey(2, 7, "Sony", 11, "Power", "AAAA", 33, 38000);
            run.cloud.addIrKey(2, 7, "Sony", 12, "Power", "BBBB", 33, 38000);
            run.cloud.addIrKey(2, 7, "Sony", 12, "mute", "CCCC", 33, 38000);
            run.launch(3000);
            WifiDeviceStandIn ir = new WifiDeviceStandIn("127.0.0.1", 7575, "everymote", "privifen", "everymote", 1,
                    new JSONObject());
            // The device connects as the stored one, so the service treats it as that paired
            // remote.
            ir.connect(stored.getUuid());
            assertTrue(ir.awaitAuthenticated(10000));

            DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class,
                    new Intent(run.app, DeviceDetailsActivity.class).putExtra("UUID", stored.getUuid())).setup().get();
            run.pump(200);
            details.findViewById(R.id.add_device_btn).performClick();
            // Under Robolectric the add button only records the started intent; the wizard is
            // built from that intent so it gets the same extras.
            Intent next = shadowOf(details).getNextStartedActivity();
            assertEquals(AddPrivifenRemoteActivity.class.getName(), next.getComponent().getClassName());
            AddPrivifenRemoteActivity wizard = Robolectric.buildActivity(AddPrivifenRemoteActivity.class, next).setup().get();
            run.pump(200);

            RecyclerView types = wizard.findViewById(R.id.types_list);
            types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
            run.pump(200);
            // After a type is picked the same list shows brands; a single child means the brand
            // step has loaded.
            assertTrue(run.await(() -> ((RecyclerView) wizard.findViewById(R.id.types_list)).getChildCount() == 1, 10000));
            ((RecyclerView) wizard.findViewById(R.id.types_list)).getChildAt(0)
                    .findViewById(R.id.select_brand_adapter_item_card_view).performClick();
            run.pump(200);

            // A total of 2 counts the two indexes stored for the brand.
            assertTrue(run.await(() -> "2".contentEquals(((TextView) wizard.findViewById(R.id.total)).getText()), 10000));
            // try_next moves from index 11 to 12, so the power key must send BBBB rather than
            // AAAA.
            wizard.findViewById(R.id.try_next_btn).performClick();
            wizard.findViewById(R.id.power_btn).performClick();
            assertTrue(run.await(() -> ir.getLastRequest() != null && ir.getLastRequest().toString().contains("BBBB"), 10000));
            wizard.findViewById(R.id.select_btn).performClick();
            assertTrue(run.await(wizard::isFinishing, 10000));

            PrivifenRemoteDevice remote = (PrivifenRemoteDevice) run.service.get().getHardwareManager().getDevice(stored.getUuid());
            assertEquals(1, remote.getVirtualRemoteList().size());
            // Model "12" shows the index on screen at select time is the one saved.
            assertEquals("12", remote.getVirtualRemoteList().get(0).getModel());

            // the joined remote opened from the details sends its mute key
            ((PrivifenRemoteDetailFragment) details.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PrivifenRemoteDetailFragment).findFirst().get())
                    .onPrivifenVirtualRemoteSelected(remote.getVirtualRemoteList().get(0));
            run.pump(300);
            // The virtual remote opens as a dialog; its mute button must send CCCC, the one key
            // index 12 has besides power.
            ShadowDialog.getLatestDialog().findViewById(R.id.mute_btn).performClick();
            assertTrue(run.await(() -> ir.getLastRequest().toString().contains("CCCC"), 10000));
            ir.close();
        }
    }
}
