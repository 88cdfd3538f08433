/*
 * Holds the 16-byte static key that ZblProtocol checks received passwords against and puts into
 * downlink frames.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class Password {
    public static byte [] value = new byte[16];

    public Password() {
    }

    public static byte[] getValue() {
        return value;
    }

    public static void setValue(byte[] v) {
        value = v;
    }
}
