/*
 * Shows a thermostat's mode, scenario, fan speed, set point and current temperature, and sends the
 * user's changes to the device. onCreate takes the device from the "device" argument and prepares
 * a handler and runnable that limit how often the set point can step. onViewCreated binds the
 * strings, finds the views in initUI, then attaches key listeners to the two temperature buttons
 * and click listeners to the ten option buttons. Each click calls the matching change method and
 * then updateUi, which marks the selected buttons from the device's current values, moves the arc
 * and applies editNameEnabled. A D-pad centre press on increase or decrease moves the set point by
 * 0.5, at most once per 400 ms.
 */
package com.privifen.tvboxhub.views.deviceDetails.sednaThermostate;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontButton;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;

public class SednaThermostatDetailsFragment extends BasicDeviceDetailFragment implements View.OnKeyListener, View.OnClickListener {

    private static final String TAG = "SednaThermostateDetails";

    @BindString(R.string.back_to_devices_page) String backMessage;
    @BindString(R.string.cooling_mode) String coolingMsg;
    @BindString(R.string.heating_mode) String heatingMsg;
    @BindString(R.string.scenario_turbo) String turboMsg;
    @BindString(R.string.scenario_sleep) String sleepMsg;
    @BindString(R.string.scenario_leave) String existMsg;
    @BindString(R.string.scenario_normal) String normalMsg;
    @BindString(R.string.speed_fast) String fastSpeedMsg;
    @BindString(R.string.speed_medium) String mediumSpeedMsg;
    @BindString(R.string.speed_slow) String lowSpeedMsg;
    @BindString(R.string.auto_lock_off) String autoSpeedMsg;
    @BindString(R.string.increaseTemparature) String increasetMsg;
    @BindString(R.string.decreaseTemparature) String decreaseMsg;

    /**
     * Hides the inherited device field; every method here uses this one, which onCreate sets from
     * the fragment arguments.
     */
    VolkanThermostatDevice device;

    ImageButton increaseBtn, decreaseBtn;
    FontButton heating, cooling;
    FontButton turboScenario, sleepScenario, leaveScenario, normalScenario;
    FontButton speedFast, speedMedium, speedSlow, speedAuto;
    SeekArc seekArc;
    /**
     * After each set-point step, clickRunnable is posted here to run 400 ms later and set
     * changeTemperature back to true.
     */
    Handler clickHandler;
    Runnable clickRunnable;


    /**
     * Counts accepted set-point steps since the last centre-key release.
     */
    int cyclesRan = 0;
    /**
     * Gate for set-point steps: true means the next centre press may change the set point.
     */
    boolean changeTemperature = true;

    public SednaThermostatDetailsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volkan_thermostate_details, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that hold a VolkanThermostatDevice under "device"; without arguments
        // getArguments() returns null and this throws.
        this.device = (VolkanThermostatDevice) this.getArguments().getSerializable("device");

        // The no-argument Handler uses the creating thread's looper, so the runnable runs on the
        // same main thread that delivers key events.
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
        updateStateUi();
        updateBindsUi();
    }

    @Override
    public void setEnabled(boolean enabled) {

        // All thirteen controls are toggled, and their focusability follows below, so disabled
        // controls cannot be reached with the D-pad.
        cooling.setEnabled(enabled);
        heating.setEnabled(enabled);
        turboScenario.setEnabled(enabled);
        sleepScenario.setEnabled(enabled);
        leaveScenario.setEnabled(enabled);
        normalScenario.setEnabled(enabled);
        speedFast.setEnabled(enabled);
        speedMedium.setEnabled(enabled);
        speedSlow.setEnabled(enabled);
        speedAuto.setEnabled(enabled);
        seekArc.setEnabled(enabled);
        increaseBtn.setEnabled(enabled);
        decreaseBtn.setEnabled(enabled);


        cooling.setFocusable(enabled);
        heating.setFocusable(enabled);
        turboScenario.setFocusable(enabled);
        sleepScenario.setFocusable(enabled);
        leaveScenario.setFocusable(enabled);
        normalScenario.setFocusable(enabled);
        speedFast.setFocusable(enabled);
        speedMedium.setFocusable(enabled);
        speedSlow.setFocusable(enabled);
        speedAuto.setFocusable(enabled);
        seekArc.setFocusable(enabled);
        increaseBtn.setFocusable(enabled);
        decreaseBtn.setFocusable(enabled);

    }

    @Override
    protected void updateStateUi() {
        // With no device the views are left as they are.
        if(device == null){return;}

        // Each group selects only the button whose value matches the device; if the device reports
        // a value not listed, no button in that group is selected.
        cooling.setSelected(device.getMode() == VolkanThermostatDevice.VolkanModeSetting.COOLING);
        heating.setSelected(device.getMode() == VolkanThermostatDevice.VolkanModeSetting.HEATING);

        turboScenario.setSelected(device.getScenario() == VolkanThermostatDevice.VolkanScenario.TURBO);
        sleepScenario.setSelected(device.getScenario() == VolkanThermostatDevice.VolkanScenario.SLEEP);
        leaveScenario.setSelected(device.getScenario() == VolkanThermostatDevice.VolkanScenario.AWAY);
        normalScenario.setSelected(device.getScenario() == VolkanThermostatDevice.VolkanScenario.MANUAL);

        speedFast.setSelected(device.getFanState() == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_3);
        speedMedium.setSelected(device.getFanState() == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_2);
        speedSlow.setSelected(device.getFanState() == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_1);
        speedAuto.setSelected(device.getFanState() == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_AUTO);



        // The arc shows both the target set point and the measured temperature, each converted to
        // float.
        seekArc.setPointValue((float) device.getSetPoint());
        seekArc.setCurrentValue((float) device.getTemperature());


        // reflect the editNameEnabled flag in the views
        try {
            // Unlike in the plug fragment, a NullPointerException from unbound views is logged,
            // not silently dropped.
            setEnabled(editNameEnabled);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // initUI sets the view fields that the listener registrations below dereference, so it
        // must run before them.
        initUI(this.getView());
        initializeView();

        // The temperature buttons take key events rather than clicks so that key repeats can step
        // the set point while the key is held.
        increaseBtn.setOnKeyListener(this);
        decreaseBtn.setOnKeyListener(this);
        heating.setOnClickListener(this);
        cooling.setOnClickListener(this);
        turboScenario.setOnClickListener(this);
        leaveScenario.setOnClickListener(this);
        sleepScenario.setOnClickListener(this);
        normalScenario.setOnClickListener(this);
        speedAuto.setOnClickListener(this);
        speedSlow.setOnClickListener(this);
        speedFast.setOnClickListener(this);
        speedMedium.setOnClickListener(this);
    }

    public void initUI(View view) {
        seekArc = (SeekArc) view.findViewById(R.id.arc_view);
        increaseBtn = (ImageButton) view.findViewById(R.id.temperature_increase);
        decreaseBtn = (ImageButton) view.findViewById(R.id.temperature_decrease);
        heating = (FontButton) view.findViewById(R.id.heating);
        cooling = (FontButton) view.findViewById(R.id.cooling);
        turboScenario = (FontButton) view.findViewById(R.id.turboScenario);
        sleepScenario = (FontButton) view.findViewById(R.id.sleepScenario);
        leaveScenario = (FontButton) view.findViewById(R.id.exitScenario);
        normalScenario = (FontButton) view.findViewById(R.id.normalScenario);
        speedAuto = (FontButton) view.findViewById(R.id.autoSpeed);
        speedSlow = (FontButton) view.findViewById(R.id.slowSpeed);
        speedMedium = (FontButton) view.findViewById(R.id.mediumSpeed);
        speedFast = (FontButton) view.findViewById(R.id.fastSpeed);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // For example, with a set point of 21.0, a centre key-down while the gate is open closes
        // the gate, schedules it to reopen in 400 ms, shows 21.5 on the arc and sends 21.5 to the
        // device. Repeat key-downs in the next 400 ms are consumed without effect; the first
        // repeat after that steps to 22.0.
        if (v.getId() == R.id.temperature_increase) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (changeTemperature) {
                        changeTemperature = false;
                        clickHandler.postDelayed(clickRunnable, 400);
                        cyclesRan++;
                        seekArc.setPointValue((float) (device.getSetPoint() + 0.5));
                        device.changeSetPoint((float) (device.getSetPoint() + 0.5));

                    }


                    // Centre key-downs are consumed even while the gate is closed, so the button's
                    // own handling of them does not run.
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Releasing the centre key resets the step count; it does not reopen the gate,
                    // which only the posted runnable does.
                    cyclesRan = 0;
                    return true;
                }
            }
        } else if (v.getId() == R.id.temperature_decrease) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (changeTemperature) {
                        changeTemperature = false;
                        clickHandler.postDelayed(clickRunnable, 400);
                        cyclesRan++;
                        // Same gating as increase, one 0.5 step down; for example, 21.0 becomes
                        // 20.5.
                        seekArc.setPointValue((float) (device.getSetPoint() - 0.5));
                        device.changeSetPoint((float) (device.getSetPoint() - 0.5));

                    }
                    return true;

                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    cyclesRan = 0;

                    return true;
                }
            }
        }

        // Other keys and views fall through to default handling, so D-pad navigation away from the
        // buttons still works.
        return false;
    }


    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public void onClick(View v) {

        // Each id maps to one mode, scenario or fan setting; an unmatched id sends nothing, but
        // updateUi still runs.
        switch (v.getId()) {
            case R.id.heating:
                device.changeMode(VolkanThermostatDevice.VolkanModeSetting.HEATING);
                break;
            case R.id.cooling:
                device.changeMode(VolkanThermostatDevice.VolkanModeSetting.COOLING);
                break;
            case R.id.turboScenario:
                device.changeScenario(VolkanThermostatDevice.VolkanScenario.TURBO);
                break;
            case R.id.sleepScenario:
                device.changeScenario(VolkanThermostatDevice.VolkanScenario.SLEEP);
                break;
            case R.id.exitScenario:
                device.changeScenario(VolkanThermostatDevice.VolkanScenario.AWAY);
                break;
            case R.id.normalScenario:
                device.changeScenario(VolkanThermostatDevice.VolkanScenario.MANUAL);
                break;
            case R.id.fastSpeed:
                device.changeFanState(VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_3);
                break;
            case R.id.mediumSpeed:
                device.changeFanState(VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_2);
                break;
            case R.id.slowSpeed:
                device.changeFanState(VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_1);
                break;
            case R.id.autoSpeed:
                device.changeFanState(VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_AUTO);
                break;
        }
        // Redraws from the device's getters right after the change call.
        updateUi();
    }
}
