/*
 * Single-method callback that takes a ZIMResponse and returns a boolean.
 */
package com.quaromex.xieshi.module.login.api;

public interface ZIMCallback {
    public boolean response(ZIMResponse zIMResponse);
}
