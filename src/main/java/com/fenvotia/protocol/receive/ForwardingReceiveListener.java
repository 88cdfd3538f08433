/*
 * Passes each FileReceiveListener callback on to a downstream listener when one is set, while
 * tracking in receiving whether a transfer is under way. Start and progress set it, and completion
 * and error clear it. With no downstream, onFileReceived returns false, which the BT101 and BT201
 * receivers answer with CDATER.
 */
package com.fenvotia.protocol.receive;

import com.fenvotia.model.DataJson;

/**
 * 只将回调转接到下游事件监听器的基类。
 */
public abstract class ForwardingReceiveListener implements FileReceiveListener {
    /**
     * 下游接收器
     */
    protected FileReceiveListener downstream;
    /**
     * Read through isReceiving; it changes only in the callbacks below.
     */
    protected boolean receiving = false;

    public abstract void receive();

    public abstract void cancel();

    public boolean isReceiving() {
        return receiving;
    }

    public void setDownstream(FileReceiveListener downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onFileReceiveError(String fileName, String error) {
        receiving = false;
        if (downstream != null) downstream.onFileReceiveError(fileName, error);
    }

    @Override
    public void onFileReceiveStart(String fileName, Integer fileSize) {
        receiving = true;
        if (downstream != null) downstream.onFileReceiveStart(fileName, fileSize);
    }

    @Override
    public boolean onFileReceived(String fileName, byte[] fileContent, DataJson dataJson) {
        receiving = false;
        if (downstream != null) return downstream.onFileReceived(fileName, fileContent,dataJson);
        return false;
    }

    @Override
    public void onFileReceiving(String fileName, Integer fileSize, Integer receivedBytes) {
        receiving = true;
        if (downstream != null) downstream.onFileReceiving(fileName, fileSize, receivedBytes);
    }



}
