package com.tuya.smart.android.network.http;

/** Stand-in for the Tuya SDK cloud response, written from this project's calls, not the vendor's code. */
public class BusinessResponse {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
