/*
 * Holds a user's bind notification status and six boolean permission flags, and reports each
 * change to an optional PermissionListener. Each setter changes state only when the new value
 * differs from the current one, then fires one callback. Three flags are coupled: granting setting
 * permission turns the other five on, granting create-bind turns enable-bind on, and granting
 * create-scenario turns run-scenario on. When a coupled flag is forced on,
 * onMultiPermissionChanged fires instead of the single callback. changePermissions applies several
 * commands in one call and counts them to choose between a single callback and the multi callback.
 */
package com.privifen.tvboxhub.core.user

class UserPermissions (
    bindNotification: UserBindNotificationStatus = UserBindNotificationStatus.NO_PUSH_TOKEN,
    private var canChangeSetting: Boolean = true,
    private var canChangeDeviceState: Boolean = true,
    private var canCreateBind: Boolean = true,
    private var canEnableBind: Boolean = true,
    private var canCreateScenario: Boolean = true,
    private var canRunScenario: Boolean = true
    ) {

    /**
     * Single callbacks receive the new value and the functor that was passed to the setter,
     * unchanged. onMultiPermissionChanged carries no values, so its receiver has to read the flags
     * back through the has methods.
     */
    interface PermissionListener {
        fun onBindNotificationChanged (bindNotification: UserBindNotificationStatus, functor: UserObj?)
        fun onSettingPermissionChanged (settingPermission: Boolean, functor: UserObj?)
        fun onDevicePermissionChanged (devicePermission: Boolean, functor: UserObj?)
        fun onCreateBindPermissionChanged (createBindPermission: Boolean, functor: UserObj?)
        fun onEnableBindPermissionChanged (enableBindPermission: Boolean, functor: UserObj?)
        fun onCreateScenarioPermissionChanged (createScenarioPermission: Boolean, functor: UserObj?)
        fun onRunScenarioPermissionChanged (runScenarioPermission: Boolean, functor: UserObj?)
        fun onMultiPermissionChanged(functor: UserObj?)
    }

    /**
     * In changePermissions, ACCESS sets a flag to true, DENY sets it to false, and DONT_CARE
     * leaves the flag untouched and uncounted.
     */
    enum class PermissionCommand (value: Int) {
        ACCESS(0),
        DENY(1),
        DONT_CARE(2)
    }

    /**
     * The setter is private so that every change goes through setBindNotification, which notifies
     * the listener.
     */
    var bindNotification: UserBindNotificationStatus = bindNotification
        private set

    /**
     * With a null listener, changes are still applied but nobody is told; callbacks run
     * synchronously after the fields are updated.
     */
    var listener: PermissionListener? = null

    fun hasChangeSettingPermission(): Boolean { return canChangeSetting }
    fun hasDevicePermission(): Boolean { return canChangeDeviceState }

    fun hasCreateBindPermission(): Boolean { return canCreateBind }
    fun hasEnableBindPermission(): Boolean { return canEnableBind }

    fun hasCreateScenarioPermission(): Boolean { return canCreateScenario }
    fun hasRunScenarioPermission(): Boolean { return canRunScenario }


    /**
     * Setting the same status again does nothing and fires no callback.
     */
    fun setBindNotification(bindNotif: UserBindNotificationStatus, functor: UserObj?) {
        if(bindNotification != bindNotif) {
            bindNotification = bindNotif
            listener?.onBindNotificationChanged(bindNotif, functor)
        }
    }

    // granting setting permission also grants all other permissions
    fun setSettingPermission (settingPermission: Boolean, functor: UserObj?) {
        if (settingPermission != canChangeSetting) {
            canChangeSetting = settingPermission
            // Revoking gives true and leaves the other flags as they are. Granting gives true only
            // if all five other flags are already on. Example: granting while canRunScenario is
            // false gives false, so all five are set true and the multi callback fires.
            val bResult = if (settingPermission) (
                    canChangeDeviceState
                            && canCreateBind
                            && canEnableBind
                            && canCreateScenario
                            && canRunScenario
                    ) else true

            if (bResult) {
                listener?.onSettingPermissionChanged(settingPermission, functor)
            } else {
                canChangeDeviceState = true
                canCreateBind = true
                canEnableBind = true
                canCreateScenario = true
                canRunScenario = true
                listener?.onMultiPermissionChanged(functor)
            }
        }
    }

    /**
     * No other flag is coupled to device permission, so this always reports a single change.
     */
    fun setDevicePermission (devPermission: Boolean, functor: UserObj?) {
        if (canChangeDeviceState != devPermission) {
            canChangeDeviceState = devPermission
            listener?.onDevicePermissionChanged(devPermission, functor)
        }
    }

    fun setCreateBindPermission (permission: Boolean, functor: UserObj?) {
        if (permission != canCreateBind) {
            canCreateBind = permission
            // Enable-bind is forced on with create-bind; if it was off, two flags changed, so the
            // multi callback replaces the single one.
            if (permission) {
                if (!canEnableBind) {
                    canEnableBind = true
                    listener?.onMultiPermissionChanged(functor)
                } else {
                    listener?.onCreateBindPermissionChanged(permission, functor)
                }
            } else {
                // Revoking create-bind leaves canEnableBind unchanged.
                listener?.onCreateBindPermissionChanged(permission, functor)
            }
        }
    }

    /**
     * No coupled flag is checked here, so this reports only its own change.
     */
    fun setEnableBindPermission (permission: Boolean, functor: UserObj?) {
        if (permission != canEnableBind) {
            canEnableBind = permission
            listener?.onEnableBindPermissionChanged(permission, functor)
        }
    }

    fun setCreateScenarioPermission (permission: Boolean, functor: UserObj?) {
        if (permission != canCreateScenario) {
            canCreateScenario = permission
            // This follows the create-bind rule: a grant forces run-scenario on, and a revoke
            // leaves it unchanged.
            if (permission && !canRunScenario) {
                canRunScenario = true
                listener?.onMultiPermissionChanged(functor)
            } else {
                listener?.onCreateScenarioPermissionChanged(permission, functor)
            }
        }
    }
    fun setRunScenarioPermission (permission: Boolean, functor: UserObj?) {
        if (permission != canRunScenario) {
            canRunScenario = permission
            listener?.onRunScenarioPermissionChanged(permission, functor)
        }
    }

    /**
     * Commands are applied in parameter order. dirtyCounter counts applied commands plus forced
     * flags and does not compare them with old values, so ACCESS on a flag that is already true
     * still counts as a change.
     */
    fun changePermissions (
        setting: PermissionCommand,
        device: PermissionCommand,
        createBind: PermissionCommand,
        enableBind: PermissionCommand,
        createScenario: PermissionCommand,
        runScenario: PermissionCommand,
        functor: UserObj?
    ) {
        var dirtyCounter = 0
        if (setting != PermissionCommand.DONT_CARE) {
            // DENY falls through to the other commands, which apply only while canChangeSetting is
            // false.
            canChangeSetting = setting == PermissionCommand.ACCESS
            dirtyCounter++

            // setting permission so change only this permission as single
            if (canChangeSetting) {
                // Callbacks fire here even if setting was already granted; the return skips every
                // other command.
                if (canChangeDeviceState
                    && canCreateBind
                    && canEnableBind
                    && canCreateScenario
                    && canRunScenario
                    ) {
                    listener?.onSettingPermissionChanged(canChangeSetting, functor)
                } else {
                    canChangeDeviceState = true
                    canCreateBind = true
                    canEnableBind = true
                    canCreateScenario = true
                    canRunScenario = true
                    listener?.onMultiPermissionChanged(functor)
                }
                return
            }
        }
        // If setting is DONT_CARE and already granted, this and every later command is skipped,
        // the count stays 0, and no callback fires.
        if (device != PermissionCommand.DONT_CARE && !canChangeSetting) {
            canChangeDeviceState = device == PermissionCommand.ACCESS
            dirtyCounter++
        }
        if (createBind != PermissionCommand.DONT_CARE && !canChangeSetting) {
            canCreateBind = createBind == PermissionCommand.ACCESS
            dirtyCounter++

            if(canCreateBind && !canEnableBind) {
                // The forced enable-bind counts as a second change, so the multi callback is used.
                canEnableBind = true
                dirtyCounter++
            }
        }
        if (enableBind != PermissionCommand.DONT_CARE && !canChangeSetting) {
            canEnableBind = enableBind == PermissionCommand.ACCESS
            // DENY on enable-bind while create-bind is on is overridden back to true and not
            // counted. Example: enableBind DENY alone with create-bind on gives a count of 0, so
            // no callback fires.
            if (canCreateBind && !canEnableBind) {
                canEnableBind = true
            } else {
                dirtyCounter++
            }
        }
        if (createScenario != PermissionCommand.DONT_CARE && !canChangeSetting) {
            canCreateScenario = createScenario == PermissionCommand.ACCESS
            dirtyCounter++

            if(canCreateScenario && !canRunScenario) {
                canRunScenario = true
                dirtyCounter++
            }
        }
        if (runScenario != PermissionCommand.DONT_CARE && !canChangeSetting) {
            canRunScenario = runScenario == PermissionCommand.ACCESS
            // This mirrors the enable-bind override: DENY while create-scenario is on is reverted
            // and not counted.
            if (canCreateScenario && !canRunScenario) {
                canRunScenario = true
            } else {
                dirtyCounter++
            }
        }

        // Nothing was applied, so no listener call is made.
        if (dirtyCounter == 0) return

        // more than one permission changed
        if (dirtyCounter > 1) {
            listener?.onMultiPermissionChanged(functor)
        }
        // single permission result simple way
        else if (setting != PermissionCommand.DONT_CARE) {
            // With a count of 1, the first counted command in parameter order picks the
            // callback.
            listener?.onSettingPermissionChanged(canChangeSetting, functor)
        } else if (device != PermissionCommand.DONT_CARE) {
            listener?.onDevicePermissionChanged(canChangeDeviceState, functor)
        } else if (createBind != PermissionCommand.DONT_CARE) {
            listener?.onCreateBindPermissionChanged(canCreateBind, functor)
        } else if (enableBind != PermissionCommand.DONT_CARE && (enableBind == PermissionCommand.ACCESS || !canCreateBind)) {
            listener?.onEnableBindPermissionChanged(canEnableBind, functor)
        } else if (createScenario != PermissionCommand.DONT_CARE) {
            listener?.onCreateScenarioPermissionChanged(canCreateScenario, functor)
        } else if (runScenario != PermissionCommand.DONT_CARE) {
            listener?.onRunScenarioPermissionChanged(canRunScenario, functor)
        }
    }
}
