/*
 * Single-method contract that takes a raw query string and returns JSON text.
 */
package com.fenvotia.parser.rebound;

public interface JsonFetcher {
	public String fetchJson(String rawQuery);
}
