/*
 * Per-client state: the connection, its Device, last activity time, planno and last_dir strings,
 * FileElement entries keyed by string, and receive progress.
 */
package com.obnetro.zbljar.server;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DevClient {
	public Connect_Entity ce;
	public Device dev;
	public Date lastdt;
	public String planno;
	public String last_dir;
	public Map<String, FileElement> femap = new HashMap<String, FileElement>();
	public RecvDataInfo rdi = new RecvDataInfo();
}
