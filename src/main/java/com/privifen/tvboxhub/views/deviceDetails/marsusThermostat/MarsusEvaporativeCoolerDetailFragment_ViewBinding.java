/*
 * Assigns each string field of MarsusEvaporativeCoolerDetailFragment from the resources of the
 * bound view's context, after the superclass constructor has run. Each line pairs with one
 * @BindString field, so adding or renaming such a field needs a matching assignment here.
 */
package com.privifen.tvboxhub.views.deviceDetails.marsusThermostat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class MarsusEvaporativeCoolerDetailFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {
    public MarsusEvaporativeCoolerDetailFragment_ViewBinding( MarsusEvaporativeCoolerDetailFragment target, View source) {
        super(target, source);

        Context context = source.getContext();
        Resources resources = context.getResources();

        // Only strings are set here. The buttons and arc are found with findViewById in initUI.
        target.backMessage = resources.getString(R.string.back_to_devices_page);
        target.manualMsg = resources.getString(R.string.scenario_manual);
        target.autoMsg = resources.getString(R.string.auto);
        target.fastSpeedMsg = resources.getString(R.string.speed_fast);
        target.mediumSpeedMsg = resources.getString(R.string.speed_medium);
        target.offMsg = resources.getString(R.string.off);
        target.onMsg = resources.getString(R.string.on);
        target.increaseMsg = resources.getString(R.string.increaseTemparature);
        target.decreaseMsg = resources.getString(R.string.decreaseTemparature);
    }
}
