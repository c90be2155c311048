package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks

/**
 * interface used to interact with the list of remote keys
 **/
interface RemoteKeyListCallback: RemoteDataCallback {

    /**
     * function called when all the keys for a remote have been retrieved
     *
     * @param keys keys of a remote
     */
    fun onRemoteKeysReceived(keys: List<String>?)
}
