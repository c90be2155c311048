/*
 * Shows one evaporative cooler on a TV screen and sends the user's choices for mode, fan speed,
 * water pump and set point. onCreate reads the device from the fragment arguments. onViewCreated
 * finds the widgets and makes this fragment the key listener of the two temperature buttons and
 * the click listener of the seven choice buttons. Each click calls a change method on the device
 * and then updateUi, which redraws selections, the arc and enabled states from the device getters.
 * Set point steps come from D-pad center presses, throttled by a flag that a delayed Runnable sets
 * back.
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.sednaThermostate.SeekArc;

public class MarsusEvaporativeCoolerDetailFragment extends BasicDeviceDetailFragment
                    implements View.OnKeyListener, View.OnClickListener{
    /**
     * Used for the Log calls in this class.
     */
    private static final String TAG = "EvaporativeCoolerDetailFragment";
    /**
     * Set once in onCreate from the arguments, then read by the update, key and click handlers.
     */
    EvaporativeCoolerMarsusDevice device;

    /**
     * Shows the set point and the measured temperature. onKey steps from the arc's point value, so
     * while a button is held the arc carries the running set point.
     */
    SeekArc seekArc;

    ImageButton increaseBtn;
    ImageButton decreaseBtn;

    FontButton manualBtn;
    FontButton autoBtn;

    /**
     * fastFanBtn stands for FanSpeed.X2, mediumFanBtn for X1 and offFanBtn for OFF, in both
     * onClick and updateStateUi.
     */
    FontButton fastFanBtn;
    FontButton mediumFanBtn;
    FontButton offFanBtn;

    /**
     * Map to Pump.ON and Pump.OFF. Any other pump value leaves both unselected.
     */
    FontButton turnOnPumpBtn;
    FontButton turnOffPumpBtn;

    //increase or decrease temperature functionality
    int cyclesRan = 0;
    /**
     * Hold-to-repeat state shared by both temperature buttons. cyclesRan counts steps since the
     * last key release. changeTemperature stays false for 400 ms after each step, until
     * clickRunnable, posted on clickHandler, sets it back to true.
     */
    Handler clickHandler;
    Runnable clickRunnable;
    boolean changeTemperature = true;

    /**
     * Filled from string resources by MarsusEvaporativeCoolerDetailFragment_ViewBinding, which has
     * one assignment per field here.
     */
    @BindString(R.string.back_to_devices_page)
    String backMessage;
    @BindString(R.string.scenario_manual)
    String manualMsg;
    @BindString(R.string.auto)
    String autoMsg;
    @BindString(R.string.speed_fast)
    String fastSpeedMsg;
    @BindString(R.string.speed_medium)
    String mediumSpeedMsg;
    @BindString(R.string.off)
    String offMsg;
    @BindString(R.string.on)
    String onMsg;
    @BindString(R.string.increaseTemparature)
    String increaseMsg;
    @BindString(R.string.decreaseTemparature)
    String decreaseMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.d(TAG, "onCreateView: ");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_evaporative_cooler_thermostat_details, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The arguments bundle must hold an EvaporativeCoolerMarsusDevice under the key "device".
        // A missing bundle throws NullPointerException, and another type throws
        // ClassCastException.
        device = (EvaporativeCoolerMarsusDevice) getArguments().getSerializable("device");

        // A Handler made with no arguments uses the calling thread's looper, the main thread here.
        // So clickRunnable and onKey share changeTemperature on one thread.
        clickHandler = new Handler();
        clickRunnable = new Runnable() {
            @Override
            public void run() {
                changeTemperature = true;
            }
        };
    }

    @Override
    public void updateUi(){
        updateStateUi();
        updateBindsUi();
    }

    @Override
    public void setEnabled(boolean isEnabled){
        // Disabled controls also lose focus. The step buttons here follow isEnabled alone, and
        // updateStateUi applies the set point bounds right after calling this.
        manualBtn.setEnabled(isEnabled);
        manualBtn.setFocusable(isEnabled);

        autoBtn.setEnabled(isEnabled);
        autoBtn.setFocusable(isEnabled);

        fastFanBtn.setEnabled(isEnabled);
        fastFanBtn.setFocusable(isEnabled);

        mediumFanBtn.setEnabled(isEnabled);
        mediumFanBtn.setFocusable(isEnabled);

        offFanBtn.setEnabled(isEnabled);
        offFanBtn.setFocusable(isEnabled);

        turnOnPumpBtn.setEnabled(isEnabled);
        turnOnPumpBtn.setFocusable(isEnabled);

        turnOffPumpBtn.setEnabled(isEnabled);
        turnOffPumpBtn.setFocusable(isEnabled);

        increaseBtn.setEnabled(isEnabled);
        increaseBtn.setFocusable(isEnabled);

        decreaseBtn.setEnabled(isEnabled);
        decreaseBtn.setFocusable(isEnabled);

        seekArc.setEnabled(isEnabled);
        seekArc.setFocusable(isEnabled);
    }

    @Override
    protected void updateStateUi(){
        // A button is selected only when its value matches, so an unmatched mode, speed or pump
        // state leaves its whole group unselected.
        manualBtn.setSelected(device.getMode() == EvaporativeCoolerMarsusDevice.Mode.MANUAL);
        autoBtn.setSelected(device.getMode() == EvaporativeCoolerMarsusDevice.Mode.AUTO);

        fastFanBtn.setSelected(device.getFanSpeed() == EvaporativeCoolerMarsusDevice.FanSpeed.X2);
        mediumFanBtn.setSelected(device.getFanSpeed() == EvaporativeCoolerMarsusDevice.FanSpeed.X1);
        offFanBtn.setSelected(device.getFanSpeed() == EvaporativeCoolerMarsusDevice.FanSpeed.OFF);

        turnOnPumpBtn.setSelected(device.getPump() == EvaporativeCoolerMarsusDevice.Pump.ON);
        turnOffPumpBtn.setSelected(device.getPump() == EvaporativeCoolerMarsusDevice.Pump.OFF);

        // Overwrites whatever value onKey left on the arc with the set point the device reports.
        seekArc.setPointValue(device.getSetPoint());
        seekArc.setCurrentValue(device.getTemperature());

        // A NullPointerException from setEnabled is swallowed, so the selections and arc values
        // above stay set.
        try {
            setEnabled(editNameEnabled);
        } catch (NullPointerException ignored){}

        // Must stay after setEnabled, which would otherwise leave both step buttons enabled
        // whatever the bounds. Example: with editNameEnabled true and the set point at the
        // maximum, setEnabled enables increaseBtn and this line disables it again.
        decreaseBtn.setEnabled(editNameEnabled && device.getSetPoint() > device.getMinSetPoint());
        increaseBtn.setEnabled(editNameEnabled && device.getSetPoint() < device.getMaxSetPoint());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Binding fills the string fields. initUI must assign the widgets before initializeView
        // and the listener calls below.
        ButterKnife.bind(this, view);

        initUI(getView());
        initializeView();

        increaseBtn.setOnKeyListener(this);
        decreaseBtn.setOnKeyListener(this);

        manualBtn.setOnClickListener(this);
        autoBtn.setOnClickListener(this);

        fastFanBtn.setOnClickListener(this);
        mediumFanBtn.setOnClickListener(this);
        offFanBtn.setOnClickListener(this);

        turnOnPumpBtn.setOnClickListener(this);
        turnOffPumpBtn.setOnClickListener(this);
    }

    public void initUI(View view){
        seekArc = view.findViewById(R.id.arc_view);

        increaseBtn = view.findViewById(R.id.temperature_increase);
        decreaseBtn = view.findViewById(R.id.temperature_decrease);

        manualBtn = view.findViewById(R.id.manual_mode_btn);
        autoBtn = view.findViewById(R.id.auto_mode_btn);

        fastFanBtn = view.findViewById(R.id.fast_fan_btn);
        mediumFanBtn = view.findViewById(R.id.medium_fan_btn);
        offFanBtn = view.findViewById(R.id.off_fan_btn);

        turnOnPumpBtn = view.findViewById(R.id.turn_on_water_pump_btn);
        turnOffPumpBtn = view.findViewById(R.id.turn_off_water_pump_btn);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if( v.getId() == R.id.temperature_increase){
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                if(changeTemperature){
                    changeTemperature = false;
                    clickHandler.postDelayed(clickRunnable, 400);
                    if(cyclesRan >= 3){
                        seekArc.setPointValue(seekArc.getPointValue() + 3);
                    } else {
                        seekArc.setPointValue(seekArc.getPointValue() + 1);
                    }
                    cyclesRan++;
                    // Sent only when a step was applied. A throttled ACTION_DOWN sends nothing
                    // here.
                    device.changeSetPoint(seekArc.getPointValue());
                }
                Log.d(TAG, "onKey: increase down");
                // handle the key down event
                return true;
            }
            else if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                // Releasing resets the speed-up but not the throttle flag. A new press within 400
                // ms of the last step waits for clickRunnable.
                cyclesRan = 0;
                Log.d(TAG, "onKey: increase up");
                return true;
            }
            return false;
        } else if (v.getId() == R.id.temperature_decrease) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                if(changeTemperature){
                    changeTemperature = false;
                    clickHandler.postDelayed(clickRunnable, 400);
                    if(cyclesRan >= 3){
                        seekArc.setPointValue(seekArc.getPointValue() - 3);
                    } else {
                        seekArc.setPointValue(seekArc.getPointValue() - 1);
                    }
                    cyclesRan++;
                }
                // Here the arc value is sent on every ACTION_DOWN, throttled or not. A throttled
                // event sends the value again unchanged.
                device.changeSetPoint(seekArc.getPointValue());
                Log.d(TAG, "onKey: increase down");
                // handle the key down event
                return true;
            }
            else if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                cyclesRan = 0;
                Log.d(TAG, "onKey: increase up");
                return true;
            }
        }
        // Reached by other keys on the decrease button as well as by any other view, so those
        // events keep their default handling.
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
        // updateUi still redraws from the device.
        switch (v.getId()) {
            case R.id.manual_mode_btn:
                device.changeMode(EvaporativeCoolerMarsusDevice.Mode.MANUAL);
                break;
            case R.id.auto_mode_btn:
                device.changeMode(EvaporativeCoolerMarsusDevice.Mode.AUTO);
                break;
            case R.id.fast_fan_btn:
                device.changeFanSpeed(EvaporativeCoolerMarsusDevice.FanSpeed.X2);
                break;
            case R.id.medium_fan_btn:
                device.changeFanSpeed(EvaporativeCoolerMarsusDevice.FanSpeed.X1);
                break;
            case R.id.off_fan_btn:
                device.changeFanSpeed(EvaporativeCoolerMarsusDevice.FanSpeed.OFF);
                break;
            case R.id.turn_on_water_pump_btn:
                device.changePump(EvaporativeCoolerMarsusDevice.Pump.ON);
                break;
            case R.id.turn_off_water_pump_btn:
                device.changePump(EvaporativeCoolerMarsusDevice.Pump.OFF);
                break;
        }
        updateUi();
    }
}
