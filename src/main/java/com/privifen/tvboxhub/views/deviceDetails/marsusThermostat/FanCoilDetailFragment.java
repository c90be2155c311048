/*
 * Shows one fan-coil thermostat on a TV screen and sends the user's choices to it. onCreate reads
 * the device object from the fragment arguments. onViewCreated then finds the widgets and makes
 * this fragment the key listener of the two temperature buttons and the click listener of the mode
 * and fan-speed buttons. Each click calls a change method on the device and then updateUi, which
 * redraws selections, the arc and enabled states from the device getters. Set point steps come
 * from D-pad center presses, throttled by a shared flag that a delayed Runnable sets back.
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.sednaThermostate.SeekArc;

public class FanCoilDetailFragment extends BasicDeviceDetailFragment
        implements View.OnKeyListener, View.OnClickListener {

    private static final String TAG = "FanCoilDetailFragment";
    /**
     * Set once in onCreate from the arguments, then read by the update, key and click handlers.
     */
    FanCoilMarsusDevice device;

    /**
     * Shows the set point and the measured temperature. onKey takes the arc's point value as the
     * base of each step, so while a button is held the arc carries the running set point.
     */
    SeekArc seekArc;

    FontButton heating;
    FontButton cooling;

    FontButton speedSlow;
    FontButton speedMedium;
    FontButton speedFast;
    FontButton speedAuto;

    ImageButton increaseBtn;
    ImageButton decreaseBtn;

    /**
     * Filled from string resources by FanCoilDetailFragment_ViewBinding, which has one assignment
     * per field here.
     */
    @BindString(R.string.back_to_devices_page)
    String backMessage;
    @BindString(R.string.cooling_mode)
    String coolingMsg;
    @BindString(R.string.heating_mode)
    String heatingMsg;
    @BindString(R.string.speed_slow)
    String lowSpeedMsg;
    @BindString(R.string.speed_medium)
    String mediumSpeedMsg;
    @BindString(R.string.speed_fast)
    String fastSpeedMsg;
    @BindString(R.string.auto_lock_off)
    String autoSpeedMsg;
    @BindString(R.string.increaseTemparature)
    String increasetMsg;
    @BindString(R.string.decreaseTemparature)
    String decreaseMsg;

    //increase or decrease temperature functionality
    int cyclesRan = 0;
    /**
     * Hold-to-repeat state shared by both temperature buttons. cyclesRan, declared above, counts
     * steps since the last key release. changeTemperature stays false for 400 ms after each step,
     * until clickRunnable, posted on clickHandler, sets it back to true.
     */
    Handler clickHandler;
    Runnable clickRunnable;
    boolean changeTemperature = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_fan_coil_thermostat_details, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must hold a FanCoilMarsusDevice under the key "device". A missing
        // bundle throws NullPointerException, and another type throws ClassCastException.
        device = (FanCoilMarsusDevice) getArguments().getSerializable("device");

        // A Handler made with no arguments uses the calling thread's looper, here the main thread.
        // So clickRunnable and onKey both touch changeTemperature on that one thread.
        clickHandler = new Handler();
        clickRunnable = new Runnable() {
            @Override
            public void run() {
                changeTemperature = true;
            }
        };
    }

    @Override
    public void updateUi() {
        // Redraws the state from the device getters first, then runs the inherited updateBindsUi.
        updateStateUi();
        updateBindsUi();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Controls that are disabled also lose focus, so D-pad navigation skips them.
        heating.setEnabled(isEnabled);
        heating.setFocusable(isEnabled);
        cooling.setEnabled(isEnabled);
        cooling.setFocusable(isEnabled);
        speedSlow.setEnabled(isEnabled);
        speedSlow.setFocusable(isEnabled);
        speedMedium.setEnabled(isEnabled);
        speedMedium.setFocusable(isEnabled);
        speedFast.setEnabled(isEnabled);
        speedFast.setFocusable(isEnabled);
        speedAuto.setEnabled(isEnabled);
        speedAuto.setFocusable(isEnabled);
        // The step buttons also need room to move. At the maximum set point the increase button
        // stays disabled even when isEnabled is true, and the decrease button likewise at the
        // minimum. Focusability follows isEnabled alone.
        increaseBtn.setEnabled(isEnabled && device.getSetPoint() < device.getMaxSetPoint());
        increaseBtn.setFocusable(isEnabled);
        decreaseBtn.setEnabled(isEnabled && device.getSetPoint() > device.getMinSetPoint());
        decreaseBtn.setFocusable(isEnabled);
        seekArc.setEnabled(isEnabled);
        seekArc.setFocusable(isEnabled);
    }

    @Override
    protected void updateStateUi() {
        // A button is selected only when its value matches. Any other mode or speed leaves all
        // buttons of that group unselected.
        cooling.setSelected(device.getMode() == FanCoilMarsusDevice.Mode.COOL);
        heating.setSelected(device.getMode() == FanCoilMarsusDevice.Mode.HEAT);

        speedFast.setSelected(device.getFanSpeed() == FanCoilMarsusDevice.FanSpeed.X3);
        speedMedium.setSelected(device.getFanSpeed() == FanCoilMarsusDevice.FanSpeed.X2);
        speedSlow.setSelected(device.getFanSpeed() == FanCoilMarsusDevice.FanSpeed.X1);
        speedAuto.setSelected(device.getFanSpeed() == FanCoilMarsusDevice.FanSpeed.AUTO);
        // Overwrites whatever value onKey left on the arc with the set point the device reports.
        seekArc.setPointValue(device.getSetPoint());
        seekArc.setCurrentValue(device.getTemperature());
        // setEnabled below repeats these bound checks and combines them with editNameEnabled, so
        // its result wins when it completes.
        decreaseBtn.setEnabled(device.getSetPoint() > device.getMinSetPoint());
        increaseBtn.setEnabled(device.getSetPoint() < device.getMaxSetPoint());

        // A NullPointerException from setEnabled is swallowed, so the selections and arc values
        // set above stay in place.
        try {
            setEnabled(editNameEnabled);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding fills the string fields. initUI must assign the widgets before initializeView
        // and the listener calls below run, since those would otherwise meet null fields.
        ButterKnife.bind(this, view);

        initUI(getView());
        initializeView();

        increaseBtn.setOnKeyListener(this);
        decreaseBtn.setOnKeyListener(this);

        heating.setOnClickListener(this);
        cooling.setOnClickListener(this);

        speedAuto.setOnClickListener(this);
        speedSlow.setOnClickListener(this);
        speedFast.setOnClickListener(this);
        speedMedium.setOnClickListener(this);
    }


    public void initUI(View view) {
        seekArc = view.findViewById(R.id.arc_view);

        increaseBtn = view.findViewById(R.id.temperature_increase);
        decreaseBtn = view.findViewById(R.id.temperature_decrease);

        heating = view.findViewById(R.id.heating);
        cooling = view.findViewById(R.id.cooling);

        speedAuto = view.findViewById(R.id.autoSpeed);
        speedSlow = view.findViewById(R.id.slowSpeed);
        speedMedium = view.findViewById(R.id.mediumSpeed);
        speedFast = view.findViewById(R.id.fastSpeed);
    }

    /**
     * Handles only D-pad center on the two temperature buttons. It returns true for their down and
     * up events, so the buttons' default handling does not run too. Other keys and views return
     * false, which keeps focus navigation working. A held key repeats ACTION_DOWN, but a step is
     * taken only while changeTemperature is true, so at most one step per 400 ms. Example: holding
     * increase from 20 gives 21, 22, 23, then 26 and 29, because cyclesRan has reached 3.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == R.id.temperature_increase) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (changeTemperature) {
                    changeTemperature = false;
                    clickHandler.postDelayed(clickRunnable, 400);
                    if (cyclesRan >= 3) {
                        seekArc.setPointValue(seekArc.getPointValue() + 3);
                    } else {
                        seekArc.setPointValue(seekArc.getPointValue() + 1);
                    }
                    cyclesRan++;
                    // Sent only when a step was applied, so a throttled ACTION_DOWN sends nothing.
                    device.changeSetPoint(seekArc.getPointValue());
                }
                Log.d(TAG, "onKey: increase down");
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Releasing resets the speed-up but not the throttle flag. A new press within 400
                // ms of the last step is not applied until clickRunnable has run.
                cyclesRan = 0;
                Log.d(TAG, "onKey: increase up");
                return true;
            }
            return false;
        } else if (v.getId() == R.id.temperature_decrease) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (changeTemperature) {
                    changeTemperature = false;
                    clickHandler.postDelayed(clickRunnable, 400);
                    if (cyclesRan >= 3) {
                        seekArc.setPointValue(seekArc.getPointValue() - 3);
                    } else {
                        seekArc.setPointValue(seekArc.getPointValue() - 1);
                    }
                    cyclesRan++;
                }
                // In this branch the arc value is sent on every ACTION_DOWN, throttled or not. A
                // throttled event sends the value again unchanged.
                device.changeSetPoint(seekArc.getPointValue());
                Log.d(TAG, "onKey: increase down");
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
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
        // Two fragments count as equal when their getTAG strings match, whatever device each
        // shows.
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public void onClick(View v) {
        // Each listed button maps to one device change. An unlisted id changes nothing, but
        // updateUi still runs.
        switch (v.getId()) {
            case R.id.autoSpeed:
                device.changeFanSpeed(FanCoilMarsusDevice.FanSpeed.AUTO);
                break;
            case R.id.cooling:
                device.changeMode(FanCoilMarsusDevice.Mode.COOL);
                break;
            case R.id.fastSpeed:
                device.changeFanSpeed(FanCoilMarsusDevice.FanSpeed.X3);
                break;
            case R.id.heating:
                device.changeMode(FanCoilMarsusDevice.Mode.HEAT);
                break;
            case R.id.mediumSpeed:
                device.changeFanSpeed(FanCoilMarsusDevice.FanSpeed.X2);
                break;
            case R.id.slowSpeed:
                device.changeFanSpeed(FanCoilMarsusDevice.FanSpeed.X1);
                break;
        }
        updateUi();
    }
}
