/*
 * Checked exception that carries only a message string.
 */
package com.fenvotia.parser.rebound;

public class ComponentException extends Exception{
	private static final long serialVersionUID = -8109251395877281300L;

	public ComponentException(String msg){
		super(msg);
	}
}
