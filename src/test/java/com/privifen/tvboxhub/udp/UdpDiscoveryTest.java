package com.privifen.tvboxhub.udp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.privifen.tvboxhub.sharedMem.ProfileManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * J37 UdpDiscovery: a phone app on the hub's Wi-Fi looks for its hub on UDP 5001 by the hub's phone number, plain
 * or as a JSON-RPC search_gateway, and gets the hub's address back on 5002; a search for another hub gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UdpDiscoveryTest {

    @Test
    public void answersSearchesForItsOwnPhoneNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProfileManager.getInstance(app).setPhoneNumber("09120000000");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must carry TRANSPORT_WIFI and WifiInfo must hold an address; the
        // answers asserted below are this same loopback address.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        // the core service starts it so on a bought hub (SetupUDP)
        UdpDiscovery.getInstance(app).start();
        // The phone socket is bound to 5002 before any query is sent, because replies are expected
        // on that port; a timeout of 1000 ms puts ask in its resending mode.
        try (DatagramSocket phone = new DatagramSocket(new InetSocketAddress("127.0.0.1", 5002))) {
            phone.setSoTimeout(1000);
            assertEquals("127.0.0.1", ask(phone, "09120000000"));
            // The JSON-RPC form must echo the request id, 7 here, and put the address under
            // result.ip.
            JSONObject answer = new JSONObject(ask(phone, "{\"jsonrpc\":\"2.0\",\"id\":7,\"method\":\"search_gateway\",\"params\":{\"gateway_id\":\"09120000000\"}}"));
            assertEquals(7, answer.getInt("id"));
            assertEquals("127.0.0.1", answer.getJSONObject("result").getString("ip"));
            // A timeout under 1000 ms makes ask give up after the first silent wait, so the search
            // for another number yields null after about 300 ms instead of ten tries.
            phone.setSoTimeout(300);
            assertEquals(null, ask(phone, "09350000000"));
        }
    }

    private static String ask(DatagramSocket phone, String search) throws Exception {
        byte[] bytes = search.getBytes(StandardCharsets.UTF_8);
        DatagramPacket reply = new DatagramPacket(new byte[1500], 1500);
        for (int attempt = 0; attempt < 10; attempt++) {
            phone.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), 5001));
            try {
                phone.receive(reply);
                return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
            } catch (SocketTimeoutException e) {
                if (phone.getSoTimeout() < 1000) return null;
            }
        }
        return null;
    }
}
