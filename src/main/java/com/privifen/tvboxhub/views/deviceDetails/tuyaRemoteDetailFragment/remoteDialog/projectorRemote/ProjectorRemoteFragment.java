/*
 * Projector remote panel: inflates its layout, looks up fifteen controls (power, five input
 * selectors, esc, menu, two volume keys and a five-way joystick), and makes this fragment the
 * click listener for all of them. Lookups run in onViewCreated and listener registration in
 * onActivityCreated, which follows it, so every field is already assigned when setOnClickListener
 * is called.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog.projectorRemote;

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

public class ProjectorRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Volume and joystick controls are FrameLayouts and the rest are RelativeLayouts. Each field's
     * type must match the view type in the layout, because the typed findViewById result is cast
     * on assignment.
     */
    FrameLayout volumeUp;
    FrameLayout volumeDown;
    RelativeLayout esc;
    RelativeLayout menu;
    RelativeLayout power;
    RelativeLayout hdmi1;
    RelativeLayout dvd;
    RelativeLayout hdmi2;
    RelativeLayout lan;
    RelativeLayout video;
    FrameLayout joystickUpBtn;
    FrameLayout joystickDownBtn;
    FrameLayout joystickLeftBtn;
    FrameLayout joystickRightBtn;
    FrameLayout joystickEnterBtn;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached to the container here; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_projector_remote, container, false);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The power control reuses the id power_btn from the fan layout, which works because a
        // lookup searches only this fragment's inflated view.
        power = view.findViewById(R.id.power_btn);
        hdmi1 = view.findViewById(R.id.hdmi1);
        dvd = view.findViewById(R.id.dvd);
        hdmi2 = view.findViewById(R.id.hdmi2);
        lan = view.findViewById(R.id.lan);
        video = view.findViewById(R.id.video);
        esc = view.findViewById(R.id.esc);
        menu = view.findViewById(R.id.menu);
        volumeUp = view.findViewById(R.id.volume_up);
        volumeDown = view.findViewById(R.id.volume_down);
        joystickDownBtn = view.findViewById(R.id.joystick_down_btn);
        joystickUpBtn = view.findViewById(R.id.joystick_up_btn);
        joystickLeftBtn = view.findViewById(R.id.joystick_left_btn);
        joystickRightBtn = view.findViewById(R.id.joystick_right_btn);
        joystickEnterBtn = view.findViewById(R.id.joystick_enter_btn);
    }

    private void setupUI() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All fifteen controls get the same listener, so onClick distinguishes them by view id. A
        // control missing from the layout would leave its field null and fail on this
        // registration.
        power.setOnClickListener(this);
        hdmi1.setOnClickListener(this);
        dvd.setOnClickListener(this);
        hdmi2.setOnClickListener(this);
        lan.setOnClickListener(this);
        video.setOnClickListener(this);
        esc.setOnClickListener(this);
        menu.setOnClickListener(this);
        joystickRightBtn.setOnClickListener(this);
        joystickLeftBtn.setOnClickListener(this);
        joystickUpBtn.setOnClickListener(this);
        joystickDownBtn.setOnClickListener(this);
        joystickEnterBtn.setOnClickListener(this);
        volumeDown.setOnClickListener(this);
        volumeUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
