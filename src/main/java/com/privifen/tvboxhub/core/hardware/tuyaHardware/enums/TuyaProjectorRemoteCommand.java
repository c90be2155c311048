/*
 * Lists the projector remote keys, each paired with the command string that getCommand returns.
 * The volume keys use "Volume+" and "Volume-".
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.enums;

public enum TuyaProjectorRemoteCommand {
    POWER_ON("PowerOn"), POWER_OFF("PowerOff"), OK("OK"), MENU("Menu"), UP("Up"), DOWN("Down"), LEFT("Left"), RIGHT("Right"),
    INCREMENT_VOLUME("Volume+"), DECREMENT_VOLUME("Volume-"), MUTE("Mute"), BACK("Back"), HOME("Home");

    String command;
    TuyaProjectorRemoteCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
