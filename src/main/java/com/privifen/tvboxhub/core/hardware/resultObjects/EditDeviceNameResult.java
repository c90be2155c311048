/*
 * Immutable record of one device rename: the device, a SubjectType, the acting user, and the
 * lastName and newName strings. All values are set once in the constructor and are only read back
 * through getters.
 */
package com.privifen.tvboxhub.core.hardware.resultObjects;

import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

public class EditDeviceNameResult {
    private final HomeDevice device;
    private final SubjectType subjectType;
    private final UserObj user;
    private final String lastName;
    private final String newName;

    public EditDeviceNameResult(HomeDevice device, SubjectType subjectType, UserObj user, String lastName, String newName) {
        this.device = device;
        this.subjectType = subjectType;
        this.user = user;
        this.lastName = lastName;
        this.newName = newName;
    }

    public HomeDevice getDevice() {
        return device;
    }

    /**
     * Returns the subjectType passed to the constructor, whatever the getter's name suggests.
     */
    public SubjectType getFunctorType() {
        return subjectType;
    }

    public UserObj getUser() {
        return user;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNewName() {
        return newName;
    }
}
