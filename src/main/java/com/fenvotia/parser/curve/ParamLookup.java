/*
 * Declares the lookup that yields the ParamSet for a given code string.
 */
package com.fenvotia.parser.curve;

public interface ParamLookup {

    ParamSet lookup(String code);
}
