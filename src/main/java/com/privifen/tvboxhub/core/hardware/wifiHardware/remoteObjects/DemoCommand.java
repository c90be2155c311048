/*
 * Empty abstract base type shared by the CSV-bound remote command beans.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.remoteObjects;

public abstract class DemoCommand {
}
