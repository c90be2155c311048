/*
 * Acts as a split air-conditioner remote. Each press updates the fragment's own model of the unit
 * (power, mode, fan speed and a temperature between 16 and 30) and turns the new state into a
 * short command string. The string is shown in a toast and passed to an OnRemoteButtonLisener.
 * That listener comes from the constructor or, if absent, from a parent fragment or activity that
 * implements the interface, found in onCreate. Buttons are looked up in onViewCreated and get
 * their listeners in onActivityCreated through setUpUI, so the lookup must happen first.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.splitRemote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.OnRemoteButtonLisener;

public class SplitRemoteFragment extends Fragment implements View.OnClickListener {


    private static final String ARG_DEVICE = "device";

    /**
     * Receives each command string; it must be set before the first press that produces a command.
     */
    OnRemoteButtonLisener listener;

    RelativeLayout powerBtn;
    RelativeLayout verticalSwingSplitBtn;
    RelativeLayout horizontalSwingSplitBtn;
    RelativeLayout changeModeSplitBtn;
    RelativeLayout changeFanSplitBtn;

    FrameLayout incrementTemperatureBtn;
    FrameLayout decrementTemperatureBtn;

    /**
     * Local model of the unit, starting as off, HEAT, AUTO fan and 20 degrees; it is held only in
     * fields, so a recreated fragment starts again from these values.
     */
    TuyaACRemote.TuyaAcMode mode = TuyaACRemote.TuyaAcMode.HEAT;
    TuyaACRemote.TuyaAcFan fan = TuyaACRemote.TuyaAcFan.AUTO;
    boolean power = false;
    int temp = 20;

    /**
     * Inclusive bounds that the temperature buttons clamp to.
     */
    int maxTemp = 30;
    int minTemp = 16;


    public SplitRemoteFragment() {
        super();
    }

    public SplitRemoteFragment(OnRemoteButtonLisener lisener) {
        super();
        this.listener = lisener;
    }

    @Override
    public void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
        // A fragment built through the no-argument constructor has no listener, so it falls back
        // to the parent fragment first and then the activity; if neither implements the interface,
        // listener stays null.
        if (listener == null) {
            if (getParentFragment() instanceof OnRemoteButtonLisener) {
                listener = (OnRemoteButtonLisener) getParentFragment();
            } else if (getActivity() instanceof OnRemoteButtonLisener) {
                listener = (OnRemoteButtonLisener) getActivity();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_select_remote_split,container,false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        //init components
        powerBtn = (RelativeLayout) view.findViewById(R.id.power_btn);
        verticalSwingSplitBtn = (RelativeLayout) view.findViewById(R.id.vertical_swing_split_btn);
        horizontalSwingSplitBtn =(RelativeLayout) view.findViewById(R.id.horizontal_swing_split_btn);
        changeModeSplitBtn =(RelativeLayout) view.findViewById(R.id.change_mode_split_btn);
        changeFanSplitBtn =(RelativeLayout) view.findViewById(R.id.change_fan_split_btn);
        incrementTemperatureBtn =(FrameLayout) view.findViewById(R.id.increment_temperature_btn);
        decrementTemperatureBtn =(FrameLayout) view.findViewById(R.id.decrement_temperature_btn);

        //disable and dim swing btns
        verticalSwingSplitBtn.setEnabled(false);
        horizontalSwingSplitBtn.setEnabled(false);
        // Half alpha marks the disabled buttons visually; a disabled view does not deliver clicks,
        // so these two never reach onClick.
        verticalSwingSplitBtn.setAlpha(0.5f);
        horizontalSwingSplitBtn.setAlpha(0.5f);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called here because onViewCreated has already assigned every button field that setUpUI
        // uses.
        setUpUI();

    }


    public void setUpUI(){

        powerBtn.setOnClickListener(this);
        verticalSwingSplitBtn.setOnClickListener(this);
        horizontalSwingSplitBtn.setOnClickListener(this);
        changeModeSplitBtn.setOnClickListener(this);
        changeFanSplitBtn.setOnClickListener(this);
        incrementTemperatureBtn.setOnClickListener(this);
        decrementTemperatureBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Stays null for any id without a branch below, so those clicks send nothing.
        String remote = null;


        if(id == R.id.power_btn){

            // The command reflects the state before the toggle: with power false it sends
            // "PowerOn" and then sets power to true; the next press sends "PowerOff".
            String command = power ? "PowerOff" : "PowerOn";
            power = !power;

            remote = command;

            Toast.makeText(getActivity(),command,Toast.LENGTH_LONG).show();

        }
        else if (id == R.id.change_mode_split_btn){

            // The next mode comes from the enum's getNext, and the command is "M" followed by that
            // mode's getValue.
            mode = mode.getNext();

            String command = "M"+mode.getValue();

            remote = command;

            Toast.makeText(getActivity(),"Mode : " + mode.toString(),Toast.LENGTH_LONG).show();

        }

        else if (id == R.id.change_fan_split_btn){

            fan = fan.getNext();

            // Same pattern as mode: advance with getNext, then send "F" plus the new fan value.
            String command = "F"+fan.getValue();

            remote = command;

            Toast.makeText(getActivity(),"Fan : " + fan.toString(),Toast.LENGTH_LONG).show();

        }

        else if (id == R.id.increment_temperature_btn){

            // The pre-increment changes temp before the test, so the ternary only handles
            // overshoot: at 20 it becomes 21 and sends "T21"; at 30 it becomes 31, fails the test
            // and is set back to 30, sending "T30" again.
            temp= (++temp <= maxTemp) ? temp : maxTemp;

            String command = "T" + temp;

            remote = command;

            Toast.makeText(getActivity(),"Temperature : " + temp,Toast.LENGTH_LONG).show();


        }
        else if (id == R.id.decrement_temperature_btn){

            // Mirror of the increment: at 16, --temp gives 15, which fails the test and is reset
            // to 16, so "T16" is sent again.
            temp= (--temp >= minTemp) ? temp : minTemp;

            String command = "T" + temp;

            remote = command;

            Toast.makeText(getActivity(),"Temperature : " + temp,Toast.LENGTH_LONG).show();

        }
        // Only the power, mode, fan and temperature branches set remote, so exactly one command is
        // sent per press of those buttons.
        if (remote != null){

            // The listener must be non-null, or the first press that yields a
            // command throws here.
            listener.onButtonPressed(remote);
        }

    }


}
