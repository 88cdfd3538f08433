package com.obnetro.zbljar.WifiManager;

import android.content.Context;

/**
 * Wifi bound to a context: createAp opens the hotspot the instruments connect to.
 */
public class WifiAdmin extends Wifi {
	private Context context;

	public WifiAdmin(Context context) {
		this.context = context;
	}

	/**
	 * 1成功；-1开启失败；-2设置热点失败
	 */
	public int createAp() {
		return OpenWifi(context);
	}
}
