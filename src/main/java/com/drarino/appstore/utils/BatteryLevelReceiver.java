/*
 * Converts each battery-changed broadcast to a percentage and stores it through
 * DeviceInfo.setBatteryLevel.
 */
package com.drarino.appstore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, in DeviceInfo for the "pause battery low" setting.
 */
class BatteryLevelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Level 45 on scale 50 gives 90. Multiplying first keeps integer division from dropping
        // the result to 0.
        DeviceInfo.setBatteryLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
    }
}
