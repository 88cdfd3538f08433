/*
 * Callback with two outcomes, onSuccess or onError, neither carrying data.
 */
package com.quaromex.xieshi.module.login.api;

public interface ZIMCrashCallback {

    public void onSuccess();

    public void onError();

}
