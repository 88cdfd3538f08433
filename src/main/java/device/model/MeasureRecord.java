/*
 * Public-field holder for one sensor's minimum, maximum and average readings between a start and
 * an end time.
 */
package device.model;

public class MeasureRecord {

    public String sensorId;
    public float minValue;
    public float maxValue;
    public float avgValue;
    public long startTime;
    public long endTime;
    public String unitName;
    public String remark;

}
