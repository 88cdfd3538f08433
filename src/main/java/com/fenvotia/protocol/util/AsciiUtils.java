package com.fenvotia.protocol.util;

import com.fenvotia.parser.rebound.HtParser;

public class AsciiUtils {

    /**
     * One name or type byte of an instrument file frame, coded as two decimal digits: 0x02 gives
     * '2', 0x27 'R' and 0x28 'S'. It is the coding HtParser.bcdToString reads from the same bytes
     * of a saved .ht file.
     */
    public static char toChar(byte b) {
        return HtParser.bcdToString(new byte[]{b}).charAt(0);
    }
}
