/*
 * Shows a door sensor's open or closed state inside the shared device detail screen and tracks
 * selection in its automation list. onCreate casts the base class's device to a DoorSensorDevice,
 * and onViewCreated binds the views with Butter Knife before calling initializeView. updateUi sets
 * the door image and text, dims or restores them by connection state, applies the edit flag to the
 * automation list, then refreshes binds. A half-second timer clears focusOnBind after the selected
 * automation position drops below zero, so a short gap between selections does not reset it.
 */
package com.privifen.tvboxhub.views.deviceDetails.doorSensorDetails;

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
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.homePage.automation.AutomationAdapter;

public class DoorSensorDetailsFragment extends BasicDeviceDetailFragment
        implements AutomationAdapter.BindAdapterListener, ServiceConnection {

    @BindView(R.id.sensor_state_tv)
    FontTextView sensorStatus;
    @BindView(R.id.sensor_state_image)
    ImageView sensorImage;

    @BindString(R.string.close)
    String closedText;
    @BindString(R.string.open)
    String openedText;

    /**
     * True while an automation item is selected, and kept for up to 500 ms after selection is
     * lost.
     */
    boolean focusOnBind = false;
    /**
     * Runs for 500 ms; the ticks do nothing and only onFinish has an effect.
     */
    CountDownTimer timer = new CountDownTimer(500, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            focusOnBind = false;
        }
    };

    DoorSensorDevice doorSensorDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_door_sensor_details, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TAG is set before super.onCreate runs.
        setTAG("DoorSensorDetailsFragment");
        super.onCreate(savedInstanceState);
        // device must hold a DoorSensorDevice by this point or the cast throws.
        doorSensorDevice = (DoorSensorDevice) device;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding precedes initializeView so the bound fields are set when it runs.
        ButterKnife.bind(this, view);
        initializeView();
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        // Fragments compare equal when their TAG strings match, so any two door sensor detail
        // fragments count as equal.
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    protected void setupDisconnectedView() {
        super.setupDisconnectedView();
        // Alpha 0.7 dims the sensor views while the device is disconnected; setupConnectedView
        // restores full opacity.
        sensorImage.setEnabled(false);
        sensorImage.setAlpha(0.7f);
        sensorStatus.setEnabled(false);
        sensorStatus.setAlpha(0.7f);
    }

    @Override
    protected void setupConnectedView() {
        super.setupConnectedView();
        sensorImage.setEnabled(true);
        sensorImage.setAlpha(1f);
        sensorStatus.setEnabled(true);
        sensorStatus.setAlpha(1f);
    }

    private void setSensorImage(boolean isOn) {
        if (isOn)
            sensorImage.setImageResource(R.drawable.ic_door_open);
        else
            sensorImage.setImageResource(R.drawable.ic_door_close);
    }

    private void setDeviceStatus(boolean on) {
        if (on)
            sensorStatus.setText(openedText);
        else
            sensorStatus.setText(closedText);
    }


    @Override
    public void onSelectedItemChanged(Automation automation, int position) {
        // A negative position while flagged starts the 500 ms countdown; a valid position while
        // unflagged cancels any countdown and sets the flag; a valid position while flagged
        // cancels a pending countdown so the flag stays; a negative position while unflagged does
        // nothing.
        if (focusOnBind && position < 0)
            timer.start();
        else if (!focusOnBind && position >= 0) {
            timer.cancel();
            focusOnBind = true;
        } else if (focusOnBind) {
            timer.cancel();
        }
    }

    @Override
    public void updateUi() {
        // Device state is refreshed before the automation binds.
        updateStateUi();
        updateBindsUi();
    }

    @Override
    public void setEnabled(boolean enabled) {
        automationRV.setEnabled(enabled);
        automationRV.setFocusable(enabled);
        adapter.setFocusable(enabled);
        automationTitle.setEnabled(enabled);
    }

    @Override
    protected void updateStateUi() {
        // Any door state other than OPEN, null included, shows as closed.
        setSensorImage(doorSensorDevice.getDoorState() == DoorState.OPEN);
        setDeviceStatus(doorSensorDevice.getDoorState() == DoorState.OPEN);

        // Only DISCONNECTED dims the views; every other connection state gets the connected look.
        if (doorSensorDevice.getConnectionState() == ConnectionState.DISCONNECTED)
            setupDisconnectedView();
        else
            setupConnectedView();

        // A NullPointerException here is swallowed, so a call before the automation views or
        // adapter exist leaves them unchanged.
        try {
            setEnabled(editNameEnabled);
        } catch (NullPointerException ignore) {
        }
    }
}
