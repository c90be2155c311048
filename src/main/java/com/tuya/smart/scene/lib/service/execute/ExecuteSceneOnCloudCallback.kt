/*
 * Adapts a network result listener for a cloud scene run to an optional IResultCallback, logging
 * each outcome and passing on failure details or plain success.
 */
package com.tuya.smart.scene.lib.service.execute

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.sdk.api.IResultCallback

class ExecuteSceneOnCloudCallback(private val callback: IResultCallback?) : Business.ResultListener<Boolean> {

    override fun onFailure(bizApiResponse: BusinessResponse?, bizResult: Boolean?, apiResponse: String?) {
        L.d("cloudScene publish", "code:${bizApiResponse?.errorCode} error:${bizApiResponse?.errorMsg}")
        // A null response passes null code and message.
        callback?.onError(bizApiResponse?.errorCode, bizApiResponse?.errorMsg)
    }

    override fun onSuccess(bizApiResponse: BusinessResponse?, bizResult: Boolean?, apiResponse: String?) {
        L.d("cloudScene publish", "success")
        // The Boolean result is not checked; reaching onSuccess alone reports success.
        callback?.onSuccess()
    }

}
