package com.privifen.tvboxhub.core.voice;

import java.util.List;

/**
 * Body of a voice command request: the spoken sentence and the hub's devices.
 */
public class VoiceRequest {
    private String sentence;
    private List<VoiceDeviceObject> devicelist;

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setDevicelist(List<VoiceDeviceObject> devicelist) {
        this.devicelist = devicelist;
    }
}
