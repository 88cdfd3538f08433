package com.fenvotia.parser.bean.zit;

/**
 * One blow of a ZitJson: its curve record.
 */
public class ZitBlowDataJson {
    public ZitPostDataJson postdata;
}
