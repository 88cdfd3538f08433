/*
 * Pairs a file path with a parameter string.
 */
package com.obnetro.zbljar.server;

public class DevMsg {
	public String filepath;
	public String param;
}
