/*
 * Shows a TV remote layout and turns taps on its buttons into Tuya TV remote command values, which
 * it hands to an OnRemoteButtonLisener. The listener comes from the constructor or, when the
 * fragment is rebuilt without arguments, from the parent fragment in onCreate. Views are looked up
 * in onViewCreated and click handlers are attached in onActivityCreated, which runs later, so the
 * fields are set before they are used. onClick maps the clicked view's id to a command through a
 * switch, and mute, source and back are shown dimmed and disabled with no case of their own.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.tvRemote;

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
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaTvRemoteCommand;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.OnRemoteButtonLisener;

public class TvRemoteFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "TvRemoteFragment";

    private OnRemoteButtonLisener listener;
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
    FrameLayout joystickLeftTvBtn;
    FrameLayout joystickRightTvBtn;
    FrameLayout joystickEnterTvBtn;


    /**
     * Every click is forwarded to this listener. A fragment recreated through the no-argument
     * constructor takes its parent fragment as the listener in onCreate.
     */
    public TvRemoteFragment(OnRemoteButtonLisener listener) {
        this.listener = listener;
    }

    /**
     * No-argument form, which the fragment framework uses when it recreates the fragment; the
     * listener is then resolved in onCreate.
     */
    public TvRemoteFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_select_remote_tv, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the listener only when none was passed in, so a constructor listener wins over the
        // parent fragment; if the parent does not implement the interface, the listener stays
        // null.
        if (listener == null && getParentFragment() instanceof OnRemoteButtonLisener) {
            listener = (OnRemoteButtonLisener) getParentFragment();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each id must exist in fragment_select_remote_tv with a view type matching its field,
        // because onActivityCreated calls setOnClickListener on every one of these fields.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All buttons share this fragment as their click handler, and onClick tells them apart by
        // view id.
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
        // Mute, source and back stay visible but take no clicks, and the 0.5 alpha marks them as
        // unavailable; onClick has no case for their ids either.
        muteTvBtn.setEnabled(false);
        sourceTvBtn.setEnabled(false);
        backTvBtn.setEnabled(false);
        muteTvBtn.setAlpha(0.5f);
        sourceTvBtn.setAlpha(0.5f);
        backTvBtn.setAlpha(0.5f);
    }

    private void setupUI() {

    }

    @Override
    public void onClick(View view) {
        // The switch picks the command by view id. For example, a tap on joystick_enter_btn sends
        // TuyaTvRemoteCommand.OK's command value. An id that is not listed, such as mute_btn,
        // falls to default and sends nothing.
        switch (view.getId()) {
            case R.id.decrement_channel_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.CHANNEL_DOWN.getCommand());
                break;
            case R.id.increment_channel_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.CHANNEL_UP.getCommand());
                break;
            case R.id.joystick_down_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.DOWN.getCommand());
                break;
            case R.id.joystick_enter_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.OK.getCommand());
                break;
            case R.id.joystick_left_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.LEFT.getCommand());
                break;
            case R.id.joystick_right_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.RIGHT.getCommand());
                break;
            case R.id.joystick_up_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.UP.getCommand());
                break;
            case R.id.menu_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.MENU.getCommand());
                break;
            case R.id.power_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.POWER.getCommand());
                break;
            // The volume cases use the theatre_ ids, so they must keep matching the ids looked up
            // in onViewCreated.
            case R.id.theatre_decrement_volume_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.VOLUME_DOWN.getCommand());
                break;
            case R.id.theatre_increment_volume_btn:
                listener.onButtonPressed(TuyaTvRemoteCommand.VOLUME_UP.getCommand());
                break;
            default:
                break;
        }
    }
}
