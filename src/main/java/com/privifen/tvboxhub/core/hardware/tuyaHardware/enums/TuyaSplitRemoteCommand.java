/*
 * Lists split air-conditioner remote actions with their command strings: power, five modes, fixed
 * temperature setpoints and four fan speeds. Each string is a letter prefix followed by an index.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.enums;

public enum TuyaSplitRemoteCommand {
    POWER_ON("PowerOn"), POWER_OFF("PowerOff"),
    /**
     * Mode codes run from M0 to M4 and fan codes from F0 to F3.
     */
    MODE_COOL("M0"), MODE_HEAT("M1"), MODE_AUTO("M2"), MODE_FAN("M3"), MODE_DRY("M4"),
    /**
     * The setpoints cover 16 through 30 inclusive, and each command is "T" followed by that
     * number. A temperature outside this range has no constant.
     */
    SETPOINT_16("T16"),SETPOINT_17("T17"),SETPOINT_18("T18"),SETPOINT_19("T19"),SETPOINT_20("T20"),
    SETPOINT_21("T21"),SETPOINT_22("T22"),SETPOINT_23("T23"),SETPOINT_24("T24"),SETPOINT_25("T25"),
    SETPOINT_26("T26"),SETPOINT_27("T27"),SETPOINT_28("T28"),SETPOINT_29("T29"),SETPOINT_30("T30"),
    FAN_AUTO("F0"), FAN_LOW("F1"), FAN_MEDIUM("F2"), FAN_HIGH("F3");

    String command;
    TuyaSplitRemoteCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
