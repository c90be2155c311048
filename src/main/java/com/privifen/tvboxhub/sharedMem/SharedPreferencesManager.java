/*
 * Keeps one private preferences file as a process-wide singleton and offers typed get and put
 * methods over it. Every put goes through a single Editor made in the constructor and is committed
 * at once, so the value is written before the call returns. A map is flattened into one string of
 * key@value entries joined by commas and parsed back on read, so every value comes back as a
 * String whatever type was stored.
 */
package com.privifen.tvboxhub.sharedMem;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPreferencesManager {
    private static final String SHARED_PREFERENCES_NAME = "BleshPreferences";
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    Context context;
    private static SharedPreferencesManager instance;

    private SharedPreferencesManager(Context context) {
        this.context = context;
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * The first caller's context is kept; later calls return that same instance and ignore the
     * context they pass.
     */
    public static SharedPreferencesManager getInstance(Context context) {
        if (instance == null)
            instance = new SharedPreferencesManager(context);
        return instance;
    }

    // Get Methods
    public int getIntValue(String key, int defaultValue) {
        return this.mSharedPreferences.getInt(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return this.mSharedPreferences.getBoolean(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return this.mSharedPreferences.getLong(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return this.mSharedPreferences.getString(key, defaultValue);
    }

    // Put Methods

    public void putBooleanValue(String key, boolean value) {
        this.mEditor.putBoolean(key, value);
        // commit() writes synchronously, so each put blocks until the file is saved.
        this.mEditor.commit();
    }

    public void putIntValue(String key, int value) {
        this.mEditor.putInt(key, value);
        this.mEditor.commit();
    }

    public void putLongValue(String key, long value) {
        this.mEditor.putLong(key, value);
        this.mEditor.commit();
    }

    public void putStringValue(String key, String value) {
        this.mEditor.putString(key, value);
        this.mEditor.commit();
    }

    //hash map
    public void putHashMap(String key , HashMap<String,Object> values)
    {
        // Example: {"a"=1, "b"="x"} becomes "a@1,b@x", with the order following HashMap iteration;
        // a null value is appended as the text "null".
        String strings = "";
        for(String k : values.keySet())
        {
            strings += k ;
            strings += "@";
            strings += values.get(k);
            strings += ",";
        }
        // Drops the trailing comma. An empty map is stored as an empty string.
        if (!strings.isEmpty())
            strings = strings.substring(0,strings.length()-1);
        putStringValue(key,strings);
    }

    public HashMap<String,Object> getHashMap(String key)
    {
        HashMap<String,Object> hashMap = new HashMap<>();
        String stringsFromPref = getStringValue(key,null);
        // A missing key gives null, while a stored empty map gives an empty HashMap.
        if(stringsFromPref==null)
            return null;
        // An empty string is an empty map.
        String[] stringsSplitByBlanc = stringsFromPref.isEmpty() ? new String[0] : stringsFromPref.split(",");
        for(int i=0;i<stringsSplitByBlanc.length;i++) {
            // Each entry must split into a key and a value; an entry with no '@' has no index 1.
            // The limit -1 keeps an empty value, as "a@" for {"a"=""}.
            String[] tempStringsSplitByBlanc = stringsSplitByBlanc[i].split("@", -1);
            // Keys and values must not contain ',' or '@', since those are the separators; for
            // example, "a@1" reads back as {"a"="1"}, with the value now a String.
            hashMap.put(tempStringsSplitByBlanc[0],tempStringsSplitByBlanc[1]);
        }
        return hashMap;
    }

    public void clearData() {
        // Removes every key in this preferences file, not only the ones written by putHashMap.
        this.mEditor.clear();
        this.mEditor.commit();
    }

}
