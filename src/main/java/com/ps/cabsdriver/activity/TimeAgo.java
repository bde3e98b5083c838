package com.ps.cabsdriver.activity;

import android.content.Context;

import com.ps.cabsdriver.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Relative text ("5 minutes ago") for a server time in "yyyy-MM-dd HH:mm:ss".
 */
public class TimeAgo {

    /**
     * Picks the largest unit that fits: seconds, minutes, hours, days, weeks, months (30 days),
     * years (365 days). A null or unparsable time gives "".
     */
    public static String covertTimeToText(Context context, String dataDate) {
        try {
            Date past = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dataDate);
            long seconds = (System.currentTimeMillis() - past.getTime()) / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            if (seconds < 60) {
                return context.getString(R.string.seconds_ago, seconds);
            } else if (minutes < 60) {
                return context.getString(R.string.minutes_ago, minutes);
            } else if (hours < 24) {
                return context.getString(R.string.hours_ago, hours);
            } else if (days < 7) {
                return context.getString(R.string.days_ago, days);
            } else if (days < 30) {
                return context.getString(R.string.weeks_ago, days / 7);
            } else if (days < 365) {
                return context.getString(R.string.months_ago, days / 30);
            }
            return context.getString(R.string.years_ago, days / 365);
        } catch (Exception e) {
            return "";
        }
    }
}
