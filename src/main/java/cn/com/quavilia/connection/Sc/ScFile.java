/*
 * Receives Sc system files frame by frame, entirely through the base receiver.
 */
package cn.com.quavilia.connection.Sc;

import cn.com.quavilia.connection.ReceiveData;

// Sc系统文件接收
public class ScFile extends ReceiveData {
    // 构造函数
    public ScFile() {
        super(12, 492, 20971520);
    }
}
