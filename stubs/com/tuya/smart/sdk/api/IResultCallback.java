package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK result callback, written from this project's calls, not the vendor's code. */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
