package com.quaromex.xieshi.module.mis.bean;

import java.io.Serializable;

/**
 * 通知公告: one notice; it travels to the notice detail in the extra "key_notice_bean".
 */
public class NoticeBean implements Serializable {

    private String Title;       //标题
    private String PublishDate; //发布日期
    private String Content;     //正文

    public String getTitle() {
        return Title;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public String getContent() {
        return Content;
    }
}
