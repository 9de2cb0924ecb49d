/*
 * Formats epoch-millisecond times as text with Joda-Time, keeping four formatters in static fields
 * that each private getter builds on first use and then reuses. The simple date, simple time and
 * simple sync formatters use fixed patterns, while the sync-time formatter follows the device's
 * date format setting and 24-hour preference. getLastSyncTime puts that formatted time into a
 * string resource through Phrase under the "time" key.
 */
package com.drarevio.mercury.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.drarevio.mercury.R;
import com.squareup.phrase.Phrase;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimes {
    private static DateTimeFormatter sSyncTimeDateTimeFormatter = null;
    private static DateTimeFormatter sSyncTimeDateTimeFormatterSimple = null;
    private static DateTimeFormatter sSimpleDateFormatter = null;
    private static DateTimeFormatter sSimpleTimeFormatter = null;

    public static String formatSimpleDate(long datetime) {
        return formatSimpleDate(datetime, null);
    }

    public static String formatSimpleDate(long datetime, DateTimeZone dateTimeZone) {
        // A null zone falls back to the JVM default zone through the single-argument DateTime
        // constructor.
        if (dateTimeZone == null) {
            return new DateTime(datetime).toString(getSimpleDateFormatter());
        } else {
            return new DateTime(datetime, dateTimeZone).toString(getSimpleDateFormatter());
        }
    }

    public static String formatSimpleTime(long datetime) {
        return formatSimpleTime(datetime, null);
    }

    public static String formatSimpleTime(long datetime, DateTimeZone dateTimeZone) {
        if (dateTimeZone == null) {
            return new DateTime(datetime).toString(getSimpleTimeFormatter());
        } else {
            return new DateTime(datetime, dateTimeZone).toString(getSimpleTimeFormatter());
        }
    }

    public static CharSequence getLastSyncTime(Context context, long lastSyncTime) {
        return Phrase.from(context, R.string.last_sync_time)
                .put("time", formatDatetime(context, lastSyncTime))
                .format();
    }

    public static String formatDatetime(Context context, long datetime) {
        // Uses the default zone, with whatever pattern the first call to the getter produced.
        return new DateTime(datetime).toString(getSyncTimeDateTimeFormatter(context));
    }

    public static String formatDatetimeSimple(long datetime) {
        return new DateTime(datetime).toString(getSyncTimeDateTimeFormatterSimple());
    }

    private static DateTimeFormatter getSyncTimeDateTimeFormatter(Context context) {
        // Built once and cached, so the date format and 24-hour setting read on the first call
        // stay in effect for later calls even if the user changes them.
        if (sSyncTimeDateTimeFormatter == null) {
            String dateFormat = Settings.System.getString(context.getContentResolver(),
                    Settings.System.DATE_FORMAT);
            if (TextUtils.isEmpty(dateFormat)) {
                // Fallback when the setting is unset or empty; "d" leaves the day of month
                // unpadded.
                sSyncTimeDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-d HH:mm");
            } else {
                // The time part is appended after a space: a system format of dd/MM/yyyy on a
                // 12-hour device yields the pattern "dd/MM/yyyy hh:mm a".
                final String format = DateFormat.is24HourFormat(context) ? " HH:mm" : " hh:mm a";
                sSyncTimeDateTimeFormatter = DateTimeFormat.forPattern(
                        dateFormat.concat(format));
            }
        }
        return sSyncTimeDateTimeFormatter;
    }

    private static DateTimeFormatter getSyncTimeDateTimeFormatterSimple() {
        if (sSyncTimeDateTimeFormatterSimple == null) {
            sSyncTimeDateTimeFormatterSimple = DateTimeFormat.forPattern("yyyy-MM-d HH:mm");
        }
        return sSyncTimeDateTimeFormatterSimple;
    }

    private static DateTimeFormatter getSimpleDateFormatter() {
        if (sSimpleDateFormatter == null) {
            sSimpleDateFormatter = DateTimeFormat.forPattern("yyyy-MM-d");
        }
        return sSimpleDateFormatter;
    }

    private static DateTimeFormatter getSimpleTimeFormatter() {
        if (sSimpleTimeFormatter == null) {
            // "hh" is the 12-hour clock padded to two digits, and "a" adds the AM/PM marker.
            sSimpleTimeFormatter = DateTimeFormat.forPattern("hh:mm a");
        }
        return sSimpleTimeFormatter;
    }

    private DateTimes() {
    }
}
