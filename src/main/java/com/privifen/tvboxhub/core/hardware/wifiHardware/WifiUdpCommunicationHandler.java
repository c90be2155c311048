/*
 * Runs the hub's UDP link to Wi-Fi devices. One socket bound to port 3361 on all interfaces serves
 * both directions. A background thread started by startServer reads each datagram, sorts it as a
 * plain OK, a discovery reply, a JSON-RPC notification or a JSON-RPC response, and reports it to
 * the WifiHandlerListener. Every send method spawns its own thread and sends to port 3362, either
 * to one ip or to a broadcast address. JSON-RPC requests are numbered from messageId and kept in
 * requestHashMap for 30 seconds so responses can be matched to their method. resetServer closes
 * the socket, which ends the receive loop, then rebinds and restarts it a second later.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaProgressNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.pairProcess.SearchDeviceResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiUdpCommunicationHandler {

    private static final String TAG = WifiUdpCommunicationHandler.class.getSimpleName();

    // Local port the hub listens on and the port devices listen on
    private static final int UDP_REPLY_PORT = 3361;
    private static final int UDP_SEND_PORT = 3362;

    /************* SOCKET **************/
    DatagramSocket serverSocket = null;
    /**
     * The receive-loop thread. It is replaced each time startServer runs.
     */
    Thread serverThread;
    Context mContext;
    WifiHandlerListener listener;
    /**
     * Source of JSON-RPC request ids, starting at 1. It is shared by broadcastJsonRpcPacket and
     * sendRpcRequestPacket, so ids stay unique across both.
     */
    AtomicLong messageId = new AtomicLong(1);
    /**
     * Outstanding requests keyed by id, so parseJsonRpcResponse can tell what a response answers.
     * The map is written from sender threads, read on the receive thread and pruned by main-thread
     * timers, so every access synchronizes on the map itself.
     */
    HashMap<Long, JsonRpcRequest> requestHashMap = new HashMap<>();

    public WifiUdpCommunicationHandler(Context context, WifiHandlerListener listener) {
        super();
        this.mContext = context;
        this.listener = listener;

        // If binding fails, the exception is only printed and serverSocket stays null; startServer
        // still runs.
        try {
            serverSocket = new DatagramSocket(UDP_REPLY_PORT, InetAddress.getByName("0.0.0.0"));
            serverSocket.setReuseAddress(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startServer();
    }

    private void startServer() {
        // The loop blocks in receive and handles one datagram at a time. Listener callbacks are
        // therefore invoked on this background thread, not on the main thread.
        serverThread = new Thread(() -> {
            try {

                // One 1500-byte buffer is reused for every packet. A longer datagram is truncated
                // to the buffer size by DatagramSocket.
                byte[] bytes = new byte[1500];

                WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

                String ipAddr = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
                try {
                    while (true) {
                        // Blocks until a datagram arrives. When resetServer closes the socket,
                        // this call throws and the catch below ends the thread.
                        serverSocket.receive(packet);
                        // Decoded with the platform default charset, and only up to the received
                        // length, so bytes left over from a longer earlier packet are ignored.
                        String str = new String(
                                bytes,
                                0,
                                packet.getLength());
                        Log.d(TAG, String.format("run: receive: %s : %s", packet.getSocketAddress().toString(), str));
                        // A bare OK datagram is treated as an acknowledgement from its sender.
                        if (str.equals("OK")) {
                            listener.okReceived(extractIpFromHost(packet.getSocketAddress().toString()));
                        } else {
                            // Parse failures are caught per packet, so a malformed datagram is
                            // only printed and the loop keeps receiving.
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // Discovery replies carry a Build key. Name and Type are then
                                // required; a missing one throws JSONException and the packet is
                                // dropped.
                                if (jsonObject.has("Build")) {
                                    String ssid = jsonObject.getString("Name");
                                    String build = jsonObject.getString("Build");
                                    String type = jsonObject.getString("Type");
                                    // A Type string with no match leaves UNKNOWN, and only VOLKAN
                                    // sets a Sedna subtype. UIR_Remote and everymote both map to
                                    // IR_REMOTE. The curtain lamp is matched through its enum
                                    // search name instead of a literal.
                                    WifiDeviceType deviceType = WifiDeviceType.UNKNOWN;
                                    SednaThermostatDevice.SednaThermostatType sednaType = SednaThermostatDevice.SednaThermostatType.UNKNOWN;
                                    if (type.equals("DPST")) {
                                        deviceType = WifiDeviceType.DPST;
                                    } else if (type.equals("VOLKAN")) {
                                        deviceType = WifiDeviceType.SEDNA_THERMOSTAT;
                                        sednaType = SednaThermostatDevice.SednaThermostatType.VOLKAN;
                                    } else if (type.equals("PLUG")) {
                                        deviceType = WifiDeviceType.PLUG;
                                    } else if (type.equals("UIR_Remote")) {
                                        deviceType = WifiDeviceType.IR_REMOTE;
                                    } else if (type.equals("TPST")) {
                                        deviceType = WifiDeviceType.THREE_POLE_SWITCH;
                                    } else if (type.equals("FPST")) {
                                        deviceType = WifiDeviceType.FOUR_POLE_SWITCH;
                                    } else if (type.equals("SPST")) {
                                        deviceType = WifiDeviceType.SINGLE_POLE_SWITCH;
                                    } else if (type.equals("SIREN")) {
                                        deviceType = WifiDeviceType.SIREN;
                                    } else if (type.equals("CURTAIN2")) {
                                        deviceType = WifiDeviceType.CURTAIN2;
                                    } else if (type.equals("SCENARIO_SWITCH")) {
                                        deviceType = WifiDeviceType.SCENARIO_SWITCH;
                                    } else if (type.equals("everymote")) {
                                        deviceType = WifiDeviceType.IR_REMOTE;
                                    } else if (type.equals("EvaporateCooler")) {
                                        deviceType = WifiDeviceType.EVAPORATE_COOLER;
                                    } else if (type.equals("thermostat")) {
                                        deviceType = WifiDeviceType.PRIVIFEN_THERMOSTAT;
                                    } else if (type.equals("multipurpose_sensor")) {
                                        deviceType = WifiDeviceType.MULTI_PURPOSE_SENSOR;
                                    } else if (type.equals("wc")) {
                                        deviceType = WifiDeviceType.TOILET_SWITCH;
                                    } else if (type.equals("doorbell_switch")) {
                                        deviceType = WifiDeviceType.DOOR_BELL;
                                    } else if (type.equals("elevator_switch")) {
                                        deviceType = WifiDeviceType.ELEVATOR_SWITCH;
                                    } else if (type.equals(WifiDeviceType.CURTAIN_LAMP.getSearchName())) {
                                        deviceType = WifiDeviceType.CURTAIN_LAMP;
                                    }

                                    // The Name value is passed as the ssid argument.
                                    listener.onNewDeviceFound(deviceType, sednaType, ssid, build, extractIpFromHost(packet.getSocketAddress().toString()));
                                } else if ((jsonObject.has("method") && jsonObject.has("id"))) {
                                    // if the json object is contain "method" and "id" then ignore it because it's rpc request
                                } else if (jsonObject.has("method")) {
                                    // A method without an id is treated as a notification.
                                    parseJsonRpcNotification(str, extractIpFromHost(packet.getSocketAddress().toString()));
                                } else if (jsonObject.has("result")) {
                                    // This is checked after method, so an object with both method
                                    // and result counts as a notification. Objects matching none
                                    // of the keys are dropped silently.
                                    parseJsonRpcResponse(str, extractIpFromHost(packet.getSocketAddress().toString()));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String str = new String(
                            bytes,
                            0,
                            packet.getLength());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        serverThread.start();
    }

    private void parseJsonRpcNotification(String str, String senderIp) throws JSONException {
        JsonRpcNotification notification = new JsonRpcNotification(str);
        // Only OTA_PROGRESS notifications are forwarded, re-parsed from the raw text as
        // OtaProgressNotification; other methods are dropped.
        if (notification.getMethod().equals(JsonRpcRequest.DeviceProtocolMethod.OTA_PROGRESS)) {
            OtaProgressNotification otaProgressNotification = new OtaProgressNotification(str);
            listener.onOtaNotificationReceived(otaProgressNotification, senderIp);
        }
    }

    private void parseJsonRpcResponse(String str, String senderIp) throws JSONException {
        JsonRpcResponse jsonRpcResponse = new JsonRpcResponse(str);
        JsonRpcRequest request;
        // Responses are matched by id. An id never sent from here, or one whose entry the
        // 30-second timer has already removed, gets null and returns below.
        synchronized (requestHashMap) {
            request = requestHashMap.get(jsonRpcResponse.getId());
        }
        if (request == null) {
            return;
        }
        Log.d(TAG, "parseJsonRpcResponse: " + str + "\t request:" + request.toJson().toString() + "\tresult: " + jsonRpcResponse.getResult());
        // The entry is not removed on a match, so every response with that id inside the 30-second
        // window is handled. This lets one broadcast SEARCH_DEVICE collect replies from several
        // devices.
        if (request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.SEARCH_DEVICE) {
            SearchDeviceResponse searchDeviceResponse = new SearchDeviceResponse(jsonRpcResponse.getResult());
            listener.onNewDeviceFound(searchDeviceResponse.getDeviceType(),
                    searchDeviceResponse.getBrand(),
                    searchDeviceResponse.getModel(),
                    searchDeviceResponse.getFirmwareVersion(),
                    senderIp);
            return;
        }

        // A JOIN answer only counts when the result is exactly "ok"; anything else is dropped
        // without a callback.
        if (request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.JOIN) {
            if (jsonRpcResponse.getResult().equals("ok")) {
                listener.okReceived(senderIp);
            }
        }
    }

    /**
     * Sends a raw string to the broadcast address on port 3362 from a new thread. The address
     * comes from the system property hub.udp.broadcast.address and defaults to 255.255.255.255.
     */
    public void broadcastUdpPacket(String str) {

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                InetAddress serverAddr = null;
                try {
                    serverAddr = InetAddress.getByName(System.getProperty("hub.udp.broadcast.address", "255.255.255.255"));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                final byte[] buf = str.getBytes();
                DatagramPacket packet = new DatagramPacket(
                        buf,
                        buf.length,
                        serverAddr,
                        UDP_SEND_PORT);
                try {
                    // The same datagram is sent twice in a row, so receivers can see it twice.
                    serverSocket.send(packet);
                    serverSocket.send(packet);
                    Log.d(TAG, String.format("run: broadcastUdpPacket: %s", str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Sends one raw datagram to ip on port 3362 from a new thread; send errors are only printed.
     */
    public void sendUdpPacket(String str, String ip) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                InetAddress serverAddr = null;
                try {
                    serverAddr = InetAddress.getByName(ip);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                final byte[] buf = str.getBytes();
                DatagramPacket packet = new DatagramPacket(
                        buf,
                        buf.length,
                        serverAddr,
                        UDP_SEND_PORT);
                try {
                    Log.d(TAG, String.format("run: ip: %s message: %s", ip, str));
                    serverSocket.send(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        t.start();
    }

    private String extractIpFromHost(String host) {
        return host.split(":")[0].substring(1);
    }

    /**
     * Assigns the next id and registers the request before sending, so even a quick reply finds
     * its entry. The id is set on the request object itself, so reusing one request for another
     * send gives it a new id.
     */
    public void broadcastJsonRpcPacket(JsonRpcRequest request) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                InetAddress serverAddr = null;

                try {
                    serverAddr = InetAddress.getByName(System.getProperty("hub.udp.broadcast.address", "255.255.255.255"));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                request.setId(messageId.getAndIncrement());

                synchronized (requestHashMap) {
                    requestHashMap.put(request.getId(), request);
                }
                final String json = request.toJson().toString();
                final byte[] buf = json.getBytes();
                DatagramPacket packet = new DatagramPacket(
                        buf,
                        buf.length,
                        serverAddr,
                        UDP_SEND_PORT);
                // The expiry timer is started on the main looper because CountDownTimer posts
                // through a Handler and needs a looper thread, which these sender threads don't
                // have. After 30 s it removes the entry; the 5 s ticks do nothing.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new CountDownTimer(30000, 5000) {

                            @Override
                            public void onFinish() {
                                synchronized (requestHashMap) {
                                    requestHashMap.remove(request.getId());
                                }
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                        }.start();
                    }
                });

                try {
                    // Sent twice, as in broadcastUdpPacket. Both copies carry the same id, so
                    // replies to either one match the single entry.
                    serverSocket.send(packet);
                    serverSocket.send(packet);
                    Log.d(TAG, String.format("run: broadcastUdpPacket: %s", json));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Same registration and 30-second expiry as broadcastJsonRpcPacket, but the request is sent
     * once to a single ip.
     */
    public void sendRpcRequestPacket(JsonRpcRequest request, String ip) {
        Thread t = new Thread(() -> {
            InetAddress serverAddr = null;
            try {
                serverAddr = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            request.setId(messageId.getAndIncrement());

            synchronized (requestHashMap) {
                requestHashMap.put(request.getId(), request);
            }
            final String json = request.toJson().toString();
            final byte[] buf = json.getBytes();
            DatagramPacket packet = new DatagramPacket(
                    buf,
                    buf.length,
                    serverAddr,
                    UDP_SEND_PORT);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new CountDownTimer(30000, 5000) {

                        @Override
                        public void onFinish() {
                            synchronized (requestHashMap) {
                                requestHashMap.remove(request.getId());
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                    }.start();
                }
            });
            try {
                Log.d(TAG, String.format("run: ip: %s message: %s", ip, json));
                serverSocket.send(packet);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.start();
    }

    /**
     * Notifications carry no id and are not registered, so no response is ever matched to them.
     */
    public void sendRpcNotificationPacket(JsonRpcNotification notification, String ip) {
        Thread t = new Thread(() -> {
            InetAddress serverAddr = null;
            try {
                serverAddr = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            final String json = notification.toJson().toString();
            final byte[] buf = json.getBytes();
            DatagramPacket packet = new DatagramPacket(
                    buf,
                    buf.length,
                    serverAddr,
                    UDP_SEND_PORT);

            try {
                Log.d(TAG, String.format("run: ip: %s message: %s", ip, json));
                serverSocket.send(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.start();
    }

    /**
     * Sends the text unchanged to one ip, using the same steps as sendUdpPacket.
     */
    public void sendRawMessage(String str, String ip) {
        Thread t = new Thread(() -> {
            InetAddress serverAddr = null;
            try {
                serverAddr = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            final byte[] buf = str.getBytes();
            DatagramPacket packet = new DatagramPacket(
                    buf,
                    buf.length,
                    serverAddr,
                    UDP_SEND_PORT);

            try {
                Log.d(TAG, String.format("run: ip: %s message: %s", ip, str));
                serverSocket.send(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.start();
    }

    public void resetServer() {
        // Closing the socket makes the blocked receive throw, which ends the current receive
        // thread.
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rebinding waits one second on the main looper, so the new socket is created on the main
        // thread. Sends made during that second go to the closed socket and fail with a printed
        // exception.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            // The old socket is closed, so bind a new one before restarting the receive loop
            try {
                serverSocket = new DatagramSocket(UDP_REPLY_PORT, InetAddress.getByName("0.0.0.0"));
                serverSocket.setReuseAddress(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startServer();
        }, 1000);
    }

    /**
     * All callbacks run on the receive thread. The first onNewDeviceFound comes from Build
     * discovery packets and the second from SEARCH_DEVICE responses. okReceived fires for a plain
     * OK datagram or for a JOIN response of "ok".
     */
    public interface WifiHandlerListener {
        void onNewDeviceFound(WifiDeviceType deviceType, SednaThermostatDevice.SednaThermostatType sednaType, String ssid, String build, String senderIp);

        void onNewDeviceFound(WifiDeviceType deviceType, String brand, String model, long firmwareVersion, String senderIp);

        void onOtaNotificationReceived(OtaProgressNotification otaProgressNotification, String senderIp);

        void okReceived(String senderIp);
    }

}
