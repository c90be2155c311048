/*
 * Holds the state of one user as the hub sees it: identity, device details, socket, request state,
 * permissions, push token and protocol version. It relays changes to one registered listener, and
 * every listener call is skipped while no listener is set. The object installs itself as the
 * PermissionListener of its UserPermissions, so permission changes come back through the
 * on...Changed methods and are forwarded with this object added as the first argument. accept,
 * reject and remove each set the request state, stamp the time and set authorization before
 * notifying. toJson builds the outgoing description, and what it contains depends on the request
 * state.
 */
package com.privifen.tvboxhub.core.user;

import android.util.Log;

import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.utility.TimeManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.json.JSONException;
import org.json.JSONObject;

public class UserObj implements UserPermissions.PermissionListener {

    private static final String TAG = ".UserObj";

    /**
     * JSON keys used only by toJson; several share the strings "setting" and "bind" but sit in
     * different nested objects, so they never collide.
     */
    private static final String USER_ID_LABEL = "user_id";
    private static final String NAME_LABEL = "name";
    private static final String AVATAR_ID_LABEL = "avatar";
    private static final String NOTIFICATION_LABEL = "notification";
    private static final String NOTIFICATION_BIND_LABEL = "bind";
    private static final String PERMISSIONS_LABEL = "permissions";
    private static final String PERMISSIONS_SETTING_LABEL = "setting";
    private static final String PERMISSIONS_DEVICE_LABEL = "device";
    private static final String PERMISSIONS_DEVICE_CHANGE_STATE_LABEL = "change_state";
    private static final String PERMISSIONS_BIND_LABEL = "bind";
    private static final String PERMISSIONS_BIND_CHANGE_ENABLE_LABEL = "change_enable";
    private static final String PERMISSIONS_BIND_SETTING_LABEL = "setting";
    private static final String PERMISSIONS_SCENARIO_LABEL = "scenario";
    private static final String PERMISSIONS_SCENARIO_SETTING_LABEL = "setting";
    private static final String PERMISSIONS_SCENARIO_RUN_LABEL = "run";
    private static final String LANGUAGE_LABEL = "language";
    private static final String REGISTER_DATE_TIME_LABEL = "register_datetime";
    /**
     * togglePush reads this flag to choose which callback to fire; in this class only
     * setPushNotificationEnable writes it.
     */
    protected boolean pushNotificationEnable = true;
    /**
     * Single listener, replaced by each registerListener call; while it is null, state changes
     * still happen but nobody is told.
     */
    UserObjectListener mListener;
    private int id;
    private String ServerToken;
    private String userUuid;
    private String name = "Unknown";
    private String mac;
    private WebSocket socket;
    /**
     * New users start as SUSPENDED, which is the state in which toJson writes the registration
     * time.
     */
    private UserRequestState requestState = UserRequestState.SUSPENDED;
    private String lastAccessDate;
    private String osVersion;
    private String mobileModel;
    private String mobileBrand;
    private int avatarId = 1;
    private String token;
    private String pushToken;
    private boolean hasPushToken = false;
    private boolean isAuthorize = false;
    private boolean isGateway = false;
    private boolean syncServer = false;
    private String deviceOs = "android";
    private boolean online = false;
    private LanguageManager.LANGUAGE language = LanguageManager.LANGUAGE.LANGUAGE_FA;
    private boolean doneHandshake = false;
    private String registerDateTime;
    private UserPermissions permissions;
    private UserConnectionType userConnectionType;
    private String removedDateTime;
    private String rejectedDateTime;
    private String acceptedDateTime;

    /**
     * Atomic so increments, decrements and resets made from different threads are not lost;
     * closeLocalConnection resets it when it closes an open socket.
     */
    private final AtomicInteger pingPongCount = new AtomicInteger();
    /**
     * Stays null until set, so callers can tell "not negotiated" apart from any real version
     * number.
     */
    private Integer negotiatedProtocolVersion = null;


    /**
     * Each user gets its own permissions object and becomes its listener, so permission changes
     * reach this object's callbacks and from there mListener.
     */
    public UserObj() {
        pingPongCount.set(0);
        permissions = new UserPermissions();
        permissions.setListener(this);
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    /**
     * Returns the value after the change; a counter at 2 returns 3 here, and
     * decrementPingPongCounter from 2 returns 1.
     */
    public int incrementPingPongCounter() {
        return pingPongCount.incrementAndGet();
    }

    public void setPongCounterZero() {
        pingPongCount.set(0);
    }

    public int decrementPingPongCounter() {
        return pingPongCount.decrementAndGet();
    }

    public boolean isGateway() {
        return isGateway;
    }

    public void setGateway(boolean gateway) {
        isGateway = gateway;
    }

    public boolean isPushNotificationEnable() {
        return pushNotificationEnable;
    }

    public void setPushNotificationEnable(boolean pushNotificationEnable) {
        this.pushNotificationEnable = pushNotificationEnable;
    }

    public void registerListener(UserObjectListener listener) {
        this.mListener = listener;
    }

    public UserConnectionType getUserConnectionType() {
        return userConnectionType;
    }

    public void setUserConnectionType(UserConnectionType userConnectionType) {
        this.userConnectionType = userConnectionType;
    }

    public boolean isAuthorize() {
        return isAuthorize;
    }

    public void setAuthorize(boolean authorize) {
        isAuthorize = authorize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerToken() {
        return ServerToken;
    }

    public void setServerToken(String serverToken) {
        ServerToken = serverToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public WebSocket getSocket() {
        return socket;
    }

    public void setSocket(WebSocket socket) {
        this.socket = socket;
    }

    public UserRequestState getRequestState() {
        return requestState;
    }

    public void setRequestState(UserRequestState requestState) {
        this.requestState = requestState;
    }

    public String getLastAccessdate() {
        return lastAccessDate;
    }

    public void setLastAccessDate(String lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileBrand() {
        return mobileBrand;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Changes the state before notifying, so the listener already sees ACCEPTED, the new time and
     * isAuthorize() true; the user argument is not read here and only passed on as targetUser.
     */
    public void accept(UserObj user) {
        requestState = UserRequestState.ACCEPTED;
        // The time is kept as text in the pattern yyyy-MM-dd HH:mm:ss, the same pattern used for
        // the rejected, removed and last-access times.
        acceptedDateTime = TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss");
        setAuthorize(true);
        if (mListener != null)
            mListener.onAcceptUser(this,user);
    }

    /**
     * Same order as accept, but clears authorization and passes the user on to onRejectUser.
     */
    public void reject(UserObj user) {
        requestState = UserRequestState.REJECTED;
        rejectedDateTime = TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss");
        setAuthorize(false);
        if (mListener != null)
            mListener.onRejectUser(this,user);
    }

    /**
     * Same order as accept, but clears authorization and passes the user on to onRemoveUser.
     */
    public void remove(UserObj user) {
        requestState = UserRequestState.REMOVED;
        removedDateTime = TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss");
        setAuthorize(false);
        if (mListener != null)
            mListener.onRemoveUser(this,user);
    }

    /**
     * Only notifies the listener; pushNotificationEnable itself is left as it is.
     */
    public void enablePush() {
        if (mListener != null)
            mListener.onPushNotificationEnabled(this);
    }

    public void disablePush() {
        if (mListener != null)
            mListener.onPushNotificationDisabled(this);
    }

    /**
     * Resets the connection type first, and closes the socket and zeroes the ping counter only
     * when a socket exists and is open. The reference is dropped in every case. setOnline(false)
     * then records the last access time and notifies the listener, but only if the user was
     * online.
     */
    public void closeLocalConnection() {
        this.userConnectionType = UserConnectionType.UNKNOWN;
        if (socket != null &&
                socket.isOpen()) {
            setPongCounterZero();
            socket.close();
        }

        socket = null;
        setOnline(false);
    }

    public String getPushToken() {
        return pushToken;
    }

    /**
     * A null token is ignored, so the token already stored and the hasPushToken flag stay as they
     * were.
     */
    public void setPushToken(String pushToken) {
        if (pushToken == null)
            return;
        // The token is stored before the bind status is set to ON, so that if the permissions
        // object reports the change back through onBindNotificationChanged, the null-token check
        // there already sees it.
        this.pushToken = pushToken;
        hasPushToken = true;
        permissions.setBindNotification(UserBindNotificationStatus.ON,null);
    }

    public boolean HasPushToken() {
        return hasPushToken;
    }

    public boolean isSyncServer() {
        return syncServer;
    }

    public void setSyncServer(boolean syncServer) {
        this.syncServer = syncServer;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public LanguageManager.LANGUAGE getLanguage() {
        return language;
    }

    public void setLanguage(LanguageManager.LANGUAGE language) {
        this.language = language;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Acts only on a real change, so calling setOnline(false) twice stamps the time and notifies
     * the listener once. Going offline records the last access time before the flag flips, and the
     * listener is called after it.
     */
    public void setOnline(boolean online) {
        if (this.online != online) {
            if (!online)
                setLastAccessDate(TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss"));

            this.online = online;
            if (mListener != null)
                mListener.onUserConnectionStateChange(this);
        }
    }

    public boolean isDoneHandshake() {
        return doneHandshake;
    }

    public void setDoneHandshake(boolean doneHandshake) {
        this.doneHandshake = doneHandshake;
    }

    /**
     * Built from the avatar id, so the default id 1 gives "ic_user_avatar_1".
     */
    public String getAvatarDrawableName() {
        return "ic_user_avatar_" + getAvatarId();
    }

    /**
     * Picks the callback from the current flag: true fires disablePush, false fires enablePush.
     * The second log line can show a different value only if the listener changes the flag through
     * the setter.
     */
    public void togglePush() {
        Log.d(TAG, "togglePush1: " + getName() + "\t\t\t" + isPushNotificationEnable());
        if (isPushNotificationEnable())
            disablePush();
        else
            enablePush();
        Log.d(TAG, "togglePush2: " + getName() + "\t\t\t" + isPushNotificationEnable());
    }

    public String getRegisterDateTime() {
        return registerDateTime;
    }

    public void setRegisterDateTime(String registerDateTime) {
        this.registerDateTime = registerDateTime;
    }

    public UserPermissions getPermissions() {
        return permissions;
    }

    /**
     * Also makes this object the listener of the new permissions, so its changes keep flowing
     * here; a null argument throws NullPointerException on that call.
     */
    public void setPermissions(UserPermissions permissions) {
        this.permissions = permissions;
        permissions.setListener(this);
    }

    public String getAcceptedDateTime() {
        return acceptedDateTime;
    }

    public void setAcceptedDateTime(String acceptedDateTime) {
        this.acceptedDateTime = acceptedDateTime;
    }

    public String getRemovedDateTime() {
        return removedDateTime;
    }

    public void setRemovedDateTime(String removedDateTime) {
        this.removedDateTime = removedDateTime;
    }

    public String getRejectedDateTime() {
        return rejectedDateTime;
    }

    public void setRejectedDateTime(String rejectedDateTime) {
        this.rejectedDateTime = rejectedDateTime;
    }

    /**
     * The id is always turned into a non-null string, so null is returned only when name is null.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        String user_logo = String.valueOf(this.getId());
        if (user_logo != null && name != null) {
            try {
                obj.put(USER_ID_LABEL, user_logo);
                obj.put(NAME_LABEL, name);
                obj.put(AVATAR_ID_LABEL, avatarId);
                obj.put(LANGUAGE_LABEL, language.getClientValue());

                // ACCEPTED adds a "notification" object with the bind status and a nested
                // "permissions" object with setting, device, bind and scenario parts. SUSPENDED
                // adds only the registration time. REJECTED and REMOVED users carry just id, name,
                // avatar and language.
                if (requestState == UserRequestState.ACCEPTED) {
                    JSONObject notificationObj = new JSONObject();
                    notificationObj.put(NOTIFICATION_BIND_LABEL, permissions.getBindNotification().getValue());
                    obj.put(NOTIFICATION_LABEL, notificationObj);

                    JSONObject permissionsObj = new JSONObject();
                    permissionsObj.put(PERMISSIONS_SETTING_LABEL, permissions.hasChangeSettingPermission());
                    JSONObject deviceObj = new JSONObject();
                    deviceObj.put(PERMISSIONS_DEVICE_CHANGE_STATE_LABEL, permissions.hasDevicePermission());
                    permissionsObj.put(PERMISSIONS_DEVICE_LABEL, deviceObj);
                    JSONObject bindObj = new JSONObject();
                    bindObj.put(PERMISSIONS_BIND_SETTING_LABEL, permissions.hasCreateBindPermission());
                    bindObj.put(PERMISSIONS_BIND_CHANGE_ENABLE_LABEL, permissions.hasEnableBindPermission());
                    permissionsObj.put(PERMISSIONS_BIND_LABEL, bindObj);
                    JSONObject scenario = new JSONObject();
                    scenario.put(PERMISSIONS_SCENARIO_SETTING_LABEL, permissions.hasCreateScenarioPermission());
                    scenario.put(PERMISSIONS_SCENARIO_RUN_LABEL, permissions.hasRunScenarioPermission());
                    permissionsObj.put(PERMISSIONS_SCENARIO_LABEL, scenario);
                    obj.put(PERMISSIONS_LABEL, permissionsObj);
                } else if (requestState == UserRequestState.SUSPENDED) {
                    obj.put(REGISTER_DATE_TIME_LABEL, registerDateTime);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj;

        } else
            return null;

    }

    /**
     * While no push token is stored, any status other than NO_PUSH_TOKEN is not forwarded; the
     * status is forced back to NO_PUSH_TOKEN instead. For example, ON with a null pushToken
     * becomes NO_PUSH_TOKEN and the listener hears nothing from this call. With a token present,
     * or when the status is already NO_PUSH_TOKEN, the change is forwarded.
     */
    @Override
    public void onBindNotificationChanged(UserBindNotificationStatus status,UserObj user) {
        if(status != UserBindNotificationStatus.NO_PUSH_TOKEN && pushToken == null)
            permissions.setBindNotification(UserBindNotificationStatus.NO_PUSH_TOKEN,null);
        else {
            if (mListener != null)
                mListener.onBindNotificationChange(this, status,user);
        }
    }

    /**
     * Like the other permission callbacks below, it forwards the change unchanged, with this
     * object as the first argument and the given user as targetUser.
     */
    @Override
    public void onSettingPermissionChanged(boolean value,UserObj user) {
            if (mListener != null)
                mListener.onSettingPermissionChange(this, value,user);

    }

    @Override
    public void onDevicePermissionChanged(boolean value,UserObj user) {
        if (mListener != null)
            mListener.onDevicePermissionChange(this, value,user);


    }

    @Override
    public void onCreateBindPermissionChanged(boolean value,UserObj user) {
        if (mListener != null)
            mListener.onCreateBindPermissionChange(this, value,user);

    }

    @Override
    public void onEnableBindPermissionChanged(boolean value,UserObj user) {
        if (mListener != null)
            mListener.onEnableBindPermissionChange(this, value,user);

    }

    @Override
    public void onCreateScenarioPermissionChanged(boolean value,UserObj user) {
        if (mListener != null)
            mListener.onCreateScenarioPermissionChange(this, value,user);
    }

    @Override
    public void onRunScenarioPermissionChanged(boolean value,UserObj user) {
        if (mListener != null)
            mListener.onRunScenarioPermissionChange(this, value,user);

    }

    /**
     * Forwards a change that covers several permissions at once as one callback instead of one per
     * permission.
     */
    @Override
    public void onMultiPermissionChanged(UserObj user) {
        if(mListener != null)
            mListener.onMultiPermissionsChanged(this, user);
    }

    public Integer getNegotiatedProtocolVersion() {
        return negotiatedProtocolVersion;
    }

    /**
     * Null is allowed and resets the state to "not negotiated".
     */
    public void setNegotiatedProtocolVersion(Integer v) {
        this.negotiatedProtocolVersion = v;
    }

    /**
     * In every callback, the first argument is the UserObj whose state changed. targetUser is the
     * user passed to accept, reject or remove, or the one handed in by the permissions callback,
     * and may be null, as with the bind change made in setPushToken.
     */
    interface UserObjectListener {
        void onAcceptUser(UserObj user,UserObj targetUser);

        void onRejectUser(UserObj user,UserObj targetUser);

        void onRemoveUser(UserObj user,UserObj targetUser);

        void onPushNotificationEnabled(UserObj user);

        void onPushNotificationDisabled(UserObj user);

        void onUserConnectionStateChange(UserObj user);

        void onBindNotificationChange(UserObj user, UserBindNotificationStatus status,UserObj targetUser);

        void onSettingPermissionChange(UserObj user, boolean status,UserObj targetUser);

        void onDevicePermissionChange(UserObj user, boolean status,UserObj targetUser);

        void onCreateBindPermissionChange(UserObj user, boolean status,UserObj targetUser);

        void onEnableBindPermissionChange(UserObj user, boolean status,UserObj targetUser);

        void onCreateScenarioPermissionChange(UserObj user, boolean status,UserObj targetUser);

        void onRunScenarioPermissionChange(UserObj user, boolean status,UserObj targetUser);

        void onMultiPermissionsChanged(UserObj user,UserObj targetUser);
    }

}
