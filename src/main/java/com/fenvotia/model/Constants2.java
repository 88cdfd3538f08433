/*
 * Holds one shared constant, a default value of zero.
 */
package com.fenvotia.model;

public  class Constants2 {

    public static final int DEFAULT_VALUE = 0;
}
