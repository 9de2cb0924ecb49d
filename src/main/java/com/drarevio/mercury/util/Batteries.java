package com.drarevio.mercury.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery state from the system's sticky battery broadcast.
 */
public final class Batteries {
    /**
     * Posted as a sticky event. isACCharging is true while charging from an AC charger; isFull
     * while the battery reports itself full, whatever the power source.
     */
    public static class PowerConnectionEvent {
        public final boolean isACCharging;
        public final boolean isFull;

        public PowerConnectionEvent(boolean isACCharging, boolean isFull) {
            this.isACCharging = isACCharging;
            this.isFull = isFull;
        }

        @Override public String toString() {
            return "PowerConnectionEvent{isACCharging=" + isACCharging + ", isFull=" + isFull + "}";
        }
    }

    public static PowerConnectionEvent getCurrentState(Context context) {
        return fromIntent(getBatteryIntent(context));
    }

    /**
     * The state carried by an ACTION_BATTERY_CHANGED intent; a null intent reads as neither
     * charging nor full.
     */
    public static PowerConnectionEvent fromIntent(Intent batteryIntent) {
        if (batteryIntent == null) {
            return new PowerConnectionEvent(false, false);
        }
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        return new PowerConnectionEvent(isCharging && plugged == BatteryManager.BATTERY_PLUGGED_AC,
                status == BatteryManager.BATTERY_STATUS_FULL);
    }

    /**
     * The charge in percent. When the system has not reported the battery yet this is 100, so an
     * unknown state does not hold work back, as Networks assumes a network on failure.
     */
    public static int getLevel(Context context) {
        Intent batteryIntent = getBatteryIntent(context);
        int level = batteryIntent == null ? -1 : batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent == null ? -1 : batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return 100;
        }
        return level * 100 / scale;
    }

    /**
     * Reading the sticky broadcast registers nothing.
     */
    private static Intent getBatteryIntent(Context context) {
        return context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private Batteries() {
    }
}
