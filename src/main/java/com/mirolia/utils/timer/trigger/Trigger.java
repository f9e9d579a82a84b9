package com.mirolia.utils.timer.trigger;

import com.mirolia.utils.timer.schedule.Job;

import java.util.Date;

public interface Trigger {
    String getName();

    Date getStartTime();

    Job getJob();
}
