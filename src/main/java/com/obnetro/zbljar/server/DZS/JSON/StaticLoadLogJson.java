/*
 * One static-load log event with its time, info and remark, plus a log counter starting at 0.
 */
package com.obnetro.zbljar.server.DZS.JSON;

/*
静载加压设备日志部分的数据结构体
*/

public class StaticLoadLogJson extends CustomJson {
    public String uuid;
    public String BaseInfoId;
    public String EventTime;
    public String EventInfo;
    public String Remark;

    //当前测试的有效日志个数
    public int logCurValidData = 0;
}
