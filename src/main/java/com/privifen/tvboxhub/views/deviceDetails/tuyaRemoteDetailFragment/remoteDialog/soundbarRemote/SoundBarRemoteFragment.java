/*
 * Shows a soundbar remote screen: it inflates the soundbar layout, stores seventeen button views
 * once the view exists, and registers this fragment as the click listener of each of them. The
 * lookups in onViewCreated must run before the registrations in onActivityCreated, because the
 * registrations dereference the fields that the lookups fill. Every button press is routed to the
 * one onClick method, which can tell the buttons apart by the id of the clicked view.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog.soundbarRemote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;

/**
 * One listener instance serves all seventeen buttons, so adding a button means a field, a lookup
 * in onViewCreated and a registration in onActivityCreated.
 */
public class SoundBarRemoteFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SoundBarRemoteFragment";
    /**
     * Each field is null until onViewCreated runs, and it is reassigned whenever the view is
     * recreated.
     */
    RelativeLayout powerTheatreBtn;
    RelativeLayout stopBtn;
    RelativeLayout playBtn;
    RelativeLayout pauseBtn;
    RelativeLayout repeatBtn;
    RelativeLayout forwardBtn;
    RelativeLayout previousBtn;
    RelativeLayout fastForwardBtn;
    RelativeLayout auxBtn;
    RelativeLayout portBtn;
    RelativeLayout dvdBtn;
    RelativeLayout tunerBtn;
    RelativeLayout fastPreviousBtn;
    FrameLayout volumeUpTheatreBtn;
    FrameLayout volumeDownTheatreBtn;
    FrameLayout channelUpTvBtn;
    FrameLayout channelDownTvBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_soundbar_remote, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each lookup returns null if the layout has no view with that id, and the matching
        // setOnClickListener call would then throw.
        powerTheatreBtn = view.findViewById(R.id.power_btn);
        playBtn = view.findViewById(R.id.play_btn);
        pauseBtn = view.findViewById(R.id.pause_btn);
        stopBtn = view.findViewById(R.id.stop_btn);
        repeatBtn = view.findViewById(R.id.repeat_btn);
        forwardBtn = view.findViewById(R.id.skip_forward_btn);
        previousBtn = view.findViewById(R.id.skip_previous_btn);
        fastForwardBtn = view.findViewById(R.id.fast_forward_btn);
        fastPreviousBtn = view.findViewById(R.id.fast_backward_btn);
        auxBtn = view.findViewById(R.id.aux_btn);
        tunerBtn = view.findViewById(R.id.tuner_btn);
        dvdBtn = view.findViewById(R.id.dvd_btn);
        portBtn = view.findViewById(R.id.port_btn);
        volumeDownTheatreBtn = view.findViewById(R.id.theatre_increment_volume_btn);
        volumeUpTheatreBtn = view.findViewById(R.id.theatre_decrement_volume_btn);
        channelUpTvBtn = view.findViewById(R.id.increment_channel_btn);
        channelDownTvBtn = view.findViewById(R.id.decrement_channel_btn);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so every field is already set here. The order of these
        // registrations has no effect.
        dvdBtn.setOnClickListener(this);
        tunerBtn.setOnClickListener(this);
        portBtn.setOnClickListener(this);
        auxBtn.setOnClickListener(this);
        fastPreviousBtn.setOnClickListener(this);
        repeatBtn.setOnClickListener(this);
        pauseBtn.setOnClickListener(this);
        fastForwardBtn.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        powerTheatreBtn.setOnClickListener(this);
        volumeUpTheatreBtn.setOnClickListener(this);
        volumeDownTheatreBtn.setOnClickListener(this);
        channelUpTvBtn.setOnClickListener(this);
        channelDownTvBtn.setOnClickListener(this);
    }

    /**
     * Receives the clicked view from any of the seventeen buttons; v.getId() holds the R.id value
     * used in the lookups above.
     */
    @Override
    public void onClick(View v) {

    }
}
