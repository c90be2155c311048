package com.privifen.tvboxhub.views.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.views.addDevice.deviceType.SelectDeviceTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/** The add-device wizard's Wi-Fi step and its back navigation. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceRulesTest {

    /** EspTouch can only hand a device a connected 2.4 GHz network: without one, or on 5 GHz, next stays off. */
    @Test
    public void wifiStepNeedsAConnected24GhzNetwork() {
        ActivityController<AddDeviceActivity> controller = Robolectric.buildActivity(AddDeviceActivity.class).setup();
        AddDeviceActivity activity = controller.get();
        activity.showSmartConfigFragment(HomeDeviceType.PLUG);
        ShadowLooper.idleMainLooper();
        TextView message = activity.findViewById(R.id.message);
        assertFalse(activity.findViewById(R.id.next_btn).isEnabled());
        assertEquals(activity.getString(R.string.esptouch_message_wifi_connection), message.getText().toString());

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setNetworkId(1);
        shadowOf(wifi).setFrequency(5180);
        WifiManager wifiManager = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        controller.pause().resume();
        assertFalse(activity.findViewById(R.id.next_btn).isEnabled());
        assertEquals(activity.getString(R.string.esptouch_message_wifi_frequency), message.getText().toString());

        shadowOf(wifi).setFrequency(2437);
        controller.pause().resume();
        assertTrue(activity.findViewById(R.id.next_btn).isEnabled());
        assertEquals(View.GONE, message.getVisibility());
    }

    /** Back from a step shows the step before it; back from the first step closes the wizard. */
    @Test
    public void backReturnsToThePreviousStepThenCloses() {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        activity.showSmartConfigFragment(HomeDeviceType.PLUG);
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.add_device_content_frame_layout)
                instanceof SelectDeviceTypeFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
