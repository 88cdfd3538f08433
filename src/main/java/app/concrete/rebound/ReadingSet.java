/*
 * Holds one test area: a rectangle given by two corner points, the raw rebound values, their
 * angles, and the median and mean. It is a plain holder, and ReportDetail reads each area's median
 * for smoothing.
 */
package app.concrete.rebound;

import java.util.List;

/**
 * 检测区
 */
public class ReadingSet {
    // 测试点范围矩形坐标
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    // 中值
    private Float median;
    // 平均值
    public Float mean;
    // 原始回弹检测值
    private List<Float> values;
    // 角度
    private Integer[] angles;


    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setRect(float x1, float y1, float x2, float y2){
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public void setMedian(Float median) {
        this.median = median;
    }

    public void setMean(Float mean) {
        this.mean = mean;
    }

    public void setValues(List<Float> values) {
        this.values = values;
    }

    public void setAngles(Integer[] angles) {
        this.angles = angles;
    }

    public Integer[] getAngles() {
        return angles;
    }

    public float getX1() {
        return x1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getY1() {
        return y1;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    /**
     * This overload takes a boxed Float and unboxes it on assignment, so passing null throws
     * NullPointerException.
     */
    public void setY2(Float y2) {
        this.y2 = y2;
    }

    public float getX2() {
        return x2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public float getY2() {
        return y2;
    }

    public Float getMean() {
        return mean;
    }

    public Float getMedian() {
        return median;
    }

    public List<Float> getValues() {
        return values;
    }

}
