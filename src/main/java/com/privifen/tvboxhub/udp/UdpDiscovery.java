/*
 * Runs a background thread that answers UDP discovery datagrams on port 5001 with this device's
 * current IPv4 address, replying to the sender's address on port 5002. It accepts two kinds of
 * request. A payload equal to the stored phone number is answered with the bare address text. A
 * JSON-RPC SEARCH_GATEWAY request whose gateway_id matches that number is answered with a JSON-RPC
 * response that carries the address. The address is looked up again for every datagram, from Wi-Fi
 * or from an interface named eth*. getInstance hands out one shared thread until closeServer
 * closes its socket and clears it.
 */
package com.privifen.tvboxhub.udp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.udp.dto.SearchIpGatewayResponse;
import com.privifen.tvboxhub.udp.dto.SearchIpRequestFromGateway;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Objects;

import org.json.JSONException;

public class UdpDiscovery extends Thread {
    private static final String TAG = ".UdpDiscovery";
    DatagramSocket datagramSocket = null;
    Context context;
    private static UdpDiscovery instance;

    public UdpDiscovery(Context context) {
        this.context = context;
    }

    /**
     * The caller must start() the returned thread; a Thread can be started only once, so after
     * closeServer a fresh instance has to be obtained and started.
     */
    public static UdpDiscovery getInstance(Context context) throws UnknownHostException {
        if (instance == null)
            instance = new UdpDiscovery(context);
        return instance;
    }

    public void run() {
        try {
            // Datagrams longer than 1500 bytes are truncated to this buffer.
            byte[] byteIncoming = new byte[1500];
            datagramSocket = null;
            DatagramPacket datagramPacket = null;
            // The same packet object is reused for every receive; getLength reports the size of
            // the latest datagram.
            DatagramPacket datagramPacketIncoming = new DatagramPacket(byteIncoming, byteIncoming.length);
            boolean serverBind = false;

            // Retry binding until the port becomes available
            do {
                try {
                    datagramSocket = new DatagramSocket(null);
                    datagramSocket.setReuseAddress(true);
                    datagramSocket.bind(new InetSocketAddress(InetAddress.getByName("0.0.0.0"), 5001));
                    serverBind = true;
                } catch (Exception e) {
                    serverBind = false;
                    Log.e(TAG, "run: Can not Bind to 5001 reason: " + e.getMessage());
                    if (datagramSocket != null)
                        datagramSocket.close();
                    // An InterruptedException from this sleep escapes the retry loop to the outer
                    // catch and ends the thread.
                    sleep(5000);
                }

            } while (!serverBind);
            // closeServer closes the socket, so the blocked receive throws; the inner catch logs
            // it and this check then ends the loop.
            while (!datagramSocket.isClosed()) {
                try {
                    datagramSocket.receive(datagramPacketIncoming);
                    String receivedData = new String(byteIncoming, 0, datagramPacketIncoming.getLength());
                    // When no Wi-Fi or Ethernet address is found, requireNonNull throws and the
                    // inner catch drops this datagram, even before the payload is examined.
                    byte[] bytOut = Objects.requireNonNull(getIPAddress(context)).getBytes();
                    ProfileManager profileManager = ProfileManager.getInstance(context);
                    Log.d(TAG, "run: receive:" + receivedData + "  mainNumber:" + profileManager.getPhoneNumber());
                    // The plain form is an exact text match with the phone number, checked before
                    // any JSON parsing.
                    if (receivedData.equals(profileManager.getPhoneNumber())) {
                        datagramPacket = new DatagramPacket(bytOut, bytOut.length, datagramPacketIncoming.getAddress(), 5002);
                        datagramSocket.send(datagramPacket);
                    } else {
                        try {
                            JsonRpcRequest jsonRpcRequest = new JsonRpcRequest(receivedData);
                            if (jsonRpcRequest.getMethod() == JsonRpcRequest.DeviceProtocolMethod.SEARCH_GATEWAY) {
                                SearchIpRequestFromGateway searchIpRequestFromGateway = new SearchIpRequestFromGateway(jsonRpcRequest.getParams());
                                // A request for another gateway is skipped; a request with no
                                // gateway_id gives null here, and the resulting
                                // NullPointerException is caught below.
                                if (!searchIpRequestFromGateway.getGatewayId().equals(profileManager.getPhoneNumber()))
                                    continue;
                                // The response reuses the request id, since JSON-RPC pairs
                                // responses with requests by id.
                                SearchIpGatewayResponse searchIpGatewayResponse = new SearchIpGatewayResponse(getIPAddress(context) , jsonRpcRequest.getId());
                                bytOut = searchIpGatewayResponse.toJson().toString().getBytes();
                                Log.d(TAG, "run: send: " + searchIpGatewayResponse.toJson().toString());
                                datagramPacket = new DatagramPacket(bytOut, bytOut.length, datagramPacketIncoming.getAddress(), 5002);
                                datagramSocket.send(datagramPacket);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String extractIpFromHost(String host) {
        return host.split(":")[0].substring(1);
    }

    public void closeServer() {
        // Closing the socket unblocks receive in run(); clearing instance makes getInstance build
        // a new thread next time.
        datagramSocket.close();
        instance = null;
    }

    /**
     * Returns null when there is no active network, when the network is neither Wi-Fi nor
     * Ethernet, or when the lookup throws.
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                try {
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                    if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        return getWifiIPAddress(context);
                    else if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        return getEthernetIPAddress();
                } catch (Exception e) {
                    Log.e(TAG, "Error getting IP address: " + e.getMessage());
                }
            }
        }
        return null;
    }

    private static String getWifiIPAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // WifiManager gives the IPv4 address as an int; Formatter turns it into dotted-decimal
        // text.
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    private static String getEthernetIPAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().startsWith("eth")) {
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Takes the first non-loopback IPv4 address on the first eth* interface in
                        // enumeration order; IPv6 text contains colons rather than dots.
                        if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().contains(".")) { // Basic check for IPv4
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
