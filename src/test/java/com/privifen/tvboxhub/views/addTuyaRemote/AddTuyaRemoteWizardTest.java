package com.privifen.tvboxhub.views.addTuyaRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailsActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J12 Add Tuya virtual remote wizard: from a paired Tuya IR remote's details, a TV remote of the cloud's IR
 * library is chosen by category, brand and index, its key tested, added and named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class AddTuyaRemoteWizardTest {

    @Test
    public void tvRemoteIsChosenTestedAndAdded() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            DeviceBean bean = new DeviceBean();
            bean.devId = "ir-1";
            bean.uuid = "ir-uuid-1";
            bean.name = "IR";
            bean.category = "wnykq";
            TuyaIrRemoteDevice paired = new TuyaIrRemoteDevice(bean, TuyaDevice.TuyaDeviceState.ADDED_AND_SYNC, null, null);
            paired.setDeviceBean(bean);
            DatabaseHandler.getInstance(run.app, -1).addPhysicalTuyaDevice(paired);
            run.cloud.addTuyaRemote(2, "TV", 10, "Sony", "1234", "Power");
            run.cloud.addTuyaRemote(2, "TV", 10, "Sony", "5678", "Power");
            run.launch(3000);

            DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class,
                    new Intent(run.app, DeviceDetailsActivity.class).putExtra("UUID", "ir-uuid-1")).setup().get();
            run.pump(200);
            details.findViewById(R.id.add_device_btn).performClick();
            Intent next = shadowOf(details).getNextStartedActivity();
            assertEquals(AddTuyaRemoteActivity.class.getName(), next.getComponent().getClassName());
            AddTuyaRemoteActivity wizard = Robolectric.buildActivity(AddTuyaRemoteActivity.class, next).setup().get();

            RecyclerView types = wizard.findViewById(R.id.types_list);
            assertTrue(run.await(() -> types.getChildCount() == 1, 10000));
            types.getChildAt(0).findViewById(R.id.cardView).performClick();
            run.pump(200);
            assertTrue(run.await(() -> ((RecyclerView) wizard.findViewById(R.id.types_list)).getChildCount() == 1, 10000));
            ((RecyclerView) wizard.findViewById(R.id.types_list)).getChildAt(0)
                    .findViewById(R.id.select_brand_adapter_item_card_view).performClick();
            run.pump(200);

            assertTrue(run.await(() -> "2".contentEquals(((TextView) wizard.findViewById(R.id.total)).getText()), 10000));
            wizard.findViewById(R.id.try_next_btn).performClick();
            int before = run.cloud.received("tuya_req").size();
            wizard.findViewById(R.id.power_btn).performClick();
            assertTrue(run.await(() -> run.cloud.received("tuya_req").stream().skip(before)
                    .anyMatch(r -> r.toString().contains("test_remote_command") && r.toString().contains("5678")), 10000));
            wizard.findViewById(R.id.select_btn).performClick();
            assertTrue(run.await(() -> wizard.findViewById(R.id.name_et) != null, 10000));
            ((EditText) wizard.findViewById(R.id.name_et)).setText("Living room TV");
            wizard.findViewById(R.id.setup1curtainButton).performClick();
            run.pump(200);

            assertTrue(wizard.isFinishing());
            assertEquals(1, run.cloud.virtualRemotes().size());
            assertTrue(run.cloud.virtualRemotes().values().iterator().next().toString().contains("5678"));
            assertEquals(1, DatabaseHandler.getInstance(run.app, -1).getVirtualTuyaDevices("ir-1").size());
        }
    }
}
