/*
 * Holds three lists for the wizard as LiveData: remote categories, brands and index strings. Each
 * getter and setter creates its LiveData on first use, so either may be called first. An observer
 * attached before any value is set receives the list once a setter stores it.
 */
package com.privifen.tvboxhub.views.addTuyaRemote;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;

import java.util.List;

public class AddTuyaRemoteViewModel extends ViewModel {

    private MutableLiveData<List<RemoteCategoryResponse.RemoteCategory>> categoriesMutableLiveData;
    private MutableLiveData<List<BrandItem>> brandsMutableLiveData;
    private MutableLiveData<List<String>> indexesMutableLiveData;

    /**
     * The first call creates the LiveData, and every later call returns that same instance, so all
     * observers share it.
     */
    public MutableLiveData<List<RemoteCategoryResponse.RemoteCategory>> getCategoriesLiveData() {
        if(categoriesMutableLiveData == null){
            categoriesMutableLiveData = new MutableLiveData<>();
        }

        return categoriesMutableLiveData;
    }

    public void setCategories(List<RemoteCategoryResponse.RemoteCategory> categories) {
        if (categoriesMutableLiveData == null) {
            categoriesMutableLiveData = new MutableLiveData<>();
        }
        // setValue must be called on the main thread. It notifies active observers with the list
        // reference passed in.
        categoriesMutableLiveData.setValue(categories);
    }

    public MutableLiveData<List<BrandItem>> getBrandsLiveData() {
        if(brandsMutableLiveData == null){
            brandsMutableLiveData = new MutableLiveData<>();
        }
        return brandsMutableLiveData;
    }

    public void setBrands(List<BrandItem> brands) {
        if(brandsMutableLiveData == null){
            brandsMutableLiveData = new MutableLiveData<>();
        }
        brandsMutableLiveData.setValue(brands);
    }

    /**
     * Created lazily like the other two, so observers can attach before setInexes is ever called.
     */
    public MutableLiveData<List<String>> getInexesLiveData() {
        if(indexesMutableLiveData == null){
            indexesMutableLiveData = new MutableLiveData<>();
        }
        return indexesMutableLiveData;
    }

    public void setInexes(List<String> indexes) {
        if(indexesMutableLiveData == null){
            indexesMutableLiveData = new MutableLiveData<>();
        }
        indexesMutableLiveData.setValue(indexes);
    }
}
