/*
 * Shows a cooler device's power, pump and fan states, LED color, pump-only duration and start-up
 * diagram, and sends the user's actions back to it as commands. updateStateUi reads the fields of
 * the EvaporateCoolerDevice taken from the base class's device and fills the views. Clicks on the
 * four toggle layouts, the two switches, the pump-duration buttons and the color grid reach
 * onClick, onCheckedChanged and onColorSelected. Each of these calls a cooler method with a
 * GATEWAY subject tag. Every view field is nullable and each use is null-checked, so a layout
 * without a given view only skips that view.
 */
package com.privifen.tvboxhub.views.deviceDetails.cooler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.privifen.customuicomponent.FontButton
import com.privifen.customuicomponent.FontEditText
import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.ColorAdapter

/**
 * Acts as its own click, switch and color-selection listener, so every interactive view routes
 * back into this one instance; cooler is assigned only in onCreate and never replaced afterwards.
 */
class CoolerDetailFragment : BasicDeviceDetailFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, ColorAdapter.ColorSelectCallBack {

    /**
     * These three diagram views are shown or removed together by updateStateUi, depending on
     * startWithFastMode and keepFastMode.
     */
    var firstFanStateAfterGraphIv: ImageView? = null
    var secondFanStateAfterGraphIv: ImageView? = null
    var arrowGraphIv: ImageView? = null

    var settingLayout: ConstraintLayout? = null
    /**
     * The pump-only duration has two modes. Read mode shows pumpOnlyDurationTv with the edit
     * button, and edit mode shows pumpOnlyDurationEt with the save button; onClick swaps the
     * pairs.
     */
    var pumpOnlyDurationEt: FontEditText? = null
    var pumpOnlyDurationTv: FontTextView? = null
    var fastDurationGraphTv: FontTextView? = null
    var pumpDurationEditBtn: FontButton? = null
    var pumpDurationSaveBtn: FontButton? = null
    var startFastSwitch: SwitchCompat? = null
    var keepFastSwitch: SwitchCompat? = null
    var pumpOnlyDurationGraphTv: FontTextView? = null

    var changeColorLayout: ConstraintLayout? = null
    /**
     * Created in initUI with this fragment as its first argument; updateStateUi marks the cooler's
     * current color through setSelectedColor.
     */
    var colorAdapter: CoolerLedColorAdapter? = null
    var colorGridView: RecyclerView? = null

    /**
     * Each of the four toggles is a layout, an icon and a text: the layout takes clicks, and all
     * three are passed to setConnectionStateViews.
     */
    var powerLayout: RelativeLayout? = null
    var powerIv: ImageView? = null
    var powerTv: FontTextView? = null
    var pumpLayout: RelativeLayout? = null
    var pumpIv: ImageView? = null
    var pumpTv: FontTextView? = null
    var slowFanLayout: RelativeLayout? = null
    var slowFanIv: ImageView? = null
    var slowFanTv: FontTextView? = null
    var fastFanLayout: RelativeLayout? = null
    var fastFanIv: ImageView? = null
    var fastFanTv: FontTextView? = null

    /**
     * Same object as the base device, cast once in onCreate; every command and state read in this
     * class goes through it.
     */
    var cooler: EvaporateCoolerDevice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tag is set before the base onCreate runs, and equals compares fragments by this tag.
        // The cast below requires the base device to be an EvaporateCoolerDevice, otherwise it
        // throws.
        setTAG("CoolerDetailFragment")
        super.onCreate(savedInstanceState)
        cooler = device as EvaporateCoolerDevice
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cooler_detail, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)
        // initUI runs before initializeView, so the view fields and listeners are already assigned
        // when initializeView is called.
        initUI(view)
        initializeView()
    }

    private fun initUI(view: View) {
        changeColorLayout = view.findViewById(R.id.change_color_layout)
        colorGridView = view.findViewById(R.id.colors_recycle_view)
        powerLayout = view.findViewById(R.id.power_layout)
        powerIv = view.findViewById(R.id.power_iv)
        powerTv = view.findViewById(R.id.power_tv)
        pumpLayout = view.findViewById(R.id.pump_layout)
        pumpIv = view.findViewById(R.id.pump_state_iv)
        pumpTv = view.findViewById(R.id.pump_state_tv)
        slowFanLayout = view.findViewById(R.id.slow_fan_layout)
        slowFanIv = view.findViewById(R.id.slow_fan_state_iv)
        slowFanTv = view.findViewById(R.id.slow_fan_state_tv)
        fastFanLayout = view.findViewById(R.id.fast_fan_layout)
        fastFanIv = view.findViewById(R.id.fast_fan_state_iv)
        fastFanTv = view.findViewById(R.id.fast_fan_state_tv)
        settingLayout = view.findViewById(R.id.cooler_starting_process_layout)
        pumpOnlyDurationTv = view.findViewById(R.id.pump_duration_value_tv)
        pumpOnlyDurationEt = view.findViewById(R.id.pump_duration_value_et)
        pumpDurationEditBtn = view.findViewById(R.id.edit_pump_duration_btn)
        pumpDurationSaveBtn = view.findViewById(R.id.save_pump_duration_btn)
        startFastSwitch = view.findViewById(R.id.start_fast_mode_switch)
        keepFastSwitch = view.findViewById(R.id.stay_fast_mode_switch)
        pumpOnlyDurationGraphTv = view.findViewById(R.id.only_pump_time_tv_in_diagram)
        fastDurationGraphTv = view.findViewById(R.id.fast_fan_time_tv)
        firstFanStateAfterGraphIv = view.findViewById(R.id.starting_process_fast_fan_iv)
        secondFanStateAfterGraphIv = view.findViewById(R.id.starting_process_slow_fan_iv)
        arrowGraphIv = view.findViewById(R.id.next_3_iv)

        // Listeners are wired only for views found in the layout; a toggle whose layout is missing
        // simply can't be clicked.
        if (powerLayout != null) powerLayout!!.setOnClickListener(this)
        if (pumpLayout != null) pumpLayout!!.setOnClickListener(this)
        if (slowFanLayout != null) slowFanLayout!!.setOnClickListener(this)
        if (fastFanLayout != null) fastFanLayout!!.setOnClickListener(this)

        if (changeColorLayout != null) changeColorLayout!!.visibility = View.VISIBLE
        // The grid shows six colors per row. The adapter is created even when the RecyclerView is
        // missing, so updateStateUi can still call setSelectedColor on it.
        colorAdapter = CoolerLedColorAdapter(this, context)
        if (colorGridView != null) colorGridView!!.layoutManager = GridLayoutManager(context, 6)
        if (colorGridView != null) colorGridView!!.adapter = colorAdapter
        if (pumpDurationSaveBtn != null) pumpDurationSaveBtn!!.setOnClickListener(this)
        if (pumpDurationEditBtn != null) pumpDurationEditBtn!!.setOnClickListener(this)
        if (keepFastSwitch != null) keepFastSwitch!!.setOnCheckedChangeListener(this)
        if (startFastSwitch != null) startFastSwitch!!.setOnCheckedChangeListener(this)

        // Starts in read mode. The editor and save button are INVISIBLE rather than GONE, so they
        // keep their space and the surrounding views do not shift when the modes swap.
        if (pumpDurationSaveBtn != null) {
            pumpDurationSaveBtn!!.visibility = View.INVISIBLE
        }
        if (pumpOnlyDurationEt != null) {
            pumpOnlyDurationEt!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Fragments count as equal when their tags match, so any two instances of this class compare
     * equal; a null argument throws on the !! dereference.
     */
    override fun equals(fragment: BaseFragment?): Boolean {
        return fragment!!.getTAG() == getTAG()
    }


    override fun updateUi() {
        // Refreshes the device views first, then calls the base updateBindsUi.
        updateStateUi()
        updateBindsUi()
    }

    /**
     * Sets both enabled and focusable on the four toggle layouts and on the base adapter. The
     * switches and pump-duration controls are left out here, because updateStateUi derives their
     * enabled state from the connection.
     */
    override fun setEnabled(enabled: Boolean) {
        if (powerLayout != null) {
            powerLayout!!.isEnabled = enabled
        }
        if (powerLayout != null) {
            powerLayout!!.isFocusable = enabled
        }

        if (pumpLayout != null) {
            pumpLayout!!.isEnabled = enabled
        }
        if (pumpLayout != null) {
            pumpLayout!!.isFocusable = enabled
        }

        if (slowFanLayout != null) {
            slowFanLayout!!.isEnabled = enabled
        }
        if (slowFanLayout != null) {
            slowFanLayout!!.isFocusable = enabled
        }

        if (fastFanLayout != null) {
            fastFanLayout!!.isEnabled = enabled
        }
        if (fastFanLayout != null) {
            fastFanLayout!!.isFocusable = enabled
        }
        if (adapter != null) adapter!!.isFocusable = enabled
    }

    override fun updateStateUi() {
        // Does nothing while cooler is null.
        if (cooler != null) {

            // Each toggle row gets the same connected flag; device and cooler are the same object,
            // so this matches the checks on cooler below.
            setConnectionStateViews(
                device.connectionState === ConnectionState.CONNECTED,
                powerTv,
                powerIv,
                powerLayout
            )
            setConnectionStateViews(
                device.connectionState === ConnectionState.CONNECTED,
                pumpTv, pumpIv, pumpLayout
            )
            setConnectionStateViews(
                device.connectionState === ConnectionState.CONNECTED,
                slowFanTv, slowFanIv, slowFanLayout
            )
            setConnectionStateViews(
                device.connectionState === ConnectionState.CONNECTED,
                fastFanTv, fastFanIv, fastFanLayout
            )
            // The edit button, save button, editor and start switch are enabled only while the
            // cooler is CONNECTED; any other connection state disables them.
            if (pumpDurationEditBtn != null) {
                pumpDurationEditBtn!!.isEnabled =
                    cooler!!.connectionState === ConnectionState.CONNECTED
            }
            if (pumpDurationSaveBtn != null) {
                pumpDurationSaveBtn!!.isEnabled =
                    cooler!!.connectionState === ConnectionState.CONNECTED
            }
            if (pumpOnlyDurationEt != null) {
                pumpOnlyDurationEt!!.isEnabled =
                    cooler!!.connectionState === ConnectionState.CONNECTED
            }
            if (startFastSwitch != null) {
                startFastSwitch!!.isEnabled =
                    cooler!!.connectionState === ConnectionState.CONNECTED
            }

            // TURNING_ON counts as on, so the power icon already shows on during start-up; every
            // other power state shows off.
            if (cooler!!.powerState === PowerState.ON || cooler!!.powerState === PowerState.TURNING_ON) {
                if (powerIv != null) powerIv!!.setImageResource(R.drawable.ic_cooler_power_on)
                if (powerTv != null) powerTv!!.text = onText
                if (powerTv != null) powerTv!!.setTextColor(onTextColor)
            } else {
                if (powerIv != null) powerIv!!.setImageResource(R.drawable.ic_cooler_power_off)
                if (powerTv != null) powerTv!!.text = offText
                if (powerTv != null) powerTv!!.setTextColor(offTextColor)
            }

            // Comparing with true sends any value other than true to the off branch; the same
            // holds for the two fan checks below.
            if (cooler!!.pump == true) {
                if (pumpIv != null) pumpIv!!.setImageResource(R.drawable.ic_cooler_pump_on)
                if (pumpTv != null) pumpTv!!.text = onText
                if (pumpTv != null) pumpTv!!.setTextColor(onTextColor)
            } else {
                if (pumpIv != null) pumpIv!!.setImageResource(R.drawable.ic_cooler_pump_off)
                if (pumpTv != null) pumpTv!!.text = offText
                if (pumpTv != null) pumpTv!!.setTextColor(offTextColor)
            }

            if (cooler!!.slowFan == true) {
                if (slowFanIv != null) slowFanIv!!.setImageResource(R.drawable.ic_cooler_slow_on)
                if (slowFanTv != null) slowFanTv!!.text = onText
                if (slowFanTv != null) slowFanTv!!.setTextColor(onTextColor)
            } else {
                if (slowFanIv != null) slowFanIv!!.setImageResource(R.drawable.ic_cooler_slow_off)
                if (slowFanTv != null) slowFanTv!!.text = offText
                if (slowFanTv != null) slowFanTv!!.setTextColor(offTextColor)
            }

            if (cooler!!.fastFan == true) {
                if (fastFanIv != null) fastFanIv!!.setImageResource(R.drawable.ic_cooler_fast_on)
                if (fastFanTv != null) fastFanTv!!.text = onText
                if (fastFanTv != null) fastFanTv!!.setTextColor(onTextColor)
            } else {
                if (fastFanIv != null) fastFanIv!!.setImageResource(R.drawable.ic_cooler_fast_off)
                if (fastFanTv != null) fastFanTv!!.text = offText
                if (fastFanTv != null) fastFanTv!!.setTextColor(offTextColor)
            }

            if (colorAdapter != null) {
                // Highlights the cooler's current LED color in the grid.
                colorAdapter!!.setSelectedColor(cooler!!.ledColor)
            }
            // The display strings convert the digits with convertNumberToPersian and append a
            // fixed unit suffix; both the text view and the diagram label use this one string.
            val OnlyPumpTime =
                Utilities.convertNumberToPersian(cooler!!.pumpOnlyDuration.toString()) + " ثانیه"
            val fastModeTime =
                Utilities.convertNumberToPersian(cooler!!.fastModeDuration.toString()) + " ثانیه"
            // The diagram has three layouts. Start fast with keep fast shows only the first fan
            // icon. Start fast without keep shows the fast duration, the arrow and both icons. Not
            // starting fast shows only the second fan icon. For example, startWithFastMode=true
            // with keepFastMode=false makes all four views VISIBLE.
            if (cooler!!.startWithFastMode) {
                if (cooler!!.keepFastMode) {
                    if (fastDurationGraphTv != null) {
                        fastDurationGraphTv!!.visibility = View.GONE
                    }
                    if (firstFanStateAfterGraphIv != null) {
                        firstFanStateAfterGraphIv!!.visibility = View.VISIBLE
                    }
                    if (secondFanStateAfterGraphIv != null) {
                        secondFanStateAfterGraphIv!!.visibility = View.GONE
                    }
                    if (arrowGraphIv != null) {
                        arrowGraphIv!!.visibility = View.GONE
                    }
                } else {
                    if (fastDurationGraphTv != null) {
                        fastDurationGraphTv!!.visibility = View.VISIBLE
                    }
                    if (firstFanStateAfterGraphIv != null) {
                        firstFanStateAfterGraphIv!!.visibility = View.VISIBLE
                    }
                    if (secondFanStateAfterGraphIv != null) {
                        secondFanStateAfterGraphIv!!.visibility = View.VISIBLE
                    }
                    if (arrowGraphIv != null) {
                        arrowGraphIv!!.visibility = View.VISIBLE
                    }
                }
            } else {
                if (fastDurationGraphTv != null) {
                    fastDurationGraphTv!!.visibility = View.GONE
                }
                if (firstFanStateAfterGraphIv != null) {
                    firstFanStateAfterGraphIv!!.visibility = View.GONE
                }
                if (arrowGraphIv != null) {
                    arrowGraphIv!!.visibility = View.GONE
                }
                if (secondFanStateAfterGraphIv != null) {
                    secondFanStateAfterGraphIv!!.visibility = View.VISIBLE
                }
            }
            if (pumpOnlyDurationTv != null) {
                pumpOnlyDurationTv!!.text = OnlyPumpTime
            }
            if (pumpOnlyDurationGraphTv != null) {
                pumpOnlyDurationGraphTv!!.text = OnlyPumpTime
            }
            if (pumpOnlyDurationEt != null) {
                // The editor gets the plain number, not the converted string, so toIntOrNull in
                // onClick can parse it back after an unedited save; an update during editing
                // replaces the typed value.
                pumpOnlyDurationEt!!.setText(cooler!!.pumpOnlyDuration.toString())
            }
            if (fastDurationGraphTv != null) {
                fastDurationGraphTv!!.text = fastModeTime
            }
            // Detach listeners so setting the switch state does not send commands to the device
            if (startFastSwitch != null) {
                startFastSwitch!!.setOnCheckedChangeListener(null)
            }
            if (keepFastSwitch != null) {
                keepFastSwitch!!.setOnCheckedChangeListener(null)
            }
            if (startFastSwitch != null) {
                startFastSwitch!!.isChecked = cooler!!.startWithFastMode
            }
            if (keepFastSwitch != null) {
                keepFastSwitch!!.isChecked = cooler!!.keepFastMode
            }
            // Listeners are re-attached only after both isChecked assignments, so neither
            // programmatic change reaches onCheckedChanged.
            if (startFastSwitch != null) {
                startFastSwitch!!.setOnCheckedChangeListener(this)
            }
            if (keepFastSwitch != null) {
                keepFastSwitch!!.setOnCheckedChangeListener(this)
            }
            // Keep-fast is enabled only when startWithFastMode is true and the cooler is
            // CONNECTED; for example, startWithFastMode=false disables it even while connected.
            if (keepFastSwitch != null) {
                keepFastSwitch!!.isEnabled =
                    cooler!!.startWithFastMode && cooler!!.connectionState === ConnectionState.CONNECTED
            }
        }
    }

    /**
     * A null view or an unknown id falls through the when with no action. Toggle clicks only send
     * a command and leave the views unchanged; the new state appears when updateStateUi runs
     * again.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.power_layout -> if (cooler != null) cooler!!.togglePower(
                Utilities.createSubjectTag(
                    SubjectType.GATEWAY, null
                )
            )
            R.id.pump_layout -> if (cooler != null) cooler!!.togglePump(
                Utilities.createSubjectTag(
                    SubjectType.GATEWAY, null
                )
            )
            R.id.slow_fan_layout -> if (cooler != null) cooler!!.toggleSlowFan(
                Utilities.createSubjectTag(
                    SubjectType.GATEWAY, null
                )
            )
            R.id.fast_fan_layout -> if (cooler != null) cooler!!.toggleFastFan(
                Utilities.createSubjectTag(
                    SubjectType.GATEWAY, null
                )
            )
            // Switches to edit mode and moves focus into the editor so the user can type at once.
            R.id.edit_pump_duration_btn -> {
                if (pumpDurationEditBtn != null) {
                    pumpDurationEditBtn!!.visibility = View.INVISIBLE
                }
                if (pumpDurationSaveBtn != null) {
                    pumpDurationSaveBtn!!.visibility = View.VISIBLE
                }
                if (pumpOnlyDurationEt != null) {
                    pumpOnlyDurationEt!!.visibility = View.VISIBLE
                }
                if (pumpOnlyDurationTv != null) {
                    pumpOnlyDurationTv!!.visibility = View.INVISIBLE
                }
                if (pumpOnlyDurationEt != null) {
                    pumpOnlyDurationEt!!.requestFocus()
                }
            }
            // Read mode is restored before parsing, so the views revert even when the input is
            // rejected. The text view keeps its old value until the next updateStateUi.
            R.id.save_pump_duration_btn -> {
                if (pumpDurationEditBtn != null) {
                    pumpDurationEditBtn!!.visibility = View.VISIBLE
                }
                if (pumpDurationSaveBtn != null) {
                    pumpDurationSaveBtn!!.visibility = View.INVISIBLE
                }
                if (pumpOnlyDurationEt != null) {
                    pumpOnlyDurationEt!!.visibility = View.INVISIBLE
                }
                if (pumpOnlyDurationTv != null) {
                    pumpOnlyDurationTv!!.visibility = View.VISIBLE
                }
                // toIntOrNull returns null for empty text, non-numeric text and values outside Int
                // range. So "" or "12a" sends nothing, while "45" sends
                // changeOnlyPumpDuration(45). If the editor is null, the text is the string
                // "null", which also parses to null.
                val OnlyPumpTimeInt = pumpOnlyDurationEt?.text.toString().toIntOrNull()
                if (cooler != null && OnlyPumpTimeInt != null) cooler!!.changeOnlyPumpDuration(
                    OnlyPumpTimeInt,
                    Utilities.createSubjectTag(
                        SubjectType.GATEWAY, null
                    )
                )
            }
        }
    }


    /**
     * Only user taps arrive here, because updateStateUi detaches this listener while it sets the
     * switches. The new checked value is sent as-is, and the views follow when updateStateUi next
     * runs.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.stay_fast_mode_switch -> if (cooler != null) cooler!!.changeKeepFast(
                isChecked,
                Utilities.createSubjectTag(
                    SubjectType.GATEWAY, null
                )
            )
            R.id.start_fast_mode_switch -> if (cooler != null) cooler!!.changeStartFast(
                isChecked,
                Utilities.createSubjectTag(
                    SubjectType.GATEWAY, null
                )
            )
        }
    }

    /**
     * The adapter passes a color of its list, never null.
     */
    override fun onColorSelected(color: TitanSwitchColor) {
        // Sends the chosen color; updateStateUi later re-applies the grid selection from
        // cooler.ledColor.
        if (cooler != null) {
            cooler!!.changeLedColor(color, Utilities.createSubjectTag(SubjectType.GATEWAY, null))
        }
    }
}
