package com.fenvotia.protocol.device;

/**
 * 错误代码定义。
 */
public class ErrorCodes {


    public static final int ERR_LOGIN=10001;

	public static final int ERR_PARSE = 10003;

	/** 协议错误 */
	public static final int ERR_PROTOCOL = 10004;

	public static final int ERR_FILE_OPEN = 10005;

    public static final int ERR_CHECKSUM=10006;

    /** 文件解析错误 */
    public static final int ERR_DATA=10007;

    public static final int ERR_UNSUPPORTED=10008;

    /**
     * io异常，读写错误。
     */
    public static final int ERR_IO=10009;

    public static final int ERR_DEVICE_BUSY=10011;
    /**
     * 设备不在线
     */
    public static final int ERR_DEVICE_OFFLINE=10012;

    public static final int ERR_TIMEOUT=10010;



}
