/*
 * Checks home page navigation on a registered hub that has one Wi-Fi device stored before launch.
 * Menu items are selected by giving them focus, not by clicking. Each focus change swaps a section
 * fragment into frameLayout1 once the looper has run. Menu positions 0 to 5 match the order of the
 * sections array, with user management at 4. The device grid of the devices section then opens the
 * device details activity.
 */
package com.privifen.tvboxhub.views.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailsActivity;
import com.privifen.tvboxhub.views.homePage.automation.AutomationFragment;
import com.privifen.tvboxhub.views.homePage.devices.HomePageDevicesFragment;
import com.privifen.tvboxhub.views.homePage.reports.ReportFragment;
import com.privifen.tvboxhub.views.homePage.scenario.ScenarioFragment;
import com.privifen.tvboxhub.views.homePage.setting.HomePageSettingFragment;
import com.privifen.tvboxhub.views.homePage.userManagement.UserManagementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8 Home sections: the menu opens each section on the home page, and the device grid opens a device's details. */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {

    @Test
    public void menuOpensEverySectionAndTheGridOpensDeviceDetails() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            // A single-pole switch named Hall lamp, with a loopback address and the other optional
            // fields left null.
            WifiDevice lamp = new WifiDevice(WifiDeviceType.SINGLE_POLE_SWITCH, null, null, "127.0.0.1", "Hall lamp",
                    "privifen", "classic", 1, null);
            // Stored before launch so the device grid has exactly one tile to show.
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(lamp);
            HomePageActivity home = (HomePageActivity) run.launch(3000);
            RecyclerView menu = home.findViewById(R.id.menu_recycle_view);
            // user management with no members or requests leaves nothing focused; the arrows lead back to the menu
            menu.getChildAt(4).requestFocus();
            // Gives the focus change time to swap in the user management fragment.
            run.pump(300);
            // With no members or requests that section has nothing focusable, so focus is lost
            // from the window entirely.
            assertNull(home.getCurrentFocus());
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            // Right then left must bring focus back to the same menu item.
            assertTrue(menu.getChildAt(4).hasFocus());
            Class<?>[] sections = {HomePageDevicesFragment.class, ScenarioFragment.class, AutomationFragment.class,
                    ReportFragment.class, UserManagementFragment.class, HomePageSettingFragment.class};
            // Walking backwards ends on index 0, the devices section, so the device grid looked up
            // afterwards belongs to the fragment left on screen.
            for (int i = sections.length - 1; i >= 0; i--) {
                menu.getChildAt(i).requestFocus();
                run.pump(300);
                Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameLayout1);
                assertEquals(sections[i], shown.getClass());
                // isShown also requires every ancestor to be visible, so a fragment replaced but
                // still attached would fail here.
                assertTrue(shown.getView().isShown());
            }
            RecyclerView grid = home.findViewById(R.id.device_recycle_view);
            // The single child is the stored lamp.
            assertTrue(run.await(() -> grid.getChildCount() == 1, 3000));
            // Focused first, as a remote's D-pad would before selecting, then its inner layout is
            // clicked.
            grid.getChildAt(0).requestFocus();
            grid.getChildAt(0).findViewById(R.id.adapter_device_layout).performClick();
            run.pump(500);
            // run.current() is expected to be the activity now in the foreground.
            assertEquals(DeviceDetailsActivity.class, run.current().getClass());
        }
    }
}
