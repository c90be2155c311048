/*
 * Shows the live state of one split remote and sends its commands. onCreate reads the uuid from
 * the "deviceUuid" argument. onViewCreated finds the views, binds to SmartHomeCoreService and
 * registers for "deviceChange" broadcasts, and onDestroyView releases both. When the service
 * connects, the remote is looked up by uuid and setUpUI draws fan bars, mode icon, set point and
 * button states from it. Clicks only call SplitRemote methods; the screen changes only when
 * setUpUI runs again after a broadcast.
 */
package com.privifen.tvboxhub.views.deviceDetails.privifenRemote.dialogs;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.utility.Utilities;

/**
 * This fragment is responsible for setting up and monitoring an instance of split remote.
 * The UI is refreshed whenever a "deviceChange" broadcast is received.
 */
public class SplitPrivifenRemoteFragment extends Fragment implements View.OnClickListener, ServiceConnection {
    private static final String TAG = "SplitRemoteFragment";
    private SmartHomeCoreService coreService;
    /**
     * Null until the service connects and the lookup and cast succeed; while null, setUpUI and
     * onClick return at once.
     */
    private SplitRemote splitRemote;
    /**
     * Null if the fragment was created without arguments.
     */
    private String deviceUuid;
    RelativeLayout powerBtn, verticalSwingSplitBtn, horizontalSwingSplitBtn, changeModeSplitBtn, changeFanSplitBtn;
    FrameLayout incrementTemperatureBtn, decrementTemperatureBtn;

    ImageView remoteSplitMonitorModeIv, splitMonitorHorizontalSwingIv, splitMonitorVerticalSwingIv;
    FontTextView remoteSplitMonitorTemperatureTv;

    /**
     * Only the first three bars are driven by setUpUI; bars four and five are hidden in
     * onViewCreated and never shown again.
     */
    RelativeLayout fanSpeed1, fanSpeed2, fanSpeed3, fanSpeed4, fanSpeed5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            deviceUuid = getArguments().getString("deviceUuid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_split_remote, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        powerBtn = view.findViewById(R.id.power_btn);
        verticalSwingSplitBtn = view.findViewById(R.id.vertical_swing_split_btn);
        horizontalSwingSplitBtn = view.findViewById(R.id.horizontal_swing_split_btn);
        changeModeSplitBtn = view.findViewById(R.id.change_mode_split_btn);
        changeFanSplitBtn = view.findViewById(R.id.change_fan_split_btn);
        incrementTemperatureBtn = view.findViewById(R.id.increment_temperature_btn);
        decrementTemperatureBtn = view.findViewById(R.id.decrement_temperature_btn);

        remoteSplitMonitorModeIv = view.findViewById(R.id.remote_split_monitor_mode_iv);
        splitMonitorHorizontalSwingIv = view.findViewById(R.id.split_monitor_horizontal_swing_iv);
        splitMonitorVerticalSwingIv = view.findViewById(R.id.split_monitor_vertical_swing_iv);

        remoteSplitMonitorTemperatureTv = view.findViewById(R.id.remote_split_monitor_temperature_tv);

        fanSpeed1 = view.findViewById(R.id.fan_speed_1);
        fanSpeed2 = view.findViewById(R.id.fan_speed_2);
        fanSpeed3 = view.findViewById(R.id.fan_speed_3);
        fanSpeed4 = view.findViewById(R.id.fan_speed_4);
        fanSpeed5 = view.findViewById(R.id.fan_speed_5);

        // The swing buttons are disabled, dimmed and given no click listener, and their monitor
        // icons are hidden, so swing cannot be used from this screen.
        verticalSwingSplitBtn.setEnabled(false);
        horizontalSwingSplitBtn.setEnabled(false);

        verticalSwingSplitBtn.setAlpha(.5f);
        horizontalSwingSplitBtn.setAlpha(.5f);

        fanSpeed4.setVisibility(View.GONE);
        fanSpeed5.setVisibility(View.GONE);

        splitMonitorHorizontalSwingIv.setVisibility(View.GONE);
        splitMonitorVerticalSwingIv.setVisibility(View.GONE);

        powerBtn.setOnClickListener(this);
        changeModeSplitBtn.setOnClickListener(this);
        changeFanSplitBtn.setOnClickListener(this);
        incrementTemperatureBtn.setOnClickListener(this);
        decrementTemperatureBtn.setOnClickListener(this);

        // Binding comes after the view lookups because onServiceConnected calls setUpUI, which
        // writes to these views.
        bindToService();

        // The receiver is registered only while the view exists, so setUpUI is never triggered
        // before the views are found.
        getActivity().registerReceiver(receiver, new IntentFilter("deviceChange"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and unbinding here pairs with the registration and binding in
        // onViewCreated.
        getActivity().unregisterReceiver(receiver);
        getActivity().unbindService(this);
    }

    private void bindToService() {
        Intent serviceIntent = new Intent(getActivity(), SmartHomeCoreService.class);
        if (getActivity() != null) {
            getActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setUpUI() {
        // the remote is only available once the service is connected
        if (splitRemote == null) {
            return;
        }

        // LOW shows one bar, MEDIUM two and HIGH three. AUTO or a null fan leaves the bars as they
        // were, so after HIGH then AUTO all three bars stay visible.
        if (splitRemote.getFan() != null && splitRemote.getFan() != SplitFan.AUTO) {
            if (splitRemote.getFan() == SplitFan.LOW) {
                fanSpeed1.setVisibility(View.VISIBLE);
                fanSpeed2.setVisibility(View.GONE);
                fanSpeed3.setVisibility(View.GONE);
            } else if (splitRemote.getFan() == SplitFan.MEDIUM) {
                fanSpeed1.setVisibility(View.VISIBLE);
                fanSpeed2.setVisibility(View.VISIBLE);
                fanSpeed3.setVisibility(View.GONE);
            } else if (splitRemote.getFan() == SplitFan.HIGH) {
                fanSpeed1.setVisibility(View.VISIBLE);
                fanSpeed2.setVisibility(View.VISIBLE);
                fanSpeed3.setVisibility(View.VISIBLE);
            }
        }

        // Modes other than COOL and HEAT leave the previously set icon in place.
        if (splitRemote.getMode() == SplitMode.COOL) {
            remoteSplitMonitorModeIv.setImageResource(R.drawable.ic_split_mode_snowy);
        } else if (splitRemote.getMode() == SplitMode.HEAT) {
            remoteSplitMonitorModeIv.setImageResource(R.drawable.ic_split_mode_sunny);
        }

        // Without a set point, "--" is shown instead of a number.
        if (splitRemote.hasSetPoint()) {
            remoteSplitMonitorTemperatureTv.setText(String.valueOf(splitRemote.getSetPoint()));
        }
        else {
            remoteSplitMonitorTemperatureTv.setText("--");
        }

        // Increment needs power on, a set point, and room below the maximum; a null set point or
        // maximum counts as unbounded. For example, set point 30 with maximum 30 disables the
        // button, and 29 enables it.
        setEnableButton(incrementTemperatureBtn, splitRemote.getPower() &&
                splitRemote.hasSetPoint() &&
                (splitRemote.getSetPoint() == null || splitRemote.getMaxSetPoint() == null || splitRemote.getSetPoint() < splitRemote.getMaxSetPoint())
        );

        // Decrement uses the same rule against the minimum: set point 16 with minimum 16 disables
        // the button, and 17 enables it.
        setEnableButton(decrementTemperatureBtn, splitRemote.getPower() &&
                splitRemote.hasSetPoint() &&
                (splitRemote.getSetPoint() == null || splitRemote.getMinSetPoint() == null || splitRemote.getSetPoint() > splitRemote.getMinSetPoint()));

        // The fan button is usable only while the unit is on and the remote reports the fan as
        // changeable.
        setEnableButton(changeFanSplitBtn, splitRemote.getPower() && splitRemote.isFanEnable());
    }

    /**
     * Disabled buttons are dimmed to half opacity, matching how the swing buttons are shown.
     */
    private void setEnableButton(View btn, boolean flag) {
        btn.setEnabled(flag);
        if (flag) {
            btn.setAlpha(1f);
        } else {
            btn.setAlpha(.5f);
        }
    }

    @Override
    public void onClick(View view) {
        if (splitRemote == null) {
            return;
        }
        int id = view.getId();
        // A fresh subject tag is built from the current profile on each click and passed to
        // whichever remote call runs.
        String log = Utilities.createSubjectTag(SubjectType.GATEWAY, ProfileManager.getInstance(getActivity()));
        // The swing buttons have no listener, so only these five ids reach this method.
        if (id == R.id.power_btn) {
            splitRemote.togglePower(log);
        } else if (id == R.id.change_mode_split_btn) {
            splitRemote.changeMode(log);
        } else if (id == R.id.change_fan_split_btn) {
            splitRemote.changeFan(log);
        } else if (id == R.id.increment_temperature_btn) {
            splitRemote.incrementSetPoint(log);
        } else if (id == R.id.decrement_temperature_btn) {
            splitRemote.decrementSetPoint(log);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            SmartHomeCoreService.LocalBinder binder = (SmartHomeCoreService.LocalBinder) service;
            coreService = binder.getService();
            // The remote is looked up by uuid and cast to SplitRemote; a failed cast or a null
            // service is caught below and leaves splitRemote null.
            splitRemote = (SplitRemote) coreService.getHardwareManager().getPairedRemote(deviceUuid);
            // This is the first render; until now the views show only the layout defaults and the
            // changes made in onViewCreated.
            setUpUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Kept in a field so the same instance is passed to registerReceiver and unregisterReceiver.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("deviceChange")) {
                // Redraws from the remote's current state, which is how the results of clicks
                // reach the screen.
                setUpUI();
            }
        }
    };
}
