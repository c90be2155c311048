/*
 * Represents one pending automation task, either an ALARM ended by an outside broadcast or a TIMER
 * that counts down itself. It fans its events out to the owning holder listener and to per-bind
 * listeners keyed by bind id. For timers, createTimerAndStart fixes the end time and runs a
 * CountDownTimer on the main thread, reporting each tick and the finish. Tasks order by end time
 * so lists sort by which ends first.
 */
package com.privifen.tvboxhub.core.bind;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.privifen.tvboxhub.core.automation.Automation;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

public class ScheduleTask implements Comparable<ScheduleTask>{

    private static final String TAG = "ScheduleTask";
    public enum ScheduleTaskType{
        UNKNOWN(-1),ALARM(0),TIMER(1);

        private final int value;
        private ScheduleTaskType(int value) {
            this.value = value;
        }

        public int getValue() { return value; }
        /**
         * Codes other than 0 and 1, including -1, map to UNKNOWN.
         */
        public static ScheduleTaskType fromInt ( int v ) {
            switch ( v ) {
                case 0: return ALARM;
                case 1: return TIMER;
                default: return UNKNOWN;
            }
        }

    }

    public interface ScheduleTaskListener {
        void onRemainTimerChanged(ScheduleTask task, long remainTimerMilliSecond);
        void onTimerFinished(ScheduleTask task);
        void onAlarmReceived(ScheduleTask task);
    }

    CountDownTimer timer;
    long endInMillisecond;
    Automation automation;
    ScheduleTaskType taskType = ScheduleTaskType.UNKNOWN;
    /**
     * Always told before the per-bind listeners; for the holder, onTimerFinished removes this task
     * from its map.
     */
    ScheduleTaskListener scheduleHolderListener;
    /**
     * Keyed by bind id; adding a second listener for the same id replaces the first.
     */
    HashMap<String, ScheduleTaskListener> listenerList = new HashMap<>();
    /**
     * Last value reported by onTick; stays 0 until the first tick and for ALARM tasks.
     */
    long remainTimerMilliSecond;

    String uuid;
    String persianMessage;
    String englishMessage;
    String persianTitle;
    String englishTitle;

    public ScheduleTask(ScheduleTaskListener scheduleHolderListener){
        this.scheduleHolderListener = scheduleHolderListener;
        // The uuid is the key in the holder's map and the value alarm broadcasts must carry as
        // taskUuid.
        this.uuid = String.valueOf(UUID.randomUUID());
    }

    public void addListener(String bindId, ScheduleTaskListener listener){
        listenerList.put(bindId, listener);
    }

    public void removeListener(String bindId){
        listenerList.remove(bindId);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ScheduleTaskType getTaskType() {
        return taskType;
    }

    void setTaskType(ScheduleTaskType taskType) {
        this.taskType = taskType;
    }

    public Automation getAutomation() {
        return automation;
    }

    public void setAutomation(Automation automation) {
        this.automation = automation;
    }

    public CountDownTimer getTimer() {
        return timer;
    }

    public long getEndInMillisecond() {
        return endInMillisecond;
    }

    public void setEndInMillisecond(long endInMillisecond) {
        this.endInMillisecond = endInMillisecond;
    }

    void createTimerAndStart(final long millisecond) {

        // The end time is fixed now, on the caller's thread, so sorting works before the posted
        // timer exists; e.g. now plus 30000 ms.
        this.endInMillisecond = Calendar.getInstance().getTimeInMillis()+millisecond;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper builds and runs the CountDownTimer on the main thread, so
        // every callback arrives there; timer stays null until this runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // A 100 ms interval gives about ten onTick calls per second.
                timer = new CountDownTimer(millisecond, 100) {

                    public void onTick(long millisUntilFinished) {
                        remainTimerMilliSecond = millisUntilFinished;
                        scheduleHolderListener.onRemainTimerChanged(ScheduleTask.this,millisUntilFinished);

                        if(listenerList != null) {
                            for(String key:listenerList.keySet())
                                listenerList.get(key).onRemainTimerChanged(ScheduleTask.this,millisUntilFinished);
                        }
                    }

                    public void onFinish() {
                        // The holder hears first and drops the task from its map before the
                        // per-bind listeners are told.
                        scheduleHolderListener.onTimerFinished(ScheduleTask.this);
                        if(listenerList != null) {
                            for(String key:listenerList.keySet())
                                listenerList.get(key).onTimerFinished(ScheduleTask.this);
                        }
                    }
                }.start();
            }
        });
    }

    public long getRemainTimerMilliSecond() {
        return remainTimerMilliSecond;
    }

    public String getPersianMessage() {
        return persianMessage;
    }

    public void setPersianMessage(String persianMessage) {
        this.persianMessage = persianMessage;
    }

    public String getEnglishMessage() {
        return englishMessage;
    }

    public void setEnglishMessage(String englishMessage) {
        this.englishMessage = englishMessage;
    }

    public String getPersianTitle() {
        return persianTitle;
    }

    public void setPersianTitle(String persianTitle) {
        this.persianTitle = persianTitle;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public void setEnglishTitle(String englishTitle) {
        this.englishTitle = englishTitle;
    }

    /**
     * The holder is told through onTimerFinished, while per-bind listeners get onAlarmReceived.
     */
    public void alarmReceived() {
        scheduleHolderListener.onTimerFinished(ScheduleTask.this);
        for(String key:listenerList.keySet())
            listenerList.get(key).onAlarmReceived(ScheduleTask.this);
    }

    @Override
    public int compareTo(ScheduleTask o) {

        // Comparing explicitly instead of subtracting avoids overflow when casting a long
        // difference to int; equal end times compare as 0.
        if(this.endInMillisecond > o.getEndInMillisecond()){
            return 1;
        } else if(this.endInMillisecond < o.getEndInMillisecond()){
            return -1;
        } else {
            return 0;
        }
    }
}
