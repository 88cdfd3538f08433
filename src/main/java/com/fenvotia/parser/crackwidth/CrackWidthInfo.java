/*
 * Holds one crack-width reading as CrackWidthParser fills it in: a name, the scale factor, the
 * computed width and the start and end coordinates. Extending DataJson lets FileJson return it
 * alongside the other formats and tag it BMP.
 */
package com.fenvotia.parser.crackwidth;

import com.fenvotia.model.DataJson;

public class CrackWidthInfo extends DataJson {
    /**
     * 名称
     */
    private String name;
    /**
     * 系数
     */
    private Integer factor;

    /**
     * 裂缝宽度
     */
    private Float width;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFactor(Integer factor) {
        this.factor = factor;
    }

    /**
     * Width is not read from the file but computed by the parser as distance times factor divided
     * by 1,000,000.
     */
    public Float getWidth() {
        return width;
    }

    /**
     * 开始x
     */
    private Integer startX;

    /**
     * 开始y
     */
    private Integer startY;

    /**
     * 结束x
     */
    private Integer endX;

    /**
     * 结束y
     */
    private Integer endY;

    /**
     * The factor and coordinates are 16-bit fields unpacked from the bitmap, so when the parser
     * sets them they lie between 0 and 65535.
     */
    public Integer getFactor() {
        return factor;
    }

    public Integer getStartX() {
        return startX;
    }

    public Integer getStartY() {
        return startY;
    }

    public Integer getEndX() {
        return endX;
    }

    public Integer getEndY() {
        return endY;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public void setStartX(Integer startX) {
        this.startX = startX;
    }

    public void setStartY(Integer startY) {
        this.startY = startY;
    }

    public void setEndX(Integer endX) {
        this.endX = endX;
    }

    public void setEndY(Integer endY) {
        this.endY = endY;
    }
}
