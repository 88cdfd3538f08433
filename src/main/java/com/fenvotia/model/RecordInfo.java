/*
 * Named record stamped at construction with the current time as text, plus public code, timestamp,
 * description, priority and comment fields.
 */
package com.fenvotia.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordInfo {

    private String name;
    // 标记时间
    private String time;
    public String code;
    public long timestamp;
    public String description;
    public int priority; // 优先级

    // 注释
    public String comment;

    /**
     * Formats the current time with the pattern yyyy-MM-dd HH:mm:ss in the default time zone,
     * leaving the numeric timestamp untouched, and starts the comment empty rather than null.
     */
    public RecordInfo(String _name) {
        this.name = _name;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.time = df.format(new Date());
        this.comment = "";
    }

    public String getName() {
        return this.name;
    }

    public void setName(String _name) {
        this.name = _name;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String _time) {
        this.time = _time;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String _comment) {
        this.comment = _comment;
    }
}
