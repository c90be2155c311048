/*
 * Keeps the hub's profile in one private SharedPreferences file, opened lazily through the Context
 * of the first getInstance call. Every setter writes with commit, so the value is on disk when the
 * setter returns. Getters return null, false or a fixed default for a key that was never written.
 * Two values are coupled: storing a different push id clears the push sync flag, and the trial
 * start is written on its first read and is kept by clearData.
 */
package com.privifen.tvboxhub.sharedMem;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The hub's own stored profile: registration, identity, Wi-Fi, push, Tuya credentials and trial
 * state, each value under its own key in a private preferences file.
 */
public class ProfileManager {
    private static final String SHARED_PREFERENCES_NAME = "HubProfile";
    private static final String REGISTERED_KEY = "registered";
    private static final String PHONE_NUMBER_KEY = "phoneNumber";
    private static final String FAMILY_NAME_KEY = "familyName";
    private static final String AVATAR_ID_KEY = "avatarId";
    private static final String AUTH_TOKEN_KEY = "authToken";
    private static final String SSID_KEY = "ssid";
    private static final String SSID_PASSWORD_KEY = "ssidPassword";
    private static final String PUSH_NOTIFICATION_ID_KEY = "pushNotificationId";
    private static final String SYNC_PUSH_TOKEN_KEY = "syncPushToken";
    private static final String CALLING_FROM_SERVER_KEY = "callingFromServer";
    private static final String HUB_APPLICATION_VERSION_KEY = "hubApplicationVersion";
    private static final String LAST_LIVE_TIME_KEY = "lastLiveTime";
    private static final String TRIAL_KEY = "trial";
    private static final String START_TRIAL_DATE_KEY = "startTrialDate";
    private static final String TUYA_UID_KEY = "tuyaUid";
    private static final String TUYA_USER_PASSWORD_KEY = "tuyaUserPassword";
    private static final String TUYA_HOME_ID_KEY = "tuyaHomeId";
    private static final String TUYA_CREDENTIALS_SYNC_KEY = "tuyaCredentialsSync";

    /**
     * One instance per process, created by the first getInstance call and returned to every later
     * caller.
     */
    private static ProfileManager instance;
    private final Context context;
    /**
     * Null until prefs() first runs. Every read and write goes through prefs(), so none of them
     * touches this field directly.
     */
    private SharedPreferences mSharedPreferences;

    private ProfileManager(Context context) {
        this.context = context;
    }

    public static synchronized ProfileManager getInstance(Context context) {
        // The Context from the first call is kept; a service may pass itself from its constructor,
        // so the preferences are opened on first use.
        if (instance == null)
            instance = new ProfileManager(context);
        return instance;
    }

    /**
     * Opens the file on the first call and reuses it afterwards. This method is not synchronized,
     * so two threads making the first call at once may both open it.
     */
    private SharedPreferences prefs() {
        if (mSharedPreferences == null)
            mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences;
    }

    private String getString(String key) {
        return prefs().getString(key, null);
    }

    private void putString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write finishes, so a
        // setter called on the main thread waits for the disk.
        prefs().edit().putString(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public boolean isRegistered() {
        return prefs().getBoolean(REGISTERED_KEY, false);
    }

    public void setRegistered(boolean registered) {
        putBoolean(REGISTERED_KEY, registered);
    }

    public String getPhoneNumber() {
        return getString(PHONE_NUMBER_KEY);
    }

    public void setPhoneNumber(String phoneNumber) {
        putString(PHONE_NUMBER_KEY, phoneNumber);
    }

    public String getFamilyName() {
        return getString(FAMILY_NAME_KEY);
    }

    public void setFamilyName(String familyName) {
        putString(FAMILY_NAME_KEY, familyName);
    }

    public int getAvatarId() {
        // Avatar 1 is returned when no avatar was ever stored.
        return prefs().getInt(AVATAR_ID_KEY, 1);
    }

    public void setAvatarId(int avatarId) {
        prefs().edit().putInt(AVATAR_ID_KEY, avatarId).commit();
    }

    public String getAuthToken() {
        return getString(AUTH_TOKEN_KEY);
    }

    public void setAuthToken(String authToken) {
        putString(AUTH_TOKEN_KEY, authToken);
    }

    public String getSsid() {
        return getString(SSID_KEY);
    }

    public void setSsid(String ssid) {
        putString(SSID_KEY, ssid);
    }

    public String getSsidPassword() {
        return getString(SSID_PASSWORD_KEY);
    }

    public void setSsidPassword(String ssidPassword) {
        putString(SSID_PASSWORD_KEY, ssidPassword);
    }

    public String getPushNotificationId() {
        return getString(PUSH_NOTIFICATION_ID_KEY);
    }

    /**
     * A token other than the stored one is marked unsynced, so it is sent to the server again.
     */
    public void setPushNotificationId(String pushNotificationId) {
        // The comparison must run before putString, or it would compare the id with itself. With
        // "a" stored, setting "b" clears the flag and then stores "b". Setting "a" again leaves
        // the flag alone. Setting null stores null and does not touch the flag.
        if (pushNotificationId != null && !pushNotificationId.equals(getPushNotificationId()))
            putBoolean(SYNC_PUSH_TOKEN_KEY, false);
        putString(PUSH_NOTIFICATION_ID_KEY, pushNotificationId);
    }

    public boolean isSyncPushToken() {
        // Defaults to false, so a push id on a fresh profile counts as not yet sent.
        return prefs().getBoolean(SYNC_PUSH_TOKEN_KEY, false);
    }

    public void setSyncPushToken(boolean syncPushToken) {
        putBoolean(SYNC_PUSH_TOKEN_KEY, syncPushToken);
    }

    public boolean isCallingFromServer() {
        // Defaults to true until something stores false.
        return prefs().getBoolean(CALLING_FROM_SERVER_KEY, true);
    }

    public void setCallingFromServer(boolean callingFromServer) {
        putBoolean(CALLING_FROM_SERVER_KEY, callingFromServer);
    }

    public String getHubApplicationVersion() {
        return getString(HUB_APPLICATION_VERSION_KEY);
    }

    public void setHubApplicationVersion(String version) {
        putString(HUB_APPLICATION_VERSION_KEY, version);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or null before the first live tick.
     */
    public String getLastLiveTime() {
        return getString(LAST_LIVE_TIME_KEY);
    }

    public void setLastLiveTime(String lastLiveTime) {
        putString(LAST_LIVE_TIME_KEY, lastLiveTime);
    }

    /**
     * Nothing in the app stores this flag, so a hub stays a trial hub.
     */
    public boolean isTrial() {
        return prefs().getBoolean(TRIAL_KEY, true);
    }

    /**
     * The first read stores the current time as the trial start.
     */
    public synchronized Date getStartTrialDate() {
        // Because the method is synchronized, two concurrent first reads on this instance cannot
        // store two different start times. After this line the key exists, so the 0 default below
        // is never used.
        if (!prefs().contains(START_TRIAL_DATE_KEY))
            prefs().edit().putLong(START_TRIAL_DATE_KEY, System.currentTimeMillis()).commit();
        return new Date(prefs().getLong(START_TRIAL_DATE_KEY, 0));
    }

    public String getTuyaUID() {
        return getString(TUYA_UID_KEY);
    }

    public void setTUYAUID(String uid) {
        putString(TUYA_UID_KEY, uid);
    }

    public String getTUYAUserPassword() {
        return getString(TUYA_USER_PASSWORD_KEY);
    }

    public void setTUYAUserPassword(String password) {
        putString(TUYA_USER_PASSWORD_KEY, password);
    }

    public void setTuyaHomeID(String homeId) {
        putString(TUYA_HOME_ID_KEY, homeId);
    }

    public boolean isTuyaCredentialsSync() {
        return prefs().getBoolean(TUYA_CREDENTIALS_SYNC_KEY, false);
    }

    public void setTuyaCredentialsSync(boolean sync) {
        putBoolean(TUYA_CREDENTIALS_SYNC_KEY, sync);
    }

    /**
     * Removes every stored profile value except the trial start, so a wipe does not restart the
     * trial.
     */
    public void clearData() {
        // The trial start is read before commit, while the old value is still there. Android
        // applies an editor's clear before its puts whatever the call order, so the put below
        // survives. If the trial had never started, no date is kept, and the next
        // getStartTrialDate starts it.
        SharedPreferences.Editor editor = prefs().edit().clear();
        if (prefs().contains(START_TRIAL_DATE_KEY))
            editor.putLong(START_TRIAL_DATE_KEY, prefs().getLong(START_TRIAL_DATE_KEY, 0));
        editor.commit();
    }
}
