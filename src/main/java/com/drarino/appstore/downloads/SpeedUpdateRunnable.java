/*
 * Reports the download speed in bytes per second from the bytes counted since the previous sample.
 */
package com.drarino.appstore.downloads;

class SpeedUpdateRunnable implements Runnable {
    final SpeedTimerTask timerTask;

    SpeedUpdateRunnable(SpeedTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Skipped once the worker is gone, as after handleError ends a run.
        if (timerTask.task.worker != null) {
            long currentTime = System.currentTimeMillis();
            long time = currentTime - timerTask.task.lastSampleTime;
            long speed = -1L;
            if (time > 0L) {
                // For example, 300000 bytes over 1500 ms gives 1000*300000/1500 = 200000, and zero
                // elapsed time reports -1.
                speed = 1000L * timerTask.task.worker.takePendingBytes() / time;
            }
            timerTask.task.callback.onSpeed(timerTask.task.info.getUniqueId(), speed);
            timerTask.task.lastSampleTime = currentTime;
        }
    }
}
