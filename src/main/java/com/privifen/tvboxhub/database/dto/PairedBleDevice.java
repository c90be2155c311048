/*
 * Holds one paired BLE device as a plain mutable record. It keeps the device's identity (name,
 * alias, address, uuid and numeric id), its HomeDeviceType, the last known door, motion, plug and
 * two-pole switch states, and an optional room. Every field is read and written only through its
 * own getter and setter, with no validation or cross-field logic, so callers decide which state
 * fields matter for a given device type.
 */
package com.privifen.tvboxhub.database.dto;

import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;

public class PairedBleDevice {

    private String name;
    private String aliasName;
    private String address;
    private HomeDeviceType type;
    /**
     * Every state field starts as UNKNOWN instead of null, so a device built by either constructor
     * reports UNKNOWN until a setter stores a real reading.
     */
    private DoorState doorState = DoorState.UNKNOWN;
    private MotionState motionState = MotionState.UNKNOWN;
    private PlugState plugState = PlugState.UNKNOWN;
    private PoleSwitchState firstDpstState = PoleSwitchState.UNKNOWN;
    private PoleSwitchState secondDpstState = PoleSwitchState.UNKNOWN;
    /**
     * Stays 0 until setId is called, because neither constructor assigns it.
     */
    private int id;
    private String uuid;
    /**
     * Boxed so that null can mean no room is assigned. It starts as null, and setRoomId takes a
     * primitive int, so once a room is set this class cannot put it back to null.
     */
    private Integer roomId = null;

    public PairedBleDevice() {

    }

    /**
     * Fills only the identity fields and the type. The id stays 0, roomId stays null and every
     * state stays UNKNOWN.
     */
    public PairedBleDevice(String name, String address, HomeDeviceType type,
                           String aliasName, String uuid) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.aliasName = aliasName;
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public HomeDeviceType getType() {
        return type;
    }

    public void setType(HomeDeviceType type) {
        this.type = type;
    }

    public DoorState getDoorState() {
        return doorState;
    }

    public void setDoorState(DoorState doorState) {
        this.doorState = doorState;
    }

    public MotionState getMotionState() {
        return motionState;
    }

    public void setMotionState(MotionState motionState) {
        this.motionState = motionState;
    }

    public PlugState getPlugState() {
        return plugState;
    }

    public void setPlugState(PlugState plugState) {
        this.plugState = plugState;
    }

    public PoleSwitchState getFirstDpstState() {
        return firstDpstState;
    }

    public void setFirstDpstState(PoleSwitchState firstDpstState) {
        this.firstDpstState = firstDpstState;
    }

    public PoleSwitchState getSecondDpstState() {
        return secondDpstState;
    }

    public void setSecondDpstState(PoleSwitchState secondDpstState) {
        this.secondDpstState = secondDpstState;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public Integer getRoomId() {
        return roomId;
    }
}
