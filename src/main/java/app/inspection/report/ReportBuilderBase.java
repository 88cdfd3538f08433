/*
 * Shared helpers for the report builders: random ids, conversion of Chinese-format dates, comma
 * joining and date reformatting. The protocol sink is only stored here.
 */
package app.inspection.report;

import c.protocol.connection.ConnectionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReportBuilderBase {

    /**
     * Set through setProtocolSink and never read within this class.
     */
    private ConnectionListener protocolSink;
    public String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public String dateFormat = "yyyy年MM月dd";

    /**
     * Produces 32 lowercase hex characters with the dashes removed.
     */
    public static String newUuid() {
        return java.util.UUID.randomUUID().toString().replace("-","").toLowerCase();
    }

    // input: yyyy年MM月dd日
    public static String parseChineseDate(String fromDate/*e.g. 2016年01月28日*/) {
        String yearStr  = fromDate.substring(0, fromDate.indexOf("年"));
        String monthStr = fromDate.substring(fromDate.indexOf("年") + 1, fromDate.indexOf("月"));
        String dayStr = fromDate.substring(fromDate.indexOf("月") + 1, fromDate.indexOf("日"));
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int year = Integer.parseInt(yearStr);
        // The deprecated Date constructor expects the year minus 1900. 2016 becomes 116, and a
        // two-digit 16 is also raised to 116, so both come out as 2016. For example, "2016年01月28日"
        // gives "2016-01-28 00:00:00". If any of the three markers is missing, substring throws.
        if (year > 1900) year = year - 1900;
        if (year < 100) year = year + 100;
        int month = Integer.parseInt(monthStr);
        int day = Integer.parseInt(dayStr);
        // Date months are zero-based
        return dateTimeFormat.format(new Date(year, month - 1, day, 0, 0, 0));
    }

    /**
     * Returns "" for null or empty input; ["a","b"] gives "a,b" with no trailing separator.
     */
    public static String joinStrings(List<String> elms) {
        String result = "";
        if (elms != null && elms.size() > 0) {
            for (int i = 0; i < elms.size(); i++) {
                if (i < (elms.size() - 1))
                    result += elms.get(i) + ",";
                else result += elms.get(i);
            }
        }
        return result;
    }

    /**
     * Parses the input with the instance dateFormat and re-emits it in toDateFormat. Parsing stops
     * after the day, so a trailing 日 is ignored: "2016年01月28日" with "yyyy-MM-dd" gives
     * "2016-01-28". Unparseable input prints a trace and returns "".
     */
    public String reformatDate(String fromDate, String toDateFormat) {
        try {
            SimpleDateFormat fromDateFormat = new SimpleDateFormat(dateFormat);
            Date date = fromDateFormat.parse(fromDate);
            SimpleDateFormat toDate = new SimpleDateFormat(toDateFormat);
            return toDate.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setProtocolSink(ConnectionListener protocolSink) {
        this.protocolSink = protocolSink;
    }
}
