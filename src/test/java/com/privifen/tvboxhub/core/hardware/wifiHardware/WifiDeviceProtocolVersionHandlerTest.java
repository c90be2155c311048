package com.privifen.tvboxhub.core.hardware.wifiHardware;

import static org.junit.Assert.assertEquals;

import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Protocol version negotiation of the 7575 handshake: a brand or type the hub doesn't know gets version zero. */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceProtocolVersionHandlerTest {
    private final WifiDeviceProtocolVersionHandler handler = new WifiDeviceProtocolVersionHandler();

    @Test
    public void unknownBrandOrTypeNegotiatesVersionZero() throws Exception {
        assertEquals(0, handler.getCommonMax("acme", "x", WifiDeviceType.DPST, List.of(4)));
        assertEquals(0, handler.getCommonMax("marsus", "TEC-350", WifiDeviceType.PLUG, List.of(4)));
    }
}
