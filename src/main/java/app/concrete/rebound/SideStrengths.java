/*
 * Holds a strength value for each pouring surface and selects one by surface name.
 */
package app.concrete.rebound;

/**
 * 按浇筑面（顶面、侧面、底面）区分的三个强度值
 */
public class SideStrengths {

    private Float top;
    private Float side;
    private Float bottom;

    public Float getTop() {
        return top;
    }

    /**
     * Matching ignores case; any string other than TOP or SIDE, including null, selects bottom.
     */
    public Float getByDirection(String pouringSide) {
        if("TOP".equalsIgnoreCase(pouringSide)){
            return top;
        }else if("SIDE".equalsIgnoreCase(pouringSide)){
            return side;
        }else{
            return bottom;
        }
    }

    public void setTop(Float top) {
        this.top = top;
    }

    public Float getSide() {
        return side;
    }

    public void setSide(Float side) {
        this.side = side;
    }

    public Float getBottom() {
        return bottom;
    }

    public void setBottom(Float bottom) {
        this.bottom = bottom;
    }
}
