/*
 * Keeps a local model of an air conditioner's state (power, mode, fan, set point) and turns each
 * remote button press into a command string built from the new state. getFunctionCommand is the
 * public entry point: it stamps the access time, updates one part of the state and returns the
 * matching command. A main-looper Handler checks once a minute and reports the remote to its
 * listener after five idle minutes.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SuspendAcRemote
{
    private String remoteIndex;
    private String brandId;
    private boolean power = false;
    private TuyaACRemote.TuyaAcMode mode = TuyaACRemote.TuyaAcMode.HEAT;
    private TuyaACRemote.TuyaAcFan fan = TuyaACRemote.TuyaAcFan.AUTO;
    private int setPoint = 20;
    private int minSetPoint = 16;
    private int maxSetPoint = 30;
    /**
     * Only COOL and HEAT are offered when cycling modes, so any other mode is skipped by
     * changeMode.
     */
    List<TuyaACRemote.TuyaAcMode> validMode=new ArrayList<>(Arrays.asList(new TuyaACRemote.TuyaAcMode[]{TuyaACRemote.TuyaAcMode.COOL,TuyaACRemote.TuyaAcMode.HEAT}));
    List<TuyaACRemote.TuyaAcFan> validFan=new ArrayList<>(Arrays.asList(new TuyaACRemote.TuyaAcFan[]{TuyaACRemote.TuyaAcFan.LOW,TuyaACRemote.TuyaAcFan.MEDIUM,TuyaACRemote.TuyaAcFan.HIGH,TuyaACRemote.TuyaAcFan.AUTO}));
    SuspendAcRemoteListener listener;
    long lastAccess=0;
    String userUuid;
    transient Handler mHandler;
    transient Runnable mRunnable;

    /**
     * Advances with getNext, skipping modes not in validMode, and stops at a valid mode or back at
     * the current one; the result is "M" plus that mode's value.
     */
    private String changeMode()
    {
        TuyaACRemote.TuyaAcMode m=mode.getNext();
        if(validMode!=null)
        {
            while(!validMode.contains(m) &&m!=mode)
            {
                m=m.getNext();
            }
        }
        mode=m;
        return "M"+m.getValue();
    }
    /**
     * Same cycling as changeMode, over the fans in validFan, returning "F" plus the fan's value.
     */
    private String changeFan()
    {
        TuyaACRemote.TuyaAcFan f=fan.getNext();
        if(validFan!=null)
        {
            while(!validFan.contains(f)&&f!=fan)
            {
                f=f.getNext();
            }
        }
        fan=f;
        return "F"+f.getValue();
    }
    /**
     * Wraps past the top: at 30 the next press sets 16 and returns "T16"; at 20 it gives 21 and
     * "T21".
     */
    private String incrementSetPoint()
    {
        if(setPoint+1>maxSetPoint)
        {
            setPoint=minSetPoint;
            return "T"+minSetPoint;
        }
        else
        {
            setPoint++;
            return "T"+setPoint;
        }
    }
    /**
     * Wraps past the bottom: at 16 the next press sets 30 and returns "T30".
     */
    private String decrementSetPoint()
    {
        if(setPoint-1<minSetPoint)
        {
            setPoint=maxSetPoint;
            return "T"+maxSetPoint;
        }
        else
        {
            setPoint--;
            return "T"+setPoint;
        }
    }

    public String getRemoteIndex()
    {
        return remoteIndex;
    }

    public String getFunctionCommand(TuyaACRemote.Function function)
    {
        // Stamped before the switch, so even a function with no case pushes the timeout back.
        lastAccess=Calendar.getInstance().getTimeInMillis();
        switch (function)
        {
            case CHANGE_FAN:
                return changeFan();
            case CHANGE_MODE:
                return changeMode();
            case TOGGLE_POWER:
                return changePower();
            case INCREMENT_TEMPERATURE:
                return incrementSetPoint();
            case DECREMENT_TEMPERATURE:
                return decrementSetPoint();
        }
        // A function with no case leaves the state unchanged and returns null.
        return null;
    }

    private String changePower()
    {
        // The command is chosen from the state before the flip: with power false it returns
        // "PowerOn" and power becomes true.
        String s= (power)?"PowerOff":"PowerOn";
        power = !power;
        return s;
    }

    public SuspendAcRemote(String remoteIndex, String userUuid, SuspendAcRemoteListener listener)
    {
        this.remoteIndex = remoteIndex;
        this.listener = listener;
        this.userUuid=userUuid;
        // Posting to the main looper means the idle check and the listener callback both run on
        // the main thread.
        mHandler=new Handler(Looper.getMainLooper());
        // Checks every minute whether the remote has been idle for five minutes
        mRunnable=()->{
            // 5*60*1000 = 300000 ms. lastAccess starts at 0, so a remote never used times out at
            // the first check. The checks stop at the timeout.
            if(lastAccess+5*60*1000<Calendar.getInstance().getTimeInMillis()&&listener!=null)
            {
                listener.onSuspendAcRemoteTimeout(this);
            }
            else
                mHandler.postDelayed(mRunnable,60000);
        };
        // The first idle check runs 60000 ms after construction.
        mHandler.postDelayed(mRunnable,60000);
    }
    public String getUserUuid()
    {
        return userUuid;
    }
    public interface SuspendAcRemoteListener
    {
        void onSuspendAcRemoteTimeout(SuspendAcRemote remote);
    }
}
