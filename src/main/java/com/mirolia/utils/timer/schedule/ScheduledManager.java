package com.mirolia.utils.timer.schedule;

import android.util.Log;

import com.mirolia.utils.timer.trigger.Trigger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务管理：每个 trigger 的 job 在其时间点于计时线程上执行一次，可按名字取消
 */
public class ScheduledManager {
    private static ScheduledManager instance;
    private final Timer timer = new Timer("ScheduledManager", true);
    private final Map<String, TimerTask> tasks = new HashMap<String, TimerTask>();

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    public synchronized void schedule(final Trigger trigger) {
        cancel(trigger.getName());
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    trigger.getJob().execute(trigger);
                } catch (Exception e) {
                    Log.e("ScheduledManager", "job " + trigger.getName() + " err: " + e);
                }
            }
        };
        tasks.put(trigger.getName(), task);
        timer.schedule(task, trigger.getStartTime());
    }

    public synchronized void cancel(String name) {
        TimerTask task = tasks.remove(name);
        if (task != null) {
            task.cancel();
        }
    }
}
