/*
 * Assigns each string field of FanCoilDetailFragment from the resources of the bound view's
 * context, after the superclass constructor has run. Each assignment pairs with one @BindString
 * field, so adding or renaming such a field needs a matching line here.
 */
package com.privifen.tvboxhub.views.deviceDetails.marsusThermostat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class FanCoilDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
    public FanCoilDetailFragment_ViewBinding(FanCoilDetailFragment target, View source) {
        super(target, source);

        Context context = source.getContext();
        Resources resources = context.getResources();

        // Only strings are set here. The widgets are found with findViewById in initUI.
        target.backMessage = resources.getString(R.string.back_to_devices_page);
        target.coolingMsg = resources.getString(R.string.cooling_mode);
        target.heatingMsg = resources.getString(R.string.heating_mode);
        target.fastSpeedMsg = resources.getString(R.string.speed_fast);
        target.mediumSpeedMsg = resources.getString(R.string.speed_medium);
        target.lowSpeedMsg = resources.getString(R.string.speed_slow);
        target.autoSpeedMsg = resources.getString(R.string.auto_lock_off);
        target.increasetMsg = resources.getString(R.string.increaseTemparature);
        target.decreaseMsg = resources.getString(R.string.decreaseTemparature);
    }
}
