package com.espressif.iot.esptouch.util;

import java.nio.charset.StandardCharsets;

/** Stand-in for the EspTouch byte helper, written from this project's calls, not the vendor's code. */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] getBytesByString(String string) {
        return string.getBytes(StandardCharsets.UTF_8);
    }
}
