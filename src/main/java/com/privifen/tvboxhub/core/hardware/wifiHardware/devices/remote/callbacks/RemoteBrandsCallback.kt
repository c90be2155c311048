package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse

/**
 * An interface that is used to interact with remote brands
 **/
interface RemoteBrandsCallback: RemoteDataCallback {

    /**
     * Function called when all brands are received
     *
     * @param brands list of brand data
     */
    fun onRemoteBrandsReceived(brands: List<RemoteBrandsResponse.BrandData>?)
}
