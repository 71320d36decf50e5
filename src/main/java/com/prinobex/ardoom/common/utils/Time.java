/*
 * Reads clocks and turns an elapsed millisecond count into a coarse "N units ago" phrase, using
 * the largest unit that fits.
 */
package com.prinobex.ardoom.common.utils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Time {

    public static final List<Long> times;
    public static final List<String> timesString;
    
    static {
        // times and timesString are parallel lists ordered from largest to smallest, so index i
        // matches in both; a month counts as 30 days.
        times = Arrays.asList(
                TimeUnit.DAYS.toMillis(365),
                TimeUnit.DAYS.toMillis(30),
                TimeUnit.DAYS.toMillis(1),
                TimeUnit.HOURS.toMillis(1),
                TimeUnit.MINUTES.toMillis(1),
                TimeUnit.SECONDS.toMillis(1) );
        timesString = Arrays.asList("year", "month", "day", "hour", "minute", "second");
    }

    public static long now() { return System.currentTimeMillis(); }
    /**
     * Based on nanoTime, so only the difference between two readings has meaning.
     */
    public static long nowMillis() { return System.nanoTime() / 1000000; }

    public static String toDuration(long duration) {
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < times.size(); i++) {
            Long current = times.get(i);
            // For 90000 ms the year through hour counts are 0 and the minute count is 1, giving "1
            // minute ago".
            long count = duration / current;
            if (count > 0) {
                res.append(count).append(" ").append(timesString.get(i)).append(count != 1 ? "s" : "").append(" ago");
                break;
            }
        }
        // Durations under one second, including zero and negative ones, append nothing.
        if ("".equals(res.toString())) {
            return "0 seconds ago";
        } else {
            return res.toString();
        }
    }
}
