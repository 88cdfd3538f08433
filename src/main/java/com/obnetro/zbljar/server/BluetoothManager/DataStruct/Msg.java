/*
 * Integer message codes, with distinct values from 2 through 14, that name Bluetooth events. They
 * cover discovery start, end and found device, bond end, connect start, success, failure and
 * disconnect, and each kind of valid packet received from the lower device.
 */
package com.obnetro.zbljar.server.BluetoothManager.DataStruct;

public class Msg {
	/*  MSG模块功能码  */
	//发现
	public static final int MSG_BT_START_DISCOVERY = 2;						//开始发现
	public static final int MSG_BT_FINISH_DISCOVERY = 3;					//发现结束
	public static final int MSG_BT_SEARCH_NEW_DEVICE = 4;					//过程中搜索到新设备

	//绑定
	public static final int MSG_BT_FINISH_BOND = 5;							//绑定结束

	//连接
	public static final int MSG_BT_START_CONNECT = 6;						//开始连接指令
	public static final int MSG_BT_CONNECT_SUCCEED = 7;						//连接成功
	public static final int MSG_BT_CONNECT_FAILURE = 8;						//连接失败
	public static final int MSG_BT_DISCONNECT = 9;							//连接断开

	//收到有效的蓝牙数据
	public static final int MSG_ACTION_RX_BT_HEARTBEAT = 10;				//收到下位机发送的心跳包
	public static final int MSG_ACTION_RX_BT_FILE_UPLOAD_PROGRESS = 11;		//收到下位机发送的文件上传进度
	public static final int MSG_ACTION_RX_BT_NEW_UPLOAD_FILE = 12;			//收到下位机发送的已上传成功的新文件
	public static final int MSG_ACTION_RX_BT_FILE_UPLOAD_ERROR = 13;		//收到下位机发送的文件上传错误事件
	public static final int MSG_ACTION_RX_BT_BT200_LOGIN = 14;				//收到下位机发送的BT200登录信息
}
