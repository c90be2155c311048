/*
 * Defines the set of TV remote keys and translates each one between several forms: a numeric
 * client code, a key-name string, and English and Persian log labels. fromClientValue and
 * getClientValue are inverse maps over the fourteen non-digit keys, while the ten digit keys have
 * no client code. getClientValue and both log-text methods do not switch on the constant. They
 * identify it by comparing its label, so they rely on all 24 labels being distinct, which they
 * currently are.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv;

import androidx.annotation.NonNull;

public enum TvRemoteCommand {
    /**
     * Each constant carries a label returned by getCommand. For most keys the label differs from
     * the key name returned by getKeyNameCommand: LEFT has the label "Left" but the key name
     * "navigate_left".
     */
    POWER("Power"),
    OK("Confirm"),
    CHANNEL_UP("Channel+"),
    CHANNEL_DOWN("Channel-"),
    MENU("Menu"),
    UP("Up"),
    DOWN("Down"),
    LEFT("Left"),
    RIGHT("Right"),
    VOLUME_UP("Volume+"),
    VOLUME_DOWN("Volume-"),
    _0("0"),
    _1("1"),
    _2("2"),
    _3("3"),
    _4("4"),
    _5("5"),
    _6("6"),
    _7("7"),
    _8("8"),
    _9("9"),
    INPUT("input"),
    MUTE("mute"),
    BACK("last")
    ;

    /**
     * Per-constant label that the lookups below compare by equals. If two constants shared a
     * label, both would resolve to whichever branch is tested first.
     */
    String command;

    TvRemoteCommand(String command){
        this.command = command;
    }


    public String getCommand() {
        return command;
    }

    /**
     * Maps a numeric client code to a key, covering only 0 to 13, so 8 yields BACK and 13 yields
     * OK. Any other value, including a negative one, returns null, so callers must check the
     * result. Digit keys are never produced here.
     */
    public static TvRemoteCommand fromClientValue(int commandCode){
        switch (commandCode){
            case 0 : return POWER;
            case 1 : return CHANNEL_UP;
            case 2 : return CHANNEL_DOWN;
            case 3 : return VOLUME_UP;
            case 4 : return VOLUME_DOWN;
            case 5 : return INPUT;
            case 6 : return MUTE;
            case 7 : return MENU;
            case 8 : return BACK;
            case 9 : return LEFT;
            case 10 : return RIGHT;
            case 11 : return UP;
            case 12 : return DOWN;
            case 13: return OK;
            default:
                return null;
        }
    }

    /**
     * Inverse of fromClientValue. It tests the labels in code order and returns the first match,
     * so BACK gives 8 and fromClientValue(8) gives BACK again.
     */
    public int getClientValue(){
        if (this.command.equals(POWER.getCommand()))
            return 0;

        if (this.command.equals(CHANNEL_UP.getCommand()))
            return 1;

        if (this.command.equals(CHANNEL_DOWN.getCommand()))
            return 2;

        if (this.command.equals(VOLUME_UP.getCommand()))
            return 3;

        if (this.command.equals(VOLUME_DOWN.getCommand()))
            return 4;

        if (this.command.equals(INPUT.getCommand()))
            return 5;

        if (this.command.equals(MUTE.getCommand()))
            return 6;

        if (this.command.equals(MENU.getCommand()))
            return 7;

        if (this.command.equals(BACK.getCommand()))
            return 8;

        if (this.command.equals(LEFT.getCommand()))
            return 9;

        if (this.command.equals(RIGHT.getCommand()))
            return 10;

        if (this.command.equals(UP.getCommand()))
            return 11;

        if (this.command.equals(DOWN.getCommand()))
            return 12;

        if (this.command.equals(OK.getCommand()))
            return 13;

        // Reached only by the ten digit keys, whose labels appear in none of the comparisons
        // above.
        return -1;
    }

    /**
     * Returns a lowercase key name, such as "volume_up" for VOLUME_UP, whose label is "Volume+".
     * Switching on a null argument throws NullPointerException.
     */
    public static String getKeyNameCommand(TvRemoteCommand remoteCommand){
        switch (remoteCommand){
            case _0: return "0";
            case _1: return "1";
            case _2: return "2";
            case _3: return "3";
            case _4: return "4";
            case _5: return "5";
            case _6: return "6";
            case _7: return "7";
            case _8: return "8";
            case _9: return "9";
            case POWER: return "power";
            case OK: return "ok";
            case CHANNEL_UP: return "channel_up";
            case CHANNEL_DOWN: return "channel_down";
            case VOLUME_UP: return "volume_up";
            case VOLUME_DOWN: return "volume_down";
            case LEFT: return "navigate_left";
            case UP: return "navigate_up";
            case RIGHT: return "navigate_right";
            case DOWN: return "navigate_down";
            case MENU: return "menu";
            // BACK, INPUT and MUTE return the same text as their labels.
            case BACK: return "last";
            case INPUT: return "input";
            case MUTE: return "mute";
            // Every current constant has its own case above, so this branch is only reached by a
            // constant without one.
            default:
                // return as default
                return remoteCommand.command;
        }
    }

    @NonNull
    public String persianLogText(){
        if (this.command.equals(POWER.getCommand()))
            return "روشن/خاموش";

        if (this.command.equals(OK.getCommand()))
            return "تایید";

        if (this.command.equals(CHANNEL_UP.getCommand()))
            return "کانال بعدی";

        if (this.command.equals(CHANNEL_DOWN.getCommand()))
            return "کانال قبلی";

        if (this.command.equals(MENU.getCommand()))
            return "منو";

        if (this.command.equals(UP.getCommand()))
            return "بالا";

        if (this.command.equals(DOWN.getCommand()))
            return "پایین";

        if (this.command.equals(LEFT.getCommand()))
            return "چپ";

        if (this.command.equals(RIGHT.getCommand()))
            return "راست";

        if (this.command.equals(VOLUME_UP.getCommand()))
            return "افزایش صدا";

        if (this.command.equals(VOLUME_DOWN.getCommand()))
            return "کاهش صدا";

        if (this.command.equals(BACK.getCommand()))
            return "بازگشت";

        if (this.command.equals(MUTE.getCommand()))
            return "باصدا/بی\u200cصدا";

        if (this.command.equals(INPUT.getCommand()))
            return "منبغ";

        if (this.command.equals(_0.getCommand()))
            return "صفر";

        if (this.command.equals(_1.getCommand()))
            return "یک";

        if (this.command.equals(_2.getCommand()))
            return "دو";

        if (this.command.equals(_3.getCommand()))
            return "سه";

        if (this.command.equals(_4.getCommand()))
            return "چهار";

        if (this.command.equals(_5.getCommand()))
            return "پنج";

        if (this.command.equals(_6.getCommand()))
            return "شش";

        if (this.command.equals(_7.getCommand()))
            return "هفت";

        if (this.command.equals(_8.getCommand()))
            return "هشت";

        if (this.command.equals(_9.getCommand()))
            return "نه";

        return "";
    }

    /**
     * English counterpart of persianLogText, with the same branch order and empty-string fallback.
     * CHANNEL_UP yields "Increment Channel" and _7 yields "Seven".
     */
    @NonNull
    public String englishLogText(){
        if (this.command.equals(POWER.getCommand()))
            return "Power toggle";

        if (this.command.equals(OK.getCommand()))
            return "OK";

        if (this.command.equals(CHANNEL_UP.getCommand()))
            return "Increment Channel";

        if (this.command.equals(CHANNEL_DOWN.getCommand()))
            return "Decrement Channel";

        if (this.command.equals(MENU.getCommand()))
            return "Menu Toggle";

        if (this.command.equals(UP.getCommand()))
            return "Up joystick";

        if (this.command.equals(DOWN.getCommand()))
            return "Down joystick";

        if (this.command.equals(LEFT.getCommand()))
            return "Left joystick";

        if (this.command.equals(RIGHT.getCommand()))
            return "Right joystick";

        if (this.command.equals(VOLUME_UP.getCommand()))
            return "Increment Volume";

        if (this.command.equals(VOLUME_DOWN.getCommand()))
            return "Decrement Volume";

        if (this.command.equals(BACK.getCommand()))
            return "Back";

        if (this.command.equals(MUTE.getCommand()))
            return "Mute toggle";

        if (this.command.equals(INPUT.getCommand()))
            return "Source";

        if (this.command.equals(_0.getCommand()))
            return "Zero";

        if (this.command.equals(_1.getCommand()))
            return "One";

        if (this.command.equals(_2.getCommand()))
            return "Two";

        if (this.command.equals(_3.getCommand()))
            return "Three";

        if (this.command.equals(_4.getCommand()))
            return "Four";

        if (this.command.equals(_5.getCommand()))
            return "Five";

        if (this.command.equals(_6.getCommand()))
            return "Six";

        if (this.command.equals(_7.getCommand()))
            return "Seven";

        if (this.command.equals(_8.getCommand()))
            return "Eight";

        if (this.command.equals(_9.getCommand()))
            return "Nine";

        return "";
    }
}
