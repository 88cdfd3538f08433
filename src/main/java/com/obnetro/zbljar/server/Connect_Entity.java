/*
 * Bundles a client socket and its streams with its Device, an id, and the RansNostr and dt fields,
 * which start as 0, empty and 1.
 */
package com.obnetro.zbljar.server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class Connect_Entity {
	public Socket socket;
	public InputStream in;
	public OutputStream out;
	public Device devAddr; 
	public int id = 0;
	public String RansNostr = "";
	public long dt = 1;
}
