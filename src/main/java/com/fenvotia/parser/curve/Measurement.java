/*
 * Holds one measured area: four positions, a score, a reading, codes, samples and an adjusted
 * position, each set and read through plain accessors. CurveReport reads getReading to build its
 * smoothed series.
 */
package com.fenvotia.parser.curve;

import java.util.List;

public class Measurement {
    public float xPos;
    public float yPos;
    public float zPos;
    public float wPos;
    public Float score;
    private Integer[] codes;
    private List<Float> samples;
    
    /**
     * Nullable; CarbonizeSeries treats a null or -1 reading as missing.
     */
    private Float reading;
    /**
     * Only set here; there is no getter.
     */
    private float adjustedWPos;
    
    public void setXPos(float xPos) {
        this.xPos = xPos;
    }

    public void setPositions(float x, float y, float z, float w) {
        this.xPos = x;
        this.yPos = y;
        this.zPos = z;
        this.wPos = w;
    }

    public void setReading(Float reading) {
        this.reading = reading;
    }

    public void setSamples(List<Float> samples) {
        this.samples = samples;
    }

    /**
     * The array is kept as passed, so later changes by the caller show through getCodes.
     */
    public void setCodes(Integer[] codes) {
        this.codes = codes;
    }

    public Integer[] getCodes() {
        return codes;
    }

    public float getXPos() {
        return xPos;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setYPos(float yPos) {
        this.yPos = yPos;
    }

    public float getYPos() {
        return yPos;
    }

    /**
     * This Float overload unboxes into the float field, so passing null throws.
     */
    public void setWPos(Float wPos) {
        this.wPos = wPos;
    }

    public void setZPos(float zPos) {
        this.zPos = zPos;
    }

    public float getZPos() {
        return zPos;
    }

    public void setWPos(float wPos) {
        this.wPos = wPos;
    }

    public float getWPos() {
        return wPos;
    }

    public void setAdjustedWPos(float adjustedWPos) {
        this.adjustedWPos = adjustedWPos;
    }

    public Float getScore() {
        return score;
    }

    public Float getReading() {
        return reading;
    }

    public List<Float> getSamples() {
        return samples;
    }
}
