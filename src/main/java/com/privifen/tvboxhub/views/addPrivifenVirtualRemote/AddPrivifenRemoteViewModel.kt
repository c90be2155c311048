/*
 * Holds the LiveData for the remote brand list and the index list. Each is created on first
 * request and returned as the same instance afterwards.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse

/**
 * Scoped to AddPrivifenRemoteActivity through ViewModelProvider, so the lists survive configuration
 * changes.
 */
class AddPrivifenRemoteViewModel: ViewModel() {

    private var brandsMutableLiveData: MutableLiveData<List<RemoteBrandsResponse.BrandData>>? = null
    private var indexesMutableLiveData: MutableLiveData<List<Int>>? = null

    /**
     * Every caller gets one shared instance, so values posted by one observer's source reach all
     * observers of this view model.
     */
    fun getBrandsLiveData(): MutableLiveData<List<RemoteBrandsResponse.BrandData>> {
        if (brandsMutableLiveData == null) {
            brandsMutableLiveData = MutableLiveData()
        }
        // The cast only drops nullability, since the field was set just above if it was null.
        return brandsMutableLiveData as MutableLiveData<List<RemoteBrandsResponse.BrandData>>
    }


    fun getInexesLiveData(): MutableLiveData<List<Int>> {
        if (indexesMutableLiveData == null) {
            indexesMutableLiveData = MutableLiveData()
        }
        // As with brands, the same instance is returned on every call.
        return indexesMutableLiveData as MutableLiveData<List<Int>>
    }
}
