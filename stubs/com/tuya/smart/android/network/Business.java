package com.tuya.smart.android.network;

import com.tuya.smart.android.network.http.BusinessResponse;

/** Stand-in for the Tuya SDK cloud request helper, written from this project's calls, not the vendor's code: only its result listener. */
public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }
}
