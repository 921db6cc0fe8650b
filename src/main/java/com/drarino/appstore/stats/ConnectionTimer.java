/*
 * Measures the time between start() and report() and passes it to StatsReporter.trackDuration, but
 * only if the prompt-on-connection setting was on when start() ran. The two static fields are
 * shared by both methods. report() does nothing until start() has set startTime.
 */
package com.drarino.appstore.stats;

import com.drarino.appstore.utils.ConfigPrefs;

import java.util.Calendar;

public class ConnectionTimer {

    public static void start() {
        startTime = Calendar.getInstance();
        promptConNet = ConfigPrefs.getInstance().isPromptConNet();
    }

    public static void report() {
        if (startTime != null && promptConNet) {
            Calendar endTime = Calendar.getInstance();
            // The elapsed time is cut to whole seconds, then multiplied back to milliseconds, so a
            // 2500 ms gap is reported as 2000.
            int seconds = (int) elapsedSeconds(startTime, endTime);
            StatsReporter.trackDuration(StatEvent.SETTINGS_PROMPT_CON_NET_DURATION.getValue(),
                    seconds * 1000L);
        }
    }

    private static long elapsedSeconds(Calendar start, Calendar end) {
        final long ONE_SECOND = 1000;
        return (end.getTimeInMillis() - start.getTimeInMillis()) / ONE_SECOND;
    }

    private static Calendar startTime;
    private static boolean promptConNet;

}
