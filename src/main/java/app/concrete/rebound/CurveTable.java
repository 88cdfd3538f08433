/*
 * Base for curve tables that map a carbonation depth and a rotate key to a value. Subclasses
 * implement valueAt, and the shared interpolate either reads an exact row or blends the rows on
 * each side of the requested depth.
 */
package app.concrete.rebound;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 换算表基类
 */
public abstract class CurveTable {
    // 图表数据
    protected Map<Float, Map<String,Float>> table = null;

    protected Float lowerBound;
    protected Float upperBound;

    public CurveTable(){
        table = new LinkedHashMap<>();
    }

    public abstract Float valueAt(float carbonize, String rotate);

    public Map<Float, Map<String, Float>> getTable() {
        return table;
    }

    public void setLowerBound(Float lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setTable(Map<Float, Map<String, Float>> table) {
        this.table = table;
    }

    public Float getLowerBound() {
        return lowerBound;
    }

    /**
     * 查询或插值计算给定碳化深度及回弹角度下对应的曲线强度值
     */
    protected Float interpolate(float carbonize, String rotate) {
        float ret = 0;

        // Float keys match only on an exact value, so any depth that is not itself a row falls
        // through to the scan below.
        Map<String,Float> rotateMap = table.get(carbonize);
        if(rotateMap == null){
            float carbon1 = lowerBound;
            Float carbon2 = null;
            // For 0.7 with rows 0.5 and 1.0, carbon1 ends at 0.5 and carbon2 at 1.0. carbon1
            // starts at lowerBound, so lookup needs that value to be a row key.
            for(float carbon : table.keySet()){
                if(carbon > carbonize){
                    carbon2 = carbon;
                    break;
                }
                carbon1 = carbon;
            }
            ret = MathUtils.interpolate(carbon1, lookup(carbon1, rotate), carbonize, carbon2, lookup(carbon2, rotate));
        }else{
            ret = rotateMap.get(rotate);
        }

        return MathUtils.roundHalfEven(ret, 1);
    }

    public void setUpperBound(Float upperBound) {
        this.upperBound = upperBound;
    }

    protected float lookup(float carbonize, String rotate){
        return this.table.get(carbonize).get(rotate);
    }

    public Float getUpperBound() {
        return upperBound;
    }
}
