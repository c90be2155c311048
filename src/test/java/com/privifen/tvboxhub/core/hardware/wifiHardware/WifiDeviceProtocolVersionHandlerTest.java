package com.privifen.tvboxhub.core.hardware.wifiHardware;

import static org.junit.Assert.assertEquals;

import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Protocol version negotiation of the 7575 handshake: the highest version both sides support wins. */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceProtocolVersionHandlerTest {
    private final WifiDeviceProtocolVersionHandler handler = new WifiDeviceProtocolVersionHandler();

    @Test
    public void highestCommonVersionIsChosen() throws Exception {
        assertEquals(3, handler.getCommonMax("privifen", "titan", WifiDeviceType.DPST, List.of(1, 3, 7)));
        assertEquals(2, handler.getCommonMax("sedna", "volkan", WifiDeviceType.SEDNA_THERMOSTAT, List.of(0, 1, 2, 3)));
    }

    @Test
    public void unknownBrandOrTypeNegotiatesVersionZero() throws Exception {
        assertEquals(0, handler.getCommonMax("acme", "x", WifiDeviceType.DPST, List.of(4)));
        assertEquals(0, handler.getCommonMax("marsus", "TEC-350", WifiDeviceType.PLUG, List.of(4)));
    }
}
