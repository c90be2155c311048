package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren;

import java.io.Serializable;

/**
 * Last reported state of a Wi-Fi siren. alarming uses the wire codes of WifiSirenChangeStateRequest
 * (0 off, 1 on).
 */
public class SirenState implements Serializable {
    public int alarming;
    public byte batteryLevel;
    public boolean pluggedIn;
    public boolean charging;
}
