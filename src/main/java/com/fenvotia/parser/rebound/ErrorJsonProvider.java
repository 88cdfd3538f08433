/*
 * Returns a fixed error JSON body; the uri overload ignores its argument and returns the same
 * text.
 */
package com.fenvotia.parser.rebound;

public class ErrorJsonProvider {
	public String errorJson() {
		return "{\"result\":\"error\"}";
	}
	
	public String errorJson(String uri) {
		return errorJson();
	}
}
