/*
 * Drives one TV infrared remote that belongs to a parent device. Each button method passes the
 * remote id and a command string from TuyaTvRemoteCommand to parentDevice.sendRemoteCommand, with
 * this object as the callback. Numeric client values reach commandReceived, which turns them into
 * a Function and then calls the matching button method. doBindAction handles power and direct
 * channel numbers. Failures come back through onCommandFailed and are handed to the parent, while
 * successes need no action. The parent must be set before any button method runs, because those
 * methods use it without a check.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices;

import com.privifen.tvboxhub.core.bind.enums.TvBindAction;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.RemoteCommandCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.RemoteCommandRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaTvRemoteCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;

public class TuyaTvRemote extends TuyaVirtualRemote implements RemoteCommandCallback {


    /**
     * The arguments go to the base in a different order: uuid comes third, the category id is
     * passed as text (2 becomes "2"), and brand comes before name. The remote type is fixed to TV,
     * and the device type is then overridden to TV_IR_REMOTE.
     */
    public TuyaTvRemote(
            String parentDeviceId, String remoteId, int categoryId,
            String mac, String name, String brand, String parentDeviceUUID)
    {

        super(
                parentDeviceId, remoteId, parentDeviceUUID,
                String.valueOf(categoryId), mac, brand, name,
                TuyaVirtualRemoteType.TV
        );

        deviceType = HomeDeviceType.TV_IR_REMOTE;
    }

    /**
     * Every button method has this shape: the command text sent is whatever getCommand returns for
     * the chosen TuyaTvRemoteCommand constant.
     */
    public void powerClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.POWER.getCommand(),this);
    }

    public void okClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.OK.getCommand(),this);
    }

    public void changeChannel(Integer channelNumber) {

    }

    public void channelUpClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.CHANNEL_UP.getCommand(),this);
    }

    public void channelDownClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.CHANNEL_DOWN.getCommand(),this);
    }

    public void incrementVolumeClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.VOLUME_UP.getCommand(),this);
    }

    public void decrementVolumeClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.VOLUME_DOWN.getCommand(),this);
    }

    public void muteClicked() {

    }

    public void upClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.UP.getCommand(),this);
    }

    public void downClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.DOWN.getCommand(),this);
    }

    public void leftClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.LEFT.getCommand(),this);
    }

    public void rightClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.RIGHT.getCommand(),this);
    }

    public void menuClicked() {
        parentDevice.sendRemoteCommand(remoteId, TuyaTvRemoteCommand.MENU.getCommand(),this);
    }


    @Override
    public void onCommandSuccessfully(RemoteCommandRequest request) {

    }

    @Override
    public void onCommandFailed(RemoteCommandRequest request, String errorMessage) {
        // A failure is reported only when a parent is present; the parent receives this remote and
        // the error message.
        if(parentDevice != null)
            parentDevice.onRemoteCommandFailed(this,errorMessage);
    }


    public void commandReceived(TvRemoteCommand command) {
        if (command == null)
            return;
        // fromInt never returns null: any value outside 0 to 13 comes back as TOGGLE_POWER.
        var function = Function.fromInt(command.getClientValue());
        // Comparing back to the raw value drops unknown inputs instead of treating them as power.
        // For client value 42, fromInt gives TOGGLE_POWER, whose value is 0; 0 differs from 42, so
        // nothing is sent. Value 0 itself passes and toggles power.
        if (function.value != command.getClientValue())
            return;
        // SOURCE, TOGGLE_MUTE and BACK (values 5, 6 and 8) match no case here, so those values
        // pass the check but send nothing.
        switch (function){
            case TOGGLE_POWER -> powerClicked();
            case INCREMENT_CHANNEL -> channelUpClicked();
            case DECREMENT_CHANNEL -> channelDownClicked();
            case INCREMENT_VOLUME -> incrementVolumeClicked();
            case DECREMENT_VOLUME -> decrementVolumeClicked();
            case TOGGLE_MENU -> menuClicked();
            case LEFT_JOYSTICK -> leftClicked();
            case RIGHT_JOYSTICK -> rightClicked();
            case UP_JOYSTICK ->  upClicked();
            case DOWN_JOYSTICK -> downClicked();
            case ENTER_JOYSTICK -> okClicked();
        }
    }

    /**
     * Only POWER and GO_CHANNEL act here; any other action type matches no case and does nothing.
     */
    public void doBindAction(TvBindAction.TVBindActionType action, int value) {

        switch (action) {
            case POWER -> {
                powerClicked();
            }
            case GO_CHANNEL -> {
                // The channel number is sent as its decimal text in place of a named command, so
                // value 12 sends "12" through this remote.
                parentDevice.sendRemoteCommand(remoteId,String.valueOf(value),this);
            }
        }
    }


    /**
     * Numeric functions a client can ask for. Each constant's value is the number that fromInt and
     * getTuyaCommand look it up by.
     */
    public enum Function {
        TOGGLE_POWER(0),
        INCREMENT_CHANNEL(1),
        DECREMENT_CHANNEL(2),
        INCREMENT_VOLUME(3),
        DECREMENT_VOLUME(4),
        SOURCE(5),
        TOGGLE_MUTE(6),
        TOGGLE_MENU(7),
        BACK(8),
        LEFT_JOYSTICK(9),
        RIGHT_JOYSTICK(10),
        UP_JOYSTICK(11),
        DOWN_JOYSTICK(12),
        ENTER_JOYSTICK(13);



        private final int value;

        Function(int value) {
            this.value = value;
        }

        /**
         * Maps a number to its constant for 0 to 13. A caller that must tell an unknown number
         * from a real power request has to compare the result's value with its input, as
         * commandReceived does.
         */
        public static Function fromInt(int value) {
            switch (value) {
                case 0:
                    return TOGGLE_POWER;
                case 1:
                    return INCREMENT_CHANNEL;
                case 2:
                    return DECREMENT_CHANNEL;
                case 3:
                    return INCREMENT_VOLUME;
                case 4:
                    return DECREMENT_VOLUME;
                case 5:
                    return SOURCE;
                case 6:
                    return TOGGLE_MUTE;
                case 7:
                    return TOGGLE_MENU;
                case 8:
                    return BACK;
                case 9:
                    return LEFT_JOYSTICK;
                case 10:
                    return RIGHT_JOYSTICK;
                case 11:
                    return UP_JOYSTICK;
                case 12:
                    return DOWN_JOYSTICK;
                case 13:
                    return ENTER_JOYSTICK;
                default:
                    // Handle unknown values gracefully
                    return TOGGLE_POWER;
            }
        }

        /**
         * Translates by the stored value, not the constant. It gives the Tuya command for the
         * eleven functions that have one and null for SOURCE, TOGGLE_MUTE and BACK, so callers
         * must check for null.
         */
        public TuyaTvRemoteCommand getTuyaCommand(){
            switch (value) {


                case 0:
                    return TuyaTvRemoteCommand.POWER;
                case 1:
                    return TuyaTvRemoteCommand.CHANNEL_UP;
                case 2:
                    return TuyaTvRemoteCommand.CHANNEL_DOWN;
                case 3:
                    return TuyaTvRemoteCommand.VOLUME_UP;
                case 4:
                    return TuyaTvRemoteCommand.VOLUME_DOWN;
                case 7:
                    return TuyaTvRemoteCommand.MENU;
                case 9:
                    return TuyaTvRemoteCommand.LEFT;
                case 10:
                    return TuyaTvRemoteCommand.RIGHT;
                case 11:
                    return TuyaTvRemoteCommand.UP;
                case 12:
                    return TuyaTvRemoteCommand.DOWN;
                case 13:
                    return TuyaTvRemoteCommand.OK;
                default:
                    // Handle unknown values gracefully
                    return null;
            }
        }
    }
}
