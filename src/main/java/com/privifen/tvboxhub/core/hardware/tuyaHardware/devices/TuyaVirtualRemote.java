/*
 * Represents a virtual remote as a TuyaDevice tied to a parent IR device through the parent's UUID
 * and a numeric remote index. The parent device object is attached separately with
 * setParentDevice, and removal is forwarded to that parent.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.devices;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.UUID;

public class TuyaVirtualRemote extends TuyaDevice implements Serializable
{
    private static final String TAG = "TuyaVirtualRemote";

    private String parentUUID;
    protected TuyaIrRemoteDevice parentDevice;
    private int remoteIndex;
    protected boolean isConnectPrivifenServer = false;
    protected String remoteId;
    protected TuyaVirtualRemoteType remoteSubType;

    /**
     * Built from a DeviceBean with state UNKNOWN; the remote fields stay unset, so the index is 0
     * and the parent UUID is null.
     */
    public TuyaVirtualRemote(DeviceBean device)
    {
        super(device,TuyaDeviceState.UNKNOWN,null);
    }

    public TuyaVirtualRemote(String remoteIndex, String remoteName, String productId, String parentUuid, TuyaVirtualRemoteType remoteType)
    {
        // Gets the type "suspend", the name "suspend-" plus the index, and a fresh random UUID on
        // every call.
        super("suspend", "suspend-" + remoteIndex, remoteName, UUID.randomUUID().toString(), productId, TuyaDeviceState.ADDED_AND_SYNC, true,null);
        this.remoteId=remoteId;
        // Integer.parseInt throws NumberFormatException if the index is not a decimal integer.
        this.remoteIndex=Integer.parseInt(remoteIndex);
        this.parentUUID = parentUuid;
        this.remoteSubType = remoteType;
    }
    public TuyaVirtualRemote(String uuid, String remoteId, String type, String remoteIndex, String remoteName, String productUUID, String parentUUID,TuyaVirtualRemoteType remoteType)
    {
        // The device name is the type, a dash and the index, for example "ac-3" for type "ac" and
        // index "3".
        super(type,type+"-"+remoteIndex,remoteName,uuid,productUUID,TuyaDeviceState.ADDED_AND_SYNC,true,null);
        this.remoteId=remoteId;
        this.remoteIndex=Integer.parseInt(remoteIndex);
        this.parentUUID = parentUUID;
        this.remoteSubType = remoteType;
        // The remote id also becomes the Tuya device id.
        setTuyaDeviceId(remoteId);
    }
    public TuyaVirtualRemoteType getRemoteSubType()
    {
        return remoteSubType;
    }

    public String getParentUUID()
    {
        return parentUUID;
    }

    public void setParentDevice(TuyaIrRemoteDevice parentDevice)
    {
        this.parentDevice = parentDevice;
    }

    public TuyaIrRemoteDevice getParentDevice()
    {
        return parentDevice;
    }

    public int getRemoteIndex()
    {
        return remoteIndex;
    }
    public String getRemoteId() {return remoteId;}

    public void setPrivifenServerConnection(boolean isConnectPrivifenServer)
    {
        this.isConnectPrivifenServer = isConnectPrivifenServer;
    }

    /**
     * setParentDevice must be called first; with no parent set, this throws NullPointerException.
     */
    public void onVirtualDeviceRemoved()
    {
        parentDevice.virtualDeviceRemoved(this);
    }
}
