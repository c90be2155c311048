/*
 * Keeps an in-memory registry of users, loaded from the database when constructed, and routes each
 * user's state changes to the database and to a UserManagerListener. Every loaded or added UserObj
 * gets this manager registered as its listener. Accept, reject, remove, permission and push events
 * raised on a user therefore come back here, are saved with dbHandler.editUser and are forwarded,
 * some also as broadcast intents. Authentication binds a registered token to either a local
 * WebSocket or a server token, and grants authorization only to ACCEPTED users. A separate
 * handshakedUser map holds users that have finished a handshake, and their negotiated protocol
 * version is carried into authentication. Entries flagged as gateway represent the hub itself and
 * are skipped by most user-facing queries.
 */
package com.privifen.tvboxhub.core.user;

import android.content.Context;
import android.content.Intent;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserListResponse;
import com.privifen.tvboxhub.communication.serverCommunication.types.ClientAuthResponseStatus;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.sharedMem.ProfileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.java_websocket.WebSocket;

public class UserManager implements UserObj.UserObjectListener {

    private final static String TAG = ".UserManager";
    /**
     * Created lazily by getInstance. Once it exists, the arguments of later getInstance calls are
     * ignored, and the public constructor can still build separate instances.
     */
    private static UserManager instance = null;
    /**
     * All known users, including the gateway entry, keyed by token as stored by addNewUser and
     * getGatewayUser. Reject and remove take entries out of this map.
     */
    HashMap<String, UserObj> usersHash;
    /**
     * Users that finished a handshake but are not yet authenticated, keyed by the token given to
     * addNewUserNoHandShake. isAuthenticatedUserToken looks entries up here by server token.
     */
    HashMap<String, UserObj> handshakedUser = new HashMap<>();
    Context mContext;
    UserManagerListener mUserMangerListener;
    /**
     * Only stored and returned by this class; it starts false.
     */
    boolean adminPanelOnline;
    DatabaseHandler dbHandler;

    public static UserManager getInstance(Context ctx, DatabaseHandler db, UserManagerListener listener){
        if(instance == null){
            instance = new UserManager(ctx, db, listener);
        }
        return instance;
    }

    public UserManager(Context ctx, DatabaseHandler db, UserManagerListener listener){
        this.mContext = ctx;
        this.adminPanelOnline = false;
        this.mUserMangerListener = listener;
        this.dbHandler = db;
        // Each loaded user is registered as a listener, so events raised on persisted users reach
        // the onXxx handlers below.
        usersHash = db.getAllUser(); //load from db
        for (String key: usersHash.keySet()
             ) {
            usersHash.get(key).registerListener(this);

        }
    }

    /**
     * Fills usersHash with fixed sample users in memory only; it writes nothing to the database
     * and registers no listener.
     */
    private void createSimulationDevice(){
        UserObj u = new UserObj();
        u.setToken("123456");
        u.setName("Ali");
        u.setAvatarId(1);
        u.setPushToken("343lj");
        u.setRequestState(UserRequestState.ACCEPTED);
        usersHash.put(u.getToken(), u);
        UserObj u1 = new UserObj();
        u1.setToken("12345");
        u1.setName("محمد");
        u1.setAvatarId(2);
        usersHash.put(u1.getToken(), u1);
        UserObj u2 = new UserObj();
        u2.setToken("1234");
        u2.setName("علی");
        u2.setAvatarId(3);
        u2.setPushToken("2a");
        usersHash.put(u2.getToken(), u2);
        UserObj u3 = new UserObj();
        u3.setToken("123");
        u3.setName("سینا");
        u3.setAvatarId(4);
        u3.setPushToken("2ds");
        u3.pushNotificationEnable = false;
        usersHash.put(u3.getUserUuid(), u3);
    }

    public boolean isAdminPanelOnline() {
        return adminPanelOnline;
    }

    public void setAdminPanelOnline(boolean adminPanelOnline) {
        this.adminPanelOnline = adminPanelOnline;
    }

    /**
     * Builds a new map without gateway entries, but the values are the same UserObj instances, so
     * changes made through them affect the registry.
     */
    public HashMap<String, UserObj> getUsersHash() {
        HashMap<String, UserObj> userlist = new HashMap<>();
        for(String key : usersHash.keySet()){
            if(!usersHash.get(key).isGateway()){
                userlist.put(key, usersHash.get(key));
            }
        }
        return userlist;
    }

    /**
     * Sorts non-gateway users by request state: ACCEPTED users go to users and SUSPENDED users go
     * to pendingUsers. A REJECTED user, or one in any other state, appears in neither list.
     */
    public UserListResponse getUsersList(){
        HashMap<String, UserObj> usersHashList = getUsersHash();
        UserListResponse response = new UserListResponse();
        List<UserObj> users = new ArrayList<>();
        List<UserObj> pendingUser = new ArrayList<>();
        for(String key : usersHashList.keySet()){
            UserObj u = usersHashList.get(key);
            if(u.getRequestState() == UserRequestState.ACCEPTED){
                users.add(u);
            }else if(u.getRequestState() == UserRequestState.SUSPENDED){
                pendingUser.add(u);
            }
        }
        response.setPendingUsers(pendingUser);
        response.setUsers(users);
        return response;
    }

    /**
     * Same ACCEPTED filter as getUsersList, without the pending list.
     */
    public List<UserObj> getAcceptedUsersList (){
        HashMap<String, UserObj> usersHashList = getUsersHash();
        List<UserObj> users = new ArrayList<>();
        for(String key : usersHashList.keySet()){
            UserObj u = usersHashList.get(key);
            if(u.getRequestState() == UserRequestState.ACCEPTED){
                users.add(u);
            }
        }
        return users;
    }

    /**
     * Returns false if any existing user already has the same non-null token; a user whose token
     * is null passes this check. An empty or null name is replaced with the localized unknown-user
     * string.
     */
    public boolean addNewUser(UserObj u){
        for(String key : usersHash.keySet()){
            if (u.getToken() != null && usersHash.get(key).getToken() != null && usersHash.get(key).getToken().equals(u.getToken())){
                return false;
            }
        }
        if(u.getName() == null || u.getName().length() == 0){
            u.setName(mContext.getString(R.string.unknown_user_name));
        }
        u.registerListener(this);
        usersHash.put(u.getToken(), u);
        // The database insert must run before the next two lines, because the id and uuid are read
        // back from the database by token after the row exists.
        dbHandler.addUser(u);
        usersHash.get(u.getToken()).setId(dbHandler.getUserId(u.getToken()));
        usersHash.get(u.getToken()).setUserUuid(dbHandler.getUserUuid(u.getToken()));
        // A newly added user is treated as online straight away.
        usersHash.get(u.getToken()).setOnline(true);

        return true;
    }

    /**
     * Returns NOT_REGISTER for an unknown token, UNAUTHORIZED for SUSPENDED or any other
     * non-ACCEPTED state, and OK for ACCEPTED. The connection is bound before the state is
     * checked, so even a suspended user gets its socket or server token recorded.
     */
    public ClientAuthResponseStatus isAuthenticatedUserToken(String token, WebSocket connection, String serverToken, Integer negotiatedVersion) {
        UserObj user = usersHash.get(token);
        if(user == null)
            return ClientAuthResponseStatus.NOT_REGISTER;

        // The user was found under this token, so this compares the user's stored token with its
        // map key.
        if (user.getToken().equals(token)){
            // A local WebSocket takes precedence; the server-token branch runs only when no
            // connection is given.
            if (connection != null){
                // The string form of the remote address (host and port) is kept as the mac, which
                // isAuthorizedLocalUser, getUserFromMac and handleArrivedPong compare against.
                user.setMac(String.valueOf(connection.getRemoteSocketAddress()));
                user.setSocket(connection);
                user.setUserConnectionType(UserConnectionType.FROM_LOCAL);
            }else if(serverToken != null){
                user.setServerToken(serverToken);
                user.setUserConnectionType(UserConnectionType.FROM_SERVER);
                UserObj handshakedUser = this.handshakedUser.get(serverToken);
                // The version from the handshake is copied first, but for an ACCEPTED user it is
                // then replaced by the negotiatedVersion argument below.
                if (handshakedUser != null && handshakedUser.getNegotiatedProtocolVersion() != null) {
                    user.setNegotiatedProtocolVersion(handshakedUser.getNegotiatedProtocolVersion());
                }
            }
        }
        if(user.getRequestState() == UserRequestState.SUSPENDED){
            return ClientAuthResponseStatus.UNAUTHORIZED;
        }
        if(user.getRequestState() == UserRequestState.ACCEPTED) {
            user.setAuthorize(true);
            user.setNegotiatedProtocolVersion(negotiatedVersion);
            return ClientAuthResponseStatus.OK;
        }
        return ClientAuthResponseStatus.UNAUTHORIZED;
    }

    /**
     * The first non-gateway user with a matching mac decides the result through its authorize
     * flag. HashMap iteration order is unspecified, so with duplicate macs the chosen user is
     * arbitrary.
     */
    public boolean isAuthorizedLocalUser(String mac){
        for(String key : usersHash.keySet()){
            if(usersHash.get(key).isGateway())
                continue;

            if(usersHash.get(key).getMac() == null)
                continue;

            if (usersHash.get(key).getMac().equals(mac)){
                return usersHash.get(key).isAuthorize();
            }
        }
        return false;
    }


    /**
     * Unlike isAuthorizedLocalUser, this lookup does not skip the gateway entry.
     */
    public  UserObj getUserFromMac(String mac){
        for(String key : usersHash.keySet()){
            if (usersHash.get(key).getMac() != null && usersHash.get(key).getMac().equals(mac)){
                return usersHash.get(key);
            }
        }
        return null;
    }

    /**
     * Finds the first non-gateway user bound to this server token and returns its authorize flag,
     * or false if none matches.
     */
    public boolean isAuthorizedServerUser(String serverToken){
        for(String key : usersHash.keySet()){
            if(usersHash.get(key).isGateway())
                continue;

            if (usersHash.get(key).getServerToken() != null && usersHash.get(key).getServerToken().equals(serverToken)){
                return usersHash.get(key).isAuthorize();
            }
        }
        return false;
    }

    /**
     * Linear scan by database id; the gateway entry is included.
     */
    public UserObj getUserObject(int userId){
        for(String key : usersHash.keySet()){
            if (usersHash.get(key).getId() == userId){
                return usersHash.get(key);
            }
        }
        return null;
    }

    /**
     * Collects users bound to a local socket that have passed authentication.
     */
    public List<UserObj > getAllLocalUser(){
        List<UserObj> list = new ArrayList<>();
        for(String key : usersHash.keySet()) {
            if (usersHash.get(key).getUserConnectionType() == UserConnectionType.FROM_LOCAL && usersHash.get(key).isAuthorize()) {
                list.add(usersHash.get(key));
            }
        }
        return list;
    }

    /**
     * Every user except gateway entries, whatever its request or connection state.
     */
    public List<UserObj > getAllUser(){
        List<UserObj> list = new ArrayList<>();
        for(String key : usersHash.keySet()) {
            if(usersHash.get(key).isGateway())
                continue;
            list.add(usersHash.get(key));
        }
        return list;
    }

    /**
     * The state is set before editUser so that the saved row holds ACCEPTED when listeners are
     * told.
     */
    @Override
    public void onAcceptUser(UserObj user, UserObj acceptedBy) {
        user.setRequestState(UserRequestState.ACCEPTED);
        dbHandler.editUser(user);
        if(mUserMangerListener != null){
            mUserMangerListener.onUserAccepted(user, acceptedBy);
        }
    }

    /**
     * The REJECTED state is saved and announced first. The user is then dropped from memory and
     * its local socket closed, while the database row keeps the REJECTED state.
     */
    @Override
    public void onRejectUser(UserObj user, UserObj rejectedBy) {
        user.setRequestState(UserRequestState.REJECTED);
        dbHandler.editUser(user);
        if(mUserMangerListener != null){
            mUserMangerListener.onUserRejected(user, rejectedBy);
        }
        if(usersHash == null){
            return;
        }
        String token = null;
        // Finds the key equal to the user's token; if the user is not in the map, the method stops
        // after notifying.
        for(String key: usersHash.keySet()){
            if(user.getToken().equals(key)){
               token = key;
            }
        }
        if(token == null){
            return;
        }
        // Only local connections are closed here; a user reached through the server keeps its
        // connection.
        if(usersHash.get(token).getUserConnectionType() == UserConnectionType.FROM_LOCAL && usersHash.get(token).getSocket() != null) {
            if (usersHash.get(token).getSocket().isOpen()) {
                usersHash.get(token).getSocket().close();
            }
        }
        usersHash.remove(token);
    }

    /**
     * Unlike onRejectUser, the in-memory removal and socket close come first. The database update,
     * listener callback and broadcast follow, and none of them run when the token is not in the
     * map.
     */
    @Override
    public void onRemoveUser(UserObj user, UserObj removedBy) {
        if(usersHash == null){
            return;
        }
        String token = null;
        for(String key: usersHash.keySet()){
            if(user.getToken().equals(key)){
                token = key;
            }
        }
        if(token == null){
            return;
        }
        if(usersHash.get(token).getUserConnectionType() == UserConnectionType.FROM_LOCAL && usersHash.get(token).getSocket() != null) {
            if (usersHash.get(token).getSocket().isOpen()) {
                usersHash.get(token).getSocket().close();
            }
        }
        usersHash.remove(token);
        dbHandler.editUser(user);
        if(mUserMangerListener != null){
            mUserMangerListener.onUserRemoved(user, removedBy);
        }
        // An implicit broadcast so other Android components can refresh their user lists.
        Intent intent = new Intent("UserRemovedIntent");
        mContext.sendBroadcast(intent);
    }

    /**
     * Only forwards the change; nothing is saved.
     */
    @Override
    public void onUserConnectionStateChange(UserObj user) {
        if(mUserMangerListener != null){
            mUserMangerListener.onUserConnectionChanged(user);
        }
    }

    /**
     * Sets the flag on the user and saves it.
     */
    @Override
    public void onPushNotificationEnabled(UserObj user) {
        user.setPushNotificationEnable(true);
        dbHandler.editUser(user);
    }

    /**
     * Clears the flag on the user and saves it.
     */
    @Override
    public void onPushNotificationDisabled(UserObj user) {
        user.setPushNotificationEnable(false);
        dbHandler.editUser(user);
    }

    /**
     * Saves the user as already changed by the caller, then forwards the new status and who
     * changed it.
     */
    @Override
    public void onBindNotificationChange(UserObj user, UserBindNotificationStatus status, UserObj changedBy) {
        dbHandler.editUser(user);
        mUserMangerListener.onUserReceivingBindNotificationChanged(user, status, changedBy);
    }

    /**
     * Saves the user, reports a generic permissions change and also broadcasts
     * UserPermissionChangedIntent; the other permission handlers do not broadcast.
     */
    @Override
    public void onSettingPermissionChange(UserObj user, boolean status, UserObj changedBy) {
        dbHandler.editUser(user);
        mUserMangerListener.onUserPermissionsChanged(user, changedBy);
        Intent intent = new Intent("UserPermissionChangedIntent");
        mContext.sendBroadcast(intent);
    }

    /**
     * Like the other permission handlers: the user already carries the new value, so this only
     * saves it and reports it.
     */
    @Override
    public void onDevicePermissionChange(UserObj user, boolean status, UserObj changedBy) {
        dbHandler.editUser(user);
        mUserMangerListener.onUserPermissionsChanged(user, changedBy);
    }

    /**
     * Saves and reports the bind-creation permission change in the same way.
     */
    @Override
    public void onCreateBindPermissionChange(UserObj user, boolean status, UserObj changedBy) {
        dbHandler.editUser(user);
        mUserMangerListener.onUserPermissionsChanged(user, changedBy);
    }

    /**
     * Saves and reports the bind-enable permission change in the same way.
     */
    @Override
    public void onEnableBindPermissionChange(UserObj user, boolean status, UserObj changedBy) {
        dbHandler.editUser(user);
        mUserMangerListener.onUserPermissionsChanged(user, changedBy);
    }

    /**
     * Saves and reports the scenario-creation permission change in the same way.
     */
    @Override
    public void onCreateScenarioPermissionChange(UserObj user, boolean status, UserObj changedBy) {
        dbHandler.editUser(user);
        mUserMangerListener.onUserPermissionsChanged(user, changedBy);
    }

    /**
     * Saves and reports the scenario-run permission change in the same way.
     */
    @Override
    public void onRunScenarioPermissionChange(UserObj user, boolean status, UserObj changedBy) {
        dbHandler.editUser(user);
        mUserMangerListener.onUserPermissionsChanged(user, changedBy);
    }

    /**
     * A single save and a single callback cover several permission changes made on the user at
     * once.
     */
    @Override
    public void onMultiPermissionsChanged(UserObj user, UserObj changedBy) {
        dbHandler.editUser(user);
        mUserMangerListener.onUserPermissionsChanged(user, changedBy);
    }

    /**
     * serverToken must be non-null, because equals is called on it. The first non-gateway user
     * bound to that token is returned.
     */
    public UserObj getUserFromServerToken(String serverToken){
        for(String key: usersHash.keySet()) {
            if(usersHash.get(key).isGateway())
                continue;

            if (serverToken.equals(usersHash.get(key).getServerToken()))
                return usersHash.get(key);
        }
        return null;
    }

    /**
     * Returns the existing gateway entry if there is one. Otherwise it creates one named after the
     * profile's family name, with a random UUID token, saves it and caches it, so later calls
     * return the same entry.
     */
    public UserObj getGatewayUser(){
        for(String key: usersHash.keySet()) {
            if(usersHash.get(key).isGateway())
                return usersHash.get(key);
        }
        UserObj gateway = new UserObj();
        gateway.setName(ProfileManager.getInstance(mContext).getFamilyName());
        gateway.setToken(String.valueOf(UUID.randomUUID()));
        gateway.setGateway(true);
        dbHandler.addUser(gateway);
        usersHash.put(gateway.getToken(), gateway);
        return gateway;
    }

    /**
     * Every gateway entry is renamed and saved, and the listener is told once for each entry.
     */
    public void editGatewayName(String newName) {
        for(String key: usersHash.keySet()) {
            if(usersHash.get(key).isGateway()){
                usersHash.get(key).setName(newName);
                dbHandler.editUser(usersHash.get(key));
                if(mUserMangerListener != null){
                    mUserMangerListener.onGatewayNameChanged(newName);
                }
            }
        }
    }

    /**
     * A null name, an avatarId of -1 and a null language mean "leave unchanged". Each field that
     * actually differs is updated and announced on its own, the database is written once if
     * anything changed, and onUserProfileChanged fires for the matched user even when nothing
     * changed. For example, a name change from "A" to "B" with -1 and null calls
     * onUserProfileNameChanged(user, "B", "A") and then onUserProfileChanged(user, "B", "A", -1,
     * -1, null, null).
     */
    public void editUserProfile(String name, int avatarId, LanguageManager.LANGUAGE language, UserObj user) {
        LanguageManager.LANGUAGE lastLanguage = null;
        int lastAvatar = -1;
        String lastName = null;
        // Users are matched by token, so a user without one cannot be edited.
        if (user.getToken() == null){
            return;
        }
        for(String key: usersHash.keySet()) {
            if(usersHash.get(key).isGateway())
                continue;

            if (user.getToken().equals(usersHash.get(key).getToken())){
                boolean needToUpdate = false;
                if (name != null){
                    lastName = usersHash.get(key).getName();
                    if(!lastName.equals(name)){
                        usersHash.get(key).setName(name);
                        if(mUserMangerListener != null) {
                            // The caller's user object is passed here, not the stored instance
                            // that was modified.
                            mUserMangerListener.onUserProfileNameChanged(user, name, lastName);
                        }
                        needToUpdate = true;
                    }
                }
                if (avatarId != -1){
                    lastAvatar = usersHash.get(key).getAvatarId();
                    if(avatarId != usersHash.get(key).getAvatarId()){
                        usersHash.get(key).setAvatarId(avatarId);
                        if(mUserMangerListener != null) {
                            mUserMangerListener.onUserProfileAvatarChanged(user, avatarId);
                        }
                        needToUpdate = true;
                    }
                }
                if(language != null){
                    lastLanguage = usersHash.get(key).getLanguage();
                    // Languages are compared by their numeric value rather than by enum identity.
                    if(language.getValue() != lastLanguage.getValue()){
                        usersHash.get(key).setLanguage(language);
                        if(mUserMangerListener != null) {
                            mUserMangerListener.onUserProfileLanguageChanged(user, lastLanguage, language);
                        }
                        needToUpdate = true;
                    }
                }
                if(needToUpdate){
                    dbHandler.editUser(usersHash.get(key));
                }
                if(mUserMangerListener != null) {
                    mUserMangerListener.onUserProfileChanged(user, name, lastName, avatarId, lastAvatar, language, lastLanguage);
                }
            }
        }
    }

    /**
     * Callbacks through which this manager reports user changes; it is supplied once, at
     * construction.
     */
    public interface UserManagerListener{
        void onUserAccepted(UserObj user, UserObj acceptedBy);
        void onUserRejected(UserObj user, UserObj rejectedBy);
        void onUserRemoved(UserObj user, UserObj removedBy);
        void onUserConnectionChanged(UserObj user);
        void onUserReceivingBindNotificationChanged(UserObj user, UserBindNotificationStatus status, UserObj changedBy);
        void onUserPermissionsChanged(UserObj user, UserObj changedBy);
        void onGatewayNameChanged(String newName);
        void onUserProfileChanged(UserObj user, String newName, String lastName, int avatarId, int lastAvatar, LanguageManager.LANGUAGE language, LanguageManager.LANGUAGE lastLanguage);
        void onUserProfileNameChanged(UserObj user, String newName, String lastName);
        void onUserProfileAvatarChanged(UserObj user, int avatarId);
        void onUserProfileLanguageChanged(UserObj user, LanguageManager.LANGUAGE lastlanguage, LanguageManager.LANGUAGE newLanguage);

    }

    /**
     * Stores the push token and device OS and marks the user as not synced with the server until
     * setSyncUser sets the flag again. Keys are unique, so the loop stops at the first match.
     */
    public void addUserPushId(UserObj userObj,String PushToken, String deviceOs){
        for(String key: usersHash.keySet()) {
            if (userObj.getToken().equals(key)) {
                usersHash.get(key).setPushToken(PushToken);
                usersHash.get(key).setDeviceOs(deviceOs);
                usersHash.get(key).setSyncServer(false);
                dbHandler.editUser(usersHash.get(key));
                break;
            }
        }
    }

    /**
     * Exact key match that excludes the gateway; a null token returns null.
     */
    public UserObj getUserFromToken(String token) {
        if(token == null){
            return null;
        }
        for(String key: usersHash.keySet()){
            if(usersHash.get(key).isGateway())
                continue;
            if(token.equals(key)){
               return  usersHash.get(key);
            }
        }
        return null;
    }

    /**
     * Compares clientId with the decimal string of the int id, so "7" matches id 7 but "07" does
     * not.
     */
    public UserObj getUserFromId(String clientId) {
        if(clientId == null){
            return null;
        }
        for(String key: usersHash.keySet()){
            if(usersHash.get(key).isGateway())
                continue;
            if(String.valueOf(usersHash.get(key).getId()).equals(clientId)){
                return  usersHash.get(key);
            }
        }
        return null;
    }

    /**
     * Sets the sync flag on the stored user and saves it.
     */
    public void setSyncUser(UserObj user, boolean isSynced){
        for(String key: usersHash.keySet()) {

            if(user.getToken().equals(key)){
                usersHash.get(key).setSyncServer(isSynced);
                dbHandler.editUser(usersHash.get(key));
                break;
            }
        }
    }

    /**
     * Only users currently connected through the server with this server token change, and the
     * change stays in memory.
     */
    public void setServerUseronline(String serverToken, boolean onlineStatus){
        for(String key: usersHash.keySet()) {
            UserObj user = usersHash.get(key);
            if(user.isGateway())
                continue;
            if(user.getUserConnectionType() == UserConnectionType.FROM_SERVER &&
                    user.getServerToken() != null &&
                    user.getServerToken().equals(serverToken)){
                user.setOnline(onlineStatus);
            }
        }
    }

    /**
     * Matches by map key; the online flag is changed in memory only.
     */
    public void setLocalUserOnline(String token, boolean onlineStatus){
        for(String key: usersHash.keySet()) {
            UserObj user = usersHash.get(key);
            if(user.isGateway())
                continue;
            if(key != null && key.equals(token)){
                user.setOnline(onlineStatus);
            }
        }
    }

    /**
     * Returns non-gateway local users whose socket is still open; users without a socket, or with
     * a closed one, are left out.
     */
    public List<UserObj> getOnlineLocalUser(){
        List<UserObj> users= new ArrayList<>();
        for(String key: usersHash.keySet()) {
            UserObj user = usersHash.get(key);
            if(user.isGateway())
                continue;
            if(user.getUserConnectionType() == UserConnectionType.FROM_LOCAL){
                if(user.getSocket() != null){
                    if (user.getSocket().isOpen()){
                        users.add(user);
                    }else{
                        user.isOnline();
                    }
                }else{
                    user.isOnline();
                }
            }
        }
        return  users;
    }

    /**
     * The pong's socket is matched by the string form of its remote address, and the first local
     * user with a matching address gets its pong counter reset.
     */
    public void handleArrivedPong(WebSocket mSocket){
        for(String key: usersHash.keySet()) {
            UserObj user = usersHash.get(key);
            if(usersHash.get(key).isGateway())
                continue;
            if(user.getUserConnectionType() == UserConnectionType.FROM_LOCAL && user.getSocket() != null && String.valueOf(user.getSocket().getRemoteSocketAddress()).equals(String.valueOf(mSocket.getRemoteSocketAddress()))){
                  user.setPongCounterZero();
                  break;
            }
        }
    }

    /**
     * Every non-gateway user on that server token goes offline with connection type UNKNOWN, so
     * setServerUseronline no longer matches it. Its server token is kept, so
     * isAuthorizedServerUser can still find it.
     */
    public void clientFromServerClosed(String serverToken){
        for(String key: usersHash.keySet()) {
            UserObj user = usersHash.get(key);
            if(user.isGateway())
                continue;
            if(user.getServerToken() != null && user.getServerToken().equals(serverToken)){
                user.setOnline(false);
                user.setUserConnectionType(UserConnectionType.UNKNOWN);
            }
        }
    }

    /**
     * A later handshake with the same token replaces the earlier entry.
     */
    public void addNewUserNoHandShake(String token, UserObj user)
    {
        handshakedUser.put(token, user);
    }

    public boolean isHandshaked(String token){
        return handshakedUser.containsKey(token);
    }

    /**
     * Returns null if the token has no handshake or if the handshake carried no version.
     */
    public Integer getNegotiateProtocolVersion(String token) {
        Integer negotiatedVersion = null;

        if (handshakedUser.containsKey(token)) {
            negotiatedVersion = handshakedUser.get(token).getNegotiatedProtocolVersion();
        }
        return negotiatedVersion;
    }

    /**
     * Drops the handshake record; the registered user in usersHash is not touched.
     */
    public void removeHandshakeUser(String token){
        handshakedUser.remove(token);
    }

    /**
     * Compares sockets with equals and checks every entry, including the gateway.
     */
    public UserObj getUserFromWebsocket(WebSocket socket) {
        for(String key: usersHash.keySet()) {
            if(usersHash.get(key).getSocket() == null)
                continue;

            if(usersHash.get(key).getSocket().equals(socket)){
                return usersHash.get(key);
            }
        }
        return null;
    }

    /**
     * Non-gateway SUSPENDED users, the same set that getUsersList returns as pending users.
     */
    public List<UserObj> getSuspendUsers(){
        List<UserObj> pendingList = new ArrayList<>();
        for(String key: usersHash.keySet()) {
            if(usersHash.get(key).isGateway())
                continue;
            if(usersHash.get(key).getRequestState() == UserRequestState.SUSPENDED){
                pendingList.add(usersHash.get(key));
            }
        }
        return pendingList;
    }
}
