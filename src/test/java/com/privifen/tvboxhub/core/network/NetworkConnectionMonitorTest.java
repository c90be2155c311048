/*
 * Drives a NetworkConnectionMonitor under Robolectric. Each test sets the Wi-Fi connection info on
 * the shadow WifiManager, builds the monitor with a listener that appends to a list, sends
 * network-state broadcasts, then idles the main looper so the receivers run before the list is
 * checked. The first test sends three states in order and expects only the connected and
 * disconnected ones to be reported. The second leaves the connection info at its default SSID and
 * expects both the listener and getCurrentSsid to give null.
 */
package com.privifen.tvboxhub.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J37 network monitor: Wi-Fi connect and disconnect broadcasts reach the listener with the SSID, unquoted;
 * intermediate states do not.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionMonitorTest {

    @Test
    public void wifiConnectAndDisconnectReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh shadow WifiInfo. Its SSID is set without quotes, and getCurrentSsid must return
        // it unchanged straight after the monitor is built.
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        List<String> heard = new ArrayList<>();
        // heard::add records, in order, every SSID the monitor passes on, so the final list shows
        // which states were reported and what each one carried.
        NetworkConnectionMonitor monitor = new NetworkConnectionMonitor(app, heard::add);
        assertEquals("HomeNet", monitor.getCurrentSsid());

        for (NetworkInfo.State state : new NetworkInfo.State[]{NetworkInfo.State.CONNECTING, NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED}) {
            // The NetworkInfo is rebuilt for each pass with the same Wi-Fi type and only the state
            // changed, so any difference in what reaches the listener comes from the state alone.
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        }
        // Broadcasts sent through the application are delivered on the main looper, so heard would
        // still be empty here without idling it.
        shadowOf(Looper.getMainLooper()).idle();
        // Three broadcasts give two entries: CONNECTING is dropped, and CONNECTED and DISCONNECTED
        // each report the connection's SSID.
        assertEquals(List.of("HomeNet", "HomeNet"), heard);
    }

    @Test
    public void wifiWithoutSsidReachesTheListenerAsNone() {
        Application app = RuntimeEnvironment.getApplication();
        // no network: the system reports its unquoted placeholder SSID
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
        List<String> heard = new ArrayList<>();
        NetworkConnectionMonitor monitor = new NetworkConnectionMonitor(app, heard::add);

        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected list is built with singletonList because List.of rejects null elements. The
        // one disconnect is reported once, with a null SSID.
        assertEquals(Collections.singletonList(null), heard);
        assertNull(monitor.getCurrentSsid());
    }
}
