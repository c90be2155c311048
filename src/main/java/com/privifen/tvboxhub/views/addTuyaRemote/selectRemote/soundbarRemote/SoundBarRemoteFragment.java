/*
 * Shows the soundbar and home-theatre remote layout in a fragment with power, input, transport,
 * volume and channel controls. When the view is created it looks up seventeen button views and
 * stores them in fields. After the activity is created it registers the fragment as click listener
 * on each one, so all presses go to the single onClick method. A listener can be passed to the
 * constructor and kept in a field; the no-argument constructor leaves that field null.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.soundbarRemote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.OnRemoteButtonLisener;

public class SoundBarRemoteFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "SoundBarRemoteFragment";

    /**
     * Input-selection buttons; like the transport group below they are RelativeLayouts, while
     * volume and channel are FrameLayouts.
     */
    RelativeLayout powerTheatreBtn;
    RelativeLayout auxBtn;
    RelativeLayout dvdBtn;
    RelativeLayout tunerBtn;
    RelativeLayout portBtn;

    /**
     * Playback transport buttons; each field is bound by id in onViewCreated and gets the shared
     * click listener in onActivityCreated.
     */
    RelativeLayout previousBtn;
    RelativeLayout fastPreviousBtn;
    RelativeLayout forwardBtn;
    RelativeLayout fastForwardBtn;
    RelativeLayout playBtn;
    RelativeLayout pauseBtn;
    RelativeLayout stopBtn;
    RelativeLayout repeatBtn;

    /**
     * The volume and channel controls use FrameLayout, and the casts in onViewCreated expect the
     * layout to declare that type for these ids.
     */
    FrameLayout volumeUpTheatreBtn;
    FrameLayout volumeDownTheatreBtn;
    FrameLayout channelUpTvBtn;
    FrameLayout channelDownTvBtn;
    private OnRemoteButtonLisener lisener;

    /**
     * Used when the caller passes a listener directly; if the framework recreates the fragment it
     * uses the no-argument constructor and the listener is null.
     */
    public SoundBarRemoteFragment(OnRemoteButtonLisener lisener) {
        super();
        this.lisener = lisener;
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment from saved state.
     */
    public SoundBarRemoteFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        // The view is returned unattached; the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.fragment_select_remote_soundbar,container,false);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // power_btn is also used by other remote layouts, but the lookup is scoped to this
        // inflated view, so it finds this layout's button.
        powerTheatreBtn =(RelativeLayout) view.findViewById(R.id.power_btn);
        playBtn =(RelativeLayout) view.findViewById(R.id.play_btn);
        pauseBtn =(RelativeLayout) view.findViewById(R.id.pause_btn);
        stopBtn =(RelativeLayout) view.findViewById(R.id.stop_btn);
        repeatBtn =(RelativeLayout) view.findViewById(R.id.repeat_btn);
        forwardBtn =(RelativeLayout) view.findViewById(R.id.skip_forward_btn);
        previousBtn =(RelativeLayout) view.findViewById(R.id.skip_previous_btn);
        fastForwardBtn =(RelativeLayout) view.findViewById(R.id.fast_forward_btn);
        fastPreviousBtn =(RelativeLayout) view.findViewById(R.id.fast_backward_btn);
        auxBtn =(RelativeLayout) view.findViewById(R.id.aux_btn);
        tunerBtn =(RelativeLayout) view.findViewById(R.id.tuner_btn);
        dvdBtn =(RelativeLayout) view.findViewById(R.id.dvd_btn);
        portBtn =(RelativeLayout) view.findViewById(R.id.port_btn);
        volumeDownTheatreBtn =(FrameLayout) view.findViewById(R.id.theatre_increment_volume_btn);
        volumeUpTheatreBtn =(FrameLayout) view.findViewById(R.id.theatre_decrement_volume_btn);
        channelUpTvBtn =(FrameLayout) view.findViewById(R.id.increment_channel_btn);
        channelDownTvBtn =(FrameLayout) view.findViewById(R.id.decrement_channel_btn);

    }


    public void setupUI(){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Runs after onViewCreated in the lifecycle, so all seventeen fields are set; a null from
        // a missing id would make the matching call throw.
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

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
