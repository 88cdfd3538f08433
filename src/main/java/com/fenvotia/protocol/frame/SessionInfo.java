/*
 * Plain holder of the fields of a start-session frame, with no parsing or checks of its own; other
 * code sets and reads each field directly.
 */
package com.fenvotia.protocol.frame;

/**
 * 启动会话帧（Fn 0x22）中的会话信息。
 */
public class SessionInfo {
    /** 会话标识（32 字节 MD5 文本） */
    public String sessionId;
    public byte nameLength;
    public byte priority;
    public byte version;
    /** 传输方式，回复缺帧查询时带回 */
    public byte mode;
    /** 数据帧总数 */
    public short frameCount;
    public byte unitCode;
    public byte channel;
    public byte codeLength;
    public byte labelLength;
    /** 文件字节数 */
    public int fileSize;
    public byte fileNameLength;
    public String fileName;
    public int offset;
    public int scale;
    public byte extraLength;
    public short checksum;
    /**
     * Six reserved text fields, kept as strings with no set meaning in this class.
     */
    public String reservedA;
    public String reservedB;
    public String reservedC;
    public String reservedD;
    public String reservedE;
    public String reservedF;
}
