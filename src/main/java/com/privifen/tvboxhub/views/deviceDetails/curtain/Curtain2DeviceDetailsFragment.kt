/*
 * Shows a detail screen for a curtain device with one or two poles, where the user can open, close
 * or cancel each pole's movement. onCreate casts the device and builds the timeout runnables and
 * Handler; onViewCreated then looks up the views and calls bindToService. onClick sends a command
 * to the CurtainDevice, schedules a one-second timeout that swaps the cancel hint for dilating
 * dots, and redraws through updateStateUi. updateStateUi reads connection state and each pole's
 * state1 or state2: OPEN and CLOSE show a blinking loading layout, while IDLE brings the open and
 * close buttons back.
 */
package com.privifen.tvboxhub.views.deviceDetails.curtain

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import butterknife.ButterKnife

import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.base.BaseFragment
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

/**
 * Two fragments count as equal when their getTAG values match, whatever else differs between them.
 */
class Curtain2DeviceDetailsFragment : BasicDeviceDetailFragment(), View.OnClickListener {
    internal val TAG = "Curtain2DeviceDetails"

    /**
     * The first pole's open and close icons and labels, set by initView and toggled together by
     * setEnabled.
     */
    var firstPoleOpenIv: ImageView? = null
    var firstPoleCloseIv: ImageView? = null
    var firstPoleOpenTv: FontTextView? = null
    var firstPoleCloseTv: FontTextView? = null

    /**
     * The first pole's containers: the whole pole, its two button layouts, and the loading layout
     * that stands in for both buttons while the pole moves.
     */
    var firstPoleLayout: RelativeLayout? = null
    var firstPoleOpenLayout: RelativeLayout? = null
    var firstPoleCloseLayout: RelativeLayout? = null
    var firstPoleLoadingLayout: RelativeLayout? = null

    /**
     * Parts of the first pole's loading layout: the icon and title set per direction, the cancel
     * hint, and the dots that replace the hint after the timeout.
     */
    var firstPoleLoadingIV: ImageView? = null
    var firstPoleClickToCancelTv: FontTextView? = null
    var firstPoleTimeoutDd: DilatingDotsProgressBar? = null
    var firstPoleLoadingTv: FontTextView? = null

    /**
     * Second-pole views, mirroring the first pole's fields and filled from the pole_2 and state_2
     * ids.
     */
    var secondPoleOpenIv: ImageView? = null
    var secondPoleCloseIv: ImageView? = null
    var secondPoleOpenTv: FontTextView? = null
    var secondPoleCloseTv: FontTextView? = null

    var secondPoleLayout: RelativeLayout? = null
    var secondPoleOpenLayout: RelativeLayout? = null
    var secondPoleCloseLayout: RelativeLayout? = null
    var secondPoleLoadingLayout: RelativeLayout? = null

    var secondPoleLoadingIv: ImageView? = null
    var secondPoleClickToCancelTv: FontTextView? = null
    var secondPoleTimeoutDd: DilatingDotsProgressBar? = null
    var secondPoleLoadingTv: FontTextView? = null

    /**
     * Each pole has its own animation instance, so one pole's blink can be cleared without
     * stopping the other.
     */
    var firstPoleAlphaAnimation: AlphaAnimation? = null

    var secondPoleAlphaAnimation: AlphaAnimation? = null
    /**
     * Holds the same object as device, cast once in onCreate so curtain-specific calls need no
     * cast later.
     */
    var curtainDevice: CurtainDevice? = null

    /**
     * Timeout runnables built in onCreate and posted from onClick; each one touches only its own
     * pole's hint and dots.
     */
    var firstPoleResponseTimeOutCounter: Runnable? = null
    var secondPoleResponseTimeOutCounter: Runnable? = null
    var handler: Handler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_curtain_detail, container, false)
    }

    /**
     * The parameter is a BaseFragment, so this overloads the method from BaseFragment and does not
     * replace Any.equals.
     */
    override fun equals(fragment: BaseFragment): Boolean {
        return fragment.getTAG() == getTAG()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if device is not a CurtainDevice, so this fragment
        // must only be opened for curtain devices.
        this.curtainDevice = this.device as CurtainDevice

        // Shown when the first pole has not responded shortly after a command
        this.firstPoleResponseTimeOutCounter = Runnable {
            this.firstPoleClickToCancelTv?.visibility = View.GONE
            this.firstPoleTimeoutDd?.apply {
                this.visibility = View.VISIBLE
                this.showNow()
            }
        }

        // Shown when the second pole has not responded shortly after a command
        this.secondPoleResponseTimeOutCounter = Runnable {
            this.secondPoleClickToCancelTv?.visibility = View.GONE
            this.secondPoleTimeoutDd?.apply {
                this.visibility = View.VISIBLE
                this.showNow()
            }
        }

        // A no-argument Handler is tied to the Looper of the thread that runs onCreate, which for
        // a fragment is the main thread.
        this.handler = Handler()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs after ButterKnife.bind and before bindToService, so every view field is
        // set by the time the service binding is requested.
        ButterKnife.bind(this, view)
        this.initView(view)
        bindToService()
    }

    /**
     * Refreshes state first and bindings second; both are overrides whose combined effect is the
     * full screen redraw.
     */
    override fun updateUi() {
        updateStateUi()
        updateBindsUi()
    }

    /**
     * Enabled and focusable are switched together, so a disabled control can neither be clicked
     * nor take focus during key navigation. The calls use safe calls, so this is harmless before
     * initView has run.
     */
    override fun setEnabled(enabled: Boolean) {
        firstPoleCloseIv?.isEnabled = enabled
        firstPoleCloseIv?.isFocusable = enabled

        firstPoleOpenIv?.isEnabled = enabled
        firstPoleOpenIv?.isFocusable = enabled

        secondPoleOpenIv?.isEnabled = enabled
        secondPoleOpenIv?.isFocusable = enabled

        secondPoleCloseIv?.isEnabled = enabled
        secondPoleCloseIv?.isFocusable = enabled

        firstPoleCloseTv?.isEnabled = enabled
        firstPoleCloseTv?.isFocusable = enabled

        firstPoleOpenTv?.isEnabled = enabled
        firstPoleOpenTv?.isFocusable = enabled

        secondPoleOpenTv?.isEnabled = enabled
        secondPoleOpenTv?.isFocusable = enabled

        secondPoleCloseTv?.isEnabled = enabled
        secondPoleCloseTv?.isFocusable = enabled

        firstPoleLayout?.apply {
            this.isEnabled = enabled
            this.isFocusable = enabled
        }

        secondPoleLayout?.apply {
            this.isEnabled = enabled
            this.isFocusable = enabled
        }
    }

    /**
     * Must run on the inflated fragment_curtain_detail layout. Each findViewById call fills a
     * nullable field, and an id that is missing from the layout leaves its field null rather than
     * failing.
     */
    fun initView(view: View) {
        // Pole 1 Items
        this.firstPoleOpenIv = view.findViewById(R.id.pole_1_open_switch_state_iv)
        this.firstPoleCloseIv = view.findViewById(R.id.pole_1_close_switch_state_iv)

        this.firstPoleOpenTv = view.findViewById(R.id.pole_1_open_switch_state_tv)
        this.firstPoleCloseTv = view.findViewById(R.id.pole_1_close_switch_state_tv)

        this.firstPoleOpenLayout = view.findViewById(R.id.pole_1_open_switch_layout)
        this.firstPoleCloseLayout = view.findViewById(R.id.pole_1_close_switch_layout)

        this.firstPoleLayout = view.findViewById(R.id.pole_1_layout)
        this.firstPoleLoadingLayout = view.findViewById(R.id.pole_1_loading_layout)

        this.firstPoleLoadingIV = view.findViewById(R.id.state_1_loading_iv)
        this.firstPoleLoadingTv = view.findViewById(R.id.state_1_loading_title_tv)
        this.firstPoleClickToCancelTv = view.findViewById(R.id.stop_txt_1)
        this.firstPoleTimeoutDd = view.findViewById(R.id.state_1_dilating_pb)

        // Blinking animation for the first pole's loading layout
        this.firstPoleAlphaAnimation = AlphaAnimation(1f, 0.4f)
        this.firstPoleAlphaAnimation?.duration = 2000
        this.firstPoleAlphaAnimation?.repeatMode = Animation.RESTART
        this.firstPoleAlphaAnimation?.repeatCount = Animation.INFINITE

        // Pole 2 Items
        this.secondPoleOpenIv = view.findViewById(R.id.pole_2_open_switch_state_iv)
        this.secondPoleCloseIv = view.findViewById(R.id.pole_2_close_switch_state_iv)

        this.secondPoleOpenTv = view.findViewById(R.id.pole_2_open_switch_state_tv)
        this.secondPoleCloseTv = view.findViewById(R.id.pole_2_close_switch_state_tv)

        this.secondPoleOpenLayout = view.findViewById(R.id.pole_2_open_switch_layout)
        this.secondPoleCloseLayout = view.findViewById(R.id.pole_2_close_switch_layout)

        this.secondPoleLayout = view.findViewById(R.id.pole_2_layout)
        this.secondPoleLoadingLayout = view.findViewById(R.id.pole_2_loading_layout)

        this.secondPoleLoadingIv = view.findViewById(R.id.state_2_loading_iv)
        this.secondPoleClickToCancelTv = view.findViewById(R.id.stop_txt_2)
        this.secondPoleTimeoutDd = view.findViewById(R.id.state_2_dilating_pb)
        this.secondPoleLoadingTv = view.findViewById(R.id.state_2_loading_title_tv)

        // Blinking animation for the second pole's loading layout
        this.secondPoleAlphaAnimation = AlphaAnimation(1f, 0.4f)
        this.secondPoleAlphaAnimation?.repeatCount = Animation.INFINITE
        this.secondPoleAlphaAnimation?.repeatMode = Animation.RESTART
        this.secondPoleAlphaAnimation?.duration = 2000

        // One listener serves all six layouts, and onClick tells them apart by view id. Each
        // pole's loading layout is clickable so that tapping it during a move sends a cancel.
        this.firstPoleCloseLayout?.setOnClickListener(this)
        this.firstPoleOpenLayout?.setOnClickListener(this)
        this.firstPoleLoadingLayout?.setOnClickListener(this)
        this.secondPoleCloseLayout?.setOnClickListener(this)
        this.secondPoleOpenLayout?.setOnClickListener(this)
        this.secondPoleLoadingLayout?.setOnClickListener(this)

        // The !! throws a NullPointerException if curtainDevice or usingBothPoles is null. A
        // single-pole device gets the whole second pole removed from the layout with GONE.
        secondPoleLayout?.visibility =
            if (curtainDevice?.usingBothPoles!!) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Maps the first pole's CurtainState onto its views. OPEN and CLOSE differ only in title and
     * icon, and any other state value leaves the views untouched.
     */
    private fun setFirstPoleStateLayout(curtainState: CurtainState) {
        when (curtainState) {
            CurtainState.CLOSE -> {
                this.firstPoleOpenLayout?.visibility = View.GONE
                this.firstPoleCloseLayout?.visibility = View.GONE

                this.firstPoleLoadingLayout?.visibility = View.VISIBLE
                this.firstPoleLoadingTv?.setText(R.string.curtain_closing)
                this.firstPoleLoadingIV?.setImageResource(R.drawable.ic_curtain_1_closed)
                // The black tint is applied only while the fragment has a context, so a call made
                // after detach still sets the image but skips the tint.
                this.context?.let {
                    this.firstPoleLoadingIV?.setColorFilter(
                        ContextCompat.getColor(it, R.color.black),
                        PorterDuff.Mode.SRC_IN)
                }

                // Starting the animation on each OPEN or CLOSE update restarts the blink from full
                // opacity.
                this.firstPoleLoadingLayout?.startAnimation(firstPoleAlphaAnimation)
            }
            CurtainState.OPEN -> {
                this.firstPoleOpenLayout?.visibility = View.GONE
                this.firstPoleCloseLayout?.visibility = View.GONE

                this.firstPoleLoadingLayout?.visibility = View.VISIBLE
                this.firstPoleLoadingTv?.setText(R.string.curtain_opening)
                this.firstPoleLoadingIV?.setImageResource(R.drawable.ic_curtain_1_opened)

                this.context?.apply {
                    this@Curtain2DeviceDetailsFragment.firstPoleLoadingIV?.setColorFilter(
                        ContextCompat.getColor(this, R.color.black),
                        PorterDuff.Mode.SRC_IN)
                }
                this.firstPoleLoadingLayout?.startAnimation(firstPoleAlphaAnimation)
            }
            // IDLE brings back the open and close buttons and the cancel hint, and stops the blink and
            // the timeout dots.
            CurtainState.IDLE -> {
                this.firstPoleCloseLayout?.visibility = View.VISIBLE

                this.firstPoleOpenLayout?.visibility = View.VISIBLE

                this.firstPoleLoadingLayout?.visibility = View.GONE
                this.firstPoleLoadingLayout?.clearAnimation()

                this.firstPoleResponseTimeOutCounter?.let { this.handler?.removeCallbacks(it) }
                this.firstPoleClickToCancelTv?.visibility = View.VISIBLE
                this.firstPoleTimeoutDd?.hideNow()
            }
            else -> Unit
        }
    }

    /**
     * Same mapping as setFirstPoleStateLayout, but for the second pole with the curtain_2 icons.
     * Other CurtainState values are ignored here too.
     */
    private fun setSecondPoleStateLayout(curtainState: CurtainState) {
        when (curtainState) {
            CurtainState.CLOSE -> {
                this.secondPoleOpenLayout?.visibility = View.GONE
                this.secondPoleCloseLayout?.visibility = View.GONE

                this.secondPoleLoadingLayout?.visibility = View.VISIBLE
                this.secondPoleLoadingTv?.setText(R.string.curtain_closing)
                this.secondPoleLoadingIv?.setImageResource(R.drawable.ic_curtain_2_closed)

                this.context?.apply {
                    this@Curtain2DeviceDetailsFragment.secondPoleLoadingIv?.setColorFilter(
                        ContextCompat.getColor(this, R.color.black),
                        PorterDuff.Mode.SRC_IN)
                }
                // Uses the second pole's own animation, so clearing the first pole's blink on IDLE
                // leaves this one running.
                this.secondPoleLoadingLayout?.startAnimation(secondPoleAlphaAnimation)
            }
            CurtainState.OPEN -> {
                this.secondPoleOpenLayout?.visibility = View.GONE
                this.secondPoleCloseLayout?.visibility = View.GONE

                this.secondPoleLoadingLayout?.visibility = View.VISIBLE
                this.secondPoleLoadingTv?.setText(R.string.curtain_opening)
                this.secondPoleLoadingIv?.setImageResource(R.drawable.ic_curtain_2_opened)

                this.context?.apply {
                    this@Curtain2DeviceDetailsFragment.secondPoleLoadingIv?.setColorFilter(
                        ContextCompat.getColor(this, R.color.black),
                        PorterDuff.Mode.SRC_IN)
                }
                secondPoleLoadingLayout?.startAnimation(secondPoleAlphaAnimation)
            }
            CurtainState.IDLE -> {
                this.secondPoleOpenLayout?.visibility = View.VISIBLE

                this.secondPoleCloseLayout?.visibility = View.VISIBLE

                this.secondPoleLoadingLayout?.visibility = View.GONE
                // clearAnimation is needed as well as GONE, so the infinite blink does not carry
                // over the next time this layout is shown.
                this.secondPoleLoadingLayout?.clearAnimation()

                this.secondPoleResponseTimeOutCounter?.let { this.handler?.removeCallbacks(it) }
                this.secondPoleClickToCancelTv?.visibility = View.VISIBLE
                this.secondPoleTimeoutDd?.hideNow()
            }
            else -> Unit
        }
    }

    /**
     * Connection views are set first and the pole state layouts last, so a moving pole's GONE
     * buttons win over whatever setConnectionStateViews left visible. For example, with state1
     * CLOSE both first-pole buttons end up GONE and the blinking loading layout shows.
     */
    override fun updateStateUi() {
        // The !! throws if curtainDevice or usingBothPoles is null. A single-pole device only
        // needs its second-pole buttons hidden here.
        if (curtainDevice?.usingBothPoles!!.not()) {
            this.secondPoleOpenLayout?.visibility = View.GONE
            this.secondPoleCloseLayout?.visibility = View.GONE
        }

        // Passes the connected flag with the label, icon and layout of each button, so each
        // button's look follows the device's connection.
        this.setConnectionStateViews(this.device.connectionState == ConnectionState.CONNECTED,
            this.firstPoleCloseTv, this.firstPoleCloseIv, this.firstPoleCloseLayout)

        this.setConnectionStateViews(this.device.connectionState == ConnectionState.CONNECTED,
            this.firstPoleOpenTv, this.firstPoleOpenIv, this.firstPoleOpenLayout)

        // Second-pole buttons are updated only on two-pole devices, matching the visibility set in
        // initView.
        if (curtainDevice?.usingBothPoles!!) {
            this.setConnectionStateViews(this.device.connectionState == ConnectionState.CONNECTED,
                this.secondPoleCloseTv, this.secondPoleCloseIv, this.secondPoleCloseLayout)

            this.setConnectionStateViews(this.device.connectionState == ConnectionState.CONNECTED,
                this.secondPoleOpenTv, this.secondPoleOpenIv, this.secondPoleOpenLayout)
        }

        // A null state1 or state2 skips that pole, leaving its views as they were.
        this.curtainDevice?.apply {
            this.state1?.let { setFirstPoleStateLayout(it) }
        }

        this.curtainDevice?.apply {
            this.state2?.let { this@Curtain2DeviceDetailsFragment.setSecondPoleStateLayout(it) }
        }
    }

    /**
     * For each open or close, the timeout is posted on the pole's layout 1000 ms before the
     * command is sent. If no IDLE state arrives first, the cancel hint then turns into dilating
     * dots. Tapping a loading layout sends a cancel and posts no timeout.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pole_1_open_switch_layout -> {
                // The subject tag is built with SubjectType.GATEWAY and a null second argument,
                // the same for every command sent from this screen.
                this.firstPoleLayout?.postDelayed(this.firstPoleResponseTimeOutCounter, 1000)
                this.curtainDevice?.openCurtain1(Utilities.createSubjectTag(SubjectType.GATEWAY, null))
            }

            R.id.pole_2_open_switch_layout -> {
                this.secondPoleLayout?.postDelayed(this.secondPoleResponseTimeOutCounter, 1000)
                this.curtainDevice?.openCurtain2(Utilities.createSubjectTag(SubjectType.GATEWAY, null))
            }

            R.id.pole_1_close_switch_layout -> {
                this.firstPoleLayout?.postDelayed(this.firstPoleResponseTimeOutCounter, 1000)
                this.curtainDevice?.closeCurtain1(Utilities.createSubjectTag(SubjectType.GATEWAY, null))
            }

            R.id.pole_2_close_switch_layout -> {
                this.secondPoleLayout?.postDelayed(this.secondPoleResponseTimeOutCounter, 1000)
                this.curtainDevice?.closeCurtain2(Utilities.createSubjectTag(SubjectType.GATEWAY, null))
            }

            R.id.pole_1_loading_layout -> {
                this.curtainDevice?.cancelCurtain1(Utilities.createSubjectTag(SubjectType.GATEWAY, null))
            }

            R.id.pole_2_loading_layout -> {
                this.curtainDevice?.cancelCurtain2(Utilities.createSubjectTag(SubjectType.GATEWAY, null))
            }
        }

        // Runs after every click, including ids that match no branch, so the screen is redrawn at
        // once from whatever state the device reports at that moment.
        updateStateUi()
    }
}
