package com.fenvotia.protocol.receive;

import com.fenvotia.model.DataJson;

/**
 * 文件接收监听的接口
 */
public interface FileReceiveListener
{
    /**
     * 在开始接收文件时操作方法
     * @param filename
     * @param filesize
     */
    void onFileReceiveStart(String filename, Integer filesize);

    /**
     * 在文件接收过程中，接收多少数据操作的方法
     * @param filename
     * @param filesize
     * @param readed 表示服务器传送来的数据
     */
    void onFileReceiving(String filename, Integer filesize, Integer readed);

    /**
     * 处理接收文件异常情况
     * @param filename 文件路径
     * @param errorMsg 错误消息
     */
    void onFileReceiveError(String filename, String errorMsg);

    /**
     * 在文件完全接收完成后的操作
     * @param filename
     * @param body 表示接收到的文件二进制数据
     * @param dataObj 表示保存文件后的实体对象
     * @return boolean
     */
    boolean onFileReceived(String filename, byte[] body, DataJson dataObj);
}
