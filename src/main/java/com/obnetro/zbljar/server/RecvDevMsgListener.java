/*
 * Callback that is handed a ReceiveMessage through onRecvDevMsg.
 */
package com.obnetro.zbljar.server;

import com.obnetro.zbljar.DZSPlatform.ReceiveMessage;

public interface RecvDevMsgListener {
	void onRecvDevMsg(ReceiveMessage msg);
}
