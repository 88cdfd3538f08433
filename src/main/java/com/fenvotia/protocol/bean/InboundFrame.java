package com.fenvotia.protocol.bean;

/**
 * 收到的一帧（0x48…0x54 标准帧），各字段按 com.obnetro.zbljar 的 ZblProtocol 帧格式取出：
 * 48 len len 48 | 版本 控制域 | 设备类型 地址(4) 主站编号 | AFN 帧索引 | Fn 数据… | 附加信息 | 校验和 54
 */
public class InboundFrame {
    /** 整帧原始字节，从起始 0x48 到结束 0x54 */
    public byte[] raw;

    /** 控制域：0x01 上行，0x02 确认帧，0x04 带密码或帧计数 */
    public byte flags;

    public Header header = new Header();

    public Device device = new Device();

    public Body body = new Body();

    public static class Header {
        /** 帧数据长度 */
        public short length;
        /** 协议版本 */
        public byte version;
        /** 帧索引：0x80 首帧，0x40 末帧，0x20 带时间标签，0x10 要求确认，低四位为帧计数 */
        public byte control;
        /** 功能码 AFN，回复时原样带回 */
        public byte id;
        /** 设备地址（与 device.serial 相同的四个字节） */
        public byte[] addresses = new byte[4];
    }

    public static class Device {
        /** 设备类型 */
        public byte type;
        /** 设备地址，即仪器编号 */
        public byte[] serial = new byte[4];
        /** 主站编号 */
        public byte number;
    }

    public static class Body {
        /** 功能码 AFN：1 心跳和登录，0xFE 常规仪器数据交互 */
        public byte frameType;
        /** 应用层有效数据，首字节为 Fn */
        public byte[] payload;
    }
}
