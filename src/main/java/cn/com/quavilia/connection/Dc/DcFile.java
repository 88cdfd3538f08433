/*
 * Binds ReceiveData to the fixed arguments 72, 432 and 1,048,576.
 */
package cn.com.quavilia.connection.Dc;

import cn.com.quavilia.connection.ReceiveData;

public class DcFile extends ReceiveData {

    public DcFile() {
        super(72, 432, 1024 * 1024);
    }

}
