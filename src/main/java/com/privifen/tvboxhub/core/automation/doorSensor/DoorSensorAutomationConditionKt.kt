/*
 * Maps a Boolean to 1 for true and 0 for false.
 */
@file:JvmName("DoorSensorAutomationConditionKt")

package com.privifen.tvboxhub.core.automation.doorSensor

fun Boolean.toInt(): Int = if (this) 1 else 0
