package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks

/**
 * interface used to get the indices of a remote from remote
 **/
interface RemoteIndexCallback: RemoteDataCallback {
    /**
     * function called when the indices of a remote have been retrieved
     *
     * @param indices indices of a remote
     */
    fun onRemoteIndicesReceived(indices: List<Int>?)
}
