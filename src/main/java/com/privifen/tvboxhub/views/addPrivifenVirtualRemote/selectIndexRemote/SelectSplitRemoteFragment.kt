/*
 * Shows a split remote layout and turns taps on its power, mode, fan and temperature buttons into
 * SplitFunction command values sent to a RemoteTestButtonListener. The listener comes from the
 * constructor or, if none was given, from the parent fragment when the fragment attaches. Views
 * are looked up in onViewCreated and click handlers are attached later in onActivityCreated, so
 * setUpUI depends on those lookups having run. Both swing buttons are dimmed, disabled and have no
 * branch in onClick.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectIndexRemote

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFunction

class SelectSplitRemoteFragment(listener: RemoteTestButtonListener? = null) : Fragment(),
    View.OnClickListener {

    var powerBtn: RelativeLayout? = null
    var verticalSwingSplitBtn: RelativeLayout? = null
    var horizontalSwingSplitBtn: RelativeLayout? = null
    var changeModeSplitBtn: RelativeLayout? = null
    var changeFanSplitBtn: RelativeLayout? = null
    var incrementTemperatureBtn: FrameLayout? = null
    var decrementTemperatureBtn: FrameLayout? = null
    /**
     * Null means taps are dropped without error, since onClick calls it through a safe call.
     */
    var listener: RemoteTestButtonListener? = listener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only fills a missing constructor listener; a parent fragment that is not a
        // RemoteTestButtonListener leaves it null.
        if (listener == null) listener = parentFragment as? RemoteTestButtonListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_select_remote_split, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        powerBtn = view.findViewById(R.id.power_btn)
        // The hard cast throws if the id is missing from the layout or its view is not a
        // RelativeLayout, unlike the other lookups, which just leave null.
        verticalSwingSplitBtn = view.findViewById<View>(R.id.vertical_swing_split_btn) as RelativeLayout
        horizontalSwingSplitBtn = view.findViewById(R.id.horizontal_swing_split_btn)
        changeModeSplitBtn = view.findViewById(R.id.change_mode_split_btn)
        changeFanSplitBtn = view.findViewById(R.id.change_fan_split_btn)
        incrementTemperatureBtn = view.findViewById(R.id.increment_temperature_btn)
        decrementTemperatureBtn = view.findViewById(R.id.decrement_temperature_btn)

        // Swing controls are shown but not usable
        verticalSwingSplitBtn?.isEnabled = false
        horizontalSwingSplitBtn?.isEnabled = false
        verticalSwingSplitBtn?.alpha = 0.5f
        horizontalSwingSplitBtn?.alpha = 0.5f
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpUI()
    }

    /**
     * Each !! throws if onViewCreated found no view for that field, so this must run after the
     * lookups; the swing buttons get this listener too but onClick ignores them.
     */
    fun setUpUI(){
        powerBtn!!.setOnClickListener(this)
        verticalSwingSplitBtn!!.setOnClickListener(this)
        horizontalSwingSplitBtn!!.setOnClickListener(this)
        changeModeSplitBtn!!.setOnClickListener(this)
        changeFanSplitBtn!!.setOnClickListener(this)
        incrementTemperatureBtn!!.setOnClickListener(this)
        decrementTemperatureBtn!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Unmatched ids, including both swing buttons, fall through and send no command.
        when (v.id) {
            R.id.power_btn -> listener?.onButtonClicked(SplitFunction.TOGGLE_POWER.value)
            R.id.change_mode_split_btn -> listener?.onButtonClicked(SplitFunction.CHANGE_MODE.value)
            R.id.change_fan_split_btn -> listener?.onButtonClicked(SplitFunction.CHANGE_FAN.value)
            R.id.increment_temperature_btn -> listener?.onButtonClicked(SplitFunction.INCREMENT_TEMPERATURE.value)
            R.id.decrement_temperature_btn -> listener?.onButtonClicked(SplitFunction.DECREMENT_TEMPERATURE.value)
        }
    }
}
