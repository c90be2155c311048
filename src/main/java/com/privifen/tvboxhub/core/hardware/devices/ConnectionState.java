/*
 * Two-state connection status with integer codes 0 (DISCONNECTED) and 1 (CONNECTED), plus label
 * strings returned by getFaLog and getEnLog. HomeDevice keeps one of these values and starts at
 * DISCONNECTED.
 */
package com.privifen.tvboxhub.core.hardware.devices;

public enum ConnectionState
{
    DISCONNECTED(0),
    CONNECTED(1);


    private final int value;

    ConnectionState(int value)
    {
        this.value = value;

    }


    /**
     * Any code other than 0 or 1, such as 2 or -1, yields DISCONNECTED.
     */
    public static ConnectionState fromValue(int v)
    {
        switch (v)
        {
            case 0:  return DISCONNECTED;
            case 1:  return CONNECTED;

        }
        return DISCONNECTED;
    }

    public int getValue() { return value; }


    @Override
    public String toString()
    {
        if(value == 1)
        {
            return "CONNECTED";
        }
        else {
            return "DISCONNECTED";
        }
    }


    /**
     * Selects a label by the constant's code, and codes without a case return an empty string.
     */
    public String getFaLog() {

        switch (value) {
            case 0:
                return "قطع";
            case 1:
                return "متصل";
            case 2:
                return "در دسترس ";
            case 3:
                return  "در حال اتصال";
            case 4:
                return "در حال قطع اتصال";
            case 5:
                return "نامعلوم";
            default:
                return "";
        }
    }

    /**
     * Lowercase labels keyed the same way, with the empty string as the default.
     */
    public String getEnLog() {

        switch (value) {
            case 0:
                return "disconnected";
            case 1:
                return "connected";

            default:
                return "";
        }
    }
}
