/*
 * Fills the fragment's string fields from the resources of the bound view's context, after the
 * base class binding has run. Only strings are set here; the fragment looks up its controls itself
 * by id.
 */
package com.privifen.tvboxhub.views.deviceDetails.marsusThermostat;

import android.content.res.Resources;
import android.view.View;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class WarmWaterPackageDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
    public WarmWaterPackageDetailFragment_ViewBinding(WarmWaterPackageDetailFragment fragment, View view) {
        super(fragment, view);

        Resources resources = view.getContext().getResources();

        fragment.backMessage = resources.getString(R.string.back_to_devices_page);
        fragment.normalMsg = resources.getString(R.string.normal);
        fragment.economicMsg = resources.getString(R.string.economic);
        fragment.antiFreezeMsg = resources.getString(R.string.anti_freeze);
        fragment.increaseMsg = resources.getString(R.string.increaseTemparature);
        fragment.decreaseMsg = resources.getString(R.string.decreaseTemparature);
    }
}
