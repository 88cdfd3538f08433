/*
 * Receives twelve integer counts from a JSON object, which Gson maps by their @SerializedName keys
 * onto lower-case fields, and exposes each count through a plain getter and setter.
 */
package com.quaromex.xieshi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * All fields are primitive ints, so a key missing from the JSON leaves its value at 0, which looks
 * the same as a real zero.
 */
public class ProjectQueryTestingBean {
    /**
     * The JSON key keeps its capital M (stakeM1) while the field and its accessors use a
     * lower-case m. Renaming the field is harmless, but changing the annotation string stops that
     * key from being read.
     */
    @SerializedName("stakeM1")
    private int stakem1;
    @SerializedName("stakeM2")
    private int stakem2;
    @SerializedName("stakeM3")
    private int stakem3;
    /**
     * The bhg-prefixed keys follow the same M1 to M3 pattern and the same naming rule as the stake
     * keys.
     */
    @SerializedName("bhgstakeM1")
    private int bhgstakem1;
    @SerializedName("bhgstakeM2")
    private int bhgstakem2;
    @SerializedName("bhgstakeM3")
    private int bhgstakem3;
    /**
     * The concrete counts repeat the scheme: annotation keys with a capital M, fields and
     * accessors with a lower-case m.
     */
    @SerializedName("concreteM1")
    private int concretem1;
    @SerializedName("concreteM2")
    private int concretem2;
    @SerializedName("concreteM3")
    private int concretem3;
    @SerializedName("bhgconcreteM1")
    private int bhgconcretem1;
    @SerializedName("bhgconcreteM2")
    private int bhgconcretem2;
    @SerializedName("bhgconcreteM3")
    private int bhgconcretem3;

    public void setStakem1(int stakem1) {
        this.stakem1 = stakem1;
    }

    public int getStakem1() {
        return stakem1;
    }

    public void setStakem2(int stakem2) {
        this.stakem2 = stakem2;
    }

    public int getStakem2() {
        return stakem2;
    }

    public void setStakem3(int stakem3) {
        this.stakem3 = stakem3;
    }

    public int getStakem3() {
        return stakem3;
    }

    public void setBhgstakem1(int bhgstakem1) {
        this.bhgstakem1 = bhgstakem1;
    }

    public int getBhgstakem1() {
        return bhgstakem1;
    }

    public void setBhgstakem2(int bhgstakem2) {
        this.bhgstakem2 = bhgstakem2;
    }

    public int getBhgstakem2() {
        return bhgstakem2;
    }

    public void setBhgstakem3(int bhgstakem3) {
        this.bhgstakem3 = bhgstakem3;
    }

    public int getBhgstakem3() {
        return bhgstakem3;
    }

    public void setConcretem1(int concretem1) {
        this.concretem1 = concretem1;
    }

    public int getConcretem1() {
        return concretem1;
    }

    public void setConcretem2(int concretem2) {
        this.concretem2 = concretem2;
    }

    public int getConcretem2() {
        return concretem2;
    }

    public void setConcretem3(int concretem3) {
        this.concretem3 = concretem3;
    }

    public int getConcretem3() {
        return concretem3;
    }

    public void setBhgconcretem1(int bhgconcretem1) {
        this.bhgconcretem1 = bhgconcretem1;
    }

    public int getBhgconcretem1() {
        return bhgconcretem1;
    }

    public void setBhgconcretem2(int bhgconcretem2) {
        this.bhgconcretem2 = bhgconcretem2;
    }

    public int getBhgconcretem2() {
        return bhgconcretem2;
    }

    public void setBhgconcretem3(int bhgconcretem3) {
        this.bhgconcretem3 = bhgconcretem3;
    }

    public int getBhgconcretem3() {
        return bhgconcretem3;
    }
}
