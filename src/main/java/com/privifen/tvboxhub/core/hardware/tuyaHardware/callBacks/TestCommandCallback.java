/*
 * Reports whether a test command was sent, or a timeout with no result.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks;

public interface TestCommandCallback {
    void onTestCommandResultReceived(boolean resultSent);
    void onTestCommandTimeout();
}
