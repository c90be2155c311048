/*
 * Detail screen for a warm-water package thermostat, driven by a TV remote. The device arrives as
 * a serialized fragment argument. The mode buttons send a mode change and then redraw. The
 * increase and decrease buttons react to D-pad center key events: they move the arc's set point
 * and push it to the device. A 400 ms handler delay throttles repeated key-downs, and a step
 * counter that resets on key-up makes a held key move faster. updateStateUi redraws everything
 * from the device's current mode, set point and temperature.
 */
package com.privifen.tvboxhub.views.deviceDetails.marsusThermostat;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontButton;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.sednaThermostate.SeekArc;

public class WarmWaterPackageDetailFragment extends BasicDeviceDetailFragment implements View.OnKeyListener, View.OnClickListener {
    private static final String TAG = "WarmWaterPackageDetailFragment";
    WarmWaterPackageDevice device;
    SeekArc seekArc;
    FontButton normalModeBtn, antiFreezeBtn, ecoModeBtn;
    ImageButton increaseBtn, decreaseBtn;

    @BindString(R.string.anti_freeze)
    String antiFreezeMsg;

    @BindString(R.string.back_to_devices_page)
    String backMessage;

    @BindString(R.string.increaseTemparature)
    String increaseMsg;

    @BindString(R.string.decreaseTemparature)
    String decreaseMsg;

    @BindString(R.string.economic)
    String economicMsg;

    @BindString(R.string.normal)
    String normalMsg;
    /**
     * Counts accepted steps since the last D-pad center release; from the fourth step on, each
     * step moves the set point by 3 instead of 1.
     */
    int cyclesRan = 0;

    Handler clickHandler;
    Runnable clickRunnable;
    /**
     * Gate for key-downs: it is cleared when a step is taken and set back by clickRunnable 400 ms
     * later, so auto-repeat key events in between take no step.
     */
    boolean changeTemperature = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_warm_water_package_thermostat_details, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a WarmWaterPackageDevice under the "device" key; a missing arguments
        // bundle or another object type throws here.
        device = (WarmWaterPackageDevice) getArguments().getSerializable("device");
        clickHandler = new Handler();
        // Reopens the key gate; onKey posts it after each accepted step.
        clickRunnable = new Runnable() {
            @Override
            public void run() {
                changeTemperature = true;
            }
        };
    }

    @Override
    public void updateUi() {
        updateStateUi();
        updateBindsUi();
    }

    @Override
    public void setEnabled(boolean enable) {
        // Focusability follows the enabled state, so disabled controls are skipped by D-pad
        // navigation.
        normalModeBtn.setEnabled(enable);
        normalModeBtn.setFocusable(enable);

        ecoModeBtn.setEnabled(enable);
        ecoModeBtn.setFocusable(enable);

        antiFreezeBtn.setEnabled(enable);
        antiFreezeBtn.setFocusable(enable);

        increaseBtn.setEnabled(enable);
        increaseBtn.setFocusable(enable);

        decreaseBtn.setEnabled(enable);
        decreaseBtn.setFocusable(enable);

        seekArc.setEnabled(enable);
        seekArc.setFocusable(enable);
    }

    @Override
    protected void updateStateUi() {
        // The button whose mode matches the device's mode is shown as selected, and the others are
        // cleared.
        normalModeBtn.setSelected(device.getMode() == WarmWaterPackageDevice.Mode.NORMAL);
        ecoModeBtn.setSelected(device.getMode() == WarmWaterPackageDevice.Mode.ECO);
        antiFreezeBtn.setSelected(device.getMode() == WarmWaterPackageDevice.Mode.ANTI_FREEZE);

        seekArc.setPointValue(device.getSetPoint());
        seekArc.setCurrentValue(device.getTemperature());

        // Each arrow stays enabled only while the set point can still move that way. For example,
        // with a minimum of 30 and a set point of 30, decrease is disabled and increase stays
        // enabled while below the maximum. This overrides whatever setEnabled set for these two
        // buttons.
        decreaseBtn.setEnabled(device.getSetPoint() > device.getMinSetPoint());
        increaseBtn.setEnabled(device.getSetPoint() < device.getMaxSetPoint());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding fills the string fields; initUI then looks up the controls by id, which the
        // listener registrations below need to be non-null.
        ButterKnife.bind(this, view);
        initUI(getView());
        initializeView();
        // The arrows use key listeners instead of clicks so that press and release can be told
        // apart for the acceleration.
        increaseBtn.setOnKeyListener(this);
        decreaseBtn.setOnKeyListener(this);

        normalModeBtn.setOnClickListener(this);
        ecoModeBtn.setOnClickListener(this);
        antiFreezeBtn.setOnClickListener(this);
    }

    public void initUI(View view) {
        seekArc = (SeekArc) view.findViewById(R.id.arc_view);
        increaseBtn = (ImageButton) view.findViewById(R.id.temperature_increase);
        decreaseBtn = (ImageButton) view.findViewById(R.id.temperature_decrease);

        normalModeBtn = (FontButton) view.findViewById(R.id.normal_mode_btn);
        antiFreezeBtn = (FontButton) view.findViewById(R.id.anti_freez_mode_btn);
        ecoModeBtn = (FontButton) view.findViewById(R.id.eco_mode_btn);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only D-pad center down and up are consumed; other keys return false so that focus
        // movement still works.
        if (v.getId() == R.id.temperature_increase) {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (changeTemperature) {
                    changeTemperature = false;
                    clickHandler.postDelayed(clickRunnable, 400);
                    // Holding the key, accepted steps go +1, +1, +1, then +3 each, for example 40
                    // → 41 → 42 → 43 → 46, with steps at least 400 ms apart.
                    if (cyclesRan >= 3) {
                        seekArc.setPointValue(seekArc.getPointValue() + 3);
                    } else
                        seekArc.setPointValue(seekArc.getPointValue() + 1);
                    cyclesRan++;
                    // The new arc value is sent to the device only for steps the gate accepted.
                    device.changeSetPoint(seekArc.getPointValue());
                }
                Log.d(TAG, "onKey: increase down");
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Releasing resets the acceleration, so the next press starts again at 1.
                cyclesRan = 0;
                Log.d(TAG, "onKey: increase up");
                return true;
            } else {
                return false;
            }
        }
        if (v.getId() == R.id.temperature_decrease) {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (changeTemperature) {
                    changeTemperature = false;
                    clickHandler.postDelayed(clickRunnable, 400);
                    if (cyclesRan >= 3)
                        seekArc.setPointValue(seekArc.getPointValue() - 3);
                    else
                        seekArc.setPointValue(seekArc.getPointValue() - 1);
                    cyclesRan++;
                }
                device.changeSetPoint(seekArc.getPointValue());
                Log.d(TAG, "onKey: increase down");
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                cyclesRan = 0;
                Log.d(TAG, "onKey: increase up");
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        // Fragments count as equal when their tags match, whatever device they show.
        return (fragment.getTAG().equals(getTAG()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normal_mode_btn:
                device.changeMode(WarmWaterPackageDevice.Mode.NORMAL);
                break;
            case R.id.eco_mode_btn:
                device.changeMode(WarmWaterPackageDevice.Mode.ECO);
                break;
            case R.id.anti_freez_mode_btn:
                device.changeMode(WarmWaterPackageDevice.Mode.ANTI_FREEZE);
                break;
        }
        // Redraws after any click so the mode button selection reflects the device's state.
        updateUi();
    }
}
