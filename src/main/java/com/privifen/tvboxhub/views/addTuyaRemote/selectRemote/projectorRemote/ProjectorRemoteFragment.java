/*
 * Shows the projector remote layout in a fragment: power, four source buttons, escape and menu,
 * plus volume and joystick controls. The fragment looks up fifteen button views when its view is
 * created and makes itself their click listener once the activity is created, so every press goes
 * to the single onClick method. The listener step reads the fields set by the lookup step and
 * depends on that lifecycle order. There is no constructor taking a listener, so only the
 * framework's default constructor is used.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.projectorRemote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;

public class ProjectorRemoteFragment extends Fragment implements View.OnClickListener{

    /**
     * The RelativeLayout buttons are the source and menu keys; the casts below need the layout to
     * declare these ids with exactly these view types.
     */
    RelativeLayout power;
    RelativeLayout hdmi1;
    RelativeLayout dvd;
    RelativeLayout hdmi2;
    RelativeLayout lan;
    RelativeLayout video;
    RelativeLayout esc;
    RelativeLayout menu;
    FrameLayout volumeUp;
    FrameLayout volumeDown;
    FrameLayout joystickDownBtn;
    FrameLayout joystickUpBtn;
    FrameLayout joystickLeftBtn;
    FrameLayout joystickRightBtn;
    FrameLayout joystickEnterBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false so the fragment manager, not the inflater, attaches the view to
        // the container.
        View view = inflater.inflate(R.layout.fragment_select_remote_projector,container,false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);


        // Resolved against this fragment's own inflated view, so the same id in another remote
        // layout does not clash.
        power =(RelativeLayout) view.findViewById(R.id.power_btn);
        hdmi1 =(RelativeLayout) view.findViewById(R.id.hdmi1);
        dvd =(RelativeLayout) view.findViewById(R.id.dvd);
        hdmi2 =(RelativeLayout) view.findViewById(R.id.hdmi2);
        lan =(RelativeLayout) view.findViewById(R.id.lan);
        video =(RelativeLayout) view.findViewById(R.id.video);
        esc =(RelativeLayout) view.findViewById(R.id.esc);
        menu =(RelativeLayout) view.findViewById(R.id.menu);
        // The volume and joystick controls are FrameLayouts in this layout; casting one to a
        // different type would throw ClassCastException when the view is created.
        volumeUp =(FrameLayout) view.findViewById(R.id.volume_up);
        volumeDown =(FrameLayout) view.findViewById(R.id.volume_down);
        joystickDownBtn =(FrameLayout) view.findViewById(R.id.joystick_down_btn);
        joystickUpBtn =(FrameLayout) view.findViewById(R.id.joystick_up_btn);
        joystickLeftBtn =(FrameLayout) view.findViewById(R.id.joystick_left_btn);
        joystickRightBtn =(FrameLayout) view.findViewById(R.id.joystick_right_btn);
        joystickEnterBtn =(FrameLayout) view.findViewById(R.id.joystick_enter_btn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onViewCreated, so each field is already assigned; a missing
        // id would have left it null and this call would throw.
        power.setOnClickListener(this);
        hdmi1.setOnClickListener(this);
        dvd.setOnClickListener(this);
        hdmi2.setOnClickListener(this);
        lan.setOnClickListener(this);
        video.setOnClickListener(this);
        esc.setOnClickListener(this);
        menu.setOnClickListener(this);
        // The joystick and volume listeners are attached in a different order from the lookups,
        // which has no effect because each view gets its own listener.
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
