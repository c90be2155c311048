/*
 * Shows a spinning loading image and sends a registered profile straight to the home page.
 * Otherwise it builds a HubVersionController on an IO coroutine, with up to three tries on
 * IOException, and its listener callbacks open the update or registration screen. If every try
 * fails, or the controller reports a failure, an error text and an OK button appear, and OK leads
 * to registration.
 */
package com.privifen.tvboxhub.views

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.privifen.customuicomponent.FontButton
import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.versionController.HubVersionController
import com.privifen.tvboxhub.core.versionController.dto.HubVersionResponse
import com.privifen.tvboxhub.sharedMem.ProfileManager
import com.privifen.tvboxhub.views.homePage.HomePageActivity
import com.privifen.tvboxhub.views.register.RegisterActivity
import com.privifen.tvboxhub.views.register.UpdateActivity

import io.sentry.android.core.SentryAndroid

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : Activity(), HubVersionController.HubVersionControllerListener {
    var versionController : HubVersionController? = null
    var statusTv : FontTextView? = null
    var okButton : FontButton? = null
    var circleIv: ImageView? = null
    private var retryJob: Job? = null

    companion object {
        private const val TAG = "SplashActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Error reporting is set up before the layout is inflated, with events tagged as the
        // production environment.
        SentryAndroid.init(this) { options ->
            options.environment = "production"
        }
        setContentView(R.layout.activity_splash)

        statusTv = findViewById(R.id.status_tv)
        okButton = findViewById(R.id.ok_btn)
        circleIv = findViewById(R.id.privifen_loading_iv)
        okButton?.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
            // Finishing removes the splash screen from the back stack, so pressing back from the
            // next screen does not return here.
            finish()
        }

        // Animate rotation
        val animator = ObjectAnimator.ofFloat(circleIv, "rotation", 0f, 360f)
        animator.duration = 2000 // 2 seconds per rotation
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()

        if(!ProfileManager.getInstance(this).isRegistered){
            callApiWithRetry()
        }else {
            startActivity(Intent(this, HomePageActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // Cancelling ends any pending backoff wait. Through the isActive check, it also keeps the
        // error from being shown after the screen is destroyed.
        retryJob?.cancel()
        versionController?.stopPeriodicCheck()
        super.onDestroy()
    }

    // Opens the update screen when a newer version exists, otherwise the registration screen
    override fun checkVersionResultReceived(newVersionAvailable: Boolean, versionInfo: HubVersionResponse.VersionInfo?) {
        val intent: Intent = if(newVersionAvailable){
            Intent(this, UpdateActivity::class.java)
        }else{
            Intent(this, RegisterActivity::class.java)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Shows the same error view as when all tries fail, so the user can still continue to
     * registration with OK.
     */
    override fun checkVersionFailed(message: String?) {
        showError()
    }

    override fun newVersionInfoAvailable() {
    }

    private fun callApiWithRetry(){
        retryJob = CoroutineScope(Dispatchers.IO).launch {
                val result = retryIO {
                    callCheckVersion()
                }
                Log.d(TAG, "callApiWithRetry: ")
                // result is null only when the last try threw IOException; a successful try yields
                // Unit.
                if (result == null && isActive) {
                    // Handle failure
                    Log.d(TAG, "callApiWithRetry: result null")
                    showError()
                }
            }
    }

    private fun showError() {
        // The coroutine runs on an IO thread, so view updates are posted to the main thread.
        runOnUiThread {
            statusTv!!.text = getString(R.string.not_connected_to_server)
            okButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * Only an IOException thrown while constructing the controller counts as a failed try.
     * Failures reported later through checkVersionFailed are not retried.
     */
    suspend fun callCheckVersion(){
        // A new controller is created on every attempt; it checks the version as soon as it is
        // built, so a second check here would answer twice and open the next screen twice.
        versionController = HubVersionController(this, this)
    }

    private suspend fun <T> retryIO(
        times: Int = 3,
        initialDelay: Long = 1000, // 1 second
        maxDelay: Long = 3000,     // 3 seconds max
        factor: Double = 2.0,
        task: suspend () -> T
    ): T? {
        var currentDelay = initialDelay
        // The first times - 1 tries run here, and return inside the inline repeat leaves retryIO
        // on the first success.
        repeat(times - 1) {
            try {
                Log.d(TAG, "retryIO: ")
                return task()
            } catch (e: IOException) {
                Log.d(TAG, "retryIO: Exception: $e")
                delay(currentDelay)
                // With the defaults, the waits are 1000 ms and then 2000 ms. A third wait would be
                // 4000 ms capped to 3000, but three tries use only two waits.
                currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
            }
        }
        // The last try has no wait after it and turns an IOException into null, while other
        // exceptions propagate. With times of 1 or less, only this try runs.
        return try {
            task()
        } catch (e: IOException) {
            null
        }
    }


}
