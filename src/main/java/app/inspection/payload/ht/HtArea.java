/*
 * Public-field record for one detection area's rebound and carbonation figures, plus its metric
 * list. It has no logic.
 */
package app.inspection.payload.ht;

import java.util.ArrayList;

public class HtArea {
    public short detectionAreaOrder;
    public String detectionRange;
    public short testTimes;
    public short reboundRange;
    public float avgReboundValue;
    public short rejectTimes;
    public short carbonDepthRange;
    public float avgCarbonDepthVal;
    public short maxCarbonDepthVal;
    public float standardDeviation;
    public short minCarbonDepthVal;
    public short carbonRejectTimes;

    /**
     * Like every reference field here, this list stays null until a reader assigns it.
     */
    public ArrayList<Metric> metrics;

    public String pumpRange;
}
