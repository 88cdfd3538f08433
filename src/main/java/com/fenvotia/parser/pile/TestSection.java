/*
 * Holds one section of a report; PileDataReader sets only index, counting from 1, and leaves name,
 * value, flag and count at their defaults.
 */
package com.fenvotia.parser.pile;

public class TestSection {
    private Integer index;
    private String name;
    private Float value;
    /**
     * A primitive boolean, so isFlag returns false rather than null when the flag was never set.
     */
    private boolean flag;
    private Integer count;


    public Integer getIndex() {
        return index;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Float getValue() {
        return value;
    }

    public boolean isFlag() {
        return flag;
    }

    public Integer getCount() {
        return count;
    }
}
