package com.privifen.tvboxhub.core.voice;

/**
 * One device of a voice command request: mac (the device uuid), name and type value.
 */
public class VoiceDeviceObject {
    private String mac;
    private String name;
    private int type;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
