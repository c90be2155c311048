/*
 * Drives the detail screen for a doorbell device: onViewCreated binds the views, then wires a
 * click listener on the pole layout and a ColorAdapter grid. updateUi refreshes the ringing and
 * connection state first and the binds second. In updateStateUi, the selected grid color comes
 * from the room's color or the device's ledColor. A click on the pole layout calls turnOn on the
 * DoorBellDevice, and a color chosen in the grid comes back through onColorSelected as a
 * changeColor call. Both calls carry a GATEWAY subject tag. The view fields are filled only in
 * onViewCreated, and setEnabled and onClick dereference them with !!, so those calls must come
 * after the view exists.
 */
package com.privifen.tvboxhub.views.deviceDetails.doorBell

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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.ColorAdapter

class DoorBellDetailFragment : BasicDeviceDetailFragment(), DeviceDetailBindAdapter.DeviceDetailBindAdapterListener,
    View.OnClickListener, ColorAdapter.ColorSelectCallBack {
    private lateinit var firstPoleTv: FontTextView
    private var firstPoleIv: ImageView? = null
    private var firstPoleLayout: RelativeLayout? = null
    private var colorGridView: GridView? = null
    private var changeColorLayout: ConstraintLayout? = null
    private var changeColorLabelTv: FontTextView? = null
    /**
     * Becomes true only at the end of onViewCreated, after colorAdapter is built, so earlier state
     * refreshes skip color selection.
     */
    var hasColorAttribute = false
    var colorAdapter: ColorAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // equals compares this tag, so once onCreate has run, any two DoorBellDetailFragment
        // instances match whatever device they show.
        setTAG("DoorBellDetailFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_door_bell_detail,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        // These lookups must happen before initializeView and the listener setup below, which read
        // the fields.
        firstPoleIv = view.findViewById(R.id.first_pole_switch_state_iv)
        firstPoleTv = view.findViewById(R.id.first_pole_switch_state_tv)
        firstPoleLayout = view.findViewById(R.id.first_pole_switch_layout)
        changeColorLayout = view.findViewById(R.id.change_color_layout)
        changeColorLabelTv = view.findViewById(R.id.change_color_label_tv)
        colorGridView = view.findViewById(R.id.colors_recycle_view)

        initializeView()


        firstPoleLayout!!.setOnClickListener(this)

        changeColorLayout!!.visibility = View.VISIBLE
        // The fragment passes itself as the ColorSelectCallBack, so a pick in the grid reaches
        // onColorSelected.
        colorAdapter = ColorAdapter(this, context)
        colorGridView!!.adapter = colorAdapter

        hasColorAttribute = true
    }

    override fun equals(fragment: BaseFragment?): Boolean {
        return fragment?.getTAG() == getTAG()
    }

    override fun updateUi() {
        updateStateUi()
        updateBindsUi()
    }


    /**
     * Enabled and focusable are toggled together, so disabled controls can neither be clicked nor
     * reached by focus navigation.
     */
    override fun setEnabled(enabled: Boolean) {
        editNameEnabled = enabled
        firstPoleLayout!!.isEnabled = enabled
        colorGridView!!.isEnabled = enabled

        firstPoleLayout!!.isFocusable = enabled
        colorGridView!!.isFocusable = enabled

        adapter?.isFocusable = enabled
    }


    override fun updateStateUi() {
        val isConnected = device!!.connectionState == ConnectionState.CONNECTED
        setConnectionStateViews(isConnected, firstPoleTv, firstPoleIv, firstPoleLayout)
        val bellDevice = device as DoorBellDevice
        // A null state counts as off, as does false.
        val ledState = bellDevice.state == true
        // Position 0 is passed through to setOnStateImage and setOffStateImage, which ignore it
        // here.
        setStateViews(ledState, firstPoleTv, firstPoleIv, 0, false, "")
        // Room color wins while isUseRoomColor is set, falling back to the device's own ledColor
        // when no room is attached. Otherwise the device's own ledColor is selected.
        if (hasColorAttribute) {
            if (bellDevice.isUseRoomColor() && bellDevice.roomObj != null) {
                colorAdapter?.setSelectedColor(bellDevice.roomObj.color)
            } else {
                colorAdapter?.setSelectedColor(bellDevice.ledColor)
            }
        }

        // setEnabled dereferences view fields with !!, so if they are not bound yet the
        // NullPointerException is swallowed and the refresh still completes.
        try {
            setEnabled(editNameEnabled)
        } catch (ignore : NullPointerException)
        {

        }
    }

    /**
     * Chooses the tint, the text and the text color from isOn alone; isCustomNameEnable and
     * poleName are not read in this override.
     */
    override fun setStateViews(isOn : Boolean, stateTv: FontTextView?, imageView: ImageView?, position : Int, isCustomNameEnable : Boolean, poleName : String?)
    {
        if (isOn) {
            setOnStateImage(imageView, position)
        } else {
            setOffStateImage(imageView, position)
        }

        stateTv?.text = if (isOn) ringingText else offText
        stateTv?.setTextColor(if (isOn) onTextColor else offTextColor)
    }

    override fun onClick(v: View?) {
        // Only the pole layout is registered with this listener; the id check keeps other views
        // from triggering turnOn.
        if (v?.id == firstPoleLayout!!.id) {
            (device as DoorBellDevice).turnOn(
                Utilities.createSubjectTag(
                    SubjectType.GATEWAY,
                    null
                )
            )
        }
    }

    /**
     * A null color is ignored, so no changeColor call is made for it.
     */
    override fun onColorSelected(color: TitanSwitchColor?) {
        if(color !=null) {
            (device as DoorBellDevice).changeColor(
                color,
                false,
                Utilities.createSubjectTag(SubjectType.GATEWAY, null)
            )
        }
    }

    /**
     * Both state images are tinted with a color filter rather than swapped, using
     * device_off_text_color when off and titan_switch_led_color_0 when on.
     */
    override fun setOffStateImage(imageView: ImageView?, position: Int) {
        context?.getColor(R.color.device_off_text_color)?.let { imageView?.setColorFilter(it) }
    }

    override fun setOnStateImage(imageView: ImageView?, position: Int) {
        context?.getColor(R.color.titan_switch_led_color_0)?.let { imageView?.setColorFilter(it) }
    }

}
