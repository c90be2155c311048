/*
 * Wraps one Tuya SDK device as a home device and keeps its connection state in step with the SDK.
 * State comes in from a DeviceBean (constructor or setDeviceBean) and from SDK callbacks
 * (onStatusChanged, onRemoved). Changes are passed on to a single TuyaDeviceListener. The
 * listener, bean and SDK handle are transient, so after deserialization they are null until set
 * again. Removal reports to the listener first and then asks the SDK to remove the device through
 * the ITuyaDevice handle.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.devices;

import android.util.Log;

import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaDeviceType;
import com.privifen.tvboxhub.core.user.UserObj;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaDevice extends HomeDevice implements ITuyaActivatorGetToken, IDevListener , Serializable {
    private static final String TAG = "TuyaDevice";

    /**
     * Status of the device on the server, kept as an int code so it can be stored or sent and
     * rebuilt with fromValue.
     */
    public enum TuyaDeviceState {
        UNKNOWN(-1),
        AVAILABLE(0),
        ADDED(1),
        ADDED_AND_SYNC(2),
        REMOVED(3),
        REMOVED_AND_SYNC(4);
        private int value;

        private TuyaDeviceState(int value) {
            this.value = value;
        }
        /**
         * Maps 0 to 4 to their constants; anything else, including -1, yields UNKNOWN. For
         * example, fromValue(2) gives ADDED_AND_SYNC and fromValue(7) gives UNKNOWN.
         */
        public static TuyaDeviceState fromValue(int i) {
            switch (i) {
                case 0:
                    return AVAILABLE;
                case 1:
                    return ADDED;
                case 2:
                    return ADDED_AND_SYNC;
                case 3:
                    return REMOVED;
                case 4:
                    return REMOVED_AND_SYNC;
                default:
                    return UNKNOWN;
            }
        }
        public int getValue() {
            return this.value;
        }
    }
    /**
     * Only one listener is held; setting another replaces it. Null means events are dropped,
     * except in rename, which calls it without a check.
     */
    protected transient TuyaDeviceListener mListener;
    /**
     * Last online flag reported for the Tuya cloud, written by pair and onStatusChanged.
     */
    protected boolean isConnectedToTuyaServer = false;

    public void setDeviceListener(TuyaDeviceListener mListener) {
        this.mListener = mListener;
    }
    private transient DeviceBean deviceBean;
    private transient ITuyaDevice iTuyaDevice;
    protected TuyaDeviceState privifenServerStatus;
    private String tuyaDeviceId;
    private boolean isVirtual;
    private TuyaDeviceType tuyaDeviceType;
    private String category;

    /**
     * Builds the device from an SDK bean, so deviceBean and tuyaDeviceId are set at once, both
     * taken from the bean's devId.
     */
    public TuyaDevice(DeviceBean bean,TuyaDeviceState status, Integer lastEditTimeStamp)
    {
        super("tuya","model",0,bean.getDevId(),lastEditTimeStamp);
        setConnectionType(HardwareConnectionType.TUYA_PLATFORM);
        this.deviceBean = bean;
        tuyaDeviceId = bean.getDevId();
        setUuid(bean.getUuid());
        setAliasName(bean.name);
        setDeviceId(uuid);
        privifenServerStatus = status;
        category = bean.getCategory();

    }

    /**
     * Builds the device from stored values without a bean. deviceBean and tuyaDeviceId stay null
     * until setDeviceBean or setTuyaDeviceId is called, and pair and onRemoved read the bean.
     */
    public TuyaDevice(String deviceId, String deviceName, String aliasName, String uuid,String category , TuyaDeviceState status, boolean isVirtual, Integer lastEditTimeStamp)
    {
        super(deviceId, deviceName, 0, null, lastEditTimeStamp);
        setConnectionType(HardwareConnectionType.TUYA_PLATFORM);
        setUuid(uuid);
        setAliasName(aliasName);
        setDeviceId(uuid);
        privifenServerStatus = status;
        this.isVirtual = isVirtual;
        this.category = category;
    }

    public interface TuyaDeviceListener {
        void onDeviceRenamed(TuyaDevice device,String oldName);
        void onDeviceRemoved(TuyaDevice device, UserObj userObj);
        void onConnectionChanged(TuyaDevice device, ConnectionState connectionState);
        void onPairDevice(TuyaDevice device);
    }

    /**
     * Does nothing without a listener. Otherwise it reports the pairing first; an online bean then
     * also marks the device CONNECTED and reports that. An offline bean leaves the connection
     * state as it was.
     */
    @Override
    public void pair() {

        if(mListener != null)
        {
            mListener.onPairDevice(this);
            if(deviceBean.getIsOnline())
            {
                isConnectedToTuyaServer = true;
                setConnectionState(ConnectionState.CONNECTED);
                mListener.onConnectionChanged(this, ConnectionState.CONNECTED);
            }
        }
    }

    @Override
    protected void updateState(String deviceId, boolean isOnline, boolean isConnected) {

    }

    @Override
    public void indicate(int timeInSec) {

    }

    @Override
    public void connect() {

    }

    @Override
    protected void updatePower(String mode) {

    }

    @Override
    public void startOta(String url) {

    }

    /**
     * On a JSONException the trace is printed and the partly filled object is still returned.
     * room_id is added only when a room is assigned.
     */
    @Override
    public JSONObject toDeviceListJson() {
        JSONObject deviceJSON = new JSONObject();
        try {
            deviceJSON.put("name", aliasName);
            deviceJSON.put("type", deviceType.getValue());
            deviceJSON.put("mac", getUuid());

            if (roomObj != null)
                deviceJSON.put("room_id", roomObj.getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceJSON;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    @Override
    public boolean hasPower() {
        return false;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public TuyaDeviceType getTuyaDeviceType() {
        return tuyaDeviceType;
    }

    public void setTuyaDeviceType(TuyaDeviceType tuyaDeviceType) {
        this.tuyaDeviceType = tuyaDeviceType;
    }

    @Override
    public void onSuccess(String devId) {
    }

    @Override
    public void onFailure(String devId, String error) {
    }

    /**
     * Acts only when the id matches this bean and a listener is set. It then asks the SDK to
     * remove the device, and both results are only logged. The listener is not told here.
     */
    @Override
    public void onRemoved(String devId) {
        Log.d(TAG, "onRemoved: devId=" + devId);
        if(deviceBean.getDevId().equals(devId))
        {
            if (mListener != null)
            {
                iTuyaDevice.removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Log.d(TAG, "tuyaDevice.onRemoved: onError: ");
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "tuyaDevice.onRemoved: onSuccess: ");
                    }
                });
            }
        }

    }

    @Override
    public void onStatusChanged(String devId, boolean status) {
        Log.d(TAG, "onStatusChanged: "+devId+" " + status);
        isConnectedToTuyaServer = status;
        // Worked out before the state is written, so it compares against the old state. For
        // example, true with the old state DISCONNECTED notifies CONNECTED, while true with the
        // old state CONNECTED stays silent. An old state that is neither value is overwritten
        // without a notification.
        boolean hasStateChanged = ((status == true && getConnectionState() == ConnectionState.DISCONNECTED) ||  (status == false && getConnectionState() == ConnectionState.CONNECTED));
        setConnectionState(status ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED);
        if (mListener != null && hasStateChanged)
            mListener.onConnectionChanged(this, getConnectionState());

    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {

    }


    public void requestTimedOut(TuyaRequest tuyaRequest) {

    }

    /**
     * Replaces the bean, takes its id, and changes the connection state only when the online flag
     * disagrees with CONNECTED or DISCONNECTED. Any other current state is left unchanged.
     */
    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        tuyaDeviceId = deviceBean.getDevId();
        boolean hasStateChanged = ((!deviceBean.getIsOnline() && getConnectionState() == ConnectionState.CONNECTED) || ((deviceBean.getIsOnline() && getConnectionState() == ConnectionState.DISCONNECTED)));

        if(hasStateChanged)
        {
            setConnectionState(deviceBean.getIsOnline() ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED);
            if (mListener != null )
                mListener.onConnectionChanged(this, getConnectionState());
        }
    }


    /**
     * A virtual device must be a TuyaVirtualRemote, or the cast throws. Its hook runs before the
     * listener is told.
     */
    public void removeDevice(UserObj userObj) {
        Log.d(TAG, "removeDevice: ");
        if(isVirtual)
            ((TuyaVirtualRemote)this).onVirtualDeviceRemoved();

        if(mListener != null)
            mListener.onDeviceRemoved(this,userObj);

        // The listener has already been told at this point, so a device without an SDK handle is
        // still reported as removed locally.
        if(iTuyaDevice == null)
        {
            Log.d(TAG, "tuya-remove: removeDevice: ituya is null " + aliasName);
            return;
        }
        // The SDK result is only logged, whether it fails or succeeds, so callers get no signal of
        // failure.
        iTuyaDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "tuya-remove: removeDevice: onError: "+code + " error:"+error + "  alias="+aliasName);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "removeDevice: onSuccess  alias=" + aliasName);

            }
        });
    }

    public void setITuyaDevice(ITuyaDevice iTuyaDevice) {
        this.iTuyaDevice = iTuyaDevice;
    }

    /**
     * The old alias is captured before it is overwritten, so the listener receives both names.
     */
    public void rename(String newName) {
        String oldName = getAliasName();
        setAliasName(newName);
        mListener.onDeviceRenamed(this,oldName);
    }

    public String getTuyaDeviceId() {
        return tuyaDeviceId;
    }

    public void setTuyaDeviceId(String tuyaDeviceId) {
        this.tuyaDeviceId = tuyaDeviceId;
    }

    public TuyaDeviceState getPrivifenServerStatus() {
        return privifenServerStatus;
    }

    public void setPrivifenServerStatus(TuyaDeviceState privifenServerStatus) {
        this.privifenServerStatus = privifenServerStatus;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void dataReceivedFromServer(TuyaRequest tuyaRequest, String data) {

    }
}
