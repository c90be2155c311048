/*
 * Shows the detail screen of a Wi-Fi motion sensor. onCreate casts the inherited device to
 * WifiMotionSensor, onViewCreated looks up the state and battery views, and updateUi then repaints
 * them from the sensor's fields. updateStateUi turns the motion state into a label and icon, and
 * turns the charging state and battery level into a battery icon plus either a percentage or a
 * no-battery message. The connected and disconnected hooks dim or restore the state views on top
 * of what the base class does.
 */
package com.privifen.tvboxhub.views.deviceDetails.motionSensorDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import butterknife.ButterKnife
import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment

class WifiMotionSensorDetailFragment : BasicDeviceDetailFragment() {

    var sensor: WifiMotionSensor? = null
    var stateIv: ImageView? = null
    var stateTv: FontTextView? = null
    var batteryIv: ImageView? = null
    var batteryPercentageTv: FontTextView? = null
    var noBatteryTv: FontTextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // The tag is set before super.onCreate runs, and equals compares fragments only by this
        // tag.
        setTAG("WifiMotionSensorDetailFragment")
        super.onCreate(savedInstanceState)
        // The unchecked cast throws if the inherited device is not a WifiMotionSensor.
        sensor = device as WifiMotionSensor
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(
            R.layout.fragment_wifi_door_motion_sensor_detail,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI must fill the view fields before initializeView runs, or later updates find null
        // views and change nothing.
        ButterKnife.bind(this, view)
        initUI(view)
        initializeView()
    }

    /**
     * These fields stay null until this point, so every UI update uses safe calls and does nothing
     * before the view exists.
     */
    private fun initUI(view: View) {
        stateIv = view.findViewById(R.id.sensor_state_image)
        stateTv = view.findViewById(R.id.sensor_state_tv)
        batteryPercentageTv = view.findViewById(R.id.battery_status_tv)
        batteryIv = view.findViewById(R.id.battery_iv)
        noBatteryTv = view.findViewById(R.id.no_battery_tv)
    }

    override fun equals(fragment: BaseFragment?): Boolean {
        // The tag is a fixed string, so any two instances of this class compare equal.
        return fragment!!.getTAG() == getTAG()
    }


    override fun updateUi() {
        updateStateUi()

        updateBindsUi()
    }

    override fun updateStateUi() {

        sensor?.apply {

            // Any other state keeps the previous label and icon.
            when (state) {
                MotionState.MOTION -> {
                    stateTv?.text = getString(R.string.motion)
                    stateIv?.setImageResource(R.drawable.ic_motion_detected)
                }
                MotionState.IMMOBILE -> {
                    stateTv?.text = getString(R.string.no_motion)
                    stateIv?.setImageResource(R.drawable.ic_motion_not_detected)
                }
                else -> {

                }
            }

            batteryChargingState?.let {
                when (it) {
                    BatteryChargingState.NO_BATTERY -> {
                        batteryIv?.setImageResource(R.drawable.ic_battery_not_detected)
                    }
                    BatteryChargingState.NO_CHARGING -> {
                        // The level maps to an icon by these bands: 95 gives ic_battery_3, 75
                        // gives ic_battery_2, 45 gives ic_battery_1, and 20 or a negative value
                        // gives ic_battery_0. A null level leaves the icon unchanged.
                        battery?.let { bat ->
                            when (bat.toInt()) {
                                in 91..Int.MAX_VALUE -> {
                                    batteryIv?.setImageResource(R.drawable.ic_battery_3)
                                }
                                in 60..90 -> {
                                    batteryIv?.setImageResource(R.drawable.ic_battery_2)
                                }
                                in 30..59 -> {
                                    batteryIv?.setImageResource(R.drawable.ic_battery_1)
                                }
                                else -> {
                                    batteryIv?.setImageResource(R.drawable.ic_battery_0)
                                }
                            }
                        }
                    }
                    BatteryChargingState.CHARGING -> {
                        batteryIv?.setImageResource(R.drawable.ic_battery_charging)
                    }
                }
            }

            // A null charging state also takes this branch, so the percentage shows whenever a
            // level is known. With no level, both texts keep their previous visibility.
            if (batteryChargingState != BatteryChargingState.NO_BATTERY) {
                battery?.let {
                    val bat = it.toInt()

                    batteryPercentageTv?.text = "${bat}%"
                    noBatteryTv?.visibility = View.GONE
                    batteryPercentageTv?.visibility = View.VISIBLE
                }
            } else {
                // Only an explicit NO_BATTERY state swaps the percentage for this message.
                noBatteryTv?.text = getString(R.string.sensor_does_not_have_battery)
                noBatteryTv?.visibility = View.VISIBLE
                batteryPercentageTv?.visibility = View.GONE
            }
        }
    }

    /**
     * Adds nothing of its own and uses the base class's binding update.
     */
    override fun updateBindsUi() = super.updateBindsUi()

    override fun setupDisconnectedView() {
        super.setupDisconnectedView()
        stateIv?.isEnabled = false
        // At 0.7 alpha the state views look dimmed while the device is disconnected.
        stateIv?.alpha = 0.7f
        stateTv?.isEnabled = false
        stateTv?.alpha = 0.7f
    }

    override fun setupConnectedView() {
        super.setupConnectedView()
        stateIv?.isEnabled = true
        stateIv?.alpha = 1.0f
        stateTv?.isEnabled = true
        stateTv?.alpha = 1.0f
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the inherited automation list, its adapter and its title are toggled. The state and
        // battery views are not touched.
        automationRV.isEnabled = enabled
        automationRV.isFocusable = enabled
        adapter.isFocusable = enabled
        automationTitle.isEnabled = enabled
    }
}
