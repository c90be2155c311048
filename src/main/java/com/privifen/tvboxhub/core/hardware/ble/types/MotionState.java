/*
 * Maps motion states to integer codes (IMMOBILE 0, MOTION 1, UNKNOWN 2) and converts from an int
 * or a nullable Boolean. MotionSensorDevice stores one of these values and publishes it as a
 * boolean.
 */
package com.privifen.tvboxhub.core.hardware.ble.types;

public enum MotionState
{
    MOTION(1),
    IMMOBILE(0),
    UNKNOWN(2);


    private final int value;
    MotionState(int value)
    {
        this.value = value;

    }

    /**
     * Codes outside 0 to 2 yield UNKNOWN.
     */
    public static MotionState fromValue(int v)
    {
        switch (v)
        {
            case 0:  return IMMOBILE;
            case 1:  return MOTION;
            case 2:  return UNKNOWN;


        }
        return UNKNOWN;

    }

    /**
     * A null value maps to UNKNOWN, so each of the three Boolean cases has its own constant.
     */
    public static MotionState fromValue(Boolean b)
    {
        if(b == null)
        {return UNKNOWN;}
        else if (b)
        {
            return MOTION;
        }

        else { return IMMOBILE; }
    }
    public int getValue() { return value; }







    @Override
    public String toString()
    {
        if(value == 1)
        {
            return "MOTION";
        }
        else if(value ==2)
        {
            return "UNKNOWN";
        }
        else {
            return "IMMOBILE";
        }
    }


    /**
     * UNKNOWN gives false, the same as IMMOBILE, so a round trip through fromValue(Boolean) turns
     * UNKNOWN into IMMOBILE.
     */
    public boolean booleanValue()
    {
        return value == 1;
    }
}
