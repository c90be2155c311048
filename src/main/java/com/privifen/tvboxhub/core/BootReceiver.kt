/*
 * Reacts to a broadcast by showing a toast. When the profile is registered and the app is not
 * already running, it launches the home page activity through a root shell. The receiver keeps no
 * state of its own; both checks read shared singletons.
 */
package com.privifen.tvboxhub.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast

import com.privifen.tvboxhub.service.SmartHomeCoreService
import com.privifen.tvboxhub.sharedMem.ProfileManager

import java.io.DataOutputStream
import java.io.IOException

class BootReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = ".BootReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "onReceive: isAppRunning: ${SmartHomeConfiguration.appIsRunning}")
        Toast.makeText(context, "homebox is starting .... ", Toast.LENGTH_LONG).show()
        // Both conditions must hold, so if the app flag is already set, no second launch is
        // attempted.
        if (ProfileManager.getInstance(context).isRegistered && !SmartHomeConfiguration.appIsRunning) {
            Log.d(TAG, "onReceive: start activity")
            startHomePageActivity()
        }
    }

    private fun startHomePageActivity() {
        try {
            // Starts an su process and writes commands to its stdin: first an am start for the
            // home page component, then exit so the shell ends.
            val processId = Runtime.getRuntime().exec("su")
            val outputStream = DataOutputStream(processId.outputStream)
            outputStream.writeBytes("am start -n com.privifen.tvboxhub/.views.homePage.HomePageActivity\n")
            outputStream.writeBytes("exit\n")
            outputStream.flush()
            // Blocks onReceive until the shell exits; an IOException from exec or the writes is
            // only printed.
            processId.waitFor()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun setupService(applicationContext: Context) {
        val intent = Intent(applicationContext, SmartHomeCoreService::class.java)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(intent)
            } else {
                applicationContext.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
