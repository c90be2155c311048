/*
 * Shows a detail screen for a four-pole switch device whose poles are lamp, fan, spray and music,
 * and lets the user toggle each pole and, on some models, pick an LED color. onViewCreated looks
 * up the views, calls the base initializeView, wires the pole layouts to onClick and decides
 * whether the color grid is shown. updateUi refreshes the pole states, then the binds list.
 * updateStateUi takes the connection state, the pole flags and the color from the device and then
 * reapplies the enabled flag. Clicks and color picks are sent back to the device as commands
 * tagged with a gateway subject tag.
 */
package com.privifen.tvboxhub.views.deviceDetails.toiletSwitch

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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.ColorAdapter

class ToiletSwitchDetailFragment : BasicDeviceDetailFragment(), DeviceDetailBindAdapter.DeviceDetailBindAdapterListener,
        View.OnClickListener, ColorAdapter.ColorSelectCallBack {
    /**
     * Two fragments count as equal when their tags match, so every instance of this screen equals
     * every other one once onCreate has set the tag.
     */
    override fun equals(fragment: BaseFragment) = fragment.getTAG() == getTAG()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTAG("ToiletSwitchDetailFragment")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_toilet_switch_detail, container, false)

    /**
     * Pole views come in sets of image, label and clickable layout, indexed 0 to 3 as lamp, fan,
     * spray and music; the same indices select the icons in setOnStateImage and setOffStateImage.
     */
    private var firstPoleIv: ImageView? = null
    private var secondPoleIv: ImageView? = null
    private var thirdPoleIv: ImageView? = null
    private var fourthPoleIv: ImageView? = null
    private var firstPoleTv: FontTextView? = null
    private var secondPoleTv: FontTextView? = null
    private var thirdPoleTv: FontTextView? = null
    private var fourthPoleTv: FontTextView? = null
    private var firstPoleLayout: RelativeLayout? = null
    private var secondPoleLayout: RelativeLayout? = null
    private var thirdPoleLayout: RelativeLayout? = null
    private var fourthPoleLayout: RelativeLayout? = null
    private var changeColorLayout: ConstraintLayout? = null
    private var colorGridView: GridView? = null
    private var changeColorLabelTv: FontTextView? = null

    /**
     * Set to true only in onViewCreated, and only for the brand and models checked there; until
     * then updateStateUi leaves the color grid alone.
     */
    var hasColorAttribute = false
    /**
     * Stays null when the device has no color attribute, which is why updateStateUi checks it
     * before selecting a color.
     */
    var colorAdapter: ColorAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)

        firstPoleIv = view.findViewById(R.id.first_pole_switch_state_iv)
        secondPoleIv = view.findViewById(R.id.second_pole_switch_state_iv)
        thirdPoleIv = view.findViewById(R.id.third_pole_switch_state_iv)
        fourthPoleIv = view.findViewById(R.id.fourth_pole_switch_state_iv)
        firstPoleTv = view.findViewById(R.id.first_pole_switch_state_tv)
        secondPoleTv = view.findViewById(R.id.second_pole_switch_state_tv)
        thirdPoleTv = view.findViewById(R.id.third_pole_switch_state_tv)
        fourthPoleTv = view.findViewById(R.id.fourth_pole_switch_state_tv)
        firstPoleLayout = view.findViewById(R.id.first_pole_switch_layout)
        secondPoleLayout = view.findViewById(R.id.second_pole_switch_layout)
        thirdPoleLayout = view.findViewById(R.id.third_pole_switch_layout)
        fourthPoleLayout = view.findViewById(R.id.fourth_pole_switch_layout)
        changeColorLayout = view.findViewById(R.id.change_color_layout)
        changeColorLabelTv = view.findViewById(R.id.change_color_label_tv)
        colorGridView = view.findViewById(R.id.colors_recycle_view)


        // Runs after every view field is assigned and before the click listeners are attached.
        initializeView()

        // The `!!` throws if the layout has no view with this id; setEnabled and onClick make the
        // same assumption.
        firstPoleLayout!!.setOnClickListener(this)
        secondPoleLayout!!.setOnClickListener(this)
        thirdPoleLayout!!.setOnClickListener(this)
        fourthPoleLayout!!.setOnClickListener(this)

        // Only Privifen "titan" and "lite" models offer the LED color picker
        if (device.brand.lowercase() == "privifen") {
            // The brand must match exactly, ignoring case, but the model only has to contain one
            // of the two substrings anywhere, in any case.
            if (device.model.lowercase().contains("titan") || device.model.lowercase().contains("lite")) {
                changeColorLayout!!.visibility = View.VISIBLE
                // The grid stays hidden and adapter-less for every other device, so
                // onColorSelected can only be reached through this branch.
                colorAdapter = ColorAdapter(this, context)
                colorGridView!!.adapter = colorAdapter
                hasColorAttribute = true
            }
        }
    }


    override fun setupDisconnectedView() {
        super.setupDisconnectedView()
    }

    override fun setupConnectedView() {
        super.setupConnectedView()

    }

    /**
     * The state views are refreshed first, so the enabled flag is reapplied before the binds are
     * redrawn.
     */
    override fun updateUi() {
        updateStateUi()
        updateBindsUi()
    }

    /**
     * The color grid is toggled even when it is hidden; only the bind adapter inherited from the
     * base is allowed to be null here.
     */
    override fun setEnabled(enabled: Boolean) {
        editNameEnabled = enabled
        firstPoleLayout!!.isEnabled = enabled
        secondPoleLayout!!.isEnabled = enabled
        thirdPoleLayout!!.isEnabled = enabled
        fourthPoleLayout!!.isEnabled = enabled
        colorGridView!!.isEnabled = enabled

        firstPoleLayout!!.isFocusable = enabled
        secondPoleLayout!!.isFocusable = enabled
        thirdPoleLayout!!.isFocusable = enabled
        fourthPoleLayout!!.isFocusable = enabled
        colorGridView!!.isFocusable = enabled

        adapter?.setFocusable(enabled)
    }

    override fun updateStateUi() {
        // Every pole gets the same connected flag, so a disconnected device grays out all four
        // poles together.
        setConnectionStateViews(
                device.connectionState == ConnectionState.CONNECTED, firstPoleTv, firstPoleIv,
                firstPoleLayout
        )
        setConnectionStateViews(
                device.connectionState == ConnectionState.CONNECTED, secondPoleTv, secondPoleIv,
                secondPoleLayout
        )
        setConnectionStateViews(
                device.connectionState == ConnectionState.CONNECTED, thirdPoleTv, thirdPoleIv,
                thirdPoleLayout
        )
        setConnectionStateViews(
                device.connectionState == ConnectionState.CONNECTED, fourthPoleTv, fourthPoleIv,
                fourthPoleLayout
        )

        // Throws ClassCastException if the device is any other type; onClick and onColorSelected
        // cast the same way.
        val deviceState = device as ToiletSwitchDevice
        // Comparing with true means a null reading, if the property is nullable, is shown as off;
        // the index argument picks the icon in the image methods below.
        setStateViews(deviceState.lamp == true, firstPoleTv, firstPoleIv, 0, false, "")
        setStateViews(deviceState.fan == true, secondPoleTv, secondPoleIv, 1, false, "")
        setStateViews(deviceState.spray == true, thirdPoleTv, thirdPoleIv, 2, false, "")
        setStateViews(deviceState.music == true, fourthPoleTv, fourthPoleIv, 3, false, "")

        // The room color takes precedence over the switch's own ledColor when isUseRoomColor is
        // set and a room is attached. Otherwise the switch's own ledColor is selected.
        if (hasColorAttribute) {
            if (deviceState.isUseRoomColor && deviceState.roomObj != null) {
                if (colorAdapter != null) {
                    colorAdapter!!.setSelectedColor(deviceState.roomObj.color)
                }
            } else {
                if (colorAdapter != null) {
                    colorAdapter!!.setSelectedColor(deviceState.ledColor)
                }
            }
        }

        // setEnabled dereferences the views with `!!`, so a call before onViewCreated has assigned
        // them throws NullPointerException; that exception is caught and ignored, and the rest of
        // the state update still takes effect.
        try {
            setEnabled(editNameEnabled)
        } catch (ex: NullPointerException) {
        }
    }

    /**
     * The off state uses the same "on" drawables as setOnStateImage and differs only by the
     * disabled tint; a position outside 0 to 3 leaves the image unchanged.
     */
    override fun setOffStateImage(imageView: ImageView?, position: Int) {
        if (imageView != null) {
            when (position) {
                0 -> {
                    imageView.setImageResource(R.drawable.ic_toilet_lamp_on)
                    // `context!!` throws if the fragment is detached when a state update arrives.
                    imageView.setColorFilter(context!!.resources.getColor(R.color.disabled_color))
                }
                1 -> {
                    imageView.setImageResource(R.drawable.ic_toilet_fan_on)
                    imageView.setColorFilter(context!!.resources.getColor(R.color.disabled_color))
                }
                2 -> {
                    imageView.setImageResource(R.drawable.ic_toilet_spray_on)
                    imageView.setColorFilter(context!!.resources.getColor(R.color.disabled_color))
                }
                3 -> {
                    imageView.setImageResource(R.drawable.ic_toilet_music_on)
                    imageView.setColorFilter(context!!.resources.getColor(R.color.disabled_color))
                }
            }
        }
    }

    /**
     * Mirrors setOffStateImage, but tints the icon with the detail-state color to mark the pole as
     * on.
     */
    override fun setOnStateImage(imageView: ImageView?, position: Int) {
        if (imageView != null) {

            when (position) {
                0 -> {
                    imageView.setImageResource(R.drawable.ic_toilet_lamp_on); imageView.setColorFilter(
                    context!!.resources.getColor(
                            R.color.multi_sensor_state_in_detail_color
                    )
            )
                }
                1 -> {
                    imageView.setImageResource(R.drawable.ic_toilet_fan_on); imageView.setColorFilter(
                    context!!.resources.getColor(
                            R.color.multi_sensor_state_in_detail_color
                    )
            )
                }
                2 -> {
                    imageView.setImageResource(R.drawable.ic_toilet_spray_on); imageView.setColorFilter(
                    context!!.resources.getColor(
                            R.color.multi_sensor_state_in_detail_color
                    )
            )
                }
                3 -> {
                    imageView.setImageResource(R.drawable.ic_toilet_music_on); imageView.setColorFilter(
                    context!!.resources.getColor(
                            R.color.multi_sensor_state_in_detail_color
                    )
            )
                }
            }
        }
    }

    /**
     * Matches on the clicked view's id against each pole layout's id; if two layouts ever shared
     * an id, the first branch would win. Each toggle is a command to the device, and this method
     * does not change the UI itself.
     */
    override fun onClick(view: View) {
        when (view.id) {
            firstPoleLayout!!.id -> (device as ToiletSwitchDevice).toggleLamp(
                    Utilities.createSubjectTag(
                            SubjectType.GATEWAY,
                            null
                    )
            )
            secondPoleLayout!!.id -> (device as ToiletSwitchDevice).toggleFan(
                    Utilities.createSubjectTag(
                            SubjectType.GATEWAY, null
                    )
            )
            thirdPoleLayout!!.id -> (device as ToiletSwitchDevice).toggleSpray(
                    Utilities.createSubjectTag(
                            SubjectType.GATEWAY, null
                    )
            )
            fourthPoleLayout!!.id -> (device as ToiletSwitchDevice).toggleMusic(
                    Utilities.createSubjectTag(
                            SubjectType.GATEWAY, null
                    )
            )
        }
    }

    /**
     * A null color is ignored; a real pick is only sent to the device, and the grid selection is
     * set again from the device values the next time updateStateUi runs.
     */
    override fun onColorSelected(color: TitanSwitchColor?) {
        if (color != null)
            (device as ToiletSwitchDevice).changeColor(color, false, Utilities.createSubjectTag(SubjectType.GATEWAY, null))
    }
}
