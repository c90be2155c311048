/*
 * Shows one elevator switch device on a detail screen and lets the user call it or send it to
 * standby. onViewCreated inflates and looks up the views, wires the pole click, and decides once
 * whether the model gets the LED color grid. updateUi refreshes the single pole's connection and
 * state views, then the bound items. The grid's selection follows the device (or its room) in
 * updateStateUi, and a color the user picks goes back to the device through onColorSelected.
 * hasColorAttribute is the shared flag that turns the color path on.
 */
package com.privifen.tvboxhub.views.deviceDetails.elevator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.ButterKnife

import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.ColorAdapter

import java.util.Locale

/**
 * Serves as its own click listener for the pole layout and its own callback for the color adapter,
 * so both user actions land in methods of this class.
 */
class ElevatorSwitchDetailFragment :
    BasicDeviceDetailFragment(),
    DeviceDetailBindAdapter.DeviceDetailBindAdapterListener,
    View.OnClickListener,
    ColorAdapter.ColorSelectCallBack {

    lateinit var firstPoleIv: ImageView
    lateinit var firstPoleTv:  FontTextView
    lateinit var firstPoleLayout: RelativeLayout

    var changeColorLayout: ConstraintLayout? = null
    var changeColorLabelTv: FontTextView? = null
    var colorGridView: GridView? = null
    var colorAdapter: ColorAdapter? = null

    /**
     * Becomes true only in onViewCreated when the brand and model check passes. While false,
     * colorAdapter stays null and updateStateUi skips the color sync.
     */
    var hasColorAttribute = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The TAG is set before super.onCreate runs. The equals override compares only this
        // string, so any fragment with the same TAG counts as equal.
        setTAG("FourPoleSwitchDetailFragment")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_elevator_switch_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ButterKnife binding runs first, but every view used here is then assigned by hand
        // through findViewById.
        ButterKnife.bind(this, view)
        firstPoleIv = view.findViewById(R.id.first_pole_switch_state_iv)
        firstPoleTv = view.findViewById(R.id.first_pole_switch_state_tv)
        firstPoleLayout = view.findViewById(R.id.first_pole_switch_layout)
        changeColorLayout = view.findViewById(R.id.change_color_layout)
        changeColorLabelTv = view.findViewById(R.id.change_color_label_tv)
        colorGridView = view.findViewById(R.id.colors_recycle_view)

        // Runs after all view fields are assigned; reading a lateinit field earlier would throw
        // UninitializedPropertyAccessException.
        initializeView()

        firstPoleLayout.setOnClickListener(this)

        // Only Titan and Lite models support a selectable LED color
        if (device.brand.lowercase(Locale.getDefault()) == "privifen" && (device.model.lowercase(Locale.getDefault())
                .contains("titan") || device.model.lowercase(Locale.getDefault()).contains("lite"))
        ) {
            // Both strings are lowercased with the default locale. For example, brand "Privifen"
            // with model "Titan X" matches, but any other brand leaves the grid hidden. The !!
            // requires change_color_layout to exist in the inflated layout.
            changeColorLayout!!.visibility = View.VISIBLE
            colorAdapter = ColorAdapter(this, context)
            colorGridView?.adapter = colorAdapter
            hasColorAttribute = true
        }
    }

    override fun setupDisconnectedView() {
        super.setupDisconnectedView()
    }

    override fun setupConnectedView() {
        super.setupConnectedView()
    }

    override fun updateUi() {
        updateStateUi()
        updateBindsUi()
    }

    override fun setEnabled(enabled: Boolean) {
        firstPoleIv.isEnabled = enabled
        firstPoleIv.isFocusable = enabled

        firstPoleLayout.isEnabled = enabled
        firstPoleLayout.isFocusable = enabled

        firstPoleTv.isEnabled = enabled
        firstPoleTv.isFocusable = enabled

        // The !! throws a NullPointerException if the color layout was not found. updateStateUi
        // catches that exception around its call here.
        changeColorLayout!!.isEnabled = enabled
        changeColorLayout!!.isFocusable = enabled
    }

    override fun setStateViews(
        isOn: Boolean,
        stateTv: FontTextView,
        imageView: ImageView,
        position: Int,
        isCustomNameEnable: Boolean,
        poleName: String?,
    ) {
        // Both branches use the same icon, so only the tint shows on or off. The tint is skipped
        // when the fragment has no context. The label text and its color come from onText/offText
        // and their matching colors.
        if (isOn) {
            imageView.setImageResource(R.drawable.ic_device_elevator)
            context?.let { imageView.setColorFilter(it.getColor(R.color.titan_switch_led_color_0)) }
        } else {
            imageView.setImageResource(R.drawable.ic_device_elevator)
            context?.let { imageView.setColorFilter(it.getColor(R.color.device_off_text_color)) }
        }
        stateTv.text = if (isOn) onText else offText
        stateTv.setTextColor(if (isOn) onTextColor else offTextColor)
    }

    override fun updateStateUi() {
        val deviceConnected = device.connectionState == ConnectionState.CONNECTED
        setConnectionStateViews(deviceConnected, firstPoleTv, firstPoleIv, firstPoleLayout)
        val fourPoleSwitchDevice = device as ElevatorSwitchDevice

        // Only CALL counts as on; every other ElevatorState shows as off.
        val isFirstOn = fourPoleSwitchDevice.state1 == ElevatorState.CALL

        setStateViews(isFirstOn, firstPoleTv, firstPoleIv, 0, false, null)

        // The selected color is synced whenever this model supports colors. When the device uses
        // room color, the room's color wins, and ledColor is used only when no room is set.
        // Otherwise the device's own ledColor is selected.
        if (hasColorAttribute) {
            if (fourPoleSwitchDevice.useRoomColor && fourPoleSwitchDevice.roomObj != null){
                colorAdapter?.setSelectedColor(fourPoleSwitchDevice.roomObj.color)
            }else{
                colorAdapter?.setSelectedColor(fourPoleSwitchDevice.ledColor)
            }
        }

        // A NullPointerException thrown from setEnabled is swallowed, so a missing view cannot
        // stop the state refresh above from finishing.
        try {
            setEnabled(editNameEnabled)
        } catch (_: NullPointerException) {
        }
    }

    override fun equals(fragment: BaseFragment): Boolean = (fragment.getTAG() == getTAG())

    override fun onClick(v: View) {
        // Toggles the device: CALL becomes STANDBY, and any other state becomes CALL. The change
        // is tagged as coming from the gateway subject.
        if (v.id == R.id.first_pole_switch_layout) {
            (device as ElevatorSwitchDevice).changeElevator(
                if ((device as ElevatorSwitchDevice).state1 == ElevatorState.CALL) {
                    ElevatorState.STANDBY
                } else {
                    ElevatorState.CALL
                },
                Utilities.createSubjectTag(SubjectType.GATEWAY, null)
            )
        }
    }

    /**
     * Sends the picked color straight to the device with the same gateway subject tag. The grid's
     * selection is then reset from the device on the next updateStateUi.
     */
    override fun onColorSelected(color: TitanSwitchColor) {
        (device as ElevatorSwitchDevice).changeColor(color, false, Utilities.createSubjectTag(SubjectType.GATEWAY, null))
    }
}
