/*
 * Shows a TV remote keypad used while testing candidate codes and forwards each key press to a
 * RemoteTestButtonListener as a TvRemoteCommand client value. The parent passes the listener to
 * the constructor. When the framework recreates the fragment through the no-arg constructor,
 * onAttach takes the listener from the parent fragment instead. Views are looked up in
 * onViewCreated and click handlers are attached in onActivityCreated, so presses reach onClick
 * only after both have run; onClick then maps each button id to a command.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectIndexRemote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;

public class SelectTvRemoteFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = "SelectTvRemoteFragment";

    RelativeLayout powerTvBtn;
    RelativeLayout menuTvBtn;
    RelativeLayout muteTvBtn;
    RelativeLayout sourceTvBtn;
    RelativeLayout backTvBtn;
    FrameLayout volumeUpTvBtn;
    FrameLayout volumeDownTvBtn;
    FrameLayout channelUpTvBtn;
    FrameLayout channelDownTvBtn;
    FrameLayout joystickUpTvBtn;
    FrameLayout joystickDownTvBtn;
    FrameLayout joystickRightTvBtn;
    FrameLayout joystickLeftTvBtn;
    FrameLayout joystickEnterTvBtn;

    /**
     * Receives key presses; it is null when neither the constructor nor the parent fragment
     * supplied one.
     */
    private RemoteTestButtonListener listener;

    public SelectTvRemoteFragment(RemoteTestButtonListener listener)
    {
        this.listener = listener;
    }

    /**
     * Used when Android recreates the fragment from saved state, which needs a public no-arg
     * constructor; the listener is then restored in onAttach.
     */
    public SelectTvRemoteFragment()
    {
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The parent is used only when no listener was passed in and the parent implements the
        // interface, so an explicit listener is never replaced.
        if (listener == null && getParentFragment() instanceof RemoteTestButtonListener)
        {
            listener = (RemoteTestButtonListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the TV keypad layout that the button ids below come from.
        View view = inflater.inflate(R.layout.fragment_select_remote_tv, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null for an id absent from fragment_select_remote_tv, and the
        // listener setup in onActivityCreated would then throw.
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

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Every listener points at this fragment. Volume and channel buttons are registered twice,
        // and the second call just replaces the first with the same listener.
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

        volumeUpTvBtn.setOnClickListener(this);
        volumeDownTvBtn.setOnClickListener(this);

        channelUpTvBtn.setOnClickListener(this);
        channelDownTvBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Presses are ignored when there is no listener.
        if (listener == null)
        {
            return;
        }
        // Each id maps to one command's client value, e.g. joystick_enter_btn sends OK and
        // theatre_increment_volume_btn sends VOLUME_UP; ids without a case send nothing.
        switch (view.getId())
        {
            case R.id.power_btn:
                listener.onButtonClicked(TvRemoteCommand.POWER.getClientValue());
                break;
            case R.id.menu_btn:
                listener.onButtonClicked(TvRemoteCommand.MENU.getClientValue());
                break;
            case R.id.increment_channel_btn:
                listener.onButtonClicked(TvRemoteCommand.CHANNEL_UP.getClientValue());
                break;
            case R.id.decrement_channel_btn:
                listener.onButtonClicked(TvRemoteCommand.CHANNEL_DOWN.getClientValue());
                break;
            case R.id.theatre_increment_volume_btn:
                listener.onButtonClicked(TvRemoteCommand.VOLUME_UP.getClientValue());
                break;
            case R.id.theatre_decrement_volume_btn:
                listener.onButtonClicked(TvRemoteCommand.VOLUME_DOWN.getClientValue());
                break;
            case R.id.joystick_down_btn:
                listener.onButtonClicked(TvRemoteCommand.DOWN.getClientValue());
                break;
            case R.id.joystick_up_btn:
                listener.onButtonClicked(TvRemoteCommand.UP.getClientValue());
                break;
            case R.id.joystick_right_btn:
                listener.onButtonClicked(TvRemoteCommand.RIGHT.getClientValue());
                break;
            case R.id.joystick_left_btn:
                listener.onButtonClicked(TvRemoteCommand.LEFT.getClientValue());
                break;
            case R.id.joystick_enter_btn:
                listener.onButtonClicked(TvRemoteCommand.OK.getClientValue());
                break;
        }
    }

    private void setupUI()
    {

    }

}
