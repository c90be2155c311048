package com.privifen.tvboxhub.core.hardware.tuyaHardware.enums;

/**
 * Each constant carries the Tuya IR key name that getCommand returns.
 */
public enum TuyaTvRemoteCommand {
    POWER("Power"),
    OK("OK"),
    CHANNEL_UP("Channel+"),
    CHANNEL_DOWN("Channel-"),
    VOLUME_UP("Volume+"),
    VOLUME_DOWN("Volume-"),
    UP("Up"),
    DOWN("Down"),
    LEFT("Left"),
    RIGHT("Right"),
    MENU("Menu");

    String command;

    TuyaTvRemoteCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
