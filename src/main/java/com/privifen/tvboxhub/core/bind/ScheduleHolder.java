/*
 * Keeps the pending scheduled tasks in one shared holder, keyed by task uuid, and reports each
 * addition and removal to a single holder listener. Each task it creates calls back here when its
 * timer finishes or its alarm arrives, and is then dropped from the map. Alarms come in as
 * package-local "localAlarm" broadcasts, matched to tasks by their taskUuid extra.
 */
package com.privifen.tvboxhub.core.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.privifen.tvboxhub.core.automation.Automation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ScheduleHolder implements ScheduleTask.ScheduleTaskListener {

    private static final String TAG = "ScheduleHolder";
    private static ScheduleHolder instance;

    public interface ScheduleHolderListener {
        void onScheduleTaskCreated(ScheduleTask task);
        void onScheduleTaskRemoved(ScheduleTask task);
    }

    ScheduleHolderListener listener;

    HashMap<String, ScheduleTask> taskHashMap = new HashMap<>();

    /**
     * alarmReceived reports back via onTimerFinished, which removes the task and notifies the
     * listener; unknown uuids are ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String taskUuid = intent.getStringExtra("taskUuid");
            ScheduleTask task = taskHashMap.get(taskUuid);
            if(task != null){
                task.alarmReceived();
                taskHashMap.remove(taskUuid);
            }

        }
    };

    private ScheduleHolder(Context context, ScheduleHolderListener listener){
        // From API 33 the flag can be given; NOT_EXPORTED accepts only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this.receiver,new IntentFilter("localAlarm"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this.receiver,new IntentFilter("localAlarm"));
        }
        this.listener = listener;
    }

    /**
     * Only the first call's context and listener are used; later calls return the same holder and
     * ignore their arguments.
     */
    public static ScheduleHolder getInstance(Context context, ScheduleHolderListener listener) {

        if(instance == null){
            instance = new ScheduleHolder(context, listener);
        }
        return instance;
    }

    /**
     * Records an ALARM task without starting a timer; it ends only when a "localAlarm" broadcast
     * carries the returned uuid as taskUuid.
     */
    public String insertNewAlarmTask(Automation automation, ScheduleTask.ScheduleTaskListener listener, long endInMillisecond){

        ScheduleTask task = new ScheduleTask(this);
        task.setAutomation(automation);
        task.setEndInMillisecond(endInMillisecond);
        task.setTaskType(ScheduleTask.ScheduleTaskType.ALARM);
        task.addListener(String.valueOf(automation.getId()), listener);

        taskHashMap.put(task.getUuid(),task);

        this.listener.onScheduleTaskCreated(task);

        return task.getUuid();
    }

    public String insertNewTimerTask(Automation automation, ScheduleTask.ScheduleTaskListener listener, String persianMessage, String englishMessage, String persianTitle, String englishTitle){

        ScheduleTask task = new ScheduleTask(this);
        task.setAutomation(automation);
        task.setTaskType(ScheduleTask.ScheduleTaskType.TIMER);
        task.addListener(String.valueOf(automation.getId()), listener);
        task.setPersianMessage(persianMessage);
        task.setEnglishMessage(englishMessage);
        task.setPersianTitle(persianTitle);
        task.setEnglishTitle(englishTitle);
        // getDelay is taken as seconds: a delay of 30 gives a 30000 ms countdown.
        task.createTimerAndStart(automation.getDelay()*1000);

        taskHashMap.put(task.getUuid(),task);

        this.listener.onScheduleTaskCreated(task);

        return task.getUuid();
    }

    public List<ScheduleTask> getTaskList(){
        return new ArrayList<>(taskHashMap.values());
    }

    /**
     * Sorted by ScheduleTask.compareTo, so the task ending soonest comes first.
     */
    public List<ScheduleTask> getSortTaskList(){
        ArrayList<ScheduleTask> list = new ArrayList<>(taskHashMap.values());
        Collections.sort(list);
        return list;
    }

    @Override
    public void onRemainTimerChanged(ScheduleTask task, long remainTimerMilliSecond) {

    }

    @Override
    public void onTimerFinished(ScheduleTask task) {
        removeTask(task.getUuid());
    }

    /**
     * ScheduleTask.alarmReceived reports to the holder via onTimerFinished, so alarm tasks also
     * leave through that path.
     */
    @Override
    public void onAlarmReceived(ScheduleTask task) {
        removeTask(task.getUuid());
    }

    /**
     * Keys are gathered first and removed afterwards, since removing from the map while iterating
     * its keySet would throw ConcurrentModificationException.
     */
    public void removeBind(long automationId) {
        List<String> toBeDeleted = new ArrayList<>();
        for(String key:taskHashMap.keySet()){
            if(taskHashMap.get(key).getAutomation().getId() == automationId){
                toBeDeleted.add(key);
            }
        }

        for(int i=0;i<toBeDeleted.size();i++){
            removeTask(toBeDeleted.get(i));
        }

    }

    /**
     * If uuid is absent, remove returns null and the listener is called with null.
     */
    private void removeTask(String uuid){

        ScheduleTask task = taskHashMap.remove(uuid);
        this.listener.onScheduleTaskRemoved(task);
    }
}
