package com.drarevio.mercury.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

public class Alarms {
    /**
     * Starts a inexact alarm which repeats and is relative to the common epoch
     */
    public static void setInexactRepeating(AlarmManager alarmManager, long duration, PendingIntent pendingIntent) {
        // Clears any earlier schedule for this intent before setting the new one.
        cancel(alarmManager, pendingIntent);
        // Fires first at the current wall-clock time. RTC does not wake a sleeping device.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), duration, pendingIntent);
    }

    /**
     * Kills any alarms for the given pending intent
     */
    public static void cancel(AlarmManager alarmManager, PendingIntent pendingIntent) {
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Starts a alarm after delayed time in calendar.
     */
    public static void setInTimeDelayed(AlarmManager alarmManager, long delayInMillis,
                                        PendingIntent pendingIntent) {
        cancel(alarmManager, pendingIntent);
        // The trigger is a wall-clock time, so changing the system clock moves it.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayInMillis, pendingIntent);
    }

    private Alarms() { }
}
