package com.example.xiaomaflysheet.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Unix seconds as local time, e.g. 1533088800 gives "2018-08-01 10:00" in UTC+8.
     */
    public static String timeLongdate1(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date(seconds * 1000L));
    }
}
