package com.espressif.iot.esptouch.util;

/** Stand-in for the EspTouch network helper, written from this project's calls, not the vendor's code. */
public final class TouchNetUtil {
    private TouchNetUtil() {
    }

    /** "aa:bb:cc:dd:ee:ff" gives the six bytes 0xaa ... 0xff. */
    public static byte[] parseBssid2bytes(String bssid) {
        String[] parts = bssid.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
