/*
 * Holds a start and end time as two public doubles.
 */
package app.pile.parse;

public class TimeRange {
    public double startTime;
    public double endTime;

    public TimeRange() {
    }
}
