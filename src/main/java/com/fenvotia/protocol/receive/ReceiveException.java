/*
 * Checked exception carrying only a message for transfer failures.
 */
package com.fenvotia.protocol.receive;

/**
 * 表示传输过程错误。
 */
public class ReceiveException extends Exception {


    public ReceiveException(String message) {
        super(message);
    }

}
