/*
 * Public, mutable holder pairing an integer code with a session string.
 */
package com.quaromex.xieshi.module.login.api;

public class ZIMSession {

    public int code;

    public String session;

}
