/*
 * Home screen of the hub app. It starts SmartHomeCoreService and binds to it, and once the binder
 * arrives it fills the header and two user grids: accepted users with a trailing add tile, and
 * pending requests. The header shows the avatar, family name, phone number, wifi, server
 * connection and version. A BroadcastReceiver registered in onCreate refreshes these views when
 * service actions arrive, but it reads through coreService, so most refreshes do nothing until
 * binding completes. Grid popups accept, reject, remove users or toggle their admin permission
 * through the service's user manager. The upgrade path runs from the button through a storage
 * permission check to the version controller, whose callbacks rewrite the status text through
 * updateVersionView.
 */
package com.privifen.tvboxhub.views.homePage

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.privifen.customuicomponent.FontButton
import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.user.UserPermissions
import com.privifen.tvboxhub.core.versionController.HubVersionController
import com.privifen.tvboxhub.service.SmartHomeCoreService
import com.privifen.tvboxhub.utility.Utilities
import com.privifen.tvboxhub.views.homePage.automation.AutomationFragment
import com.privifen.tvboxhub.views.homePage.devices.HomePageDevicesFragment
import com.privifen.tvboxhub.views.homePage.menu.MenuFragment
import com.privifen.tvboxhub.views.homePage.menu.MenuItem
import com.privifen.tvboxhub.views.homePage.menu.MenuRecycleViewAdapter
import com.privifen.tvboxhub.views.homePage.reports.ReportFragment
import com.privifen.tvboxhub.views.homePage.scenario.ScenarioFragment
import com.privifen.tvboxhub.views.homePage.setting.HomePageSettingFragment
import com.privifen.tvboxhub.views.homePage.userManagement.UserManagementFragment

/**
 * Besides hosting the screen, the activity is the service connection, the click listener for both
 * user grids and both upgrade listeners of the version controller, so all of their callbacks land
 * in the methods below.
 */
class HomePageActivity : FragmentActivity(), ServiceConnection, UserGridAdapter.UserClickListener,
    HubVersionController.UpgradeStateListener, HubVersionController.UpgradeDownloadStatusListener {
    /**
     * Null until onServiceConnected and never reset afterwards; nearly every use goes through safe
     * calls, so actions taken before binding are silently skipped.
     */
    var coreService: SmartHomeCoreService? = null
    private var usersGridView: RecyclerView? = null
    private var requestsGridView: RecyclerView? = null
    private var usersLabelTv: FontTextView? = null
    private var requestDescriptionTv: FontTextView? = null
    private var hubUpdateStatusTv: FontTextView? = null
    private var requestLabelTv: FontTextView? = null
    private var hubVersionTv: FontTextView? = null
    private var hubUpdateBtn: FontButton? = null
    private var hubUpdateLabelTv: FontTextView? = null
    private var avatarIv: ImageView? = null
    private var hubNameTv: FontTextView? = null
    private var hubNumberTv: FontTextView? = null
    private var wifiTv: FontTextView? = null
    private var wifiIv: ImageView? = null
    private var serverConnectionTv: FontTextView? = null
    private var requestsAdapter: UserGridAdapter? = null
    /**
     * Created only in setupAdapters, and only when the service has an accepted-users list; the
     * receiver swaps its list in place rather than making a new adapter.
     */
    var userAdapter: UserGridAdapter? = null
    /**
     * Hidden once the service connects, then shown behind each popup or dialog and hidden again by
     * their dismiss listeners.
     */
    private var dimView: View? = null
    /**
     * Each action tested here must also be added to the IntentFilter in onCreate, or it is never
     * delivered.
     */
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "onReceive: " + intent.action)
            // Only this branch needs the version controller; it passes isUpdating false, so when a
            // new version exists the update button becomes visible again.
            if (intent.action == "HubVersionInfoUpdated") {
                if (coreService?.versionController != null) {
                    updateVersionView(
                        coreService?.versionController?.isNewVersionAvailable == true,
                        false,
                        "نسخه جدیدی برای نرم افزار هاب موجود است."
                    )
                }
            }
            if (intent.action == "serverConnectionIntent") {
                // A missing extra reads as false, which shows the connecting style rather than the
                // connected one.
                val isConnectServer = intent.getBooleanExtra("serverConnectionState", false)
                serverConnectionChanged(isConnectServer)
            }
            // Any of these six user actions rebuilds both grids from the user manager's current
            // lists instead of applying the single change.
            if (intent.action == "newUserAcceptIntent" ||
                intent.action == "UserRejectIntent" ||
                intent.action == "userProfileEditedIntent" ||
                intent.action == "UserRemovedIntent" || intent.action == "UserPermissionChangedIntent" ||
                intent.action == "REGISTER_USER") {
                Log.d(TAG, "onReceive: user change")

                coreService?.userManager?.acceptedUsersList?.let { users ->
                    val usersList = users.map {
                        UserItem(
                            id = it.id,
                            name = it.name,
                            avatarId = it.avatarId,
                            hasAdminAccess = it.permissions.hasChangeSettingPermission(),
                            isAddUserBtn = false
                        )
                    }.toMutableList()
                    // The add tile is appended after the real users and is marked by id -1 and
                    // isAddUserBtn; with three users the list holds four items and the tile is
                    // index 3, so it always comes last in the flex order.
                    usersList.add(
                        UserItem(
                            id = -1,
                            name = "",
                            avatarId = 1,
                            hasAdminAccess = false,
                            isAddUserBtn = true
                        )
                    )
                    // The whole list is replaced, so a full notifyDataSetChanged is used; if
                    // userAdapter is still null the new list is dropped.
                    userAdapter?.apply {
                        this.users = usersList
                        this.notifyDataSetChanged()
                    }
                }
                // Pending users never get admin access in the grid; updateUserRequestsView decides
                // whether the request section is shown at all.
                coreService?.userManager?.suspendUsers?.let { requestUsers ->
                    val requestUsersList1 = requestUsers.map {
                        UserItem(
                            id = it.id,
                            name = it.name,
                            avatarId = it.avatarId,
                            hasAdminAccess = false,
                            isAddUserBtn = false
                        )
                    }.toMutableList()
                    updateUserRequestsView(requestUsersList1)

                }
            }
            // Before binding, getCurrentWifiSsid is not called and wifiChanged receives null,
            // which leaves the label unchanged.
            if (intent.action == "WifiChangedIntent") wifiChanged(coreService?.getCurrentWifiSsid())
        }
    }

    /**
     * A null SSID keeps whatever text the label had, so an unknown network does not blank the
     * display.
     */
    private fun wifiChanged(s: String?) {
        if (s != null) {
            wifiTv?.text = s
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)
        Log.d(TAG, "onCreate: HomepageActivity ")

        avatarIv = findViewById(R.id.hub_avatar_iv)
        serverConnectionTv = findViewById(R.id.server_connection_status_tv)
        wifiTv = findViewById(R.id.wifi_ssid_name_tv)
        hubNumberTv = findViewById(R.id.hub_phone_number_tv)
        hubNameTv = findViewById(R.id.hub_name_tv)
        hubVersionTv = findViewById(R.id.hub_software_version_tv)
        wifiIv = findViewById(R.id.wifi_iv)
        usersGridView = findViewById(R.id.users_grid_view)
        requestsGridView = findViewById(R.id.users_request_grid_view)
        requestDescriptionTv = findViewById(R.id.users_request_description_tv)
        requestLabelTv = findViewById(R.id.users_request_label_tv)
        dimView = findViewById(R.id.dim_view)
        hubUpdateLabelTv = findViewById(R.id.update_hub_label_tv)
        hubUpdateStatusTv = findViewById(R.id.update_hub_description_tv)
        hubUpdateBtn = findViewById(R.id.update_hub_btn)
        usersLabelTv = findViewById(R.id.users_label_tv)
        // Each grid gets its own FlexboxLayoutManager because a RecyclerView layout manager can be
        // attached to only one RecyclerView.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW_REVERSE // Arrange items horizontally, in reverse order
        layoutManager.flexWrap = FlexWrap.WRAP // Wrap items to the next row if needed
        requestsGridView?.layoutManager = layoutManager
        val userGridLayoutManager = FlexboxLayoutManager(this)
        userGridLayoutManager.flexDirection = FlexDirection.ROW_REVERSE // Arrange items horizontally, in reverse order
        userGridLayoutManager.flexWrap = FlexWrap.WRAP // Wrap items to the next row if needed
        usersGridView?.layoutManager = userGridLayoutManager

        val intentFilter = IntentFilter()
        intentFilter.addAction("newUserAcceptIntent")
        intentFilter.addAction("UserRemovedIntent")
        intentFilter.addAction("UserRejectIntent")
        intentFilter.addAction("userProfileEditedIntent")
        intentFilter.addAction("REGISTER_USER")
        intentFilter.addAction("serverConnectionIntent")
        intentFilter.addAction("WifiChangedIntent")
        intentFilter.addAction("UserPermissionChangedIntent")
        intentFilter.addAction("HubVersionInfoUpdated")
        // Registered before binding so no broadcast is missed later; it stays registered until
        // onDestroy.
        registerReceiver(receiver, intentFilter)
        // Starting the service before binding lets it stay alive as a started service after this
        // activity unbinds in onDestroy.
        setupService()
        bindToService()
        hubUpdateBtn?.setOnClickListener {
            // The download-status listener is registered again on each click; without a bound
            // service this does nothing, though upgrade still runs its permission check.
            coreService?.versionController?.setUpgradeDownloadStatusListener(this)
            upgrade()
        }

        // Tapping the version label asks the controller for a fresh version check and the service
        // for a device update request.
        hubVersionTv?.setOnClickListener{
            coreService?.versionController?.setUpgradeDownloadStatusListener(this)
            coreService?.versionController?.checkVersion()
            coreService?.sendAllUpdateDeviceRequest()
        }

        // The side menu shows its sections in frameLayout1 through showSection, starting with the
        // one last selected (the devices before any).
        supportFragmentManager.beginTransaction().replace(R.id.menu, MenuFragment.getInstance()).commit()
        // selectedMenuId must hold the exact name of a MenuItem constant, because valueOf throws
        // IllegalArgumentException for any other string.
        showSection(MenuItem.valueOf(MenuRecycleViewAdapter.selectedMenuId))

        // Create a custom OnBackPressedCallback to disable back navigation
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                // With the callback enabled, this empty handler consumes every back press, so the
                // activity cannot be left with the back key.
                override fun handleOnBackPressed() {
                    // Back navigation is blocked
                }
            }

        // Register the callback to the activity
        this.onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Each section replaces the previous one in frameLayout1 without being added to the back
     * stack, so only the current section is kept.
     */
    fun showSection(item: MenuItem) {
        val section = when (item) {
            MenuItem.Devices -> HomePageDevicesFragment.getInstance()
            MenuItem.Scenario -> ScenarioFragment.getInstance()
            MenuItem.Automations -> AutomationFragment.getInstance()
            MenuItem.Reports -> ReportFragment.getInstance()
            MenuItem.UserManagement -> UserManagementFragment.getInstance()
            MenuItem.Setting -> HomePageSettingFragment.getInstance()
        }
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout1, section).commit()
    }

    // User management moves focus to and from the menu itself, so keys go to it first.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val section = supportFragmentManager.findFragmentById(R.id.frameLayout1)
        // The || short-circuits, so the activity's own handling runs only when the user management
        // section is absent or leaves the key unconsumed.
        return (section is UserManagementFragment && section.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each release sits in its own try, so a failure to unregister the receiver does not stop
        // the service from being unbound.
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            unbindService(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun setupService() {
        val mainpIntent = Intent(this, SmartHomeCoreService::class.java)
        try {
            Log.d("BootReceiver", "onCreate: HomepageActivity setupService")
            // Started through the application context, so the start is not tied to this activity
            // instance.
            applicationContext.startService(mainpIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindToService() {
        val intent = Intent(this, SmartHomeCoreService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not yet running, which covers the case
        // where startService above failed.
        bindService(intent, this, BIND_AUTO_CREATE)
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The cast assumes the in-process LocalBinder; any other binder type would throw
        // ClassCastException here.
        val binder = service as SmartHomeCoreService.LocalBinder
        coreService = binder.service
        if (coreService != null) {
            dimView?.visibility = View.INVISIBLE
            // setupAdapters must run before updateUI, because updateUI passes request users to
            // requestsAdapter, which stays null until setupAdapters creates it.
            setupAdapters()
            updateUI()
        }
    }

    private fun setupAdapters() {
        // If the accepted list is null, the grid and its label keep their layout visibility and
        // userAdapter stays null.
        coreService?.userManager?.acceptedUsersList?.let { users ->
            val usersList = users.map {
                UserItem(
                    id = it.id,
                    name = it.name,
                    avatarId = it.avatarId,
                    hasAdminAccess = it.permissions.hasChangeSettingPermission(),
                    isAddUserBtn = false
                )
            }.toMutableList()
            usersList.add(
                UserItem(
                    id = -1,
                    name = "",
                    avatarId = 1,
                    hasAdminAccess = false,
                    isAddUserBtn = true
                )
            )
            Log.d(TAG, "setupAdapters: ${usersList.size}")
            // The fourth adapter argument is false for this grid and true for the request grid,
            // matching the isRequestUser flag that onUserClicked branches on.
            userAdapter = UserGridAdapter(this, usersList, this, false)
            usersGridView?.adapter = userAdapter
            usersGridView?.visibility = View.VISIBLE
            usersLabelTv?.visibility = View.VISIBLE
        }

        coreService?.userManager?.suspendUsers?.let { requestUsers ->
            val requestUsersList = requestUsers.map {
                UserItem(
                    id = it.id,
                    name = it.name,
                    avatarId = it.avatarId,
                    hasAdminAccess = false,
                    isAddUserBtn = false
                )
            }.toMutableList()

            // Unlike the accepted grid, this grid's visibility is set later by
            // updateUserRequestsView, based on whether the list is empty.
            requestsAdapter = UserGridAdapter(this, requestUsersList, this, true)
            requestsGridView?.adapter = requestsAdapter
        }
    }

    private fun updateUI() {
        Log.d(TAG, "updateUI: ssssssssssssssssss")
        // Avatar ids 1 to 4 map to their drawables; any other id, or null when there is no profile
        // manager, falls back to avatar five.
        when (coreService?.profileManager?.avatarId) {
            1 -> avatarIv?.setImageResource(R.drawable.ic_gateway_avatar_one)
            2 -> avatarIv?.setImageResource(R.drawable.ic_gateway_avatar_two)
            3 -> avatarIv?.setImageResource(R.drawable.ic_gateway_avatar_three)
            4 -> avatarIv?.setImageResource(R.drawable.ic_gateway_avatar_four)
            else -> avatarIv?.setImageResource(R.drawable.ic_gateway_avatar_five)
        }
        coreService?.profileManager?.familyName?.let {
            hubNameTv?.text = it
        }
        coreService?.profileManager?.phoneNumber?.let {
            // The number is grouped first and then has its digits converted, so the spaces added
            // by formatPhoneNumber survive the conversion.
            hubNumberTv?.text = Utilities.convertNumberToPersian(formatPhoneNumber(it))
        }
        // The label is a fixed string and is not read from the version controller.
        hubVersionTv?.text = "Production-2.3.0"
        // The non-null assertion depends on updateUI being called only from onServiceConnected,
        // after coreService was checked.
        serverConnectionChanged(coreService!!.isConnectServer)
        wifiChanged(coreService?.getCurrentWifiSsid())
        coreService?.userManager?.suspendUsers?.let { users ->
            val requestUsersList = users.map {
                UserItem(
                    id = it.id,
                    name = it.name,
                    avatarId = it.avatarId,
                    hasAdminAccess = false,
                    isAddUserBtn = false
                )
            }.toMutableList()
            updateUserRequestsView(requestUsersList)
        }
        coreService?.versionController?.let {
            updateVersionView(
                it.isNewVersionAvailable,
                false,
                getString(R.string.new_hub_version_available)
            )
       }
    }
    /**
     * Wrapped in runOnUiThread so that upgrade listener callbacks can call it from any thread.
     * With a new version, the label and status text show and the button shows only when not
     * updating. Without one, all three are hidden and the old status text is left in place.
     */
    private fun updateVersionView(isNewVersionAvailable: Boolean, isUpdating:Boolean, newVersionStatus: String) {
        runOnUiThread {
            if (isNewVersionAvailable){
                if (!isUpdating) hubUpdateBtn?.visibility = View.VISIBLE
                else hubUpdateBtn?.visibility = View.GONE
                hubUpdateLabelTv?.visibility = View.VISIBLE
                hubUpdateStatusTv?.visibility = View.VISIBLE
                hubUpdateStatusTv?.text = newVersionStatus
            } else {
                hubUpdateBtn?.visibility = View.GONE
                hubUpdateLabelTv?.visibility = View.GONE
                hubUpdateStatusTv?.visibility = View.GONE
            }
        }
    }
    /**
     * An empty list hides the label, description and grid; otherwise all three are shown and the
     * request adapter's list is replaced.
     */
    private fun updateUserRequestsView(requestUsersList: MutableList<UserItem>) {
        if (requestUsersList.isEmpty()) {
            requestLabelTv?.visibility = View.GONE
            requestDescriptionTv?.visibility = View.GONE
            requestsGridView?.visibility = View.GONE
        } else {
            requestLabelTv?.visibility = View.VISIBLE
            requestDescriptionTv?.visibility = View.VISIBLE
            requestsGridView?.visibility = View.VISIBLE
            requestsAdapter?.users = requestUsersList
            requestsAdapter?.notifyDataSetChanged()
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {}
    /**
     * Switches the status label between connected and connecting, setting its text, background and
     * text color together.
     */
    fun serverConnectionChanged(isConnectServer: Boolean) {
        if (isConnectServer) {
            serverConnectionTv?.setText(R.string.gateway_connected_to_server)
            serverConnectionTv?.setBackgroundResource(R.drawable.connected_to_server_status_tv_background)
            serverConnectionTv?.setTextColor(getColor(R.color.home_page_gradient_start_color))
        } else {
            serverConnectionTv?.setText(R.string.gateway_connecting_to_server)
            serverConnectionTv?.setBackgroundResource(R.drawable.connecting_to_server_status_tv_background)
            serverConnectionTv?.setTextColor(getColor(R.color.coral))
        }
    }

    /**
     * Example: "+981234567890" has 13 characters and starts with "+98", so substrings 3..6, 6..9
     * and 9..end give "+98 123 456 7890". Any other length or prefix is returned unchanged.
     */
    fun formatPhoneNumber(phoneNumber: String): String {
        return if (phoneNumber.startsWith("+98") && phoneNumber.length == 13) {
            // Extract parts of the phone number
            val countryCode = "+98"
            val segment1 = phoneNumber.substring(3, 6)
            val segment2 = phoneNumber.substring(6, 9)
            val segment3 = phoneNumber.substring(9)

            // Format the phone number
            "$countryCode $segment1 $segment2 $segment3"
        } else {
            // Return the phone number unchanged if it doesn't match the expected format
            phoneNumber
        }
    }

    /**
     * Request tiles open the accept or reject popup, and accepted user tiles open the remove and
     * admin-access popup.
     */
    override fun onUserClicked(view: View, item: UserItem, isRequestUser: Boolean) {
        if (isRequestUser) showSuspendUserOptions(
            view,
            item
        ) else showUserOptions(view, item)
    }

    override fun onAddUserClicked() {
        showAddUserPopup()
    }

    /**
     * The dialog is 35% of the full display width from system resources; on a 1920-pixel-wide
     * display that is 672 pixels, with height wrapping its content.
     */
    private fun showAddUserPopup() {
        val dialog = Dialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_user, null)

        dialog.setContentView(dialogView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        dialog.window?.setLayout((screenWidth * 0.35).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog.setCancelable(true)
        // Because the dialog is cancelable, back and outside touches dismiss it too, and every
        // dismissal path clears the dim view through this listener.
        dialog.setOnDismissListener { dimView?.setVisibility(View.GONE) }

        val closeBtn = dialogView.findViewById<FontButton>(R.id.closeBtn)

        closeBtn.setOnClickListener {

            dialog.dismiss()
        }
        dimView?.visibility = View.VISIBLE
        dialog.show()

    }

    /**
     * Admin access is read once when the popup opens into hasAdminAccess, and the click handler
     * toggles against that snapshot. It changes only the first of six permission commands and
     * passes DONT_CARE for the other five.
     */
    private fun showUserOptions(anchorView: View, item: UserItem) {
        dimView?.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(anchorView.context)
        val popupView = inflater.inflate(R.layout.user_action_menu, null)
        // The popup is at least as wide as the tapped tile.
        popupView.minimumWidth = anchorView.width
        // The popup is focusable so remote-control key presses go to its buttons instead of the
        // grid underneath.
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        val deleteUserBtn = popupView.findViewById<LinearLayout>(R.id.delete_user_btn)
        val deleteUserTv = popupView.findViewById<FontTextView>(R.id.delete_user_tv)
        val deleteUserIv = popupView.findViewById<ImageView>(R.id.delete_user_iv)
        // Focus on the row is mirrored into the selected state of its text and icon, so their
        // selected styling follows the remote's focus.
        deleteUserBtn.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            deleteUserTv.isSelected = hasFocus
            deleteUserIv.isSelected = hasFocus
        }
        val adminAccessLayout = popupView.findViewById<LinearLayout>(R.id.admin_access_layout)
        val adminAccessTv = popupView.findViewById<FontTextView>(R.id.admin_access_tv)
        // Captured by the admin click handler below; if the user object is not found, it stays
        // false and the label keeps its layout text.
        var hasAdminAccess = false
        adminAccessLayout.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            adminAccessTv.isSelected = hasFocus
        }
        coreService?.userManager?.getUserObject(item.id)?.let { userItem ->
            hasAdminAccess = userItem.permissions.hasChangeSettingPermission()
            if (hasAdminAccess) adminAccessTv.setText(R.string.remove_admin_access)
            else adminAccessTv.setText(R.string.take_admin_access)
        }

        popupWindow.elevation = 10f
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dimView?.visibility = View.VISIBLE
        // The popup drops 8 pixels below the anchor tile, aligned with its left edge.
        popupWindow.showAsDropDown(anchorView, 0, 8)
        // Set after showing, but it still runs on the later dismissal, whether that comes from a
        // button or an outside touch.
        popupWindow.setOnDismissListener {
            dimView?.visibility = View.GONE
        }
        val closeButton = popupView.findViewById<FontButton>(R.id.close_btn)
        closeButton.setOnClickListener {
            popupWindow.dismiss()
        }
        popupView.findViewById<LinearLayout>(R.id.delete_user_btn).setOnClickListener {

            coreService?.mUserManager?.getUserObject(item.id)?.let { userItem ->
                userItem.remove(null)
            }
            popupWindow.dismiss()
        }
        popupView.findViewById<LinearLayout>(R.id.admin_access_layout)
            .setOnClickListener { _ ->
                coreService?.mUserManager?.getUserObject(item.id)?.let { userItem ->
                    if (hasAdminAccess)
                        userItem.permissions.changePermissions(
                            UserPermissions.PermissionCommand.DENY,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            null
                        )
                    else
                        userItem.permissions.changePermissions(
                            UserPermissions.PermissionCommand.ACCESS,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            UserPermissions.PermissionCommand.DONT_CARE,
                            null
                        )
                }
                popupWindow.dismiss()
            }
    }

    /**
     * The popup for pending requests, where the delete row rejects the request and the accept row
     * accepts it. Both act on the user object looked up by the tile's id at click time.
     */
    private fun showSuspendUserOptions(anchorView: View, item: UserItem) {
        dimView?.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(anchorView.context)
        val popupView = inflater.inflate(R.layout.user_request_action_menu, null)
        popupView.minimumWidth = anchorView.width
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.elevation = 10f
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dimView?.visibility = View.VISIBLE
        // Shown before its listeners are attached; any click made before they are set would not be
        // handled.
        popupWindow.showAsDropDown(anchorView, 0, 8)
        popupWindow.setOnDismissListener {
            dimView?.visibility = View.GONE
        }


        val deleteUserBtn = popupView.findViewById<LinearLayout>(R.id.delete_user_btn)
        val deleteUserTv = popupView.findViewById<FontTextView>(R.id.delete_user_tv)
        val deleteUserIv = popupView.findViewById<ImageView>(R.id.delete_user_iv)
        deleteUserBtn.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            deleteUserTv.isSelected = hasFocus
            deleteUserIv.isSelected = hasFocus
        }
        val acceptUserBtn = popupView.findViewById<LinearLayout>(R.id.accept_btn)
        val acceptTv = popupView.findViewById<FontTextView>(R.id.accept_tv)
        val acceptIv = popupView.findViewById<ImageView>(R.id.accept_iv)
        acceptUserBtn.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            acceptIv.isSelected = hasFocus
            acceptTv.isSelected = hasFocus
        }

        val closeButton = popupView.findViewById<FontButton>(R.id.close_btn)
        closeButton.setOnClickListener {
            dimView?.visibility = View.GONE
            popupWindow.dismiss()
        }
        popupView.findViewById<LinearLayout>(R.id.delete_user_btn).setOnClickListener { view: View? ->
            coreService?.mUserManager?.getUserObject(item.id)?.let { userItem ->
                userItem.reject(null)
            }
            dimView?.visibility = View.GONE
            popupWindow.dismiss()
        }
        // If the user manager no longer knows this id, nothing is accepted but the popup still
        // closes.
        popupView.findViewById<LinearLayout>(R.id.accept_btn).setOnClickListener {
            coreService?.mUserManager?.getUserObject(item.id)?.let { userItem ->
                userItem.accept(null)
            }
            dimView?.visibility = View.GONE
            popupWindow.dismiss()
        }
    }

    /**
     * The float progress is truncated rather than rounded, so 42.9 shows as 42 before the digits
     * are converted; isUpdating true keeps the update button hidden.
     */
    override fun onDownloading(progress: Float) {
        updateVersionView(true, true,"در حال دانلود نسخه\u200cی جدید: "+ Utilities.convertNumberToPersian(progress.toInt().toString())+"%")
    }
    override fun onDownloadCompleted(destination: String?) {
        Log.d(TAG, "onDownloadCompleted: ")
        updateVersionView(true, true,"دانلود تکمیل شد.")
    }
    /**
     * Any state other than these two is treated as an update in progress: the
     * button is hidden and the status text is blank.
     */
    override fun onUpgradingStateChanged(state: HubVersionController.State) {
        // The latest installed version hides the whole update area, and a new version shows the
        // button with an empty status.
        when (state) {
            HubVersionController.State.LATEST_VERSION_INSTALLED -> {
                updateVersionView(false, false, "")
            }

            HubVersionController.State.EXIST_NEW_VERSION -> {
                updateVersionView(true, false, "")
            }

            else -> {
                updateVersionView(true, true, "")
            }
        }
    }

    /**
     * The progress listener is set before any upgrade starts, so the first progress callback
     * reaches this activity. The controller is told the permission is missing only when both write
     * and read storage are denied; if either is granted it goes on to upgrade.
     */
    private fun downloadAndInstall() {
        coreService?.let { service ->
            val controller = service.versionController
            controller.setDownloadProgressListener(this)

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                controller.onPermissionDenied()
            } else {
                controller.upgrade()
            }
        }
    }
    /**
     * Only write permission is checked here; if it is missing, the request result comes back
     * through onRequestPermissionsResult, which then resumes at downloadAndInstall.
     */
    private fun upgrade() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            downloadAndInstall()
        } else {
            requestStoragePermission()
        }
    }

    companion object {
        private const val TAG = "HomePageActivity"
        /**
         * Request code used by requestStoragePermission and matched in onRequestPermissionsResult;
         * both places must use this same constant.
         */
        const val PERMISSIONS_REQUEST_ACCESS_WRITE_EXTERNAL_STORAGE: Int = 2020
    }

    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_ACCESS_WRITE_EXTERNAL_STORAGE
        )
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_WRITE_EXTERNAL_STORAGE) {
            // grantResults is empty when the request is interrupted; a denial or an empty result
            // does nothing, so the status text stays as it was.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                downloadAndInstall()
            }
        }
    }

    /**
     * Like every download and install callback below, this passes isUpdating true, so the update
     * button stays hidden while the status text changes.
     */
    override fun downloadStarted() {
        updateVersionView(true, true,"شروع دانلود فایل")
    }
    override fun downloadInProgress(progress: Int) {
        updateVersionView(true, true,"در حال دانلود نسخه\u200cی جدید: "+ Utilities.convertNumberToPersian(progress.toString())+"%")
    }

    /**
     * Each known failure reason picks its own fixed Persian message, while null and any other
     * reason use the generic one. isUpdating stays true, so the button does not come back after a
     * failure.
     */
    override fun updateFailed(failReason: HubVersionController.UpgradeFailureReason?) {
        var failureReason = "به روزرسانی با خطا مواجه شد."
        when (failReason) {
            HubVersionController.UpgradeFailureReason.PERMISSION_REQUIRED -> {
                failureReason = "برای بروزرسانی برنامه نیازمند مجوز حافظه میباشد."
            }
            HubVersionController.UpgradeFailureReason.INVALID_VERSION -> {
                failureReason = "به روزرسانی به دلیل عدم انطباق ورژن، با خطا مواجه شد."
            }
            HubVersionController.UpgradeFailureReason.DEVICE_NOT_ROOTED -> {
                failureReason = "سیستم عامل این دستگاه روت نیست و امکان بروزرسانی خودکار وجود ندارد."
            }
            HubVersionController.UpgradeFailureReason.INVALID_SIGN -> {
                failureReason = "به روزرسانی به دلیل انطباق امضای فایل، با خطا مواجه شد."
            }
            else -> {
                failureReason = "به روزرسانی با خطا مواجه شد."
            }
        }
        updateVersionView(true, true,failureReason)
    }

    /**
     * Shows the finished-download message; the install step that follows reports through
     * installingFile.
     */
    override fun downloadFinished() {
        updateVersionView(true, true,"دانلود فایل به اتمام رسید.")
    }

    override fun installingFile() {
        updateVersionView(true, true,"در حال نصب...")
    }

}
