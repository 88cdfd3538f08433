/*
 * A curve table that pins each lookup position into its lowerBound to upperBound range before
 * interpolating, so positions outside that range get the value at the nearest edge.
 */
package app.concrete.rebound;

public class ClampedValue extends CurveTable {
    @Override
    public Float valueAt(float pos, String firstKey) {
        // With bounds 20 and 50, a position of 55 is looked up at 50.
        if(pos < lowerBound){
            pos = lowerBound;
        }else if(pos > upperBound){
            pos = upperBound;
        }

        return interpolate(pos, firstKey);
    }

    @Override
    public void setLowerBound(Float lowerBound) {
        this.lowerBound = lowerBound;
    }

    @Override
    public Float getLowerBound() {
        return lowerBound;
    }

    @Override
    public void setUpperBound(Float upperBound) {
        this.upperBound = upperBound;
    }

    @Override
    public Float getUpperBound() {
        return upperBound;
    }
}
