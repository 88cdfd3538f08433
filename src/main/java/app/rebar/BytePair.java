/*
 * Holds two byte arrays; the constructor replaces both four-byte defaults with the given arrays.
 */
package app.rebar;

public class BytePair {
	public byte[] first = new byte[4];
	public byte[] second = new byte[4];
	
	public BytePair(byte[] a, byte[] b){
		first = a;

		second = b;
	}
}
