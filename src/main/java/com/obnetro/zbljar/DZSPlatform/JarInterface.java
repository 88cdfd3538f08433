/*
 * Contract for a component that is opened and closed, is given a RecvDevMsgListener with an
 * Android Context, and accepts DownloadMessage requests; close and download return int codes.
 */
package com.obnetro.zbljar.DZSPlatform;

import android.content.Context;

import com.obnetro.zbljar.server.RecvDevMsgListener;

public interface JarInterface {

    /**
     * 打开Jar
     */
    public void open();

    /**
     * 关闭Jar
     */
    public int close();

    /**
     * 设置监听
     */
    public void setListener(RecvDevMsgListener recvDevMsgListener, Context context);

    /**
     * 下载数据请求
     *
     * @param rm 消息
     */
    public int download(DownloadMessage rm);

}
