/*
 * Pairs a section id with a count that starts at 1.
 */
package com.obnetro.zbljar.server.DZS.JSON;

/**
 * 声波：记录截面序号和计数的json（类）
 */

public class SonicWaveFaceCountJson {
	public int count = 1;
	public String SectionId;
}
