/*
 * Mutable pair of two strings, first and second, both null until set.
 */
package com.fenvotia.model;

public class TextPair {

    private String first;
    private String second;

    public String getFirst() {
        return this.first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return this.second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

}
