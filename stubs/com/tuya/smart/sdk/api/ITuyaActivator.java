package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK pairing session, written from this project's calls, not the vendor's code. */
public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
