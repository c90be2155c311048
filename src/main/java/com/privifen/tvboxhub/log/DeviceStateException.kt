/*
 * Defines an exception that takes no arguments and always carries one fixed message.
 */
package com.privifen.tvboxhub.log

class DeviceStateException : Exception("Device state isn't correctly") {
}
