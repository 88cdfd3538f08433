/*
 * Holds one label read by the header: its declared length and its text.
 */
package app.rebar;

/**
 * 标签
 *
 */
public class RebarLabel {

	public int length;
	public String text;

}
