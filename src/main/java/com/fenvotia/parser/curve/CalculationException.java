/*
 * Checked exception carrying a message for failed curve calculations.
 */
package com.fenvotia.parser.curve;

/**
 * 数据计算异常类
 */
public class CalculationException extends Exception {
    public CalculationException(String msg) {
    	super(msg);
    }
}
