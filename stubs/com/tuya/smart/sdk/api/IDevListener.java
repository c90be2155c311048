package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK device listener, written from this project's calls, not the vendor's code. */
public interface IDevListener {
    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
