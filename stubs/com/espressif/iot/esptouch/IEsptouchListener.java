package com.espressif.iot.esptouch;

/** Stand-in for the EspTouch listener, written from this project's calls, not the vendor's code: told of each device as it answers. */
public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
