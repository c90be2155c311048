/*
 * Fan remote panel: inflates its layout, looks up six button containers once the view exists, and
 * registers itself as their shared click listener. Lookups happen in onViewCreated and listeners
 * are attached in onActivityCreated, which runs afterwards, so the fields are already set by then.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog.fanRemote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;

public class FanRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * The button fields are assigned in onViewCreated and are null before that.
     */
    RelativeLayout power_btn;
    RelativeLayout speed_btn;
    RelativeLayout mode_btn;
    RelativeLayout timer_btn;
    RelativeLayout swing_btn;
    RelativeLayout light_btn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_fan_remote, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        power_btn = view.findViewById(R.id.power_btn);
        speed_btn = view.findViewById(R.id.speed_btn);
        mode_btn = view.findViewById(R.id.mode_btn);
        timer_btn = view.findViewById(R.id.timer_btn);
        swing_btn = view.findViewById(R.id.swing_btn);
        light_btn = view.findViewById(R.id.light_btn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All six buttons share this fragment as listener, so onClick has to tell them apart by
        // view id.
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
