/*
 * Maps door states to integer codes (CLOSE 0, OPEN 1, UNKNOWN 2) and back.
 */
package com.privifen.tvboxhub.core.hardware.ble.types;

public enum DoorState
{
    OPEN(1),
    CLOSE(0),
    UNKNOWN(2);


    private final int value;

    DoorState(int value)
    {
        this.value = value;

    }


    /**
     * Any code outside 0 to 2, such as -1 or 5, yields UNKNOWN rather than an error.
     */
    public static DoorState fromValue(int v)
    {
        switch (v)
        {
            case 0:  return CLOSE;
            case 1:  return OPEN;
            case 2:  return UNKNOWN;

        }
        return UNKNOWN;
    }

    public int getValue() { return value; }


    /**
     * Chooses the text by the constant's code, and the result matches each constant's name.
     */
    @Override
    public String toString()
    {
        if(value == 1)
        {
            return "OPEN";
        }
        else if(value == 0)
        {
            return "CLOSE";
        }
        else if(value ==2)
        {
            return "UNKNOWN";
        }
        else {
            return "";
        }
    }




}
