/*
 * Shows the fan remote layout in a fragment and makes the fragment the click handler for its six
 * button containers. The button views are looked up in onViewCreated and get their listeners later
 * in onActivityCreated, so the lookups must run first. Every button click goes to the single
 * onClick method.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.fanRemote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.OnRemoteButtonLisener;

public class FanRemoteFragment extends Fragment implements View.OnClickListener{


    /**
     * Set only by the one-argument constructor, so it is null when the framework recreates the
     * fragment through the no-argument constructor.
     */
    private OnRemoteButtonLisener lisener;

    RelativeLayout power_btn;
    RelativeLayout speed_btn;
    RelativeLayout mode_btn;
    RelativeLayout timer_btn;
    RelativeLayout swing_btn;
    RelativeLayout light_btn;

    public FanRemoteFragment(OnRemoteButtonLisener lisener) {
        super();
        this.lisener = lisener;
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment after a
     * configuration change or process death.
     */
    public FanRemoteFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout parameters resolve.
        View view = inflater.inflate(R.layout.fragment_select_remote_fan,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstance) {
        super.onViewCreated(rootView, savedInstance);
        // These fields point into the view inflated for this instance; they are null until this
        // method runs and are assigned again each time a new view is created.
        power_btn = (RelativeLayout) rootView.findViewById(R.id.power_btn);
        speed_btn = (RelativeLayout) rootView.findViewById(R.id.speed_btn);
        mode_btn = (RelativeLayout) rootView.findViewById(R.id.mode_btn);
        timer_btn = (RelativeLayout) rootView.findViewById(R.id.timer_btn);
        swing_btn = (RelativeLayout) rootView.findViewById(R.id.swing_btn);
        light_btn = (RelativeLayout) rootView.findViewById(R.id.light_btn);

    }


    @Override
    public void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onViewCreated, so the fields are already set; if the layout lacks one of
        // these ids, findViewById returns null and this line throws.
        power_btn.setOnClickListener(this);
        speed_btn.setOnClickListener(this);
        mode_btn.setOnClickListener(this);
        timer_btn.setOnClickListener(this);
        swing_btn.setOnClickListener(this);
        light_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
