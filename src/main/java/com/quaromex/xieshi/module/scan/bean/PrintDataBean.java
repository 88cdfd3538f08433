package com.quaromex.xieshi.module.scan.bean;

import java.util.List;

/**
 * The user's codes waiting to be printed: sample bar codes (条码) and chip numbers (芯片).
 */
public class PrintDataBean {
    private List<String> BarCodes;
    private List<String> Chips;

    public List<String> getBarCodes() {
        return BarCodes;
    }

    public List<String> getChips() {
        return Chips;
    }
}
