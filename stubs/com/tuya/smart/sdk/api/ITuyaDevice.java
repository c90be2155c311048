package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK device handle, written from this project's calls, not the vendor's code. */
public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void removeDevice(IResultCallback callback);
}
