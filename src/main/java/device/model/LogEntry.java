/*
 * Log record whose name is given at construction and whose time text is stamped at that moment;
 * the other public fields are filled in by callers.
 */
package device.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogEntry {
    public String content;
    public String operator;
    public String remark;
    public int count;
    public long timeCost;
    private String name;
    private String time;

    public LogEntry(String name) {
        this.name = name;
        // A new formatter is built for each entry, so the text uses the default time zone and a
        // 24-hour clock; setTime can replace it later.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = formater.format(new Date());
        // remark starts as an empty string rather than null, unlike content and operator.
        remark = "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
