package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK pairing-token callback, written from this project's calls, not the vendor's code. */
public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
