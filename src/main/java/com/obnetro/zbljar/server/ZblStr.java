/*
 * A plain holder pairing a string with an int length.
 */
package com.obnetro.zbljar.server;

public class ZblStr {
    public String retstr;
    public int len;
}
