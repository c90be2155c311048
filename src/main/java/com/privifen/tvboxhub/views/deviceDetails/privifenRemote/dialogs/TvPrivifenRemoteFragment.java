/*
 * Shows a TV remote panel that sends one command per button press and shows no device state. The
 * "deviceUuid" argument is read in onCreate, and the service is bound in onViewCreated and unbound
 * in onDestroyView. On connection the paired remote is looked up by uuid and kept in tvRemote.
 * Every button routes to onClick, which maps the button id to a TvRemoteCommand and calls
 * doCommand with a per-click subject tag. Until the remote is resolved, clicks are ignored.
 */
package com.privifen.tvboxhub.views.deviceDetails.privifenRemote.dialogs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.utility.Utilities;

/**
 * This fragment sets and controls the TV Remote.
 * Unlike split remote, tv remote does not remember the states,
 * every single time that the user clicks on a button a tv remote command is sent.
 */
public class TvPrivifenRemoteFragment extends Fragment implements View.OnClickListener, ServiceConnection {
    private static final String TAG = "TvPrivifenRemoteFragment";
    private SmartHomeCoreService coreService;
    /**
     * Comes from the "deviceUuid" argument set by the dialog and stays null if the fragment has no
     * arguments.
     */
    private String deviceUuid;
    /**
     * Null until the service connects and the lookup and cast succeed; onClick checks it before
     * each command.
     */
    TvRemote tvRemote;

    RelativeLayout powerTvBtn, menuTvBtn, muteTvBtn, sourceTvBtn, backTvBtn;
    FrameLayout volumeUpTvBtn, volumeDownTvBtn, channelUpTvBtn, channelDownTvBtn, joystickDownTvBtn, joystickUpTvBtn, joystickLeftTvBtn, joystickRightTvBtn, joystickEnterTvBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tv_remote, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The uuid is read here, before onViewCreated binds the service, so it is set by the time
        // onServiceConnected looks the remote up.
        if (getArguments() != null) {
            deviceUuid = getArguments().getString("deviceUuid");
        }
    }

    private void bindToService() {
        Intent serviceIntent = new Intent(getActivity(), SmartHomeCoreService.class);
        // With no attached activity nothing is bound, and tvRemote stays null.
        if (getActivity() != null) {
            getActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        powerTvBtn = view.findViewById(R.id.power_btn);
        menuTvBtn = view.findViewById(R.id.menu_btn);
        muteTvBtn = view.findViewById(R.id.mute_btn);
        sourceTvBtn = view.findViewById(R.id.source_btn);
        backTvBtn = view.findViewById(R.id.back_btn);

        volumeUpTvBtn = view.findViewById(R.id.theatre_increment_volume_btn);
        volumeDownTvBtn = view.findViewById(R.id.theatre_decrement_volume_btn);
        channelUpTvBtn = view.findViewById(R.id.increment_channel_btn);
        channelDownTvBtn = view.findViewById(R.id.decrement_channel_btn);
        joystickDownTvBtn = view.findViewById(R.id.joystick_down_btn);
        joystickUpTvBtn = view.findViewById(R.id.joystick_up_btn);
        joystickLeftTvBtn = view.findViewById(R.id.joystick_left_btn);
        joystickRightTvBtn = view.findViewById(R.id.joystick_right_btn);
        joystickEnterTvBtn = view.findViewById(R.id.joystick_enter_btn);

        // All fourteen buttons share this fragment as their listener, and onClick tells them apart
        // by view id.
        channelUpTvBtn.setOnClickListener(this);
        channelDownTvBtn.setOnClickListener(this);
        volumeUpTvBtn.setOnClickListener(this);
        volumeDownTvBtn.setOnClickListener(this);
        powerTvBtn.setOnClickListener(this);
        menuTvBtn.setOnClickListener(this);
        muteTvBtn.setOnClickListener(this);
        sourceTvBtn.setOnClickListener(this);
        backTvBtn.setOnClickListener(this);
        joystickUpTvBtn.setOnClickListener(this);
        joystickDownTvBtn.setOnClickListener(this);
        joystickLeftTvBtn.setOnClickListener(this);
        joystickRightTvBtn.setOnClickListener(this);
        joystickEnterTvBtn.setOnClickListener(this);
        // setOnClickListener replaces any earlier listener, so registering the volume and channel
        // buttons again still leaves exactly one listener on each.
        volumeUpTvBtn.setOnClickListener(this);
        volumeDownTvBtn.setOnClickListener(this);
        channelUpTvBtn.setOnClickListener(this);
        channelDownTvBtn.setOnClickListener(this);

        // Binding comes after the listeners are set, and clicks that arrive before the connection
        // are dropped by the null check in onClick.
        bindToService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding is skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            SmartHomeCoreService.LocalBinder binder = (SmartHomeCoreService.LocalBinder) service;
            coreService = binder.getService();
            // A failed cast is caught below and leaves tvRemote null. No UI refresh follows,
            // because this panel shows no remote state.
            tvRemote = (TvRemote) coreService.getHardwareManager().getPairedRemote(deviceUuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onClick(View view) {
        if (tvRemote == null) {
            return;
        }

        int id = view.getId();
        // The subject tag is built from the current profile on each click and passed with every
        // command.
        String log = Utilities.createSubjectTag(SubjectType.GATEWAY, ProfileManager.getInstance(getActivity()));

        // Each command gets null as its second argument. An id that matches no branch, such as one
        // from an unregistered view, sends nothing.
        if (id == R.id.power_btn) {
            tvRemote.doCommand(TvRemoteCommand.POWER, null, log);
        } else if (id == R.id.menu_btn) {
            tvRemote.doCommand(TvRemoteCommand.MENU, null, log);
        } else if (id == R.id.theatre_increment_volume_btn) {
            tvRemote.doCommand(TvRemoteCommand.VOLUME_UP, null, log);
        } else if (id == R.id.theatre_decrement_volume_btn) {
            tvRemote.doCommand(TvRemoteCommand.VOLUME_DOWN, null, log);
        } else if (id == R.id.increment_channel_btn) {
            tvRemote.doCommand(TvRemoteCommand.CHANNEL_UP, null, log);
        } else if (id == R.id.decrement_channel_btn) {
            tvRemote.doCommand(TvRemoteCommand.CHANNEL_DOWN, null, log);
        } else if (id == R.id.joystick_down_btn) {
            tvRemote.doCommand(TvRemoteCommand.DOWN, null, log);
        } else if (id == R.id.joystick_up_btn) {
            tvRemote.doCommand(TvRemoteCommand.UP, null, log);
        } else if (id == R.id.joystick_left_btn) {
            tvRemote.doCommand(TvRemoteCommand.LEFT, null, log);
        } else if (id == R.id.joystick_right_btn) {
            tvRemote.doCommand(TvRemoteCommand.RIGHT, null, log);
        } else if (id == R.id.joystick_enter_btn) {
            // The joystick centre maps to OK.
            tvRemote.doCommand(TvRemoteCommand.OK, null, log);
        } else if (id == R.id.mute_btn) {
            tvRemote.doCommand(TvRemoteCommand.MUTE, null, log);
        } else if (id == R.id.source_btn) {
            // The source button is the one whose command name differs from its label: it sends
            // INPUT.
            tvRemote.doCommand(TvRemoteCommand.INPUT, null, log);
        } else if (id == R.id.back_btn) {
            tvRemote.doCommand(TvRemoteCommand.BACK, null, log);
        }
    }
}
