/*
 * Detail screen for a BLE motion sensor. It shows a detected or not-detected icon and label from
 * the device's motion state and dims both while the device is disconnected. The device is taken
 * from the base class and cast in onCreate. The fragment also listens to automation list
 * selection: it keeps focusOnBind true while an item is selected and clears it through a short
 * timer once the selection leaves the list.
 */
package com.privifen.tvboxhub.views.deviceDetails.motionSensorDetails;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.homePage.automation.AutomationAdapter;

public class MotionSensorDetailsFragment extends BasicDeviceDetailFragment
        implements AutomationAdapter.BindAdapterListener, ServiceConnection{
    @BindView(R.id.sensorImage)
    ImageView sensorImage;
    @BindView(R.id.sensorStatus)
    FontTextView sensorStatus;

    @BindString(R.string.motion)
    String motionSensed;
    @BindString(R.string.no_motion)
    String motionNotSensed;

    MotionSensorDevice motionSensorDevice;

    /**
     * True while a list item holds the selection; it is cleared 500 ms after the selection leaves,
     * unless the selection returns first.
     */
    boolean focusOnBind = false;
    /**
     * Only onFinish matters; the ticks every 100 ms do nothing.
     */
    CountDownTimer timer = new CountDownTimer(500, 100) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            focusOnBind = false;
        }
    };

    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_motion_sensor_details, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is set before super.onCreate so it is already in place while the base class
        // runs.
        setTAG("MotionSensorDetailsFragment");
        super.onCreate(savedInstanceState);

        // Casts the inherited device; it must be a MotionSensorDevice or this throws.
        motionSensorDevice = (MotionSensorDevice) device;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initializeView();
    }

    @Override
    protected void setupDisconnectedView() {
        super.setupDisconnectedView();
        sensorImage.setEnabled(false);
        // Disabled views are also faded to 70% opacity, and setupConnectedView restores them to
        // full opacity.
        sensorImage.setAlpha(.7f);
        sensorStatus.setEnabled(false);
        sensorStatus.setAlpha(.7f);

    }

    @Override
    protected void setupConnectedView() {
        super.setupConnectedView();
        sensorImage.setEnabled(true);
        sensorImage.setAlpha(1f);
        sensorStatus.setEnabled(true);
        sensorStatus.setAlpha(1f);
    }

    private void setSensorImage(boolean isMotionSensed) {
        sensorImage.setImageResource(
                isMotionSensed ? R.drawable.ic_motion_detected : R.drawable.ic_motion_not_detected);
    }

    private void setDeviceStatus(boolean isMotionSensed) {
        sensorStatus.setText(
                isMotionSensed ? motionSensed : motionNotSensed
        );
    }

    @Override
    public void setEnabled(boolean enabled) {} //Not needed for this fragment

    @Override
    public void onSelectedItemChanged( Automation automation, int position) {
        // focusOnBind is cleared by the timer shortly after the selection leaves the list
        if (focusOnBind && position < 0) {
            timer.start();
        } else if (!focusOnBind && position >= 0) {
            timer.cancel();
            focusOnBind = true;
        } else if (focusOnBind) {
            timer.cancel();
        }
    }

    @Override
    public void updateUi() {
        updateStateUi();
        updateBindsUi();
    }

    @Override
    protected void updateStateUi() {
        // Nothing is drawn until the sensor is known; the views keep their previous state.
        if (motionSensorDevice == null) return;

        // Only MOTION counts as detected; every other state shows the no-motion image and text.
        setSensorImage(motionSensorDevice.getMotionState() == MotionState.MOTION);
        setDeviceStatus(motionSensorDevice.getMotionState() == MotionState.MOTION);

        // Only DISCONNECTED dims the views; any other connection state shows them as connected.
        if (motionSensorDevice.getConnectionState() == ConnectionState.DISCONNECTED) {
            setupDisconnectedView();
        }else {
            setupConnectedView();
        }

        try {
            setEnabled(editNameEnabled);
        }catch (NullPointerException ignored){}
    }
}
