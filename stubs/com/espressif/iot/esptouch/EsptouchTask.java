/*
 * Imitates the EspTouch smart-config task with a plain UDP exchange. executeForResults blocks on
 * one socket, and interrupt() may close that socket from another thread; the IOException this
 * causes ends the loop and is not logged.
 */
package com.espressif.iot.esptouch;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the EspTouch smart-config task, written from this project's calls, not the vendor's
 * code. Once a second until the timeout it sends one UDP datagram to PORT of the address in the
 * system property esptouch.broadcast.address (default 255.255.255.255) holding
 * [name length][name][password length][password], the bytes as the caller hands them. A device
 * answers to the sender with its bssid as text; each new bssid becomes a result with the sender's
 * address. Without any answer the single result is a failed one (cancelled after interrupt()).
 */
public class EsptouchTask implements IEsptouchTask {
    public static final int PORT = 7001;
    public static final long TIMEOUT_MS = 60_000;
    private static final String TAG = "EsptouchTask";

    private final byte[] payload;
    private boolean broadcast = true;
    private IEsptouchListener listener;
    private volatile boolean interrupted;
    private volatile DatagramSocket socket;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        // apBssid and context go unused. The real library's task uses the bssid and spreads its
        // data over the lengths of many datagrams, instead of sending one payload.
        payload = new byte[2 + apSsid.length + apPassword.length];
        payload[0] = (byte) apSsid.length;
        System.arraycopy(apSsid, 0, payload, 1, apSsid.length);
        payload[1 + apSsid.length] = (byte) apPassword.length;
        System.arraycopy(apPassword, 0, payload, 2 + apSsid.length, apPassword.length);
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        Set<String> bssids = new HashSet<>();
        try (DatagramSocket s = new DatagramSocket()) {
            socket = s;
            s.setBroadcast(broadcast);
            InetAddress target = InetAddress.getByName(System.getProperty("esptouch.broadcast.address", "255.255.255.255"));
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            long nextSend = 0;
            byte[] buffer = new byte[256];
            while (!interrupted && (expectCount <= 0 || results.size() < expectCount)) {
                long now = System.currentTimeMillis();
                if (now >= end) break;
                if (now >= nextSend) {
                    s.send(new DatagramPacket(payload, payload.length, target, PORT));
                    nextSend = now + 1000;
                }
                s.setSoTimeout((int) Math.max(1, Math.min(nextSend, end) - now));
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(answer);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String bssid = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8).trim();
                if (bssids.add(bssid)) {
                    IEsptouchResult result = new Result(true, false, bssid, answer.getAddress());
                    results.add(result);
                    if (listener != null) listener.onEsptouchResultAdded(result);
                }
            }
        } catch (IOException e) {
            if (!interrupted) Log.w(TAG, "executeForResults: " + e);
        }
        if (results.isEmpty()) results.add(new Result(false, interrupted, null, null));
        return results;
    }

    @Override
    public void interrupt() {
        interrupted = true;
        DatagramSocket s = socket;
        if (s != null) s.close();
    }

    private static final class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;
        private final InetAddress address;

        Result(boolean suc, boolean cancelled, String bssid, InetAddress address) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "bssid=" + bssid + ", address=" + address + ", suc=" + suc + ", cancelled=" + cancelled;
        }
    }
}
