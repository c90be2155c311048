/*
 * Asks the version server, through the shared Retrofit interface, whether a newer build exists for
 * a device and its current version, and reports the answer two ways: by posting it to a shared
 * LiveData and by calling a listener. checkVersion queues the request and returns at once, so
 * callers either observe the LiveData or rely on the listener. The listener is lateinit, so it
 * must be assigned before any response or failure arrives, or accessing it throws.
 */
package com.privifen.tvboxhub.core.versionController

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.privifen.tvboxhub.core.SmartHomeConstant
import com.privifen.tvboxhub.core.versionController.dto.HubVersionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CheckVersionRepository {
    private val TAG = "CheckVersionRepository"

    /**
     * One LiveData is shared by every call, so each successful response replaces the last value
     * seen by all observers.
     */
    val versionService = MutableLiveData<HubVersionResponse>()

    lateinit var versionDataAvailableListener: VersionDataAvailableListener

    interface VersionDataAvailableListener {
        fun onVersionDataReceived(versionData: HubVersionResponse)
        fun onVersionDataFailed(message: String)
    }

    /**
     * Returns versionService immediately, still holding any earlier result; it changes only when
     * the queued request ends with a 200.
     */
    fun checkVersion(device: String, current_version: Int): MutableLiveData<HubVersionResponse> {
        Log.d(TAG, "checkVersion: $device, $current_version")
        UpdateRetrofitClient.apiInterface.checkVersion(
                "TVBoxPanel",
                device,
                current_version).enqueue(
                object : Callback<HubVersionResponse?> {
                    override fun onResponse(
                        call: Call<HubVersionResponse?>,
                        hubVersionResponse: Response<HubVersionResponse?>
                    ) {
                        Log.d(TAG, "onResponse: $hubVersionResponse")
                        // Other status codes post nothing and notify the failure listener; a 200
                        // with null body posts null but skips the listener.
                        if (hubVersionResponse.code() == SmartHomeConstant.REST_RESPONSE_OK) {
                            versionService.postValue(hubVersionResponse.body())
                            hubVersionResponse.body()
                                ?.let { versionDataAvailableListener?.onVersionDataReceived(it) }
                        } else {
                            versionDataAvailableListener.onVersionDataFailed(
                                "HTTP ${hubVersionResponse.code()} ${hubVersionResponse.message()}")
                        }
                    }

                    // Reached on network or conversion errors; a throwable with no message reaches
                    // the listener as the text "null".
                    override fun onFailure(call: Call<HubVersionResponse?>, t: Throwable) {
                        Log.v(TAG, t.message.toString())
                        versionDataAvailableListener.onVersionDataFailed(t.message.toString())
                    }
                })
        return versionService
    }
}
