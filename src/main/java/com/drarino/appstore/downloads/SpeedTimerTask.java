/*
 * Runs on the Timer thread and only posts a speed sample to the task's main-thread handler.
 */
package com.drarino.appstore.downloads;

import java.util.TimerTask;

class SpeedTimerTask extends TimerTask {
    final DownloadTask task;

    SpeedTimerTask(DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.post(new SpeedUpdateRunnable(this));
    }
}
