package protocol.util;

import com.fenvotia.protocol.util.TimeUtils;

import java.text.SimpleDateFormat;

public class DateUtils {

    /**
     * The current time in the given format; the same as TimeUtils.getCurrentTime.
     */
    public static String formatNow(SimpleDateFormat format) {
        return TimeUtils.getCurrentTime(format);
    }
}
