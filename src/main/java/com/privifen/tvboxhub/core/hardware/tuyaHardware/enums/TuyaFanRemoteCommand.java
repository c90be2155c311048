/*
 * Lists the fan remote actions, each paired with a fixed command string that getCommand returns.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.enums;

public enum TuyaFanRemoteCommand {
    POWER_ON("PowerOn"), POWER_OFF("PowerOff"),
    SWING("Swing"),
    SPEED("Speed"),
    TIMING("Timing"),
    NAVIGATE_ION("NegativeIon");

    String command;
    TuyaFanRemoteCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
