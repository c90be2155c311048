package com.privifen.tvboxhub.views.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.WifiDeviceStandIn;

/** J10 Add-device wizard: a curtain is chosen, given the Wi-Fi, found, set to one channel, joined and named. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class AddDeviceWizardTest {

    @Test
    public void curtainIsFoundJoinedAndNamed() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            run.launch(3000);
            run.wifi("home");
            // Both channels start at 0 with a time of 60 each; the wizard later sets one channel,
            // which the last assertion reads back as 1.
            WifiDeviceStandIn curtain = new WifiDeviceStandIn("127.0.0.1", 7575, "curtain2", "privifen", "classic", 1,
                    new JSONObject().put("channel1", 0).put("channel2", 0).put("channel1_time", 60).put("channel2_time", 60));
            curtain.startDiscovery();
            AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
            run.pump(300);

            // The curtain's index here matches its grid position only while the grid lists exactly
            // the searchable types in enum order.
            List<HomeDeviceType> types = new ArrayList<>();
            for (HomeDeviceType type : HomeDeviceType.values()) if (HomeDeviceType.isSearchable(type)) types.add(type);
            RecyclerView typeGrid = activity.findViewById(R.id.types_list);
            // The grid recycles views, so the curtain's position is scrolled to and laid out
            // first; otherwise findViewHolderForAdapterPosition may return null.
            typeGrid.scrollToPosition(types.indexOf(HomeDeviceType.CURTAIN));
            run.pump(100);
            typeGrid.findViewHolderForAdapterPosition(types.indexOf(HomeDeviceType.CURTAIN))
                    .itemView.findViewById(R.id.cardView).performClick();
            run.pump(300);

            ((EditText) activity.findViewById(R.id.password_et)).setText("secret");
            activity.findViewById(R.id.next_btn).performClick();
            run.pump(300);
            RecyclerView found = activity.findViewById(R.id.devicesList);
            // Both the adapter count and the child count must reach 1, so the item is laid out
            // before getChildAt(0) is clicked. The device's stored SSID then shows the wizard
            // passed it the Wi-Fi name given earlier.
            assertTrue(run.await(() -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1, 15000));
            assertEquals("home", curtain.getWifiSsid());
            found.getChildAt(0).findViewById(R.id.cardView).performClick();
            run.pump(300);

            // The same button id serves this channel step and the name step below.
            activity.findViewById(R.id.setup1curtainButton).performClick();
            // The join runs in the background, so the test waits for the device to report
            // authentication before looking for the next step.
            assertTrue(run.await(curtain::isAuthenticated, 15000));
            run.pump(300);
            // idleFor moves the main looper's clock forward 1 s, so delayed posts that bring up
            // the name step can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(run.await(() -> activity.findViewById(R.id.name_et) != null
                    && activity.findViewById(R.id.name_et).isEnabled(), 5000));
            // back is disabled on the name step: five presses, one per earlier step, leave neither the step nor the wizard
            for (int i = 0; i < 5; i++) activity.onBackPressed();
            run.pump(300);
            // Not finishing shows that none of the five back presses closed the wizard.
            assertFalse(activity.isFinishing());
            ((EditText) activity.findViewById(R.id.name_et)).setText("Living room curtain");
            activity.findViewById(R.id.setup1curtainButton).performClick();
            run.pump(300);

            // Saving the name finishes the wizard; the curtain is the only device paired in this
            // run, so it sits at index 0.
            assertTrue(activity.isFinishing());
            HomeDevice paired = run.service.get().getHardwareManager().getPairedDeviceList().get(0);
            assertEquals("Living room curtain", paired.getAliasName());
            assertEquals(1, ((CurtainDevice) paired).getChannelsNum());
            curtain.close();
        }
    }
}
