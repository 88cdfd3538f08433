/*
 * Extends the carbonation curve table so that depths outside its bounds return a fixed step value
 * instead of being interpolated. It also carries four surface-keyed strength coefficient sets
 * (top, side, bottom and corner) and a minimum and maximum carbonation depth, which are only
 * stored and exposed through accessors here.
 */
package app.concrete.rebound;

public class CurveModel extends CurveTable {
    // 碳化极上步长
    public float upperStep;
    // 碳化极下步长
    public float lowerStep;
    // 顶层强度系数
    public SideStrengths topStrengths;
    // 侧面强度系数
    public SideStrengths sideStrengths;
    // 底层强度系数
    public SideStrengths bottomStrengths;
    // 角点强度系数
    public SideStrengths cornerStrengths;
    // 最小碳化深度
    public Float minCarbon;
    // 最大碳化深度
    public Float maxCarbon;

    /**
     * Depths below lowerBound return lowerStep minus 0.1 and depths above upperBound return
     * upperStep plus 0.1; for example, a lowerStep of 2.0 gives 1.9. The sum is done in double and
     * cast back to float. Depths inside the closed range go to interpolate. Both bounds are Float
     * and are unboxed by the comparisons, so they must be set before the first call.
     */
    @Override
    public Float valueAt(float depth, String rotate) {
        // 超界补足步长
        if (depth < lowerBound) {
            return (float) (lowerStep - 0.1);
        } else if (depth > upperBound) {
            return (float) (upperStep + 0.1);
        } else {
            return interpolate(depth, rotate);
        }
    }

    public void setUpperStep(float upperStep) {
        this.upperStep = upperStep;
    }

    public void setTopStrengths(SideStrengths topStrengths) {
        this.topStrengths = topStrengths;
    }

    public void setLowerStep(float lowerStep) {
        this.lowerStep = lowerStep;
    }

    public void setSideStrengths(SideStrengths sideStrengths) {
        this.sideStrengths = sideStrengths;
    }

    public void setBottomStrengths(SideStrengths bottomStrengths) {
        this.bottomStrengths = bottomStrengths;
    }

    public void setMinCarbon(Float minCarbon) {
        this.minCarbon = minCarbon;
    }

    public float getUpperStep() {
        return upperStep;
    }

    public void setCornerStrengths(SideStrengths cornerStrengths) {
        this.cornerStrengths = cornerStrengths;
    }

    public void setMaxCarbon(Float maxCarbon) {
        this.maxCarbon = maxCarbon;
    }

    public float getLowerStep() {
        return lowerStep;
    }

    public SideStrengths getTopStrengths() {
        return topStrengths;
    }

    public SideStrengths getSideStrengths() {
        return sideStrengths;
    }

    public SideStrengths getBottomStrengths() {
        return bottomStrengths;
    }

    public SideStrengths getCornerStrengths() {
        return cornerStrengths;
    }

    public Float getMinCarbon() {
        return minCarbon;
    }

    public Float getMaxCarbon() {
        return maxCarbon;
    }
}
