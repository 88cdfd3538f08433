/*
 * Holder of CMD, RESULT and PATH strings for a result message.
 */
package com.obnetro.zbljar.server;

public class ResultMsgJson {
	public String CMD;
	public String RESULT;
	public String PATH;	
}
