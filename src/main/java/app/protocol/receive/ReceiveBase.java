/*
 * Base receiver that tracks whether a transfer is in progress and relays transfer events to an
 * optional inner listener set by setListener. Start and progress set active and forward the event;
 * an error clears active without forwarding. Completion clears active and returns the inner
 * listener's answer, or false when none is set.
 */
package app.protocol.receive;

import device.model.TrackCircuitBase;

/**
 * 功能：文件接收基类
 *
 */

public abstract class ReceiveBase implements TransferListener {
    protected boolean active = false;
    protected TransferListener listener;

    public abstract void start3();

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    public abstract void stop();

    public boolean isActive() {
        return active;
    }

    @Override
    public void onStart(String filename, Integer totalSize) {
        active = true;
        if (listener != null) {
            listener.onStart(filename, totalSize);
        }
    }

    @Override
    public void onProgress(String filename, Integer totalSize, Integer offset) {
        active = true;
        if (listener != null) {
            listener.onProgress(filename, totalSize, offset);
        }
    }

    @Override
    public void onError(String filename, String errorMessage) {
        active = false;
    }

    @Override
    public boolean onComplete(String filename, byte[] buffer, TrackCircuitBase record) {
        active = false;
        return listener != null && listener.onComplete(filename, buffer, record);
    }
}
