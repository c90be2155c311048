/*
 * Maps integer codes to motion condition events and checks them against a live motion state; codes
 * other than 0 and 1 become UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation.motionSensor

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState

enum class MotionSensorAutomationEventType(val value: Int) {
    UNKNOWN(-1),
    NO_MOVE(0),
    MOVE(1);

    /**
     * Pairs MOVE with MOTION and NO_MOVE with IMMOBILE; UNKNOWN, or any other MotionState, returns
     * false.
     */
    fun satisfy(motionState: MotionState): Boolean {
        if(motionState == MotionState.MOTION && value == MOVE.value) {
            return true
        } else if(motionState == MotionState.IMMOBILE && value == NO_MOVE.value ) {
            return true
        }
        return false
    }

    companion object {
        fun fromValue(value: Int): MotionSensorAutomationEventType {
            return when (value) {
                0 -> NO_MOVE
                1 -> MOVE
                else -> UNKNOWN
            }
        }
    }
}
