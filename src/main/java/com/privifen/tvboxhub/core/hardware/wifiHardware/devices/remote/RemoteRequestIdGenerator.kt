package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote

import java.util.Random
import kotlin.math.abs

/**
 * Used to generate a random request ID to
 * specify which of the current requests a given
 * remote device is responding to
 */
object RemoteRequestIdGenerator {

    private var random = Random()
    private val usedIdList: MutableList<Int> = ArrayList()

    /**
     * Generates a random ID in a synchronized
     * fashion, and returns that Id
     *
     * @return the newly generated Id
     */
    @Synchronized
    fun generateId(): Int {
        var value = abs(random.nextInt())
        // Redraws until the value is not in the used list, so an Id still held by a pending
        // request is not handed out again.
        while (usedIdList.contains(value)) {
            value = abs(random.nextInt())
        }
        // The Id stays reserved until removeId is called with it.
        usedIdList.add(value)
        return value
    }

    /**
     * Used to remove an Id from the list of used Ids,
     * which allows that Id to be generated again
     *
     * @param id the [Int] which no longer needs to be stored
     */
    @Synchronized
    fun removeId(id: Int) {
        usedIdList.remove(id)
    }
}
