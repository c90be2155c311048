/*
 * Shows a Wi-Fi door sensor's open or closed state and its battery status. onCreate casts the
 * device to WifiDoorSensor and keeps it in sensor, and onViewCreated looks up the views before
 * calling initializeView. updateStateUi maps the door state to text and an icon, and maps the
 * charging state and level to a battery icon. It then shows either a percentage or a no-battery
 * message. The connected and disconnected overrides enable the state views at full opacity or
 * disable them at 0.7 alpha.
 */
package com.privifen.tvboxhub.views.deviceDetails.doorSensorDetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import butterknife.ButterKnife

import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment

class WifiDoorSensorDetailFragment : BasicDeviceDetailFragment() {

    var stateIv: ImageView? = null
    var stateTv: FontTextView? = null
    var batteryIv: ImageView? = null

    var batteryPercentageTv: FontTextView? = null

    var noBatteryTv: FontTextView? = null

    var sensor: WifiDoorSensor? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // The tag is set before super.onCreate runs, and equals later compares it.
        setTAG("WifiDoorSensorDetailFragment")
        super.onCreate(savedInstanceState)
        // device must already hold a WifiDoorSensor when onCreate runs, or this cast throws; every
        // later read goes through sensor.
        sensor = device as WifiDoorSensor
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wifi_door_motion_sensor_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        initUI(view)

        initializeView()
    }

    /**
     * The fields stay nullable, and updateStateUi reaches them with ?. so a view missing from the
     * layout is just skipped.
     */
    private fun initUI(view: View) {
        stateIv = view.findViewById(R.id.sensor_state_image)
        stateTv = view.findViewById(R.id.sensor_state_tv)
        batteryPercentageTv = view.findViewById(R.id.battery_status_tv)
        batteryIv = view.findViewById(R.id.battery_iv)
        noBatteryTv = view.findViewById(R.id.no_battery_tv)

    }

    override fun equals(fragment: BaseFragment?): Boolean {
        return fragment!!.getTAG() == getTAG()
    }

    override fun updateUi() {
        updateStateUi()
        updateBindsUi()
    }

    @SuppressLint("SetTextI18n")
    override fun updateStateUi() {
        // All three values are read once up front; with no sensor all are null and the method
        // changes no view.
        val door = sensor?.state
        val battery = sensor?.battery
        val batteryState = sensor?.batteryChargingState
        if(door != null)
        {
            // Any other door state leaves the current text and icon as they are.
            when (door) {
                DoorState.OPEN -> {
                    stateTv?.text = getString(R.string.door_is_opened)
                    stateIv?.setImageResource(R.drawable.ic_door_open)
                } DoorState.CLOSE -> {
                stateTv?.text = getString(R.string.door_is_closed)
                stateIv?.setImageResource(R.drawable.ic_door_close)
                }
                else -> {}
            }
        }


        if(batteryState != null)
        {
            when(batteryState)
            {
                BatteryChargingState.CHARGING -> {
                    batteryIv?.setImageResource(R.drawable.ic_battery_charging)
                }
                BatteryChargingState.NO_BATTERY -> {
                    batteryIv?.setImageResource(R.drawable.ic_battery_not_detected)
                }
                BatteryChargingState.NO_CHARGING -> {
                    // The first matching branch wins: 95 gives ic_battery_3, 90 gives
                    // ic_battery_2, 60 gives ic_battery_2, 45 gives ic_battery_1 and 10 gives
                    // ic_battery_0; with no level the icon is left unchanged.
                    if(battery != null) {
                        if (battery > 90) {
                            //Battery 3
                            batteryIv?.setImageResource(R.drawable.ic_battery_3)
                        } else if (battery in 60..90) {
                            //Battery 2
                            batteryIv?.setImageResource(R.drawable.ic_battery_2)
                        } else if (battery in 30..60) {
                            //Battery 1
                            batteryIv?.setImageResource(R.drawable.ic_battery_1)
                        } else {
                            //Battery 0
                            batteryIv?.setImageResource(R.drawable.ic_battery_0)
                        }
                    }
                }

            }
        }
        // Any state other than NO_BATTERY, null included, shows the level when one is known, for
        // example 45 becomes "45%". The no-battery text is hidden at the same time.
        if (sensor?.batteryChargingState != BatteryChargingState.NO_BATTERY) {
            if(battery != null) {
                batteryPercentageTv?.text = battery.toString() + "%"
                noBatteryTv?.visibility = View.GONE
                batteryPercentageTv?.visibility = View.VISIBLE
            }
        } else {
            // With NO_BATTERY the percentage is hidden and the message shown instead, whatever
            // battery holds.
            noBatteryTv?.text = getString(R.string.sensor_does_not_have_battery)
            noBatteryTv?.visibility = View.VISIBLE
            batteryPercentageTv?.visibility = View.GONE
        }
    }



    override fun updateBindsUi() {
        super.updateBindsUi()

    }

    /**
     * Dims the state icon and text to 0.7 alpha and disables them; setupConnectedView restores
     * alpha 1 and re-enables them.
     */
    override fun setupDisconnectedView() {
        super.setupDisconnectedView()

        stateIv?.isEnabled = false
        stateIv?.alpha = 0.7f

        stateTv?.isEnabled = false
        stateTv?.alpha = 0.7f

    }

    override fun setupConnectedView() {
        super.setupConnectedView()

        stateIv?.isEnabled = true
        stateIv?.alpha = 1f

        stateTv?.isEnabled = true
        stateTv?.alpha = 1f

    }

    /**
     * Only automationRV, adapter and automationTitle are toggled; the state and battery views keep
     * their own enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        automationRV.isEnabled = enabled
        automationRV.isFocusable = enabled

        adapter.isFocusable = enabled

        automationTitle.isEnabled = enabled
    }
}
