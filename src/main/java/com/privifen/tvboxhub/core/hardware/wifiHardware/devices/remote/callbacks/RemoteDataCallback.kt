package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks

/**
 * interface used to get remote data from remote
 **/
interface RemoteDataCallback {
    /**
     * function called when remote request times out
     */
    fun onRemoteRequestTimedOut()
}
