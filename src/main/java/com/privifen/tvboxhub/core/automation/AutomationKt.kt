/*
 * Converts a Boolean to 1 for true and 0 for false.
 */
@file:JvmName("AutomationKt")

package com.privifen.tvboxhub.core.automation

internal fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}
