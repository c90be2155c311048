/*
 * Fills the thermostat fragment's thirteen string fields from the source view's resources after
 * the base binding runs. No views are bound here; the fragment finds them itself in initUI. There
 * is no unbind override, so the fragment's string fields are never cleared by this class.
 */
package com.privifen.tvboxhub.views.deviceDetails.sednaThermostate;

import android.content.res.Resources;
import android.view.View;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment_ViewBinding;

public class SednaThermostatDetailsFragment_ViewBinding extends BasicDeviceDetailFragment_ViewBinding {

    public SednaThermostatDetailsFragment_ViewBinding(SednaThermostatDetailsFragment target, View source) {
        super(target, source);

        // Strings are read once, in the resource configuration that applies when the binding is
        // created.
        Resources res = source.getContext().getResources();

        target.backMessage    = res.getString(R.string.back_to_devices_page);
        target.coolingMsg     = res.getString(R.string.cooling_mode);
        target.heatingMsg     = res.getString(R.string.heating_mode);
        target.turboMsg       = res.getString(R.string.scenario_turbo);
        target.sleepMsg       = res.getString(R.string.scenario_sleep);
        target.existMsg       = res.getString(R.string.scenario_leave);
        target.normalMsg      = res.getString(R.string.scenario_normal);
        target.fastSpeedMsg   = res.getString(R.string.speed_fast);
        target.mediumSpeedMsg = res.getString(R.string.speed_medium);
        target.lowSpeedMsg    = res.getString(R.string.speed_slow);
        target.autoSpeedMsg   = res.getString(R.string.auto_lock_off);
        target.increasetMsg   = res.getString(R.string.increaseTemparature);
        target.decreaseMsg    = res.getString(R.string.decreaseTemparature);
    }
}
