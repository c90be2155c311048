/*
 * Shows a multi-purpose sensor's motion, sound, light, temperature and humidity on a device detail
 * screen, and lets the user pick the sensor's color from a grid. onCreate casts the inherited
 * device to MultiPurposeSensorDevice and keeps it in sensor. onViewCreated finds the views,
 * attaches a ColorAdapter that reports picks back to this fragment, and then calls initializeView.
 * updateStateUi turns the sensor's current values into icons, texts and the selected grid color. A
 * pick comes back through onColorSelected and is sent to the device, and connection changes switch
 * the controls on or off through setEnabled.
 */
package com.privifen.tvboxhub.views.deviceDetails.multiSensor

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.ButterKnife

import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.ColorAdapter

/**
 * Implements ColorAdapter.ColorSelectCallBack so that the adapter built in initUI can hand the
 * chosen color back to onColorSelected.
 */
class MultiSensorDetailFragment : BasicDeviceDetailFragment(), ColorAdapter.ColorSelectCallBack {

    var humidityIv: ImageView? = null
    var temperatureIv: ImageView? = null
    var lightIv: ImageView? = null
    var soundIv: ImageView? = null
    var motionIv: ImageView? = null
    /**
     * Assigned once in onCreate from the inherited device; updateStateUi does nothing while it is
     * null.
     */
    var sensor: MultiPurposeSensorDevice? = null
    var humidityTv: FontTextView? = null
    var temperatureTv: FontTextView? = null
    var lightTv: FontTextView? = null
    var soundTv: FontTextView? = null
    var motionTv: FontTextView? = null
    var colorGridView: GridView? = null
    var changeColorLayout: ConstraintLayout? = null

    /**
     * Built in initUI; updateStateUi marks the current color in it through setSelectedColor.
     */
    var colorAdapter: ColorAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tag is set before super.onCreate so it is already in place while the base class's
        // onCreate runs; equals compares fragments by this tag.
        setTAG("MultiSensorDetailFragment")
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if device is any other kind of device, so this
        // fragment only works for a MultiPurposeSensorDevice.
        sensor = device as MultiPurposeSensorDevice
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_wifi_multi_sensor_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Every view field and the adapter are assigned here, before initializeView runs.
        initUI(view)
        initializeView()
    }

    private fun initUI(view: View) {
        Log.d("MultiSensorDetailFragment", "initUI: ")

        //ImageView Declaretion
        humidityIv = view.findViewById(R.id.humidity_iv)
        temperatureIv = view.findViewById(R.id.temperature_iv)
        lightIv = view.findViewById(R.id.light_iv)
        soundIv = view.findViewById(R.id.sound_iv)
        motionIv = view.findViewById(R.id.motion_iv)

        humidityTv = view.findViewById(R.id.humidity_tv)
        temperatureTv = view.findViewById(R.id.temperature_tv)
        lightTv = view.findViewById(R.id.light_tv)
        soundTv = view.findViewById(R.id.sound_tv)
        motionTv = view.findViewById(R.id.motion_tv)

        // The found view is taken as a GridView; if the layout held another view type under this
        // id, the call would throw ClassCastException.
        colorGridView = view.findViewById(R.id.colors_recycle_view)
        changeColorLayout = view.findViewById(R.id.change_color_layout)

        // Passes this fragment as the callback, which is how grid picks reach onColorSelected.
        colorAdapter = ColorAdapter(this, context)

        colorAdapter?.let { colorGridView?.adapter = it }
    }

    //override anything after that ---------------------------------------------------------------------------------

    override fun equals(fragment: BaseFragment?): Boolean {
        // Throws if fragment is null; because only tags are compared, any two instances of this
        // class count as equal.
        return fragment!!.getTAG() == getTAG()
    }

    override fun updateUi() {
        updateStateUi()
        updateBindsUi()
    }

    override fun setEnabled(enabled: Boolean) {
        // automationRV, adapter and automationTitle come from the base class; changeColorLayout
        // uses safe calls because it stays null until initUI has run.
        automationRV.isEnabled = enabled
        automationRV.isFocusable = enabled
        adapter.setFocusable(enabled)
        automationTitle.isEnabled = enabled
        changeColorLayout?.isEnabled = enabled
        changeColorLayout?.isFocusable = enabled
    }

    override fun updateStateUi() {
        sensor?.let { theSensor ->

            // Room color applies only when the sensor follows its room and the room is known
            when (theSensor.useRoomColor) {
                // When useRoomColor is true but roomObj is null, setSelectedColor is not called,
                // so the grid keeps whatever color it showed before.
                true -> if (theSensor.roomObj != null) colorAdapter?.setSelectedColor(theSensor.roomObj?.color)
                else -> colorAdapter?.setSelectedColor(theSensor.color)
            }

            // A null motionState leaves both motion views as they were; only MOTION counts as
            // detected, and every other state shows the no-motion icon and text.
            theSensor.motionState?.let { status ->
                when (status) {
                    MotionState.MOTION -> {
                        motionIv?.setImageResource(R.drawable.ic_motion_detect_without_shaddow)
                        // context!! throws if the fragment is no longer attached when this runs;
                        // the same holds for every string lookup below.
                        motionTv?.text = context!!.getString(R.string.motion)
                    }
                    else -> {
                        motionIv?.setImageResource(R.drawable.ic_motion_not_detected_without_shaddow)
                        motionTv?.text = context!!.getString(R.string.no_motion)
                    }
                }
            }

            theSensor.isSound?.let { status ->
                when (status) {
                    true -> {
                        soundIv?.setImageResource(R.drawable.ic_sound_on)
                        soundTv?.text = context!!.getString(R.string.sound_detected)
                    }
                    else -> {
                        soundIv?.setImageResource(R.drawable.ic_sound_off)
                        soundTv?.text = context!!.getString(R.string.no_sound)
                    }
                }
            }

            theSensor.lightLevel?.let { status ->

                when (status) {
                    LightLevel.FULL_DARK -> {
                        lightIv?.setImageResource(R.drawable.ic_light_off)
                        lightTv?.text = context!!.getString(R.string.light_level_0)
                    }
                    LightLevel.VERY_DARK -> {
                        lightIv?.setImageResource(R.drawable.ic_light_off)
                        lightTv?.text = context!!.getString(R.string.light_level_1)
                    }
                    LightLevel.DARK -> {
                        lightIv?.setImageResource(R.drawable.ic_light_off)
                        lightTv?.text = context!!.getString(R.string.light_level_2)
                    }
                    LightLevel.NORMAL -> {
                        lightIv?.setImageResource(R.drawable.ic_light_normal)
                        lightTv?.text = context!!.getString(R.string.light_level_3)
                    }
                    LightLevel.BRIGHT -> {
                        lightIv?.setImageResource(R.drawable.ic_light_normal)
                        lightTv?.text = context!!.getString(R.string.light_level_4)
                    }
                    LightLevel.VERY_BRIGHT -> {
                        lightIv?.setImageResource(R.drawable.ic_light_bright)
                        lightTv?.text = context!!.getString(R.string.light_level_5)
                    }
                    LightLevel.SUN_BRIGHT -> {
                        lightIv?.setImageResource(R.drawable.ic_light_bright)
                        lightTv?.text = context!!.getString(R.string.light_level_6)
                    }
                    else -> {
                        lightIv?.setImageResource(R.drawable.ic_light_bright)
                        lightTv?.text = context!!.getString(R.string.light_level_0)
                    }
                }
            }

            theSensor.temperature.let { status ->

                status?.let { theTemperature ->

                    when {
                        // Each bound is an inclusive upper limit checked in order, so 20 gives
                        // icon 1, 20.5 gives icon 2, 30 gives icon 3, and 30.1 or more gives icon
                        // 4.
                        theTemperature.toDouble() <= 20 -> {
                            temperatureIv?.setImageResource(R.drawable.ic_temperature_1)
                        }
                        theTemperature.toDouble() <= 25 -> {
                            temperatureIv?.setImageResource(R.drawable.ic_temperature_2)
                        }
                        theTemperature.toDouble() <= 30 -> {
                            temperatureIv?.setImageResource(R.drawable.ic_temperature_3)
                        }
                        else -> {
                            temperatureIv?.setImageResource(R.drawable.ic_temperature_4)
                        }
                    }
                    // The text uses the raw value as written, with no rounding, followed by a unit
                    // word, and the whole string goes through convertNumberToPersian.
                    temperatureTv?.text = Utilities.convertNumberToPersian("${theSensor.temperature} درجه")

                }
            }

            // The humidity icon is set on every refresh, even when humidity is null and the text
            // is left unchanged.
            humidityIv?.setImageResource(R.drawable.ic_humidity)

            theSensor.humidity?.let {
                // toInt drops the fraction instead of rounding, so a humidity of 45.8 is shown as
                // 45.
                humidityTv?.text = Utilities.convertNumberToPersian("${it.toInt()} درصد")
            }


        }
    }


// Listeners ---------------------------------------------------------------------------------

    override fun onColorSelected(color: TitanSwitchColor?) {
        // A null color is ignored. Otherwise a subject tag of type GATEWAY is built, and the
        // change is sent with the device cast again rather than through sensor.
        color?.let {
            val subject = Utilities.createSubjectTag(SubjectType.GATEWAY, null)
            (device as MultiPurposeSensorDevice).changeColor(it, false, subject)
        }
    }

    override fun setupDisconnectedView() {
        super.setupDisconnectedView()
        // setEnabled runs after the base class's disconnected setup and turns off the automation
        // list, its title and the color layout.
        setEnabled(false)
    }

    override fun setupConnectedView() {
        super.setupConnectedView()
        // setEnabled runs after the base class's connected setup and turns the same controls back
        // on and makes them focusable.
        setEnabled(true)
    }
}
