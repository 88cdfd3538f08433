/*
 * Receives Jz task information frame by frame through the base receiver, and returns a fixed
 * 16-byte extract for each frame the base accepts.
 */
package cn.com.quavilia.connection.Jz;

import cn.com.quavilia.connection.ReceiveData;

// Jz系统方案信息接收
public class JzTaskInfo extends ReceiveData {
    // 构造函数
    public JzTaskInfo() {
        super(4, 500, 32768);
    }
    // 添加分包
    @Override
    public byte[] addFrame(byte[] buffer) {
        // 添加分包到基类
        byte[] data = super.addFrame(buffer);
        // 从分包中提取原始数据
        if (data != null) {
            // The result is 16 bytes, but only the first 12 come from the frame, starting at
            // offset 20; the last four stay zero until the whole set is received.
            data = new byte[16];
            System.arraycopy(buffer, 20, data, 0, data.length - 4);
            // Once every frame is in, the first four bytes are repeated in the tail.
            if (isAllReceived()) {
                data[12] = data[0];
                data[13] = data[1];
                data[14] = data[2];
                data[15] = data[3];
            }
        }
        return data;
    }
}
