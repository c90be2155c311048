/*
 * Shows one Wi-Fi plug as a focusable tile with an on/off image and text, and toggles the plug
 * when the tile is clicked. onCreate casts the inherited device to PlugWifiDevice. onViewCreated
 * binds the views, calls initializeView and attaches focus and click listeners. updateUi redraws
 * the tile through updateStateUi and then the binds list. updateStateUi dims the tile while the
 * plug is disconnected, otherwise picks the image, text and colour from whether the state is ON,
 * and finally applies editNameEnabled through setEnabled. A 500 ms CountDownTimer and the bind
 * list's selection callbacks keep the focusOnBind flag.
 */
package com.privifen.tvboxhub.views.deviceDetails.plugDetails;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter;

public class PlugDetailFragment extends BasicDeviceDetailFragment implements DeviceDetailBindAdapter.DeviceDetailBindAdapterListener {

    private PlugWifiDevice plugDevice;
    private int scaleInAnimationResourceId;
    private int scaleOutAnimationResourceId;

    @BindView(R.id.device_state_layout) RelativeLayout stateLayout;
    @BindView(R.id.device_state_iv) ImageView stateImageView;
    @BindView(R.id.device_state_tv) FontTextView stateTextView;

    @BindColor(R.color.device_on_text_color) int onTextColor;
    @BindColor(R.color.device_off_text_color) int offTextColor;
    @BindString(R.string.on) String onText;
    @BindString(R.string.off) String offText;

    /**
     * Set true when a scale animation starts and false when it ends; a focus change starts a new
     * animation only while this is false.
     */
    boolean isAnimating = false;
    /**
     * Becomes true when the bind list reports a selected position of 0 or more, and goes back to
     * false only when the timer finishes.
     */
    private boolean focusOnBind = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is set before super.onCreate so it is already in place while the base class
        // creates the fragment; equals compares fragments by this tag.
        setTAG("PlugDetailFragment");
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; the cast throws ClassCastException if the inherited device is
        // not a PlugWifiDevice.
        plugDevice = (PlugWifiDevice) device;
        scaleInAnimationResourceId = R.anim.scale_in_device_tv;
        scaleOutAnimationResourceId = R.anim.scale_out_device_tv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plug_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so stateLayout is non-null when the listeners below are attached to
        // it.
        ButterKnife.bind(this, view);
        initializeView();

        // On gaining focus the tile scales up over 50 ms and its elevation goes to 60; on losing
        // focus it scales back down and its elevation goes to 0. The elevation changes at once,
        // even when the animation is skipped.
        stateLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), scaleInAnimationResourceId);
                animation.setDuration(50);
                stateLayout.setElevation(60f);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // Keeps the end scale after the animation finishes, so the tile stays enlarged for
                // as long as it has focus.
                animation.setFillAfter(true);
                // If the previous 50 ms animation is still running, for example when focus leaves
                // within 50 ms of arriving, this animation is not started.
                if (isAnimating == false) {
                    stateLayout.startAnimation(animation);
                }
            } else {
                // Mirrors the focus-gained branch, using the scale-out animation.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), scaleOutAnimationResourceId);
                animation.setDuration(50);
                stateLayout.setElevation(0f);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                animation.setFillAfter(true);
                if (isAnimating == false) {
                    stateLayout.startAnimation(animation);

                }
            }
        });

        // A click only sends the toggle to the device; the image and text change the next time
        // updateStateUi runs.
        stateLayout.setOnClickListener((View v) -> plugDevice.toggleDevice());
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    protected void setupDisconnectedView() {
        // While disconnected, the image, text and tile are disabled and drawn at 0.7 alpha;
        // setupConnectedView turns them back to enabled at full alpha.
        super.setupDisconnectedView();
        stateImageView.setEnabled(false);
        stateImageView.setAlpha(0.7F);
        stateTextView.setEnabled(false);
        stateTextView.setAlpha(0.7F);
        stateLayout.setAlpha(0.7F);
        stateLayout.setEnabled(false);
    }

    @Override
    protected void setupConnectedView() {
        super.setupConnectedView();
        stateImageView.setEnabled(true);
        stateImageView.setAlpha(1F);
        stateTextView.setEnabled(true);
        stateTextView.setAlpha(1F);
        stateLayout.setAlpha(1F);
        stateLayout.setEnabled(true);
    }

    private void setStateImage(boolean onImage) {
        // true selects ic_plug_on_2 and false selects ic_plug_off.
        int imageResource = (onImage) ? R.drawable.ic_plug_on_2 : R.drawable.ic_plug_off;
        stateImageView.setImageResource(imageResource);
    }

    private void setDeviceStatus(boolean onOff) {
        // The label text and its colour are chosen together from the same flag.
        stateTextView.setText(onOff ? onText : offText);
        stateTextView.setTextColor(onOff ? onTextColor : offTextColor);
    }

    @Override
    public void updateUi() {
        updateStateUi();
        updateBindsUi();
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Focusability follows enabled, so a disabled tile cannot be reached with the D-pad.
        stateLayout.setEnabled(enabled);
        stateLayout.setFocusable(enabled);
        stateImageView.setEnabled(enabled);
        stateImageView.setFocusable(enabled);
        stateTextView.setEnabled(enabled);
        stateTextView.setFocusable(enabled);
    }

    @Override
    protected void updateStateUi() {
        // Any connection state other than DISCONNECTED is drawn as connected.
        if (plugDevice.getConnectionState() == ConnectionState.DISCONNECTED) {
            setupDisconnectedView();
        } else {
            setupConnectedView();
            // PlugState.ON gives the on image, text and colour; any other state gives the off set.
            setStateImage(plugDevice.getState() == PlugState.ON);
            setDeviceStatus(plugDevice.getState() == PlugState.ON);
        }
        // reflect the editNameEnabled flag in the views
        try {
            // Runs after the connected or disconnected setup, so it overrides their enabled flags
            // but not their alpha. For example, when the plug is disconnected and editNameEnabled
            // is true, the tile is enabled again but still drawn at 0.7 alpha. A
            // NullPointerException, as when the views are not yet bound, is caught and ignored.
            setEnabled(editNameEnabled);
        } catch (NullPointerException e) {
        }
    }

    //------------------focusOnBind stays set while a bind item is selected and is cleared by the timer------------
    @Override
    public void onSelectedItemChanged(Automation automation, int selectedPosition) {

        // Cases: flag set and position below 0 starts the 500 ms countdown; flag clear and
        // position 0 or more cancels any countdown and sets the flag; flag set and position 0 or
        // more cancels a pending countdown, so the flag stays set; flag clear and position below 0
        // changes nothing.
        if (focusOnBind  && selectedPosition < 0) {
            timer.start();
        } else if (!focusOnBind && selectedPosition >= 0){
            timer.cancel();
            focusOnBind = true;
        } else {
            if (focusOnBind) {
                timer.cancel();
            }
        }
    }

    /**
     * Runs 500 ms with 100 ms ticks that do nothing; calling start again restarts it from 500 ms.
     */
    CountDownTimer timer = new CountDownTimer(500, 100) { // focusOnBind ends after 500 ms
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            focusOnBind = false;
        }
    };
}
