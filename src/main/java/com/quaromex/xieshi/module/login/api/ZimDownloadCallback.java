/*
 * Reports a failure with its code, step and message, or that every download has finished.
 */
package com.quaromex.xieshi.module.login.api;

public interface ZimDownloadCallback {

    public void onError(int code, int step, String errormsg);

    public void onAllDownloadComplete();

}
