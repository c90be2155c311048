/*
 * Shows one thermostat's detail screen on a TV box and turns remote-control presses into commands
 * for that device. onCreate casts the fragment's device to a thermostat and sets up a handler that
 * throttles setpoint changes. onViewCreated binds the views and makes this fragment their click or
 * key listener. Mode, scenario and fan buttons go through onClick, which sends a command and then
 * refreshes via updateUi. The plus and minus buttons go through onKey, which moves the setpoint by
 * 0.5 at most once per 400 ms. updateStateUi writes the thermostat's state back into the arc and
 * buttons, disabling plus or minus near the 32 and 16 limits.
 */
package com.privifen.tvboxhub.views.deviceDetails.privifenThermostat

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import butterknife.ButterKnife
import com.privifen.customuicomponent.FontButton
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment
import com.privifen.tvboxhub.views.deviceDetails.sednaThermostate.SeekArc
import kotlin.math.abs

class PrivifenThermostatDetailFragment: BasicDeviceDetailFragment(), View.OnClickListener, View.OnKeyListener {

    lateinit var clickHandler:Handler
    lateinit var clickRunnable: Runnable
    lateinit var increaseBtn: ImageButton
    lateinit var decreaseBtn: ImageButton
    lateinit var seekArc: SeekArc
    lateinit var coolingBtn: FontButton
    lateinit var heatingBtn: FontButton
    lateinit var fanAutoBtn: FontButton
    lateinit var fanSlowBtn: FontButton
    lateinit var fanMediumBtn: FontButton
    lateinit var fanFastBtn: FontButton
    lateinit var manualScenarioBtn: FontButton
    lateinit var turboScenarioBtn: FontButton
    /**
     * Stays null until onCreate assigns it from device, so every use goes through a null check or
     * safe call.
     */
    var thermostat: PrivifenThermostatDevice?=null
    var messagesList:List<Pair<Boolean, String>>  = ArrayList<Pair<Boolean, String>>()
    val message_count_show = 6
    /**
     * Gate for setpoint steps: onKey sets it false on each accepted step, and clickRunnable sets
     * it back to true 400 ms later. While it is false, centre presses on plus or minus are
     * consumed but change nothing.
     */
    var changeTemperature = true
    /**
     * Counts accepted steps since the last key release; onKey resets it to 0 on ACTION_UP.
     */
    var cyclesRan = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the device given to this fragment is not a
        // PrivifenThermostatDevice.
        thermostat = device as PrivifenThermostatDevice
        // The no-argument Handler binds to the calling thread's Looper, here the main thread, so
        // clickRunnable runs on the UI thread.
        clickHandler = Handler()
        // Allows the next setpoint change once the click delay has passed
        clickRunnable = Runnable{
            changeTemperature = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_privifen_thermostat_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUi must assign the lateinit views before anything calls setEnabled or updateStateUi,
        // or Kotlin throws UninitializedPropertyAccessException.
        ButterKnife.bind(this, view)
        initUi(view)
        initializeView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initUi(view: View?) {
        // With a null view no field is assigned and every lateinit view stays unset.
        if(view != null) {
            seekArc = view.findViewById(R.id.arc_view) as SeekArc
            increaseBtn = view.findViewById(R.id.temperature_increase) as ImageButton
            decreaseBtn = view.findViewById(R.id.temperature_decrease) as ImageButton
            heatingBtn = view.findViewById(R.id.heating) as FontButton
            coolingBtn = view.findViewById(R.id.cooling) as FontButton
            turboScenarioBtn = view.findViewById(R.id.turboScenario) as FontButton
            manualScenarioBtn = view.findViewById(R.id.normalScenario) as FontButton
            fanAutoBtn = view.findViewById(R.id.autoSpeed) as FontButton
            fanSlowBtn = view.findViewById(R.id.slowSpeed) as FontButton
            fanMediumBtn = view.findViewById(R.id.mediumSpeed) as FontButton
            fanFastBtn = view.findViewById(R.id.fastSpeed) as FontButton

            // Plus and minus use key listeners, not click listeners, so onKey sees ACTION_DOWN and
            // ACTION_UP separately and can throttle repeated presses.
            increaseBtn.setOnKeyListener(this)
            decreaseBtn.setOnKeyListener(this)
            heatingBtn.setOnClickListener(this)
            coolingBtn.setOnClickListener(this)
            manualScenarioBtn.setOnClickListener(this)
            turboScenarioBtn.setOnClickListener(this)
            fanAutoBtn.setOnClickListener(this)
            fanSlowBtn.setOnClickListener(this)
            fanMediumBtn.setOnClickListener(this)
            fanFastBtn.setOnClickListener(this)
        }
    }

    companion object{
        private const val TAG = "PrivifenThermostatDetail"
    }

    override fun equals(fragment: BaseFragment?): Boolean {
        // Two fragments count as equal when the other's getTAG() matches this class's TAG. A null
        // argument throws because of the !! operator.
        return fragment!!.getTAG() == TAG
    }

    override fun updateUi() {
        updateStateUi()
        updateBindsUi()
    }

    /**
     * Each control gets both flags, so a disabled control ignores input and is also skipped by
     * D-pad focus navigation.
     */
    override fun setEnabled(enabled: Boolean) {
        coolingBtn.isEnabled = enabled
        heatingBtn.isEnabled = enabled
        turboScenarioBtn.isEnabled = enabled
        fanFastBtn.isEnabled = enabled
        fanMediumBtn.isEnabled = enabled
        fanSlowBtn.isEnabled = enabled
        fanAutoBtn.isEnabled = enabled
        seekArc.isEnabled = enabled
        increaseBtn.isEnabled = enabled
        decreaseBtn.isEnabled = enabled

        coolingBtn.isFocusable = enabled
        heatingBtn.isFocusable = enabled
        turboScenarioBtn.isFocusable = enabled
        fanFastBtn.isFocusable = enabled
        fanMediumBtn.isFocusable = enabled
        fanSlowBtn.isFocusable = enabled
        fanAutoBtn.isFocusable = enabled
        seekArc.isFocusable = enabled
        increaseBtn.isFocusable = enabled
        decreaseBtn.isFocusable = enabled
    }

    override fun updateStateUi() {
        if(thermostat != null){
            turboScenarioBtn.isSelected = thermostat?.isTurbo() == true
            fanAutoBtn.isSelected = thermostat?.getFanSetting() == FanSetting.AUTO
            fanSlowBtn.isSelected = thermostat?.getFanSetting() == FanSetting.SPEED_1
            fanMediumBtn.isSelected = thermostat?.getFanSetting() == FanSetting.SPEED_2
            fanFastBtn.isSelected = thermostat?.getFanSetting() == FanSetting.SPEED_3
            manualScenarioBtn.isSelected = !(thermostat?.isTurbo() == true)
            turboScenarioBtn.isSelected = thermostat?.isTurbo() == true
            if (thermostat?.getSetpoint() != null){
                val setpoint = thermostat?.getSetpoint()!!
                seekArc.setPointValue(setpoint.toFloat())
                // Example: a setpoint of 16.2 gives |16.2 - 16| = 0.2 < 0.5, so minus is disabled.
                // A setpoint of 16.5 gives exactly 0.5, falls to the else branch and enables both.
                // Each limit branch touches one button only, so the other keeps its previous
                // state.
                if (abs(setpoint-16) < 0.5){
                    decreaseBtn.setEnabled(false)
                }else if (abs(setpoint-32) < 0.5){
                    increaseBtn.setEnabled(false)
                }else{
                    increaseBtn.setEnabled(true)
                    decreaseBtn.setEnabled(true)
                }
            }
            if(thermostat?.getTemperature() != null){
                val temperature = thermostat?.getTemperature()!!
                seekArc.setCurrentValue(temperature.toFloat())
            }
            if(thermostat?.getMode() != null){
                val mode = thermostat?.getMode()
                coolingBtn.isSelected = mode == Mode.COOLING
                heatingBtn.isSelected = mode == Mode.HEATING
            }
            // A NullPointerException anywhere in this block is printed and swallowed, leaving the
            // controls in whatever state they had reached.
            try{
                // setEnabled overwrites the per-limit states set above with editNameEnabled for
                // every control it lists.
                setEnabled(editNameEnabled)
                // The limits still apply after the enabled state is set.
                val limitSetpoint = thermostat?.getSetpoint()
                if (limitSetpoint != null && abs(limitSetpoint-16) < 0.5) decreaseBtn.setEnabled(false)
                if (limitSetpoint != null && abs(limitSetpoint-32) < 0.5) increaseBtn.setEnabled(false)
            }catch (e: NullPointerException){
                e.printStackTrace()
            }
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // A new subject tag is built for each key event and passed with the setpoint change.
        val subjectTag = Utilities.createSubjectTag(SubjectType.GATEWAY, null)
        if(v.id == R.id.temperature_increase) {
            // Only the D-pad centre key acts. Other keys return false so focus navigation between
            // controls keeps working.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if(changeTemperature){
                    changeTemperature = false
                    clickHandler.postDelayed(clickRunnable, 400)
                    cyclesRan++
                    if(thermostat?.getSetpoint() != null){
                        val setpoint = thermostat?.getSetpoint()!!
                        seekArc.setPointValue((setpoint + 0.5).toFloat())
                    }
                    if(thermostat?.getSetpoint() != null){
                        val setpoint = thermostat?.getSetpoint()!!
                        thermostat?.changeSetpoint(setpoint + 0.5,subjectTag)
                    }
                }
                // A throttled press is consumed too, so it does not reach other handlers.
                return true
            } else if(event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                cyclesRan = 0
                return true
            }else
                return false
        }else if(v.id == R.id.temperature_decrease) {
            // Mirrors the increase branch with a step of -0.5. The 16 limit likewise rests only on
            // the disabled button.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if(changeTemperature){
                    changeTemperature = false
                    clickHandler.postDelayed(clickRunnable, 400)
                    cyclesRan++
                    if(thermostat?.getSetpoint() != null){
                        val setpoint = thermostat?.getSetpoint()!!
                        // Example: a setpoint of 21.0 puts the arc at 20.5 and sends
                        // changeSetpoint(20.5).
                        seekArc.setPointValue((setpoint - 0.5).toFloat())
                    }
                    if(thermostat?.getSetpoint() != null){
                        val setpoint = thermostat?.getSetpoint()!!
                        thermostat?.changeSetpoint(setpoint - 0.5,subjectTag)
                    }
                }
                return true
            }else if(event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                cyclesRan = 0
                return true
            }else
                return false
        }
        // Any other view leaves the event unhandled.
        return false
    }

    override fun onClick(view: View?) {
        val subjectTag = Utilities.createSubjectTag(SubjectType.GATEWAY, null)
        // With no thermostat a click does nothing and the screen is not refreshed.
        if(thermostat != null){
            when (view?.id) {
                R.id.cooling -> {
                    // Each changeState call here passes exactly one non-null value, the mode or
                    // the fan setting, plus the subject tag.
                    thermostat?.changeState(null, Mode.COOLING, null, null, null, subjectTag)
                }
                R.id.heating -> {
                    thermostat?.changeState(null, Mode.HEATING, null, null, null, subjectTag)
                }
                R.id.turboScenario -> {
                    // Turbo and manual use enableTurbo rather than changeState; updateStateUi
                    // selects exactly one of the two buttons, depending on isTurbo.
                    thermostat?.enableTurbo(true, subjectTag)
                }
                R.id.normalScenario -> {
                    thermostat?.enableTurbo(false, subjectTag)
                }
                R.id.autoSpeed -> {
                    thermostat?.changeState(null, null, FanSetting.AUTO, null, null, subjectTag)
                }
                R.id.slowSpeed -> {
                    thermostat?.changeState(null, null, FanSetting.SPEED_1, null, null, subjectTag)
                }
                R.id.mediumSpeed -> {
                    thermostat?.changeState(null, null, FanSetting.SPEED_2, null, null, subjectTag)
                }
                R.id.fastSpeed -> {
                    thermostat?.changeState(null, null, FanSetting.SPEED_3, null, null, subjectTag)
                }
            }
            // Refreshes right after the command, reading the state back from the thermostat object
            // instead of assuming the command took effect.
            updateUi()
        }
    }
}
