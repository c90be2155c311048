/*
 * Shows a four-channel Wi-Fi relay on a detail screen and lets the user switch each channel.
 * onCreate caches the inherited device as a RelayWifiDevice. onViewCreated looks up each channel's
 * layout, state text and icon, and makes the fragment the click listener for all four layouts. A
 * tap toggles the matching channel on the relay. updateUi redraws the connection state, the on/off
 * state and the channel names through base-class helpers, and setOnStateImage and setOffStateImage
 * supply the drawable for channel positions 0 to 3. All channel views are nullable fields, so each
 * UI step quietly skips any view that was not found.
 */
package com.privifen.tvboxhub.views.deviceDetails.relayDetail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import butterknife.ButterKnife
import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment

class RelayDetailFragment : BasicDeviceDetailFragment(), View.OnClickListener {

    var firstChannelIv: ImageView? = null
    var secondChannelIv: ImageView? = null
    var thirdChannelIv: ImageView? = null
    var fourthChannelIv: ImageView? = null

    var firstChannelTv: FontTextView? = null
    var secondChannelTv: FontTextView? = null
    var thirdChannelTv: FontTextView? = null
    var fourthChannelTv: FontTextView? = null

    var firstChannelLayout: RelativeLayout? = null
    var secondChannelLayout: RelativeLayout? = null
    var thirdChannelLayout: RelativeLayout? = null
    var fourthChannelLayout: RelativeLayout? = null

    /**
     * Set in onCreate and null before that; the toggles in onClick use safe calls, so taps do
     * nothing while it is null.
     */
    var relay: RelayWifiDevice?=null

    companion object {
        private const val TAG:String = "RelayDetailFragment"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val device: HomeDevice? = device
        // The cast throws if device is null or not a RelayWifiDevice, so this fragment must only
        // be shown for a relay device.
        relay = device as RelayWifiDevice
        Log.d(TAG, "onCreate: ")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_relay_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // initUi fills the nullable channel fields; until it runs, updateStateUi and setEnabled
        // skip every channel view through safe calls.
        initUi(view)
        initializeView()
        Log.d(TAG, "onViewCreated: ")
    }

    private fun initUi(view: View?) {
        fourthChannelLayout = view?.findViewById(R.id.fourth_Channel_layout)
        thirdChannelLayout = view?.findViewById(R.id.third_Channel_layout)
        secondChannelLayout = view?.findViewById(R.id.second_Channel_layout)
        firstChannelLayout = view?.findViewById(R.id.first_Channel_layout)


        fourthChannelTv = view?.findViewById(R.id.fourth_Channel_state_tv)
        thirdChannelTv = view?.findViewById(R.id.third_Channel_state_tv)
        secondChannelTv = view?.findViewById(R.id.second_Channel_state_tv)
        firstChannelTv = view?.findViewById(R.id.first_Channel_state_tv)


        fourthChannelIv = view?.findViewById(R.id.fourth_Channel_state_iv)
        thirdChannelIv = view?.findViewById(R.id.third_Channel_state_iv)
        secondChannelIv = view?.findViewById(R.id.second_Channel_state_iv)
        firstChannelIv = view?.findViewById(R.id.first_Channel_state_iv)

        // One listener serves all four layouts, and onClick tells them apart by view id.
        firstChannelLayout?.setOnClickListener(this)
        secondChannelLayout?.setOnClickListener(this)
        thirdChannelLayout?.setOnClickListener(this)
        fourthChannelLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            // Each check compares the tapped view's id with one layout's id and skips a layout
            // that is still null. The subject tag passed to every toggle is built from
            // SubjectType.GATEWAY with null as its second argument.
            if (firstChannelLayout != null && v.id == firstChannelLayout!!.id) {
                relay?.toggleFirstChannel(Utilities.createSubjectTag(SubjectType.GATEWAY,null))
            }
            if (secondChannelLayout != null && v.id == secondChannelLayout!!.id) {
                relay?.toggleSecondChannel(Utilities.createSubjectTag(SubjectType.GATEWAY,null))
            }
            if (thirdChannelLayout != null && v.id == thirdChannelLayout!!.id) {
                relay?.toggleThirdChannel(Utilities.createSubjectTag(SubjectType.GATEWAY,null))
            }

            if (fourthChannelLayout != null && v.id == fourthChannelLayout!!.id) {
                relay?.toggleFourthChannel(Utilities.createSubjectTag(SubjectType.GATEWAY,null))
            }
        }
    }

    override fun equals(fragment: BaseFragment?): Boolean {
        // Two fragments count as equal when their TAG strings match; a null argument throws
        // through the !! operator.
        return fragment!!.getTAG() == TAG
    }

    override fun updateUi() {
        // The connection and channel state is redrawn before the binds.
        updateStateUi()
        updateBindsUi()
    }

    override fun setEnabled(enabled: Boolean) {
        // Enabled and focusable are set together, so a disabled channel also drops out of focus
        // navigation, not just out of clicks.
        firstChannelLayout?.isEnabled = enabled
        firstChannelLayout?.isFocusable = enabled
        secondChannelLayout?.isEnabled = enabled
        secondChannelLayout?.isFocusable = enabled
        thirdChannelLayout?.isEnabled = enabled
        thirdChannelLayout?.isFocusable = enabled
        fourthChannelLayout?.isEnabled = enabled
        fourthChannelLayout?.isFocusable = enabled

    }

    override fun updateStateUi() {
        // All four channels get the same connected flag. For example, any state other than
        // CONNECTED passes false to every channel.
        setConnectionStateViews(device.connectionState == ConnectionState.CONNECTED, firstChannelTv, firstChannelIv, firstChannelLayout)
        setConnectionStateViews(device.connectionState == ConnectionState.CONNECTED, secondChannelTv, secondChannelIv, secondChannelLayout)
        setConnectionStateViews(device.connectionState == ConnectionState.CONNECTED, thirdChannelTv, thirdChannelIv, thirdChannelLayout)
        setConnectionStateViews(device.connectionState == ConnectionState.CONNECTED, fourthChannelTv, fourthChannelIv, fourthChannelLayout)

        // The device is cast again on each update instead of reading the cached relay field, so
        // the redraw reads the current device object.
        val relay = device as RelayWifiDevice


        // The index arguments 0 to 3 match the when branches in setOnStateImage and
        // setOffStateImage. channelNamingEnable is shared by all four channels, while each channel
        // passes its own name.
        setStateViews(relay.getChannel1() == PoleSwitchState.ON, firstChannelTv, firstChannelIv, 0,relay.channelNamingEnable, relay.channelName1)
        setStateViews(relay.getChannel2() == PoleSwitchState.ON, secondChannelTv, secondChannelIv, 1,relay.channelNamingEnable,relay.channelName2)
        setStateViews(relay.getChannel3() == PoleSwitchState.ON, thirdChannelTv, thirdChannelIv, 2,relay.channelNamingEnable,relay.channelName3)
        setStateViews(relay.getChannel4() == PoleSwitchState.ON, fourthChannelTv, fourthChannelIv, 3,relay.channelNamingEnable,relay.channelName4)
        // Editing-name mode decides whether the channels can be tapped. A NullPointerException
        // here is printed and swallowed, so the state redraw above still stands.
        try {
            setEnabled(editNameEnabled)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * A position outside 0 to 3 matches no branch and leaves the image unchanged.
     */
    override fun setOnStateImage(imageView: ImageView, position: Int) {
        when (position) {
            0 -> imageView.setImageResource(R.drawable.ic_relay_channel1_on)
            1 -> imageView.setImageResource(R.drawable.ic_relay_channel2_on)
            2 -> imageView.setImageResource(R.drawable.ic_relay_channel3_on)
            3 -> imageView.setImageResource(R.drawable.ic_relay_channel4_on)
        }
    }

    /**
     * Mirrors setOnStateImage with the off drawables, using the same position indexes.
     */
    override fun setOffStateImage(imageView: ImageView, position: Int) {
        when (position) {
            0 -> imageView.setImageResource(R.drawable.ic_relay_channel1_off)
            1 -> imageView.setImageResource(R.drawable.ic_relay_channel2_off)
            2 -> imageView.setImageResource(R.drawable.ic_relay_channel3_off)
            3 -> imageView.setImageResource(R.drawable.ic_relay_channel4_off)
        }
    }
}
