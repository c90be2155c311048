package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteButtonData

/**
 * interface used to get key data from remote
 **/
interface RemoteKeyDataCallback: RemoteDataCallback {

    /**
     * function called when a remote button has been retrieved
     *
     * @param data button of a remote
     */
    fun onRemoteKeyDataReceived(data: RemoteButtonData?)
}
