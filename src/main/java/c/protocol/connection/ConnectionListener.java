/*
 * Callbacks ConnectionController makes outward: status and error codes from ErrorCodes, transfer
 * progress, and each built result payload in order.
 */
package c.protocol.connection;

import app.inspection.ComponentPayload;

/**
 * 连接状态回调
 */
public interface ConnectionListener {
    void onStatus(int code);

    void onResult(ComponentPayload payload);

    void onProgress(String category, Integer total);

    void onProgressDetail(String category, Integer index, Integer total);

    void onErrorCode(int code);
}
