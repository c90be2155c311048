/*
 * Shows one user's connection status and permissions and lets the switches change those
 * permissions. onCreate reads the user id from the launching intent, wires the views, starts and
 * binds the core service, and registers a receiver. Once the service connects, the user is looked
 * up and updateUi copies its state into the views. Toggling a switch goes through onCheckedChanged
 * to the matching permission setter, and the updatingUi flag keeps the switch changes made by
 * updateUi from being written back. The three broadcasts re-render the user object already held
 * without looking it up again, and the delete dialog's callback removes the user and closes the
 * screen.
 */
package com.privifen.tvboxhub.views.homePage.userManagement

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.user.UserBindNotificationStatus
import com.privifen.tvboxhub.core.user.UserObj
import com.privifen.tvboxhub.service.SmartHomeCoreService
import com.privifen.tvboxhub.utility.Utilities
import java.text.ParseException
import java.text.SimpleDateFormat

class UserDetailActivity : FragmentActivity(), ServiceConnection, View.OnClickListener, CompoundButton.OnCheckedChangeListener, DeleteUserApprovementDialog.RemoveDialogListener {

    lateinit var removeBtn: ImageButton
    lateinit var backBtn: ImageButton
    lateinit var userNameTv: FontTextView
    lateinit var userConnection: FontTextView
    lateinit var bindNotificationSwitch: SwitchCompat
    lateinit var settingPermissionSwitch: SwitchCompat
    lateinit var deviceChangeStatePermissionSwitch: SwitchCompat
    lateinit var createBindPermissionSwitch: SwitchCompat
    lateinit var enableBindPermissionSwitch: SwitchCompat
    lateinit var createScenarioSwitch: SwitchCompat
    lateinit var runScenarioSwitch: SwitchCompat
    /**
     * Stays -1 when the launching intent has no "userId" extra, and the lookup then asks for "-1".
     */
    private var userId = -1
    /**
     * True only while updateUi runs, so onCheckedChanged can tell its own switch updates from user
     * taps.
     */
    private var updatingUi = false
    /**
     * Null until onServiceConnected stores the lookup result, and while it is null, clicks,
     * toggles and updateUi's permission code do nothing.
     */
    var user: UserObj? = null
    /**
     * Assigned only in onServiceConnected, and reading it before that throws.
     */
    lateinit var coreService: SmartHomeCoreService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_details)

        userId = intent.getIntExtra("userId", -1)
        removeBtn = findViewById(R.id.delete_btn)
        backBtn = findViewById(R.id.back_btn)
        userNameTv = findViewById(R.id.user_name_tv)
        userConnection = findViewById(R.id.user_connection_status)
        bindNotificationSwitch = findViewById(R.id.bind_notification_switch)
        settingPermissionSwitch = findViewById(R.id.setting_permission_switch)
        deviceChangeStatePermissionSwitch = findViewById(R.id.devices_permission_switch)
        createBindPermissionSwitch = findViewById(R.id.add_remove_bind_switch)
        enableBindPermissionSwitch = findViewById(R.id.enable_bind_permission_switch)
        createScenarioSwitch = findViewById(R.id.add_remove_scenario_permission_switch)
        runScenarioSwitch = findViewById(R.id.run_scenario_switch)
        backBtn.requestFocus()
        removeBtn.setOnClickListener(this)
        backBtn.setOnClickListener(this)
        bindNotificationSwitch.setOnCheckedChangeListener(this)
        settingPermissionSwitch.setOnCheckedChangeListener(this)
        deviceChangeStatePermissionSwitch.setOnCheckedChangeListener(this)
        createBindPermissionSwitch.setOnCheckedChangeListener(this)
        enableBindPermissionSwitch.setOnCheckedChangeListener(this)
        createScenarioSwitch.setOnCheckedChangeListener(this)
        runScenarioSwitch.setOnCheckedChangeListener(this)

        // The receiver is registered after this call, so a broadcast may arrive before the service
        // connects, and updateUi then only clears the name text because user is still null.
        bindToService()

        val filter = IntentFilter("userProfileEditedIntent")
        filter.addAction("UserRemovedIntent")
        filter.addAction("UserChangedIntent")
        this.registerReceiver(receiver, filter)

    }

    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Repeats the filter's three action names, so any other action that reaches the
            // receiver is ignored.
            if (arrayListOf("userProfileEditedIntent", "UserRemovedIntent", "UserChangedIntent").contains(intent.action)) {
                updateUi()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        // The binding was made on applicationContext, so it must be released on that same context
        // rather than on the activity.
        applicationContext.unbindService(this)
    }

    private fun bindToService() {
        val intentToBindService = Intent(this, SmartHomeCoreService::class.java)
        // Starting the service before binding keeps it running after this activity unbinds, and
        // BIND_AUTO_CREATE creates it if no one started it.
        applicationContext.startService(intentToBindService)
        applicationContext.bindService(intentToBindService, this, BIND_AUTO_CREATE)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The cast works only for the in-process LocalBinder and throws ClassCastException for any
        // other binder.
        coreService = (service as SmartHomeCoreService.LocalBinder).service
        // The int id is passed as a string, for example 7 becomes "7".
        user = coreService.userManager.getUserFromId(userId.toString())
        updateUi()
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }


    private fun updateUi() {
        updatingUi = true
        userNameTv.text = user?.name
        user?.let {
            // Online users show the online label, offline users show the last access time, and
            // users with no access date show empty text.
            if (it.isOnline) {
                userConnection.text = getString(R.string.online)
            } else {
                if (it.lastAccessdate != null) {
                    userConnection.text =
                        getString(R.string.last_access) + " " + convertPersianDateText(it.lastAccessdate)
                } else userConnection.text = ""
            }
            // The switch is greyed out only when the status is NO_PUSH_TOKEN, and it still shows
            // checked only for ON.
            bindNotificationSwitch.isEnabled =
                it.permissions.bindNotification != UserBindNotificationStatus.NO_PUSH_TOKEN
            // The checked-change listeners are already attached, so each change of isChecked here
            // also runs onCheckedChanged, which skips the permission setters while updatingUi is set.
            bindNotificationSwitch.isChecked =
                it.permissions.bindNotification == UserBindNotificationStatus.ON
            settingPermissionSwitch.isChecked = it.permissions.hasChangeSettingPermission()
            deviceChangeStatePermissionSwitch.isChecked = it.permissions.hasDevicePermission()
            createBindPermissionSwitch.isChecked = it.permissions.hasCreateBindPermission()
            enableBindPermissionSwitch.isChecked = it.permissions.hasEnableBindPermission()
            createScenarioSwitch.isChecked = it.permissions.hasCreateScenarioPermission()
            runScenarioSwitch.isChecked = it.permissions.hasRunScenarioPermission()

            // The setting permission locks the other four switches. The enable-bind and
            // run-scenario switches are also locked by their matching create permission. For
            // example, with setting false and create-bind true, the enable-bind switch is disabled
            // while the device switch stays enabled.
            deviceChangeStatePermissionSwitch.isEnabled = !it.permissions.hasChangeSettingPermission()
            createBindPermissionSwitch.isEnabled = !it.permissions.hasChangeSettingPermission()
            enableBindPermissionSwitch.isEnabled = !it.permissions.hasChangeSettingPermission() && !it.permissions.hasCreateBindPermission()
            createScenarioSwitch.isEnabled = !it.permissions.hasChangeSettingPermission()
            runScenarioSwitch.isEnabled = !it.permissions.hasChangeSettingPermission() && !it.permissions.hasCreateScenarioPermission()
        }
        // Reset after all the isChecked writes, so later taps reach the setters again.
        updatingUi = false
    }


    /**
     * Returns null if anything outside the parse throws, for example when lastAccess is shorter
     * than 8 characters and substring fails.
     */
    private fun convertPersianDateText(lastAccess: String): String? {
        try {
            // Expects the "yyyy-MM-dd HH:mm:ss" form and uses the default locale.
            val inputDF = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var date = ""
            try {
                // If parsing fails, date stays "" and the result is only the spaces and the time
                // part.
                date = Utilities.getHumanReadableShamsiDate(inputDF.parse(lastAccess))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // last 8 characters hold the HH:mm:ss part
            val time = lastAccess.substring(lastAccess.length - 8)
            // The date and the time are joined by four spaces, and the whole string is then passed
            // through the number conversion.
            return Utilities.convertNumberToPersian("$date    $time")

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == removeBtn.id) {
            // If user is not loaded yet, the method returns without opening the dialog.
            DeleteUserApprovementDialog(this, user ?: return, this).show()
        } else if (v != null && v.id == backBtn.id) finish()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Leaves the model untouched while updateUi is changing the switches.
        if (updatingUi) return
        user?.let {
            // Matches the view id against each switch in turn, so only one setter runs per toggle,
            // and null is passed as each setter's second argument.
            if (buttonView != null && buttonView.id == bindNotificationSwitch.id) it.permissions.setBindNotification(
                when (isChecked) {
                    true -> UserBindNotificationStatus.ON
                    false -> UserBindNotificationStatus.OFF
                }, null
            )
            else if (buttonView != null && buttonView.id == settingPermissionSwitch.id) it.permissions.setSettingPermission(
                isChecked, null
            )
            else if (buttonView != null && buttonView.id == deviceChangeStatePermissionSwitch.id) it.permissions.setDevicePermission(
                isChecked, null
            )
            else if (buttonView != null && buttonView.id == createBindPermissionSwitch.id) it.permissions.setCreateBindPermission(
                isChecked, null
            )
            else if (buttonView != null && buttonView.id == enableBindPermissionSwitch.id) it.permissions.setEnableBindPermission(
                isChecked, null
            )
            else if (buttonView != null && buttonView.id == createScenarioSwitch.id) it.permissions.setCreateScenarioPermission(
                isChecked, null
            )
            else if (buttonView != null && buttonView.id == runScenarioSwitch.id) it.permissions.setRunScenarioPermission(
                isChecked, null
            )
        }
    }

    override fun onUserRemoved(userObj: UserObj?, dialog: DeleteUserApprovementDialog) {
        // Removes only when the ids match, which includes both being null. The dialog is dismissed
        // and the activity finished either way.
        if (userObj?.id == user?.id)
            user?.remove(null)
        dialog.dismiss()
        finish()
    }
}
