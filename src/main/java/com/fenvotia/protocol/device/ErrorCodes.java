/*
 * Integer codes for receive and parse failures plus two device states, reported through listeners
 * such as ZBLFileChangeListener.onDataError.
 */
package com.fenvotia.protocol.device;

/**
 * 错误代码定义，即 ZBLDeviceConnector 报出的代码；10008、10010 为设备状态（下线、上线）。
 */
public class ErrorCodes {


    public static final int ERR_NO_DEVICE=10001;

	public static final int ERR_NO_FORM_CODE = 10003;

	/** 协议错误 */
	public static final int ERR_PROTOCOL = 10004;

	public static final int ERR_NO_MODE = 10005;

    public static final int ERR_RECEIVE=10006;

    /** 文件解析错误 */
    public static final int ERR_DATA=10007;

    /**
     * The state codes share the error numbering, so a handler must compare exact values rather
     * than a range.
     */
    public static final int STATE_OFFLINE=10008;

    /**
     * io异常，读写错误。
     */
    public static final int ERR_IO=10009;

    public static final int ERR_NO_FILE_PATH=10011;
    /** 无Context */
    public static final int ERR_NO_CONTEXT=10012;

    public static final int STATE_ONLINE=10010;



}
