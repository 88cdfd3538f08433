package com.fenvotia.protocol.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * The current time in the given format, e.g. "20240131" for yyyyMMdd.
     */
    public static String getCurrentTime(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
