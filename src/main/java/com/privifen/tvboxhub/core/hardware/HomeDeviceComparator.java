/*
 * Sorts home devices by their type's priority, lower numbers first, and breaks ties by alias name,
 * with a null alias placed before a named one.
 */
package com.privifen.tvboxhub.core.hardware;

import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;

import java.util.Comparator;

public class HomeDeviceComparator implements Comparator<HomeDevice> {
    @Override
    public int compare(HomeDevice a, HomeDevice b) {
        int priorityA = a.getDeviceType().getPriority();
        int priorityB = b.getDeviceType().getPriority();
        // single-channel curtains sort right after the other curtains
        if(a.getDeviceType().equals(HomeDeviceType.CURTAIN) && ((CurtainDevice) a).getChannelsNum() == 1) priorityA++;
        if(b.getDeviceType().equals(HomeDeviceType.CURTAIN) && ((CurtainDevice) b).getChannelsNum() == 1) priorityB++;
        // Example: a single-channel curtain with priority 3 against a priority-4 device gives 4 -
        // 4 = 0, so the alias names decide the order.
        int tmp = priorityA - priorityB;
        if(tmp == 0) {
            if(a.getAliasName() == null) return b.getAliasName() == null ? 0 : -1;
            if(b.getAliasName() == null) return 1;
            return a.getAliasName().compareTo(b.getAliasName());
        } else {
            return tmp;
        }
    }
}
