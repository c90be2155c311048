package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteButtonData

/**
 * interface used to interact with remote key data of remote
 **/
interface RemoteAllKeysDataCallback: RemoteDataCallback {

    /**
     * Function called when then buttons of a particular remote have been retrieved
     *
     * @param data list of buttons of a remote
     */
    fun onRemoteIndicesDataReceived(data: List<RemoteButtonData>?)
}
