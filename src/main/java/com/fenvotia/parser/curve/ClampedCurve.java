/*
 * Curve lookup that clamps the input to the configured bounds before reading the inherited table.
 */
package com.fenvotia.parser.curve;

public class ClampedCurve extends InterpolatedCurve {
    @Override
    public Float valueAt(float x, String cover) {
        // Both bounds must be set because they are unboxed here; with bounds 20 and 50, for
        // example, x=55 is looked up at 50.
        if (x < this.lowerBound) {
            x = this.lowerBound;
        } else if (x > this.upperBound) {
            x = this.upperBound;
        }
        return lookupValue(x, cover);
    }

    @Override
    public void setLowerBound(Float min) {
        this.lowerBound = min;
    }

    @Override
    public Float getLowerBound() {
        return this.lowerBound;
    }

    @Override
    public void setUpperBound(Float max) {
        this.upperBound = max;
    }

    @Override
    public Float getUpperBound() {
        return this.upperBound;
    }
}
