package com.privifen.tvboxhub.core.hardware.tuyaHardware;

import android.content.Context;
import android.util.Log;

import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.sharedMem.SharedPreferencesManager;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.UUID;

/**
 * Singleton that owns the hub's Tuya account. It loads or creates credentials, logs in, loads the
 * home details, and is its own login callback.
 */
public class TuyaUserManager implements IUidLoginCallback {

    /**
     * The states this manager moves through. This class only ever sets HAS_UID and LOGGED_IN.
     */
    public enum TuyaState{
        NOT_USED(0),
        HAS_UID(1),
        REGISTERED(2),
        LOGGED_IN(3),
        HAS_DEVICE(4),
        UNKNOWN(-1)
        ;

        private byte value;

        TuyaState(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }
    }

    public interface TuyaUserListener{
        /**
         * Triggered when Tuya credentials are available for this hub but haven't been synced to the server yet.
         * @param accountID the Tuya account name
         * @param uid the Tuya user id
         * @param password the Tuya user password
         */
        void onTuyaCredentialsGenerated(String accountID, String uid, String password);

        /***
         * Triggered when the home bean has been initialized successfully
         */
        void onHomeInitialized();
    }

    private static final String TAG = "TuyaUserManager";
    private static TuyaUserManager instance;
    private User tuyaUser;
    private long homeId;
    private HomeBean homeBean;
    private static final String COUNTRY_CODE = "358";
    private final String CAN_CALL_LOGIN_KEY = "hasTuyaDevice";

    private boolean isLoggedIn = false;
    private TuyaUserListener mListener;
    private TuyaState tuyaState = TuyaState.NOT_USED;
    ProfileManager mProfile;

    /**
     * The profile manager must come first because credentials are read from it. The SDK must be
     * initialised before login(), which runs during construction.
     */
    private TuyaUserManager(SmartHomeConfiguration mTuyaSdkConfiguration, TuyaUserListener listener) {
        // initiate profile manager
        mProfile = ProfileManager.getInstance(mTuyaSdkConfiguration);

        // initiate Tuya SDK
        TuyaHomeSdk.init(mTuyaSdkConfiguration);

        TuyaHomeSdk.setDebugMode(false);

        // get user associations
        username = mProfile.getTuyaUID();
        password = mProfile.getTUYAUserPassword();
        mListener = listener;


        // generate UID and password only if UID is null
        if(username == null){
            // Freshly generated credentials are not persisted here. onSuccess stores them after
            // the first successful login.
            username = generateTuyaUID();
            password = generatePassword();
        }

        // Setting HAS_UID before login() keeps the LOGGED_IN guard from skipping the call.
        tuyaState = TuyaState.HAS_UID;
        login();
    }


    /**
     * Only the first call's configuration and listener are used. Later calls return the existing
     * instance and ignore their arguments.
     */
    public static TuyaUserManager getInstance(SmartHomeConfiguration mTuyaSdkConfiguration, TuyaUserListener listener){
        if(instance == null){
            instance = new TuyaUserManager(mTuyaSdkConfiguration, listener);
        }
        return instance;
    }

    private String username;
    private String password;

    /**
     * Logs in or registers the Tuya user with the stored UID, unless already logged in.
     */
    public void login() {
        Log.d(TAG, "login: " + username);
        // Once logged in, repeat calls do nothing. onError resets the state, so later retries go
        // through.
        if (tuyaState == TuyaState.LOGGED_IN) {
            return;
        }

        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(COUNTRY_CODE, username, password, true, this);
    }

    /**
     * Whether registering or logging in is currently allowed, as stored in shared preferences.
     */
    public boolean isOKToRegisterOrLogin(Context c) {
        // Defaults to false when the key has never been stored.
        return SharedPreferencesManager.getInstance(c).getBooleanValue(CAN_CALL_LOGIN_KEY, false);
    }

    public void setIsOkToRegisterOrLogin(boolean ok, Context c){
        SharedPreferencesManager.getInstance(c).putBooleanValue(CAN_CALL_LOGIN_KEY, ok);
    }

    public boolean isLoggedIn(){
        return isLoggedIn;
    }


    /***
     * should be called soon after Tuya Home has been initialised by the TuyaUser
     */
    private void initHomeBean(){
        // The home detail loads asynchronously, so homeBean stays null until onSuccess. Errors are
        // only logged and leave it unchanged.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                Log.d(TAG, "onSuccess: tuya home initialized successfully");
                homeBean = bean;
                if(mListener != null) mListener.onHomeInitialized();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.d(TAG, String.format("onError: %s %s", errorCode, errorMsg));
            }
        });
    }


    public User getTuyaUser() {
        return tuyaUser;
    }

    public long getHomeId() {
        return homeId;
    }

    public HomeBean getHomeBean() {
        return homeBean;
    }

    public TuyaState getTuyaState() {
        return tuyaState;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        mProfile.setTUYAUserPassword(password);
    }

    public void setUsername(String username) {
        this.username = username;
        mProfile.setTUYAUID(username);
    }

    public void setTuyaAuthenticationInformation(String username, String password){
        setUsername(username);
        setPassword(password);
    }


    public String generatePassword(){
        // A random UUID string, 36 characters long.
        return UUID.randomUUID().toString();
    }

    public String generateTuyaUID(){
        // For example, phone "+15550100" gives "Hub-15550100-<uuid>". getPhoneNumber() must not
        // return null.
        return "Hub-" + mProfile.getPhoneNumber().replace("+","") + "-" + UUID.randomUUID().toString();
    }

    /**
     * After this, onSuccess and privifenServerConnectionEstablished stop reporting the credentials.
     */
    public void onTuyaCredentialsAcceptedByServer(){
        mProfile.setTuyaCredentialsSync(true);
    }


    @Override
    public void onSuccess(User user, long uHomeId) {
        Log.d(TAG, "onSuccess: tuya user login was successful." + uHomeId);
        Log.d(TAG, "onSuccess: tuya user login was successful. uid= " + user.getUid());

        // homeId must be set before initHomeBean(), which reads it.
        homeId = uHomeId;
        tuyaUser = user;

        tuyaState = TuyaState.LOGGED_IN;
        isLoggedIn = true;

        //store uid in storage
        mProfile.setTUYAUID(user.getUsername());
        // The UID is stored from the returned user's username, but the password comes from memory.
        mProfile.setTUYAUserPassword(password);
        mProfile.setTuyaHomeID(String.valueOf(homeId));

        initHomeBean();

        // Credentials are reported after every login until the server has accepted them.
        if(!mProfile.isTuyaCredentialsSync()){
            mListener.onTuyaCredentialsGenerated(username, tuyaUser.getUid(), password);
        }
    }

    @Override
    public void onError(String s, String s1) {
        Log.d(TAG, "onError: " + s + " " + s1);
        // Resetting to HAS_UID lets a later login() proceed. Only USER_SESSION_LOSS retries at
        // once; other errors need an explicit login() call.
        tuyaState = TuyaState.HAS_UID;
        if(s.equals("USER_SESSION_LOSS")){
            login();
        }
    }

    /**
     * Called once a connection to the server has been confirmed.
     */
    public void privifenServerConnectionEstablished(){

        // if Tuya credentials haven't been sent to the server then send them.
        if(!mProfile.isTuyaCredentialsSync() && username != null && tuyaUser != null){
                // This needs a completed login, because tuyaUser supplies the UID.
                mListener.onTuyaCredentialsGenerated(username, tuyaUser.getUid(), password);

        }
    }


}
