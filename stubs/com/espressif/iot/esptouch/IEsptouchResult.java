package com.espressif.iot.esptouch;

import java.net.InetAddress;

/** Stand-in for the EspTouch result, written from this project's calls, not the vendor's code: one device that answered, or the failed outcome. */
public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    String getBssid();

    InetAddress getInetAddress();
}
