/*
 * Abstract base for the hub's home devices. It holds identity (a random uuid per instance,
 * deviceId, brand, model, alias), firmware version tracking, connection state, an optional config
 * and a room link. Subclasses supply connecting, pairing, OTA, indication, state and power
 * parsing, and the device-list JSON. Firmware state is two numbers: firmwareVersion from the
 * constructor and newestVersion from update info, and an update is needed only while newestVersion
 * is strictly greater. Room membership is kept both as a Room object and as its id.
 */
package com.privifen.tvboxhub.core.hardware.devices;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig;
import com.privifen.tvboxhub.core.room.Room;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONObject;

public abstract class HomeDevice implements Serializable {
    protected static final String POWER_JSON_LABEL = "power";
    protected static final String ACTIVE_JSON_LABEL = "active";

    protected static final String TYPE_JSON_LABEL = "type";


    protected static final String FACTORY_UUID_JSON_LABEL = "factory_uuid";

    protected static final String ADDRESS_JSON_LABEL = "mac";
    protected static final String NAME_JSON_LABEL = "name";
    protected static final String VERSION_NAME_LABEL = "version_name";
    protected static final String OTA_EXISTS_LABEL = "ota_exists";

    protected static final String MODEL_KEY = "model";

    protected static final String ROOM_ID_KEY = "room_id";


    private static final String TAG = ".HomeDevice";


    protected HardwareConnectionType connectionType = HardwareConnectionType.UNKNOWN;
    protected long firmwareVersion = 0;

    protected String firmwareUrl;
    protected String httpsFirmwareUrl;



    private String brand = "Privifen";
    /**
     * Set by subclasses, for example MotionSensorDevice sets MOTION, and through setDeviceType.
     */
    protected HomeDeviceType deviceType;
    protected String model = null;
    protected String aliasName;
    protected boolean hasActuator;
    protected Room roomObj;
    private String deviceId;
    private boolean updateForced = false;
    private String nameWhenSearching;
    /**
     * Kept alongside roomObj so an id can exist, for example from the constructor, before any Room
     * object is attached.
     */
    protected Integer roomId = null;

    /**
     * Each new instance gets a fresh random id, and setUuid replaces it.
     */
    protected String uuid = UUID.randomUUID().toString();
    /**
     * Changed only through setConnectionState, and this class never updates it on its own.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private BaseDeviceConfig deviceConfig;
    protected long newestVersion;


    /**
     * A null model or brand keeps the defaults: a null model and "Privifen". Starting newestVersion
     * at fwVersion keeps firmwareUpdateNeeded false until a newer version is reported.
     */
    public  HomeDevice(String brand, String model, long fwVersion, String devId, Integer roomId) {


        if(model != null)
        {this.model = model;}

        if(brand != null){
            this.brand = brand;
        }


        firmwareVersion = fwVersion;
        newestVersion = fwVersion;

        this.roomId = roomId;

    }



    /**
     * The int argument widens to the long field. Unlike updateInfoReceived, this leaves
     * updateForced untouched and reports nothing.
     */
    public void setNewestVersion(int newestVersion) {
        this.newestVersion = newestVersion;
    }

    public long getNewestVersion() {
        return newestVersion;
    }



    /**
     * The comparison is strictly greater. With firmware 10, a newest of 10 gives false and 12
     * gives true, and a newest below the installed version also gives false.
     */
    public boolean firmwareUpdateNeeded()
    {if(newestVersion > firmwareVersion)
        {return true;}
    return false;
    }

    abstract public void connect();
    public abstract void startOta(String path);

    public boolean isUpdateForced() {
        return updateForced;
    }

    public void setUpdateForced(boolean updateForced) {
        this.updateForced = updateForced;
    }

    public boolean isActuator()
    {
        return hasActuator;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }


    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String alias)
    {
        aliasName = alias;
    }

    public HardwareConnectionType getConnectionType()
    {
        return connectionType;
    }

    protected void setConnectionType(HardwareConnectionType connectionType)
    {
        this.connectionType = connectionType;
    }

    public HomeDeviceType getDeviceType()
    {
        return deviceType;
    }

    /**
     * UNKNOWN is ignored, so a device that already has a type keeps it, and one without a type
     * stays null.
     */
    public void setDeviceType(HomeDeviceType deviceType)
    {
        if(deviceType == HomeDeviceType.UNKNOWN)
        {return;}

        this.deviceType = deviceType;
    }


    /**
     * Stores both values and returns true only when either one differs from what is held. With
     * newest 5 and not forced, (5, false) returns false, while (6, false) or (5, true) returns
     * true.
     */
    public boolean updateInfoReceived(int newestVersion,Boolean forced )
    {
        if(this.newestVersion != newestVersion || updateForced != forced)
        {
            this.newestVersion = newestVersion;
            updateForced = forced;
            return true;

        }

        return false;
    }


    public String getNameWhenSearching() {
        return nameWhenSearching;
    }

    public void setNameWhenSearching(String nameWhenSearching) {
        this.nameWhenSearching = nameWhenSearching;
    }

    abstract public JSONObject toDeviceListJson();


    abstract public boolean hasPower();

    /**
     * Leaves out roomId, the room object, firmware URLs and the device config.
     */
    @Override
    public String toString() {
        return "HomeDevice{" +
                "uuid='" + uuid + '\'' +
                ", aliasName='" + aliasName + '\'' +
                ", connectionType=" + connectionType +
                ", deviceType=" + deviceType +
                ", hasActuator=" + hasActuator +
                ", connectionState=" + connectionState +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", firmwareVersion=" + firmwareVersion +
                ", deviceId='" + deviceId + '\'' +
                ", newestVersion=" + newestVersion +
                ", updateForced=" + updateForced +
                ", nameWhenSearching='" + nameWhenSearching + '\'' +
                '}';
    }


    protected abstract void updateState(String states,boolean active,boolean manuallyRead);

    protected abstract void updatePower(String powers);

    abstract public void indicate(int duration);

    abstract public void pair();

    public void setFirmwareUrl(String firmwareUrl) {
        this.firmwareUrl = firmwareUrl;
    }

    public void setHttpsFirmwareUrl(String httpsFirmwareUrl)
    {this.httpsFirmwareUrl = httpsFirmwareUrl;}

    public BaseDeviceConfig getDeviceConfig() {
        return deviceConfig;
    }



    public void setDeviceConfig(BaseDeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public Room getRoomObj()
    {return roomObj;}

    /**
     * A null room also clears roomId, unlike setRoom.
     */
    public void roomChanged(Room newRoom) {
        this.roomObj = newRoom;
        roomId = newRoom != null ? newRoom.getId() : null;
    }

    public String getDeviceId() {
        return deviceId;
    }

    protected void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public Integer getRoomId()
    { return roomId; }

    /**
     * brand is only ever assigned a non-null value (the default or a non-null constructor
     * argument), so lowercasing it here never meets null.
     */
    public String getBrand() {
        return brand.toLowerCase();
    }

    /**
     * A null model stays null, and otherwise the model is lowercased, so "MS-1" becomes "ms-1".
     */
    public String getModel() {
        return model != null ? model.toLowerCase() : null;
    }

    public long getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Unlike roomChanged, a null room leaves the previous roomId in place, so getRoomId can still
     * return an id while getRoomObj returns null.
     */
    public void setRoom(Room newRoom) {
        this.roomObj = newRoom;
        if (newRoom != null) { roomId = newRoom.getId();
        }
    }

    /**
     * Does nothing in this class, and subclasses can override it.
     */
    public void roomColorChanged() {
    }
}
