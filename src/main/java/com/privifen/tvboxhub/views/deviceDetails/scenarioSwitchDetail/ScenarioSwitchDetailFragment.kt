/*
 * Shows the detail screen of a four-pole scenario switch device. Each pole's icon and label are
 * tinted with that pole's LED color and titled with its scenario name, and tapping a pole asks the
 * core service's scenario manager to activate that pole's scenario id. The device is cast from the
 * base class in onCreate and the views are looked up in onViewCreated; updateStateUi then fills
 * them from the device, so poles show content only once both steps have run. A switch mirrors the
 * device's result-sound flag and writes changes back to it.
 */
package com.privifen.tvboxhub.views.deviceDetails.scenarioSwitchDetail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat

import butterknife.ButterKnife

import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.sharedMem.ProfileManager
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment

/**
 * The fragment is its own listener: for clicks on all four pole layouts and for check changes on
 * the result-sound switch.
 */
class ScenarioSwitchDetailFragment : BasicDeviceDetailFragment(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * The view fields are filled by initUi and stay null until onViewCreated, so every use goes
     * through safe calls.
     */
    var firstPoleIv: ImageView? = null
    var secondPoleIv: ImageView? = null
    var thirdPoleIv: ImageView? = null
    var fourthPoleIv: ImageView? = null

    var firstPoleTv: FontTextView? = null
    var secondPoleTv: FontTextView? = null
    var thirdPoleTv: FontTextView? = null
    var fourthPoleTv: FontTextView? = null

    var firstPoleLayout: RelativeLayout? = null
    var secondPoleLayout: RelativeLayout? = null
    var thirdPoleLayout: RelativeLayout? = null
    var fourthPoleLayout: RelativeLayout? = null

    /**
     * Assigned in onCreate from the base class's device; the cast throws if that device is not a
     * ScenarioSwitchDevice.
     */
    var scenarioSwitchDevice: ScenarioSwitchDevice? = null

    var resultSoundSwitch: SwitchCompat? = null

    /**
     * Two fragments count as equal when their TAGs match, whatever else differs; a null argument
     * throws because of the non-null assertion.
     */
    override fun equals(fragment: BaseFragment?): Boolean {
        return fragment!!.getTAG() == TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scenarioSwitchDevice = device as ScenarioSwitchDevice
        Log.d(TAG, "onCreate: ")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scenario_switch_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Butter Knife binding and the base initializeView run before initUi, so the findViewById
        // lookups there set the fields last.
        ButterKnife.bind(this, view)
        initializeView()
        initUi(view)
        Log.d(TAG, "onViewCreated: ")
    }

    override fun updateUi() {
        Log.d(TAG, "updateUi: ")
        updateStateUi()
    }

    /**
     * A pole with a scenario gets its configured LED color, for example a color value of 3 maps to
     * titan_switch_led_color_3. A pole without one is grayed and given the placeholder title. Both
     * branches leave the layout enabled and focusable, so an empty pole can still be tapped. The
     * non-null assertions throw if the fragment has no context.
     */
    fun initPole(layout: RelativeLayout?, poleIv: ImageView?, poleTv: FontTextView?, scenarioObject: ScenarioObject?, switchColor: TitanSwitchColor) {
        Log.d(TAG, "initPole: ${scenarioObject?.name}, ${switchColor.value}")
        if (scenarioObject != null) {
            layout?.isEnabled = true
            layout?.isFocusable = true
            poleIv?.setColorFilter(context?.getColor(resolveColor(switchColor.value))!!)
            poleTv?.setTextColor(context?.getColor(resolveColor(switchColor.value))!!)
            poleTv?.text = scenarioObject.name
        } else {
            layout?.isEnabled = true
            layout?.isFocusable = true
            poleIv?.setColorFilter(context?.getColor(R.color.disabled_color)!!)
            poleTv?.setTextColor(context?.getColor(R.color.disabled_color)!!)
            poleTv?.setText(R.string.scenario_switch_null_title)
        }
    }

    fun initUi(view: View?) {
        fourthPoleLayout = view?.findViewById(R.id.fourth_pole_switch_layout)
        thirdPoleLayout = view?.findViewById(R.id.third_pole_switch_layout)
        secondPoleLayout = view?.findViewById(R.id.second_pole_switch_layout)
        firstPoleLayout = view?.findViewById(R.id.first_pole_switch_layout)

        fourthPoleTv = view?.findViewById(R.id.fourth_pole_switch_state_tv)
        thirdPoleTv = view?.findViewById(R.id.third_pole_switch_state_tv)
        secondPoleTv = view?.findViewById(R.id.second_pole_switch_state_tv)
        firstPoleTv = view?.findViewById(R.id.first_pole_switch_state_tv)

        fourthPoleIv = view?.findViewById(R.id.fourth_pole_switch_state_iv)
        thirdPoleIv = view?.findViewById(R.id.third_pole_switch_state_iv)
        secondPoleIv = view?.findViewById(R.id.second_pole_switch_state_iv)
        firstPoleIv = view?.findViewById(R.id.first_pole_switch_state_iv)

        resultSoundSwitch = view?.findViewById(R.id.result_sound_switch)
        resultSoundSwitch?.setOnCheckedChangeListener(this)

        firstPoleLayout?.setOnClickListener(this)
        secondPoleLayout?.setOnClickListener(this)
        thirdPoleLayout?.setOnClickListener(this)
        fourthPoleLayout?.setOnClickListener(this)
    }

    /**
     * Toggles whether the poles can be clicked but always clears focusability; the next initPole
     * call makes them focusable again.
     */
    override fun setEnabled(enabled: Boolean) {
        firstPoleLayout?.isEnabled = enabled
        firstPoleLayout?.isFocusable = false
        secondPoleLayout?.isEnabled = enabled
        secondPoleLayout?.isFocusable = false
        thirdPoleLayout?.isEnabled = enabled
        thirdPoleLayout?.isFocusable = false
        fourthPoleLayout?.isEnabled = enabled
        fourthPoleLayout?.isFocusable = false
    }

    override fun updateStateUi() {
        Log.d(TAG, "updateStateUi: ")
        // Each pole is refreshed in its own null check on the device, with its matching scenario
        // object and switch color.
        scenarioSwitchDevice?.let {
            initPole(firstPoleLayout, firstPoleIv, firstPoleTv, it.scenarioObj1, it.switchColor1)
        }
        scenarioSwitchDevice?.let {
            initPole(secondPoleLayout, secondPoleIv, secondPoleTv, it.scenarioObj2, it.switchColor2)
        }
        scenarioSwitchDevice?.let {
            initPole(thirdPoleLayout, thirdPoleIv, thirdPoleTv, it.scenarioObj3, it.switchColor3)
        }
        scenarioSwitchDevice?.let {
            initPole(fourthPoleLayout, fourthPoleIv, fourthPoleTv, it.scenarioObj4, it.switchColor4)
        }
        // Only a value of exactly true checks the switch. Changing isChecked here fires
        // onCheckedChanged, which sends the same value back through enableResultSound.
        resultSoundSwitch?.isChecked = scenarioSwitchDevice?.switchResultSound == true
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only the result-sound switch is handled; the new state is sent along with a subject tag
        // built from the gateway subject type and the current profile.
        if (buttonView?.id == resultSoundSwitch?.id) {
            scenarioSwitchDevice?.enableResultSound(isChecked, Utilities.createSubjectTag(SubjectType.GATEWAY, ProfileManager.getInstance(activity)))
        }
    }

    override fun onClick(v: View?) {
        // Without a core service, taps are ignored.
        if (coreService == null) return
        // The tapped view is matched to a pole by comparing view ids; each branch activates the
        // scenario id stored for that pole, using the gateway subject type.
        if (v?.id == firstPoleLayout?.id) {
            scenarioSwitchDevice?.let {
                coreService.scenarioManager.activateScenario(it.scenarioId1, SubjectType.GATEWAY, null)
            }
        } else if (v?.id == secondPoleLayout?.id) {
            scenarioSwitchDevice?.let {
                coreService.scenarioManager.activateScenario(it.scenarioId2, SubjectType.GATEWAY, null)
            }
        } else if (v?.id == thirdPoleLayout?.id) {
            scenarioSwitchDevice?.let {
                coreService.scenarioManager.activateScenario(it.scenarioId3, SubjectType.GATEWAY, null)
            }
        } else if (v?.id == fourthPoleLayout?.id) {
            scenarioSwitchDevice?.let {
                coreService.scenarioManager.activateScenario(it.scenarioId4, SubjectType.GATEWAY, null)
            }
        }
    }

    /**
     * Color values 0 through 11 map to the matching LED color resources; any other value falls
     * back to the disabled color.
     */
    private fun resolveColor(colorId: Int) = when (colorId) {
        0 -> R.color.titan_switch_led_color_0
        1 -> R.color.titan_switch_led_color_1
        2 -> R.color.titan_switch_led_color_2
        3 -> R.color.titan_switch_led_color_3
        4 -> R.color.titan_switch_led_color_4
        5 -> R.color.titan_switch_led_color_5
        6 -> R.color.titan_switch_led_color_6
        7 -> R.color.titan_switch_led_color_7
        8 -> R.color.titan_switch_led_color_8
        9 -> R.color.titan_switch_led_color_9
        10 -> R.color.titan_switch_led_color_10
        11 -> R.color.titan_switch_led_color_11
        else -> R.color.disabled_color
    }

    companion object {
        /**
         * Serves as the log tag and as the key that equals compares.
         */
        private const val TAG = "ScenarioSwitchDetailFra"
    }

}
