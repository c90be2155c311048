/*
 * Acts as the parent IR blaster for virtual TV and AC remotes and passes every remote operation to
 * the server as a request. Each request method builds a typed request and hands it to
 * getDataFromServer, which files the caller's callback under the request id before forwarding.
 * dataReceivedFromServer then parses the reply string by event type and fires that callback once,
 * and requestTimedOut discards it instead. A successful add-remote reply creates the child remote,
 * links it back to this parent and stores it in virtualDevices. Connection changes from either
 * link are pushed down to every child, and AC test commands keep one temporary SuspendAcRemote per
 * user.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.devices;

import android.util.Log;

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientDiscardTempRemoteRequest;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.AddVirtualDeviceCallBack;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteBrandsCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteCategoriesCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteIndexCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetSplitKeysCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetSplitStateCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.RemoteCommandCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.TestCommandCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.SuspendAcRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaTvRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.AddVirtualRemoteRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.GetBrandsRemoteRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.GetRemoteCategoriesRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.GetRemoteModelRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.GetSplitKeysRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.GetSplitStateRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.RemoteCommandRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.SceneSplitCommandRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TestRemoteCommandRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.AddVirtualRemoteResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteBrandsResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteModelsResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.SplitKeysResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.SplitStatusResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.TuyaAckResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaTvRemoteCommand;
import com.privifen.tvboxhub.core.user.UserObj;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent IR blaster that owns the virtual TV and AC remotes. Every server request goes out through
 * commandListener and its answer is matched back by request id. The device counts as CONNECTED
 * only while both the Tuya link and the Privifen server link are up.
 */
public class TuyaIrRemoteDevice extends TuyaDevice implements Serializable, SuspendAcRemote.SuspendAcRemoteListener {

    private static final String TAG = "TuyaIrRemoteDevice";

    /**
     * Keyed by each child's uuid, the one receiveAddVirtualResponse generates. Being transient, it
     * is left out of serialization, so setVirtualDevices must restore it.
     */
    transient
    ConcurrentHashMap<String, TuyaVirtualRemote> virtualDevices = new ConcurrentHashMap<>();

    /**
     * Maps request id to the callback passed with that request. The callback's runtime type must
     * match the request's event, because dataReceivedFromServer casts it blindly. An entry leaves
     * on reply or timeout, and a deserialized object starts with this null.
     */
    private transient HashMap<Integer, Object> messageReceivedCallbacks = new HashMap<>();
    /**
     * Second input of the combined connection state next to isConnectedToTuyaServer. Unlike the
     * other maps it is not transient.
     */
    private boolean isConnectPrivifenServer = false;
    /**
     * Holds at most one temporary AC test remote per user uuid. testFunction replaces it when the
     * remote index changes, and discardTestDevice or onSuspendAcRemoteTimeout removes it.
     */
    HashMap<String, SuspendAcRemote> suspendAcRemote = new HashMap<>();

    /**
     * Re-types a generic TuyaDevice as a remote and copies only the listed fields. commandListener
     * and the children are not copied, so setCommandListener must be called before any request,
     * since getDataFromServer calls the listener without a null check.
     */
    public TuyaIrRemoteDevice(TuyaDevice device) {
        super(
                "Tuya",
                device.getModel(),
                device.getAliasName(),
                device.getUuid(),
                device.getCategory(),
                device.getPrivifenServerStatus(),
                device.isVirtual(),
                device.getRoomId());
        setTuyaDeviceType(TuyaDeviceType.TUYA_REMOTE);
        setDeviceType(HomeDeviceType.TUYA_REMOTE);
        setTuyaDeviceId(device.getTuyaDeviceId());
    }

    /**
     * Builds the device from the Tuya SDK bean and wires the outgoing listener straight away, so
     * requests can be sent at once.
     */
    public TuyaIrRemoteDevice(DeviceBean deviceBean, TuyaDeviceState deviceState, TuyaIRRemoteCommandListener listener, Integer roomId) {
        super(deviceBean, deviceState, roomId);
        setTuyaDeviceType(TuyaDeviceType.TUYA_REMOTE);
        setDeviceType(HomeDeviceType.TUYA_REMOTE);
        this.commandListener = listener;
    }

    /**
     * The outgoing transport. It is transient, so it must be set again after deserialization.
     */
    transient TuyaIRRemoteCommandListener commandListener;

    public void setCommandListener(TuyaIRRemoteCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    /**
     * Adopts the given map itself rather than a copy and points every child at this parent, so the
     * children's state changes come back through the tuyaSplit relay methods.
     */
    public void setVirtualDevices(ConcurrentHashMap<String, TuyaVirtualRemote> virtualDevices) {
        this.virtualDevices = virtualDevices;
        for (TuyaVirtualRemote d : virtualDevices.values()) {
            d.setParentDevice(this);
        }
    }

    /**
     * Callbacks from this device up to its owner. onGetVirtualRemoteDataFromServer is the outgoing
     * send, while the others report AC changes, command failures and new remotes.
     */
    public interface TuyaIRRemoteCommandListener {
        void onTuyaSplitModeChanged(TuyaACRemote remote, TuyaACRemote.TuyaAcMode oldMode, TuyaACRemote.TuyaAcMode newState);

        void onTuyaSplitFanChanged(TuyaACRemote remote, TuyaACRemote.TuyaAcFan oldFan, TuyaACRemote.TuyaAcFan newFan);

        void onTuyaSplitSetPointChanged(TuyaACRemote remote, int oldValue, int newValue);

        void onTuyaSplitPowerChanged(TuyaACRemote remote, boolean state);

        void onRemoteCommandFailed(TuyaVirtualRemote remote, String commandName);

        void onVirtualDeviceAdded(TuyaVirtualRemote virtualDevice);

        /**
         * The request arrives already tagged with this device and its request id, which is what
         * lets the reply find its stored callback.
         */
        void onGetVirtualRemoteDataFromServer(TuyaIrRemoteDevice irRemoteDevice, TuyaRequest request);

    }

    /**
     * Its reply is a GET_CATEGORIES event, which delivers the category list to the callback.
     */
    public void getTuyaRemoteCategories(GetRemoteCategoriesCallback callback) {
        GetRemoteCategoriesRequest request = new GetRemoteCategoriesRequest(getTuyaDeviceId());
        getDataFromServer(request, callback);
    }

    /**
     * remoteType picks the category whose brands are listed, and the reply arrives as a GET_BRANDS
     * event.
     */
    public void getTuyaRemoteBrands(int remoteType, GetRemoteBrandsCallback callback) {
        GetBrandsRemoteRequest request = new GetBrandsRemoteRequest(getTuyaDeviceId(), remoteType);
        getDataFromServer(request, callback);
    }

    /**
     * The category and brand pair narrows the reply to that brand's model list, delivered as
     * GET_MODELS.
     */
    public void getTuyaRemoteIndexes(int categoryId, int brandId, GetRemoteIndexCallback callback) {
        GetRemoteModelRequest request = new GetRemoteModelRequest(getTuyaDeviceId(), categoryId, brandId);
        getDataFromServer(request, callback);
    }

    /**
     * A null cmd returns without sending, so the callback never runs. TEST_REMOTE replies are not
     * dispatched either, so a sent test's callback sits in the map until its timeout.
     */
    public void testVirtualRemoteCommand(int categoryId, int remoteIndex, String cmd, TestCommandCallback callback) {
        if (cmd == null)
            return;

        TestRemoteCommandRequest request = new TestRemoteCommandRequest(getTuyaDeviceId(), categoryId, remoteIndex, cmd);
        getDataFromServer(request, callback);
    }

    /**
     * The reply comes back as a COMMAND ack that calls onCommandSuccessfully or onCommandFailed
     * with the server's message.
     */
    public void sendRemoteCommand(String command, String commandCode, RemoteCommandCallback callback) {
        RemoteCommandRequest request = new RemoteCommandRequest(getTuyaDeviceId(), command, commandCode);
        getDataFromServer(request, callback);
    }

    /**
     * Targets one child AC remote by its server-side remoteId instead of the blaster alone.
     */
    public void sendSplitRemoteCommand(String remoteId, SceneSplitCommandRequest.CommandBody commandBody, RemoteCommandCallback callback) {
        SceneSplitCommandRequest request = new SceneSplitCommandRequest(getTuyaDeviceId(), remoteId, commandBody);
        getDataFromServer(request, callback);
    }

    /**
     * The callback is stored before the listener is called, so a reply produced during that call
     * still finds it. A null callback stores nothing, and a repeated request id overwrites the
     * earlier entry.
     */
    protected void getDataFromServer(TuyaRequest request, Object callback) {
        Log.d(TAG, "getDataFromServer: " + request.toJson().toString());
        request.setDevice(this);
        if (messageReceivedCallbacks == null)
            messageReceivedCallbacks = new HashMap<>();
        if (callback != null) {
            messageReceivedCallbacks.put(request.getRequestId(), callback);
        }
        commandListener.onGetVirtualRemoteDataFromServer(this, request);
    }

    /**
     * Dispatches on the request's event. Every branch removes the callback before using it, so
     * each callback fires at most once, and events not listed here are ignored.
     */
    @Override
    public void dataReceivedFromServer(TuyaRequest request, String response) {
        if (request.getEvent().equals(TuyaApiMethod.GET_CATEGORIES)) {
            RemoteCategoryResponse categoryResponse = new RemoteCategoryResponse(response);
            GetRemoteCategoriesCallback callback = (GetRemoteCategoriesCallback) messageReceivedCallbacks.remove(request.getRequestId());
            if (callback != null) {
                callback.onRemoteCategoriesReceived(categoryResponse.getCategoryList());
            }
        } else if (request.getEvent().equals(TuyaApiMethod.GET_BRANDS)) {
            RemoteBrandsResponse brandsResponse = new RemoteBrandsResponse(response);
            GetRemoteBrandsCallback callback = (GetRemoteBrandsCallback) messageReceivedCallbacks.remove(request.getRequestId());
            if (callback != null) {
                callback.onRemoteBrandsReceived(brandsResponse.getBrandList());
            }
        } else if (request.getEvent().equals(TuyaApiMethod.GET_MODELS)) {
            RemoteModelsResponse indexesResponse = new RemoteModelsResponse(response);
            GetRemoteIndexCallback callback = (GetRemoteIndexCallback) messageReceivedCallbacks.remove(request.getRequestId());
            if (callback != null) {
                callback.onRemoteIndexReceived(indexesResponse.getModelList());
            }
        } else if (request.getEvent().equals(TuyaApiMethod.TEST_REMOTE)) {
            // Test command responses are not dispatched to a callback
        } else if (request.getEvent().equals(TuyaApiMethod.ADD_VIRTUAL_REMOTE)) {
            receiveAddVirtualResponse(request, response);
        } else if (request.getEvent().equals(TuyaApiMethod.COMMAND)) {
            TuyaAckResponse ackResponse = new TuyaAckResponse(response);
            RemoteCommandCallback callback = (RemoteCommandCallback) messageReceivedCallbacks.remove(request.getRequestId());
            if (callback != null) {
                if (ackResponse.isSuccess()) {
                    // The cast assumes every COMMAND event was sent as a RemoteCommandRequest.
                    callback.onCommandSuccessfully((RemoteCommandRequest) request);
                } else {
                    callback.onCommandFailed((RemoteCommandRequest) request, ackResponse.getMsg());
                }
            }
        } else if (request.getEvent().equals(TuyaApiMethod.GET_SPLIT_STATE)) {
            SplitStatusResponse splitStatusResponse = new SplitStatusResponse(response);
            GetSplitStateCallback callback = (GetSplitStateCallback) messageReceivedCallbacks.remove(request.getRequestId());
            if (callback != null) {
                callback.onSplitStateReceived(splitStatusResponse);
            }
        } else if (request.getEvent().equals(TuyaApiMethod.GET_SPLIT_KEYS)) {
            SplitKeysResponse splitKeysResponse = new SplitKeysResponse(response);
            GetSplitKeysCallback callback = (GetSplitKeysCallback) messageReceivedCallbacks.remove(request.getRequestId());
            if (callback != null) {
                callback.onSplitKeysReceived(splitKeysResponse);
            }
        }
    }

    /**
     * The callback is removed before anything else, so it is consumed on every path below, failure
     * included.
     */
    private void receiveAddVirtualResponse(TuyaRequest request, String response) {
        AddVirtualDeviceCallBack callBack = (AddVirtualDeviceCallBack) messageReceivedCallbacks.remove(request.getRequestId());
        AddVirtualRemoteResponse addVirtualRemoteResponse = new AddVirtualRemoteResponse(response);
        if (!addVirtualRemoteResponse.isSuccess()) {
            if (callBack != null)
                callBack.onVirtualDeviceAddedFailed(addVirtualRemoteResponse.getMsg());
            return;
        }
        AddVirtualRemoteRequest addVirtualRemoteRequest = (AddVirtualRemoteRequest) request;
        // The numeric category chosen at add time decides which kind of child remote is built.
        TuyaVirtualRemoteType type = TuyaVirtualRemoteType.fromInt(addVirtualRemoteRequest.getCategoryId());
        // Without a brand item the numeric brand id stands in for the name. For example, TV with
        // brand id 12 and index "305" gives the alias "TV-12-305".
        String brandName = (addVirtualRemoteRequest.getBrandItem() != null) ? addVirtualRemoteRequest.getBrandItem().getBrandName() : String.valueOf(addVirtualRemoteRequest.getBrandId());
        TuyaVirtualRemote virtualDevice = null;
        // Only TV and AC build a remote. Any other type leaves virtualDevice null and ends in the
        // failure callback.
        switch (type) {
            case TV:
                // The uuid comes from the request generated in addVirtualDevice, and the remoteId
                // comes from the server reply; initializeVirtualDevice later matches the SDK
                // device on that remoteId.
                virtualDevice = new TuyaTvRemote(addVirtualRemoteRequest.getUuid(), addVirtualRemoteResponse.getRemoteId(), addVirtualRemoteRequest.getRemoteIndex(), "TV-" + brandName + "-" + addVirtualRemoteRequest.getRemoteIndex(), addVirtualRemoteRequest.getDeviceId(), type.getCategory(), brandName);
                break;
            case AC:
                virtualDevice = new TuyaACRemote(addVirtualRemoteRequest.getUuid(), addVirtualRemoteResponse.getRemoteId(), addVirtualRemoteRequest.getRemoteIndex(), "AC-" + brandName + "-" + addVirtualRemoteRequest.getRemoteIndex(), addVirtualRemoteRequest.getDeviceId(), type.getCategory(), brandName);
                break;
        }
        if (virtualDevice != null) {
            // The parent is linked before the child is stored or announced, so the child can relay
            // events as soon as anyone sees it.
            virtualDevice.setParentDevice(this);
            virtualDevices.put(virtualDevice.getUuid(), virtualDevice);
            if (callBack != null)
                callBack.onVirtualDeviceAddedSuccessfully(virtualDevice);
            commandListener.onVirtualDeviceAdded(virtualDevice);
        } else {
            if (callBack != null)
                callBack.onVirtualDeviceAddedFailed("Can't create virtual device.");
        }
    }

    /**
     * Drops the stored callback so a late reply finds nothing to call. The callback itself is not
     * told about the timeout here.
     */
    @Override
    public void requestTimedOut(TuyaRequest request) {
        super.requestTimedOut(request);
        messageReceivedCallbacks.remove(request.getRequestId());
    }

    /**
     * Adds the combined connection flag and each child's own list JSON under sub_devices. A
     * JSONException is only printed, so the object may come back partly filled.
     */
    @Override
    public JSONObject toDeviceListJson() {
        JSONObject json = super.toDeviceListJson();
        try {
            json.put("active", getConnectionState() == ConnectionState.CONNECTED);

            JSONArray array = new JSONArray();
            for (TuyaVirtualRemote child : virtualDevices.values()) {
                array.put(child.toDeviceListJson());
            }
            json.put("sub_devices", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A fresh random UUID travels in the request and becomes the new child's uuid once the server
     * accepts it. The brand item and category ride along for naming.
     */
    public void addVirtualDevice(int remoteTypeId, int brandId, String remoteIndex, BrandItem brandName, RemoteCategoryResponse.RemoteCategory category, AddVirtualDeviceCallBack callBack) {
        AddVirtualRemoteRequest request = new AddVirtualRemoteRequest(getTuyaDeviceId(), remoteTypeId, brandId, remoteIndex, UUID.randomUUID().toString());
        request.setBrandItem(brandName);
        request.setCategory(category);
        getDataFromServer(request, callBack);

    }

    /**
     * Links the first child whose remoteId equals the SDK device id to that bean and handle and
     * registers it as the device listener. An SDK device that matches no child is removed through
     * the SDK, and the result is only logged.
     */
    public void initializeVirtualDevice(DeviceBean virtualDevice, ITuyaDevice tuyaDevice) {
        for (TuyaVirtualRemote remote : virtualDevices.values()) {
            if (remote.getRemoteId().equals(virtualDevice.getDevId())) {
                remote.setDeviceBean(virtualDevice);
                remote.setITuyaDevice(tuyaDevice);
                tuyaDevice.registerDevListener(remote);
                return;
            }
        }
        tuyaDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "initializeVirtualDevice: removeDevice: onError:");
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "initializeVirtualDevice: removeDevice: onSuccess: ");

            }
        });
    }

    /**
     * Linear scan on uuid, which finds the same entry as a direct map lookup because the map is
     * keyed by uuid. It returns null when nothing matches.
     */
    public TuyaDevice getVirtualDevice(String virtualUuid) {
        for (TuyaVirtualRemote remote : virtualDevices.values()) {
            if (remote.getUuid().equals(virtualUuid)) {
                return remote;
            }
        }
        return null;
    }

    /**
     * Returns a new list, so callers may change it freely. A missing map yields an empty list.
     */
    public List<TuyaVirtualRemote> getVirtualDeviceList() {
        List<TuyaVirtualRemote> list = new ArrayList<>();
        if (virtualDevices != null)
            list.addAll(virtualDevices.values());
        return list;
    }

    /**
     * The caller builds the request, and the reply arrives as a GET_SPLIT_KEYS event.
     */
    public void getSplitKeysFromServer(GetSplitKeysRequest request, GetSplitKeysCallback callBack) {
        getDataFromServer(request, callBack);
    }

    /**
     * The caller builds the request, and the reply arrives as a GET_SPLIT_STATE event.
     */
    public void getSplitStatusFromServer(GetSplitStateRequest request, GetSplitStateCallback callBack) {
        getDataFromServer(request, callBack);
    }

    /**
     * Children are removed before the parent, each with the same user.
     */
    @Override
    public void removeDevice(UserObj user) {
        for (TuyaVirtualRemote remote : virtualDevices.values()) {
            Log.d(TAG, "tuya-remove: removeDevice: " + remote.getAliasName());
            remote.removeDevice(user);
        }
        super.removeDevice(user);
    }

    /**
     * devId is not used, since the flag always belongs to this blaster. For example, Tuya online
     * with the Privifen server down gives DISCONNECTED, and only an actual change sets the state,
     * pushes it to every child and notifies mListener.
     */
    @Override
    public void onStatusChanged(String devId, boolean online) {
        ConnectionState currentState = getConnectionState();
        isConnectedToTuyaServer = online;
        ConnectionState connectionState = isConnectedToTuyaServer & isConnectPrivifenServer ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        Log.d(TAG, String.format("onStatusChanged: tuya: %s \t,\t privifen: %s \t,\t connection: %s", isConnectedToTuyaServer, isConnectPrivifenServer, connectionState));
        if (currentState != connectionState) {
            setConnectionState(connectionState);
            for (TuyaVirtualRemote d : virtualDevices.values()) {
                d.setConnectionState(connectionState);
            }

            if (mListener != null) {
                mListener.onConnectionChanged(this, getConnectionState());
            }
        }
    }

    /**
     * Same combination rule as onStatusChanged, triggered here by the Privifen server link. Nothing
     * is notified when the combined state stays the same.
     */
    public void setPrivifenServerConnection(boolean connect) {
        this.isConnectPrivifenServer = connect;
        // Read after the flag is updated but before the state is set, so it still holds the
        // previous combined value for the comparison.
        ConnectionState currentState = getConnectionState();
        ConnectionState connectionState = isConnectedToTuyaServer & isConnectPrivifenServer ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        Log.d(TAG, String.format("onStatusChanged: tuya: %s \t,\t privifen: %s \t,\t connection: %s \t,\t lastConnection: %s", isConnectedToTuyaServer, isConnectPrivifenServer, connectionState, currentState));
        if (currentState != connectionState) {

            setConnectionState(connectionState);
            for (TuyaVirtualRemote d : virtualDevices.values()) {
                d.setConnectionState(connectionState);
            }

            if (mListener != null) {
                mListener.onConnectionChanged(this, getConnectionState());
            }

        }
    }

    /**
     * Turns a function code into a command string and sends it as a test. remoteIndex must be a
     * decimal integer string, because Integer.parseInt is used, and a null command sends nothing
     * and never calls the callback.
     */
    public void testFunction(TuyaVirtualRemoteType type, String remoteIndex, int funCode, UserObj user, TestCommandCallback callback) {
        String cmd = null;
        switch (type) {
            case TV:
                // A TV function with no mapped Tuya command leaves cmd null.
                TuyaTvRemoteCommand tvCommand = TuyaTvRemote.Function.fromInt(funCode).getTuyaCommand();
                if (tvCommand != null) {
                    cmd = tvCommand.getCommand();
                }
                break;
            case AC:
                TuyaACRemote.Function acFunCode = TuyaACRemote.Function.fromInt(funCode);
                // The user's temporary remote is reused only for the same index, so consecutive AC
                // tests on one model share it. A different index replaces it with a new one.
                SuspendAcRemote remote = suspendAcRemote.get(user.getUserUuid());
                if (remote == null || !remote.getRemoteIndex().equals(remoteIndex)) {
                    remote = new SuspendAcRemote(remoteIndex, user.getUserUuid(), this);
                    suspendAcRemote.put(user.getUserUuid(), remote);
                }
                cmd = remote.getFunctionCommand(acFunCode);
                break;
        }
        if (cmd != null) {
            testVirtualRemoteCommand(type.getValue(), Integer.parseInt(remoteIndex), cmd, callback);
        }
    }

    /**
     * Only the user's uuid matters here, and the next AC test starts from a fresh temporary
     * remote.
     */
    public void discardTestDevice(UserObj user, ClientDiscardTempRemoteRequest request) {
        suspendAcRemote.remove(user.getUserUuid());
    }

    @Override
    public void onSuspendAcRemoteTimeout(SuspendAcRemote suspendAcRemote) {
        // A remote already replaced or discarded times out too; the user's current one is kept.
        if (this.suspendAcRemote.get(suspendAcRemote.getUserUuid()) == suspendAcRemote)
            this.suspendAcRemote.remove(suspendAcRemote.getUserUuid());
    }

    /**
     * Relays a child AC mode change upward, and is skipped while no listener is set.
     */
    public void tuyaSplitModeChanged(TuyaACRemote remote, TuyaACRemote.TuyaAcMode oldMode, TuyaACRemote.TuyaAcMode newMode) {
        if (commandListener != null) {
            commandListener.onTuyaSplitModeChanged(remote, oldMode, newMode);
        }
    }

    /**
     * Relays a child AC fan change, with the same null-listener guard.
     */
    public void tuyaSplitFanChanged(TuyaACRemote remote, TuyaACRemote.TuyaAcFan oldVal, TuyaACRemote.TuyaAcFan newVal) {
        if (commandListener != null) {
            commandListener.onTuyaSplitFanChanged(remote, oldVal, newVal);
        }
    }

    /**
     * Relays a child AC set point change as old and new integer values.
     */
    public void tuyaSplitSetPointChanged(TuyaACRemote remote, int oldVal, int newVal) {
        Log.d(TAG, "tuyaSplitSetPointChanged: ");
        if (commandListener != null) {
            commandListener.onTuyaSplitSetPointChanged(remote, oldVal, newVal);
        }
    }

    /**
     * Relays the child AC power state to the listener.
     */
    public void tuyaSplitPowerChanged(TuyaACRemote remote, boolean state) {
        if (commandListener != null) {
            commandListener.onTuyaSplitPowerChanged(remote, state);
        }
    }

    /**
     * Only forgets the child locally. No listener is told and no JSON is refreshed here.
     */
    public void virtualDeviceRemoved(TuyaVirtualRemote remote) {
        virtualDevices.remove(remote.getUuid());
    }

    /**
     * The failure text is passed as the listener's commandName argument.
     */
    public void onRemoteCommandFailed(TuyaVirtualRemote tuyaVirtualRemote, String msg) {
        if (commandListener != null) {
            commandListener.onRemoteCommandFailed(tuyaVirtualRemote, msg);
        }
    }
}
